package cn.net.lorbezo.shuati.vip.units.distribution.model;

/**
 * One revenue row held as strings; RevenueAdapter shows description, created and money.
 */
public class RevenueBean {
    public String description;
    public String reference_no;
    public String created;
    public String money;
    public String id;
}
