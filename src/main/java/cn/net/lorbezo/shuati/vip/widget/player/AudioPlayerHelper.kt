/*
 * Keeps a seek bar and two optional time labels in step with the StarrySky player, and loads
 * single songs into it. The init block gives a TimerTaskManager a periodic progress task and
 * registers a player event listener that starts the task on PLAYING and stops it on IDEA, PAUSE
 * and ERROR, so the views refresh only during playback. Views are attached through the chainable
 * bind methods and detached by unBind. The companion helpers format millisecond times as mm:ss and
 * read a track's duration off the main thread.
 */
package cn.net.lorbezo.shuati.vip.widget.player

import android.media.MediaPlayer
import android.widget.SeekBar
import android.widget.TextView
import com.lzx.starrysky.OnPlayerEventListener
import com.lzx.starrysky.SongInfo
import com.lzx.starrysky.StarrySky
import com.lzx.starrysky.manager.PlaybackStage
import com.lzx.starrysky.utils.TimerTaskManager
import java.util.Locale
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class AudioPlayerHelper {

    private var seekBar: SeekBar? = null

    private var tvProcess: TextView? = null

    private var tvMax: TextView? = null

    /**
     * Created lazily, on first access from the init block.
     */
    val timerTask: TimerTaskManager by lazy {
        TimerTaskManager()
    }

    init {
        // Each tick reads position, duration and buffered position in milliseconds, truncated to
        // Int, and writes them to whichever views are currently bound, skipping null ones.
        timerTask.setUpdateProgressTask(Runnable {
            val position: Int = StarrySky.with().getPlayingPosition().toInt()
            val duration: Int = StarrySky.with().getDuration().toInt()
            //更新进度
            val bufferedPosition: Int = StarrySky.with().getBufferedPosition().toInt()
            // The max is reset only when it differs from the current duration, so the bar's range
            // follows the track length.
            if (seekBar == null || seekBar!!.max.toLong() != duration.toLong()) {
                if (seekBar != null) {
                    seekBar!!.setMax(duration)
                }
            }
            if (seekBar != null) {
                seekBar!!.setProgress(position)
            }
            if (seekBar != null) {
                seekBar!!.setSecondaryProgress(bufferedPosition)
            }
            if (tvProcess != null) {
                tvProcess!!.setText(longTimeToString(position.toLong()))
            }
            if (tvMax != null) {
                tvMax!!.setText(longTimeToString(duration.toLong()))
            }
        })
        //根据播放状态启停进度更新
        StarrySky.with().addPlayerEventListener(object : OnPlayerEventListener {
            // Stages other than the four handled leave the timer in whatever state it already has.
            override fun onPlaybackStageChange(stage: PlaybackStage) {
                when (stage.stage) {
                    PlaybackStage.IDEA -> {
                        //播放器空闲状态
                        timerTask.stopToUpdateProgress()
                    }
                    PlaybackStage.PLAYING -> {
                        //当前正在播放
                        timerTask.startToUpdateProgress()
                    }
                    PlaybackStage.PAUSE -> {
                        timerTask.stopToUpdateProgress()
                    }
                    PlaybackStage.ERROR -> {
                        timerTask.stopToUpdateProgress()
                    }
                    else -> {}
                }
            }
        }, "helper")
    }

    fun bindSeekBar(seekBar: SeekBar): AudioPlayerHelper {
        this.seekBar = seekBar
        this.seekBar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The timer's setProgress also fires this callback with fromUser false; filtering
                // on it stops programmatic updates from seeking the player.
                if (fromUser) {
                    StarrySky.with().seekTo(progress.toLong())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        return this
    }

    fun bindProcessView(process: TextView): AudioPlayerHelper {
        tvProcess = process
        return this
    }

    fun bindMaxView(max: TextView): AudioPlayerHelper {
        tvMax = max
        return this
    }

    /**
     * The song is removed by id before it is added, so the player holds one entry for it, and it
     * is only prepared here, not started.
     */
    fun bindAudio(song: SongInfo) {
        //设置播放模式
        StarrySky.with().setRepeatMode(200, false)
        //删除数据
        StarrySky.with().removeSongInfo(song.songId)
        //添加数据
        StarrySky.with().addSongInfo(song)
        //播放
        StarrySky.with().prepareById(song.songId)
    }

    /**
     * The max label and the seek bar's max are left as they were.
     */
    fun resetUi() {
        seekBar?.progress = 0
        tvProcess?.text = "00:00"
    }

    /**
     * Resets the views before dropping them so they show a zeroed state; the timer keeps running
     * but skips the null views.
     */
    fun unBind() {
        resetUi()
        tvProcess = null
        seekBar = null
        tvMax = null
    }

    companion object {

        /**
         * Sub-second input rounds down to "00:00" (999 → "00:00"); 75000 → 75 s → "01:15". Minutes
         * are not wrapped into hours: 3723000 → "62:03".
         */
        fun longTimeToString(times: Long): String? {
            val longTime = times / 1000
            return if (longTime <= 0) {
                "00:00"
            } else if (longTime < 60) {
                String.format(Locale.getDefault(), "00:%02d", longTime % 60)
            } else {
                String.format(Locale.getDefault(), "%02d:%02d", longTime / 60, longTime % 60)
            }
        }

        /**
         * 通过MediaPlayer获取音频时长
         */
        fun setAudioDuration(url: String, max: TextView) {
            // prepare() blocks, so the probe runs on the io scheduler and the formatted text is
            // set on the main thread as both text and tag; the empty error action leaves the label
            // unchanged on failure.
            Observable.create<String> { subscriber ->
                val mediaPlayer = MediaPlayer()
                mediaPlayer.setDataSource(url)
                mediaPlayer.prepare()
                val duration = mediaPlayer.duration.toLong()
                val s = longTimeToString(duration)
                mediaPlayer.release()
                subscriber.onNext(s.orEmpty())
                subscriber.onCompleted()
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Action1<String?> {
                    override fun call(s: String?) {
                        max.text = s
                        max.tag = s
                    }
                }, Action1<Throwable> { })
        }

        /**
         * 通过MediaPlayer获取音频时长
         */
        fun setAudioDuration(songInfo: SongInfo, max: TextView) {
            // Same probe as the URL version, reading the song's URL, but the formatted duration is
            // also written into songName.
            Observable.create<String> { subscriber ->
                val mediaPlayer = MediaPlayer()
                mediaPlayer.setDataSource(songInfo.songUrl)
                mediaPlayer.prepare()
                val duration = mediaPlayer.duration.toLong()
                val s = longTimeToString(duration)
                mediaPlayer.release()
                subscriber.onNext(s.orEmpty())
                subscriber.onCompleted()
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ s ->
                    max.text = s
                    max.tag = s
                    songInfo.songName = s
                }, Action1<Throwable> { })
        }
    }
}
