/*
 * One feedback button entry parsed from the unit's area_list JSON, with per-platform keys in
 * DataBean.
 */
package cn.net.lorbezo.shuati.vip.units.user_feedback.model;

public class FeedbackBtnBean {

    public String type;
    public String label;
    public String icon;
    public String value;
    public String btn;
    public DataBean data;

    public static class DataBean {
        public String androidkey;
        public String ioskey;
    }
}
