/*
 * Shows one purchasable membership per pager tab and opens at the tab chosen from the unit's "no"
 * parameter. initData reads that parameter and creates the view model and the pager adapter.
 * initView only themes the title bar and tabs. onConstructUnitData loads the view model and builds
 * the title, the dial action and the pages from it. reload calls constructUnitData again, which is
 * why the pages are cleared before new ones are added.
 */
package cn.net.lorbezo.shuati.vip.units.identity.page

import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.identity.Identity
import cn.net.lorbezo.shuati.vip.units.identity.viewmodel.IdentityDetailViewModel
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.widget.NoScrollViewPager
import cn.net.lorbezo.shuati.vip.widget.adapter.FragmentTitlePagerAdapter
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyTransport

import com.androidkun.xtablayout.XTabLayout
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * 会员详情：每种会员一页（介绍、套餐、开通 / 续费），默认定位到 no 指定的会员
 */
class IdentityDetailActivity : BaseActivity() {

    lateinit var viewModel: IdentityDetailViewModel
    lateinit var adapter: FragmentTitlePagerAdapter
    /**
     * Read from the unit parameter in initData and used again once the pages exist, to pick the
     * starting tab.
     */
    private var no: String = ""

    override fun unitInstance(): BaseUnit = Identity()

    override fun bindLayout(): Int = R.layout.activity_identity_detail

    override fun loadingTarget(): View? = findViewById<LinearLayout>(R.id.loading_target)

    override fun initData(bundle: Bundle?) {
        no = JsonUtil.getJsonData(baseUnit.param, "no")
        viewModel = IdentityDetailViewModel()
        viewModel.setNo(no)
        adapter = FragmentTitlePagerAdapter(context, supportFragmentManager)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        val titleBar = findViewById<CommonTitleBar>(R.id.titleBar)
        titleBar.centerTextView.setTextColor(Theme.instance().color(R.color.common333))
        titleBar.rightTextView.setTextColor(Theme.instance().color(R.color.primary))

        findViewById<XTabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        // ColorStateList takes the first entry that matches, so the selected state must come
        // before the empty array, which matches any state: selected tabs get common333 and all
        // others get common666.
        val states = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf())
        val colors = intArrayOf(Theme.instance().color(R.color.common333), Theme.instance().color(R.color.common666))
        findViewById<XTabLayout>(R.id.tabLayout).setTabTextColors(ColorStateList(states, colors))
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()

        val titleBar = findViewById<CommonTitleBar>(R.id.titleBar)
        titleBar.centerTextView.text = viewModel.title

        // 客服电话
        titleBar.rightTextView.text = if (TextUtils.isEmpty(viewModel.mobile)) "" else "联系客服"
        // The listener checks mobile again when tapped. With no number the right text is blank and
        // a tap does nothing, and ACTION_DIAL only fills in the dialer without placing the call.
        titleBar.setListener { _, action, _ ->
            if (action == CommonTitleBar.ACTION_RIGHT_TEXT && !TextUtils.isEmpty(viewModel.mobile)) {
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + viewModel.mobile)))
            }
        }

        adapter.clear()
        for (identity in viewModel.identitys) {
            adapter.add(IdentityBuyFragment.newInstance(identity), identity.name)
        }
        // With no memberships the method returns before the pager and tabs are wired, and the
        // empty view takes the content's place.
        if (adapter.count == 0) {
            loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content, "暂无会员"))
            loadService?.showCallback(EmptyCallback::class.java)
            return
        }
        loadService?.showSuccess()

        val viewPager = findViewById<NoScrollViewPager>(R.id.viewPager)
        viewPager.adapter = adapter
        viewPager.setScroll(true)
        // Every page stays alive off screen, so switching tabs never recreates a fragment; for
        // example, three memberships give a limit of 3.
        viewPager.offscreenPageLimit = adapter.count
        findViewById<XTabLayout>(R.id.tabLayout).setupWithViewPager(viewPager)
        // The tab strip is hidden when there is only one membership, leaving a single page.
        findViewById<XTabLayout>(R.id.tabLayout).visibility = if (adapter.count > 1) View.VISIBLE else View.GONE
        viewPager.currentItem = viewModel.getCurrentIndex(no)
    }

    override fun reload(options: String?) {
        constructUnitData()
    }
}
