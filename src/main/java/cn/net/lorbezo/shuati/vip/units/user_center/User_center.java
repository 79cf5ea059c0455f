/*
 * Declares the user-center unit as a parcelable unit descriptor whose main page is MainPage. The
 * constructor fixes the keys and flags that BaseUnit reads. Writing to and reading from a Parcel
 * is left entirely to BaseUnit, so any field added here is not carried across a parcel unless it
 * is written and read explicitly.
 */
package cn.net.lorbezo.shuati.vip.units.user_center;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.container.MainPage;
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnitActivity;

/**
 * Mine page provides mine information and settings of current user
 * <p>
 * 个人中心，主要包含个人信息展示和修改
 *
 */
public class User_center extends BaseUnit implements Parcelable {
    public User_center() {
        this.containerKey = "main";
        this.rootStack = true;
        this.anim = true;
        this.construct = BaseUnitActivity.LOCAL;
        this.unitKey = "user_center";
    }

    @Override
    public Class<?> getMainPage() {
        return MainPage.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected User_center(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the protected Parcel
     * constructor, so that constructor and writeToParcel must stay in step.
     */
    public static final Creator<User_center> CREATOR = new Creator<User_center>() {
        @Override
        public User_center createFromParcel(Parcel in) {
            return new User_center(in);
        }

        @Override
        public User_center[] newArray(int size) {
            return new User_center[size];
        }
    };
}
