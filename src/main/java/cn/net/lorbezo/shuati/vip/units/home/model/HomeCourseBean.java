/*
 * Plain holder of five public string fields, with no behaviour or checks.
 */
package cn.net.lorbezo.shuati.vip.units.home.model;

public class HomeCourseBean {
    public String img;
    public String name;
    public String price;
    public String num;
    public String no;
}
