/*
 * Implements a screen for redeeming an eight-character code. A hidden-cursor EditText holds the
 * typed text, and a TextWatcher mirrors each character into one of eight TextViews, enabling the
 * confirm button only at exactly eight characters. Once the unit data is ready, the view model's
 * strings fill the title, button and rule text, and the button's click handler posts the code to
 * "code/exchange". A successful response opens a gift dialog when it carries a non-empty list,
 * while an error shows the server message under the boxes; both paths go through clearCode, except
 * a success with no data.
 */
package cn.net.lorbezo.shuati.vip.units.code.page

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.model.GiftDialogBean
import cn.net.lorbezo.shuati.vip.pdu.base.ApiErrorResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.code.Code
import cn.net.lorbezo.shuati.vip.units.code.viewmodel.CodeViewModel
import cn.net.lorbezo.shuati.vip.utils.HUtil
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.utils.KeyboardUtil
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.widget.dialog.GiftDialog

import com.alibaba.fastjson.JSON
import com.allen.library.SuperButton
import com.lxj.xpopup.XPopup
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class CodeActivity : BaseActivity() {
    /**
     * Created in initData; load() must run in onConstructUnitData before its title, button and
     * description strings are read.
     */
    lateinit var viewmodel: CodeViewModel
    /**
     * Holds the eight display boxes in on-screen order, so position i shows character i of the
     * code; it is created in initData before initView fills it.
     */
    lateinit var textViewList: ArrayList<TextView>
    override fun reload(options: String?) {

    }

    override fun initData(bundle: Bundle?) {
        textViewList = ArrayList()
        viewmodel = CodeViewModel()

    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        val btnSure = findViewById<SuperButton>(R.id.btn_sure)
        btnSure.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
            .setUseShape()

        val tvTip = findViewById<TextView>(R.id.tv_error_tip)
        tvTip.setTextColor(Theme.instance().color(R.color.secondary))

        // The add order fixes which box shows which character, so it must follow the layout's
        // left-to-right order.
        textViewList.add(findViewById<TextView>(R.id.tv_code1))
        textViewList.add(findViewById<TextView>(R.id.tv_code2))
        textViewList.add(findViewById<TextView>(R.id.tv_code3))
        textViewList.add(findViewById<TextView>(R.id.tv_code4))
        textViewList.add(findViewById<TextView>(R.id.tv_code5))
        textViewList.add(findViewById<TextView>(R.id.tv_code6))
        textViewList.add(findViewById<TextView>(R.id.tv_code7))
        textViewList.add(findViewById<TextView>(R.id.tv_code8))
        findViewById<EditText>(R.id.edt_code).setCursorVisible(false)
        //禁止长按edittext弹出对话框
        findViewById<EditText>(R.id.edt_code).setLongClickable(false)
        findViewById<EditText>(R.id.edt_code).requestFocus()
        findViewById<EditText>(R.id.edt_code).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // The button is enabled only at exactly eight characters; seven or nine both leave it
            // disabled.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                var btnSure = findViewById<SuperButton>(R.id.btn_sure)
                btnSure.setEnabled(s != null && s.length == 8)
            }

            // The text is read back from the field rather than from s, and the boxes are redrawn
            // after every edit, including deletions.
            override fun afterTextChanged(s: Editable?) {
                val code = HUtil.ValueOf(findViewById<EditText>(R.id.edt_code))
                setCode(code)
            }

        })
    }

    override fun unitInstance(): BaseUnit {
        return Code()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_coupon_add
    }

    /**
     * Wires the screen once unit data is available: it loads the view model, copies its strings
     * into the views, then installs the exchange handler.
     */
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewmodel.load()
        val titleBar = findViewById<CommonTitleBar>(R.id.titleBar)
        val title = titleBar.getCenterTextView()
        title.text = viewmodel.title
        val btnSure = findViewById<SuperButton>(R.id.btn_sure)
        btnSure.text = viewmodel.btn
        val rule_label = findViewById<TextView>(R.id.tv_rule_label)
        rule_label.text = viewmodel.description_label

        val rule = findViewById<TextView>(R.id.tv_rule)
        rule.text = viewmodel.descriptionTextContent
        findViewById<SuperButton>(R.id.btn_sure).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                KeyboardUtil.closeKeyboard(activity)
                val code = HUtil.ValueOf(findViewById<EditText>(R.id.edt_code))
                // This repeats the length rule behind the button's enabled state, so no request is
                // sent for a code that is not eight characters long.
                if (!TextUtils.isEmpty(code) && code.length == 8) {
                    loading.start()
                    val args = HashMap<String, String>()
                    args["code"] = code
                    // For code ABCD1234 the request body is {"code":"ABCD1234"}.
                    doApi("code/exchange",
                        JSON.toJSONString(args),
                        object : ApiErrorResult {

                            override fun onSuccess(result: String?) {
                                loading.finish()

                                val str = JsonUtil.getJsonData(result, "rt.d.data")
                                // Returning here skips clearCode, so the typed code stays in the
                                // field when the response has no data.
                                if (str == null || str.isEmpty()) {
                                    return
                                }
                                val bean =
                                    JsonUtil.toJSONObject(str, GiftDialogBean::class.java)
                                // The gift dialog appears only when the parsed bean has at least
                                // one list entry; either way the code is then cleared.
                                if (bean != null && bean.list != null && bean.list.size > 0) {
                                    XPopup.Builder(this@CodeActivity.activity).asCustom(
                                        GiftDialog(
                                            activity,
                                            "",
                                            bean
                                        )
                                    ).show()

                                }

                                clearCode()
                            }

                            // The input is cleared first, then the tip shows the server message,
                            // or it is hidden without freeing its space when no message is found.
                            override fun onError(error: String?) {
                                loading.finish()
                                clearCode()
                                val errorMessage =
                                    JsonUtil.getJsonData(error, "rt.d.msg")
                                if (errorMessage != null && errorMessage.isNotEmpty()) {
                                    findViewById<TextView>(R.id.tv_error_tip).setText(errorMessage)
                                    findViewById<TextView>(R.id.tv_error_tip).setVisibility(View.VISIBLE)
                                } else {
                                    findViewById<TextView>(R.id.tv_error_tip).setVisibility(View.INVISIBLE)

                                }
                            }

                        }
                    )
                }
            }

        })
    }

    // split("") yields a leading empty element, so character i sits at index i + 1
    private fun setCode(code: String) {
        val keys = code.split("")
        // For "AB12", keys is ["", "A", "B", "1", "2", ""] (size 6), so boxes 0 to 3 get A, B, 1,
        // 2, box 4 gets the trailing empty element and boxes 5 to 7 fail the size check and are
        // blanked.
        for (i in 0..(textViewList.size - 1)) {
            if (keys.isEmpty() || keys.size <= (i + 1)) {
                textViewList[i].setText("")
            } else {
                textViewList[i].setText(keys[i + 1])
            }
        }
    }
    /**
     * Emptying the field fires the watcher, which disables the button and redraws the boxes; the
     * direct setCode call then blanks all eight again.
     */
    internal fun clearCode() {

        findViewById<EditText>(R.id.edt_code).setText("")
        setCode("")
    }


}
