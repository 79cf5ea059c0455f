/*
 * Describes the address unit to the unit framework. The constructor sets unitKey "address" and the
 * LOCAL construct mode, and getMainPage names AddressListActivity as the screen to open. All
 * parcel state lives in BaseUnit, so the parcel constructor and writeToParcel only defer to it.
 */
package cn.net.lorbezo.shuati.vip.units.address;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnitActivity;
import cn.net.lorbezo.shuati.vip.units.address.page.AddressListActivity;

/**
 * 收货地址
 * <p>
 * 地址列表（可选择）、新增与编辑地址
 */
public class Address extends BaseUnit implements Parcelable {

    public Address() {
        construct = BaseUnitActivity.LOCAL;
        unitKey = "address";
    }

    protected Address(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Android needs this static CREATOR to recreate the unit from a Parcel.
     */
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Class<?> getMainPage() {
        return AddressListActivity.class;
    }
}
