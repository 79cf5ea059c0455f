/*
 * Defines the unit registered under the key "factor", whose main page is FactorActivity, and makes
 * it Parcelable by passing all parcel reading and writing to BaseUnit without adding fields of its
 * own.
 */
package cn.net.lorbezo.shuati.vip.units.factor;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.factor.page.FactorActivity;

public class Factor extends BaseUnit implements Parcelable {

    @Override
    public Class<?> getMainPage() {
        return FactorActivity.class;
    }

    public Factor() {
        unitKey = "factor";
    }

    protected Factor(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances through the protected Parcel constructor, so the "factor" key from the
     * no-arg constructor is not assigned here; only what BaseUnit restores applies.
     */
    public static final Creator<Factor> CREATOR = new Creator<Factor>() {
        @Override
        public Factor createFromParcel(Parcel in) {
            return new Factor(in);
        }

        @Override
        public Factor[] newArray(int size) {
            return new Factor[size];
        }
    };
}
