/*
 * Unit descriptor for the shopping cart. The constructor fixes its settings, and open starts the
 * cart page for a result, passing this unit as a Parcelable extra and using a slide-in-from-bottom
 * animation. The parcel constructor and writeToParcel must keep the same field order, or values
 * land in the wrong fields.
 */
package cn.net.lorbezo.shuati.vip.units.shop_cart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.pdu.utils.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.shop_cart.page.ShopCartActivity;

public class Shop_cart extends BaseUnit implements Parcelable {

    public Shop_cart() {
        // Defaults: no container key, rootstack off, animat on, construct Local, mode Sync, unit
        // key shop_cart. constructParam and unitDataUpdatdPack are left unset.
        containerKey = null;
        rootstack = false;
        animat = true;
        construct = "Local";
        constructMode = "Sync";
        unitKey = "shop_cart";
    }

    @Override
    protected Class<?> getMainPage() {
        return ShopCartActivity.class;
    }

    @Override
    protected void open(String options, Activity pageContext) {
        Intent intent = new Intent(pageContext, getMainPage());
        Bundle bundle = new Bundle();
        // The page receives this unit under key unit, flattened by writeToParcel.
        bundle.putParcelable("unit", this);
        intent.putExtras(bundle);
        // Request code 1. overridePendingTransition only takes effect when called right after
        // startActivity.
        pageContext.startActivityForResult(intent, 1);
        pageContext.overridePendingTransition(R.anim.slide_in_bottom, R.anim.activity_stay);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Booleans travel as one byte,
     * and any nonzero value means true.
     */
    protected Shop_cart(Parcel in) {
        unitKey = in.readString();
        containerKey = in.readString();
        rootstack = in.readByte() != 0;
        animat = in.readByte() != 0;
        construct = in.readString();
        constructParam = in.readString();
        constructMode = in.readString();
        unitDataUpdatdPack = in.readString();
    }

    public static final Creator<Shop_cart> CREATOR = new Creator<Shop_cart>() {
        @Override
        public Shop_cart createFromParcel(Parcel in) {
            return new Shop_cart(in);
        }

        @Override
        public Shop_cart[] newArray(int size) {
            return new Shop_cart[size];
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
