/*
 * Video label made of name, type, data and wv strings.
 */
package cn.net.lorbezo.shuati.vip.model;

public class UserCourseVideoLabelBean {

    public String name;
    public String type;
    public String data;
    public String wv;
}
