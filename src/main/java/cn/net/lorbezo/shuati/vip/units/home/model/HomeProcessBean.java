/*
 * Plain holder of four public string fields, with no behaviour or checks.
 */
package cn.net.lorbezo.shuati.vip.units.home.model;

public class HomeProcessBean {
    public String cmdparam;
    public String cmdtype;
    public String num;
    public String title;
}
