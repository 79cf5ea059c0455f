/*
 * Shows the cached videos of one course, chosen by the "no" extra in the intent, under a header
 * with the video count and, when the sizes allow it, their total in megabytes. initData reads no
 * and creates the adapter and view model. initView themes the widgets and wires the back and
 * downloading buttons. onConstructUnitData loads the view model, fills the list and binds the
 * actions for single items and for the whole course. Tapping a video runs an openUnit command URL
 * through Pdu. Removing a video deletes its task from DownloadModule, and the confirm button drops
 * every completed task of the course and goes back.
 */
package cn.net.lorbezo.shuati.vip.units.mydownload.page

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.download.Download
import cn.net.lorbezo.shuati.vip.units.download.model.DownloadModule
import cn.net.lorbezo.shuati.vip.units.download.page.DownloadListActivity
import cn.net.lorbezo.shuati.vip.units.mydownload.adapter.DownloadCourseItemAdapter
import cn.net.lorbezo.shuati.vip.units.mydownload.viewmodel.DownloadViewModel
import cn.net.lorbezo.shuati.vip.utils.StringUtils
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyCallback
import kotlinx.android.synthetic.main.activity_download_course_details.*

/**
 * @description 视频缓存详情页
 */

class DownloadCourseDetailsActivity : BaseActivity() {

    private lateinit var adapter: DownloadCourseItemAdapter
    private lateinit var viewModel: DownloadViewModel
    // Stays null when the intent has no "no" extra, and is passed unchanged to getDownloadCourse
    // and removeAllCompleteTask2Product.
    private var no: String? = null

    override fun unitInstance(): BaseUnit = Download()

    override fun reload(options: String?) {

    }

    override fun bindLayout(): Int = R.layout.activity_download_course_details

    override fun initData(bundle: Bundle?) {
        no = intent.getStringExtra("no")
        adapter = DownloadCourseItemAdapter(context)
        viewModel = DownloadViewModel()
    }

    override fun loadingTarget(): View = recyclerView

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        setStatusBar()

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        tv_cacheing_number.setShapeSolidColor(Theme.instance().color(R.color.secondary)).setUseShape()
        tv_to_course.setTextColor(Theme.instance().color(R.color.primary))
        ThemeShapeUtils.tintImage(iv_arrow_primary, Theme.instance().color(R.color.primary))
        btn_confirm.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
            .setShapeSelectorDisableColor(Theme.instance().color(R.color.disable))
            .setUseShape()

        btn_back.setOnClickListener {
            routeHelper.backward()
        }
        btn_cacheing.setOnClickListener {
            routeHelper.forward(DownloadListActivity::class.java)
        }
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()

        tv_title.text = viewModel.detailTitle
        btn_cacheing.text = viewModel.detailMenu

        val product = viewModel.getDownloadCourse(no)

        tv_name.text = product.name

        var fileSize = 0.0

        for (cacheVideo in product.cacheVideos) {
            if (cacheVideo.size.endsWith("M")) {
                try {
                    fileSize += cacheVideo.size.replace("M", "").toDouble()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // A total of zero, which also happens when no size ends in M, leaves out the megabyte part
        // and shows only the count.
        if (fileSize == 0.0) {
            tv_cache_videos.text = "已缓存" + product.cacheVideos.size + "个视频"
        } else {
            tv_cache_videos.text = "已缓存" + product.cacheVideos.size + "个视频    共" + StringUtils.double2String(
                fileSize
            ) + "M"
        }

        // Clearing before addAll keeps a repeated load from duplicating rows.
        adapter.clear()
        adapter.addAll(product.cacheVideos)

        if (adapter.count == 0) {
            loadService.showCallback(EmptyCallback::class.java)
        } else {
            loadService.showSuccess()
        }

        adapter.setOnItemOperateListener(object : DownloadCourseItemAdapter.OnItemOperateListener {
            override fun onItemClick(position: Int) {
                val item = adapter.getItem(position)
                // The command carries the video's no and type, the product's type, no and item_no,
                // and a fixed live_status of 3. product is the one captured when this listener was
                // set.
                val url =
                    ("openUnit://study?id=" + item.no + "&type=" + item.type
                            + "&productType=" + product.type
                            + "&productNo=" + product.no
                            + "&productItemNo=" + product.item_no
                            + "&live_status=3")
                Pdu.cmd.run(context, url)
            }

            override fun onRemoveClick(position: Int) {
                // Deletes this one task from storage before the row goes, while position still
                // refers to it; the empty check afterwards covers removal of the last video.
                DownloadModule.getInstance().remove(adapter.getItem(position))
                adapter.remove(position)

                if (adapter.count == 0) {
                    loadService.showCallback(EmptyCallback::class.java)
                } else {
                    loadService.showSuccess()
                }
            }
        })

        btn_confirm.setOnClickListener {
            // Deletes every completed task of this course, then leaves. The course list calls
            // constructUnitData again in its onResume.
            DownloadModule.getInstance().removeAllCompleteTask2Product(no)
            routeHelper.backward()
        }

        btn_to_course.setOnClickListener {
            routeHelper.forwardCourse(product)
        }
    }

    override fun loadTheme() {
    }

    override fun onDestroy() {
        // As on the course list, unregisters from DownloadModule before the base class tears down.
        DownloadModule.getInstance().ariaUnRegister()
        super.onDestroy()
    }

}
