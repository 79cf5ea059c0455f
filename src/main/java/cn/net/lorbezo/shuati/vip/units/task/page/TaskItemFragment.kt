/*
 * Shows one tab's list of tasks and lets the user open or apply for a task. The tab is read from
 * the fragment arguments put there by newInstance. The first unit-data build and every
 * pull-to-refresh both call loadListFormApi. That method posts the tab key to "task/lists", stamps
 * a type on each returned bean and fills the adapter. The click handler then reads that type to
 * decide whether to open details directly or to apply first. loadService switches the covered view
 * between loading, empty, timeout and success states.
 */
package cn.net.lorbezo.shuati.vip.units.task.page

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.pdu.base.ApiErrorResult
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnitFragment
import cn.net.lorbezo.shuati.vip.units.task.Task
import cn.net.lorbezo.shuati.vip.units.task.adapter.TaskItemAdapter
import cn.net.lorbezo.shuati.vip.units.task.model.TaskBean
import cn.net.lorbezo.shuati.vip.units.task.viewmodel.TaskViewModel
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyTransport
import cn.net.lorbezo.shuati.vip.widget.loadsir.LoadingCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.TimeoutCallback

import com.alibaba.fastjson.JSON

import kotlinx.android.synthetic.main.fragment_list.*

import java.util.LinkedHashMap
import java.util.HashMap

class TaskItemFragment : BaseUnitFragment() {

    /**
     * Built on first use, so context is read only when initView or a listener first touches the
     * adapter.
     */
    private val adapter by lazy { TaskItemAdapter(context) }

    /**
     * Set in initData and required by every load, since reading a lateinit before assignment
     * throws. Its key chooses both the request's "type" field and how the response is parsed.
     */
    lateinit var tab: TaskViewModel.Tab

    override fun unitInstance(): BaseUnit {
        return Task()
    }

    override fun initData() {
        // Throws if the fragment has no arguments or "tab" is not a TaskViewModel.Tab, so create
        // it through newInstance.
        tab = requireArguments().getSerializable("tab") as TaskViewModel.Tab
    }

    override fun getLayout() = R.layout.fragment_list

    override fun initView() {

        // No load-more listener is set here; the load callbacks call finishLoadMore alongside
        // finishRefresh so either indicator is closed.
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnablePureScrollMode(false)
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        refreshLayout.setEnableAutoLoadMore(true)
        refreshLayout.setEnableLoadMore(true)

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // Sets the empty-state icon and text up front; loadListFormApi sets the same pair again
        // before showing the empty view.
        loadService?.setCallBack(
            EmptyCallback::class.java,
            EmptyTransport(R.drawable.ic_no_content, "暂无打卡任务")
        )
    }

    override fun initListener() {
        refreshLayout.setOnRefreshListener { loadListFormApi() }

        // Dispatch relies on the type stamped by loadListFormApi; items whose type matches none of
        // the three cases do nothing on click.
        adapter.setOnItemClickListener { index: Int ->
            val task = adapter.getItem(index)
            when (task.type) {
                "done", "doing"
                -> routeHelper.builder()
                    .setCls(TaskDetailsActivity::class.java)
                    .addParams("task", task)
                    .build().forward()
                "waiting" -> {
                    // A waiting task is applied for on the server first. Details open only from
                    // onSuccess, and this ApiResult has no error handler of its own.
                    val postForm = LinkedHashMap<String, String>()
                    val id: String = task.id
                    postForm["id"] = id
                    doApi("task/apply", JSON.toJSONString(postForm), object : ApiResult {
                        override fun onSuccess(result: String?) {
                            // Fetches the list again so the applied task's status is refreshed,
                            // then opens its details.
                            loadListFormApi()
                            routeHelper.builder()
                                .setCls(TaskDetailsActivity::class.java)
                                .addParams("task", task)
                                .build().forward()
                        }
                    })
                }
            }
        }
    }

    override fun loadingTarget() = recyclerView

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // Only this first load shows the loading view; refreshes rely on the refresh header
        // instead.
        loadService.showCallback(LoadingCallback::class.java)
        loadListFormApi()
    }

    private fun loadListFormApi() {
        // Request body is, for example, {"type":"all"} on the all tab.
        val postForm = HashMap<String, String>()
        postForm["type"] = tab.key
        doApi(
            "task/lists",
            JSON.toJSONString(postForm),
            object : ApiErrorResult {
                override fun onSuccess(s: String?) {
                    // Cleared before parsing so a refresh replaces the rows instead of appending
                    // to them.
                    adapter.clear()
                    // The all tab receives two arrays, under rt.d.data.doing and
                    // rt.d.data.waiting; other tabs receive one array at rt.d.data.
                    if (tab.key == "all") {

                        run {
                            val json = JsonUtil.getJsonData(s, "rt.d.data.doing")

                            val list = JsonUtil.toJSONArray(json, TaskBean::class.java)
                            if (!list.isNullOrEmpty()) {
                                list.forEach {
                                    // Stamped because the click handler dispatches on type, and
                                    // the all tab mixes two kinds of task.
                                    it.type = "doing"
                                }
                                adapter.addAll(list)
                            }
                        }

                        run {
                            val json = JsonUtil.getJsonData(
                                s,
                                "rt.d.data.waiting"
                            )

                            val list = JsonUtil.toJSONArray(json, TaskBean::class.java)
                            if (!list.isNullOrEmpty()) {
                                // blank item placed between the doing and waiting groups
                                if (adapter.count != 0) adapter.add(TaskBean())

                                list.forEach {
                                    it.type = "waiting"
                                }
                                adapter.addAll(list)
                            }
                        }

                        loadService.showSuccess()
                        refreshLayout.finishRefresh()
                        refreshLayout.finishLoadMore()


                    } else {
                        val json = JsonUtil.getJsonData(
                            JSON.parseObject(s),
                            "rt.d.data"
                        )
                        val list = JsonUtil.toJSONArray(json, TaskBean::class.java)
                        if (!list.isNullOrEmpty()) {
                            list.forEach {
                                // Every bean takes the tab key as its type; on a "done" tab, for
                                // example, each item opens details on click.
                                it.type = tab.key
                            }
                        }
                        adapter.addAll(list)

                        loadService.showSuccess()
                        refreshLayout.finishRefresh()
                        refreshLayout.finishLoadMore()
                    }
                    // After either branch, an empty adapter switches to the empty view, and any
                    // rows switch to the list.
                    if (adapter.count == 0) {
                        loadService.setCallBack(
                            EmptyCallback::class.java,
                            EmptyTransport(R.drawable.ic_no_content, "暂无打卡任务")
                        )
                        loadService.showCallback(EmptyCallback::class.java)
                    } else {
                        loadService.showSuccess()
                    }
                    if (loadService.currentCallback == EmptyCallback::class.java && adapter.count > 0) {
                        loadService.showSuccess()
                    }
                }

                // Stops both indicators and shows the timeout view; adapter rows stay as they
                // were, since clear runs only on success.
                override fun onError(msg: String?) {
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                    loadService.showCallback(TimeoutCallback::class.java)
                }
            })
    }

    companion object {
        /**
         * Puts the tab under "tab" with putSerializable, the key initData reads back.
         */
        fun newInstance(tab: TaskViewModel.Tab): TaskItemFragment {
            val args = Bundle()
            val fragment = TaskItemFragment()
            args.putSerializable("tab", tab)
            fragment.arguments = args
            return fragment
        }
    }
}
