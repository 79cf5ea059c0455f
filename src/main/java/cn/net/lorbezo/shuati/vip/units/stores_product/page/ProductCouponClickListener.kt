/*
 * Handles a tap on the product page's coupon control. It posts the product's coupon list to the
 * "coupon/canGetCoupon" endpoint through the activity's doApi, reads the "rt.d.data" path of the
 * reply as a list of CouponBean, and then either shows an alert or opens a CouponDialog in an
 * XPopup bound to the activity and its product number.
 */
package cn.net.lorbezo.shuati.vip.units.stores_product.page

import android.view.View

import cn.net.lorbezo.shuati.vip.model.CouponBean
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.widget.dialog.CouponDialog

import com.alibaba.fastjson.JSON
import com.lxj.xpopup.XPopup

import java.util.LinkedHashMap

internal class ProductCouponClickListener(private val activity: ProductActivity) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // The request body has the single key "coupons", holding the coupons of the product
        // currently loaded in the activity's view model.
        val map: MutableMap<String, Any> = LinkedHashMap()
        val coupons = activity.viewModel.product.coupons
        map["coupons"] = coupons
        activity.doApi(
                "coupon/canGetCoupon",
                JSON.toJSONString(map),
                object : ApiResult {
                    override fun onSuccess(s: String) {
                        val data = JsonUtil.getJsonData(s, "rt.d.data")
                        val coupons = JsonUtil.toJSONArray(data, CouponBean::class.java)
                        // A missing or unparsable data node and an empty list both end here, so
                        // the user sees the same "nothing to claim" alert either way.
                        if (coupons == null || coupons.isEmpty()) {
                            Alert.open("无可领取优惠券")
                        } else {
                            // Only the coupons returned by the server are shown, not the ones that
                            // were sent.
                            XPopup.Builder(activity)
                                .asCustom(
                                        CouponDialog(
                                                activity,
                                                activity.viewModel.productNo,
                                                coupons
                                        )
                                )
                                .show()
                        }
                    }
                }
        )
    }
}
