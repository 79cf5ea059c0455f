/*
 * Responds to a tap on a clock-in type item by opening the matching source. Photo opens a
 * multi-select image gallery, video opens a single-choice video gallery, and audio opens the
 * recording dialog once RECORD_AUDIO is granted. Picker results return to the activity under
 * request codes 1 for photos and 2 for video. After any tap, it binds fresh handlers for single
 * images, the video preview and the video and audio remove buttons. Each handler gets this
 * listener, through which it reaches the activity.
 */
package cn.net.lorbezo.shuati.vip.units.task.page

import android.Manifest
import android.widget.ImageView
import android.widget.RelativeLayout
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.units.task.model.ClockInType
import cn.net.lorbezo.shuati.vip.utils.GlideEngine
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import pub.devrel.easypermissions.EasyPermissions

internal class ClockInTypeClickListener(internal val activity: ClockInActivity) : RecyclerArrayAdapter.OnItemClickListener {

    override fun onItemClick(position: Int) {
        // The item's key picks the branch. Any other key opens nothing but still reaches the
        // listener binding below.
        val clockInType = (activity.clockTypeAdapter.getItem(position) as ClockInType).key
        when (clockInType) {
            "photo" -> {
                // 进入相册
                activity.imageGridAdapter.clear()
                // The grid is cleared before surplus is read, so a new photo pick replaces the
                // earlier images instead of adding to them.
                PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofImage()) // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
                    .selectionMode(PictureConfig.MULTIPLE) // 单选 or 多选
                    .maxSelectNum(activity.imageGridAdapter.surplus)
                    .isGif(false)
                    .isCompress(true)
                    .forResult(1)
            }
            "video" -> {
                // 进入相册
                PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofVideo()) // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
                    .selectionMode(PictureConfig.SINGLE) // 单选 or 多选
                    .isSingleDirectReturn(true) // 选择模式为 PictureConfig.SINGLE 时，为true就会在选择图片后，自动关闭开启的相册界面
                    .videoMaxSecond(180) // 最多只能拍3分钟的视频
                    .isCompress(true)
                    .forResult(2)
            }
            "audio" -> {
                // When the permission is already held, the dialog opens at once. Otherwise this
                // tap only sends the request, with code 1, and opens nothing.
                if (EasyPermissions.hasPermissions(activity, Manifest.permission.RECORD_AUDIO)) {
                    activity.openRecordAudioDialog()
                } else {
                    EasyPermissions.requestPermissions(
                        activity,
                        "语音打卡需要获取录音权限，请允许程序获得相应权限",
                        1,
                        Manifest.permission.RECORD_AUDIO
                    )
                }
            }
        }

        // 操作单张
        activity.imageGridAdapter.setOnHandleListener(ImageGridHandleListener(this))

        // 操作视频
        activity.findViewById<RelativeLayout>(R.id.relative_video).setOnClickListener(VideoClickListener(this))
        // These bindings run on every tap whatever the key, so each tap replaces the earlier
        // handler instances with new ones.
        activity.findViewById<ImageView>(R.id.btn_video_remove).setOnClickListener(VideoRemoveClickListener(this))

        // 操作语音
        activity.findViewById<ImageView>(R.id.btn_audio_remove).setOnClickListener(AudioRemoveClickListener(this))
    }
}
