/*
 * Sends the current product to ApiHelper.collect and, once that request succeeds, refreshes the
 * collect button.
 */
package cn.net.lorbezo.shuati.vip.units.course.page

import android.view.View
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.utils.ApiHelper

internal class CourseCollectClickListener(val courseActivity: CourseActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        // 收藏处理结果
        ApiHelper.getInstance(courseActivity.activity).collect(courseActivity.viewModel.product, object : ApiResult {
            override fun onSuccess(s: String?) {
                // The image comes from viewModel.collectBitmap. The icon changes only in
                // onSuccess, so it stays as it was when the request does not succeed.
                courseActivity.buttonCollect.setImageBitmap(courseActivity.viewModel.collectBitmap)
            }
        })
    }
}
