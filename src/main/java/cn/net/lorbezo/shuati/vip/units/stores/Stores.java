/*
 * Describes the featured store unit. The constructor fills the inherited settings: container key
 * "main", root stack, animation on, construct LOCAL and key "stores". getMainPage returns MainPage
 * rather than a store-specific activity. Parcel writing and reading go through BaseUnit, and
 * CREATOR rebuilds instances from a Parcel.
 */
package cn.net.lorbezo.shuati.vip.units.stores;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.container.MainPage;
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnitActivity;

/**
 * 精选商城
 */
public class Stores extends BaseUnit implements Parcelable{

    public Stores(){
        // Of the startup and store units shown, this is the only one given a non-null container
        // key.
        containerKey="main";
        rootStack=true;
        anim = true;
        construct=BaseUnitActivity.LOCAL;
        unitKey="stores";
    }


    protected Stores(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Class<?> getMainPage() {
        return MainPage.class;
    }
    public static final Creator<Stores> CREATOR = new Creator<Stores>() {
        @Override
        public Stores createFromParcel(Parcel in) {
            return new Stores(in);
        }

        @Override
        public Stores[] newArray(int size) {
            return new Stores[size];
        }
    };
}
