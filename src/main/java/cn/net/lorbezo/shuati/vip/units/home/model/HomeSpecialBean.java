/*
 * Plain holder of nine public string fields, all kept as unparsed text with no checks.
 */
package cn.net.lorbezo.shuati.vip.units.home.model;

public class HomeSpecialBean {
    public String id;
    public String type;
    public String title;
    public String desc;
    public String param;
    public String cmdtype;
    public String no;
    public String url;
    public String typeNo;
}
