/*
 * Holds one entry of an order's delivery array, mapped by field name.
 */
package cn.net.lorbezo.shuati.vip.units.user_order_details.model;

public class DeliveryBean {

    public String logistics;
    public String logistics_order;
}
