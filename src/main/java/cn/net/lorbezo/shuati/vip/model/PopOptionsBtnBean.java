/*
 * Describes a popup option button by its icon, label text and type string.
 */
package cn.net.lorbezo.shuati.vip.model;

public class PopOptionsBtnBean {

    public String icon;
    public String text;
    public String type;
}
