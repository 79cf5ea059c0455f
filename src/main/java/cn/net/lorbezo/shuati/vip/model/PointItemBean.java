/*
 * Knowledge-point tree node whose practice counts come from per-point progress records read
 * through Pdu.dp and are summed up the tree.
 */
package cn.net.lorbezo.shuati.vip.model;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PointItemBean {
    public String key;
    public String name;
    public int questiontotal;
    public int exercise;// 已练题量
    public int wrong;// 错题
    public int consolidate;// 巩固
    public int share;
    public boolean fold = true;
    public List<PointItemBean> child;

    public boolean needShare() {
        // Keys of points already shared; a null parse is treated as an empty list.
        List<String> list = JsonUtil.toJSONArray(Pdu.dp.get("p.user.share_point"), String.class);
        if (list == null) {
            list = new ArrayList<>();
        }
        return share == 1 && !list.contains(key);
    }

    /**
     * Works on the argument, not on this, so any node can rebuild any subtree.
     */
    public void buildRecord(PointItemBean notes) {

        JSONObject object = JsonUtil.toJSONObject(Pdu.dp.get("p.user.progress.point." + notes.key));
        if (object != null) {
            // getInteger returns an Integer, so a record that lacks one of these keys fails on
            // unboxing.
            notes.exercise = object.getInteger("exercise");
            notes.wrong = object.getInteger("wrong");
            notes.consolidate = object.getInteger("consolidate");
        } else {
            notes.exercise = 0;
            notes.wrong = 0;
            notes.consolidate = 0;
        }
        // A parent keeps its own stored counts and adds its rebuilt children's totals, e.g. stored
        // exercise 4 plus children 3 and 2 gives 9.
        if (notes.child != null && notes.child.size() > 0) {
            for (PointItemBean i : notes.child) {
                buildRecord(i);
                notes.exercise += i.exercise;
                notes.wrong += i.wrong;
                notes.consolidate += i.consolidate;
            }
        }
    }

    public String buildDesc() {
        // Shows exercise over questiontotal, then consolidate over wrong.
        return "已练：" + exercise + "/" + questiontotal + "        巩固：" + consolidate + "/" + wrong;
    }
}
