/*
 * Opens the tourist binding screen as a unit. open() starts TouristBinddingActivity for a result
 * and passes this unit object itself as a Parcelable extra under "unit", with a slide-up
 * animation. The default constructor sets the unit's fixed settings. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, so the unit arrives intact on the
 * other side.
 */
package cn.net.lorbezo.shuati.vip.units.tourist_binding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.pdu.utils.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.tourist_binding.page.TouristBinddingActivity;

public class Tourist_binding extends BaseUnit {
    @Override
    protected Class<?> getMainPage() {
        return TouristBinddingActivity.class;
    }

    @Override
    protected void open(String param, Activity activity) {
        Intent intent = new Intent(activity, getMainPage());
        Bundle bundle = new Bundle();
        // The unit travels as a parcel and is rebuilt through CREATOR, which calls the Parcel
        // constructor below.
        bundle.putParcelable("unit", this);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 1);
        // The new page slides in from the bottom, while the second animation keeps the calling
        // activity in place underneath.
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.activity_stay);
    }

    public static final Parcelable.Creator<Tourist_binding> CREATOR = new Parcelable.Creator<Tourist_binding>() {
        @Override
        public Tourist_binding createFromParcel(Parcel source) {
            return new Tourist_binding(source);
        }

        @Override
        public Tourist_binding[] newArray(int size) {
            return new Tourist_binding[size];
        }
    };

    public Tourist_binding() {
        this.containerKey = null;
        this.rootstack = false;
        this.animat = true;
        this.construct = "Local";
        this.constructMode = "Async";
        this.unitKey="tourist_binding";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its fields first, and the Parcel constructor calls super(in)
        // first, so both sides start reading this class's fields at the same offset.
        super.writeToParcel(dest, flags);
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        // Booleans are written as one byte each: 1 for true, 0 for false. They are read back with
        // != 0.
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    /**
     * Fields are read in exactly the order writeToParcel wrote them. Reordering either side would
     * shift every later value, for example putting containerKey into unitKey.
     */
    protected Tourist_binding(Parcel in) {
        super(in);
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }
}
