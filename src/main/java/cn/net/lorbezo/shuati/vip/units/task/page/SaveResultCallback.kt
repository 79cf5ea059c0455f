/*
 * On a successful save, sets the activity's result to RESULT_OK and then finishes the activity.
 */
package cn.net.lorbezo.shuati.vip.units.task.page

import android.app.Activity
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult

internal class SaveResultCallback(private val outer: ClockInSaveClickListener) : ApiResult {
    override fun onSuccess(apiResult: String) {
        outer.activity.setResult(Activity.RESULT_OK)
        outer.activity.finish()
    }

}
