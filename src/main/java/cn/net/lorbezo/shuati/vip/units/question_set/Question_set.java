/*
 * Describes the question-set unit with key "question_set", whose main page is QuestionSetActivity.
 * It travels between Android components as a Parcelable, with parcel data read and written through
 * BaseUnit.
 */
package cn.net.lorbezo.shuati.vip.units.question_set;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.question_set.page.QuestionSetActivity;

public class Question_set extends BaseUnit implements Parcelable {

    public Question_set() {
        unitKey = "question_set";
    }

    protected Question_set(Parcel parcel) {
        super(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public Class<?> getMainPage() {
        return QuestionSetActivity.class;
    }

    /**
     * Android's Parcelable mechanism looks up this static CREATOR field to rebuild instances and
     * arrays.
     */
    public static final Creator<Question_set> CREATOR = new Creator<Question_set>() {
        @Override
        public Question_set createFromParcel(Parcel parcel) {
            return new Question_set(parcel);
        }

        @Override
        public Question_set[] newArray(int i) {
            return new Question_set[i];
        }
    };
}
