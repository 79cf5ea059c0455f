/*
 * Describes the "my downloads" unit as a Parcelable BaseUnit. The no-argument constructor fills
 * fixed settings, and getMainPage sends the unit to MyDownLoadActivity. The Parcel constructor and
 * writeToParcel carry the same eight fields in one shared order, so CREATOR can rebuild the unit
 * on the other side.
 */
package cn.net.lorbezo.shuati.vip.units.download_my;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.utils.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.download_my.page.MyDownLoadActivity;

/**
 * 我的下载
 */

public class Download_my extends BaseUnit implements Parcelable {
    /**
     * Sets fixed defaults. constructParam and unitDataUpdatdPack are not set here, so they keep
     * whatever BaseUnit gives them.
     */
    public Download_my() {
        this.containerKey = null;
        this.rootstack = false;
        this.animat = true;
        this.construct = "Local";
        this.constructMode = "Sync";
        this.unitKey = "download_my"; // 单元唯一标识
    }

    @Override
    protected Class<?> getMainPage() {
        return MyDownLoadActivity.class;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering one side without
     * the other shifts every later field. Each boolean travels as one byte, where any nonzero
     * value means true.
     */
    protected Download_my(Parcel in) {
        unitKey = in.readString();
        containerKey = in.readString();
        rootstack = in.readByte() != 0;
        animat = in.readByte() != 0;
        construct = in.readString();
        constructParam = in.readString();
        constructMode = in.readString();
        unitDataUpdatdPack = in.readString();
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable system uses this to rebuild instances through the Parcel constructor.
     */
    public static final Creator<Download_my> CREATOR = new Creator<Download_my>() {
        @Override
        public Download_my createFromParcel(Parcel in) {
            return new Download_my(in);
        }

        @Override
        public Download_my[] newArray(int size) {
            return new Download_my[size];
        }
    };

}
