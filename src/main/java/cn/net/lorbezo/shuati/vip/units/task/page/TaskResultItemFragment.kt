/*
 * Shows one tab of task check-in records as a paged list, fetched from "task/task_result_record"
 * and paged by the page counter. The task id and tab come from the bundle built in newInstance and
 * read back in initData. onConstructUnitData shows the loading view and starts from page one;
 * pull-to-refresh and load-more reuse the same request. Each successful page stops audio playback,
 * then either replaces or extends the adapter's items, and switches the status view between
 * loading, empty, success and timeout. Likes are toggled per item through a separate request, and
 * audio also stops when the tab is hidden or destroyed.
 */
package cn.net.lorbezo.shuati.vip.units.task.page

import android.app.Activity
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.pdu.base.ApiErrorResult
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnitFragment
import cn.net.lorbezo.shuati.vip.units.task.Task
import cn.net.lorbezo.shuati.vip.units.task.adapter.TaskResultAdapter
import cn.net.lorbezo.shuati.vip.units.task.model.TaskResultBean
import cn.net.lorbezo.shuati.vip.units.task.viewmodel.TaskResultViewModel
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyTransport
import cn.net.lorbezo.shuati.vip.widget.loadsir.LoadingCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.TimeoutCallback

import com.alibaba.fastjson.JSON
import com.lzx.starrysky.StarrySky
import com.dl7.player.VideoPlayer

import kotlinx.android.synthetic.main.fragment_list.*

import java.util.HashMap

class TaskResultItemFragment : BaseUnitFragment() {

    private var taskId: String = ""
    lateinit var tab: TaskResultViewModel.Tab

    companion object {
        /**
         * Stores the values under the keys "tab" and "id", and initData reads them back with the
         * same keys, so a rename must change both places.
         */
        fun newInstance(id: String, tab: TaskResultViewModel.Tab): TaskResultItemFragment {
            val fragment = TaskResultItemFragment()
            val bundle = Bundle()
            bundle.putSerializable("tab", tab)
            bundle.putSerializable("id", id)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun getLayout(): Int {
        return R.layout.fragment_list
    }

    /**
     * Built on first access, which happens in initView, so the fragment must be attached by then;
     * a null activity makes the cast throw.
     */
    private val adapter: TaskResultAdapter by lazy {
        TaskResultAdapter(activity as Activity)
    }


    override fun unitInstance(): BaseUnit {
        return Task()
    }

    override fun initData() {
        tab = requireArguments().getSerializable("tab") as TaskResultViewModel.Tab
        // A missing id fails at once here rather than sending an empty id to the server later.
        taskId = requireArguments().getString("id") ?: throw NullPointerException()
    }

    override fun initView() {
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnablePureScrollMode(false)
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        refreshLayout.setEnableAutoLoadMore(true)
        refreshLayout.setEnableLoadMore(true)
        // Setting every duration to zero stops item animations, for example the change animation
        // when a like refreshes one row through notifyItemChanged.
        val animator = recyclerView.itemAnimator
        if (animator != null) {
            animator.addDuration = 0 // 设置“增加Item的动画”效果
            animator.changeDuration = 0 // 设置“高度不变时”改变Item样式时的动画
            animator.moveDuration = 0 // 设置移动时的动画
            animator.removeDuration = 0 // 设置移除Item时的动画
        }
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        loadService?.setCallBack(
            EmptyCallback::class.java, EmptyTransport(
                R.drawable.ic_no_content, "暂无打卡记录"
            )
        )
    }

    override fun initListener() {
        refreshLayout.setOnRefreshListener {
            // Resetting to 1 makes onSuccess clear the old items before adding new ones. Load-more
            // keeps the current page, which the previous non-empty result already advanced.
            page = 1
            loadListFormApi()
        }

        refreshLayout.setOnLoadMoreListener {
            loadListFormApi()
        }

        adapter.setOnItemHandleListener(object : TaskResultAdapter.OnItemHandleListener {
            override fun onLike(position: Int) {
                val postForm = mutableMapOf<String, String>()
                postForm["ut_id"] = taskId
                postForm["id"] = adapter.getItem(position).id
                // Sends "del" when the item is already praised and "add" otherwise. The local flag
                // flips only in onSuccess, so a failed call leaves the row as it was.
                postForm["type"] = if (adapter.getItem(position).isPraise) "del" else "add"
                doApi("task/task_praise", JSON.toJSONString(postForm), object : ApiResult {
                    override fun onSuccess(result: String) {
                        adapter.getItem(position).reverselike()
                        adapter.notifyItemChanged(position)
                    }
                })

            }

            override fun onClickVideo(position: Int) {
                VideoPlayer.play(context, "", adapter.getItem(position).video)
            }
        })
    }

    override fun loadingTarget(): View? {
        return recyclerView
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        loadService.showCallback(LoadingCallback::class.java)
        page = 1
        loadListFormApi()
    }

    /**
     * The next page to request. It starts at 1 and grows only after a page that holds items.
     */
    var page = 1

    private fun loadListFormApi() {
        val postForm = HashMap<String, Any>()
        postForm["type"] = tab.key
        postForm["id"] = taskId
        postForm["page"] = page
        doApi(
            "task/task_result_record",
            JSON.toJSONString(postForm),
            object : ApiErrorResult {
                override fun onSuccess(result: String?) {
                    // The list is read from the path "rt.d.data" in the response; a null result
                    // counts as empty in the check below.
                    val resultsJson = JsonUtil.getJsonData(JSON.parseObject(result), "rt.d.data")
                    val results = JSON.parseArray(resultsJson, TaskResultBean::class.java)
                    //停止播放
                    StarrySky.with().stopMusic()
                    if (page == 1) {
                        adapter.clear()
                    }
                    adapter.addAll(results)
                    loadService.showSuccess()
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                    // For example, page 3 returns ten items, so page becomes 4. If page 4 then
                    // returns nothing, load-more is closed with no more data and page stays at 4.
                    if ((results == null || results.size == 0)) {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        page++
                    }
                    // The empty view depends on the adapter's total count, not on this page. An
                    // empty first page shows it, but an empty later page after earlier items keeps
                    // the list visible.
                    if (adapter.count == 0) {
                        loadService.showCallback(EmptyCallback::class.java)
                    } else {
                        loadService.showSuccess()
                    }
                    if (loadService.currentCallback == EmptyCallback::class.java && adapter.count > 0) {
                        loadService.showSuccess()
                    }
                }

                // Both indicators are finished so no spinner is left running, and the timeout view
                // replaces the list whatever page failed.
                override fun onError(error: String?) {
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                    loadService.showCallback(TimeoutCallback::class.java)
                }

            })
    }

    override fun onPause() {
        super.onPause()
    }


    /**
     * When a pager hides this tab, any audio started from its items is stopped.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) { //不可见时停止播放
            StarrySky.with().stopMusic()
        }
    }


    /**
     * Playback and the adapter's timer task are stopped before the superclass tears the fragment
     * down.
     */
    override fun onDestroy() {
        StarrySky.with().stopMusic()
        adapter.removeTimerTask()
        super.onDestroy()
    }


}
