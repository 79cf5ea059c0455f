/*
 * Declares the "identity_center" unit, which opens IdentityListActivity as its main page. It adds
 * no fields of its own, so writeToParcel and the parcel constructor only call BaseUnit's versions,
 * and CREATOR rebuilds units through that constructor.
 */
package cn.net.lorbezo.shuati.vip.units.identity_center;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.identity.page.IdentityListActivity;

public class Identity_center extends BaseUnit implements Parcelable {


    public Identity_center(){
        // Only this constructor sets the key; the parcel constructor does not set it here.
        unitKey = "identity_center";
    }

    protected Identity_center(Parcel in) {
        super(in);
    }

    public static final Creator<Identity_center> CREATOR = new Creator<Identity_center>() {
        @Override
        public Identity_center createFromParcel(Parcel in) {
            return new Identity_center(in);
        }

        @Override
        public Identity_center[] newArray(int size) {
            return new Identity_center[size];
        }
    };

    @Override
    public Class<?> getMainPage() {
        return IdentityListActivity.class;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
