/*
 * Callback that delivers a picked address as four separate strings: province, city, county and
 * street.
 */
package cn.net.lorbezo.shuati.vip.units.user_address.widget;

public interface OnAddressSelectedListener {
    void onAddressSelected(String province, String city, String county, String street);
}
