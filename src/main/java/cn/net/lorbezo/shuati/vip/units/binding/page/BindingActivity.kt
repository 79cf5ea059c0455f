/*
 * Binds a mobile number: the user enters a phone number, an SMS code and a password, must accept
 * the agreements, and the values are posted to binding/binding_mobile. Text changes in the three
 * fields decide which buttons are enabled. The code button posts to user_reg/sendCode and starts a
 * countdown on success. The checked field holds the agreement checkbox state. openid, read from
 * the unit params in initData, is added to the bind request only when it is non-empty. Labels and
 * button text come from the unit data JSON, and the agreement links open web pages through
 * cmd.run.
 */
package cn.net.lorbezo.shuati.vip.units.binding.page

import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import cn.net.dratelix.pdu.Pdu.cmd
import cn.net.dratelix.pdu.Pdu.dp
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert
import cn.net.lorbezo.shuati.vip.units.binding.Binding
import cn.net.lorbezo.shuati.vip.utils.HUtil.ValueOf
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.utils.VerifyCodeTimerUtils
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import com.alibaba.fastjson.JSON
import kotlinx.android.synthetic.main.activity_register.*

class BindingActivity : BaseActivity(), View.OnClickListener, TextWatcher {
    // Starts true because initView calls changeChecked once and flips it. The screen therefore
    // opens unchecked, and register is blocked until the user taps ll_check.
    var checked = true
    // Stays empty unless the unit params carry wxopenid; an empty value keeps openid out of the
    // bind request.
    var openid = ""
    override fun unitInstance(): BaseUnit {
        return Binding()
    }


    override fun reload(options: String?) {
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Register needs exactly 11 phone characters, at least 6 password characters and a
        // non-empty code; for example, a 10-digit phone keeps it disabled whatever else is typed.
        btn_register.isEnabled = (ValueOf(et_phone).length == 11 && ValueOf(et_password).length >= 6 && ValueOf(et_security_code).length > 0)
        // the code button shows a seconds countdown while a code request is pending
        if (!ValueOf(btn_security_code).contains("秒")) {
            // Outside the countdown, the code button's enabled state and color follow the phone
            // length alone, so deleting a digit disables it again.
            btn_security_code.isEnabled = ValueOf(et_phone).length == 11
            btn_security_code.setTextColor(Theme.instance().color(if (ValueOf(et_phone).length == 11) R.color.primary else R.color.placeholder))
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_register
    }

    override fun initData(bundle: Bundle?) {
        // The param key is wxopenid, while the request field it feeds is named openid.
        openid = JsonUtil.getJsonData(baseUnit.param, "wxopenid")
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        // All three fields share this activity as their watcher, so any edit re-evaluates both
        // buttons through onTextChanged.
        et_phone.addTextChangedListener(this)
        et_password.addTextChangedListener(this)
        et_security_code.addTextChangedListener(this)
        btn_security_code.setOnClickListener(this)
        btn_register.setOnClickListener(this)
        tv_login_welcome.setTextColor(Theme.instance().color(R.color.common333))
        et_phone.setTextColor(Theme.instance().color(R.color.common333))
        et_phone.setHintTextColor(Theme.instance().color(R.color.placeholder))
        et_security_code.setTextColor(Theme.instance().color(R.color.common333))
        et_security_code.setHintTextColor(Theme.instance().color(R.color.placeholder))
        et_password.setTextColor(Theme.instance().color(R.color.common333))
        et_password.setHintTextColor(Theme.instance().color(R.color.placeholder))
        btn_security_code.setTextColor(Theme.instance().color(R.color.placeholder))
        btn_register.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary)).setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark)).setUseShape()
        tv_register_tip_label.setTextColor(Theme.instance().color(R.color.common333))
        tv_register_tip_name.setTextColor(Theme.instance().color(R.color.primary))

        // A StateListDrawable uses the first state set that matches. The empty set matches every
        // state, so it must be added after the checked one to act as the fallback.
        val drawable = StateListDrawable()
        drawable.addState(intArrayOf(android.R.attr.state_checked), resources.getDrawable(R.drawable.ic_btn_select))
        drawable.addState(intArrayOf(), resources.getDrawable(R.drawable.ic_btn_normal))
        checkBox.background = drawable

        changeChecked()
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // Both texts are read by dotted paths into the unit data JSON, which is parsed separately
        // for each field.
        tv_login_welcome.text = dp.getJsonData(JSON.parseObject(unitData), "main.label")
        btn_register.text = dp.getJsonData(JSON.parseObject(unitData), "main.bottom.btn")
        tv_register_tip_label.text = "我已阅读并同意"
        // The user agreement link appends the URL stored under c.other.agree.reg_url to an
        // openUnit webview command; the privacy link below does the same with secret_url.
        tv_register_tip_name.setOnClickListener {
            cmd.run(context, "openUnit://webview?url=" + dp.get("c.other.agree.reg_url"))
        }
        tv_register_private.setOnClickListener {
            cmd.run(context, "openUnit://webview?url=" + dp.get("c.other.agree.secret_url"))
        }
        // Tapping anywhere on the row toggles checked and swaps the image in img_check.
        ll_check.setOnClickListener { changeChecked() }
    }

    private fun changeChecked() {
        checked = !checked
        if (checked) {
            img_check.setImageResource(R.drawable.ic_check_box_fill)
        } else {
            img_check.setImageResource(R.drawable.ic_check_box_outline)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {

            R.id.btn_register -> {
                // Without agreement no request is sent; only an alert is shown.
                if (!checked) {
                    Alert.open("请先阅读并同意用户协议及隐私政策")
                    return
                }

                val map = HashMap<String, String>()
                map["mobile"] = ValueOf(et_phone)
                map["code"] = ValueOf(et_security_code)
                map["password"] = ValueOf(et_password)
                // from is copied from the unit params unchanged, and openid is added below only
                // when present.
                map["from"] = JsonUtil.getJsonData(baseUnit.param, "from")
                if (!TextUtils.isEmpty(openid)) {
                    map["openid"] = openid
                }

                doApi("binding/binding_mobile", JSON.toJSONString(map), object : ApiResult {
                    override fun onSuccess(result: String) {
                        // Only success closes the screen, and no result is set for the caller.
                        routeHelper.backward()
                    }
                })
            }

            R.id.btn_security_code -> {
                val map = HashMap<String, String>()
                map["mobile"] = ValueOf(et_phone)
                if (TextUtils.isEmpty(openid)) {
                    map["type"] = "Binding"
                } else {
                    map["type"] = "Binding"
                }

                // The countdown starts only after the server accepts the send request. The timer
                // drives btn_security_code between the placeholder and primary colors, and
                // onTextChanged checks its countdown text.
                doApi("user_reg/sendCode", JSON.toJSONString(map), object : ApiResult {
                    override fun onSuccess(result: String) {
                        VerifyCodeTimerUtils(btn_security_code)
                                .setColor(ContextCompat.getColor(context, R.color.placeholder), ContextCompat.getColor(context, R.color.primary))
                                .start()
                    }
                })
            }
        }
    }
}
