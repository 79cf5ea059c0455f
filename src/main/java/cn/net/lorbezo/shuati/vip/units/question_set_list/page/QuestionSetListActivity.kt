/*
 * Hosts a title bar, an order button and a tab strip over a pager of QuestionSetItemFragment
 * pages. initData creates the view model and the pager adapter, and initView applies theme colours
 * to the title, the tabs and the button. onConstructUnitData loads the view model, fills the title
 * and the order button, and adds one page per group after a leading page with an empty key. It
 * then binds the pager to the tabs. Picking an order in the dialog renames the button and passes
 * the choice to every page's refresh.
 */
package cn.net.lorbezo.shuati.vip.units.question_set_list.page

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.TextView

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.course_list.dialog.OrderFilterDialog
import cn.net.lorbezo.shuati.vip.units.course_list.viewmodel.CourseListViewModel
import cn.net.lorbezo.shuati.vip.units.question_set_list.Question_set_list
import cn.net.lorbezo.shuati.vip.units.question_set_list.viewmodel.QuestionSetListViewModel
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.widget.NoScrollViewPager
import cn.net.lorbezo.shuati.vip.widget.adapter.FragmentTitlePagerAdapter

import com.androidkun.xtablayout.XTabLayout
import com.lxj.xpopup.XPopup
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class QuestionSetListActivity : BaseActivity() {

    /**
     * Constructed directly in initData rather than taken from getInstance(), which is where the
     * fragments get theirs.
     */
    lateinit var viewModel: QuestionSetListViewModel
    lateinit var adapter: FragmentTitlePagerAdapter

    override fun unitInstance(): BaseUnit = Question_set_list()
    override fun bindLayout(): Int = R.layout.activity_question_set_list

    override fun initData(options: Bundle?) {
        viewModel = QuestionSetListViewModel()
        adapter = FragmentTitlePagerAdapter(context, supportFragmentManager)
    }

    override fun initView(options: Bundle?, mView: View?) {
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.apply {
            setTextColor(Theme.instance().color(R.color.common333))
        }

        findViewById<XTabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        // States and colours pair by index: selected tabs get common333 and all others get
        // common666. The empty state array matches any state, so it must stay last.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf()
        )
        val colors = intArrayOf(
            Theme.instance().color(R.color.common333),
            Theme.instance().color(R.color.common666)
        )
        findViewById<XTabLayout>(R.id.tabLayout).setTabTextColors(
            ColorStateList(
                states, colors
            )
        )

        findViewById<TextView>(R.id.btn_order).setTextColor(Theme.instance().color(R.color.primary))
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()

        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = viewModel.title
        findViewById<TextView>(R.id.btn_order).text = viewModel.order.label
        // The button is hidden when there are no order options to pick from.
        findViewById<TextView>(R.id.btn_order).visibility = if (viewModel.order.content.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // The dialog lists viewModel.order.content; a selection updates the button text and
        // refreshes every page with that order.
        findViewById<TextView>(R.id.btn_order).setOnClickListener {
            val orderFilterDialog = XPopup.Builder(context)
                .asCustom(OrderFilterDialog(context, viewModel.order.content).setOnItemSelectedListener(object : OrderFilterDialog.OnItemSelectedListener {
                    override fun onItemSelected(data: CourseListViewModel.Order.Content) {
                        findViewById<TextView>(R.id.btn_order).text = data.name
                        // The cast holds because only QuestionSetItemFragment instances are added
                        // to this adapter below.
                        adapter.fragments.forEach { l ->
                            (l as QuestionSetItemFragment).refresh(data)
                        }
                    }
                }))

            orderFilterDialog.show()
        }
        // Clearing first stops tabs from being duplicated if construction runs again.
        adapter.clear()

        // The first tab, titled 全部, gets an empty key. Each group then adds a tab keyed by its id
        // and titled by its name, so two groups give three tabs.
        adapter.add(QuestionSetItemFragment.newInstance(""), "全部")
        viewModel.groups.forEach {
            adapter.add(QuestionSetItemFragment.newInstance(it.id), it.name)
        }
        findViewById<NoScrollViewPager>(R.id.viewPager).adapter = adapter
        findViewById<NoScrollViewPager>(R.id.viewPager).setScroll(true)
        // Setting the limit to the page count keeps every page's fragment alive beside the current
        // one.
        findViewById<NoScrollViewPager>(R.id.viewPager).offscreenPageLimit = adapter.count
        // Tab titles come from the names passed to adapter.add above.
        findViewById<XTabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<NoScrollViewPager>(R.id.viewPager))
    }

    /**
     * Intentionally empty: nothing is reloaded here.
     */
    override fun reload(options: String?) {
    }

    override fun loadingTarget(): View = findViewById(R.id.loading_target)
}
