/*
 * Asks the server which of the product's coupons the user can still claim. The claimable coupons
 * are shown in a CouponDialog, or an alert is shown when there are none.
 */
package cn.net.lorbezo.shuati.vip.units.course.page

import android.view.View
import cn.net.lorbezo.shuati.vip.model.CouponBean
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.widget.dialog.CouponDialog
import com.alibaba.fastjson.JSON
import com.lxj.xpopup.XPopup

internal class CourseCouponClickListener(val courseActivity: CourseActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        // 查询可用优惠券
        val paras: MutableMap<String, Any> = LinkedHashMap()
        // The product's own coupons value is sent unchanged as the query.
        paras["coupons"] = courseActivity.viewModel.product.coupons
        courseActivity.doApi("coupon/canGetCoupon", JSON.toJSONString(paras), object : ApiResult {
            override fun onSuccess(s: String?) {
                // The claimable coupons are read from the rt.d.data path of the response.
                val couponJsonString = JsonUtil.getJsonData(s, "rt.d.data")
                val couponList = JsonUtil.toJSONArray(couponJsonString, CouponBean::class.java)
                // A null list and an empty list are handled the same way, both showing the alert.
                if (couponList != null && couponList.isNotEmpty()) {
                    // The dialog gets the product number together with the list.
                    val coupon = CouponDialog(courseActivity, courseActivity.viewModel.productNo, couponList)
                    XPopup.Builder(courseActivity).asCustom(coupon).show()
                } else {
                    Alert.open("无可领取优惠券")
                }
            }
        })
    }
}
