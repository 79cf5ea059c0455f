/*
 * Shows the courses of one course package, which the caller passes in as the "packageJson" intent
 * extra. initData keeps that JSON and creates the view model, and initView sets a white background
 * and the "no courses" empty state. onConstructUnitData then parses the package, puts its title in
 * the title bar and fills the list. The view model is lateinit, so initData must run before
 * onConstructUnitData. A tap on a course opens it through the route helper.
 */
package cn.net.lorbezo.shuati.vip.units.course.page

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.course.Course
import cn.net.lorbezo.shuati.vip.units.course.viewmodel.CoursePackageViewModel
import cn.net.lorbezo.shuati.vip.units.course_list.adapter.CourseItemAdapter
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyTransport

import com.wuhenzhizao.titlebar.widget.CommonTitleBar

import kotlinx.android.synthetic.main.activity_list.*

/**
 * 课程包
 */
class CoursePackageActivity : BaseActivity() {

    private lateinit var viewModel: CoursePackageViewModel

    lateinit var adapter: CourseItemAdapter


    override fun unitInstance(): BaseUnit = Course()

    override fun loadingTarget(): View = findViewById(R.id.recyclerView)

    // Starts empty and is replaced in initData. It is only parsed later, when the unit data is
    // built.
    private var packageJson: String = ""

    override fun initData(bundle: Bundle?) {
        packageJson = intent.getStringExtra("packageJson")

        viewModel = CoursePackageViewModel()
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        recyclerView.setBackgroundColor(Theme.instance().color(R.color.white))
        // Registers the placeholder image and "暂无课程" text that showCallback(EmptyCallback)
        // displays when the adapter ends up with no items.
        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content, "暂无课程"))
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // Parses the stored JSON. title, overflow and courses are read from the view model only
        // after this call.
        viewModel.load(packageJson)

        val titleBar = findViewById<CommonTitleBar>(R.id.titleBar)
        val textCenter = titleBar.centerTextView
        textCenter.text = viewModel.title

        adapter = CourseItemAdapter(context, viewModel.overflow)
        // An overflow of "img" gives a two-column grid with 16dp spacing. Any other value, null
        // included, gives a single-column list.
        if (TextUtils.equals(viewModel.overflow, "img")) {
            recyclerView.layoutManager = GridLayoutManager(context, 2)
            // Drops an earlier spacing decoration so that running this method again does not stack
            // the spacing.
            if (recyclerView.itemDecorationCount > 0) recyclerView.removeItemDecorationAt(0)
            recyclerView.addItemDecoration(CourseItemAdapter.SpaceItemDecoration(
                    DisplayUtil.dip2px(context, 16f)
            ))
        } else {
            recyclerView.layoutManager = LinearLayoutManager(context)
        }
        recyclerView.adapter = adapter

        // Clearing first means a repeated call replaces the list instead of appending to it.
        adapter.clear()
        adapter.addAll(viewModel.courses)
        if (adapter.count == 0) loadService?.showCallback(EmptyCallback::class.java) else loadService?.showSuccess()

        adapter.setOnItemClickListener { position -> routeHelper.forwardCourse(adapter.getItem(position)) }
    }


    override fun bindLayout(): Int = R.layout.activity_list

    override fun reload(options: String?) {
    }
}
