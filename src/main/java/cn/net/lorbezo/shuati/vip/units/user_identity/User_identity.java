/*
 * Describes a unit with fixed settings that opens UserIdentityShoppingGuideActivity as its main
 * page. Because it is Parcelable, the unit can travel in a Parcel and be rebuilt on the other
 * side. writeToParcel and the Parcel constructor have to handle the same fields in the same order,
 * so a field added to one must be added to the other at the same position.
 */
package cn.net.lorbezo.shuati.vip.units.user_identity;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.utils.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.user_identity.page.UserIdentityShoppingGuideActivity;

public class User_identity extends BaseUnit implements Parcelable {
    /**
     * The default unit is keyed "user_identity" and has no container. It does not act as a stack
     * root, uses animation and is built locally and asynchronously; constructParam and
     * unitDataUpdatdPack are not set here.
     */
    public User_identity() {
        super.containerKey = null;
        super.rootstack = false;
        super.animat = true;
        super.construct = "Local";
        super.constructMode = "Async";
        super.unitKey = "user_identity";
    }

    @Override
    public Class<?> getMainPage() {
        return UserIdentityShoppingGuideActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel holds no field names, so this write order is the format. Each boolean goes in as
        // one byte, 1 or 0.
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
     * Reads back in exactly the write order. Any nonzero byte counts as true, and a string written
     * as null comes back as null.
     */
    protected User_identity(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances through the protected constructor
     * and to size typed arrays.
     */
    public static final Creator<User_identity> CREATOR = new Creator<User_identity>() {
        @Override
        public User_identity createFromParcel(Parcel source) {
            return new User_identity(source);
        }

        @Override
        public User_identity[] newArray(int size) {
            return new User_identity[size];
        }
    };
}
