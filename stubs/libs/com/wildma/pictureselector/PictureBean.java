// 替身：替代 wildma PictureSelector 2.x（com.wildma.pictureselector） 的 PictureBean，仅含应用调用的成员
package com.wildma.pictureselector;

import android.os.Parcel;
import android.os.Parcelable;

/** 选中的图片（Parcelable，放在结果 Intent 中）。 */
public class PictureBean implements Parcelable {
    private String path;

    public PictureBean() {
    }

    protected PictureBean(Parcel in) {
        path = in.readString();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    public static final Creator<PictureBean> CREATOR = new Creator<PictureBean>() {
        @Override
        public PictureBean createFromParcel(Parcel in) {
            return new PictureBean(in);
        }

        @Override
        public PictureBean[] newArray(int size) {
            return new PictureBean[size];
        }
    };
}
