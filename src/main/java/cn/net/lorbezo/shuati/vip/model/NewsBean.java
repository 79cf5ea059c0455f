/*
 * News entry whose canShowHome checks it against the profile subject group and area read through
 * Pdu.dp.
 */
package cn.net.lorbezo.shuati.vip.model;

import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;

import java.util.List;

public class NewsBean {

    public String id;
    public String title;
    public String img;
    public int img_type;
    public String time;
    public int view_number;
    public int praise;
    public int comment;
    public List<String> sg_key;
    public List<String> area;

    public boolean canShowHome() {
        String currentSubjectGroup = Pdu.dp.get("p.user.profile.subjectgroup");
        // A null or empty sg_key means no restriction. Otherwise the entry is hidden only when the
        // user's group is non-empty and not in the list, e.g. sg_key [a, b] with group c.
        if (sg_key == null || sg_key.size() <= 0) {

        } else {
            if (currentSubjectGroup != null && sg_key != null && sg_key.size() > 0 && !TextUtils.isEmpty(currentSubjectGroup) && !sg_key.contains(currentSubjectGroup)) {
                return false;
            }
        }
        String currentArea = Pdu.dp.get("p.user.profile.area");
        // Area follows the same rule; an entry that passes both checks returns true.
        if (area == null || area.size() <= 0) {

        } else {
            if (currentArea != null && area != null && area.size() > 0 && !TextUtils.isEmpty(currentArea) && !area.contains(currentArea)) {
                return false;
            }
        }

        return true;
    }
}
