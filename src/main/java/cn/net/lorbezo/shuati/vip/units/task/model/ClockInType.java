/*
 * Describes the three clock-in submission kinds, photo, video and audio, each pairing a key with
 * an icon resource and a display label; create builds a new list of them in that fixed order on
 * each call.
 */
package cn.net.lorbezo.shuati.vip.units.task.model;

import cn.net.lorbezo.shuati.vip.R;

import java.util.ArrayList;
import java.util.List;

public class ClockInType {
    public String key;
    public int iconResId;
    public String value;

    public ClockInType(String key, int drawable,String value){
        this.key = key;
        this.iconResId = drawable;
        this.value = value;
    }

    public static List<ClockInType> create(){
        List<ClockInType> data = new ArrayList<>();
        data.add(new ClockInType("photo", R.drawable.ic_task_publish_photo,"图片"));
        data.add(new ClockInType("video", R.drawable.ic_task_publish_video,"视频"));
        data.add(new ClockInType("audio", R.drawable.ic_task_publish_audio,"音频"));
        return data;
    }
}
