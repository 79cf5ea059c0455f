/*
 * Describes a parcelable unit keyed "special_exam" that picks its main page from the "type" value
 * in its param JSON. A "group" value opens SpecialGroupActivity and a "special" value opens
 * SpecialCoverActivity. Parceling writes nothing beyond what BaseUnit writes.
 */
package cn.net.lorbezo.shuati.vip.units.special_exam;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.special_exam.page.SpecialCoverActivity;
import cn.net.lorbezo.shuati.vip.units.special_exam.page.SpecialGroupActivity;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

public class Special_exam extends BaseUnit implements Parcelable {
    public Special_exam() {
        unitKey = "special_exam";
    }

    @Override
    public Class<?> getMainPage() {
        // A String switch throws NullPointerException when its value is null. Any value other than
        // the two cases falls through and returns null.
        switch (JsonUtil.getJsonData(param,"type")) {
            case "group":
                return SpecialGroupActivity.class;
            case "special":
                return SpecialCoverActivity.class;
        }
        return null;
    }

    protected Special_exam(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }


    /**
     * Android uses CREATOR to rebuild the unit from a Parcel; the protected constructor reads back
     * only BaseUnit's state.
     */
    public static final Creator<Special_exam> CREATOR = new Creator<Special_exam>() {
        @Override
        public Special_exam createFromParcel(Parcel in) {
            return new Special_exam(in);
        }

        @Override
        public Special_exam[] newArray(int size) {
            return new Special_exam[size];
        }
    };
}
