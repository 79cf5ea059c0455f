/*
 * Runs a top-up screen. initData creates the payment adapter and view model and binds PayingHelper
 * to the activity, and initView styles the fixed widgets. onConstructUnitData then fills the
 * screen from the "rt.d" node of the unit data and attaches the input and submit handlers.
 * Pressing submit builds a recharge request from the typed amount and the checked payment method
 * and passes it to PayingHelper. Its listener posts a RechargeEvent and goes back on success, or
 * shows an alert on failure. A WechatPayEvent makes PayingHelper check the result; EventBus
 * registration starts in onResume and ends in onDestroy.
 */
package cn.net.lorbezo.shuati.vip.units.user_transaction.page

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.event.RechargeEvent
import cn.net.lorbezo.shuati.vip.event.WechatPayEvent
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert
import cn.net.lorbezo.shuati.vip.units.user_transaction.User_transaction
import cn.net.lorbezo.shuati.vip.units.user_transaction.adapter.PaymentAdapter
import cn.net.lorbezo.shuati.vip.units.user_transaction.viewmodel.PayingHelper
import cn.net.lorbezo.shuati.vip.units.user_transaction.viewmodel.RechargeViewModel
import cn.net.lorbezo.shuati.vip.utils.HUtil
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.utils.theme.Theme

import com.allen.library.SuperButton
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RechargeActivity : BaseActivity() {

    override fun unitInstance(): BaseUnit {
        return User_transaction()
    }

    override fun loadingTarget(): View {
        return findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_recharge
    }

    /**
     * Both fields are set in initData, so onConstructUnitData and the click handler must run after
     * it or the lateinit access throws.
     */
    lateinit var adapter: PaymentAdapter
    lateinit var viewModel: RechargeViewModel
    override fun initData(bundle: Bundle?) {
        adapter = PaymentAdapter(context)
        viewModel = RechargeViewModel()
        // Binds PayingHelper to this activity before the submit handler calls
        // PayingHelper.getInstance() to pay.
        PayingHelper.init(this)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        findViewById<TextView>(R.id.tv_balance).setTextColor(Theme.instance().color(R.color.secondary));

        findViewById<SuperButton>(R.id.btn_submit).setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
                .setUseShape()

        HUtil.setLimitInputDecimal(findViewById(R.id.et_recharge_amount))
    }


    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // The view model reads only the "rt.d" node of the unit data; every label and the payment
        // list below come from it.
        viewModel.load(JsonUtil.getJsonData(unitData, "rt.d"))
        // Guest users get an alert, are sent to the binding command and the screen finishes; the
        // return keeps views from being filled or handlers attached on a finishing activity.
        if(viewModel.isTour){
            Alert.open("为了您的资金安全，游客用户需要绑定手机号才能购买哦~")
            Pdu.cmd.run(context,"openUnit://binding?from=other")
            finish()
            return
        }
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = viewModel.title
        // recharge amounts
        findViewById<TextView>(R.id.tv_title).text = viewModel.amounts_label
        findViewById<TextView>(R.id.tv_balance).text = "当前余额：" + viewModel.balance
        // payment methods list
        findViewById<TextView>(R.id.tv_payment_label).text = viewModel.payment_label
        // The adapter is cleared before the payment methods are added, so reloaded unit data
        // replaces the list instead of appending to it.
        adapter.clear()
        adapter.addAll(viewModel.payment)
        //recharge button
        findViewById<SuperButton>(R.id.btn_submit).text = viewModel.btn_label
        // recharge explan
        findViewById<TextView>(R.id.tv_explan_label).text = viewModel.explan_label
        findViewById<TextView>(R.id.tv_explan).text = viewModel.explanContent
        findViewById<EditText>(R.id.et_recharge_amount).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The submit button's enabled state is recomputed from HUtil.isNumber on every
                // edit, so it always follows the latest text in the amount field.
                findViewById<SuperButton>(R.id.btn_submit).isEnabled = HUtil.isNumber(s.toString())
            }
        })
        findViewById<SuperButton>(R.id.btn_submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The request is built at click time. The amount is read from the field then,
                // "paymenttype" is fixed to "OAP", and "reason" marks it as a recharge.
                var map = mutableMapOf<String, Any>();
                map.put("reason", "recharge")
                map.put("amount", HUtil.ValueOf(findViewById<EditText>(R.id.et_recharge_amount)))
                map.put("paymenttype", "OAP")
                // The payment method is the type of whichever entry the adapter reports as
                // checked.
                var paymentmethod = adapter.check().type;
                map.put("paymentmethod", paymentmethod)
                // A new completion listener is set on each click before pay(map), so the outcome
                // of this request is handled here.
                PayingHelper.getInstance().setPayCompleteListener(object : PayingHelper.OnPayCompleteListener {
                    override fun onComplete(isSuccess: Boolean, data: String?) {
                        if(isSuccess){
                            // On success, RechargeEvent(true) is posted before navigating back. On
                            // failure the screen stays open with an alert so the user can retry.
                            EventBus.getDefault().post(RechargeEvent(true))
                            routeHelper.backward()
                            return
                        }
                        Alert.open("充值失败，请重试或联系我们")

                    }

                    override fun onError(msg: String?) {
                        // A payment error leaves the screen without an alert.
                        routeHelper.backward()
                    }

                }).pay(map)
            }

        })
    }



    override fun reload(options: String?) {
    }

    override fun onResume() {
        super.onResume()
        // onResume runs many times, and EventBus throws if the same subscriber registers twice, so
        // registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // PayingHelper is unsubscribed before EventBus unregistration, when the activity goes
        // away.
        PayingHelper.getInstance().unsubscribe()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Delivered on the main thread, so checkPayResult and any UI work it triggers run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WechatPayEvent) {
        PayingHelper.getInstance().checkPayResult()


    }
}
