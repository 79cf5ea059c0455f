/*
 * Plain holder of five string fields, all kept as unparsed text.
 */
package cn.net.lorbezo.shuati.vip.units.home.model;

public class HomeNewsBean {
    public String number;
    public String tag;
    public String time;
    public String title;
    public String url;
}
