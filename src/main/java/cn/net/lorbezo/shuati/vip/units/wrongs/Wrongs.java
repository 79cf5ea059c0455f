/*
 * Declares the wrong-questions unit under the key "wrongs", with WrongsActivity as its main page.
 * Instances are parcelable: the Parcel constructor hands all field reading to BaseUnit, and
 * CREATOR builds single objects and arrays for the system.
 */
package cn.net.lorbezo.shuati.vip.units.wrongs;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.wrongs.page.WrongsActivity;

/**
 * 我的错题单元
 */

public class Wrongs extends BaseUnit implements Parcelable {

    public Wrongs() {
        this.unitKey = "wrongs";
    }

    protected Wrongs(Parcel in) {
        super(in);
    }

    public static final Creator<Wrongs> CREATOR = new Creator<Wrongs>() {
        @Override
        public Wrongs createFromParcel(Parcel in) {
            return new Wrongs(in);
        }

        @Override
        public Wrongs[] newArray(int size) {
            return new Wrongs[size];
        }
    };

    @Override
    public Class<?> getMainPage() {
        return WrongsActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
