/*
 * Declares the unit keyed "myquestion_set", whose main page is MyQuestionSetActivity from the
 * mycourse page package rather than this package. It sets no construct mode or container itself
 * and leaves parceling entirely to BaseUnit.
 */
package cn.net.lorbezo.shuati.vip.units.myquestion_set;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.mycourse.page.MyQuestionSetActivity;

public class Myquestion_set extends BaseUnit implements Parcelable {

    public Myquestion_set() {
        unitKey = "myquestion_set";
    }

    protected Myquestion_set(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<Myquestion_set> CREATOR = new Parcelable.Creator<Myquestion_set>() {
        @Override
        public Myquestion_set createFromParcel(Parcel in) {
            return new Myquestion_set(in);
        }

        @Override
        public Myquestion_set[] newArray(int size) {
            return new Myquestion_set[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public Class<?> getMainPage() {
        return MyQuestionSetActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
