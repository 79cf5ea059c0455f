/*
 * Lets the user change the password using three fields: old, new and repeated new. The fields
 * share one TextWatcher that enables submit once every field is long enough. Submit checks on the
 * client that the new and repeated passwords match, then sends the old and new passwords to
 * settings/upadteUserInfo and goes back on success. onConstructUnitData applies Theme colours to
 * the fields and the button.
 */
package cn.net.lorbezo.shuati.vip.units.settings.page

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert
import cn.net.lorbezo.shuati.vip.units.settings.Settings
import cn.net.lorbezo.shuati.vip.utils.HUtil
import cn.net.lorbezo.shuati.vip.utils.theme.Theme

import com.alibaba.fastjson.JSON

import kotlinx.android.synthetic.main.activity_update_passowrd.*

class UpdatePasswordActivity : BaseActivity(), View.OnClickListener, TextWatcher {
    override fun unitInstance(): BaseUnit {
        return Settings()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_update_passowrd
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        // All three fields call the same onTextChanged, so editing any one of them rechecks all
        // three lengths.
        et_old_password.addTextChangedListener(this)
        et_password.addTextChangedListener(this)
        et_re_password.addTextChangedListener(this)

        btn_submit.setOnClickListener(this)
    }

    override fun reload(options: String?) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Each field needs at least 6 characters; with old "abc123", new "abcdef" and repeat
        // "abcde", submit stays disabled.
        btn_submit.isEnabled = HUtil.ValueOf(et_old_password).length >= 6 && HUtil.ValueOf(et_password).length >= 6 && HUtil.ValueOf(et_re_password).length >= 6
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        et_old_password.setTextColor(Theme.instance().color(R.color.common333))
        et_old_password.setHintTextColor(Theme.instance().color(R.color.placeholder))

        et_password.setTextColor(Theme.instance().color(R.color.common333))
        et_password.setHintTextColor(Theme.instance().color(R.color.placeholder))

        et_re_password.setTextColor(Theme.instance().color(R.color.common333))
        et_re_password.setHintTextColor(Theme.instance().color(R.color.placeholder))

        // Same primary and primaryDark colouring as the mobile form's submit button.
        btn_submit.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary)).setShapeSelectorPressedColor(
            Theme.instance().color(R.color.primaryDark)).setUseShape()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_submit -> {

                // TextUtils.equals compares contents, so "abc123" against "abc124" shows the
                // mismatch alert and returns without calling the API.
                if (!TextUtils.equals(HUtil.ValueOf(et_password), HUtil.ValueOf(et_re_password))) {
                    Alert.open("两次输入的新密码不一致")
                    return
                }

                // Only old_password and password are sent; the repeated value serves just the
                // check above.
                doApi("settings/upadteUserInfo", JSON.toJSONString(hashMapOf("old_password" to HUtil.ValueOf(et_old_password), "password" to HUtil.ValueOf(et_password))), object : ApiResult {
                    override fun onSuccess(msg: String) {
                        routeHelper.backward()
                    }
                })
            }
        }
    }


    // Empty: the length checks run in onTextChanged.
    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

}
