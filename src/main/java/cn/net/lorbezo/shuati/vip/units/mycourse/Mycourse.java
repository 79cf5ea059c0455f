/*
 * Defines the my-course unit: a BaseUnit identified by the key "mycourse" whose main page is
 * MyCourseActivity. It can be passed through a Parcel, but it adds no fields of its own, so both
 * writing and reading delegate entirely to BaseUnit.
 */
package cn.net.lorbezo.shuati.vip.units.mycourse;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.mycourse.page.MyCourseActivity;

public class Mycourse extends BaseUnit implements Parcelable {

    public Mycourse(){
        unitKey = "mycourse";
    }

    /**
     * Rebuilds an instance from a Parcel; it must read exactly what writeToParcel wrote, which
     * here is only BaseUnit's state.
     */
    protected Mycourse(Parcel in) {
        super(in);
    }

    /**
     * Android's Parcelable machinery requires this static CREATOR to recreate instances and
     * arrays; it routes to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<Mycourse> CREATOR = new Parcelable.Creator<Mycourse>() {
        @Override
        public Mycourse createFromParcel(Parcel in) {
            return new Mycourse(in);
        }

        @Override
        public Mycourse[] newArray(int size) {
            return new Mycourse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public Class<?> getMainPage() {
        return MyCourseActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
