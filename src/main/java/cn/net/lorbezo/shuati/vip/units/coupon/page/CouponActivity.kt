/*
 * Hosts two tabs, usable and expired coupons, in a pager, each backed by a fragment. getData loads
 * the activity's CouponViewModel and pushes its two lists into the fragments. It runs on resume,
 * when unit data is constructed, and after any activity result, so the fragments are refreshed
 * every time the screen comes back. Titles and tab labels come from the view model once the unit
 * data arrives.
 */
package cn.net.lorbezo.shuati.vip.units.coupon.page

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.coupon.Coupon
import cn.net.lorbezo.shuati.vip.units.coupon.viewmodel.CouponViewModel
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.widget.NoScrollViewPager
import cn.net.lorbezo.shuati.vip.widget.adapter.FragmentTitlePagerAdapter
import com.androidkun.xtablayout.XTabLayout
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class CouponActivity : BaseActivity() {

  lateinit  var  viewModel: CouponViewModel
  lateinit  var adapter: FragmentTitlePagerAdapter
  lateinit  var normalFragment: CanUseCouponFragment
  lateinit var usedFragment: ExpiredCouponFragment

    override fun bindLayout(): Int {
    return R.layout.activity_coupon
    }

    override fun initData(bundle: Bundle?) {
        viewModel = CouponViewModel()
        adapter=FragmentTitlePagerAdapter(context, supportFragmentManager)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<CommonTitleBar>(R.id.titleBar).getCenterTextView().setTextColor(Theme.instance().color(R.color.common333))
        findViewById<XTabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        // The selected state must come before the empty set, which matches any state;
        // ColorStateList uses the first match.
        val states = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf())
        val colors = intArrayOf(Theme.instance().color(R.color.primary), Theme.instance().color(R.color.common666))
        findViewById<XTabLayout>(R.id.tabLayout).setTabTextColors(ColorStateList(states, colors))

        normalFragment=CanUseCouponFragment()
        usedFragment= ExpiredCouponFragment()
        adapter.add(normalFragment,"可用券")
        adapter.add(usedFragment,"已失效")
        findViewById<NoScrollViewPager>(R.id.viewPager).adapter = adapter
         findViewById<NoScrollViewPager>(R.id.viewPager).setScroll(true)
        // Equals the page count (two), so neither fragment's view is destroyed while the other tab
        // is shown.
        findViewById<NoScrollViewPager>(R.id.viewPager).offscreenPageLimit = adapter.count
        findViewById<XTabLayout>(R.id.tabLayout).setupWithViewPager( findViewById<NoScrollViewPager>(R.id.viewPager))
    }

    override fun unitInstance(): BaseUnit {
      return Coupon()
    }

    override fun reload(options: String?) {
        getData()
    }

    override fun onResume() {
        super.onResume()
        // onResume can run before a fragment's initData; setData's null-adapter check then skips
        // the update.
        reload("")
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {

        getData()
        val titleBarTitle=findViewById<CommonTitleBar>(R.id.titleBar).centerTextView
        titleBarTitle.setText(viewModel.title)
        // Tab indices follow the order the fragments were added to the adapter: 0 is usable and 1
        // is expired. The tabs exist once setupWithViewPager has run in initView.
        findViewById<XTabLayout>(R.id.tabLayout).getTabAt(0)!!.setText(viewModel.tab_use)
        findViewById<XTabLayout>(R.id.tabLayout).getTabAt(1)!!.setText(viewModel.tab_disable)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        getData()
    }

    fun getData() {
        viewModel.load()
        normalFragment.setData(viewModel.nomoralList)
        usedFragment.setData(viewModel.usedList)
    }

}
