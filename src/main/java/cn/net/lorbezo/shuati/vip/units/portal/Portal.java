/*
 * Describes the portal unit, whose main page is the login screen and which is marked as a root
 * stack. It can pass between Android components as a Parcelable, and all parcel data goes through
 * BaseUnit.
 */
package cn.net.lorbezo.shuati.vip.units.portal;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.portal.page.LoginActivity;

public class Portal extends BaseUnit implements Parcelable {

    public Portal() {
        // rootStack and unitKey are set only in the no-argument constructor; the parcel
        // constructor leaves them to super(parcel).
        rootStack = true;
        unitKey = "portal";
    }

    protected Portal(Parcel parcel) {
        super(parcel);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
    }

    @Override
    public Class<?> getMainPage() {
        return LoginActivity.class;
    }

    public static final Creator<Portal> CREATOR = new Creator<Portal>() {
        @Override
        public Portal createFromParcel(Parcel parcel) {
            return new Portal(parcel);
        }

        @Override
        public Portal[] newArray(int i) {
            return new Portal[i];
        }
    };
}
