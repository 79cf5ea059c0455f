/*
 * Handles the pay button of TransactionActivity in one of two ways, chosen by
 * viewModel.needTripPay. When that is true, a request with the bill amount, the checked payment
 * method and the "OAP" payment type goes through PayingHelper. Its listener reports success to
 * paySuccess and navigates back on error. Otherwise the order is posted to the
 * "user_transaction/buy" API, and the "rt.d.data" node of the reply goes to paySuccess. Both paths
 * add coupons, products from the unit param, an optional address and optional extras.
 */
package cn.net.lorbezo.shuati.vip.units.user_transaction.page

import android.view.View

import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert
import cn.net.lorbezo.shuati.vip.units.user_transaction.viewmodel.PayingHelper
import cn.net.lorbezo.shuati.vip.utils.JsonUtil

import com.alibaba.fastjson.JSON

class SubmitPayClickListener(private val activity: TransactionActivity) : View.OnClickListener {
    override fun onClick(view: View?) {

        // 需要多渠道支付
        if(activity.viewModel.needTripPay){
            val map = mutableMapOf<String, Any>();
            map.put("reason", "transaction")
            map.put("coupons", activity.buildCouponParam())
            val amount = activity.viewModel.transation.payment_bill.amount
            map.put("amount",amount)// 实际支付费用
            // When the view model carries an address, a chosen addressInfo is required, and the
            // click stops with an alert if there is none. The address is serialized and reparsed
            // so it travels as a nested JSON object.
            if (activity.viewModel.address != null) {
                if(activity.viewModel.addressInfo == null){
                    Alert.open("请选择收货地址")
                    return
                }
                val addressJson =  JsonUtil.toJSONObject(JSON.toJSONString(activity.viewModel.addressInfo))
                map.put("address_data",addressJson)
            }
            // The "!!" throws if the unit param has no "products" key.
            val products = JSON.parseObject(activity.baseUnit.param).get("products")!!
            map.put("products", products)
            map.put("paymenttype", "OAP")
            val paymentmethod = activity.paymentAdapter.check().type
            map.put("paymentmethod", paymentmethod)
            val extras = JsonUtil.toJSONObject(JsonUtil.getJsonData(activity.baseUnit.param, "extras"))
            // Extras are sent only when present and non-empty; an empty object is left out.
            if(extras != null && extras.isNotEmpty()){
                map.put("extras",extras)
            }
            // 调起所选支付方式
            PayingHelper.getInstance().setPayCompleteListener(object : PayingHelper.OnPayCompleteListener {
                override fun onComplete(isSuccess: Boolean, data: String?) {
                    if(isSuccess){
                        activity.paySuccess(data ?: "")
                        return
                    }
                    Alert.open("支付失败，请重试或联系我们")
                }

                override fun onError(msg: String?) {
                    // 支付报错回退
                    activity.routeHelper.backward()
                }

            }).pay(map)
        } else{
            //直接支付余额
            val map = mutableMapOf<String, Any>();
            // The balance path uses "mode" rather than "reason" and sends no amount or payment
            // fields.
            map.put("mode", "transaction")
            map.put("coupons", activity.buildCouponParam())
            if (activity.viewModel.address != null) {
                if(activity.viewModel.addressInfo == null){
                    Alert.open("请选择收货地址")
                    return
                }
                val addressJson =  JsonUtil.toJSONObject(JSON.toJSONString(activity.viewModel.addressInfo))
                map.put("address_data",addressJson)
            }
            val products = JSON.parseObject(activity.baseUnit.param).get("products")!!
            map.put("products", products)
            val extras = JsonUtil.toJSONObject(JsonUtil.getJsonData(activity.baseUnit.param, "extras"))
            if(extras != null && extras.isNotEmpty()){
                map.put("extras",extras)
            }
            activity.doApi("user_transaction/buy", JSON.toJSONString(map), object : ApiResult {
                override fun onSuccess(result: String) {
                    // A null result from getJsonData goes straight to paySuccess, unlike the
                    // PayingHelper path, which passes "" for null data.
                    activity.paySuccess(JsonUtil.getJsonData(result,"rt.d.data"))
                }
            })
        }
    }
}
