/*
 * Describes the user_course_live unit to the BaseUnit framework: the page class it opens and its
 * construction settings. As a Parcelable it can travel between components by writing and reading
 * the inherited fields in a fixed order.
 */
package cn.net.lorbezo.shuati.vip.units.user_course_live;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.utils.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.user_course_live.page.UserCourseLiveActivity;

public class User_course_live extends BaseUnit implements Parcelable {

    /**
     * Default settings for a newly created unit; constructParam and unitDataUpdatdPack are not
     * assigned here.
     */
    public User_course_live() {

        containerKey = null;

        rootstack = false;

        animat = true;

        construct = "Server";

        constructMode = "Sync";

        unitKey = "user_course_live";
    }

    @Override
    public void open(String options, Activity activity) {

        super.open(options, activity);
    }

    @Override
    public Class<?> getMainPage() {

        return UserCourseLiveActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the Parcel constructor field by field. Booleans go out as one byte, 1
     * for true and 0 for false.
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
     * Reads back in the same order as writeToParcel; any nonzero byte counts as true.
     */
    protected User_course_live(Parcel in) {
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
     * Android uses this static CREATOR to rebuild instances from a Parcel; newArray only allocates
     * an empty array of the requested size.
     */
    public static final Parcelable.Creator<User_course_live> CREATOR = new Parcelable.Creator<User_course_live>() {
        @Override
        public User_course_live createFromParcel(Parcel source) {
            return new User_course_live(source);
        }

        @Override
        public User_course_live[] newArray(int size) {
            return new User_course_live[size];
        }
    };
}
