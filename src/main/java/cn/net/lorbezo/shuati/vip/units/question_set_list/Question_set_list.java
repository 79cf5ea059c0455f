/*
 * Builds the question set list unit: the no-argument constructor sets its unit key, getMainPage
 * names QuestionSetListActivity as the screen to open, and all parcel reading and writing is left
 * to BaseUnit, so the unit can travel between Android components.
 */
package cn.net.lorbezo.shuati.vip.units.question_set_list;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.question_set_list.page.QuestionSetListActivity;

public class Question_set_list extends BaseUnit implements Parcelable
{
    public Question_set_list()
    {
        this.unitKey = "question_set_list";
    }

    /**
     * Restores the unit by letting BaseUnit read back what its writeToParcel wrote, because this
     * class adds no fields of its own.
     */
    protected Question_set_list(Parcel in)
    {
        super(in);
    }

    public static final Creator<Question_set_list> CREATOR = new Creator<Question_set_list>()
    {
        @Override
        public Question_set_list createFromParcel(Parcel in)
        {
            return new Question_set_list(in);
        }

        @Override
        public Question_set_list[] newArray(int size)
        {
            return new Question_set_list[size];
        }
    };

    @Override
    public Class<?> getMainPage()
    {
        return QuestionSetListActivity.class;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
