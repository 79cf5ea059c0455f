/*
 * Coupon record that builds display text, colors and type labels from its fields and from values
 * read through Pdu.dp under "c.coupontype.type.<type>.*" keys. isGeted compares it with the user's
 * stored coupon list, using realNo, which falls back from no to c_no.
 */
package cn.net.lorbezo.shuati.vip.model;

import android.graphics.Color;
import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.StringUtils;

import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.List;

public class CouponBean implements Serializable {

    public String id;
    public String no;
    public String c_no;
    public String name;
    public String intro;
    public String type;
    public String desc;
    public String value;
    public String pd_from;
    public String pd_to;
    public String starttime;
    public String period_type;
    public String period_value;
    public String superposition;
    public String used;
    public String source_type;// 来源的类型
    public String source_reference_no;// 来源的关联号
    public String preq;
    public boolean check;

    public boolean isMulti() {
        return TextUtils.equals(superposition, "1");
    }

    /**
     * 是否已经领过优惠券了
     */
    public boolean isGeted(String source_reference_no) {
        // Uses the parameter, which shadows the field of the same name, so this coupon's own
        // source_reference_no plays no part.
        String json = Pdu.dp.get("p.user.coupon");
        List<CouponBean> list = JsonUtil.toJSONArray(json, CouponBean.class);
        // A null list from JsonUtil counts as not yet received.
        if (list == null) return false;
        for (CouponBean couponBean : list) {
            Logger.d(couponBean.realNo() + ";" + realNo() + ";" + couponBean.source_type + ";" + couponBean.source_reference_no);
                // A match needs the same realNo, source type "get" and the given reference number.
                if (TextUtils.equals(couponBean.realNo(), realNo()) &&
                        TextUtils.equals("get", couponBean.source_type) &&
                        TextUtils.equals(source_reference_no, couponBean.source_reference_no)) {
                    return true;
                }
        }
        return false;
    }

    public String realNo() {
        // Both null and "" fall back to c_no.
        if (TextUtils.isEmpty(no)) return c_no;
        return no;
    }


    public String getShowPeriod() {
        if (TextUtils.isEmpty(pd_from)) {
            String result = "";
            // period_type must be non-null for the string switch; unknown types give "".
            switch (period_type) {
                case Period.DEADLINE:
                    result = starttime + " 至 " + period_value;
                    break;
                case Period.PERIOD:
                    // For example, period_value "30" gives "30天内可用".
                    result = period_value + "天内可用";
                    break;
            }
            return result;
        } else {
            // pd_from and pd_to are seconds, and multiplying by 1000 gives milliseconds;
            // non-numeric text makes Long.valueOf throw.
            return StringUtils.conversionTime(Long.valueOf(pd_from) * 1000, "yyyy-MM-dd") + " 至 " + StringUtils.conversionTime(Long.valueOf(pd_to) * 1000, "yyyy-MM-dd");
        }
    }

    public String getShowType() {
        return Pdu.dp.get("c.coupontype.type." + type + ".name");
    }

    public String getShowUnit() {
        return Pdu.dp.get("c.coupontype.type." + type + ".valueunit");
    }

    public String getShowLimit() {
        // preq "100" gives "满100可用"; null, empty or "0" gives no limit text.
        if (TextUtils.isEmpty(preq) || TextUtils.equals("0", preq)) {
            return "";
        } else {
            return "满" + preq + "可用";
        }
    }

    public interface Type {
        /**
         * 现金券
         */
        String CASH = "cash";
        /**
         * 折扣券
         */
        String DISC = "disc";
        /**
         * 体验券
         */
        String EXP = "exp";
    }

    public interface Period {
        String DEADLINE = "deadline";
        String PERIOD = "period";
    }

    public int getNormalColor() {
        // Color.parseColor throws IllegalArgumentException when the stored value is not a valid
        // color string.
        return Color.parseColor(Pdu.dp.get("c.coupontype.type." + type + ".normal"));
    }

    public int getDisableColor() {
        return Color.parseColor(Pdu.dp.get("c.coupontype.type." + type + ".disable"));
    }
}
