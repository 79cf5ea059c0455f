/*
 * Builds the chapter wrong-question tree for the current subject. load() resolves the subject key,
 * reads the subject and its point tree, then filterWrong() refreshes every node's counts and keeps
 * only nodes with wrong answers, level by level.
 */
package cn.net.lorbezo.shuati.vip.units.wrongs.viewmodel;

import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.model.PointItemBean;
import cn.net.lorbezo.shuati.vip.model.SubjectBean;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节错题：当前科目的知识点树中只保留有错题的知识点
 */
public class PointViewModel extends ApiStructure {

    public SubjectBean subject;
    public String subjectKey;
    public List<PointItemBean> points;

    @Override
    public void load() {
        subjectKey = Pdu.dp.get("p.user.profile.subject");
        // When the profile has no subject, the first subject from
        // SubjectBean.getWithUserSubjectGroup() is used, if there is one.
        if (TextUtils.isEmpty(subjectKey)) {
            List<SubjectBean> subjects = SubjectBean.getWithUserSubjectGroup();
            if (subjects.size() > 0)
                subjectKey = subjects.get(0).key;
        }
        subject = JsonUtil.toJSONObject(Pdu.dp.get("p.subject." + subjectKey), SubjectBean.class);
        points = filterWrong(JsonUtil.toJSONArray(Pdu.dp.get("p.point." + subjectKey), PointItemBean.class));
    }

    /**
     * 统计做题记录后去掉没有错题的知识点（逐级）
     */
    private List<PointItemBean> filterWrong(List<PointItemBean> list) {
        List<PointItemBean> result = new ArrayList<>();
        // A missing point tree gives an empty list, so points is never null after load().
        if (list == null) {
            return result;
        }
        for (PointItemBean item : list) {
            // Counts are refreshed before the test below, which reads item.wrong.
            item.buildRecord(item);
            // A node with no wrong answers is dropped together with its whole subtree. Kept nodes
            // have their children filtered recursively by the same rule.
            if (item.wrong <= 0) {
                continue;
            }
            if (item.child != null && item.child.size() > 0) {
                item.child = filterWrong(item.child);
            }
            result.add(item);
        }
        return result;
    }
}
