/*
 * Declares the progress unit: a BaseUnit keyed "progress" that opens ProgressActivity as its main
 * page. Parcelling goes wholly through BaseUnit; CREATOR rebuilds instances through the Parcel
 * constructor, which sets no key itself, so the key after unparcelling depends on BaseUnit.
 */
package cn.net.lorbezo.shuati.vip.units.progress;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.progress.page.ProgressActivity;

public class Progress extends BaseUnit implements Parcelable {

    public Progress() {
        unitKey = "progress";
    }

    protected Progress(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<Progress> CREATOR = new Parcelable.Creator<Progress>() {
        @Override
        public Progress createFromParcel(Parcel in) {
            return new Progress(in);
        }

        @Override
        public Progress[] newArray(int size) {
            return new Progress[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public Class<?> getMainPage() {
        return ProgressActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
