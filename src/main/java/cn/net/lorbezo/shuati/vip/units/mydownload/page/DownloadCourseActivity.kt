/*
 * Shows the courses that have cached videos, using data from DownloadViewModel and rows from
 * DownloadCourseAdapter. initData creates both objects. initView wires the list and the fixed
 * buttons. onConstructUnitData, which onResume requests again each time, reloads the view model,
 * refills the adapter and switches between the empty screen and the list. Tapping a course opens
 * DownloadCourseDetailsActivity with its no when isOwn is set, and otherwise goes through
 * forwardCourse. Removing a course drops its completed tasks in DownloadModule and then drops the
 * row.
 */
package cn.net.lorbezo.shuati.vip.units.mydownload.page

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.download.Download
import cn.net.lorbezo.shuati.vip.units.download.model.DownloadModule
import cn.net.lorbezo.shuati.vip.units.download.page.DownloadListActivity
import cn.net.lorbezo.shuati.vip.units.mydownload.adapter.DownloadCourseAdapter
import cn.net.lorbezo.shuati.vip.units.mydownload.viewmodel.DownloadViewModel
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyTransport
import kotlinx.android.synthetic.main.activity_download_course.*

/**
 * @description 视频缓存入口
 */

class DownloadCourseActivity : BaseActivity() {

    // Both fields are lateinit and set in initData, so initView and onConstructUnitData must not
    // run before it.
    private lateinit var adapter: DownloadCourseAdapter
    private lateinit var viewModel: DownloadViewModel

    override fun unitInstance(): BaseUnit = Download()

    override fun reload(options: String?) {

    }

    override fun bindLayout(): Int = R.layout.activity_download_course

    override fun initData(bundle: Bundle?) {
        adapter = DownloadCourseAdapter(context)
        viewModel = DownloadViewModel()
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        setStatusBar()

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        tv_cacheing_number.setShapeSolidColor(Theme.instance().color(R.color.secondary)).setUseShape()

        // Registers the empty screen with its message; it is shown only when a load or a removal
        // leaves the adapter with zero rows.
        loadService.setCallBack(
            EmptyCallback::class.java,
            EmptyTransport("暂无视频缓存")
        )

        btn_back.setOnClickListener {
            routeHelper.backward()
        }
        btn_cacheing.setOnClickListener {
            routeHelper.forward(DownloadListActivity::class.java)
        }
    }

    override fun loadingTarget(): View = refreshLayout

    override fun loadTheme() {
    }

    override fun doBusiness() {
    }

    // Everything is rebuilt from a fresh viewModel.load(). Clearing before addAll means a repeated
    // call replaces the rows instead of appending to them.
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()

        tv_title.text = viewModel.title
        btn_cacheing.text = viewModel.menu

        adapter.clear()
        adapter.addAll(viewModel.downloadCourses)

        if (adapter.count == 0) {
            loadService.showCallback(EmptyCallback::class.java)
        } else {
            loadService.showSuccess()
        }

        // Each call sets a new listener in place of the previous one, and positions are looked up
        // in the adapter at click time.
        adapter.setOnItemOperateListener(object : DownloadCourseAdapter.OnItemOperateListener {
            override fun onItemClick(position: Int) {
                val item = adapter.getItem(position)
                if (item.isOwn) {
                    routeHelper.builder().setCls(DownloadCourseDetailsActivity::class.java)
                        .addParams("no", adapter.getItem(position).no)
                        .build().forward()
                } else {
                    routeHelper.forwardCourse(adapter.getItem(position))
                }
            }

            // The completed tasks are removed from storage first, while position still points at
            // this item, because adapter.remove shifts later rows up. The empty check then catches
            // the removal of the last course.
            override fun onRemoveClick(position: Int) {
                DownloadModule.getInstance()
                    .removeAllCompleteTask2Product(adapter.getItem(position).no)
                adapter.remove(position)

                if (adapter.count == 0) {
                    loadService.showCallback(EmptyCallback::class.java)
                } else {
                    loadService.showSuccess()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The list is reloaded on every return to this page, so removals made on the detail page
        // show up here.
        constructUnitData()
    }

    override fun onDestroy() {
        // Unregisters from DownloadModule before the base class tears down.
        DownloadModule.getInstance().ariaUnRegister()
        super.onDestroy()
    }

}
