/*
 * Describes the subject-selection unit for the app's unit framework: the no-argument constructor
 * fills fixed defaults under the key "user_subject", and getMainPage names UserSubjectActivity as
 * the page to open. As a Parcelable it can travel through Intents or Bundles; writeToParcel and
 * the Parcel constructor must write and read the same eight fields in the same order.
 */
package cn.net.lorbezo.shuati.vip.units.user_subject;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.utils.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.user_subject.page.UserSubjectActivity;

public class User_subject extends BaseUnit implements Parcelable {



    public User_subject() {
        // Defaults: no container key, not a root stack, animated, built by "Server" in "Sync"
        // mode; constructParam and unitDataUpdatdPack keep whatever BaseUnit gives them.
        this.containerKey = null;
        this.rootstack = false;
        this.animat = true;
        this.construct = "Server";
        this.constructMode = "Sync";
        this.unitKey = "user_subject";
    }

    public Class<?> getMainPage() {
        return UserSubjectActivity.class;
    }



    public static final Creator<User_subject> CREATOR = new Creator<User_subject>() {
        @Override
        public User_subject createFromParcel(Parcel source) {return new User_subject(source);}

        @Override
        public User_subject[] newArray(int size) {return new User_subject[size];}
    };
    @Override
    public int describeContents() {return 0;}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        // Each boolean takes one byte, 1 for true; the reader treats any nonzero byte as true.
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte((byte) (this.animat ? 1 : 0));
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }
    protected User_subject(Parcel in) {
        // Reads in exactly the write order; a field added to only one side would shift every later
        // string into the wrong field.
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
