/*
 * Declares the settings unit: a BaseUnit keyed "settings" whose main page is SettingActivity. Only
 * the no-argument constructor sets unitKey and sets construct to BaseUnitActivity.LOCAL; the
 * Parcel constructor used by CREATOR sets neither, and writeToParcel adds nothing, so both values
 * after a parcel round trip come from BaseUnit alone.
 */
package cn.net.lorbezo.shuati.vip.units.settings;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnitActivity;
import cn.net.lorbezo.shuati.vip.units.settings.page.SettingActivity;

/**
 * 设置单元：设置列表、修改资料/密码、意见反馈
 */
public class Settings extends BaseUnit implements Parcelable {

    public Settings() {
        unitKey = "settings";
        construct = BaseUnitActivity.LOCAL;
    }

    protected Settings(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Creator<Settings> CREATOR = new Creator<Settings>() {
        @Override
        public Settings createFromParcel(Parcel in) {
            return new Settings(in);
        }

        @Override
        public Settings[] newArray(int size) {
            return new Settings[size];
        }
    };

    @Override
    public Class<?> getMainPage() {
        return SettingActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
