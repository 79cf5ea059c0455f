/*
 * Defines the order-details unit: the constructor sets unit key user_order_details, no container,
 * not a root of the stack, animated, construct "Server" and mode "Async", and getMainPage opens
 * UserOrderDetailsActivity. Parcelable support lets a configured unit travel through a Parcel with
 * all eight fields kept.
 */
package cn.net.lorbezo.shuati.vip.units.user_order_details;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.utils.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.user_order_details.page.UserOrderDetailsActivity;

public class User_order_details extends BaseUnit implements Parcelable {

    public User_order_details(){
        containerKey = null;
        rootstack = false;
        animat = true;
        construct = "Server";
        constructMode = "Async";
        unitKey = "user_order_details";
    }

    @Override
    protected Class<?> getMainPage() {
        return UserOrderDetailsActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order: unitKey, containerKey, rootstack, animat, construct, constructParam,
     * constructMode, unitDataUpdatdPack. The Parcel constructor must read in exactly this order,
     * so a new field goes at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    /**
     * Skips the public constructor, so every value comes from the parcel rather than the defaults.
     */
    protected User_order_details(Parcel in) {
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

    /**
     * Android finds this field by the name CREATOR when rebuilding a unit from a Parcel.
     */
    public static final Parcelable.Creator<User_order_details> CREATOR = new Parcelable.Creator<User_order_details>() {
        @Override
        public User_order_details createFromParcel(Parcel source) {
            return new User_order_details(source);
        }

        @Override
        public User_order_details[] newArray(int size) {
            return new User_order_details[size];
        }
    };
}
