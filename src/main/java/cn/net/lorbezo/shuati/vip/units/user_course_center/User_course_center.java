/*
 * Describes the unit keyed "user_course_center", which the no-arg constructor sets up with fixed
 * container and construction defaults. Its page class is MainPage. The unit crosses component
 * boundaries as a Parcelable. writeToParcel and the Parcel constructor must handle the same eight
 * fields in the same order.
 */
package cn.net.lorbezo.shuati.vip.units.user_course_center;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.container.MainPage;
import cn.net.lorbezo.shuati.vip.pdu.utils.BaseUnit;

public class User_course_center extends BaseUnit implements Parcelable {

    /**
     * constructParam and unitDataUpdatdPack are not set here. They keep whatever the base class
     * gives them and are still parcelled.
     */
    public User_course_center() {
        this.containerKey = "main";
        this.rootstack = true;
        this.animat = true;
        this.construct = "Server"; //构造单元数据 默认 Server[网络] Local[本地]
        this.constructMode = "Async"; //构造单元数据模式 默认 Async[异步] Sync[同步]
        this.unitKey = "user_course_center";
    }

    @Override
    public Class<?> getMainPage() {
        return MainPage.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans travel as bytes 1 or 0. The field order here must match the reads in the Parcel
     * constructor exactly, or every later field shifts.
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

    public static final Parcelable.Creator<User_course_center> CREATOR = new Parcelable.Creator<User_course_center>() {
        @Override
        public User_course_center createFromParcel(Parcel source) {
            return new User_course_center(source);
        }

        @Override
        public User_course_center[] newArray(int size) {
            return new User_course_center[size];
        }
    };

    /**
     * Reads back in the write order. Any non-zero byte counts as true.
     */
    protected User_course_center(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }
}
