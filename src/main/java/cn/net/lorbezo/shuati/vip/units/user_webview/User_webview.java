/*
 * Describes the navigation unit keyed "user_webview". The constructor fixes its launch settings,
 * and getMainPage names the activity that renders it. The class is Parcelable so a unit can be
 * passed between components. writeToParcel and the Parcel constructor must handle the same eight
 * fields in the same order.
 */
package cn.net.lorbezo.shuati.vip.units.user_webview;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.utils.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.user_webview.page.UserWebviewActivity;

public class User_webview extends BaseUnit implements Parcelable{
    public User_webview(){
        containerKey=null;
        rootstack=false;
        animat=true;
        construct="Local";
        constructMode="Async";
        unitKey="user_webview";

    }
    @Override
    public void open( String options, Activity activity) {
        // Adds nothing of its own; opening is handled entirely by BaseUnit.
        super.open(options,activity);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly.
        // Booleans travel as single bytes, 1 for true and 0 for false.
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }
    @Override
    public Class<?> getMainPage() {
        return UserWebviewActivity.class;
    }

    /**
     * Rebuilds a unit from a parcel by reading fields in the order writeToParcel wrote them. Any
     * byte other than 0 reads back as true.
     */
    protected User_webview(Parcel in) {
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
     * Required by Parcelable so the framework can recreate units and arrays of units from parcels.
     */
    public static final Parcelable.Creator<User_webview> CREATOR = new Parcelable.Creator<User_webview>() {
        @Override
        public User_webview createFromParcel(Parcel source) {
            return new User_webview(source);
        }

        @Override
        public User_webview[] newArray(int size) {
            return new User_webview[size];
        }
    };
}
