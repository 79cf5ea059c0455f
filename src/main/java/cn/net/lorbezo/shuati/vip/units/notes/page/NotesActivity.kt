/*
 * Lists the user's question notes with paging, pull-to-refresh, per-row delete and a tap that
 * opens practice for the note's question. onConstructUnitData sets the title from Pdu.dp, requests
 * the first page and then registers the refresh, load-more and row listeners. loadDataFromApi and
 * reload share the page counter: page 1 replaces the rows, and each non-empty response advances
 * page for the next load-more. Delete removes the row locally at once and, once the server call
 * succeeds and no rows are left, reloads from page 1 so the empty view appears.
 */
package cn.net.lorbezo.shuati.vip.units.notes.page

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.ApiErrorResult
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.notes.Notes
import cn.net.lorbezo.shuati.vip.units.notes.adapter.NotesAdapter
import cn.net.lorbezo.shuati.vip.units.notes.model.NotesBean
import cn.net.lorbezo.shuati.vip.utils.ApiHelper
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyTransport
import cn.net.lorbezo.shuati.vip.widget.loadsir.LoadingCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.TimeoutCallback

import com.alibaba.fastjson.JSON
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

import kotlinx.android.synthetic.main.activity_list.*

class NotesActivity : BaseActivity() {
    // Created in initData so it already exists when initView attaches it to the RecyclerView.
    private lateinit var adapter: NotesAdapter
    // Next page to request, reset to 1 by refresh and reload.
    private var page = 1

    override fun bindLayout(): Int {
        return R.layout.activity_list
    }

    override fun unitInstance(): BaseUnit {
        return Notes()
    }

    override fun loadingTarget(): View {
        return findViewById(R.id.recyclerView)
    }

    override fun initData(bundle: Bundle?) {
        adapter = NotesAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {

        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnablePureScrollMode(false)
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        refreshLayout.setEnableAutoLoadMore(true)
        refreshLayout.setEnableLoadMore(true)

        // Sets the picture and text shown when the user has no notes.
        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_collect, "您还没有添加题目笔记"))
        refreshLayout.setBackgroundColor(Theme.instance().color(R.color.backgroundWhite))
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // The loading overlay stays until the first response replaces it with content, empty or
        // timeout.
        loadService?.showCallback(LoadingCallback::class.java)


    }

    // The first request is sent before the listeners are attached. Its callback only runs later,
    // so it still finds them in place.
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        val topBar: CommonTitleBar = findViewById(R.id.titleBar)

        topBar.centerTextView.setText(Pdu.dp["u.notes.topbar.title"])

        loadDataFromApi()

        refreshLayout.setOnRefreshListener() {
            page = 1
            loadDataFromApi()
        }

        refreshLayout.setOnLoadMoreListener {
            loadDataFromApi()
        }

        adapter.setOnOperateListener(object : NotesAdapter.OnOperateListener {
            override fun onDelete(position: Int) {
                val params = HashMap<String, Any>()
                // The server deletes by the note's id, read before the row is removed below.
                params["id"] = adapter.getItem(position).id
                doApi(false, "notes/deleteNotes", JSON.toJSONString(params), object :ApiResult{
                    override fun onSuccess(s: String?) {
                        // the item is already removed locally; after the last one, reload once the server has deleted it
                        if (adapter.count == 0) {
                            this@NotesActivity.reload("")
                        }
                    }
                })
                // The row is removed without waiting for the server. A failed delete therefore
                // leaves the row hidden until the next refresh.
                adapter.remove(position)
                // When the list is now empty, the view change is left to the reload in the success
                // callback.
                if (adapter.count != 0) {
                    loadService?.showSuccess()
                }
            }

            override fun onItemClick(position: Int) {
                val routeParams: MutableMap<String, Any> = LinkedHashMap()
                routeParams["type"] = "note"
                // The note's qid is passed as "no", with type "note", to the exercise route.
                routeParams["no"] = adapter.getItem(position).qid
                routeParams["title"] = "笔记练习"

                ApiHelper.getInstance(this@NotesActivity).toExercise(routeHelper, routeParams)
            }
        })

    }

    // Shows the loading overlay and restarts from page 1, so the next response clears the old
    // rows.
    override fun reload(options: String?) {
        loadService?.showCallback(LoadingCallback::class.java)
        page = 1
        loadDataFromApi()
    }

    fun loadDataFromApi() {
        val params = LinkedHashMap<String, Any>()
        params["page"] = page
        // last_id is always sent empty, so paging depends only on page.
        params["last_id"] = ""
        doApi("notes/listData", JSON.toJSONString(params), object : ApiErrorResult {
            override fun onError(error: String?) {
                loadService?.let {
                    // Only a failure on the first page shows the timeout view. Rows from earlier
                    // pages stay visible otherwise.
                    if (page == 1) it.showCallback(TimeoutCallback::class.java) //第一页加载失败
                }
                refreshLayout.finishRefresh() //重新加载数据
                refreshLayout.finishLoadMore() //加载更多
            }

            override fun onSuccess(result: String) {
                // Takes the rt.d.data array from the response and turns it into NotesBean objects.
                val list = JsonUtil.toJSONArray(JsonUtil.getJsonData(result, "rt.d.data"), NotesBean::class.java)
                if (page == 1) {
                    adapter.clear()//第一页时，清除全部旧数据
                }
                adapter.addAll(list)

                refreshLayout.finishRefresh() //重新加载数据
                refreshLayout.finishLoadMore() //加载更多
                // No rows means no more pages, so auto load-more stops. Any rows move page
                // forward, for example from 3 to 4.
                if (list.isNullOrEmpty()) {
                    refreshLayout.finishLoadMoreWithNoMoreData() //结束加载并标记没有更多数据, 将不会再次触发刷新事件
                } else page++
                if (adapter.count == 0) loadService.showCallback(EmptyCallback::class.java)
                else loadService.showSuccess() //页面一直显示 LOADING…… 时做些处理，保持页面稳健
            }

        })


    }
}
