/*
 * Plays the attached video through VideoPlayer using the URL held in the video panel's tag. The
 * tag must be a String or the cast throws.
 */
package cn.net.lorbezo.shuati.vip.units.task.page

import android.view.View
import android.widget.RelativeLayout
import cn.net.lorbezo.shuati.vip.R
import com.dl7.player.VideoPlayer

internal class VideoClickListener(private val outer: ClockInTypeClickListener) : View.OnClickListener {
    override fun onClick(view: View?) {
        VideoPlayer.play(
            outer.activity.context,
            "",
            outer.activity.findViewById<RelativeLayout>(R.id.relative_video).tag as String
        )
    }
}
