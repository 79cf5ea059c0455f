/*
 * Course number and live flag. If unset, they default to a dash and false.
 */
package cn.net.lorbezo.shuati.vip.model;

public class LiveCourseBean {

    public String no = "-";
    public boolean isLive = false;
}
