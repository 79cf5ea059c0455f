/*
 * Unit descriptor for history, with key "history", opening HistoryCourseActivity; construct is
 * left at BaseUnit's default. All parcel state belongs to BaseUnit: super(in) restores it and
 * super.writeToParcel writes it. CREATOR is how Android rebuilds instances.
 */
package cn.net.lorbezo.shuati.vip.units.history;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.history.page.HistoryCourseActivity;

public class History extends BaseUnit implements Parcelable {

    public History() {
        unitKey = "history";
    }

    protected History(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<History> CREATOR = new Parcelable.Creator<History>() {
        @Override
        public History createFromParcel(Parcel in) {
            return new History(in);
        }

        @Override
        public History[] newArray(int size) {
            return new History[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public Class<?> getMainPage() {
        return HistoryCourseActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
