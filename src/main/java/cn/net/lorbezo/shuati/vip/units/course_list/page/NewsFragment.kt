/*
 * Builds a news screen whose tabs come from a view model. initData creates the view model and a
 * titled pager adapter, and initView colours the title and tab strip from the current theme.
 * onConstructUnitData loads the view model, fills the adapter with one NewsItemFragment per
 * category and binds the pager to the tab strip. Both fields are lateinit, so initData has to run
 * before onConstructUnitData reads them, or an UninitializedPropertyAccessException is thrown.
 */
package cn.net.lorbezo.shuati.vip.units.course_list.page

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseMainFragment
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.news.News
import cn.net.lorbezo.shuati.vip.units.news.page.NewsItemFragment
import cn.net.lorbezo.shuati.vip.units.news.viewmodel.NewsViewModel
import cn.net.lorbezo.shuati.vip.utils.StatusBarHelper
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.widget.NoScrollViewPager
import cn.net.lorbezo.shuati.vip.widget.adapter.FragmentTitlePagerAdapter

import com.androidkun.xtablayout.XTabLayout

class NewsFragment : BaseMainFragment() {

    lateinit var viewModel: NewsViewModel
    lateinit var adapter: FragmentTitlePagerAdapter

    override fun unitInstance(): BaseUnit {
        return News()
    }

    override fun getLayout(): Int {
        return R.layout.fragment_news
    }

    override fun initData() {
        viewModel = NewsViewModel()
        adapter = FragmentTitlePagerAdapter(context, childFragmentManager)
    }

    override fun initView() {
        StatusBarHelper.setStatusBarViewHeight(
            requireView().findViewById(R.id.view_status_bar)
        )
        requireView().findViewById<TextView>(R.id.tv_title).setTextColor(Theme.instance().color(R.color.common333))
        requireView().findViewById<XTabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        // Order matters here: ColorStateList uses the first matching entry, and the empty set in
        // states[1] matches every state, so it acts as the fallback for unselected tabs. With the
        // empty set first, the selected colour would never apply. The empty arrays built here are
        // replaced on the next two lines.
        val states = Array(2) { i -> IntArray(0) }
        states[0] = intArrayOf(android.R.attr.state_selected)
        states[1] = intArrayOf()
        val colors = IntArray(2)
        colors[0] = Theme.instance().color(R.color.common333)
        colors[1] = Theme.instance().color(R.color.common666)
        requireView().findViewById<XTabLayout>(R.id.tabLayout).setTabTextColors(ColorStateList(states, colors))
    }

    override fun initListener() {
    }

    override fun loadingTarget(): View? {
        return requireView().findViewById<CoordinatorLayout>(R.id.loading_target)
    }

    /**
     * Both parameters are ignored; the content comes only from viewModel.load(). The title is set
     * before the null check, so it still shows when there are no categories.
     */
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()

        requireView().findViewById<TextView>(R.id.tv_title).text = viewModel.title

        // Clearing on every call keeps a repeated load from appending a second copy of each
        // category page.
        adapter.clear()

        if (viewModel.categories == null) {
            return
        }
        for (category in viewModel.categories!!) {
            adapter.add(NewsItemFragment.newInstance(category), category.name)
        }

        requireView().findViewById<NoScrollViewPager>(R.id.viewPager).setAdapter(adapter)
        requireView().findViewById<NoScrollViewPager>(R.id.viewPager).setScroll(true)
        // The limit equals the page count, so all pages stay alive; for example, five categories
        // give a limit of five.
        requireView().findViewById<NoScrollViewPager>(R.id.viewPager).setOffscreenPageLimit(adapter.count)
        requireView().findViewById<XTabLayout>(R.id.tabLayout).setupWithViewPager(requireView().findViewById<NoScrollViewPager>(R.id.viewPager))
    }
}
