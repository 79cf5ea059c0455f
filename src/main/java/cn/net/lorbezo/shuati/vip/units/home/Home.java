/*
 * Unit descriptor for the home unit, opening MainPage. Its constructor sets more BaseUnit fields
 * than the other units here: besides unitKey "home", it sets containerKey "main", rootStack and
 * anim to true, and the LOCAL construct mode. Parcelling is left to BaseUnit, and CREATOR rebuilds
 * instances from a Parcel.
 */
package cn.net.lorbezo.shuati.vip.units.home;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.container.MainPage;
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnitActivity;

public class Home extends BaseUnit implements Parcelable {
    public Home() {
        containerKey = "main";
        rootStack = true;
        anim = true;
        construct = BaseUnitActivity.LOCAL;
        unitKey = "home";
    }

    protected Home(Parcel in) {
        super(in);
    }


    public static final Parcelable.Creator<Home> CREATOR = new Parcelable.Creator<Home>() {
        @Override
        public Home createFromParcel(Parcel source) {
            return new Home(source);
        }

        @Override
        public Home[] newArray(int size) {
            return new Home[size];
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
