/*
 * Runs a login screen with a phone-and-password form and a WeChat sign-in, and hands whatever
 * command string the server returns to Pdu.cmd to decide the next step. initView wires the click
 * and text listeners and applies theme colors. onConstructUnitData then fills the labels, the
 * title-bar action and the WeChat button's visibility from the unit JSON. onClick sends either the
 * typed credentials or the WeChat profile through doApi. The shared agreement flag `checked` is
 * flipped only by changeChecked and blocks the password login while it is false.
 */
package cn.net.lorbezo.shuati.vip.units.portal.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.net.dratelix.pdu.Pdu
import cn.net.dratelix.pdu.api.ApiCallBack
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert
import cn.net.lorbezo.shuati.vip.units.portal.Portal
import cn.net.lorbezo.shuati.vip.utils.HUtil
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.utils.UmengHelper
import cn.net.lorbezo.shuati.vip.utils.jpush.JPushHelper
import cn.net.lorbezo.shuati.vip.utils.theme.Theme

import com.alibaba.fastjson.JSON
import com.allen.library.SuperButton
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.xw.repo.XEditText

class LoginActivity : BaseActivity(), View.OnClickListener, TextWatcher, ApiCallBack {

    /**
     * Supplies Portal as the unit backing this screen; it is what onConstructUnitData receives
     * unitData from.
     */
    override fun unitInstance(): BaseUnit {
        return Portal()
    }

    override fun initData(bundle: Bundle?) {
        //登录时清空别名
        JPushHelper.getInstance(this).setAlias("", mutableSetOf())
    }

    /**
     * Starts true, but initView calls changeChecked once, so the box is actually shown unchecked
     * and the user must tap ll_check before the password login proceeds.
     */
    var checked = true

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<SuperButton>(R.id.btn_login).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_reset_password).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_login_wechat).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_register).setOnClickListener(this)

        findViewById<XEditText>(R.id.et_phone).addTextChangedListener(this)
        findViewById<XEditText>(R.id.et_password).addTextChangedListener(this)


        findViewById<TextView>(R.id.tv_login_welcome).setTextColor(Theme.instance().color(R.color.common333))


        findViewById<XEditText>(R.id.et_phone).setTextColor(Theme.instance().color(R.color.common333))
        findViewById<XEditText>(R.id.et_phone).setHintTextColor(Theme.instance().color(R.color.placeholder))
        findViewById<XEditText>(R.id.et_password).setTextColor(Theme.instance().color(R.color.common333))
        findViewById<XEditText>(R.id.et_password).setHintTextColor(Theme.instance().color(R.color.placeholder))


        findViewById<SuperButton>(R.id.btn_login)
            .setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
            .setUseShape()

        findViewById<CommonTitleBar>(R.id.titleBar).rightTextView.setTextColor(Theme.instance().color(R.color.common333))

        //底部按钮颜色
        findViewById<TextView>(R.id.btn_reset_password).setTextColor(Theme.instance().color(R.color.common666))
        findViewById<TextView>(R.id.btn_register).setTextColor(Theme.instance().color(R.color.primary))

        //勾选框颜色
        findViewById<ImageView>(R.id.img_check).setColorFilter(Theme.instance().color(R.color.primary))

        // This first toggle turns the initial true into false and shows the outline icon, so the
        // screen opens with the agreement unchecked.
        changeChecked()
    }

    /**
     * Both edit fields share this watcher, so either field changing re-evaluates the button. Only
     * lengths are checked: an 11-character phone with a 5-character password keeps the button
     * disabled, and 6 or more enables it.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        findViewById<SuperButton>(R.id.btn_login).isEnabled =
            HUtil.ValueOf(findViewById<XEditText>(R.id.et_phone)).length == 11 && HUtil.ValueOf(findViewById<XEditText>(R.id.et_password)).length >= 6
    }

    /**
     * Each label re-parses unitData and reads a dotted path from it, for example login.main.label1
     * and login.main.label2 joined by a newline for the welcome text.
     */
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        findViewById<TextView>(R.id.tv_login_welcome).text =
            Pdu.dp.getJsonData(JSON.parseObject(unitData), "login.main.label1") + "\n" +
                    Pdu.dp.getJsonData(JSON.parseObject(unitData), "login.main.label2")

        findViewById<CommonTitleBar>(R.id.titleBar).rightTextView.text =
            Pdu.dp.getJsonData(JSON.parseObject(unitData), "login.topbar.right.text")

        // True only when login.other_login.btn_list converts to a JSON object with a "weixin" key.
        // If the conversion yields null, the elvis operator gives false and the WeChat button is
        // hidden.
        val hasWeChat = JsonUtil.toJSONObject(JsonUtil.getJsonData(unitData, "login.other_login.btn_list"))?.containsKey("weixin") ?: false

        findViewById<ImageView>(R.id.btn_login_wechat).visibility =
            if (!hasWeChat) View.GONE
            else View.VISIBLE

        // The lambda captures unitData, so the right-text command is looked up from that same data
        // each time it is tapped.
        findViewById<CommonTitleBar>(R.id.titleBar).setListener { titleView, action, extra ->
            //右侧文字点击
            if (action == CommonTitleBar.ACTION_RIGHT_TEXT) {
                Pdu.cmd.run(context, Pdu.dp.getJsonData(JSON.parseObject(unitData), "login.topbar.right.cmd"))
            }
        }

        //用户协议
        findViewById<TextView>(R.id.tv_register_tip_label).text = "我已阅读并同意"

        findViewById<TextView>(R.id.tv_register_tip_name).setOnClickListener {
            // The webview target is built by appending the value stored under
            // c.other.agree.reg_url directly after "url=".
            Pdu.cmd.run(context, "openUnit://webview?url=" + Pdu.dp.get("c.other.agree.reg_url"))
        }
        findViewById<TextView>(R.id.tv_register_private).setOnClickListener {
            Pdu.cmd.run(context, "openUnit://webview?url=" + Pdu.dp.get("c.other.agree.secret_url"))
        }
        findViewById<LinearLayout>(R.id.ll_check).setOnClickListener {
            changeChecked()
        }
    }

    /**
     * Flips the flag and shows the filled icon when checked and the outline icon when not, keeping
     * the image in step with the state.
     */
    private fun changeChecked() {
        checked = !checked
        if (checked)
            findViewById<ImageView>(R.id.img_check).setImageResource(R.drawable.ic_check_box_fill)
        else
            findViewById<ImageView>(R.id.img_check).setImageResource(R.drawable.ic_check_box_outline)
    }

    override fun reload(options: String?) {
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_login -> {
                // The password login stops here with an alert while the agreement box is
                // unchecked.
                if (!checked) {
                    Alert.open("请先阅读并同意用户协议及隐私政策")
                    return
                }
                // Builds a JSON body with "mobile" and "password" keys for portal/login. On
                // success the value at rt.d.cmd in the response is run as a command, so the server
                // chooses what happens after login.
                val rds = hashMapOf<String, String>()
                rds["mobile"] = HUtil.ValueOf(findViewById<XEditText>(R.id.et_phone))
                rds["password"] = HUtil.ValueOf(findViewById<XEditText>(R.id.et_password))
                doApi("portal/login", JSON.toJSONString(rds), object : ApiResult {
                    override fun onSuccess(result: String?) {
                        Pdu.cmd.run(context, Pdu.dp.getJsonData(JSON.parseObject(result), "rt.d.cmd"))
                    }
                })
            }
            R.id.btn_login_wechat -> {
                // Umeng drives the callbacks: onStart shows the loading indicator, and onCancel
                // and onError close it. onError also shows the throwable's message.
                UmengHelper.getInstance(activity).login(activity, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                    override fun onComplete(p0: SHARE_MEDIA?, p1: Int, data: MutableMap<String, String>) {
                        val rds = hashMapOf<String, String>()
                        // Maps the Umeng fields openid, screen_name and profile_image_url to the
                        // openid, nickname and portrait keys that portal/user_wx receives.
                        rds["openid"] = data["openid"]!!
                        rds["nickname"] = data["screen_name"]!!
                        rds["portrait"] = data["profile_image_url"]!!
                        doApi("portal/user_wx", JSON.toJSONString(rds), object : ApiResult {
                            override fun onSuccess(result: String?) {
                                Pdu.cmd.run(context, Pdu.dp.getJsonData(JSON.parseObject(result), "rt.d.cmd"))
                            }
                        })
                    }

                    override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
                        loading.finish()
                    }

                    override fun onError(p0: SHARE_MEDIA?, p1: Int, throwable: Throwable?) {
                        loading.finish()
                        Alert.open(throwable?.message)
                    }

                    override fun onStart(p0: SHARE_MEDIA?) {
                        loading.start()
                    }

                })
            }
            R.id.btn_reset_password -> {
                // Opens the reset-password screen through routeHelper; the register branch below
                // works the same way with RegisterActivity.
                routeHelper.forward(ResetPasswordActivity::class.java)
            }
            R.id.btn_register -> {
                routeHelper.forward(RegisterActivity::class.java)
            }
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_login
    }

    /**
     * The result must also go to UMShareAPI so that a WeChat authorization returning to this
     * activity reaches the UMAuthListener above.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)//分享回调
    }

    /**
     * These ApiCallBack hooks do nothing here; the doApi calls in this class handle their results
     * through their own ApiResult objects.
     */
    override fun onResponse(success_result: String?, dp_isupdated: Boolean) {
    }

    override fun onError(failed_result: String?) {
    }

    /**
     * Expects options to be a JSON object with a "url" field, such as {"url":"portal/x"}. That URL
     * is called, and the response's rt.d.cmd is run on the UI thread against the passed activity.
     * If parsing gives null, no request is made.
     */
    override fun postApi(activity: Activity?, options: String?) {
        super.postApi(activity, options)

        val obj = JSON.parseObject(options)
        if (obj !== null) {
            doApi(obj.getString("url"), object : ApiResult {
                override fun onSuccess(result: String?) {
                    runOnUiThread {
                        Pdu.cmd.run(activity, Pdu.dp.getJsonData(JSON.parseObject(result), "rt.d.cmd"))
                    }
                }
            })
        }
    }

    /**
     * This stub and the one below only satisfy TextWatcher; onTextChanged alone updates the login
     * button.
     */
    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }
}
