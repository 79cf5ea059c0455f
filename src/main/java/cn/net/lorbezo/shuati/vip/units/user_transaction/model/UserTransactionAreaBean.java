/*
 * Plain field holder for one transaction row. type starts as "normal", and canCoupon marks whether
 * a coupon can be applied to the row.
 */
package cn.net.lorbezo.shuati.vip.units.user_transaction.model;

public class UserTransactionAreaBean {

    public String no;
    public String type = "normal";
    public String couponMoney ="";//用户的优惠卷抵扣价格，默认为空

    public String color;
    public String label;
    public String text1;
    public String subtitle;

    public String amount;
    public String text2;

    public boolean canCoupon;
}
