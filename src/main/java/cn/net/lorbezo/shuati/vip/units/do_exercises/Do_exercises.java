/*
 * Defines the do_exercises unit on BaseUnit and makes it Parcelable, leaving all parcel state to
 * BaseUnit.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;

public class Do_exercises extends BaseUnit implements Parcelable {
    protected Do_exercises(Parcel in) {
        super(in);
    }

    public Do_exercises() {
        unitKey = "do_exercises";
    }

    /**
     * Android rebuilds instances through CREATOR, which passes the parcel to the protected
     * constructor so BaseUnit reads back what writeToParcel wrote.
     */
    public static final Creator<Do_exercises> CREATOR = new Creator<Do_exercises>() {
        @Override
        public Do_exercises createFromParcel(Parcel in) {
            return new Do_exercises(in);
        }

        @Override
        public Do_exercises[] newArray(int size) {
            return new Do_exercises[size];
        }
    };

    @Override
    public Class<?> getMainPage() {
        // Returns no page class for this unit.
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
