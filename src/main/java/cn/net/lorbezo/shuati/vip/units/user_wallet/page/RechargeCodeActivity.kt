/*
 * Collects an eight-character recharge code and submits it for checking. A single `EditText` takes
 * the input, and after every edit `setCode` copies each character into one of eight `TextView`
 * boxes. The confirm button is enabled only while the input is exactly 8 characters long.
 * `onConstructUnitData` loads the view model for the rule text and attaches the confirm handler,
 * which posts the code to `user_wallet/check_code`. On success the screen returns `RESULT_OK` to
 * its caller and closes. On error it shows the message found at `rt.d.msg`, or hides the tip when
 * there is none.
 */
package cn.net.lorbezo.shuati.vip.units.user_wallet.page

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.ApiErrorResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.user_wallet.User_wallet
import cn.net.lorbezo.shuati.vip.units.user_wallet.viewmodel.UserWallectViewModel
import cn.net.lorbezo.shuati.vip.utils.HUtil
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils

import com.alibaba.fastjson.JSON
import com.allen.library.SuperButton

class RechargeCodeActivity : BaseActivity() {
    lateinit var textViewList: ArrayList<TextView>
    lateinit var viewModel: UserWallectViewModel
    override fun unitInstance(): BaseUnit = User_wallet()

    override fun bindLayout(): Int = R.layout.activity_recharge_card

    override fun initData(bundle: Bundle?) {
        textViewList = ArrayList<TextView>()
        viewModel = UserWallectViewModel()
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<SuperButton>(R.id.btn_sure).setShapeSelectorNormalColor(
                        Theme.instance().color(R.color.primary)
                )
                .setShapeSelectorPressedColor(
                        ThemeShapeUtils.getTranColor(R.color.secondary, 0.5f)
                )
                .setShapeSelectorDisableColor(Theme.instance().color(R.color.disable))
                .setUseShape()
        // Starts disabled, and only the text watcher below turns it back on.
        findViewById<SuperButton>(R.id.btn_sure).isEnabled = false
        // The order of these boxes fixes which character each one shows: `tv_code1` gets the first
        // character.
        textViewList.add(findViewById(R.id.tv_code1))
        textViewList.add(findViewById(R.id.tv_code2))
        textViewList.add(findViewById(R.id.tv_code3))
        textViewList.add(findViewById(R.id.tv_code4))
        textViewList.add(findViewById(R.id.tv_code5))
        textViewList.add(findViewById(R.id.tv_code6))
        textViewList.add(findViewById(R.id.tv_code7))
        textViewList.add(findViewById(R.id.tv_code8))
        // The cursor and long-press menu are hidden on the input field, and the eight boxes
        // display what is typed.
        findViewById<EditText>(R.id.edt_code).isCursorVisible = false
        findViewById<EditText>(R.id.edt_code).isLongClickable = false
        findViewById<EditText>(R.id.edt_code).requestFocus()
        findViewById<EditText>(R.id.edt_code).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Exactly 8 characters are required; a null `s` compares as false and keeps the
                // button disabled.
                findViewById<SuperButton>(R.id.btn_sure).isEnabled = (s?.length == 8)
            }

            override fun afterTextChanged(s: Editable?) {
                // Re-reads the field through `HUtil.ValueOf` instead of using `s`, then redraws
                // all boxes.
                setCode(HUtil.ValueOf(findViewById<EditText>(R.id.edt_code)))
            }
        })
    }

    /**
     * Fills box i with character i of the code, and clears any box beyond the code's length.
     */
    fun setCode(code: String) {
        // split("") yields a leading empty entry, so characters start at index 1
        var strList = code.split("")
        for (index in 0 until textViewList.size) {
            // Example: "AB".split("") gives ["", "A", "B", ""] (size 4). Boxes 0 and 1 get "A" and
            // "B", box 2 gets the trailing "", and boxes 3 to 7 hit size <= index+1 and are
            // cleared.
            if (strList.isEmpty() || strList.size <= (index + 1)) {
                textViewList[index].text = ""
            } else {
                textViewList[index].text = strList[index + 1]
            }
        }
    }

    override fun doBusiness() {
        super.doBusiness()
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // `load()` must run before `codeTips` is read, so the rule text shown is the loaded one.
        viewModel.load()
        var rule = findViewById<TextView>(R.id.tv_rule)
        rule.text = viewModel.codeTips
        // The listener is attached only here, so taps before unit data is constructed do nothing.
        findViewById<SuperButton>(R.id.btn_sure).setOnClickListener {
            // Serialized with fastjson as a single-key object {"code": <input>}.
            val map: MutableMap<String, String> = LinkedHashMap()
            var code = HUtil.ValueOf(findViewById<EditText>(R.id.edt_code))
            map["code"] = code
            doApi(
                    "user_wallet/check_code",
                    JSON.toJSONString(map),
                    object : ApiErrorResult {
                        override fun onSuccess(result: String?) {
                            // The loading indicator is closed on both the success and error paths.
                            loading.finish()
                            // `RESULT_OK` signals to the launching screen that the code was
                            // accepted.
                            setResult(Activity.RESULT_OK)
                            finish()
                        }

                        override fun onError(error: String?) {
                            loading.finish()
                            // The message is taken from the nested path `rt.d.msg` of the error
                            // JSON. When it is absent or empty, any earlier tip is hidden rather
                            // than left stale.
                            var msg = JsonUtil.getJsonData(error,"rt.d.msg")
                            if (msg.isNullOrEmpty()){
                                findViewById<TextView>(R.id.tv_error_tip).visibility = View.GONE
                            }else{
                                var errorTip = findViewById<TextView>(R.id.tv_error_tip)
                                errorTip.text = msg
                                errorTip.visibility = View.VISIBLE
                            }
                        }
                    }
            )
        }
    }

    override fun reload(options: String?) {
    }
}
