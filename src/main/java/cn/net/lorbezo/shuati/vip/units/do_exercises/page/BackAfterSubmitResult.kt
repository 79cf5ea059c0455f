/*
 * ApiResult for a submit call that, on success, navigates back from the owner's exercise activity
 * through its route helper.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.page

import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult

/**
 * 返回提示框提交成功后回退页面
 */
internal class BackAfterSubmitResult(private val owner: SubmitBeforeBackListener) : ApiResult {
    override fun onSuccess(s: String?) {
        owner.doExercisesActivity.routeHelper.backward()
    }
}
