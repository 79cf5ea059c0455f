/*
 * Removes the attached video through the activity's clearVideo when its remove button is tapped.
 */
package cn.net.lorbezo.shuati.vip.units.task.page

import android.view.View

internal class VideoRemoveClickListener(private val outer: ClockInTypeClickListener) : View.OnClickListener {
    override fun onClick(view: View?) {
        outer.activity.clearVideo()
    }

}
