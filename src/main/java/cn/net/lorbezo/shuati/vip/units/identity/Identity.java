/*
 * Declares the unit keyed "identity", whose main page is IdentityDetailActivity, and lets it
 * travel through a Parcel. The parcel constructor and writeToParcel only defer to BaseUnit, so
 * this class adds nothing of its own to what is written or read back.
 */
package cn.net.lorbezo.shuati.vip.units.identity;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.identity.page.IdentityDetailActivity;

public class Identity extends BaseUnit implements Parcelable {

    public Identity() {
        unitKey = "identity";
    }

    protected Identity(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<Identity> CREATOR = new Parcelable.Creator<Identity>() {
        @Override
        public Identity createFromParcel(Parcel in) {
            return new Identity(in);
        }

        @Override
        public Identity[] newArray(int size) {
            return new Identity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public Class<?> getMainPage() {
        return IdentityDetailActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
