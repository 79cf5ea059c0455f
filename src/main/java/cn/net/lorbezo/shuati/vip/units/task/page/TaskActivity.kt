package cn.net.lorbezo.shuati.vip.units.task.page

import android.os.Bundle
import android.view.View
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.task.Task
import cn.net.lorbezo.shuati.vip.units.task.viewmodel.TaskViewModel
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.widget.adapter.FragmentTitlePagerAdapter
import kotlinx.android.synthetic.main.activity_task.*

class TaskActivity: BaseActivity() {

    override fun unitInstance(): BaseUnit = Task()

    // Set in initData; being lateinit, reading it in onConstructUnitData before initData has run
    // throws UninitializedPropertyAccessException.
    lateinit var viewModel: TaskViewModel

    lateinit var adapter: FragmentTitlePagerAdapter

    override fun initData(savedInstanceState: Bundle?) {
        viewModel = TaskViewModel()
        adapter = FragmentTitlePagerAdapter(context, supportFragmentManager)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        tabLayout.setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        // The first colour is for unselected tabs, the second for the selected tab.
        tabLayout.setTabTextColors(Theme.instance().color(R.color.common666), Theme.instance().color(R.color.common333))
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // Loads first, because the title and the tabs below are both read from the view model.
        this.viewModel.load()

        titleBar.centerTextView.text = this.viewModel.title

        // Cleared on every call, so constructing the data again does not append duplicate pages.
        adapter.clear()

        // With null tabs the adapter stays empty, and the pager and tab layout are left as they
        // were.
        val tabs = this.viewModel.tabs ?: return

        for (tab in tabs) {
            adapter.add(TaskItemFragment.newInstance(tab), tab.text)
        }

        viewPager.setAdapter(adapter)
        viewPager.setScroll(true)
        // Keeps every tab's fragment alive; with three tabs the limit is three, so switching tabs
        // never recreates a page.
        viewPager.offscreenPageLimit = adapter.count
        tabLayout.setupWithViewPager(viewPager)

    }

    override fun bindLayout(): Int {
        return R.layout.activity_task
    }

    override fun reload(options: String?) {

    }


}
