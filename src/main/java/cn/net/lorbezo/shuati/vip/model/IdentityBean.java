/*
 * Serializable pair of strings, key and expiry, with plain getters and setters.
 */
package cn.net.lorbezo.shuati.vip.model;

import java.io.Serializable;

/**
 * 用户已拥有的身份（会员）：p.user.virtual_goods.identity 中的一项
 */
public class IdentityBean implements Serializable {

    private String key;// 身份商品编号
    private String expiry;// 有效期

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }
}
