/*
 * Carries a count and an identifier string as public fields.
 */
package cn.net.lorbezo.shuati.vip.model;

public class CartBean {
    public int count;
    public String no;
}
