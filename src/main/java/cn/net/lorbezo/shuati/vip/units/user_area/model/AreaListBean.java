/*
 * Public-field data holder for one area list entry: a label, three key strings, nested groups and
 * a selection flag.
 */
package cn.net.lorbezo.shuati.vip.units.user_area.model;

import java.util.List;

public class AreaListBean {

    public String label;
    public String key;
    public String andkey;
    public String ioskey;
    public List<GroupsBean> groups;
    public boolean isSelected;


}
