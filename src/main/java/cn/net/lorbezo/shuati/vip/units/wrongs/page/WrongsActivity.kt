/*
 * Hosts the wrong-answer pages as tabs in a ViewPager whose tab colours come from the theme. When
 * unit data is constructed, the view model is loaded and each tab key is mapped to a page: "point"
 * to PointFragment and "qv" to QuestionListFragment. Other keys get no page. The pager, its page
 * limit and the TabLayout are bound only after the pages are added.
 */
package cn.net.lorbezo.shuati.vip.units.wrongs.page

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.wrongs.Wrongs
import cn.net.lorbezo.shuati.vip.units.wrongs.viewmodel.WrongsViewModel
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.widget.adapter.FragmentTitlePagerAdapter

import kotlinx.android.synthetic.main.activity_wrongs.*

class WrongsActivity : BaseActivity() {

    lateinit var adapter: FragmentTitlePagerAdapter
    lateinit var viewModel: WrongsViewModel

    override fun unitInstance(): BaseUnit {
        return Wrongs()
    }

    override fun reload(options: String?) {
    }

    override fun bindLayout(): Int {
        return R.layout.activity_wrongs
    }

    override fun initData(bundle: Bundle?) {
        viewModel = WrongsViewModel()
        adapter = FragmentTitlePagerAdapter(context, supportFragmentManager)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        tabLayout.setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        // The selected state comes first because the empty state array matches every state. In the
        // reverse order, selected tabs would never get the primary colour.
        tabLayout.setTabTextColors(
            ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_selected),
                    intArrayOf()
                ),
                intArrayOf(
                    Theme.instance().color(R.color.primary),
                    Theme.instance().color(R.color.common666)
                )
            )
        )
        btn_back.setOnClickListener { routeHelper.backward() }
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        // The page list is cleared so that constructing the unit data again does not duplicate
        // tabs.
        adapter.clear()
        // With no tabs, the pager keeps no adapter and the TabLayout is not bound.
        if (viewModel.tabs == null) {
            return
        }
        for (tab in viewModel.tabs) {
            if (tab.key == null) {
                continue
            }
            // Tabs with keys other than "point" and "qv" are skipped and get no page.
            when (tab.key) {
                "point" -> adapter.add(PointFragment(), tab.name)
                "qv" -> adapter.add(QuestionListFragment(), tab.name)
            }
        }
        viewPager.adapter = adapter
        viewPager.setScroll(true)
        // The page limit equals the page count, so every page stays alive while the user swipes.
        // ViewPager raises values below 1 to its default of 1.
        viewPager.offscreenPageLimit = adapter.count
        tabLayout.setupWithViewPager(viewPager)
    }

    override fun loadingTarget(): View {
        return viewPager
    }
}
