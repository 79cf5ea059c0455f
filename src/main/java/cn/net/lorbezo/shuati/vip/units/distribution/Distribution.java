/*
 * Describes the distribution unit: the no-arg constructor fills its default settings, getMainPage
 * names DistributionActivity as the page to show, and the Parcelable members let the same settings
 * be written into a Parcel and read back as a new Distribution.
 */
package cn.net.lorbezo.shuati.vip.units.distribution;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.utils.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.distribution.page.DistributionActivity;

// 通用单元数据
public class Distribution extends BaseUnit implements Parcelable {

    //构造函数
    public Distribution () {
        // These fields are inherited; constructParam and unitDataUpdatdPack keep their inherited
        // initial values here.
        unitKey        = "distribution";
        this.containerKey            = null;
        this.rootstack               = false;
        this.animat                  = true;
        this.construct               = "Local";
        this.constructMode           = "Sync";
    }

    protected Class<?> getMainPage(){
        return DistributionActivity.class;
    }

    //Parcelable//
    protected Distribution(Parcel in) {
        unitKey = in.readString();
        containerKey = in.readString();
        // Booleans travel as one byte each: any nonzero byte reads back as true.
        rootstack = in.readByte() != 0;
        animat = in.readByte() != 0;
        construct = in.readString();
        constructParam = in.readString();
        constructMode = in.readString();
        unitDataUpdatdPack = in.readString();
    }

    public static final Creator<Distribution> CREATOR = new Creator<Distribution>() {
        @Override
        public Distribution createFromParcel(Parcel in) {
            return new Distribution(in);
        }

        @Override
        public Distribution[] newArray(int size) {
            return new Distribution[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(unitKey);
        dest.writeString(containerKey);
        dest.writeByte((byte) (rootstack ? 1 : 0));
        dest.writeByte((byte) (animat ? 1 : 0));
        dest.writeString(construct);
        dest.writeString(constructParam);
        dest.writeString(constructMode);
        dest.writeString(unitDataUpdatdPack);
    }
}
