/*
 * Plain holder for one wallet record; every field is a String, so amounts and times stay as
 * unparsed text.
 */
package cn.net.lorbezo.shuati.vip.units.user_wallet.model;

public class RecordBean {

    public String id;
    public String userid;
    public String amount;
    public String description;
    public String created;
    public String paymenttype;
    public String reference_no;
    public String reason;
    public String money;
    public String addition;

}
