/*
 * Describes one subject and decides whether the current user may see it, by comparing its lists
 * with the subject group and area in the Pdu.dp profile. canShow checks one item, filter applies
 * it to a list, and getWithUserSubjectGroup builds the user's subjects from the cached
 * "p.subjectgroup" tree and the "p.subject.<key>" entries.
 */
package cn.net.lorbezo.shuati.vip.model;

import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class SubjectBean {


    /**
     * key : 36251d9b83
     * name : 一级建造师
     * shortname : 一建
     * status : 1
     * check : false
     * questiontotal : 13312
     * sg_keys : ["4313dc4aa9","fa220ae7f1","5cdcd0a820","4fc437b771","92525c5ba3","56fde11369"]
     * area:开通地区
     */

    public String key;
    public String name;
    public String shortname;
    public String status; //1：开通 暂时只隐藏2：未开通
    public boolean check;
    public String questiontotal;
    public List<String> sg_keys; //考试类型key
    public List<String> area; //开通地区数组

    /**
     * 用户地区、考试科目是否满足显示条件
     */
    public boolean canShow(){
        // With neither a group list nor an area list the subject has no restriction, so the
        // profile is not read.
        if (sg_keys == null || sg_keys.size() <= 0){
            if (area == null || area.size() <= 0) return true;
        }
        // An empty profile value skips its check; only a non-empty value missing from the list
        // hides the subject. Example: sg_keys ["a","b"] with user group "c" returns false, while
        // an empty user group moves on to the area check.
        String userSgKey = Pdu.dp.get("p.user.profile.subjectgroup");
        if (sg_keys != null && sg_keys.size() > 0){
            if (!TextUtils.isEmpty(userSgKey)){
                if (!sg_keys.contains(userSgKey)) return false;
            }
        }
        String userArea = Pdu.dp.get("p.user.profile.area");
        if (area != null && area.size() > 0){
            if (!TextUtils.isEmpty(userArea)){
                if (!area.contains(userArea)) return false;
            }
        }
        return true;
    }

    /**
     * 过滤科目
     */
    public static List<SubjectBean> filter(List<SubjectBean> list){
        // Changes the caller's list in place and returns that same list; null or empty input comes
        // back as given.
        if (list != null && list.size() > 0){
            for (int i = 0; i < list.size(); i++){
                SubjectBean item = list.get(i);
                if (!item.canShow()) {
                    // Removal shifts later items left, so i steps back to re-examine this slot;
                    // with hidden items at 0 and 1, both are removed.
                    list.remove(i);
                    i--;
                }
            }
        }
        return list;
    }

    /**
     * 获取考试分类下的科目列表
     */
    public static List<SubjectBean> getWithUserSubjectGroup(){
        List<SubjectBean> subjectList = new ArrayList<>();
        String userSgKey = Pdu.dp.get("p.user.profile.subjectgroup");
        JSONArray data = Pdu.dp.getJsonArray("p.subjectgroup"); //考试分类
        // Collects subjects only from children whose key equals the user's subject group. Each
        // subject key is read as "p.subject.<key>" and parsed, and lookups that parse to null are
        // dropped.
        for (int j = 0; j < data.size(); j++){
            JSONArray child = (data.getJSONObject(j).getJSONArray("child"));
            for (int i = 0; i < child.size(); i++){
                if (TextUtils.equals(userSgKey, child.getJSONObject(i).getString("key"))){
                    List<String> subjectKeys = JSON.parseArray(child.getJSONObject(i).getString("subject"), String.class);
                    if (subjectKeys != null && subjectKeys.size() > 0){
                        for (String subjectKey : subjectKeys){
                            String subjectStr = Pdu.dp.get("p.subject." + subjectKey);
                            SubjectBean subject = JSON.parseObject(subjectStr, SubjectBean.class);
                            if (subject != null){
                                subjectList.add(subject);
                            }
                        }
                    }
                }
            }
        }
        return subjectList;
    }
}
