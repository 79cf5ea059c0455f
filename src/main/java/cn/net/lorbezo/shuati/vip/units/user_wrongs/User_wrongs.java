/*
 * Describes a unit whose main page is UserWrongsActivity. Its routing settings are fixed in the
 * no-argument constructor, and it crosses Android component boundaries as a Parcelable. The fields
 * it sets and writes come from BaseUnit. writeToParcel and the Parcel constructor must handle the
 * same eight values in the same order, because a Parcel is read back by position.
 */
package cn.net.lorbezo.shuati.vip.units.user_wrongs;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.utils.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.user_wrongs.page.UserWrongsActivity;

public class User_wrongs extends BaseUnit implements Parcelable {

    /**
     * The defaults are no container key, not a stack root, animated, and built locally and
     * synchronously. constructParam and unitDataUpdatdPack are left as BaseUnit sets them.
     */
    public User_wrongs() {
        super();

        containerKey = null;
        rootstack = false;
        animat = true;
        construct = "Local";
        constructMode = "Sync";
        unitKey = "user_wrongs";
    }

    @Override
    public Class<?> getMainPage() {
        return UserWrongsActivity.class;
    }

    @Override
    public void open(String jsonString, Activity activity) {
        super.open(jsonString, activity);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        // Each boolean is written as one byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    /**
     * Restores every field from the Parcel in write order, replacing the public constructor's
     * defaults with the values the unit held when written.
     */
    protected User_wrongs(Parcel in) {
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
     * Android uses this to recreate units from a Parcel. newArray only allocates an array of null
     * slots.
     */
    public static final Parcelable.Creator<User_wrongs> CREATOR = new Parcelable.Creator<User_wrongs>() {
        @Override
        public User_wrongs createFromParcel(Parcel source) {
            return new User_wrongs(source);
        }

        @Override
        public User_wrongs[] newArray(int size) {
            return new User_wrongs[size];
        }
    };


}
