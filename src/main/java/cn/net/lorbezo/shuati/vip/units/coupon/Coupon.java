/*
 * Unit descriptor for coupons: key "coupon", the LOCAL construct mode, and CouponActivity as its
 * entry page. The Parcel constructor skips those assignments and relies on super(in) for all
 * restored state.
 */
package cn.net.lorbezo.shuati.vip.units.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnitActivity;
import cn.net.lorbezo.shuati.vip.units.coupon.page.CouponActivity;

/**
 * 优惠券
 * <p>
 * 我的优惠券（可使用 / 已失效）、兑换、详情、下单时选择
 */
public class Coupon extends BaseUnit implements Parcelable {

    public Coupon() {
        construct = BaseUnitActivity.LOCAL;
        unitKey = "coupon";
    }

    protected Coupon(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * CREATOR lets Android rebuild Coupon objects and arrays of them from a Parcel.
     */
    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Class<?> getMainPage() {
        return CouponActivity.class;
    }
}
