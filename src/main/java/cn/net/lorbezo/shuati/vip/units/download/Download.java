/*
 * Unit descriptor for video caching: key "download", the LOCAL construct mode, and
 * DownloadListActivity as entry page. It holds no fields of its own, so parcelling is left to
 * BaseUnit through super(in) and super.writeToParcel.
 */
package cn.net.lorbezo.shuati.vip.units.download;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnitActivity;
import cn.net.lorbezo.shuati.vip.units.download.page.DownloadListActivity;

/**
 * 视频缓存单元（选择缓存、缓存队列）
 */

public class Download extends BaseUnit implements Parcelable {

    public Download() {
        construct = BaseUnitActivity.LOCAL;
        unitKey = "download";
    }

    protected Download(Parcel in) {
        super(in);
    }

    /**
     * Android uses this static CREATOR to rebuild a Download, and arrays of it, from a Parcel.
     */
    public static final Creator<Download> CREATOR = new Creator<Download>() {
        @Override
        public Download createFromParcel(Parcel in) {
            return new Download(in);
        }

        @Override
        public Download[] newArray(int size) {
            return new Download[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * 选择缓存页需要商品编号（intent 参数），单元直接打开时进入缓存队列
     */
    @Override
    public Class<?> getMainPage() {
        return DownloadListActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
