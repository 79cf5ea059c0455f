/*
 * Loads the point screen's data from the shared Pdu.dp store: the top bar title, the subject key,
 * and that subject's record and point list parsed from JSON. Callers should read the public fields
 * only after load has run.
 */
package cn.net.lorbezo.shuati.vip.units.point.viewmodel;

import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.model.PointItemBean;
import cn.net.lorbezo.shuati.vip.model.SubjectBean;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import java.util.List;

public class PointViewModel extends ApiStructure {

    public String title;
    public SubjectBean subject;
    public String subjectKey;
    public List<PointItemBean> points;

    @Override
    public void load() {
        title = Pdu.dp.get("u.point.topbar.title");
        subjectKey = Pdu.dp.get("p.user.profile.subject");
        // With no saved subject, the first subject of the user's subject group is used; if that
        // group is empty, subjectKey stays empty.
        if (TextUtils.isEmpty(subjectKey)) {
            List<SubjectBean> subjects = SubjectBean.getWithUserSubjectGroup();
            if (subjects.size() > 0)
                subjectKey = subjects.get(0).key;
        }
        subject = JsonUtil.toJSONObject(Pdu.dp.get("p.subject." + subjectKey), SubjectBean.class);
        points = JsonUtil.toJSONArray(Pdu.dp.get("p.point." + subjectKey), PointItemBean.class);
    }
}
