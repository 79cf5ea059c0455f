/*
 * Runs the screen for submitting a clock-in entry with images, a video or recorded audio attached.
 * In onActivityResult, picked media become files, preferring the compressed path, and CosxmlHelper
 * uploads them. On a successful image upload the grid shows the result and the video and audio
 * views are cleared. On a successful video upload the video view shows and the images and audio
 * are cleared. The video and audio views keep their upload string in the view tag, reset to ""
 * when cleared, while image strings live in imageGridAdapter. The type and save click listeners
 * receive this activity and use its internal members; recording opens only after EasyPermissions
 * reports the permissions granted.
 */
package cn.net.lorbezo.shuati.vip.units.task.page

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.SeekBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.task.Task
import cn.net.lorbezo.shuati.vip.units.task.adapter.ClockinTypeAdapter
import cn.net.lorbezo.shuati.vip.units.task.adapter.ImageGridAdapter
import cn.net.lorbezo.shuati.vip.units.task.dialog.AudioRecordDialog
import cn.net.lorbezo.shuati.vip.units.task.viewmodel.TaskClockViewModel
import cn.net.lorbezo.shuati.vip.utils.CosxmlHelper
import cn.net.lorbezo.shuati.vip.utils.ImageLoad
import cn.net.lorbezo.shuati.vip.utils.StringUtils
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils
import cn.net.lorbezo.shuati.vip.widget.GridViewForScrollView
import cn.net.lorbezo.shuati.vip.widget.player.AudioPlayerHelper
import cn.net.lorbezo.shuati.vip.widget.player.MediaPlayerHelper

import com.allen.library.SuperButton
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.lxj.xpopup.XPopup
import com.lzx.starrysky.StarrySky
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

import java.io.File

import pub.devrel.easypermissions.EasyPermissions

class ClockInActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * Created on first use by ClockInViewModelInitializer; onConstructUnitData is where load() is
     * first called.
     */
    private val viewModel: TaskClockViewModel by lazy(ClockInViewModelInitializer)
    internal lateinit var clockTypeAdapter: ClockinTypeAdapter

    private val activityTitle: String? by lazy { intent.getStringExtra("title") }
    internal val id: String? by lazy { intent.getStringExtra("id") }
    /**
     * The "time" extra formatted as yyyy-MM-dd; a missing extra is formatted from the default 0.
     */
    internal val time: String by lazy {
        StringUtils.conversionTime(
            intent.getLongExtra("time", 0),
            "yyyy-MM-dd"
        )
    }
    /**
     * Built on first use with the gridView found at that moment, so it must not be touched before
     * the content view exists.
     */
    internal val imageGridAdapter: ImageGridAdapter by lazy {
        ImageGridAdapter(
            context, findViewById(R.id.gridView), 6
        )
    }

    override fun unitInstance(): BaseUnit = Task()

    override fun bindLayout(): Int {
        return R.layout.activity_clock_in
    }

    /**
     * Must run before initView, which sets this adapter on the RecyclerView, and before
     * onConstructUnitData adds its listener; a lateinit read before this throws.
     */
    override fun initData(savedInstanceState: Bundle?) {
        clockTypeAdapter = ClockinTypeAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<SeekBar>(R.id.seekBar_audio).run {
            // The cast requires the progress drawable to be a LayerDrawable with at least three
            // layers; layers 0, 1 and 2 are tinted separately below.
            var drawable = progressDrawable as LayerDrawable
            drawable.getDrawable(0).setColorFilter(
                Color.parseColor("#50000000"), PorterDuff.Mode.SRC)
                drawable.getDrawable(1).setColorFilter(
                    ThemeShapeUtils.getTranColor(R.color.primary, 0.25f),PorterDuff.Mode.SRC)
            drawable.getDrawable(2)
                .setColorFilter(Theme.instance().color(R.color.primary), PorterDuff.Mode.SRC)
            findViewById<SeekBar>(R.id.seekBar_audio).thumb.setColorFilter(
                Theme.instance().color(R.color.common333), PorterDuff.Mode.SRC)
            findViewById<SeekBar>(R.id.seekBar_audio).invalidate()
        }
        // The button colours come from the theme: primary when idle, primaryDark when pressed.
        findViewById<SuperButton>(R.id.btn_clock_in)
            .setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
            .setShapeUseSelector(true).setUseShape()
        findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(this@ClockInActivity.context, RecyclerView.HORIZONTAL, false)
            adapter = clockTypeAdapter
        }
        findViewById<GridViewForScrollView>(R.id.gridView).run {
            adapter = imageGridAdapter
        }
        // An empty tag means no video is attached; clearVideo restores this same value.
        findViewById<RelativeLayout>(R.id.relative_video).run {
            setTag("")
        }
        // An empty tag means no audio is attached; clearAudio restores this same value.
        findViewById<FrameLayout>(R.id.frame_audio).run {
            setTag("")
        }
    }

    /**
     * Loads data, sets the title from the "title" extra, then wires the type and save listeners,
     * which both receive this activity.
     */
    override fun onConstructUnitData(fromServer: Boolean, data: String?) {
        viewModel.load()
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = activityTitle
        clockTypeAdapter.setOnItemClickListener(ClockInTypeClickListener(this))
        findViewById<SuperButton>(R.id.btn_clock_in).setOnClickListener(
            ClockInSaveClickListener(this)
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick is ignored, so views and uploads stay as they were.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // Request code 1 carries images, and 2 below carries a video.
                1 -> {//图片
                    var localMediaList: List<LocalMedia?>? =
                        PictureSelector.obtainMultipleResult(data)
                    //存放上传图片
                    var list = ArrayList<File>()
                    // Each item uses compressPath when it is non-empty and otherwise its real
                    // path; e.g. compressPath "" falls back to getRealPath().
                    for (localMedia in localMediaList!!) {
                        if ((localMedia!!.compressPath == null) || (localMedia!!.compressPath!!.isEmpty())) {
                            list.add(File(localMedia!!.getRealPath()))
                        } else {
                            list.add(File(localMedia!!.compressPath))
                        }
                    }
                    // The upload strings are appended to the grid rather than replacing it, and
                    // only then are the video and audio cleared.
                    CosxmlHelper.newInstance(this).upload(list, object : CosxmlHelper.OnCallBack {
                        override fun onSuccess(lists: List<String>?) {
                            imageGridAdapter.addAllToString(lists)
                            //显示图片布局
                            findViewById<GridViewForScrollView>(R.id.gridView).run {
                                visibility = View.VISIBLE
                            }
                            clearVideo()
                            clearAudio()
                        }

                        override fun onError(msg: Exception?) {
                        }
                    })
                }
                // Same path choice as the image branch; the first file is shown as the cover
                // before the upload finishes.
                2 -> {//视频
                    var localMediaList: List<LocalMedia?>? =
                        PictureSelector.obtainMultipleResult(data)
                    //存放上传视频
                    var list = ArrayList<File>()
                    for (localMedia in localMediaList!!) {
                        if ((localMedia!!.compressPath == null) || (localMedia!!.compressPath!!.isEmpty())) {
                            list.add(File(localMedia!!.getRealPath()))
                        } else {
                            list.add(File(localMedia!!.compressPath))
                        }
                    }
                    //预览视频封面
                    ImageLoad.load(
                        context,
                        findViewById(R.id.iv_video_cover),
                        list[0]
                    )
                    //CosxmlHelper 返回集合
                    CosxmlHelper.newInstance(this).upload(list, object : CosxmlHelper.OnCallBack {
                        override fun onSuccess(lists: List<String>?) {
                            findViewById<RelativeLayout>(R.id.relative_video).run {
                                visibility = View.VISIBLE
                                // Only the first returned string is kept in the tag.
                                setTag(lists!![0])
                            }
                            clearImage()
                            clearAudio()
                        }

                        override fun onError(msg: Exception?) {
                        }
                    })
                }
            }
        }
    }

    /**
     * Hides the grid and empties the adapter, so later image uploads start from an empty list.
     */
    internal fun clearImage() {
        findViewById<GridViewForScrollView>(R.id.gridView).run {
            visibility = View.GONE
        }
        imageGridAdapter.clear()
    }

    internal fun clearVideo() {
        findViewById<RelativeLayout>(R.id.relative_video).run {
            visibility = View.GONE
            setTag("")
        }
    }

    /**
     * Besides hiding the view and clearing the tag, this stops StarrySky playback and removes the
     * song info with id "1".
     */
    internal fun clearAudio() {
        findViewById<FrameLayout>(R.id.frame_audio).run {
            visibility = View.GONE
            setTag("")
        }
        StarrySky.with().stopMusic()
        StarrySky.with().removeSongInfo("1")
    }

    /**
     * Removes the progress update task before teardown; reading audioPlayerHelper here creates it
     * if it was never used.
     */
    override fun onDestroy() {
        audioPlayerHelper.timerTask.removeUpdateProgressTask()
        super.onDestroy()
    }

    /**
     * The dialog opens for any granted request, whatever the requestCode.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        openRecordAudioDialog()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {

    }

    /**
     * Passes the result to EasyPermissions, which calls this activity's onPermissionsGranted or
     * onPermissionsDenied.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * The dialog's finish callback gets this activity so the recording can be applied to its
     * views.
     */
    internal fun openRecordAudioDialog() {
        XPopup.Builder(context)
            .asCustom(
                AudioRecordDialog(context).setCallBack(AudioRecordFinishCallback(this))
            ).show()
    }

    override fun reload(options: String?) {
    }

    /**
     * Binds the audio seek bar, play button and the elapsed and total time labels on first use.
     */
    private val player: MediaPlayerHelper by lazy {
        MediaPlayerHelper(
            findViewById(R.id.seekBar_audio),
            findViewById(R.id.btn_audio_play),
            findViewById(R.id.tv_audio_play_time),
            findViewById(R.id.tv_audio_total_time)
        )
    }

    internal val audioPlayerHelper: AudioPlayerHelper by lazy { AudioPlayerHelper() }


}
