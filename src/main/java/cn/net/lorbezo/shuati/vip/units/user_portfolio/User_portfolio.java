/*
 * Describes the user_portfolio unit, naming UserPortfolioActivity as its page and setting default
 * unit options in the constructor. It moves those options through a Parcel, writing and reading
 * the same eight fields in the same order.
 */
package cn.net.lorbezo.shuati.vip.units.user_portfolio;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.utils.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.user_portfolio.page.UserPortfolioActivity;

/**
 * 个人中心内容层
 */

public class User_portfolio extends BaseUnit implements Parcelable {
    @Override
    public Class<?> getMainPage() {
        return UserPortfolioActivity.class;
    }


    /**
     * Defaults: no container key, rootstack false, animat true, construct "Local", constructMode
     * "Async"; constructParam and unitDataUpdatdPack stay unset.
     */
    public User_portfolio() {
        containerKey = null;
        rootstack = false;
        animat = true;
        construct = "Local";
        constructMode = "Async";
        unitKey = "user_portfolio";
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly; each boolean is written as
     * one byte, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    /**
     * Reads the fields back in writeToParcel's order; any nonzero byte counts as true.
     */
    protected User_portfolio(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }

    /**
     * Lets Android rebuild the unit from a Parcel through the protected constructor and allocate
     * typed arrays.
     */
    public static final Parcelable.Creator<User_portfolio> CREATOR = new Parcelable.Creator<User_portfolio>() {
        @Override
        public User_portfolio createFromParcel(Parcel source) {
            return new User_portfolio(source);
        }

        @Override
        public User_portfolio[] newArray(int size) {
            return new User_portfolio[size];
        }
    }
            ;
}
