/*
 * Tree node for the paper-based wrong-question list. buildRecord() fills wrong and consolidate
 * counts: leaves read them from the stored progress record for product_id and no, and parents sum
 * their children after refreshing them. fold is a display flag that starts true.
 */
package cn.net.lorbezo.shuati.vip.units.wrongs.model;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 试卷错题（wrongs/qvList 的 rt.d.data 条目）：题集下挂试卷，错题/巩固数取自 p.user.progress.qv.<product_id>_<no>
 */
public class QuestionListBean {
    public String no;
    public String name;
    public String product_id;
    public int wrong;// 错题
    public int consolidate;// 巩固
    public boolean fold = true;
    public List<QuestionListBean> child;

    /**
     * 按本地做题记录刷新错题、巩固数；有下级时取下级之和
     */
    public void buildRecord() {
        // A parent's totals are reset before summing, so repeated calls do not double count.
        // Example: children with 2 and 3 wrong give 5.
        if (child != null && child.size() > 0) {
            wrong = 0;
            consolidate = 0;
            for (QuestionListBean item : child) {
                item.buildRecord();
                wrong += item.wrong;
                consolidate += item.consolidate;
            }
            return;
        }
        // The leaf record key joins product_id and no with an underscore, for example
        // p.user.progress.qv.12_3.
        JSONObject record = JsonUtil.toJSONObject(Pdu.dp.get("p.user.progress.qv." + product_id + "_" + no));
        // With no stored record, the counts keep their previous values rather than being reset to
        // zero.
        if (record != null) {
            wrong = record.getIntValue("wrong");
            consolidate = record.getIntValue("consolidate");
        }
    }
}
