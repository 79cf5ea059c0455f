/*
 * Plain record of name, id, title and icon strings, with no behaviour.
 */
package cn.net.lorbezo.shuati.vip.model;

public class ParsemanBean {

    public String name;
    public String id;
    public String title;
    public String icon;
}
