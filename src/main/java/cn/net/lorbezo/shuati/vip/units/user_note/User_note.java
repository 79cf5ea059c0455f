/*
 * Describes the user_note unit to the BaseUnit framework. The no-argument constructor sets its
 * key, container, stack, animation and construct settings. getMainPage names UserNoteActivity as
 * the page, and open passes straight to BaseUnit. The Parcelable members let the unit travel in a
 * Parcel, writing eight fields and reading them back in the same order.
 */
package cn.net.lorbezo.shuati.vip.units.user_note;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.utils.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.user_note.page.UserNoteActivity;

public class User_note extends BaseUnit implements Parcelable {
    public User_note(){
        super();

        containerKey = null;
        rootstack = false;
        animat = true;

        // constructParam and unitDataUpdatdPack are not set here, so they keep whatever BaseUnit
        // gives them.
        construct = "Local";
        constructMode = "Sync";

        unitKey = "user_note";
    }


    public Class<?> getMainPage() {
        return UserNoteActivity.class;
    }

    public void open(String options, Activity activity){
        super.open(options, activity);
    }


    public static final Parcelable.Creator<User_note> CREATOR = new Parcelable.Creator<User_note>() {
        @Override
        public User_note createFromParcel(Parcel source) {
            return new User_note(source);
        }

        @Override
        public User_note[] newArray(int size) {
            return new User_note[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor exactly. Booleans travel as one byte, 1 for
        // true and 0 for false, and any nonzero byte reads back as true.
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    protected User_note(Parcel in) {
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
