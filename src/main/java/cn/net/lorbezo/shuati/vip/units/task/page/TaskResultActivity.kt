/*
 * Hosts a swipeable, tabbed pager of TaskResultItemFragment pages for one task, whose id comes
 * from the "id" intent extra. initData creates the view model and pager adapter.
 * onConstructUnitData then loads the view model, sets the title from it and adds one page per tab
 * before attaching the pager to the tab layout.
 */
package cn.net.lorbezo.shuati.vip.units.task.page

import android.os.Bundle
import android.view.View

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.task.Task
import cn.net.lorbezo.shuati.vip.units.task.viewmodel.TaskResultViewModel
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.widget.adapter.FragmentTitlePagerAdapter

import kotlinx.android.synthetic.main.activity_task.*

class TaskResultActivity : BaseActivity() {

    // Both fields are lateinit, set in initData and used in onConstructUnitData, so that order
    // must hold.
    lateinit var viewModel: TaskResultViewModel
    lateinit var adapter: FragmentTitlePagerAdapter

    override fun unitInstance(): BaseUnit {
        return Task()
    }

    override fun bindLayout(): Int = R.layout.activity_task

    override fun reload(options: String?) {

    }

    override fun initData(bundle: Bundle?) {
        viewModel = TaskResultViewModel()
        adapter = FragmentTitlePagerAdapter(context, supportFragmentManager)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        tabLayout.setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        tabLayout.setTabTextColors(
            Theme.instance().color(R.color.common666),
            Theme.instance().color(R.color.common333)
        )
    }


    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()

        titleBar.centerTextView.text = viewModel.title
        adapter.clear()
        // With no tabs it returns before setting the pager adapter, leaving the pager empty.
        if (viewModel.tabs == null) return
        viewModel.tabs.forEach {
            val id = intent.getStringExtra("id")
            // The "id" extra must be present, or !! throws; each page gets the same id and its own
            // tab.
            adapter.add(TaskResultItemFragment.newInstance(id!!, it), it.text)
        }
        viewPager.adapter = adapter
        viewPager.setScroll(true)
        // Keeps every page alive off screen; for example, 3 tabs give a limit of 3, so switching
        // tabs does not rebuild pages.
        viewPager.offscreenPageLimit = adapter.count
        // Runs after the adapter is attached so the tabs take their titles from the pages.
        tabLayout.setupWithViewPager(viewPager)

    }
}
