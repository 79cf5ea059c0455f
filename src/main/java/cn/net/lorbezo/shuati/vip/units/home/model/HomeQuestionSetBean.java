/*
 * Plain holder of two public string fields, img and no, with no behaviour.
 */
package cn.net.lorbezo.shuati.vip.units.home.model;

public class HomeQuestionSetBean {
    public String img;
    public String no;
}
