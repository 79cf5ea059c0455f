/*
 * Asks the user to confirm in a dialog before resetting the current exam practice progress. On
 * confirm, it sends progress/resetSchedule through the activity.
 */
package cn.net.lorbezo.shuati.vip.units.progress.page

import android.view.View
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.widget.dialog.HAlertDialog

//重置进度
class ResetProgressClickListener(private val activity: ProgressActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        HAlertDialog.Builder(activity.context)
                .setTitle("温馨提示")
                .setMessage("是否确认重置当前考试练习进度？")
                .setSubmitButton(object : HAlertDialog.OnButtonClickListener {
                    override fun onClick(dialog: HAlertDialog) {
                        activity.doApi("progress/resetSchedule", object : ApiResult {
                            override fun onSuccess(s: String) {
                                // The page is reloaded only from onSuccess, so the screen shows
                                // the reset state just after the server accepts it.
                                activity.loadDataFromApi()
                            }
                        })
                    }
                }).build().show()
    }
}
