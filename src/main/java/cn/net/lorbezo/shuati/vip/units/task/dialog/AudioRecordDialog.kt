/*
 * Shows a bottom popup that records microphone audio into an AAC file and hands that file to a
 * registered callback. onCreate prepares the recorder and wires the start button: the first press
 * begins recording through updateState, and the next press finishes it. A timer view can also
 * finish the recording on its own. The shared recording flag decides what a press means, and
 * onDismiss stops the recorder and the timer whenever the popup closes.
 */
package cn.net.lorbezo.shuati.vip.units.task.dialog

import android.content.Context
import android.media.MediaRecorder
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.widget.TimeRunTextView

import com.github.piasy.rxandroidaudio.AudioRecorder
import com.lxj.xpopup.core.BottomPopupView

import java.io.File

class AudioRecordDialog(context: Context) : BottomPopupView(context) {

    interface OnCallBack {
        fun onRecordFinish(file: File)
    }

    /**
     * Changed only by updateState; it is true from the first button press until the dialog
     * finishes.
     */
    private var recording = false
    private val audioRecorder by lazy { AudioRecorder.getInstance() }
    /**
     * Created once per dialog on first use, so the prepare call, the start call and the callbacks
     * all refer to the same file, named by the nanosecond clock under the external storage root.
     */
    private val audioFile by lazy {
        File(Environment.getExternalStorageDirectory().absolutePath + File.separator + System.nanoTime() + ".aac")
    }
    private var callBack: OnCallBack? = null

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.iv_record_left).setImageBitmap(Theme.instance().icon(R.drawable.ic_dialog_audio_left))
        findViewById<ImageView>(R.id.iv_record_left).setImageBitmap(Theme.instance().icon(R.drawable.ic_dialog_audio_right))
        updateState(false)
        audioRecorder.prepareRecord(MediaRecorder.AudioSource.DEFAULT, MediaRecorder.OutputFormat.DEFAULT, MediaRecorder.AudioEncoder.AAC, audioFile)
        findViewById<ImageView>(
            R.id.btn_record_start
        ).setOnClickListener {
            // A press while recording ends the session by closing the popup, stopping the recorder
            // and passing the file to the callback; otherwise the press starts recording.
            if (recording) {
                dismiss()
                audioRecorder.stopRecord()
                callBack?.onRecordFinish(audioFile)
            } else updateState()
        }
        // Recording stops on its own after three minutes
        findViewById<TimeRunTextView>(R.id.tv_record_time).setOnTimeRunningListener {
            // Uses the same finish steps as the button, but cancels the timer first so the
            // listener stops firing.
            if (it >= 180_000) {
                findViewById<TimeRunTextView>(R.id.tv_record_time).cancle()
                audioRecorder.stopRecord()
                callBack?.onRecordFinish(audioFile)
                dismiss()
            }
        }
    }


    /**
     * Runs on every close, including after a button or timer finish, so the recorder and timer
     * stop however the popup is closed.
     */
    override fun onDismiss() {
        findViewById<TimeRunTextView>(R.id.tv_record_time).cancle()
        audioRecorder.stopRecord()
        super.onDismiss()
    }


    /**
     * With no argument it flips the flag; onCreate passes false to show the idle layout without
     * starting the recorder.
     */
    private fun updateState(recording: Boolean = !this.recording) {
        this.recording = recording

        if (this.recording) {
            // Uses the same source, format, encoder and file as the prepare call in onCreate, with
            // 8000 for both numeric arguments.
            audioRecorder.startRecord(
                MediaRecorder.AudioSource.DEFAULT, MediaRecorder.OutputFormat.DEFAULT, MediaRecorder.AudioEncoder.AAC,
                8000, 8000, audioFile
            )
            findViewById<TimeRunTextView>(R.id.tv_record_time).startTime()
            findViewById<LinearLayout>(R.id.linear_record).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tips).visibility = View.GONE

            findViewById<ImageView>(R.id.btn_record_start).setImageBitmap(Theme.instance().icon(R.drawable.ic_dialog_audio_pause))
        } else {
            findViewById<LinearLayout>(R.id.linear_record).visibility = View.GONE
            findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.btn_record_start).setImageBitmap(Theme.instance().icon(R.drawable.ic_dialog_audio_start))
        }
    }

    /**
     * Returns the dialog so the call can be chained; a later call replaces the earlier callback.
     */
    fun setCallBack(callBack: OnCallBack) = apply { this.callBack = callBack }

    override fun getImplLayoutId(): Int = R.layout.dialog_audio_record
}
