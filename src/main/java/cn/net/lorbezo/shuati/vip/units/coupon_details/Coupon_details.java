/*
 * Defines the coupon details unit: a BaseUnit whose main page is CouponDetailActivity. It can be
 * passed between Android components as a Parcelable. The parcel constructor and writeToParcel must
 * keep the same order for its eight fields.
 */
package cn.net.lorbezo.shuati.vip.units.coupon_details;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.utils.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.coupon_details.page.CouponDetailActivity;

public class Coupon_details extends BaseUnit implements Parcelable {
    /**
     * Fixed defaults for this unit: no container, not a root stack entry, animated, built locally
     * and synchronously. constructParam and unitDataUpdatdPack keep whatever BaseUnit gives them.
     */
    public Coupon_details() {
        this.containerKey=null;
        this.rootstack=false;
        this.animat=true;
        this.construct="Local";
        this.constructMode="Sync";
        this.unitKey="coupon_details";
    }

    @Override
    protected Class<?> getMainPage() {
        return CouponDetailActivity.class;
    }

    //-----parcel related-----begin
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering either side without
     * the other would shift every later field into the wrong slot.
     */
    protected Coupon_details(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        // Booleans travel as one byte, and any nonzero byte reads back as true.
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        // True is written as 1 and false as 0, matching the != 0 test in the parcel constructor.
        dest.writeByte((byte) (this.rootstack ? 1 : 0));
        dest.writeByte((byte) (this.animat ? 1 : 0));
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    /**
     * Android needs this static CREATOR to rebuild instances from a Parcel, for example when a
     * unit is passed inside an Intent.
     */
    public static final Parcelable.Creator<Coupon_details> CREATOR = new Parcelable.Creator<Coupon_details>() {
        @Override
        public Coupon_details createFromParcel(Parcel source) {
            return new Coupon_details(source);
        }

        @Override
        public Coupon_details[] newArray(int size) {
            return new Coupon_details[size];
        }
    };
    //-----parcel related-----end
}
