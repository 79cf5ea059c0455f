/*
 * Shows the user's orders as a paged, pull-to-refresh list and opens an order's detail unit when a
 * row is tapped. initView configures the refresh layout and the recycler. onConstructUnitData
 * loads the view model, sets the title, wires the refresh, load-more and click listeners, and then
 * calls reload, which resets page to 1. Every fetch goes through loadListFormApi, which posts the
 * current page number. On success it fills the shared adapter and advances page.
 */
package cn.net.lorbezo.shuati.vip.units.user_order.page

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.ApiErrorResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.user_order.User_order
import cn.net.lorbezo.shuati.vip.units.user_order.adapter.OrderListItemAdapter
import cn.net.lorbezo.shuati.vip.units.user_order.model.OrderListBean
import cn.net.lorbezo.shuati.vip.units.user_order.viewmodel.OrderListViewModel
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyTransport
import cn.net.lorbezo.shuati.vip.widget.loadsir.TimeoutCallback

import com.alibaba.fastjson.JSON

import kotlinx.android.synthetic.main.activity_list.*

class OrderListActivity : BaseActivity() {

    override fun unitInstance(): BaseUnit {
        return User_order()
    }

    override fun initData(bundle: Bundle?) {
        viewModel = OrderListViewModel()
        adapter = OrderListItemAdapter(context)

    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // Registers the empty-state view, with a no-content icon and message, that is shown later
        // when a fetch leaves the adapter with no rows.
        loadService?.setCallBack(EmptyCallback::class.java,
            EmptyTransport(
                R.drawable.ic_no_content,
                "暂无订单"
            )
        )
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnablePureScrollMode(false)
        // Load-more is not triggered while the rows do not fill the screen, so a short first page
        // does not at once request the next one.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        refreshLayout.setEnableAutoLoadMore(true)
        refreshLayout.setEnableLoadMore(true)

        recyclerView.layoutManager = LinearLayoutManager(
            context
        )
        // Gap between items, 10dp converted to pixels.
        recyclerView.addItemDecoration(
            OrderListItemAdapter.SpaceItemDecoration(
                DisplayUtil.dip2px(context, 10f)
            )
        )
        recyclerView.adapter = adapter
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        titleBar.centerTextView.text = viewModel.topbar_title
        // A refresh restarts from page 1, so the success handler clears the adapter instead of
        // appending.
        refreshLayout.setOnRefreshListener {
            page = 1
            loadListFormApi()
        }
        // Load-more keeps the current page, which the last non-empty response already advanced.
        refreshLayout.setOnLoadMoreListener {
            loadListFormApi()
        }



        adapter.setOnItemClickListener { position: Int ->
            Pdu.cmd.run(
                context, String.format("openUnit://user_order?id=%s" , adapter.getItem(position).id)
            )

        }
        reload("")
    }

    lateinit var viewModel: OrderListViewModel
    lateinit var adapter: OrderListItemAdapter

    override fun loadingTarget(): View? {
        return recyclerView
    }

    override fun reload(options: String?) {
        page = 1
        loadListFormApi()
    }

    // Next page to request; while it is 1, a successful response replaces the list rather than
    // appending to it.
    var page = 1

    private fun loadListFormApi() {
        val params = HashMap<String, Any>()
        params["page"] = page
        // The request body is JSON such as {"page":2}.
        val jsonParams = JSON.toJSONString(params)
        doApi("user_order/listData", jsonParams, object : ApiErrorResult {
            override fun onSuccess(s: String?) {
                val data =
                    JsonUtil.getJsonData(JSON.parseObject(s), "rt.d.data")
                val list =
                    JSON.parseArray(data, OrderListBean::class.java)
                // Only a first-page response drops the old rows; later pages append.
                if (page == 1) {
                    adapter.clear()
                }
                adapter.addAll(list)
                loadService.showSuccess()
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                // A null or empty page ends paging, and page stays where it is. Otherwise page
                // advances: page 1 returning 10 orders makes the next load-more ask for page 2.
                if (list == null || list.size == 0) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    page += 1
                }

                // The empty view appears only when the adapter holds no rows at all, so an empty
                // later page keeps the earlier orders visible.
                if (adapter.count == 0) {
                    loadService.showCallback(
                        EmptyCallback::class.java
                    )
                } else {
                    loadService.showSuccess()
                }

                if (loadService.currentCallback == EmptyCallback::class.java && adapter.count > 0) {
                    loadService.showSuccess()
                }
            }

            override fun onError(e: String?) {
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                // Only a failed first page replaces the list with the timeout view. A failed
                // load-more keeps the loaded orders and just stops the footer.
                if (page == 1) {
                    loadService.showCallback(
                        TimeoutCallback::class.java
                    )
                }
            }
        })
    }


    override fun bindLayout(): Int {
        return R.layout.activity_list
    }
}
