/*
 * Runs the screen for redeeming an eight-character coupon code. initView wires one edit field so
 * that each change enables the confirm button only at exactly 8 characters and copies the text
 * into eight single-character TextViews through setCode. A click posts {"code": value} to
 * "coupon/exchange". Success returns RESULT_OK and closes the screen, while an error shows the
 * server message or hides the tip. Titles and rule text are filled from the view model in
 * onConstructUnitData, and initData must run before initView because it creates the list that
 * initView fills.
 */
package cn.net.lorbezo.shuati.vip.units.coupon.page

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.ApiErrorResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.coupon.Coupon
import cn.net.lorbezo.shuati.vip.units.coupon.viewmodel.CouponViewModel
import cn.net.lorbezo.shuati.vip.utils.HUtil
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.utils.theme.Theme

import com.alibaba.fastjson.JSON
import com.allen.library.SuperButton
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

//兑换优惠券
class CouponAddActivity : BaseActivity() {
    lateinit var viewmodel: CouponViewModel
    /**
     * Holds the eight display boxes in order tv_code1..tv_code8, and setCode writes position i of
     * the code into index i.
     */
    lateinit var textViewList: ArrayList<TextView>
    override fun reload(options: String?) {

    }

    override fun initData(bundle: Bundle?) {
        textViewList = ArrayList<TextView>()
        viewmodel = CouponViewModel()
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<SuperButton>(R.id.btn_sure)
            .setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
            .setUseShape()

        findViewById<TextView>(R.id.tv_error_tip).setTextColor(Theme.instance().color(R.color.secondary))

        textViewList.add(findViewById<TextView>(R.id.tv_code1))
        textViewList.add(findViewById<TextView>(R.id.tv_code2))
        textViewList.add(findViewById<TextView>(R.id.tv_code3))
        textViewList.add(findViewById<TextView>(R.id.tv_code4))
        textViewList.add(findViewById<TextView>(R.id.tv_code5))
        textViewList.add(findViewById<TextView>(R.id.tv_code6))
        textViewList.add(findViewById<TextView>(R.id.tv_code7))
        textViewList.add(findViewById<TextView>(R.id.tv_code8))
        // The edit field is the real input while the boxes show its characters, so its cursor is
        // hidden.
        findViewById<EditText>(R.id.edt_code).isCursorVisible = false//隐藏光标


        // Turning off long click blocks the selection and paste menu on the field.
        findViewById<EditText>(R.id.edt_code).isLongClickable = false
        // Focus is requested so that typing goes straight into the field.
        findViewById<EditText>(R.id.edt_code).requestFocus()

        findViewById<EditText>(R.id.edt_code).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The button is enabled only at exactly 8 characters, so 7 or 9 characters disable
                // it.
                findViewById<SuperButton>(R.id.btn_sure).setEnabled(s != null && s.length == 8)
            }

            override fun afterTextChanged(s: Editable?) {
                // The boxes are re-rendered from the field's whole current text after every edit.
                val code = HUtil.ValueOf(findViewById<EditText>(R.id.edt_code))
                setCode(code)
            }

        })


        findViewById<SuperButton>(R.id.btn_sure).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val code = HUtil.ValueOf(findViewById<EditText>(R.id.edt_code))
                // The length is checked again so that a request is sent only for an 8-character
                // code.
                if (!TextUtils.isEmpty(code) && code.length == 8) {

                    loading.start()

                    var map = HashMap<String, String>()
                    map["code"] = code

                    doApi("coupon/exchange", JSON.toJSONString(map), object : ApiErrorResult {
                        override fun onSuccess(result: String?) {
                            loading.finish()
                            setResult(Activity.RESULT_OK)
                            finish()
                        }

                        override fun onError(error: String?) {
                            loading.finish()
                            // The message is read from the error JSON at path rt.d.msg, and a
                            // missing or empty message hides the tip.
                            val errorMessage = JsonUtil.getJsonData(error, "rt.d.msg")
                            if (errorMessage != null && errorMessage.isNotEmpty()) {
                                findViewById<TextView>(R.id.tv_error_tip).setText(errorMessage)
                                findViewById<TextView>(R.id.tv_error_tip).setVisibility(View.VISIBLE)
                            } else {
                                findViewById<TextView>(R.id.tv_error_tip).setVisibility(View.GONE)
                            }
                        }
                    })
                }
            }
        })
    }

    /**
     * Splitting on "" yields an empty string at each end, so "AB" becomes ["", "A", "B", ""] and
     * box i reads element i+1. For "AB", boxes 0 and 1 get "A" and "B", box 2 gets the trailing
     * "", and box 3 falls to the else branch. Characters past the eighth are not shown.
     */
    fun setCode(code: String) {
        var codeArray = code.split("")
        for (i in 0 until textViewList.size) {
            if (codeArray.isNotEmpty() && codeArray.size > i + 1) {
                textViewList[i].setText(codeArray[i + 1])
            } else {
                textViewList[i].setText("")
            }
        }


    }

    override fun bindLayout(): Int {
        return R.layout.activity_coupon_add
    }

    override fun unitInstance(): BaseUnit {
        return Coupon()
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // load() runs before the labels are read, so that the title, button and rule texts are set
        // from its fields.
        viewmodel.load()

        findViewById<CommonTitleBar>(R.id.titleBar).getCenterTextView().setText(viewmodel.exchange_title)
        findViewById<SuperButton>(R.id.btn_sure).setText(viewmodel.exchange_btn)
        findViewById<TextView>(R.id.tv_rule_label).setText(viewmodel.explain_title)
        findViewById<TextView>(R.id.tv_rule).setText(viewmodel.explainContent)
    }
}
