/*
 * Builds the promotion page: texts and tabs come from the view model, the totals come from the
 * "factor/info" request, and a result from the add-user page refreshes the first tab.
 * onConstructUnitData drives the work. It loads the view model, fills the labels, and builds the
 * pager tabs. Then it requests the totals and attaches the button listeners. When the view model
 * has no tab list, it returns early, so the pager, header, request and listeners are all skipped.
 * Both the view model and the pager adapter are created lazily on first use and shared by
 * onConstructUnitData and onActivityResult.
 */
package cn.net.lorbezo.shuati.vip.units.factor.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.ApiErrorResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.factor.Factor
import cn.net.lorbezo.shuati.vip.units.factor.viewmodel.FactorViewModel
import cn.net.lorbezo.shuati.vip.utils.ImageLoad
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.widget.adapter.FragmentTitlePagerAdapter
import cn.net.lorbezo.shuati.vip.widget.dialog.ShareDialog
import cn.net.lorbezo.shuati.vip.widget.loadsir.LoadingCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.TimeoutCallback

import com.lxj.xpopup.XPopup

import kotlinx.android.synthetic.main.activity_factor.*

class FactorActivity : BaseActivity() {


    private val viewModel: FactorViewModel by lazy {
        FactorViewModel()
    }
    private val adapter: FragmentTitlePagerAdapter by lazy {
        FragmentTitlePagerAdapter(context, supportFragmentManager)
    }


    override fun reload(options: String?) {}

    override fun loadingTarget(): View {
        return loading_target
    }

    override fun initData(bundle: Bundle?) {}

    override fun unitInstance(): BaseUnit {
        return Factor()
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        btn_share.setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape()
        btn_share.setTextColor(Theme.instance().color(R.color.primary))

        tabLayout.setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        // The first colour is for unselected tabs and the second for the selected one.
        tabLayout.setTabTextColors(
            Theme.instance().color(R.color.common666),
            Theme.instance().color(R.color.common333)
        )

        btn_add_user.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape()
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()

        titleBar.centerTextView.apply {
            text = viewModel.pageTitle
        }
        btn_share.apply {
            text = viewModel.shareBtn
        }

        tv_num_label_1.apply {
            text = viewModel.numText1
        }
        tv_num_label_2.apply {
            text = viewModel.numText2
        }
        tv_num_label_3.apply {
            text = viewModel.numText3
        }
        btn_add_user.apply {
            text = viewModel.bottomButton
        }

        adapter.clear()
        // Tabs follow the order of the view model's list; only the keys "my" and "record" add a
        // page, and any other key is skipped.
        viewModel.tab?.let { tab ->
            tab.forEach {
                if (it.key == "my") {
                    adapter.add(PromoteInfoFragment.newInstance(), it.text)
                }
                if (it.key == "record") {
                    adapter.add(IncomeInfoFragment.newInstance(), it.text)
                }
            }
        } ?: return
        viewPager.adapter = adapter
        viewPager.setScroll(true)
        // A limit equal to the page count keeps every page alive, e.g. two tabs means neither is
        // torn down when swiping.
        viewPager.offscreenPageLimit = adapter.count
        tabLayout.setupWithViewPager(viewPager)

        btn_add_user.visibility = if (viewModel.canShowAddUserBtn()) View.VISIBLE else View.GONE

        ImageLoad.loadCircle(context, iv_user_avatar, viewModel.factor.avatar)
        tv_user_name.text = viewModel.factor.name
        tv_user_tag.text = viewModel.factor.text

        // The loading view stays up until the request succeeds; a failure swaps it for the timeout
        // view.
        loadService.showCallback(LoadingCallback::class.java)
        doApi("factor/info", object : ApiErrorResult {
            override fun onSuccess(it: String) {
                loadService.showSuccess()
                // Each total is read from the response by a dotted path under rt.d.data.
                tv_share_total.text = JsonUtil.getJsonData(it, "rt.d.data.number")
                tv_month_amount.text = JsonUtil.getJsonData(it, "rt.d.data.month")
                tv_total_amount.text = JsonUtil.getJsonData(it, "rt.d.data.total")
            }

            override fun onError(error: String?) {
                loadService.showCallback(TimeoutCallback::class.java)
            }
        })

        btn_add_user.setOnClickListener({
            // Opens the add-user page with request code 0; its result arrives in onActivityResult.
            routeHelper.forward(FactorAddPromoteActivity::class.java, 0)
        })

        btn_share.setOnClickListener({
            XPopup.Builder(context).asCustom(
                ShareDialog(activity, "share", "", "")
                    .setShareSuccessListener {
                        //分享成功回调接口
                    }).show()
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result refreshes the first page, whatever the request code, and only when that
        // page is a PromoteInfoFragment.
        if (resultCode == Activity.RESULT_OK) {
            if (adapter.getItem(0) is PromoteInfoFragment) {
                (adapter.getItem(0) as PromoteInfoFragment).refresh()
            }
        }
    }


    override fun bindLayout(): Int {
        return R.layout.activity_factor
    }

}
