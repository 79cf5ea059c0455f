/*
 * Builds a tabbed favorites screen: when unit data arrives, the view model loads, its title goes
 * on the title bar, and one fragment page is added for each tab whose key matches a known type,
 * after which the pager and tab layout are linked. The view model and pager adapter are lateinit
 * and are only created in initData, so onConstructUnitData depends on initData having run first.
 * initView only applies theme colours to the tabs and title.
 */
package cn.net.lorbezo.shuati.vip.units.favorite.page

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.favorite.Favorite
import cn.net.lorbezo.shuati.vip.units.favorite.viewmodel.FavoriteViewModel
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.widget.adapter.FragmentTitlePagerAdapter

import kotlinx.android.synthetic.main.activity_coupon.*

class FavoriteActivity : BaseActivity() {

    lateinit var viewModel: FavoriteViewModel
    lateinit var adapter: FragmentTitlePagerAdapter

    override fun initData(bundle: Bundle?) {
        viewModel = FavoriteViewModel()
        adapter = FragmentTitlePagerAdapter(context, supportFragmentManager)
    }

    override fun reload(options: String?) {

    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        tabLayout.setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        // ColorStateList takes the first state set that matches, so a selected tab gets the
        // primary colour and the empty set catches every other tab, giving common666.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_selected), intArrayOf()
        )
        val colors = intArrayOf(
            Theme.instance().color(R.color.primary),
            Theme.instance().color(R.color.common666)
        )
        tabLayout.setTabTextColors(ColorStateList(states, colors))
        titleBar.centerTextView.setTextColor(Theme.instance().color(R.color.common333))
    }

    override fun unitInstance(): BaseUnit {
        return Favorite()
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        titleBar.centerTextView.text = viewModel.title
        adapter.clear()
        if (adapter.count != 0) {
            return
        }
        viewModel.tab?.let {
            // Each tab key selects the page type; unknown or missing keys are skipped
            for (item in it) {
                when (item.key ?: continue) {
                    "course" -> {
                        adapter.add(FavoriteCourseFragment.newInstance(), item.name)
                    }
                    "question" -> {
                        adapter.add(FavoriteQuestionFragment.newInstance(), item.name)
                    }
                    "question_set" -> {
                        adapter.add(FavoriteExamFragment.newInstance(), item.name)
                    }
                }
            }
            // Linking the pager happens only after all pages are added, so the tab layout sees the
            // full page list.
            viewPager.setAdapter(adapter)
            viewPager.setScroll(true)
            // Setting the limit to the page count keeps every page alive, e.g. three tabs give a
            // limit of 3, so no page is rebuilt while swiping.
            viewPager.offscreenPageLimit = adapter.count
            tabLayout.setupWithViewPager(viewPager)
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_coupon
    }

}
