/*
 * Shows one order's details. The order id comes from the unit parameter, is sent to the
 * user_order/detail endpoint, and the returned bean fills the status, address, logistics, number,
 * time, amount and product list. BaseActivity's hooks set the order of steps: initData creates the
 * view model, id and adapter before initView attaches the adapter to the list, and
 * onConstructUnitData then loads the view model and starts the request. loadService switches
 * between the loading, timeout and success screens, and reload repeats the same request.
 */
package cn.net.lorbezo.shuati.vip.units.user_order.page

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.ApiErrorResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert
import cn.net.lorbezo.shuati.vip.units.user_order.User_order
import cn.net.lorbezo.shuati.vip.units.user_order.adapter.OrderDetailsProductItemAdapter
import cn.net.lorbezo.shuati.vip.units.user_order.model.OrderDetailsBean
import cn.net.lorbezo.shuati.vip.units.user_order.viewmodel.OrderDetailsViewModel
import cn.net.lorbezo.shuati.vip.utils.DataStructureHelper
import cn.net.lorbezo.shuati.vip.utils.HUtil
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.utils.KeyboardUtil
import cn.net.lorbezo.shuati.vip.utils.StatusBarHelper
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.widget.loadsir.LoadingCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.TimeoutCallback

import com.alibaba.fastjson.JSON
import com.allen.library.SuperButton
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class OrderDetailsActivity : BaseActivity() {

    /**
     * Created in initData. It must exist before onConstructUnitData calls load and before the
     * success callback reads its explanation label and content.
     */
    private lateinit var viewmodel: OrderDetailsViewModel
    /**
     * Filled only by the success callback, which clears it before adding the order's products, so
     * a reload replaces the list instead of appending to it.
     */
    lateinit var adapter: OrderDetailsProductItemAdapter

    /**
     * Read from the "id" key of the unit parameter JSON and sent as the only field of every detail
     * request, including reloads.
     */
    private lateinit var orderId: String

    override fun bindLayout(): Int {
        return R.layout.activity_order_details
    }

    override fun unitInstance(): BaseUnit {
        return User_order()
    }

    override fun initData(bundle: Bundle?) {

        viewmodel = OrderDetailsViewModel()
        orderId = JsonUtil.getJsonData(this.baseUnit.param, "id")

        adapter = OrderDetailsProductItemAdapter(this.context)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {

        // Opaque white while loading; the success callback later makes it fully transparent once
        // the data is shown.
        findViewById<SmartRefreshLayout>(R.id.loading_target).setBackgroundColor(ContextCompat.getColor(context, R.color.white))

        StatusBarHelper.setStatusBar(this, -101)
        StatusBarHelper.setStatusBarViewHeight(findViewById(R.id.view_status_bar))

        findViewById<RecyclerView>(R.id.recycler_product).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recycler_product).adapter = this.adapter
        findViewById<ImageView>(R.id.btn_back).setOnClickListener { this.routeHelper.backward() }

        // mutate gives this view its own drawable state, so tinting it white does not change other
        // places that use the same image resource.
        var d = findViewById<ImageView>(R.id.btn_back).drawable.mutate()
        d = DrawableCompat.wrap(d)
        //对需要着色的drawable对象进行着色
        DrawableCompat.setTint(d, ContextCompat.getColor(this, android.R.color.white))
        findViewById<ImageView>(R.id.btn_back).setImageDrawable(d)

        findViewById<ImageView>(R.id.iv_address_ico).setImageBitmap(Theme.instance().icon(R.drawable.ic_location_19x24))
        findViewById<ImageView>(R.id.iv_order_logistics).setImageBitmap(Theme.instance().icon(R.drawable.ic_order_logistics))

        findViewById<TextView>(R.id.tv_order_amount).setTextColor(Theme.instance().color(R.color.secondary))
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {

        // load is called before the request is started; the success callback later reads ex_lable
        // and exContent from the view model.
        viewmodel.load()

        loadDataFormApi()
    }

    private fun loadDataFormApi(): Unit {
        // The loading screen stays until onSuccess calls showSuccess or onError switches to the
        // timeout screen; if loadService is null, none of these screens change.
        loadService?.showCallback(LoadingCallback::class.java)

        // The request body is a JSON object with the single key id, serialized by fastjson.
        val map = hashMapOf<String, String>()
        map["id"] = this.orderId
        this.doApi("user_order/detail", JSON.toJSONString(map), object : ApiErrorResult {

            override fun onSuccess(result: String) {
                Log.d("dev42", result)

                // The order sits at rt.d.data inside the response, and that fragment is parsed
                // into OrderDetailsBean.
                val bean = JSON.parseObject(
                        JsonUtil.getJsonData(JSON.parseObject(result), "rt.d.data"),
                        OrderDetailsBean::class.java)

                findViewById<TextView>(R.id.tv_order_status).text = bean.status_name
                findViewById<ImageView>(R.id.iv_order_status).visibility = View.VISIBLE
                // Statuses 1 and 2 get their own icons; any other value, for example 0, falls back
                // to the third icon.
                when (bean.status) {
                    1//已完成
                    -> findViewById<ImageView>(R.id.iv_order_status).setImageBitmap(Theme.instance().icon(R.drawable.ic_order_s_ywc))
                    2//已发货
                    -> findViewById<ImageView>(R.id.iv_order_status).setImageBitmap(Theme.instance().icon(R.drawable.ic_order_s_yfh))
                    else -> findViewById<ImageView>(R.id.iv_order_status).setImageBitmap(Theme.instance().icon(R.drawable.ic_order_s_dfh))
                }

                // The outer block is hidden only when both address and logistics are missing; when
                // just one is present, the inner section of the other is hidden below.
                findViewById<LinearLayout>(R.id.linear_logistics).visibility = if ((bean.address == null && bean.logistics == null)) View.GONE else View.VISIBLE

                if (bean.address == null) {
                    findViewById<LinearLayout>(R.id.linear_address).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.linear_address).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_address_user).text = bean.address.consignee
                    findViewById<TextView>(R.id.tv_address_mobile).text = bean.address.mobile

                    findViewById<TextView>(R.id.tv_address_area).text = bean.address.text
                }

                // The divider between the address and logistics sections shows only when logistics
                // data is present.
                if (bean.logistics == null) {
                    findViewById<View>(R.id.line_address).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.linear_log).visibility = View.GONE
                } else {
                    findViewById<View>(R.id.line_address).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.linear_log).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_logistics_company).text = bean.logistics.logistics
                    findViewById<TextView>(R.id.tv_logistics_no).text = bean.logistics.logistics_order

                    // Copies the number as it is currently displayed in tv_logistics_no, not the
                    // bean field, and then opens an alert with a fixed message.
                    findViewById<SuperButton>(R.id.btn_copy_no).setOnClickListener {
                        KeyboardUtil.clip(context, HUtil.ValueOf(findViewById<TextView>(R.id.tv_logistics_no)))
                        Alert.open("订单号已复制到粘贴板")
                    }
                }

                findViewById<TextView>(R.id.tv_order_no).text = bean.no
                findViewById<TextView>(R.id.tv_order_time).text = bean.created
                // The amount goes through DataStructureHelper's price formatting instead of being
                // shown raw.
                findViewById<TextView>(R.id.tv_order_amount).text = DataStructureHelper.getInstance(context).buildStoresPrice(bean.amount)
                findViewById<TextView>(R.id.tv_explan_label).text = viewmodel.ex_lable
                findViewById<TextView>(R.id.tv_explan).text = viewmodel.exContent

                adapter.clear()
                adapter.addAll(bean.products)

                loadService?.showSuccess()

                // #00000000 is fully transparent ARGB, which drops the white background set in
                // initView.
                findViewById<SmartRefreshLayout>(R.id.loading_target).setBackgroundColor(Color.parseColor("#00000000"))

            }

            override fun onError(error: String) {
                // Any API error shows the timeout screen; reload then runs the same request again.
                loadService?.showCallback(TimeoutCallback::class.java)
            }

        })
    }

    /**
     * Ignores options and repeats the request with the orderId stored in initData.
     */
    override fun reload(options: String) {
        loadDataFormApi()
    }

    /**
     * Returns the same SmartRefreshLayout whose background initView and onSuccess change, as the
     * view for the loading, timeout and success states.
     */
    override fun loadingTarget(): View {
        return findViewById<SmartRefreshLayout>(R.id.loading_target)
    }

}
