/*
 * Defines the "user_area" unit. Its constructor fixes the BaseUnit settings and getMainPage routes
 * to UserAreaActivity. Parcelable support lets the unit travel inside Intents and Bundles.
 */
package cn.net.lorbezo.shuati.vip.units.user_area;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.utils.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.user_area.page.UserAreaActivity;

public class User_area extends BaseUnit implements Parcelable {

    @Override
    public Class<?> getMainPage() {
        return UserAreaActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * constructParam and unitDataUpdatdPack are not set here; they keep whatever BaseUnit gives
     * them until assigned elsewhere.
     */
    public User_area() {
        this.containerKey = null;
        this.rootstack = false;
        this.animat = true;
        this.construct = "Server";
        this.constructMode = "Sync";
        this.unitKey = "user_area";
    }

    /**
     * Field order here must match the Parcel constructor exactly, because Parcel reads are
     * positional and any mismatch shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        // Booleans are written as bytes 1 or 0 and restored as "!= 0", so any nonzero byte reads
        // back as true.
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    protected User_area(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }

    public static final Creator<User_area> CREATOR = new Creator<User_area>() {
        @Override
        public User_area createFromParcel(Parcel source) {
            return new User_area(source);
        }

        @Override
        public User_area[] newArray(int size) {
            return new User_area[size];
        }
    };
}
