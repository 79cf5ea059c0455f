/*
 * Holds a coupon's id and its selection code string, built from coupon JSON.
 */
package cn.net.lorbezo.shuati.vip.units.user_transaction.model;

public class SelectCouponBean {
    public String id;
    public String select;
}
