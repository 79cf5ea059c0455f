/*
 * Describes the "download_downloading" unit and opens its page, DownLoaddingActivity, with the
 * unit itself passed in the intent as a Parcelable. The no-argument constructor sets the default
 * launch settings. open copies the "constructParam" object from the options into a string field
 * before the start, so the page receives it through the parcel.
 */
package cn.net.lorbezo.shuati.vip.units.download_downloading;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.pdu.utils.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.download_downloading.page.DownLoaddingActivity;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;

public class Download_downloading extends BaseUnit implements Parcelable {

    public Download_downloading() {
        super();
        containerKey = null;
        rootstack = false;
        animat = true;
        construct = "Local";
        constructMode = "Sync";
        unitKey = "download_downloading";
    }

    @Override
    protected Class<?> getMainPage() {
        return DownLoaddingActivity.class;
    }

    @Override
    protected void open(String options, Activity activy) {
        JSONObject params = JsonUtil.toJSONObject(options);
        JSONObject constructParam = JsonUtil.getJSONObject(params, "constructParam");
        if (constructParam != null) {
            this.constructParam = constructParam.toJSONString();
        }
        Intent intent = new Intent(activy, getMainPage());
        Bundle bundle = new Bundle();
        bundle.putParcelable("unit", this);
        intent.putExtras(bundle);
        // Started for a result with request code 1, then a slide-in-from-bottom transition is
        // applied.
        activy.startActivityForResult(intent, 1);
        activy.overridePendingTransition(R.anim.slide_in_bottom, R.anim.activity_stay);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or reordering a
     * field means changing both methods together.
     */
    protected Download_downloading(Parcel in) {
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

    public static final Parcelable.Creator<Download_downloading> CREATOR = new Parcelable.Creator<Download_downloading>() {
        @Override
        public Download_downloading createFromParcel(Parcel in) {
            return new Download_downloading(in);
        }

        @Override
        public Download_downloading[] newArray(int size) {
            return new Download_downloading[size];
        }
    };

}
