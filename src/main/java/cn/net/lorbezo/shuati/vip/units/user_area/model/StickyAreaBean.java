/*
 * Public-field data holder pairing a label and key with a list of area groups.
 */
package cn.net.lorbezo.shuati.vip.units.user_area.model;

import java.util.List;

public class StickyAreaBean {

    public String label;
    public String key;
    public List<GroupsBean> groups;

}
