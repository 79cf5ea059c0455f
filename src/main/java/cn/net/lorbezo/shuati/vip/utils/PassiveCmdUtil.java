/*
 * Keeps a persisted list of passive command records in the Pdu.dp store, each an id with a
 * last-run time in epoch seconds, under the group "public" of l.shuati.vip.PassiveCmd. It also
 * prunes command data under o.shuati.vip. add, getTime, updataTime and remove first call check(),
 * which creates an empty group when the path reads as an empty string. Each write replaces the
 * whole object at passiveCmdPath with {group: array}, so the array read from the dotted path is
 * edited in memory and then written back.
 */
package cn.net.lorbezo.shuati.vip.utils;

import cn.net.dratelix.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PassiveCmdUtil {
    public static String TAG = "PassiveCmdUtil";
    /**
     * Lazily created single instance; its constructor runs check() once, so the store has the
     * group before first use.
     */
    private static PassiveCmdUtil cmdUtil = null;
    /**
     * Group name, used both in the read path (passiveCmdPath + "." + Key) and as the only key of
     * the object written back.
     */
    private String Key = "public";//分组
    private String passiveCmdPath = "l.shuati.vip.PassiveCmd";
    private PassiveCmdUtil() {
        check();
    }
    //单例
    public static PassiveCmdUtil getInstance() {
        // Double-checked: the inner test stops a thread that waited on the lock from building a
        // second instance.
        if (cmdUtil == null) {
            synchronized (PassiveCmdUtil.class) {
                if (cmdUtil == null) {
                    cmdUtil = new PassiveCmdUtil();
                }
            }
        }
        return cmdUtil;
    }
    //添加被动指令
    public void add(String id) {
        check();
        JSONArray cmdArr = Pdu.dp.getJsonArray(passiveCmdPath+ "." + Key);
        JSONObject cmdObj = new JSONObject();
        cmdObj.put("id",id);
        // Appends without checking for an existing id, so adding the same id twice leaves two
        // records, and getTime and updataTime then see only the first.
        cmdObj.put("time",System.currentTimeMillis()/1000);//单位：秒
        cmdArr.add(cmdObj);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(Key, cmdArr);
        Pdu.dp.set(passiveCmdPath, new JSONObject(map));
    }
    //查询被动指令，拿上次被动指令运行时间
    public Long getTime(String id) {
        check();
        // Stays 0 when no record has the id, and is returned boxed into a Long.
        long time = 0;
        //拿json数组
        JSONArray cmdArr = Pdu.dp.getJsonArray(passiveCmdPath + "." + Key);
        for (int i = 0; i < cmdArr.size(); i++) {
            JSONObject json = cmdArr.getJSONObject(i);
            if(json.getString("id").equals(id)) {
                time = json.getLongValue("time");
                break;
            }
        }
        return  time;
    }
    //拿被动指令数组
    private JSONArray getPublicArray(){
        JSONArray cmdArr = Pdu.dp.getJsonArray(passiveCmdPath + "." + Key);
        return  cmdArr;
    }
    //更改上次被动指令运行 时间
    public void updataTime(String id) {
        check();
        JSONArray cmdArr = Pdu.dp.getJsonArray(passiveCmdPath + "." + Key);
        // Only the first record with the id is updated, and nothing is written when none matches.
        for (int i = 0; i < cmdArr.size(); i++) {
            JSONObject json = cmdArr.getJSONObject(i);
            boolean eq = json.getString("id").equals(id);
            if(eq) {
                //刷新时间，单位：秒
                json.put("time",System.currentTimeMillis()/1000);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put(Key, cmdArr);
                Pdu.dp.set(passiveCmdPath, new JSONObject(map));
                break;
            }
        }
    }
    //删除被动指令
    public void remove(String id) {
        check();
        JSONArray cmdArr = Pdu.dp.getJsonArray(passiveCmdPath + "." + Key);
        // Removes only the first matching record and breaks at once, so the shifted index is never
        // reused.
        for (int i = 0; i < cmdArr.size(); i++) {
            JSONObject json = cmdArr.getJSONObject(i);
            if(json.getString("id").equals(id)) {
                cmdArr.remove(i);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put(Key, cmdArr);
                Pdu.dp.set(passiveCmdPath, new JSONObject(map));
                break;
            }
        }
    }
    //按cat、subcat或id移除私有指令
    public void removePrivateInPdu(String destory,String cat,String subcat,JSONArray privateArray,String id) {
        // destory selects the match field: "cat" compares each entry's cat, "subcat" its subcat,
        // and any other value compares its id. Matching ids are collected first; then each node
        // shuati.vip.private.<id> is removed from the o object, and o is stored again.
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < privateArray.size(); i++) {
            JSONObject json = privateArray.getJSONObject(i);
            if (destory.equals("cat")) {
                if (json.getString("cat").equals(cat)) {
                    ids.add(json.getString("id"));
                }
            } else if (destory.equals("subcat")) {
                if (json.getString("subcat").equals(subcat)) {
                    ids.add(json.getString("id"));
                }
            }else{
                if (json.getString("id").equals(id)) {
                    ids.add(json.getString("id"));
                }
            }
        }
        JSONObject OjsonObject = Pdu.dp.getJsonObject("o");
        for (int i = 0; i < ids.size(); i++) {
            //移除私有指令，循环
            JSONObject json = Pdu.dp.removeNode(OjsonObject,
                    "shuati.vip.private." + ids.get(i));
            Pdu.dp.set("o", json);
        }
    }
    //检查被动指令
    public void checkPassivecmd(){
        JSONArray publicArray = getPublicArray();
        List<String> ids = new ArrayList<String>();
        // Public entries are keyed objects, and the id field inside each entry is what gets
        // compared; the keys themselves are not used.
        String publicData = Pdu.dp.get("o.shuati.vip.public");
        String privateData = Pdu.dp.get("o.shuati.vip.private");
        JSONObject publicObj = JsonUtil.toJSONObject(publicData);
        if (publicObj != null) {
            Set<String> sIterator = publicObj.keySet();
            for (String key : sIterator) {
                JSONObject addObj = publicObj.getJSONObject(key);
                String id = addObj.getString("id");
                ids.add(id);
            }
        }
        // A passive record is dropped when its id no longer appears among the public entries, e.g.
        // records a and b with public ids {a} remove b.
        for (int i = 0; i < publicArray.size(); i++) {
            JSONObject json = publicArray.getJSONObject(i);
            String id = json.getString("id");
            if(!ids.contains(id)) {
                //删除被动指令数组同描述
                remove(json.getString("id"));
            }
        }
        ids.clear();
        JSONObject privateObj = JsonUtil.toJSONObject(privateData);
        if (privateObj != null) {
            Set<String> sIterator = privateObj.keySet();
            for (String key : sIterator) {
                JSONObject addObj = privateObj.getJSONObject(key);
                String destroy = addObj.getString("destroy");
                // Only private entries whose destroy is "reboot" are removed here; all others
                // stay.
                if(destroy.equals("reboot")){
                    String id = addObj.getString("id");
                    ids.add(id);
                }
            }
        }
        JSONObject OjsonObject = Pdu.dp.getJsonObject("o");
        for (int i = 0; i < ids.size(); i++) {
            //移除重启指令，循环
            JSONObject json = Pdu.dp.removeNode(OjsonObject,
                    "shuati.vip.private." + ids.get(i));
            Pdu.dp.set("o", json);
        }
    }
    //检查被动指令数组否存在
    public void check() {
        //拿被动指令json数组
        String json = Pdu.dp.get(passiveCmdPath);
        // Pdu.dp.get reports an absent path as an empty string; in that case the group is created
        // as {"public": []}.
        if (json.equals("")) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put(Key, new JSONArray());
            Pdu.dp.set(passiveCmdPath, new JSONObject(map));
        }
    }
}
