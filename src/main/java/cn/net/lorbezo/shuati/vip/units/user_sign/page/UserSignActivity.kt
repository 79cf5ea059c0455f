/*
 * Shows the daily sign-in screen: a seven-column grid of sign days, a ranking list fetched from
 * the server and a button that signs the user in. Titles, texts, day data and the signed flag all
 * come from one lazily created view model, which onConstructUnitData loads each time it runs. The
 * ranking is requested separately, and it fills its adapter when the response arrives. After a
 * successful sign-in, reload hands control to constructUnitData.
 */
package cn.net.lorbezo.shuati.vip.units.user_sign.page

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.user_sign.User_sign
import cn.net.lorbezo.shuati.vip.units.user_sign.adapter.UserSignDaysAdapter
import cn.net.lorbezo.shuati.vip.units.user_sign.adapter.UserSignRankAdapter
import cn.net.lorbezo.shuati.vip.units.user_sign.viewmodel.UserSignViewModel
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.utils.theme.Theme

import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

import kotlinx.android.synthetic.main.activity_user_sign.*

class UserSignActivity : BaseActivity() {
    override fun unitInstance(): BaseUnit {
        return User_sign()
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // Seven columns, so the day entries wrap into rows of seven.
        rv_sign_days.layoutManager = GridLayoutManager(context, 7)
        rv_sign_top.layoutManager = LinearLayoutManager(context)
        // Divider 0.6dp thick, inset 16dp on the left and right, in the theme's divider color.
        rv_sign_top.addItemDecoration(
            DividerDecoration(
                Theme.instance().color(R.color.divider),
                DisplayUtil.dip2px(context, 0.6f),
                DisplayUtil.dip2px(context, 16f), DisplayUtil.dip2px(context, 16f)
            )
        )
        // The disabled color applies once the user has signed. The primary color is used for both
        // the normal and the pressed states.
        btn_sign.setShapeSelectorDisableColor(Theme.instance().color(R.color.disable))
            .setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(Theme.instance().color(R.color.primary)).setUseShape()
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()

        titleBar.centerTextView.text = viewModel.bar_title
        titleBar.rightTextView.text = viewModel.bar_menu
        // Only a tap on the right text runs the view model's menu command; other title bar actions
        // are ignored.
        titleBar.setListener { v, action, extra ->
            if (action == CommonTitleBar.ACTION_RIGHT_TEXT) {
                Pdu.cmd.run(context, viewModel.bar_menu_cmd)
            }
        }


        tv_sign_top_label.text = viewModel.area_text_1
        tv_sign_total_unit.text = viewModel.area_text_2
        tv_sign_total.text = viewModel.sign_total
        tv_sign_tips.text = viewModel.area_text_3

        // The days adapter gets the current sign day and the sign flag along with the list of
        // days.
        daysAdapter = UserSignDaysAdapter(context,viewModel.sign_day,viewModel.sign)
        rv_sign_days.adapter = daysAdapter
        daysAdapter.addAll(viewModel.signDays)
        // The rank adapter starts empty and gets its rows only from the sign_rank response below.
        rankAdapter = UserSignRankAdapter(context,viewModel)
        rv_sign_top.adapter = rankAdapter

        // A sign value of 0 leaves the button enabled, with the unsigned label. Any other value
        // disables it and shows the signed label, so the button cannot send another sign-in.
        if(viewModel.sign==0){
            btn_sign.isEnabled = true
            btn_sign.text = viewModel.btn_un_sign_label
        }else{
            btn_sign.isEnabled = false
            btn_sign.text = viewModel.btn_signed_label
        }

        // This is the same view set from area_text_1 above, so rank_label is the text that stays.
        tv_sign_top_label.text = viewModel.rank_label

        doApi(false, "user_center/sign_rank", object : ApiResult {
            override fun onSuccess(s: String?) {
                val list:MutableList<UserSignViewModel.SignRankBean> = JsonUtil.toJSONArray(
                    JsonUtil.getJsonData(
                        s,
                        "rt.d.data"
                    ), UserSignViewModel.SignRankBean::class.java
                )
                // The adapter is cleared before adding, so a later response replaces the ranking
                // rows instead of adding to them.
                rankAdapter.clear()
                rankAdapter.addAll(list)
            }
        })


        btn_sign.setOnClickListener {
            doApi("user_center/signin", object : ApiResult {
                override fun onSuccess(s: String?) {
                    reload("")
                }
            })
        }
    }

    // Rebuilding goes through constructUnitData rather than setting any views here.
    override fun reload(options: String?) {
        constructUnitData()
    }

    // Lazy, so the activity keeps one instance, and each run of onConstructUnitData calls load()
    // on that same object.
    private val viewModel: UserSignViewModel by lazy { UserSignViewModel() }
    private lateinit var rankAdapter: UserSignRankAdapter
    private lateinit var daysAdapter: UserSignDaysAdapter


    override fun initData(bundle: Bundle?) {
    }

    override fun bindLayout(): Int {
        return R.layout.activity_user_sign
    }
}
