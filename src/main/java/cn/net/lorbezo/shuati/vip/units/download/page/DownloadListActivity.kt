/*
 * Lists the download tasks that DownloadModule reports as not complete, and offers "pause all /
 * start all" and "remove all" actions. initData creates the adapter, initView attaches it to the
 * RecyclerView, and onConstructUnitData fills it and wires the two buttons. The toggle's current
 * mode is stored as the string tag "pause" or "start" on btn_all_pause. onDestroy releases the
 * adapter's task registration and the module's registration.
 */
package cn.net.lorbezo.shuati.vip.units.download.page

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.download.Download
import cn.net.lorbezo.shuati.vip.units.download.adapter.DownloadListAdapter
import cn.net.lorbezo.shuati.vip.units.download.model.DownloadModule
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyCallback

import kotlinx.android.synthetic.main.activity_download_list.*

class DownloadListActivity : BaseActivity() {
    private lateinit var adapter: DownloadListAdapter
    override fun reload(options: String?) {
    }

    override fun unitInstance(): BaseUnit = Download()

    override fun initData(bundle: Bundle?) {
        // Created here because it is lateinit, and both initView and onConstructUnitData read it.
        adapter = DownloadListAdapter(context)
    }

    override fun bindLayout() = R.layout.activity_download_list


    override fun loadingTarget(): View {
        return refreshLayout
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        btn_back.setOnClickListener {
            routeHelper.backward()
        }
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        val taskList = DownloadModule.getInstance().allNotCompleteTask
        // With no unfinished tasks, only the empty view is shown and the two bulk buttons are left
        // without click listeners.
        if (taskList == null || taskList.isEmpty()) {
            loadService?.showCallback(EmptyCallback::class.java)
            return
        }
        adapter.clear()
        adapter.addAll(taskList)

        btn_all_pause.setOnClickListener {
            if (adapter.count <= 0) {
                return@setOnClickListener
            }
            // A tag of "pause" means tasks are running, so this click stops them all and flips the
            // tag to "start". Any other tag goes to the resume branch.
            if (btn_all_pause.tag == "pause") {
                DownloadModule.getInstance().stopAllTask()
                btn_all_pause.tag = "start"
                tv_all_pause.text = "全部开始"
                iv_all_pause.setImageBitmap(Theme.instance().icon(R.drawable.ic_cache_start))
            } else {
                DownloadModule.getInstance().resumeAllTask()
                btn_all_pause.tag = "pause"
                tv_all_pause.text = "全部暂停"
                iv_all_pause.setImageBitmap(Theme.instance().icon(R.drawable.ic_cache_pause))
            }
        }
        btn_all_remove.setOnClickListener {
            if (adapter.count <= 0) {
                return@setOnClickListener
            }
            //清空所有任务
            DownloadModule.getInstance().removeAllTask()
            // The adapter's task registration is dropped before its items are cleared, the same
            // order onDestroy uses.
            adapter.unRegisterTask()
            adapter.clear()
            loadService?.showCallback(EmptyCallback::class.java)
        }

        // Sets the toggle's starting tag, label and icon from the adapter's current state, so the
        // first click does the opposite of what is showing.
        if (adapter.isAllStop()) {
            btn_all_pause.tag = "start"
            tv_all_pause.text = "全部开始"
            iv_all_pause.setImageBitmap(Theme.instance().icon(R.drawable.ic_cache_start))
        } else {
            btn_all_pause.tag = "pause"
            tv_all_pause.text = "全部暂停"
            iv_all_pause.setImageBitmap(Theme.instance().icon(R.drawable.ic_cache_pause))
        }

    }

    // Unregistering happens before super.onDestroy, while the adapter and module are still
    // reachable.
    override fun onDestroy() {
        adapter.unRegisterTask()
        DownloadModule.getInstance().ariaUnRegister()
        super.onDestroy()
    }
}
