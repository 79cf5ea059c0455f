/*
 * Feedback screen that shows two customer-service contacts, a row of feedback-category labels and
 * a content box with a live character counter. initData creates the view model.
 * onConstructUnitData loads it, fills the contact rows and labels from it, and wires the click
 * handlers. The online contact opens a QQ chat URI and the phone contact opens the dialer, and
 * each shows an alert instead when no number is configured. Submitting sends the content, plus the
 * selected label's type when one is chosen, as JSON and navigates back on success.
 */
package cn.net.lorbezo.shuati.vip.units.settings.page

import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert
import cn.net.lorbezo.shuati.vip.units.settings.Settings
import cn.net.lorbezo.shuati.vip.units.settings.viewmodel.FeedbackViewModel
import cn.net.lorbezo.shuati.vip.utils.HUtil
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils

import com.alibaba.fastjson.JSON
import com.allen.library.SuperButton
import com.donkingliang.labels.LabelsView

class FeedbackActivity : BaseActivity() {
    override fun unitInstance(): BaseUnit {
        return Settings()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_feedback
    }

    /**
     * Created in initData and filled by load(). The online, call and list values are read only
     * after that load.
     */
    lateinit var viewModel: FeedbackViewModel
    override fun initData(bundle: Bundle?) {
        viewModel = FeedbackViewModel()
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<ImageView>(R.id.iv_cs_online)
                .setImageBitmap(Theme.instance().icon(R.drawable.ic_feedback_online))
        findViewById<ImageView>(R.id.iv_cs_phone)
                .setImageBitmap(Theme.instance().icon(R.drawable.ic_feedback_phone))

        findViewById<SuperButton>(R.id.btn_submit)
                .setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
                .setUseShape()
        // Label text uses common999 normally and primary while selected, so the chosen category
        // stands out.
        findViewById<LabelsView>(R.id.labels)
                .setLabelTextColor(
                        createColorStateList(
                                Theme.instance().color(R.color.common999),
                                Theme.instance().color(R.color.primary)
                        )
                )
        findViewById<LabelsView>(R.id.labels)
                .setLabelBackgroundDrawable(ThemeShapeUtils.getFeedBackLabel(context))
        // All three callbacks write the same n/500 counter. beforeTextChanged briefly shows the
        // old length, which the later two overwrite with the new one, so typing a fifth character
        // ends at 5/500.
        findViewById<EditText>(R.id.et_content).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.tv_content_max).setText("${s?.length}/500")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                findViewById<TextView>(R.id.tv_content_max).setText("${s?.length}/500")
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<TextView>(R.id.tv_content_max).setText("${s?.length}/500")
            }

        })
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()

        findViewById<TextView>(R.id.tv_cs_online).setText(viewModel.online.label)
        findViewById<TextView>(R.id.tv_cs_online_time).setText(viewModel.online.text)
        findViewById<TextView>(R.id.tv_cs_phone).setText(viewModel.call.label)
        findViewById<TextView>(R.id.tv_cs_phone_time).setText(viewModel.call.text)

        // With no categories the label row is hidden, and the submit handler then sends no type.
        // Otherwise each label shows its item's text and the first one is preselected.
        if (viewModel.list.isNullOrEmpty()) {
            findViewById<LabelsView>(R.id.labels).visibility = View.GONE
        } else {
            findViewById<LabelsView>(R.id.labels).visibility = View.VISIBLE
            findViewById<LabelsView>(R.id.labels).setLabels(
                    viewModel.list,
                    { _, _, data -> data.text }
            )
            findViewById<LabelsView>(R.id.labels).setSelects(0)
        }
        findViewById<LinearLayout>(R.id.btn_cs_online).setOnClickListener {
            val number = viewModel.online.number
            if (number.isNullOrEmpty()) {
                Alert.open("${viewModel.online.label}尚未开通")
                return@setOnClickListener
            }
            // The configured number becomes the uin parameter. If no installed app handles this
            // scheme, startActivity throws, and the catch shows an alert instead of crashing.
            val url = "mqqwpa://im/chat?chat_type=wpa&uin=${viewModel.online.number}&version=1"
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: Exception) {
                Alert.open("未安装手Q或安装的版本不支持")
            }
        }
        findViewById<LinearLayout>(R.id.btn_cs_phone).setOnClickListener {
            val number = viewModel.call.number
            if (number.isNullOrEmpty()) {
                Alert.open("${viewModel.call.label}尚未开通")
                return@setOnClickListener
            }
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + viewModel.call.number))
            startActivity(intent)
        }

        findViewById<SuperButton>(R.id.btn_submit).setOnClickListener {
            if (TextUtils.isEmpty(HUtil.ValueOf(findViewById<EditText>(R.id.et_content)))) {
                Alert.open("请输入反馈内容")
                return@setOnClickListener
            }
            // This map is a HashMap, so the key order in the JSON is not tied to insertion order.
            val map = HashMap<String, String>()
            val labels = findViewById<LabelsView>(R.id.labels)
            // Only the first selected label's type is sent. With none selected, the map holds just
            // content.
            if (labels.selectLabels.size > 0) {
                map["type"] = labels.getSelectLabelDatas<FeedbackViewModel.Content>()[0].type
            }
            map["content"] = HUtil.ValueOf(findViewById<EditText>(R.id.et_content))
            doApi(
                    "settings/feedback",
                    JSON.toJSONString(map),
                    object : ApiResult {
                        override fun onSuccess(result: String?) {
                            routeHelper.backward()
                        }
                    }
            )
        }


    }

    override fun reload(options: String?) {
    }

    /**
     * Builds the label text colors. ColorStateList uses the first spec that matches, so the
     * selected spec must come before the enabled one. If the order were swapped, a selected label
     * that is also enabled would match the enabled spec first and never show the select color.
     */
    private fun createColorStateList(
            normal: Int,
            select: Int
    ): ColorStateList {
        val colors = intArrayOf(select, normal)
        val states = arrayOfNulls<IntArray>(2)
        states[0] = intArrayOf(android.R.attr.state_selected)
        states[1] = intArrayOf(android.R.attr.state_enabled)
        return ColorStateList(states, colors)
    }
}
