/*
 * Registers the wallet unit under the key "user_wallet" and points it at WalletActivity as its
 * main page. The Parcel constructor and CREATOR let the unit travel in a Parcel, with all field
 * restoring left to BaseUnit.
 */
package cn.net.lorbezo.shuati.vip.units.user_wallet;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.user_wallet.page.WalletActivity;

public class User_wallet extends BaseUnit implements Parcelable {

    public User_wallet(){this.unitKey ="user_wallet";}

    protected User_wallet(Parcel in) {
        super(in);
    }

    public static final Creator<User_wallet> CREATOR = new Creator<User_wallet>() {
        @Override
        public User_wallet createFromParcel(Parcel in) {
            return new User_wallet(in);
        }

        @Override
        public User_wallet[] newArray(int size) {
            return new User_wallet[size];
        }
    };

    @Override
    public Class<?> getMainPage() {
        return WalletActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
