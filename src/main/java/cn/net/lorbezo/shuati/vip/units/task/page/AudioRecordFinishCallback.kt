/*
 * Uploads each finished recording by handing the file to CosxmlHelper as a one-item list, and lets
 * UploadResultCallback handle the result.
 */
package cn.net.lorbezo.shuati.vip.units.task.page

import cn.net.lorbezo.shuati.vip.units.task.dialog.AudioRecordDialog
import cn.net.lorbezo.shuati.vip.utils.CosxmlHelper
import java.io.File

class AudioRecordFinishCallback(internal val activity: ClockInActivity) : AudioRecordDialog.OnCallBack {
    override fun onRecordFinish(file: File) {
        CosxmlHelper.newInstance(activity).upload(mutableListOf(file), UploadResultCallback(this))
    }

}
