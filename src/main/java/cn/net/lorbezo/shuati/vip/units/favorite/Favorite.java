/*
 * Unit descriptor for favorites, with key "favorite" and FavoriteActivity as entry page; construct
 * keeps BaseUnit's default. It has no fields of its own, so the parcel constructor and
 * writeToParcel pass straight through to BaseUnit.
 */
package cn.net.lorbezo.shuati.vip.units.favorite;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.favorite.page.FavoriteActivity;

public class Favorite extends BaseUnit implements Parcelable {

    public Favorite() {
        unitKey = "favorite";
    }

    protected Favorite(Parcel in) {
        super(in);
    }

    /**
     * Android requires this to recreate a Favorite from a Parcel.
     */
    public static final Parcelable.Creator<Favorite> CREATOR = new Parcelable.Creator<Favorite>() {
        @Override
        public Favorite createFromParcel(Parcel in) {
            return new Favorite(in);
        }

        @Override
        public Favorite[] newArray(int size) {
            return new Favorite[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public Class<?> getMainPage() {
        return FavoriteActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
