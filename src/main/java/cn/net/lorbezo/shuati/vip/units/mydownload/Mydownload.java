/*
 * Defines the downloads unit: a BaseUnit identified by the key "mydownload" whose main page is
 * DownloadCourseActivity. It is Parcelable but stores no extra fields, so parceling in both
 * directions is handled entirely by BaseUnit.
 */
package cn.net.lorbezo.shuati.vip.units.mydownload;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.mydownload.page.DownloadCourseActivity;

public class Mydownload extends BaseUnit implements Parcelable {
    public Mydownload(){
        unitKey = "mydownload";
    }

    /**
     * Reads back exactly what writeToParcel wrote, which is only BaseUnit's state.
     */
    protected Mydownload(Parcel in) {
        super(in);
    }

    /**
     * The static CREATOR is required by Android to rebuild Parcelable instances; it calls the
     * protected Parcel constructor.
     */
    public static final Creator<Mydownload> CREATOR = new Creator<Mydownload>() {
        @Override
        public Mydownload createFromParcel(Parcel in) {
            return new Mydownload(in);
        }

        @Override
        public Mydownload[] newArray(int size) {
            return new Mydownload[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public Class<?> getMainPage() {
        return DownloadCourseActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
