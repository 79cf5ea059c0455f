/*
 * Describes the unit that opens the course-video cache page, carrying its own settings to that
 * page by writing itself into the launch Intent. The no-argument constructor sets fixed defaults,
 * open() merges an optional constructParam from the caller's JSON and starts the page, and the
 * Parcel constructor and writeToParcel move the same eight fields in one shared order.
 */
package cn.net.lorbezo.shuati.vip.units.download_prepare_coursevideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.pdu.utils.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.download_prepare_coursevideo.page.VodCacheActivity;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;

public class Download_prepare_coursevideo extends BaseUnit implements Parcelable {

    public Download_prepare_coursevideo() { 
        containerKey = null;
        rootstack = false;
        animat = true;
        construct = "Local";
        constructMode = "Sync";
        this.unitKey = "download_prepare_coursevideo";
    } 

    @Override
    protected Class<?> getMainPage() {
        return VodCacheActivity.class;
    }

    /**
     * Parses parambag, keeps its constructParam object as a JSON string when present, passes this
     * unit to VodCacheActivity under the key "unit", and starts it for a result with request code
     * 1 and a slide-in-from-bottom animation.
     */
    @Override
    protected void open(String parambag, Activity activity) {
        JSONObject json=JsonUtil.toJSONObject(parambag);
        JSONObject pam= json.getJSONObject("constructParam");
        // When parambag has no constructParam, the value set earlier is kept rather than cleared.
        if(pam != null) this.constructParam=pam.toJSONString();
        Intent intent = new Intent(activity, getMainPage());
        Bundle bundle = new Bundle();
        bundle.putParcelable("unit", this);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 1);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.activity_stay);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with booleans stored as one
     * byte each, nonzero meaning true; changing either order alone would shift every later field.
     */
    protected Download_prepare_coursevideo(Parcel in) {
        this.unitKey=in.readString();
        this.containerKey=in.readString();
        this.rootstack=in.readByte() != 0;
        this.animat=in.readByte() != 0;
        this.construct=in.readString();
        this.constructParam=in.readString();
        this.constructMode=in.readString();
        this.unitDataUpdatdPack=in.readString();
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

    public static final Parcelable.Creator<Download_prepare_coursevideo> CREATOR = new Parcelable.Creator<Download_prepare_coursevideo>() {
        @Override
        public Download_prepare_coursevideo createFromParcel(Parcel in) {
            return new Download_prepare_coursevideo(in);
        }

        @Override
        public Download_prepare_coursevideo[] newArray(int size) {
            return new Download_prepare_coursevideo[size];
        }
    };

}
