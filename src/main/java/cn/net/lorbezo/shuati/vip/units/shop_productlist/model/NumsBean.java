/*
 * A plain key/value pair of strings with public fields.
 */
package cn.net.lorbezo.shuati.vip.units.shop_productlist.model;

public class NumsBean {

    public String key;
    public String value;
}
