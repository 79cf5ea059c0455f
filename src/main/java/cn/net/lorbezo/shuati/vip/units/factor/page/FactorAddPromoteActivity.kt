/*
 * Shows a form for adding a record under the Factor unit, sends it to the "factor/add" API and
 * reports success back to the calling screen. Once unit data is constructed, the screen takes its
 * title, button label and rule text from FactorViewModel and wires the submit button. Submitting
 * checks the three inputs, then posts them as JSON.
 */
package cn.net.lorbezo.shuati.vip.units.factor.page

import android.app.Activity
import android.os.Bundle
import android.view.View

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert
import cn.net.lorbezo.shuati.vip.units.factor.Factor
import cn.net.lorbezo.shuati.vip.units.factor.viewmodel.FactorViewModel
import cn.net.lorbezo.shuati.vip.utils.HUtil
import cn.net.lorbezo.shuati.vip.utils.theme.Theme

import com.alibaba.fastjson.JSON

import kotlinx.android.synthetic.main.activity_factor_add_promote.*

class FactorAddPromoteActivity : BaseActivity() {

    // Built on first access, which happens in onConstructUnitData.
    private val viewModel: FactorViewModel by lazy { FactorViewModel() }

    override fun unitInstance(): BaseUnit {
        return Factor()
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {

        // Pressed and normal colors come from the current Theme, and setUseShape is called last,
        // after both colors are set.
        btn_submit.setShapeSelectorNormalColor(
            Theme.instance().color(R.color.primary)
        ).setShapeSelectorPressedColor(
            Theme.instance().color(R.color.primaryDark)
        ).setUseShape()

    }

    override fun bindLayout(): Int {
        return R.layout.activity_factor_add_promote
    }

    override fun initData(bundle: Bundle?) {

    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {

        // load runs before the title, button and tips properties below are read, so they come from
        // the loaded model.
        viewModel.load()

        titleBar.centerTextView.text = viewModel.addPageTitle

        btn_submit.text = viewModel.addBottomButton

        tv_rule_label.text = viewModel.addTipsTitle

        tv_rule.text = viewModel.getAddTips()

        btn_submit.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {

                // Every field is required before submitting
                var nickname: String? = HUtil.ValueOf(et_nickname)
                // Checks go name, mobile, then rate; the first empty field shows an alert and
                // returns, so no request is sent.
                if (nickname!!.isEmpty()) {
                    Alert.open("请填写姓名")
                    return
                }

                var mobile: String? = HUtil.ValueOf(et_mobile)
                if (mobile!!.isEmpty()) {
                    Alert.open("请填写手机号码")
                    return
                }

                var incomeRate: String? = HUtil.ValueOf(et_income_rate)
                if (incomeRate!!.isEmpty()) {
                    Alert.open("请填写提成比")
                    return
                }

                // LinkedHashMap keeps insertion order, so the JSON is written as name, mobile,
                // scale, e.g. {"name":"A","mobile":"139…","scale":"10"}.
                var data = LinkedHashMap<String, String>()
                data["name"] = HUtil.ValueOf(et_nickname)
                data["mobile"] = HUtil.ValueOf(et_mobile)
                data["scale"] = HUtil.ValueOf(et_income_rate)

                doApi("factor/add", JSON.toJSONString(data),
                    object: ApiResult {
                        override fun onSuccess(jsonData: String?) {

                            // Set before backward so the caller receives RESULT_OK; this only
                            // happens in onSuccess.
                            setResult(Activity.RESULT_OK)

                            routeHelper.backward()

                        }
                    })


            }
        })

    }

    override fun reload(options: String?) {

    }

}
