/*
 * Holds one home banner and decides whether it shows for the current user. With no subject list
 * and no area list it always shows; otherwise each non-empty list must contain the user's stored
 * value.
 */
package cn.net.lorbezo.shuati.vip.units.home.model;

import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;

import java.util.List;

public class Banner {
    public String img;
    public String cmd;
    public int status;

    public List<String> sg_key;
    public List<String> area;

    public boolean canShowHome() {

        //如果设置了要显示的科目，则判断科目是否符合
        if (sg_key != null && sg_key.size() > 0 || area != null && area.size() > 0) {

        } else {  //没有设置范围，表示肯定是要显示的
            return true;
        }

        // A missing or empty stored value skips its check. For example, sg_key [a, b] rejects a
        // user in group c but passes a user with no group.
        String subjectGroup = Pdu.dp.get("p.user.profile.subjectgroup");

        //对比数据
        if (sg_key != null && sg_key.size() > 0 && !TextUtils.isEmpty(subjectGroup)) {
            if (!sg_key.contains(subjectGroup)) {
                return false;
            }
        }

        String userArea = Pdu.dp.get("p.user.profile.area");

        if (area != null && area.size() > 0 && !TextUtils.isEmpty(userArea)) {
            if (!area.contains(userArea)) {
                return false;
            }
        }

        return true;
    }
}
