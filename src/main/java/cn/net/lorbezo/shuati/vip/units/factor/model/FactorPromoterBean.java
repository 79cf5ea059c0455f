/*
 * Holds one promoter record as strings; isRole is true only when role is exactly "1", and
 * TextUtils.equals makes a null role simply false.
 */
package cn.net.lorbezo.shuati.vip.units.factor.model;

import android.text.TextUtils;

public class FactorPromoterBean {
    public String id;
    public String number;
    public String nickname;
    public String mobile;
    public String amount;
    public String portrait;
    public String fid;
    public String role;
    public String scale;

    public boolean isRole() {
        return TextUtils.equals(role, "1");
    }
}
