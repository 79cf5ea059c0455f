/*
 * Serializable shipping address whose JSON "default" field maps to defaultx.
 */
package cn.net.lorbezo.shuati.vip.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AddressBean implements Serializable {
    public String id;
    public String consignee;
    public String phone;
    public String address;
    @JSONField(name = "default")
    public int defaultx; // 0 不是默认地址  1 默认地址
    public String text;

    public boolean isDefault() {
        return defaultx == 1;
    }

    /**
     * Keeps characters 0-2 and everything from index 7, so "12345678901" becomes "123 **** 8901";
     * phone needs at least 7 characters.
     */
    public String privacyMobile() {
        String prefix = phone.substring(0, 3);
        return prefix + " **** " + phone.substring(7, phone.length());
    }
}
