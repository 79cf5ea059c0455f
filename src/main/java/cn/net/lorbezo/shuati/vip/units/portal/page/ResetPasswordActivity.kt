/*
 * Drives the password-reset screen on the sign-up layout: phone number, SMS code and new password,
 * with the submit button relabelled 确认. Edits run the same button checks as registration in
 * onTextChanged. Taps in onClick post JSON either to user_reg/sendCode with type findpassword or
 * to user_reg/findpassword. Theme colours and the welcome label are set in onConstructUnitData
 * rather than in initView, and there is no agreement check before submitting.
 */
package cn.net.lorbezo.shuati.vip.units.portal.page

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat

import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.portal.Portal
import cn.net.lorbezo.shuati.vip.utils.HUtil
import cn.net.lorbezo.shuati.vip.utils.VerifyCodeTimerUtils
import cn.net.lorbezo.shuati.vip.utils.theme.Theme

import com.alibaba.fastjson.JSON

import kotlinx.android.synthetic.main.activity_register.*

class ResetPasswordActivity: BaseActivity(), View.OnClickListener, TextWatcher {

    override fun unitInstance(): BaseUnit {
        return Portal()
    }

    override fun bindLayout(): Int {
        // This screen shares activity_register, so the synthetic view references below resolve to
        // that layout's views; the agreement row is not wired up here.
        return R.layout.activity_register
    }

    override fun initData(bundle: Bundle?) {
    }

    // Only listeners are attached here; the text and button colours are applied in
    // onConstructUnitData.
    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        et_phone.addTextChangedListener(this)
        et_password.addTextChangedListener(this)
        et_security_code.addTextChangedListener(this)
        btn_security_code.setOnClickListener(this)
        btn_register.setOnClickListener(this)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        //判断button使能状态
        var enable = HUtil.ValueOf(et_phone).length == 11 && (HUtil.ValueOf(et_password).length >= 6) && (HUtil.ValueOf(et_security_code).length > 0)
        // These are the same rules as sign-up: exactly 11 phone characters, a password of at least
        // 6 and a non-empty code. For example, lengths 11, 6 and 1 enable the button.
        btn_register.setEnabled(enable)
        //判断按钮状态
        if (!HUtil.ValueOf(btn_security_code).contains("秒")) {
            // Skipped while the code button's label contains 秒. Otherwise the button is enabled
            // and coloured primary only for an 11-character phone.
            btn_security_code.setEnabled(HUtil.ValueOf(et_phone).length == 11)
            btn_security_code.setTextColor(Theme.instance().color(if (HUtil.ValueOf(et_phone).length == 11) R.color.primary else R.color.placeholder))
        }
    }

    override fun onConstructUnitData(isServer: Boolean, data: String?) {
        // The label is read from findpassword.main.label, and the button text is overwritten
        // because the layout's own text belongs to the sign-up screen.
        tv_login_welcome.text = Pdu.dp.getJsonData(JSON.parseObject(data), "findpassword.main.label")
        btn_register.setText("确认")
        tv_login_welcome.setTextColor(Theme.instance().color(R.color.common333))
        et_phone.setTextColor(Theme.instance().color(R.color.common333))
        et_phone.setHintTextColor(Theme.instance().color(R.color.placeholder))
        et_security_code.setTextColor(Theme.instance().color(R.color.common333))
        et_security_code.setHintTextColor(Theme.instance().color(R.color.placeholder))
        et_password.setTextColor(Theme.instance().color(R.color.common333))
        et_password.setHintTextColor(Theme.instance().color(R.color.placeholder))
        btn_security_code.setTextColor(Theme.instance().color(R.color.placeholder))
        btn_register.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
            .setUseShape()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_security_code -> {
                //发送验证码
                var map = HashMap<String, String>()
                var phone = HUtil.ValueOf(et_phone)
                map["mobile"] = phone
                // findpassword tells the shared sendCode endpoint that this code is for a reset
                // rather than for sign-up.
                map["type"] = "findpassword"
                doApi("user_reg/sendCode", JSON.toJSONString(map), object : ApiResult {
                    override fun onSuccess(str: String?) {
                        // The timer is started only inside onSuccess, after the server accepts the
                        // send request.
                        VerifyCodeTimerUtils(btn_security_code)
                                .setColor(
                                        ContextCompat.getColor(context, R.color.placeholder),
                                        ContextCompat.getColor(context, R.color.primary)
                                )
                                .start()
                    }
                })

            }
            R.id.btn_register -> {
                //重置密码
                var map = HashMap<String, String>()
                // Sends the same mobile, code and password fields as registration, but to the
                // findpassword endpoint.
                var phone = HUtil.ValueOf(et_phone)
                map["mobile"] = phone
                var code = HUtil.ValueOf(et_security_code)
                map["code"] = code
                var password = HUtil.ValueOf(et_password)
                map["password"] = password
                doApi("user_reg/findpassword", JSON.toJSONString(map), object : ApiResult {
                    override fun onSuccess(str: String?) {
                        var rt = Pdu.dp.getJsonData(JSON.parseObject(str), "rt.d.cmd")
                        // If the response has no command at rt.d.cmd, the screen steps back
                        // through routeHelper instead of running an empty command string.
                        if (rt.isNullOrEmpty()) {
                            routeHelper.backward()
                        } else {
                            Pdu.cmd.run(context, rt)
                        }
                    }
                })

            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun reload(options: String?) {
    }
}
