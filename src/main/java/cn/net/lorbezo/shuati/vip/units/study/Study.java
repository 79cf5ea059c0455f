/*
 * Study is the "study" unit: a parcelable BaseUnit whose JSON param picks which playback activity
 * opens, by content type and live status.
 */
package cn.net.lorbezo.shuati.vip.units.study;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.study.page.LiveStudyActivity;
import cn.net.lorbezo.shuati.vip.units.study.page.VideoStudyActivity;
import cn.net.lorbezo.shuati.vip.units.study.page.VoiceStudyActivity;

import com.alibaba.fastjson.JSONObject;

public class Study extends BaseUnit implements Parcelable {

    /**
     * Sets unitKey to "study", the key that identifies this unit; no other state is set here.
     */
    public Study() {
        this.unitKey = "study";
    }

    /**
     * Parcel rebuilding is delegated entirely to BaseUnit, so this class adds no parcelled fields
     * of its own.
     */
    protected Study(Parcel in) {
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

    public static final Creator<Study> CREATOR = new Creator<Study>() {
        @Override
        public Study createFromParcel(Parcel in) {
            return new Study(in);
        }

        @Override
        public Study[] newArray(int size) {
            return new Study[size];
        }
    };

    /**
     * Returns null when param is empty or the type is not recognised. "vod" opens video and
     * "voice" opens audio. "live" opens the live page unless live_status is "3"; for example
     * {"type":"live","live_status":"3"} gives VideoStudyActivity, so a replay plays as video.
     */
    @Override
    public Class<?> getMainPage() {
        if (TextUtils.isEmpty(this.param)) {
            return null;
        }
        JSONObject json = JSONObject.parseObject(this.param);
        String type = json.getString("type");//*类型;vod：视频;voice:音频;live:直播


        String live_status = json.getString("live_status"); // *直播状态; 1: 直播中、3: 回放


        switch (type) {
            case "vod":
                return VideoStudyActivity.class;
            case "live":
                if (TextUtils.equals(live_status, "1")) {
                    return LiveStudyActivity.class;
                } else if (TextUtils.equals(live_status, "3")) {
                    return VideoStudyActivity.class;
                }
                return LiveStudyActivity.class;
            case "voice":
                return VoiceStudyActivity.class;
        }
        return null;
    }
}
