/*
 * Shows the user's promotion list, fetched page by page from "factor/lists" with type "my". It
 * uses the same flow as the income list: reload resets page to 1, refresh and load-more call
 * loadData, and each non-empty page advances the page field. Tapping a row whose isRole() is true
 * opens FactorPromoteActivity with that row's fid and nickname. onActivityResult reloads from page
 * 1 on RESULT_OK. refresh() exposes the same reload to other callers.
 */
package cn.net.lorbezo.shuati.vip.units.factor.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseFragment
import cn.net.lorbezo.shuati.vip.pdu.base.ApiErrorResult
import cn.net.lorbezo.shuati.vip.units.factor.adapter.PromoteItemAdapter
import cn.net.lorbezo.shuati.vip.units.factor.model.FactorPromoterBean
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyTransport
import cn.net.lorbezo.shuati.vip.widget.loadsir.LoadingCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.TimeoutCallback

import com.alibaba.fastjson.JSON

import kotlinx.android.synthetic.main.fragment_list.*

/**
 * 分销 我的推广列表
 */
class PromoteInfoFragment : BaseFragment() {

    // Next page to request. It is set to 1 on refresh and reload, and incremented only after a
    // page arrives with rows.
    var page: Int = 1
    private val adapter by lazy { PromoteItemAdapter(context) }

    companion object {
        fun newInstance(): PromoteInfoFragment {
            val args = Bundle()
            val fragment = PromoteInfoFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun loadingTarget(): View {
        return recyclerView
    }

    override fun initView() {
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnablePureScrollMode(false)
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        refreshLayout.setEnableAutoLoadMore(true)
        refreshLayout.setEnableLoadMore(true)

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // Sets the empty-state image and text for this list before the first reload.
        loadService?.setCallBack(
            EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content, "暂无推广信息")
        )
        reload()
    }

    override fun initListener() {
        refreshLayout.setOnRefreshListener {
            // Resetting page makes the next success clear old rows instead of appending.
            page = 1
            loadData()
        }
        refreshLayout.setOnLoadMoreListener {
            loadData()
        }

        // The lambda receives the tapped position. Rows whose isRole() is false ignore the tap.
        adapter.setOnItemClickListener {
            if (adapter.getItem(it).isRole()) {
                routeHelper.builder().setCls(FactorPromoteActivity::class.java)
                    .addParams("fid", adapter.getItem(it).fid)
                    .addParams("name", adapter.getItem(it).nickname)
                    .build().forward(0)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code counts here. Only RESULT_OK reloads from page 1; other results leave
        // the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            reload()
        }
    }

    // Public entry point for callers outside the fragment; it does exactly what reload does.
    fun refresh() {
        reload()
    }

    override fun reload() {
        // The order matters: the loading view and page 1 must be set before loadData, so the first
        // success clears the adapter.
        super.reload()
        loadService?.showCallback(LoadingCallback::class.java)
        page = 1
        loadData()
    }

    private fun loadData() {
        val bodyParams = mutableMapOf<String, Any>().apply {
            // "my" selects the promotion list from the same endpoint that serves income records
            // under "record".
            this["type"] = "my"
            this["page"] = page
        }

        doApi("factor/lists", JSON.toJSONString(bodyParams), object : ApiErrorResult {
            override fun onSuccess(result: String?) {
                val propJson = JsonUtil.getJsonData(result, "rt.d.data")
                val props = JsonUtil.toJSONArray(propJson, FactorPromoterBean::class.java)

                // Page 1 covers both the first load and a pull-to-refresh, and both replace the
                // existing rows.
                if (page == 1) {
                    adapter.clear()
                }
                adapter.addAll(props)

                loadService.showSuccess()

                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()

                // A null or empty page marks the end for load-more and keeps page where it is. For
                // example, if page 4 is empty, page stays 4.
                if (props == null || props.size == 0) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    page++
                }

                // 本地空白提示
                if (adapter.count == 0) {
                    loadService.showCallback(EmptyCallback::class.java)
                } else {
                    loadService.showSuccess()
                }
                // Switches back to the list if the empty view is still current while the adapter
                // holds rows.
                if (loadService.currentCallback == EmptyCallback::class.java && adapter.count > 0) {
                    loadService.showSuccess()
                }
            }

            override fun onError(error: String?) {
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                // A failed later page keeps the loaded rows. Only a failed first page shows the
                // timeout view.
                if (page == 1) {
                    loadService.showCallback(TimeoutCallback::class.java)
                }
            }
        })
    }

    override fun getLayout(): Int {
        return R.layout.fragment_list
    }

    override fun initData() {

    }

}
