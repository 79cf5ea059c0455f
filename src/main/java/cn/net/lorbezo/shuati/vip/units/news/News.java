/*
 * Declares the unit keyed "news". Unlike Identity, Message and Myquestion_set, it names MainPage
 * as its main page instead of an activity of its own. Its constructor also sets containerKey
 * "main", rootStack, anim and LOCAL construct, and parceling is left entirely to BaseUnit.
 */
package cn.net.lorbezo.shuati.vip.units.news;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.container.MainPage;
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnitActivity;

public class News extends BaseUnit implements Parcelable {
    public News() {
        containerKey = "main";
        rootStack = true;
        anim = true;
        construct = BaseUnitActivity.LOCAL;
        unitKey = "news";
    }

    protected News(Parcel in) {
        super(in);
    }


    public static final Parcelable.Creator<News> CREATOR = new Parcelable.Creator<News>() {
        @Override
        public News createFromParcel(Parcel source) {
            return new News(source);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };

    @Override
    public Class<?> getMainPage() {
        return MainPage.class;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
