/*
 * Describes the user_login unit: the constructor sets its default descriptor fields, getMainPage
 * names UserLoginActivity as the screen that shows it, and the Parcelable members let the
 * descriptor travel between Android components.
 */
package cn.net.lorbezo.shuati.vip.units.user_login;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.utils.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.user_login.page.UserLoginActivity;

public class User_login extends BaseUnit implements Parcelable{

    public User_login(){
        this.containerKey =null;
        this.rootstack =false;
        this.animat =true;
        this.construct ="Server";
        this.constructMode ="Async";
        this.unitKey ="user_login";
    }

    public Class<?> getMainPage()
    {
        return UserLoginActivity.class;
    }

    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes eight values, booleans packed as 1 or 0 bytes; the Parcel constructor must read them
     * back in exactly this order, or every later field is shifted into the wrong member.
     */
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte((byte) (!this.animat ? 0 : 1));
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    protected User_login(Parcel in)
    {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        // Any nonzero byte reads back as true, matching the 1 written for true in writeToParcel.
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }

    /**
     * Android finds this static CREATOR by name to rebuild User_login objects from a Parcel.
     */
    public static final Parcelable.Creator<User_login> CREATOR = new Parcelable.Creator<User_login>(){
        public User_login createFromParcel(Parcel source)
        {
            return new User_login(source);
        }

        public User_login[] newArray(int size)
        {
            return new User_login[size];
        }
    };
}
