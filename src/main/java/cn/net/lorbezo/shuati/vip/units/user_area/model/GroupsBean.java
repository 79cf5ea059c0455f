/*
 * Public-field data holder for a labelled group of areas, each AreasBean carrying a label and
 * three key strings.
 */
package cn.net.lorbezo.shuati.vip.units.user_area.model;

import java.util.List;

public class GroupsBean {

    public String label;
    public List<AreasBean> areas;

    public static class AreasBean {

        public String label;
        public String key;
        public String andkey;
        public String ioskey;
    }
}
