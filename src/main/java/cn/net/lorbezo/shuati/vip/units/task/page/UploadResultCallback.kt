/*
 * Turns a finished audio upload into a playable voice attachment. It shows the audio panel and
 * stores the uploaded URL in the panel's tag, where the save listener reads it as voice. It then
 * binds the activity's player helper and StarrySky stage events to the seek bar, the time labels
 * and the play button. At the end it clears images and video, so a voice clip replaces other
 * attached media.
 */
package cn.net.lorbezo.shuati.vip.units.task.page

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.utils.CosxmlHelper
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.widget.player.AudioPlayerHelper
import com.lzx.starrysky.OnPlayerEventListener
import com.lzx.starrysky.SongInfo
import com.lzx.starrysky.StarrySky
import com.lzx.starrysky.manager.PlaybackStage

class UploadResultCallback(private val outer: AudioRecordFinishCallback) : CosxmlHelper.OnCallBack {
    override fun onSuccess(fileUrls: List<String>?) {
        // 激活播放按钮
        outer.activity.findViewById<FrameLayout>(R.id.frame_audio).visibility = View.VISIBLE

        // Only the first URL is used. The list must be non-null and non-empty, which fits the
        // single file that AudioRecordFinishCallback uploads.
        outer.activity.findViewById<FrameLayout>(R.id.frame_audio).tag = fileUrls!![0]
        val songInfo = SongInfo()
        // The song id is fixed at 1, so every bound clip carries the same id.
        songInfo.songId = "1"
        songInfo.songUrl = fileUrls[0]

        outer.activity.audioPlayerHelper.bindSeekBar(outer.activity.findViewById(R.id.seekBar_audio))
            .bindProcessView(outer.activity.findViewById(R.id.tv_audio_play_time))
            .bindMaxView(outer.activity.findViewById(R.id.tv_audio_total_time))
            .bindAudio(songInfo)
        // The total-time label is also filled from the URL here, in addition to being bound as the
        // max view above.
        AudioPlayerHelper.setAudioDuration(fileUrls[0], outer.activity.findViewById(R.id.tv_audio_total_time))

        // The listener is registered under the tag activity. ERROR and PAUSE show the play icon,
        // and PLAYING shows the stop icon.
        StarrySky.with().addPlayerEventListener(object : OnPlayerEventListener {
            override fun onPlaybackStageChange(stage: PlaybackStage) {
                when (stage.stage) {
                    "ERROR", "PAUSE" -> {
                        outer.activity.findViewById<ImageView>(R.id.btn_audio_play)
                            .setImageBitmap(Theme.instance().icon(R.drawable.ic_task_audio_play))
                    }
                    "IDEA" -> {
                        // In the IDEA stage the icon returns to play, the progress views are
                        // reset, and playback is paused.
                        outer.activity.findViewById<ImageView>(R.id.btn_audio_play)
                            .setImageBitmap(Theme.instance().icon(R.drawable.ic_task_audio_play))

                        // 重置进度
                        outer.activity.audioPlayerHelper.resetUi()
                        StarrySky.with().pauseMusic()
                    }

                    "PLAYING" -> {
                        outer.activity.findViewById<ImageView>(R.id.btn_audio_play)
                            .setImageBitmap(Theme.instance().icon(R.drawable.ic_task_audio_stop))
                    }
                    else -> {
                    }
                }
            }
        }, "activity")

        // PlayPauseClickListener is a single object, so every bind attaches the same handler.
        outer.activity.findViewById<ImageView>(R.id.btn_audio_play).setOnClickListener(PlayPauseClickListener)

        // Clearing images and video last leaves the voice clip as the only attached media.
        outer.activity.clearImage()
        outer.activity.clearVideo()
    }

    override fun onError(e: java.lang.Exception?) {

    }

}
