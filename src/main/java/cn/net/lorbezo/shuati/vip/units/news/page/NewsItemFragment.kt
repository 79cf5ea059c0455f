/*
 * Shows a paged, pull-to-refresh list of news items for one category. newInstance stores the
 * category in the fragment arguments, initData reads it back, and onConstructUnitData then
 * requests the first page. Refresh and load-more gestures send the category id and the shared page
 * counter to "news/listInfo". The success handler clears or appends adapter rows, moves page
 * forward only when a page returned items, and switches the loading overlay between content, empty
 * and timeout views.
 */
package cn.net.lorbezo.shuati.vip.units.news.page

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.model.NewsBean
import cn.net.lorbezo.shuati.vip.pdu.base.ApiErrorResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnitFragment
import cn.net.lorbezo.shuati.vip.units.course_list.Course_list
import cn.net.lorbezo.shuati.vip.units.news.adapter.NewsItemAdapter
import cn.net.lorbezo.shuati.vip.units.news.viewmodel.NewsViewModel
import cn.net.lorbezo.shuati.vip.utils.DataStructureHelper
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyTransport
import cn.net.lorbezo.shuati.vip.widget.loadsir.TimeoutCallback

import com.alibaba.fastjson.JSON
import com.orhanobut.logger.Logger
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import kotlinx.android.synthetic.main.fragment_list.*

class NewsItemFragment : BaseUnitFragment() {
    // Next page number to request. Refresh and onConstructUnitData reset it to 1, and each
    // non-empty response adds 1.
    var page = 1
    lateinit var category: NewsViewModel.Category
    lateinit var viewModel: NewsViewModel
    lateinit var adapter: NewsItemAdapter

    companion object {
        /**
         * The category must arrive through this factory, because initData reads the "category"
         * argument with requireArguments and would throw without it.
         */
        fun newInstance(category: NewsViewModel.Category): NewsItemFragment {
            val args = Bundle().apply {
                putSerializable("category", category)
            }
            val fragment = NewsItemFragment().apply { arguments = args }
            return fragment
        }
    }

    override fun unitInstance(): BaseUnit {
        return Course_list()
    }

    override fun getLayout(): Int {
        return R.layout.fragment_list
    }

    override fun initData() {
        category = (requireArguments().getSerializable("category")) as NewsViewModel.Category
    }

    override fun initView() {
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnablePureScrollMode(false)
        // Load-more is held back while the rows do not fill the screen, so a short first page does
        // not trigger a second request by itself.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        refreshLayout.setEnableAutoLoadMore(true)
        refreshLayout.setEnableLoadMore(true)

        adapter = NewsItemAdapter(context)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // Sets the picture and text used whenever the list ends up with no rows.
        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content, "暂无资讯"))

    }


    override fun loadingTarget(): View? {
        return recyclerView
    }

    override fun initListener() {
        refreshLayout.setOnRefreshListener {
            // Going back to page 1 makes the success handler clear the old rows before adding new
            // ones.
            page = 1
            loadListFormApi()
        }
        refreshLayout.setOnLoadMoreListener {
            // No increment here: page was already advanced by the last non-empty response.
            loadListFormApi()
        }

        adapter.setOnItemClickListener {
            Pdu.cmd.run(context, DataStructureHelper.getInstance(context).buildNewsDetailCmd(adapter.getItem(it).id))
        }
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel = NewsViewModel.getInstance()
        page = 1
        loadListFormApi()
    }

    private fun loadListFormApi() {
        val params = HashMap<String, Any>()
        // For example, page 2 of a category sends {"gid": <category id>, "page": 2}.
        params["gid"] = category.id
        params["page"] = page
        doApi("news/listInfo", JSON.toJSONString(params), object : ApiErrorResult {
            override fun onError(error: String?) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh() //重新加载数据
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore() //加载更多
                // A failed later page keeps the rows already shown, and only the spinners stop.
                if (page == 1) loadService.showCallback(TimeoutCallback::class.java) //第一页加载失败
            }

            override fun onSuccess(result: String?) {
                Logger.d("news:" + result);
                var list: MutableList<NewsBean>? = null
                val obj = JSON.parseObject(result)
                // The item array sits under rt.d.data in the response JSON.
                val data = JsonUtil.getJsonData(obj, "rt.d.data")
                list = JSON.parseArray(data, NewsBean::class.java)
                if (page == 1) {
                    adapter.clear()//第一页时，清除全部旧数据
                }
                adapter.addAll(list)
                loadService.showSuccess()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                // An empty or missing page stops further auto load-more. Otherwise, after page 1
                // returns rows, page becomes 2 for the next load-more.
                if (list == null || list.size == 0) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData();//结束加载并标记没有更多数据, 将不会再次触发刷新事件
                } else
                    page++
                if (adapter.count == 0) loadService.showCallback(EmptyCallback::class.java)
                else loadService.showSuccess() //页面一直显示 LOADING…… 时做些处理，保持页面稳健

                // Second guard so a non-empty list is never left behind the empty view.
                if (loadService.currentCallback === EmptyCallback::class.java && adapter.count > 0) {
                    loadService.showSuccess()
                }
            }
        })
    }

}
