/*
 * Shows a wallet screen with a balance card, a points card and a tab pager of record lists, all
 * filled from UserWallectViewModel. Theme colors for the buttons and tabs are set once in
 * initView. onResume calls constructUnitData, and on each onConstructUnitData pass the view model
 * is reloaded and the cards are rewritten. The pager adapter gets its pages on the first pass
 * where it is still empty; later passes only ask each WalletDetailFragment to refresh.
 */
package cn.net.lorbezo.shuati.vip.units.user_wallet.page

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.TextView

import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.user_wallet.User_wallet
import cn.net.lorbezo.shuati.vip.units.user_wallet.viewmodel.UserWallectViewModel
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils
import cn.net.lorbezo.shuati.vip.widget.NoScrollViewPager
import cn.net.lorbezo.shuati.vip.widget.ShadowLayout
import cn.net.lorbezo.shuati.vip.widget.adapter.FragmentTitlePagerAdapter

import com.allen.library.SuperButton
import com.androidkun.xtablayout.XTabLayout
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class WalletActivity : BaseActivity() {
    lateinit var viewModel: UserWallectViewModel
    /**
     * Kept across resumes; its count decides whether onConstructUnitData builds the pages or
     * refreshes the existing ones.
     */
    lateinit var adapter: FragmentTitlePagerAdapter

    override fun unitInstance(): BaseUnit {
        return User_wallet()
    }

    override fun initData(bundle: Bundle?) {
        viewModel = UserWallectViewModel()
        adapter=FragmentTitlePagerAdapter(context, supportFragmentManager)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_wallet
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        //充值按钮
        findViewById<SuperButton>(R.id.btn_recharge).apply {
            // Each button's pressed state uses getTranColor on the same color resource with factor
            // 0.5, so normal and pressed stay in one hue.
            setShapeSelectorNormalColor(Theme.instance().color(R.color.secondary))
                .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.secondary,0.5F))
                .setUseShape()
        }
        //充会员卡
        findViewById<SuperButton>(R.id.btn_recharge_card).apply {
            setShapeSelectorNormalColor(ThemeShapeUtils.getTranColor(R.color.active,0.9F))
                .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.active,0.5F))
                .setUseShape()
        }
        //积分兑换按钮
        findViewById<SuperButton>(R.id.btn_exchange).apply {
            setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.primary,0.5F))
                .setUseShape()
        }
        findViewById<XTabLayout>(R.id.tabLayout).apply {
            setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        }
        //选中时与默认状态
        val states = arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf( )
        )
        // 设置颜色，与states一一对应
        val colors = intArrayOf(
            Theme.instance().color(R.color.primary),
            Theme.instance().color(R.color.common666)
        )
        // ColorStateList picks the first state set that matches, and the empty set matches every
        // state, so the selected entry must come first or selected tabs would also show common666.
        val colorStateList = ColorStateList(states, colors)
        findViewById<XTabLayout>(R.id.tabLayout).setTabTextColors(colorStateList)
    }

    override fun doBusiness() {

    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // Must run first, because title, balance, integration and list are all read from the view
        // model after this call.
        viewModel.load()
        val vTitleBar =
            findViewById<CommonTitleBar>(R.id.titleBar)!!
        vTitleBar.centerTextView.text = viewModel.title
        // A null balance hides the whole card; otherwise texts are copied in and click listeners
        // are set again on every pass.
        if(viewModel.balance==null){
            findViewById<ShadowLayout>(R.id.shadow_balance).visibility=View.GONE
        }else{
            findViewById<ShadowLayout>(R.id.shadow_balance).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tv_balance_label).text=viewModel.balance.text
            findViewById<TextView>(R.id.tv_balance).text=viewModel.balance.amount
            findViewById<SuperButton>(R.id.btn_recharge).text=viewModel.balance.btn.text
            // Without btn_code the card button keeps its layout text, but its click listener below
            // is still attached.
            if(viewModel.balance.btn_code!=null){
                findViewById<SuperButton>(R.id.btn_recharge_card).text=viewModel.balance.btn_code.text
            }
            //点击充值
            findViewById<SuperButton>(R.id
                .btn_recharge).setOnClickListener{
                Pdu.cmd.run(context, viewModel.balance.btn.cmd)
            }
            //兑换
            findViewById<SuperButton>(R.id.btn_recharge_card).setOnClickListener{
                //去激活卡
                routeHelper.forward(RechargeCodeActivity::class.java)

            }
        }

        if(viewModel.integration==null){
            findViewById<ShadowLayout>(R.id.shadow_integral).visibility=View.GONE
        }else{
            findViewById<ShadowLayout>(R.id.shadow_integral).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tv_integral_label).text=viewModel.integration.text
            findViewById<TextView>(R.id.tv_integral).text=viewModel.integration.amount
            findViewById<SuperButton>(R.id.btn_exchange).text=viewModel.integration.btn.text
            //跳转积分兑换页面
            findViewById<SuperButton>(R.id.btn_exchange).setOnClickListener{
                Pdu.cmd.run(context, viewModel.integration.btn.cmd)
            }
        }

        // Pages are added only while the adapter is empty; if viewModel.list is empty the count
        // stays zero and the next pass tries again.
        if(adapter.count==0){
            adapter.clear()
            viewModel.list.forEach {
                adapter.add(WalletDetailFragment.newInstance(it.type), it.text)
            }
            findViewById<NoScrollViewPager>(R.id.viewPager).adapter=adapter
            findViewById<NoScrollViewPager>(R.id.viewPager).setScroll(true) // 设置是否可以滑动
            // Equal to the page count, so with 3 types all 3 fragments stay alive and switching
            // tabs does not reload them.
            findViewById<NoScrollViewPager>(R.id.viewPager).offscreenPageLimit=adapter.getCount() // 设置离屏 Page 的数量，有效防止 Page 重新加载
            findViewById<XTabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<NoScrollViewPager>(R.id.viewPager))
        }else{
            // The cast holds because only newInstance results are added above.
            adapter.fragments.forEachIndexed { index, fragment ->
                (adapter.getItem(index) as WalletDetailFragment).refresh()
            }

        }
        // With a single record type the count is 1, so the tab strip is hidden and the one page
        // shows alone.
        findViewById<XTabLayout>(R.id.tabLayout).visibility=if(adapter.count<2) View.GONE else View.VISIBLE


    }

    override fun reload(options: String?) {

    }
    override fun onResume() {
        super.onResume()
        // Makes the cards and lists update each time the activity returns to the foreground.
        constructUnitData()
    }

}
