/*
 * Lets the user pick coupons from a list the caller passes in, then returns that selection.
 * initData reads the "coupons" and "check" extras and creates two adapters, and initView binds
 * them to two recycler views. onConstructUnitData splits the coupons by isMulti() into a stackable
 * list and a non-stackable list, restores the earlier selection, and wires listeners so that a
 * change in one list clears the other. The confirm button puts the chosen list under "coupon",
 * sets RESULT_OK and goes back; choose starts the page with the same extra keys initData reads.
 */
package cn.net.lorbezo.shuati.vip.units.coupon.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.model.CouponBean
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert
import cn.net.lorbezo.shuati.vip.units.coupon.Coupon
import cn.net.lorbezo.shuati.vip.units.coupon.adapter.CouponUseAdapter
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil
import cn.net.lorbezo.shuati.vip.utils.RouteHelper

import kotlinx.android.synthetic.main.activity_coupon_use.*

import java.io.Serializable

class CouponUseActivity : BaseActivity() {

    /**
     * initData replaces these defaults with the intent extras, which are null when an extra is
     * absent.
     */
    var allCoupon: List<CouponBean>? = ArrayList()
    var checkCoupon: List<CouponBean>? = ArrayList()

    /**
     * Both adapters are lateinit, so initData must create them before initView or
     * onConstructUnitData touches them, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var multiAdapter: CouponUseAdapter   //可叠加优惠券
    lateinit var radioAdapter: CouponUseAdapter

    override fun bindLayout(): Int = R.layout.activity_coupon_use

    override fun initData(bundle: Bundle?) {
        // Unchecked cast of the serialized extra; a missing "coupons" extra gives null, which
        // onConstructUnitData handles the same as an empty list.
        allCoupon = intent.getSerializableExtra("coupons") as List<CouponBean>?
        checkCoupon = intent.getSerializableExtra("check") as List<CouponBean>?
        multiAdapter = CouponUseAdapter(context, true)
        radioAdapter = CouponUseAdapter(context, false)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        recycler_multi.layoutManager = LinearLayoutManager(context)
        recycler_multi.addItemDecoration(
            CouponUseAdapter.SpaceItemDecoration(
                DisplayUtil.dip2px(
                    context,
                    16f
                )
            )
        )
        recycler_multi.adapter = multiAdapter

        recycler_radio.layoutManager = LinearLayoutManager(context)
        recycler_radio.addItemDecoration(
            CouponUseAdapter.SpaceItemDecoration(
                DisplayUtil.dip2px(
                    context,
                    16f
                )
            )
        )
        recycler_radio.adapter = radioAdapter
    }

    override fun unitInstance(): BaseUnit {
        return Coupon()
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // With nothing to show, the page shows the "no usable coupons" alert and goes back without
        // setting a result.
        if (allCoupon.isNullOrEmpty()) {
            Alert.open("暂无可用优惠券")
            routeHelper.backward()
            return
        }
        // Clearing first stops coupons being added twice if this callback runs more than once.
        multiAdapter.clear()
        radioAdapter.clear()
        allCoupon?.forEach {
            if (it.isMulti()) {
                multiAdapter.add(it)
            } else {
                radioAdapter.add(it)
            }
        }

        // The whole earlier selection is passed to both adapters without being split by isMulti().
        multiAdapter.setCheck(checkCoupon)
        radioAdapter.setCheck(checkCoupon)

        // An empty list hides both its recycler and its label; otherwise the label shows the
        // count, so three stackable coupons give "可叠加优惠券(3)".
        if (multiAdapter.count == 0) {
            recycler_multi.visibility = View.GONE
            tv_multi_label.visibility = View.GONE
        } else {
            recycler_multi.visibility = View.VISIBLE
            tv_multi_label.visibility = View.VISIBLE
            tv_multi_label.text = "可叠加优惠券(${multiAdapter.count})"
        }
        if (radioAdapter.count == 0) {
            recycler_radio.visibility = View.GONE
            tv_radio_label.visibility = View.GONE
        } else {
            recycler_radio.visibility = View.VISIBLE
            tv_radio_label.visibility = View.VISIBLE
            tv_radio_label.text = "不可叠加优惠券(${radioAdapter.count})"
        }

        //添加监听，重置两个checkedChanged逻辑
        multiAdapter.setOnCheckChangedListener (object :CouponUseAdapter.OnCheckChangedListener{
            // A change in the stackable list clears the non-stackable list's selection; the hint
            // then shows the new count, or the prompt text when the count is zero.
            override fun onChanged() {
                radioAdapter.clearCheck()
                if(multiAdapter.getCheck().size==0){
                    tv_choose_number.text = "请选择需要使用的优惠券"
                }else{
                    tv_choose_number.text = "已选择${multiAdapter.getCheck().size}张优惠券"
                }
            }
        })

        radioAdapter.setOnCheckChangedListener (object :CouponUseAdapter.OnCheckChangedListener{
            // This mirrors the stackable listener, so a change in either list drops the selection
            // in the other.
            override fun onChanged() {
                multiAdapter.clearCheck()
                if(radioAdapter.getCheck().size==0){
                    tv_choose_number.text = "请选择需要使用的优惠券"
                }else{
                    tv_choose_number.text = "已选择${radioAdapter.getCheck().size}张优惠券"
                }
            }
        })

        //确认使用
        btn_sure.setOnClickListener {
            val intent = Intent()
            // The stackable selection is used when it has at least one entry; otherwise the
            // non-stackable selection is returned, even if it is empty.
            val check = if(multiAdapter.getCheck().size==0){
                radioAdapter.getCheck()
            }else{
                multiAdapter.getCheck()
            }
            intent.putExtra("coupon",check as Serializable)
            setResult(Activity.RESULT_OK, intent)
            routeHelper.backward()
        }
    }

    override fun reload(options: String?) {
    }

    companion object {

        /**
         * The "check" and "coupons" keys must match the ones initData reads, and requestCode lets
         * the caller match the RESULT_OK reply.
         */
        fun choose(
            routeHelper: RouteHelper,
            requestCode: Int,
            coupons: List<CouponBean>?,
            check: List<CouponBean>?
        ) {
            routeHelper.builder()
                .setCls(CouponUseActivity::class.java)
                .addParams("check", check)
                .addParams("coupons", coupons)
                .build()
                .forward(requestCode)
        }

    }

}
