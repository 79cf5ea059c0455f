/*
 * Keeps marked exam ids as objects with a se_id field in the block array under l.exam, read back
 * through the l object from Pdu.dp. One lazily created instance is shared. add, delete and isCheck
 * each call check first so that exam.block exists before they read it. add appends an entry, while
 * delete and isCheck scan the array for the id. Every write replaces l.exam with a new object
 * holding only block.
 */
package cn.net.lorbezo.shuati.vip.units.special_exam.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ExamAlarmHelper {

    public static String TAG = "ExamAlarmHelper";
    private static  ExamAlarmHelper instance;
    /**
     * Holds the last copy of l read from Pdu.dp; every method reloads it, so it carries no state
     * between calls.
     */
    private JSONObject lJsonObj;
    private String EXAM_KEY = "l.exam";

    private ExamAlarmHelper(){
        check();
    }

    public static ExamAlarmHelper getInstance(){
        if (instance == null) {
            synchronized (ExamAlarmHelper.class) {
                if (instance == null) {
                    instance = new ExamAlarmHelper();
                }
            }
        }
        return instance;
    }

    private JSONObject getLocalObj(){
        lJsonObj = Pdu.dp.getJsonObject("l");
        return lJsonObj;
    }


    public void add(String ID){
        check();
        lJsonObj = getLocalObj();
        // Reads the path directly and relies on the check call above having created exam.block.
        // There is no duplicate test, so adding an id twice stores it twice.
        JSONArray block = lJsonObj.getJSONObject("exam").getJSONArray("block");
        JSONObject dataJson = new JSONObject();
        dataJson.put("se_id",ID);

        block.add(dataJson);
        Map param =new HashMap();
        param.put("block",block);
        JSONObject obj = new JSONObject(param);
        Pdu.dp.set(EXAM_KEY,obj);
    }

    public void delete(String ID){
        check();
        lJsonObj = Pdu.dp.getJsonObject("l");
        JSONArray block = JsonUtil.toJSONArray(JsonUtil.getJsonData(lJsonObj,"exam.block"));
        for (int i=0; i<block.size(); i++){
            if (block.getJSONObject(i).getString("se_id").equals(ID)){
                block.remove(i);
            }
        }
        Map param =new HashMap();
        param.put("block",block);
        JSONObject obj = new JSONObject(param);
        Pdu.dp.set(EXAM_KEY,obj);
    }

    public boolean isCheck(String ID){
        check();
        lJsonObj = Pdu.dp.getJsonObject("l");
        JSONArray block = JsonUtil.toJSONArray(JsonUtil.getJsonData(lJsonObj,"exam.block"));
        boolean isCheck = false;
        for (int i=0; i<block.size(); i++){
            if (block.getJSONObject(i).getString("se_id").equals(ID)){
                isCheck = true;
            }
        }
        return isCheck;
    }

    public void check(){
        lJsonObj = Pdu.dp.getJsonObject("l");
        // A missing exam object and a missing block inside it are both replaced with an empty
        // block; the early return skips the second test after the first write.
        if (JsonUtil.getJsonData(lJsonObj,"exam").equals("")){
            Map param =new HashMap();
            param.put("block",new JSONArray());
            JSONObject obj = new JSONObject(param);
            Pdu.dp.set(EXAM_KEY,obj);
            return;
        }
        if(JsonUtil.getJsonData(lJsonObj,"exam.block").equals("")){
            Map param =new HashMap();
            param.put("block",new JSONArray());
            JSONObject obj = new JSONObject(param);
            Pdu.dp.set(EXAM_KEY,obj);
        }
    }
}
