/*
 * Describes the shop product list unit: a BaseUnit whose constructor fixes its keys and flags, and
 * a Parcelable so it can travel between Android components. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order.
 */
package cn.net.lorbezo.shuati.vip.units.shop_productlist;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.container.MainPage;
import cn.net.lorbezo.shuati.vip.pdu.utils.BaseUnit;

/**
 * 描述：商城商品列表
 */

public class Shop_productlist extends BaseUnit implements Parcelable {
    /**
     * Returns MainPage as the page class this unit is tied to.
     */
    @Override
    protected Class<?> getMainPage() {
        return MainPage.class;
    }

    /**
     * Sets fixed values only; constructParam and unitDataUpdatdPack keep whatever BaseUnit gives
     * them until a parcel fills them.
     */
    public Shop_productlist() {
        this.containerKey = "main";

        this.rootstack = true;
        this.animat = true;

        this.construct = "Local";
        this.constructMode = "Sync";

        this.unitKey = "shop_productlist";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor exactly, or every later
        // field is read shifted.
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        // Each boolean takes one byte, 1 for true and 0 for false.
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    protected Shop_productlist(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        // Any nonzero byte reads back as true.
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }

    public static final Parcelable.Creator<Shop_productlist> CREATOR = new Parcelable.Creator<Shop_productlist>() {
        @Override
        public Shop_productlist createFromParcel(Parcel source) {
            return new Shop_productlist(source);
        }

        @Override
        public Shop_productlist[] newArray(int size) {
            return new Shop_productlist[size];
        }
    };
}
