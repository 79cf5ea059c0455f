/*
 * Shows the detail screen for one coupon passed in the intent as a CouponBean under "data", tinted
 * with the coupon's normalColor, and lets "exp" coupons be used. initData reads the bean and
 * creates the view model. initView styles the type badge. onConstructUnitData loads the view
 * model, fills the screen from the bean and the view model, and wires the use button to call
 * "coupon/useCoupon". Both fields are lateinit, so initData has to run before onConstructUnitData
 * reads them.
 */
package cn.net.lorbezo.shuati.vip.units.coupon.page

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.model.CouponBean
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.coupon.Coupon
import cn.net.lorbezo.shuati.vip.units.coupon.viewmodel.CouponViewModel
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils

import com.alibaba.fastjson.JSON
import com.allen.library.SuperButton
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class CouponDetailActivity : BaseActivity() {
    lateinit var data: CouponBean
    lateinit var viewmodel: CouponViewModel
    override fun initData(bundle: Bundle?) {
        // The cast throws if the extra is missing or is not a CouponBean, so every caller must
        // supply one under "data".
        data = intent.getSerializableExtra("data") as CouponBean
        viewmodel = CouponViewModel()
    }

    override fun reload(options: String?) {
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<SuperButton>(R.id.tv_type).apply {
            // The badge gets a white fill at 0.3 alpha, no stroke and a 50f corner radius.
            setShapeSolidColor(ThemeShapeUtils.getTranColor(R.color.white, 0.3f))
                .setShapeStrokeWidth(0)
                .setShapeCornersRadius(50.0f)
                .setUseShape()
        }
        findViewById<SuperButton>(R.id.tv_type).setTextColor(Theme.instance().color(R.color.white))
    }

    override fun unitInstance(): BaseUnit {
        return Coupon()
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // load runs before the view model's title, button and notes fields are read below, so
        // those texts reflect what load sets.
        viewmodel.load()
        findViewById<LinearLayout>(R.id.linear_bg_1).background = ThemeShapeUtils.getCouponBg(context, data.normalColor)
        findViewById<LinearLayout>(R.id.linear_bg_2).background = ThemeShapeUtils.getRoundDrawable(context, 10, data.normalColor)
        findViewById<TextView>(R.id.btn_use).setTextColor(data.normalColor)
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = viewmodel.detail_title
        findViewById<TextView>(R.id.btn_use).text = viewmodel.detail_btn
        findViewById<TextView>(R.id.tv_rule_label).text = "使用规则"
        findViewById<TextView>(R.id.tv_rule).text = data.desc
        findViewById<TextView>(R.id.tv_attention_label).text = viewmodel.notes_title
        findViewById<TextView>(R.id.tv_attention).text = viewmodel.notesContent
        // The button shows only when type equals "exp"; TextUtils.equals treats a null type as not
        // equal.
        findViewById<TextView>(R.id.btn_use).visibility = if (TextUtils.equals(data.type, "exp")) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_title).text = data.name
        findViewById<TextView>(R.id.tv_desc).text = data.intro
        findViewById<SuperButton>(R.id.tv_type).text = data.showType
        findViewById<TextView>(R.id.tv_time).text = data.showPeriod
        findViewById<TextView>(R.id.tv_amount).text = data.value
        findViewById<TextView>(R.id.tv_unit).text = data.showUnit
        // The limit line is hidden when showLimit is null or empty.
        findViewById<TextView>(R.id.tv_condition).visibility = if (TextUtils.isEmpty(data.showLimit)) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_condition).text = data.showLimit
        findViewById<TextView>(R.id.btn_use).setOnClickListener {
            val params = mutableMapOf<String, String>().apply {
                put("id", data.id)
            }
            // The request body is a one-key JSON object holding the coupon id; on success the
            // screen closes.
            doApi("coupon/useCoupon", JSON.toJSONString(params), object :ApiResult{
                override fun onSuccess(res: String?) {
                    finish()
                }
            })
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_coupon_detail
    }

}
