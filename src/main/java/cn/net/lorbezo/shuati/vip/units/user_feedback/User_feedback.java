/*
 * Describes the user_feedback unit for the BaseUnit framework: its default settings, the activity
 * that shows it, and a Parcelable form so it can be passed between components. writeToParcel and
 * the Parcel constructor handle the same eight fields in the same order, and any change to one
 * must be matched in the other.
 */
package cn.net.lorbezo.shuati.vip.units.user_feedback;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.utils.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.user_feedback.page.UserFeedbackActivity;

public class User_feedback extends BaseUnit implements Parcelable {

    /**
     * A fresh unit has no container, is not the root of the stack, is animated, and is built
     * locally in async mode; constructParam and unitDataUpdatdPack keep whatever BaseUnit starts
     * them with.
     */
    public User_feedback() {
        containerKey = null;
        rootstack = false;
        animat = true;
        construct = "Local";
        constructMode = "Async";
        this.unitKey = "user_feedback";
    }

    @Override
    public void open(String options, Activity activity) {
        super.open(options, activity);
    }

    @Override
    public Class<?> getMainPage() {
        return UserFeedbackActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor exactly; each boolean is written as a
        // single byte, 1 or 0.
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    protected User_feedback(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        // Any nonzero byte reads back as true.
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }

    public static final Parcelable.Creator<User_feedback> CREATOR = new Parcelable.Creator<User_feedback>() {
        @Override
        public User_feedback createFromParcel(Parcel source) {
            return new User_feedback(source);
        }

        @Override
        public User_feedback[] newArray(int size) {
            return new User_feedback[size];
        }
    };
}
