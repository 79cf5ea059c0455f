/*
 * Gathers the clock-in form into an ordered map, turns it into JSON and posts it to task/save,
 * where SaveResultCallback handles success. The media fields come from the image adapter and from
 * tags on the video and audio views, which other steps fill in.
 */
package cn.net.lorbezo.shuati.vip.units.task.page

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.utils.HUtil
import com.alibaba.fastjson.JSON

/**
 * 保存按钮点击
 */
internal class ClockInSaveClickListener(internal val activity: ClockInActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        // 组装数据
        val posts: MutableMap<String, Any?> = LinkedHashMap()
        posts["id"] = activity.id
        posts["time"] = activity.time
        posts["content"] = HUtil.ValueOf(activity.findViewById<EditText>(R.id.edit_content))
        // The img key is sent only when the adapter holds at least one item; a null or empty list
        // leaves the key out.
        if (activity.imageGridAdapter.allData != null && activity.imageGridAdapter.allData.isNotEmpty()) {
            posts["img"] = activity.imageGridAdapter.allData
        }
        // The video and voice entries are read from view tags, which must already hold Strings or
        // the cast throws; an empty tag leaves the key out.
        if ((activity.findViewById<RelativeLayout>(R.id.relative_video).tag as String).isNotEmpty()) {
            posts["video"] = activity.findViewById<RelativeLayout>(R.id.relative_video).tag
        }
        if ((activity.findViewById<FrameLayout>(R.id.frame_audio).tag as String).isNotEmpty()) {
            posts["voice"] = activity.findViewById<FrameLayout>(R.id.frame_audio).tag
        }

        activity.doApi("task/save", JSON.toJSONString(posts), SaveResultCallback(this))
    }
}
