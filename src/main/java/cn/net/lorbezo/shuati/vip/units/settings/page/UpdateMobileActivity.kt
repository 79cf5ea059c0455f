/*
 * Lets the user change the bound mobile number. The screen requests a verification code for the
 * entered number, then submits the number and code to settings/upadteUserInfo and goes back on
 * success. The activity itself is the single TextWatcher for both fields, so any edit recomputes
 * which buttons are enabled. It is also the click listener for both buttons and tells them apart
 * by view id. Field and submit-button colours come from Theme in onConstructUnitData.
 */
package cn.net.lorbezo.shuati.vip.units.settings.page

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.settings.Settings
import cn.net.lorbezo.shuati.vip.utils.HUtil
import cn.net.lorbezo.shuati.vip.utils.VerifyCodeTimerUtils
import cn.net.lorbezo.shuati.vip.utils.theme.Theme

import com.alibaba.fastjson.JSON

import kotlinx.android.synthetic.main.activity_update_mobile.*

class UpdateMobileActivity : BaseActivity(), View.OnClickListener, TextWatcher {
    override fun unitInstance(): BaseUnit {
        return Settings()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_update_mobile
    }


    override fun reload(options: String?) {
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {


        // Both fields share this watcher, so typing in either reruns the button checks in
        // onTextChanged.
        et_phone.addTextChangedListener(this)
        et_security_code.addTextChangedListener(this)
        btn_security_code.setOnClickListener(this)
        btn_submit.setOnClickListener(this)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Submit needs a number of at least 11 characters and a code of exactly 6; for example, 11
        // digits with a 5-digit code leaves it disabled.
        btn_submit.isEnabled = HUtil.ValueOf(et_phone).length >= 11 && HUtil.ValueOf(et_security_code).length == 6

        //发验证码按钮
        if (!HUtil.ValueOf(btn_security_code).contains("秒")) {
            // While the send-code label contains 秒, its state and colour are left as they are.
            // Otherwise it is enabled and primary-coloured only at exactly 11 characters, so a
            // 12-character entry can still submit but cannot request a code.
            btn_security_code.isEnabled = !(HUtil.ValueOf(et_phone).length != 11)
            btn_security_code.setTextColor(Theme.instance().color(if (HUtil.ValueOf(et_phone).length == 11) R.color.primary else R.color.placeholder))
        }

    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        et_phone.setTextColor(Theme.instance().color(R.color.common333))
        et_phone.setHintTextColor(Theme.instance().color(R.color.placeholder))

        et_security_code.setTextColor(Theme.instance().color(R.color.common333))
        et_security_code.setHintTextColor(Theme.instance().color(R.color.placeholder))

        // Submit gets primary as its normal colour and primaryDark as its pressed colour before
        // setUseShape is called.
        btn_submit.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary)).setShapeSelectorPressedColor(
            Theme.instance().color(R.color.primaryDark)).setUseShape()
    }

    override fun onClick(v: View) {
        when (v.id) {
            //获取验证码
            R.id.btn_security_code -> doApi("settings/sendCode", JSON.toJSONString(hashMapOf("mobile" to HUtil.ValueOf(et_phone))), object : ApiResult {
                override fun onSuccess(msg: String) {
                    // Once the code request succeeds, VerifyCodeTimerUtils is started on the
                    // button with placeholder and primary colours; a failed request has no handler
                    // here.
                    VerifyCodeTimerUtils(btn_security_code).setColor(ContextCompat.getColor(context, R.color.placeholder), ContextCompat.getColor(context, R.color.primary)).start()
                }
            })

            //提交
            R.id.btn_submit -> {
                // Sends the current field values as JSON with the keys mobile and code; on success
                // routeHelper.backward leaves the screen.
                doApi("settings/upadteUserInfo", JSON.toJSONString(hashMapOf("mobile" to HUtil.ValueOf(et_phone), "code" to HUtil.ValueOf(et_security_code))), object : ApiResult {
                    override fun onSuccess(msg: String) {
                        routeHelper.backward()
                    }
                })
            }
        }
    }

    // Empty: only onTextChanged is needed from TextWatcher.
    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }


}
