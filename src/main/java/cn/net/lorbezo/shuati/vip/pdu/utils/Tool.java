/*
 * Builds the chain of areas from a root entry with key "0" down to the user's stored area key.
 * getCurAreaGroup reads the area tree from "p.area" and then setAreaGroup searches it depth first.
 * The recursion keeps the current ancestors in tempList and, on a match, copies those ancestors
 * plus the matched node into the result.
 */
package cn.net.lorbezo.shuati.vip.pdu.utils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tool {
    public static List<AreaGroup> getCurAreaGroup() {
        List<AreaGroup> list = new ArrayList<>();
        String cusAreaKey = Pdu.dp.get("p.user.profile.area");
        Map<String,Object> areaConfig = JsonUtil.toJSONObject(Pdu.dp.get("p.area"),Map.class);
        if (areaConfig != null) {
            JSONArray areas = (JSONArray) areaConfig.get("area");
            // An empty top-level array, like a key that matches nothing, leaves the result empty.
            if (areas.size() > 0) {
                List<AreaGroup> tempList = new ArrayList<>();
                setAreaGroup(areas,list,cusAreaKey,tempList,0);
            }
        }
        return list;
    }
    private static void setAreaGroup(JSONArray areas,List<AreaGroup> list,String cusAreaKey,List<AreaGroup> tempList, int index) {
        for (int i = 0; i < areas.size(); i++) {
            if(index == 0){
                // At the top level the ancestor chain is reset to just the root entry before each
                // top node, so every result starts with the key "0" entry.
                tempList.clear();
                tempList.add(new AreaGroup("0", "全国"));
            }
            JSONObject area = areas.getJSONObject(i);
            String key = area.getString("key");
            String label = area.getString("label");
            // A match appends the chain and the node, then stops this level only; outer levels
            // keep scanning, so with tree A containing B and key B the result is [0, A, B].
            if(cusAreaKey.equals(key)){
                if(tempList.size() > 0){
                    for (AreaGroup areagroup : tempList) {
                        list.add(areagroup);
                    }
                }
                list.add(new AreaGroup(key, label));
                break;
            }
            JSONArray childs = area.getJSONArray("child");
            if (childs.size() > 0) {
                // The node is pushed before descending and popped after, so tempList holds exactly
                // the ancestors of the level being scanned.
                tempList.add(new AreaGroup(key, label));
                setAreaGroup(childs,list,cusAreaKey,tempList,index + 1);
                tempList.remove(tempList.size() - 1);
            }
        }

    }
    /**
     * One step of the area chain, pairing an area key with its display label.
     */
    public static class AreaGroup {
        private String key;
        private String label;

        public AreaGroup(String key, String label) {
            this.key = key;
            this.label = label;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
