/*
 * Plain data with two public String fields, k and label, and no behavior.
 */
package cn.net.lorbezo.shuati.vip.units.user_wallet.model;

public class UserWalletSwitchBean {
    public String k;
    public String label;
}
