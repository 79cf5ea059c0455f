/*
 * Asks the server which of the product's coupons can be claimed. It then shows them in a coupon
 * dialog, or shows an alert when none are available.
 */
package cn.net.lorbezo.shuati.vip.units.question_set.page

import android.view.View
import cn.net.lorbezo.shuati.vip.model.CouponBean
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.widget.dialog.CouponDialog

import com.alibaba.fastjson.JSON
import com.lxj.xpopup.XPopup

/** 优惠券 */
class QuestionSetCouponClickListener(private val page: QuestionSetActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        val product: MutableMap<String, Any> = LinkedHashMap()
        product["coupons"] = page.viewModel.product.coupons
        page.doApi("coupon/canGetCoupon", JSON.toJSONString(product), object : ApiResult {
            // 领取优惠券
            override fun onSuccess(result: String?) {
                // The claimable list is read from rt.d.data and parsed into CouponBean items.
                val coupons = JsonUtil.toJSONArray(JsonUtil.getJsonData(result, "rt.d.data"), CouponBean::class.java)
                // Null and empty lists are handled alike, showing the alert instead of an empty
                // dialog.
                if (coupons == null || coupons.isEmpty()) {
                    Alert.open("无可领取优惠券")
                } else {
                    // The dialog gets productNo along with the claimable coupons.
                    XPopup.Builder(page).asCustom(CouponDialog(page, page.viewModel.productNo, coupons)).show()
                }
            }
        })
    }
}
