/*
 * Runs the checkout screen for a purchase. initData creates the payment helper, view models and
 * adapters, and initView styles the views and attaches the adapters. onConstructUnitData loads the
 * unit data into TransactionViewModel and fills in the address, product and bill list, payment
 * methods, explanation and total, or redirects and finishes for tourist users and server commands.
 * The address and coupon pickers report back through onActivityResult. A coupon change rewrites
 * the unit parameters and rebuilds the screen. WeChat pay events make PayingHelper check the
 * result, and paySuccess cleans up the cart, broadcasts the result and moves to a success page.
 */
package cn.net.lorbezo.shuati.vip.units.user_transaction.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.event.PayResultEvent
import cn.net.lorbezo.shuati.vip.event.WechatPayEvent
import cn.net.lorbezo.shuati.vip.model.AddressBean
import cn.net.lorbezo.shuati.vip.model.CouponBean
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert
import cn.net.lorbezo.shuati.vip.units.address.page.AddressListActivity
import cn.net.lorbezo.shuati.vip.units.coupon.page.CouponUseActivity
import cn.net.lorbezo.shuati.vip.units.stores_product.viewmodel.StroesCartViewModel
import cn.net.lorbezo.shuati.vip.units.user_transaction.User_transaction
import cn.net.lorbezo.shuati.vip.units.user_transaction.adapter.PaymentAdapter
import cn.net.lorbezo.shuati.vip.units.user_transaction.adapter.TransationItemAdapter
import cn.net.lorbezo.shuati.vip.units.user_transaction.viewmodel.PayingHelper
import cn.net.lorbezo.shuati.vip.units.user_transaction.viewmodel.TransactionViewModel
import cn.net.lorbezo.shuati.vip.utils.DataStructureHelper
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.utils.theme.Theme

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.allen.library.SuperButton
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TransactionActivity : BaseActivity() {
    /**
     * Coupons chosen in the coupon picker. The list is handed back to the picker as the current
     * selection, and its ids become the "coupons" request parameter.
     */
    var couponChecks: MutableList<CouponBean> = ArrayList()
    override fun bindLayout(): Int {
        return R.layout.activity_transaction
    }

    override fun unitInstance(): BaseUnit {
        return User_transaction()
    }

    lateinit var viewModel: TransactionViewModel
    lateinit var paymentAdapter: PaymentAdapter
    lateinit var transationAdapter: TransationItemAdapter
    lateinit var cartViewModel: StroesCartViewModel

    override fun loadingTarget(): View {
        return findViewById(R.id.refreshLayout)
    }

    override fun reload(options: String?) {}
    /**
     * Fills the lateinit fields. initView attaches paymentAdapter and transationAdapter to the
     * recycler views, so both must exist before it runs.
     */
    override fun initData(bundle: Bundle?) {
        PayingHelper.init(this)
        viewModel = TransactionViewModel(context)
        paymentAdapter = PaymentAdapter(context)
        transationAdapter = TransationItemAdapter(context)
        cartViewModel = StroesCartViewModel(context)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<ImageView>(R.id.iv_address_ico).setImageBitmap(Theme.instance().icon(R.drawable.ic_location_19x24))
        findViewById<TextView>(R.id.tv_amount).setTextColor(Theme.instance().color(R.color.secondary))
        findViewById<TextView>(R.id.tv_pay_amount).setTextColor(Theme.instance().color(R.color.secondary))
        findViewById<SuperButton>(R.id.btn_submit).setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark)).setUseShape()
        findViewById<RecyclerView>(R.id.recycler_payment).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recycler_payment).adapter = paymentAdapter
        findViewById<RecyclerView>(R.id.recycler_product).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recycler_product).adapter = transationAdapter
    }

    /**
     * Can run more than once, because a coupon change calls constructUnitData again. The payload
     * is read from the "rt.d" path of unitData. The tourist check comes before the command check,
     * and each branch returns right after finish so no views are filled for a screen that is
     * closing.
     */
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        cartViewModel.load()
        viewModel.load(JsonUtil.getJsonData(unitData, "rt.d"))
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = viewModel.title
        if (viewModel.isTour) {
            Alert.open("为了您的资金安全，游客用户需要绑定手机号才能购买哦~")
            Pdu.cmd.run(context, "openUnit://binding?from=other")
            finish()
            return
        } else if (!viewModel.cmds.isNullOrEmpty()) {
            Pdu.cmd.run(context, viewModel.cmds)
            finish()
            return
        }
        // A null address hides the whole address row. When address is set but addressInfo is null,
        // only address.text is shown in the user line, as a placeholder, and the area line is
        // hidden.
        if (viewModel.address == null) {
            findViewById<LinearLayout>(R.id.linear_address).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.linear_address).visibility = View.VISIBLE
            if (viewModel.addressInfo == null) {
                findViewById<TextView>(R.id.tv_address_area).visibility = View.GONE
                findViewById<TextView>(R.id.tv_address_user).text = viewModel.address.text
            } else {
                findViewById<TextView>(R.id.tv_address_area).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_address_user).text = viewModel.addressInfo.consignee
                findViewById<TextView>(R.id.tv_address_mobile).text = viewModel.addressInfo.privacyMobile()
                findViewById<TextView>(R.id.tv_address_area).text =
                    viewModel.addressInfo.text + viewModel.addressInfo.address
            }
        }
        if (viewModel.transation == null) {
            findViewById<LinearLayout>(R.id.linear_products).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.linear_products).visibility = View.VISIBLE
            // The list is cleared first so that a rebuild after a coupon change does not add the
            // items twice. Products come first and bills follow, in one adapter.
            transationAdapter.clear()
            transationAdapter.addAll(viewModel.transation.products)
            transationAdapter.addAll(viewModel.transation.bills)
            findViewById<TextView>(R.id.tv_product_label).text = viewModel.transation.products_label
            findViewById<TextView>(R.id.tv_amount).text = DataStructureHelper.getInstance(context).buildStoresPrice(viewModel.transation.payment_bill.amount)
            findViewById<TextView>(R.id.tv_amount_label).text = viewModel.transation.payment_bill.text
            findViewById<TextView>(R.id.tv_product_total).text = viewModel.transation.payment_bill.number
        }
        // The adapter is cleared on both branches, so a rebuild that no longer has payments leaves
        // no stale rows.
        if (viewModel.payments == null) {
            paymentAdapter.clear()
            findViewById<LinearLayout>(R.id.linear_payment).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.linear_payment).visibility = View.VISIBLE
            paymentAdapter.clear()
            paymentAdapter.addAll(viewModel.payments)
        }
        findViewById<TextView>(R.id.tv_explan_label).text = viewModel.explan_label
        findViewById<TextView>(R.id.tv_explan).text = viewModel.getExplanContent()
        // The safe calls give null when there is no transation or no payment_bill, and the pay
        // amount text is then left empty.
        val amount = viewModel.transation?.payment_bill?.amount
        findViewById<TextView>(R.id.tv_pay_amount).text = if (amount == null) "" else DataStructureHelper.getInstance(context)
            .buildStoresPrice(amount)
        findViewById<SuperButton>(R.id.btn_submit).text = viewModel.pay_button_label

        // The comparison is on strings. "0" or "0.00" hides the row, while "12.50" shows it.
        // INVISIBLE keeps the row's space, so the bottom bar does not shift.
        findViewById<LinearLayout>(R.id.linear_pay_amount).visibility = if (amount == null || amount == "0" || amount == "0.00") View.INVISIBLE else View.VISIBLE
        // Request code 0 here matches the address branch in onActivityResult.
        findViewById<LinearLayout>(R.id.linear_address).setOnClickListener {
            AddressListActivity.choose(routeHelper, 0)
        }
        // Request code 1 matches the coupon branch. The current couponChecks are passed so the
        // picker can show what is already selected.
        transationAdapter.setOnCouponUseListener(object : TransationItemAdapter.OnCouponUseListener {
            override fun couponUse() {
                CouponUseActivity.choose(routeHelper, 1, viewModel.coupons, couponChecks)
            }
        })

        findViewById<SuperButton>(R.id.btn_submit).setOnClickListener(SubmitPayClickListener(this))
    }

    /**
     * Only RESULT_OK is handled, so cancelling either picker leaves the current address and
     * coupons unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                0 -> {
                    // Updates only the address texts, without calling constructUnitData again. The
                    // picker must return an AddressBean under "address", or the cast fails.
                    val addressBean = data!!.getSerializableExtra("address") as AddressBean
                    viewModel.addressInfo = addressBean
                    findViewById<TextView>(R.id.tv_address_area).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_address_user).text = viewModel.addressInfo.consignee
                    findViewById<TextView>(R.id.tv_address_mobile).text = viewModel.addressInfo.privacyMobile()
                    findViewById<TextView>(R.id.tv_address_area).text =
                        viewModel.addressInfo.text + viewModel.addressInfo.address
                }
                1 -> {
                    // Replaces the previous selection rather than merging with it.
                    couponChecks.clear()
                    couponChecks.addAll((data!!.getSerializableExtra("coupon") as MutableList<CouponBean>))
                    // The chosen coupon ids are written into baseUnit.param, and constructUnitData
                    // is then called so the screen is rebuilt with the new parameter, which also
                    // refreshes the product and bill list.
                    val jsonObject = JsonUtil.toJSONObject(baseUnit.param)
                    jsonObject["coupons"] = buildCouponParam()
                    baseUnit.param = jsonObject.toJSONString()
                    constructUnitData()
                }
            }
        }
    }

    /**
     * onResume runs every time the screen comes back to the front, so the isRegistered check stops
     * a second registration. Unregistering happens only in onDestroy, so events still arrive while
     * the screen is paused.
     */
    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun doBusiness() {
        super.doBusiness()
    }

    /**
     * Ends the PayingHelper subscription and removes this screen from EventBus when it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        PayingHelper.getInstance().unsubscribe()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Delivered on the main thread. A WeChat pay event carries no result here, so PayingHelper is
     * asked to check the result instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WechatPayEvent) {
        PayingHelper.getInstance().checkPayResult()
    }

    /**
     * Maps each selected coupon to its id, keeping the selection order. If no coupon is chosen, it
     * returns an empty list.
     */
    internal fun buildCouponParam():MutableList<String>{
        val coupons : MutableList<String> = ArrayList()
        for (bean in couponChecks) {
            coupons.add(bean.id)
        }
        return coupons
    }

    /**
     * When the unit was opened with jump "cart", the purchased product numbers are removed from
     * the cart. A fresh StroesCartViewModel is created and loaded before remove2Cart is called.
     */
    internal fun paySuccess(data: String) {
        if (TextUtils.equals(JsonUtil.getJsonData(baseUnit.param,"jump"),"cart")){
            val nos : MutableList<String> = ArrayList()
            //从购物车跳转过来的，需要删除购物车中的商品
            for(productItem in JSON.parseObject(baseUnit.param).getJSONArray("products")){
                nos.add((productItem as JSONObject).getString("no"))
            }
            //删除指定商品
            cartViewModel = StroesCartViewModel(context)
            cartViewModel.load()
            cartViewModel.remove2Cart(nos)
        }

        // Posted as a sticky event, so subscribers that register later still receive the success
        // result.
        EventBus.getDefault().postSticky(PayResultEvent(true))
        // The "mixed" case passes the first product's "no", the extras.mixed_key parameter and the
        // case people and end time to the progress page. Every other case_type goes to the general
        // success page with result_cmd.
        if (TextUtils.equals(viewModel.case_type, "mixed")) {
            //乐拼成功，跳转乐拼进度页面
            val jsonArray = JsonUtil.toJSONArray(JsonUtil.getJsonData(baseUnit.param, "products"))
            routeHelper.builder()
                .setCls(ProductMixedSuccessActivity::class.java)
                .addParams("no", (jsonArray[0] as JSONObject).getString("no"))
                .addParams("mixedKey", JsonUtil.getJsonData(baseUnit.param, "extras.mixed_key"))
                .addParams("mixedPeople", viewModel.case_people)
                .addParams("endTime", viewModel.case_endtime)
                .addParams("data", data)
                .build()
                .forward()
        } else {
            routeHelper.builder()
                .setCls(TransationSuccessActivity::class.java)
                .addParams("cmd", viewModel.result_cmd)
                .addParams("data", data)
                .build()
                .forward()
        }
        // Closes this checkout screen after the success page has been opened, so going back skips
        // the finished checkout.
        routeHelper.backward()
    }
}
