/*
 * Sends favourite toggles and question requests through whichever host (activity, unit fragment or
 * fragment) the helper was built with, and keeps JSON records in Pdu.dp under string keys. collect
 * and toExercise pick the first non-null host in a fixed order. A question response then goes
 * through openDoExercise, which builds the page data and opens DoExercisesActivity. The three
 * add...Queue methods each read a stored JSON object, create it if absent, change it, and write it
 * back under the same key.
 */
package cn.net.lorbezo.shuati.vip.utils

import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.base.BaseFragment
import cn.net.lorbezo.shuati.vip.model.ProductBean
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnitFragment
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.AnalysisPageBuildHelper
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.ExercisePageBuildHelper
import cn.net.lorbezo.shuati.vip.units.do_exercises.page.DoExercisesActivity

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.baidu.location.BDLocation

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.schedulers.Schedulers

class ApiHelper {
    /**
     * Each constructor that takes an argument sets exactly one of these three fields. The
     * no-argument constructor leaves all three null, so collect and toExercise then send nothing.
     */
    private var fragment: BaseFragment? = null
    private var unitFragment: BaseUnitFragment? = null
    private var activity: BaseActivity? = null

    companion object {
        private lateinit var instance: ApiHelper
        /**
         * Each getInstance call builds a new helper and replaces the stored one, so the returned
         * object is always bound to the host just passed in.
         */
        fun getInstance(activity: BaseActivity): ApiHelper {
            this.instance = ApiHelper(activity)
            return this.instance
        }

        fun getInstance(fragment: BaseUnitFragment): ApiHelper {
            this.instance = ApiHelper(fragment)
            return this.instance
        }

        fun getInstance(fragment: BaseFragment): ApiHelper {
            this.instance = ApiHelper(fragment)
            return this.instance
        }
    }

    constructor()

    constructor(activity: BaseActivity) {
        this.activity = activity
    }

    constructor(unitFragment: BaseUnitFragment) {
        this.unitFragment = unitFragment
    }

    constructor(fragment: BaseFragment) {
        this.fragment = fragment
    }

    fun collect(product: ProductBean, apiResult: ApiResult) {
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["item_no"] = product.no
        params["type"] = product.type
        // The action is the opposite of the current state: a product with isCollect true sends
        // "del", otherwise "add".
        params["action"] = if (product.isCollect) "del" else "add"
        // When more than one host is set, activity wins, then unitFragment, then fragment.
        when {
            this.activity != null -> {
                activity?.doApi("favorite/submit", JSON.toJSONString(params), apiResult)
            }
            this.unitFragment != null -> {
                unitFragment?.doApi("favorite/submit", JSON.toJSONString(params), apiResult)
            }
            this.fragment != null -> {
                fragment?.doApi("favorite/submit", JSON.toJSONString(params), apiResult)
            }
        }
    }

    fun toExercise(routeHelper: RouteHelper, map: Map<String, Any?>) {
        return this.toExercise(routeHelper, map, false)
    }

    fun toExercise(routeHelper: RouteHelper, map: Map<String, Any?>, back: Boolean) {
        val params: MutableMap<String, Any?> = LinkedHashMap()
        // The request body is a copy with title and surplus_time removed. The untouched map still
        // goes to openDoExercise, so the page builder sees those keys.
        params.putAll(map)
        params.remove("title")
        params.remove("surplus_time")
        when {
            this.activity != null -> {
                activity?.doApi("do_exercises/getQuestion", JSON.toJSONString(params), ApiResult {
                    openDoExercise(routeHelper, it, map)
                })
            }
            this.unitFragment != null -> {
                unitFragment?.doApi("do_exercises/getQuestion", JSON.toJSONString(params), ApiResult {
                    openDoExercise(routeHelper, it, map)
                })
            }
            this.fragment != null -> {
                fragment?.doApi("do_exercises/getQuestion", JSON.toJSONString(params), ApiResult {
                    openDoExercise(routeHelper, it, map)
                })
            }
        }

        // The timer is not tied to the request, so backward can run before the question response
        // arrives. It is posted to the UI thread only through activity.
        if (back) {
            Observable.timer(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).subscribe {
                activity?.runOnUiThread { routeHelper.backward() }
            }
        }
    }

    private fun openDoExercise(routeHelper: RouteHelper, it: String, map: Map<String, Any?>) {
        // A missing or empty "rt.d.data" value shows an alert and opens nothing.
        if (JsonUtil.getJsonData(it, "rt.d.data").isNullOrEmpty()) {
            Alert.open("获取数据失败")
            return
        }
        var data = JsonUtil.getJsonData(it, "rt.d.data")
        data = ExercisePageBuildHelper.instance(map, data).build()
        // This compares with the String "3", so a numeric 3 in the map does not switch to the
        // analysis build.
        if (map["mode"] == "3") {
            data = AnalysisPageBuildHelper.analysis(data).buildAll()
        }
        DoExercisesActivity.open(routeHelper, data)
    }

    fun addHistoryQueue(product: ProductBean) {
        var js = JsonUtil.toJSONObject(Pdu.dp.get("s.all.view_history"))

        // With no stored record, this starts one with action submit_product_view and an empty data
        // array, which every later call appends to.
        if (js == null) {
            js = JSONObject()
            js["action"] = "submit_product_view"
            js["data"] = JSONArray()
        }

        var data = JSONObject()
        data["type"] = product.type
        data["no"] = product.no
        // The time is in whole seconds, so for example 12345 ms becomes 12.
        data["addtime"] = System.currentTimeMillis() / 1000
        js.getJSONArray("data").add(data)

        Pdu.dp["s.all.view_history"] = js
    }

    fun addLocationQueue(location: BDLocation) {
        // The key comes from newSubmitQueue("all"). An existing object there is reused, but these
        // fields are overwritten on each call, so only the latest location remains.
        val queue = Pdu.dp.newSubmitQueue("all")
        var js = JsonUtil.toJSONObject(Pdu.dp.get(queue))

        val map: MutableMap<String, Any> = HashMap()
        map["country"] = location.country
        map["province"] = location.province
        map["city"] = location.city
        map["district"] = location.district
        map["street"] = location.street

        if (js == null) {
            js = JSONObject()
        }

        js["action"] = "submit_location"
        js["longitude"] = location.longitude
        js["latitude"] = location.latitude
        // The address parts are stored as a JSON string inside the object, not as a nested object.
        js["location"] = JSONObject(map).toJSONString()
        Pdu.dp[queue] = js
    }

    fun addProductMixedQueue(productNo: String, endTime: String) {
        // Each product number gets its own key; for example, product "A1" maps to
        // "s.all.mixed_A1".
        val queue = "s.all.mixed_${productNo}"
        var js = JsonUtil.toJSONObject(Pdu.dp.get(queue))

        if (js == null) {
            js = JSONObject()
            js["action"] = "submit_mixed"
            js["data"] = JSONObject()
        }

        var data = JSONObject()
        data["no"] = productNo
        data["endtime"] = endTime
        // This replaces the whole data object, so only the latest endTime for that product is
        // kept.
        js["data"] = data
        Pdu.dp[queue] = js
    }
}
