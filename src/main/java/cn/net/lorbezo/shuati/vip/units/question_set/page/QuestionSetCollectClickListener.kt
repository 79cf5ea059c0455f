/*
 * Sends the product to ApiHelper.collect and, once the request succeeds, sets the collect button
 * image from viewModel.collectBitmap.
 */
package cn.net.lorbezo.shuati.vip.units.question_set.page

import android.view.View
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.utils.ApiHelper

/** 收藏 */
class QuestionSetCollectClickListener(private val page: QuestionSetActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Only onSuccess is overridden here, so the icon changes only after a successful request.
        ApiHelper.getInstance(page.activity).collect(page.viewModel.product, object : ApiResult {
            override fun onSuccess(result: String?) {
                // 设置图标状态
                page.buttonCollect.setImageBitmap(page.viewModel.collectBitmap)
            }
        })
    }
}
