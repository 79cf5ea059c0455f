/*
 * Holds one income record's strings, shown as a row by IncomeItemAdapter.
 */
package cn.net.lorbezo.shuati.vip.units.factor.model;

public class FactorIncomeBean {
    public String no;
    public String description;
    public String money;
    public String time;
    public String nickname;
}
