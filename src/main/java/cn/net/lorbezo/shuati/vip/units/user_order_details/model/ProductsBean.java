/*
 * Holds one entry of an order's products array; every field stays a string.
 */
package cn.net.lorbezo.shuati.vip.units.user_order_details.model;

public class ProductsBean {

    public String amount;
    public String name;
    public String img;
    public String count;
    public String express;

}
