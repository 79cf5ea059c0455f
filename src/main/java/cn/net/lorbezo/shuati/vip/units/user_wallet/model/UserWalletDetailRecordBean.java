/*
 * Plain holder for one wallet record; every field, amount and created included, is kept as a
 * String.
 */
package cn.net.lorbezo.shuati.vip.units.user_wallet.model;

public class UserWalletDetailRecordBean {
    public String id;
    public String userid;
    public String paymenttype;
    public String amount;
    public String created;
    public String description;
    public String reason;
    public String reference_no;
}
