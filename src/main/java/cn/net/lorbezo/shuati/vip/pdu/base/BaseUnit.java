/*
 * Parcelable description of a screen unit: its key, the container it opens in, how its data is
 * loaded and a parameter. open() passes the unit to ContainerController when containerKey is set.
 * Otherwise it starts getMainPage() with the unit in the "unit" extra, which the activity bases
 * read back.
 */
package cn.net.lorbezo.shuati.vip.pdu.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.net.lorbezo.shuati.vip.pdu.utils.AtyManager;

public abstract class BaseUnit implements Parcelable {

    public String unitKey;
    public String containerKey;
    public boolean rootStack;
    /**
     * Defaults to the local cache; BaseUnitActivity compares this value against "Local" and
     * "Server".
     */
    public String construct = "Local";
    public String param;
    public String unitDataUpdatePack;
    public boolean anim = true;

    protected BaseUnit() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them. anim is not parceled, so a
     * restored unit has anim true.
     */
    protected BaseUnit(Parcel in) {
        unitKey = in.readString();
        containerKey = in.readString();
        rootStack = in.readByte() != 0;
        construct = in.readString();
        param = in.readString();
        unitDataUpdatePack = in.readString();
    }

    protected abstract Class<?> getMainPage();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(unitKey);
        dest.writeString(containerKey);
        dest.writeByte((byte) (rootStack ? 1 : 0));
        dest.writeString(construct);
        dest.writeString(param);
        dest.writeString(unitDataUpdatePack);
    }

    protected void open(String param,Activity activity) {
        this.param = param;
        if (!TextUtils.isEmpty(containerKey)) {
            ContainerController.open(activity, containerKey, this, getMainPage());
        } else {
            Intent mIntent = new Intent(activity, getMainPage());
            Bundle bundle = new Bundle();
            bundle.putParcelable("unit", this);
            mIntent.putExtras(bundle);
            activity.startActivityForResult(mIntent, 1);
            if (rootStack) {
                // finishAllActivity runs only after the new activity has been requested.
                AtyManager.getInstance().finishAllActivity();
            }
            // overridePendingTransition has to follow the start call to suppress that transition's
            // animation.
            if (!anim) activity.overridePendingTransition(0, 0);
        }
    }

}
