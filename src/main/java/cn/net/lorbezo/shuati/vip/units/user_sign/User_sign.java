/*
 * Declares the daily sign-in unit. It sets its unit key and LOCAL construct mode, names
 * UserSignActivity as the page to open, and passes through a Parcel by handing both writing and
 * reading to BaseUnit.
 */
package cn.net.lorbezo.shuati.vip.units.user_sign;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnitActivity;
import cn.net.lorbezo.shuati.vip.units.user_sign.page.UserSignActivity;

/**
 * 每日签到单元
 */
public class User_sign extends BaseUnit implements Parcelable {

    public User_sign() {
        unitKey = "user_sign";
        construct = BaseUnitActivity.LOCAL;
    }

    protected User_sign(Parcel in) {
        super(in);
    }

    /**
     * Adds no fields of its own, so the parcel holds only what BaseUnit writes, and the Parcel
     * constructor reads back the same data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Parcelable factory; createFromParcel rebuilds the unit through the protected Parcel
     * constructor.
     */
    public static final Creator<User_sign> CREATOR = new Creator<User_sign>() {
        @Override
        public User_sign createFromParcel(Parcel in) {
            return new User_sign(in);
        }

        @Override
        public User_sign[] newArray(int size) {
            return new User_sign[size];
        }
    };

    @Override
    public Class<?> getMainPage() {
        return UserSignActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
