/*
 * Hosts the course list screen: a themed header with a title, optional VIP and profile buttons and
 * an order button, above a tab bar and a pager. The pager holds a leading all-courses page plus
 * one page per group. initData creates the view model and pager adapter, and initView applies
 * theme colors. onConstructUnitData loads the view model and builds the header and the pages from
 * it. Choosing an order in the filter dialog relabels the order button and passes the choice to
 * every page through refresh.
 */
package cn.net.lorbezo.shuati.vip.units.course_list.page

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseMainFragment
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.course_list.Course_list
import cn.net.lorbezo.shuati.vip.units.course_list.dialog.OrderFilterDialog
import cn.net.lorbezo.shuati.vip.units.course_list.viewmodel.CourseListViewModel
import cn.net.lorbezo.shuati.vip.utils.StatusBarHelper
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.widget.NoScrollViewPager
import cn.net.lorbezo.shuati.vip.widget.adapter.FragmentTitlePagerAdapter

import com.androidkun.xtablayout.XTabLayout
import com.lxj.xpopup.XPopup

class CourseListFragment : BaseMainFragment() {

    lateinit var viewModel: CourseListViewModel
    lateinit var adapter: FragmentTitlePagerAdapter

    override fun unitInstance(): BaseUnit {
        return Course_list()
    }

    override fun getLayout(): Int {
        return R.layout.fragment_course_list
    }

    override fun initData() {
        viewModel = CourseListViewModel()
        // The pager adapter uses the child fragment manager, so the page fragments are nested
        // under this fragment.
        adapter = FragmentTitlePagerAdapter(context, childFragmentManager)
    }

    override fun initView() {
        StatusBarHelper.setStatusBarViewHeight(requireView().findViewById(R.id.view_status_bar))

        // Theme control
        requireView().findViewById<TextView>(R.id.tv_title).setTextColor(Theme.instance().color(R.color.common333))
        requireView().findViewById<ImageView>(R.id.btn_vip).setImageBitmap(Theme.instance().icon(R.drawable.ic_course_menu_vip))
        requireView().findViewById<ImageView>(R.id.btn_mine).setImageBitmap(Theme.instance().icon(R.drawable.ic_course_menu_my))
        requireView().findViewById<TextView>(R.id.btn_order).setTextColor(Theme.instance().color(R.color.primary))
        requireView().findViewById<XTabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        // ColorStateList picks the first state set that matches. The empty set matches every
        // state, so it must stay last, or every tab would get its color.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf()
        )
        val colors = intArrayOf(
            Theme.instance().color(R.color.common333),
            Theme.instance().color(R.color.common666)
        )
        requireView().findViewById<XTabLayout>(R.id.tabLayout).setTabTextColors(ColorStateList(states, colors))
    }

    override fun initListener() {}

    override fun loadingTarget(): View? {
        return requireView().findViewById<CoordinatorLayout>(R.id.loading_target)
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // load must run before the reads below, because the title, identity, mine, order and
        // groups all come from the view model.
        viewModel.load()

        requireView().findViewById<TextView>(R.id.tv_title).text = viewModel.title

        // A null identity hides the button. The click handler reads identity.cmd, so it depends on
        // the button staying hidden in that case.
        requireView().findViewById<ImageView>(R.id.btn_vip).visibility = if (viewModel.identity == null) View.GONE else View.VISIBLE
        requireView().findViewById<ImageView>(R.id.btn_vip).setOnClickListener {
            Pdu.cmd.run(context, viewModel.identity.cmd)
        }

        requireView().findViewById<ImageView>(R.id.btn_mine).visibility = if (viewModel.mine == null) View.GONE else View.VISIBLE
        requireView().findViewById<ImageView>(R.id.btn_mine).setOnClickListener {
            Pdu.cmd.run(context, viewModel.mine.cmd)
        }

        requireView().findViewById<TextView>(R.id.btn_order).also {
            it.text = viewModel.order.label
            // The button is hidden when there are no order options, whether content is null or has
            // zero entries.
            it.visibility = if (viewModel.order.content == null || viewModel.order.content.size <= 0) View.GONE else View.VISIBLE
            it.setOnClickListener {
                XPopup.Builder(context)
                    .asCustom(OrderFilterDialog(context, viewModel.order.content)
                        .setOnItemSelectedListener(object : OrderFilterDialog.OnItemSelectedListener {
                            override fun onItemSelected(data: CourseListViewModel.Order.Content) {
                                requireView().findViewById<TextView>(R.id.btn_order).text = data.name
                                // Every page added below is a CourseItemFragment, so this cast
                                // holds. Each page re-filters its own subject with the chosen
                                // order.
                                for (fragment in adapter.fragments) {
                                    val courseItemFragment = fragment as CourseItemFragment
                                    courseItemFragment.refresh(data)
                                }
                            }
                        })).show()
            }
        }


        // The adapter is cleared before pages are added, so a repeated call rebuilds the tabs
        // instead of appending more.
        adapter.clear()
        adapter.add(CourseItemFragment.newInstance(""), "全部") // 全部

        // Adds one tab per group, keyed by the group's id and titled with its name. With two
        // groups the pager holds three pages, counting the all-courses page.
        for (bean in viewModel.groups) {
            val key = bean.id
            adapter.add(CourseItemFragment.newInstance(key), bean.name)
        }

        requireView().findViewById<NoScrollViewPager>(R.id.viewPager).adapter = adapter
        requireView().findViewById<NoScrollViewPager>(R.id.viewPager).setScroll(true)
        // The limit equals the page count. With three pages, all three stay in memory and can each
        // receive refresh from the order dialog.
        requireView().findViewById<NoScrollViewPager>(R.id.viewPager).offscreenPageLimit = adapter.count
        // The tab titles come from the names passed to adapter.add.
        requireView().findViewById<XTabLayout>(R.id.tabLayout).setupWithViewPager(requireView().findViewById(R.id.viewPager))

    }


}
