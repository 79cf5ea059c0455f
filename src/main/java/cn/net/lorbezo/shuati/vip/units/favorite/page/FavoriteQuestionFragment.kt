/*
 * Loads favourited questions page by page from "favorite/QblistData" and lets the user open or
 * remove them. initView sets up the refresh layout, shows the loading screen and starts the first
 * request. initListener wires pull-to-refresh, which resets page to 1, and load-more, which reuses
 * the current page. loadDataFromApi's callbacks clear the list on page 1, append each result and
 * advance page only when a page is non-empty. Removing the last row resets page and reloads, so
 * the empty screen reflects the server's list.
 */
package cn.net.lorbezo.shuati.vip.units.favorite.page

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseFragment
import cn.net.lorbezo.shuati.vip.pdu.base.ApiErrorResult
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.units.favorite.adapter.FavoriteQuestionAdapter
import cn.net.lorbezo.shuati.vip.units.favorite.model.QuestionBean
import cn.net.lorbezo.shuati.vip.utils.ApiHelper
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyTransport
import cn.net.lorbezo.shuati.vip.widget.loadsir.LoadingCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.TimeoutCallback

import com.alibaba.fastjson.JSON
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.util.HashMap
import java.util.LinkedHashMap

class FavoriteQuestionFragment: BaseFragment() {
    companion object {
        fun newInstance(): FavoriteQuestionFragment {
            val fragment = FavoriteQuestionFragment()
            val bundle = Bundle()
            fragment.arguments = bundle

            return fragment
        }
    }

    private lateinit var adapter: FavoriteQuestionAdapter
    /**
     * Number of the next page to request; 1 means the reply replaces the list instead of extending
     * it.
     */
    private var page = 1

    override fun initData() {
        adapter = FavoriteQuestionAdapter(context)
    }

    override fun loadingTarget(): View {
        return view!!.findViewById(R.id.recyclerView)
    }

    /**
     * Shows the loading screen, then fetches with the current page; callers that want a fresh list
     * set page to 1 first, as onRemove does.
     */
    override fun reload() {
        super.reload()
        loadService?.showCallback(LoadingCallback::class.java)
        loadDataFromApi()
    }

    override fun getLayout() = R.layout.fragment_list

    override fun initView() {
        // These settings enable pull-to-refresh and automatic load-more at the bottom, but not
        // while the rows do not yet fill the screen.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnablePureScrollMode(false)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMoreWhenContentNotFull(false)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableAutoLoadMore(true)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)

        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_collect, "暂无收藏"))

        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setBackgroundColor(Theme.instance().color(R.color.backgroundGray))

        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(FavoriteQuestionAdapter.SpaceItemDecoration(DisplayUtil.dip2px(context, 16f)))
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // The adapter is already attached, so the first reply has a list to fill.
        loadService?.showCallback(LoadingCallback::class.java)
        loadDataFromApi()

        adapter.setOnOperationListener(object : FavoriteQuestionAdapter.OnOperationListener {
            override fun onClick(position: Int) {
                // The item's qid goes out as "no", together with a fixed type and title, to open
                // an exercise session.
                val data = LinkedHashMap<String, Any>()
                data["type"] = "favorite"
                data["no"] = adapter.getItem(position).qid
                data["title"] = "收藏练习"
                ApiHelper.getInstance(this@FavoriteQuestionFragment).toExercise(routeHelper, data)
            }

            override fun onRemove(position: Int) {
                // Sends the item's id, not the qid used in onClick, with action "del"; the empty
                // callback ignores the reply.
                val data: MutableMap<String, Any> = HashMap()
                data["qid"] = adapter.getItem(position).id
                data["action"] = "del"
                doApi(false, "do_exercises/actionFavorite", JSON.toJSONString(data), object : ApiResult {
                    override fun onSuccess(result: String) { }
                })

                adapter.remove(position)

                // With no rows left, reload fetches page 1, which clears the adapter and then
                // shows either the empty screen or any rows still on the server.
                if (adapter.count == 0) {
                    page = 1
                    reload()
                } else {
                    loadService?.showSuccess()
                }
            }
        })
    }

    override fun initListener() {
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Resetting to 1 makes onSuccess clear the old rows before adding the fresh ones.
                page = 1
                loadDataFromApi()
            }
        })

        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Uses page as left by the last non-empty reply; after page 1 returns items, this
                // requests page 2.
                loadDataFromApi()
            }
        })
    }

    fun loadDataFromApi() {
        val data = LinkedHashMap<String, Any>()
        data["page"] = page
        data["last_id"] = adapter.lastId
        doApi("favorite/QblistData", JSON.toJSONString(data), object : ApiErrorResult {
            override fun onError(error: String?) {
                // Only a failed first page shows the timeout screen; if page 3 fails, the rows
                // loaded so far stay visible.
                if (page == 1) {
                    loadService?.showCallback(TimeoutCallback::class.java)
                }

                // Both finishes are called because the request may have come from either refresh
                // or load-more.
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }

            override fun onSuccess(result: String) {
                // Parses the array at rt.d.data into QuestionBean items; the result may be null,
                // which is checked below.
                val list = JsonUtil.toJSONArray(JsonUtil.getJsonData(result, "rt.d.data"), QuestionBean::class.java)

                if (page == 1) {
                    adapter.clear()
                }

                adapter.addAll(list)

                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()

                // An empty or null page marks that no more data is left and keeps page as it is;
                // for example, 10 items on page 1 move page to 2, and an empty page 2 stops
                // load-more with page still 2.
                if (list == null || list.size == 0) {
                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                } else {
                    page++
                }

                // The total row count decides the screen, so an empty later page still shows the
                // earlier rows.
                if (adapter.count == 0) {
                    loadService.showCallback(EmptyCallback::class.java)
                } else {
                    loadService.showSuccess()
                }
            }
        })
    }
}
