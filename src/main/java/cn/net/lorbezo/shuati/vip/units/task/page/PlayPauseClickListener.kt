/*
 * Toggles the shared StarrySky player. A paused track resumes, a playing track pauses, and in the
 * isIdea state playback seeks back to 0.
 */
package cn.net.lorbezo.shuati.vip.units.task.page

import android.view.View
import com.lzx.starrysky.StarrySky

internal object PlayPauseClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        if (StarrySky.with().isPaused()) {
            StarrySky.with().restoreMusic()
        } else if (StarrySky.with().isPlaying()) {
            StarrySky.with().pauseMusic()
        } else if (StarrySky.with().isIdea()) {
            StarrySky.with().seekTo(0)
        }
    }
}
