/*
 * Holds one home menu entry; canShow filters it by the user's stored subject group and area, and
 * shows it always when neither list is set.
 */
package cn.net.lorbezo.shuati.vip.units.home.model;

import cn.net.dratelix.pdu.Pdu;

import java.util.ArrayList;
import java.util.List;

public class MenuBean {
    public String name;
    public String icon;
    public String cmd;
    public int status;

    public List<String> sg_key;
    public List<String> area;

    public boolean canShow() {

        //如果设置了要显示的科目，则判断科目是否符合
        if (sg_key != null && sg_key.size() > 0 || area != null && area.size() > 0) {

        } else {  //没有设置范围，表示肯定是要显示的
            return true;
        }

        // Null lists are replaced with empty ones on the object itself. Unlike Banner, a missing
        // or empty stored value is not skipped, so a non-empty list that lacks it rejects the
        // entry.
        String subjectGroup = Pdu.dp.get("p.user.profile.subjectgroup");

        //对比数据
        if (sg_key == null) {
            sg_key = new ArrayList<>();
        }

        if (!sg_key.contains(subjectGroup) && sg_key.size() > 0) {
            return false;
        }

        String userArea = Pdu.dp.get("p.user.profile.area");

        if (area == null) {
            area = new ArrayList<>();
        }

        if (!area.contains(userArea) && area.size() > 0) {
            return false;
        }

        return true;

    }

}
