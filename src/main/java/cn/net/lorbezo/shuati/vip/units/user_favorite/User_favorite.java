/*
 * Describes the favorites unit. The constructor sets fixed field values and the unit key
 * "user_favorite". getMainPage names UserFavoriteActivity as the page to show, and open passes
 * straight to the base class. The Parcelable members write eight fields in a fixed order and read
 * them back in that same order. This lets an instance cross a Parcel and rebuild with the same
 * key, flags and construct settings.
 */
package cn.net.lorbezo.shuati.vip.units.user_favorite;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.utils.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.user_favorite.page.UserFavoriteActivity;

public class User_favorite extends BaseUnit implements Parcelable {

    /**
     * Fixes this unit's settings: no container key, rootstack off, animat on, construct "Local" in
     * "Sync" mode. constructParam and unitDataUpdatdPack are left as the base class sets them.
     */
    public User_favorite() {
        this.containerKey = null;
        this.rootstack = false;
        this.animat = true;
        this.construct = "Local";
        this.constructMode = "Sync";
        this.unitKey = "user_favorite";
    }

    @Override
    public Class<?> getMainPage() {
        return UserFavoriteActivity.class;
    }

    @Override
    public void open(String options, Activity activity) {
        super.open(options, activity);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly.
        // Adding, removing or reordering a field on one side only would shift every later value.
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        // Booleans go into the Parcel as one byte each, 1 for true and 0 for false.
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    protected User_favorite(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        // Any nonzero byte reads back as true, so the 1/0 bytes from writeToParcel restore the
        // original flags.
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel through the protected
     * constructor.
     */
    public static final Parcelable.Creator<User_favorite> CREATOR = new Parcelable.Creator<User_favorite>() {
        @Override
        public User_favorite createFromParcel(Parcel source) {
            return new User_favorite(source);
        }

        @Override
        public User_favorite[] newArray(int size) {
            return new User_favorite[size];
        }
    };
}
