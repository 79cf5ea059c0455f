/*
 * Loads one record type's wallet history page by page from user_wallet/get_recordlist into a
 * WalletAdapter list inside a SmartRefreshLayout. newInstance puts the type into the arguments,
 * initData reads it back, and initView sets up the list and starts the first load. The page field
 * is shared by pull-to-refresh, load-more, reload and the response handler: refresh and reload set
 * it to 1, and a non-empty response advances it.
 */
package cn.net.lorbezo.shuati.vip.units.user_wallet.page

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseFragment
import cn.net.lorbezo.shuati.vip.pdu.base.ApiErrorResult
import cn.net.lorbezo.shuati.vip.units.user_wallet.adapter.WalletAdapter
import cn.net.lorbezo.shuati.vip.units.user_wallet.model.RecordBean
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.TimeoutCallback

import com.alibaba.fastjson.JSON
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class WalletDetailFragment : BaseFragment() {
    lateinit var adapter: WalletAdapter
    /**
     * Next page to request, starting at 1.
     */
    var page = 1
    lateinit var type:String

    override fun getLayout(): Int {
        return R.layout.fragment_list
    }



    companion object {
        fun newInstance(type:String): WalletDetailFragment {
            val bundle = Bundle()
            val instance =
                WalletDetailFragment()
            //传递参数
            bundle.putSerializable("type", type)
            instance.arguments = bundle
            return instance
        }

    }

    override fun initData() {
        // Fails if the fragment was not created through newInstance, since the argument would be
        // missing.
        type = requireArguments().getString("type")!!
    }



    override fun initView() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnablePureScrollMode(false)
        // Load-more stays off while the list does not fill the screen, so a short first page does
        // not trigger a second request by itself.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMoreWhenContentNotFull(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableAutoLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        adapter = WalletAdapter(context)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        loadListFormApi()
    }

    override fun initListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            //刷新
            page = 1
            loadListFormApi()
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener {
                // Uses the current page, which the last non-empty response already advanced.
                loadListFormApi()
            }
    }

    override fun loadingTarget(): View? {
        return requireView().findViewById<RecyclerView>(R.id.recyclerView)
    }

    override fun reload() {
        page = 1
        loadListFormApi()
    }





    private fun loadListFormApi() {
        val map = HashMap<String, Any>()
        map["type"] = type
        map["page"] = page
        doApi("user_wallet/get_recordlist", JSON.toJSONString(map), object :
            ApiErrorResult {
            override fun onSuccess(result: String?) {
                val jsonObject = JSON.parseObject(result)
                // Records are read from the rt.d.data path of the response.
                val dataStr = JsonUtil.getJsonData(jsonObject, "rt.d.data")
                val data: List<RecordBean>? = JSON.parseArray(dataStr,
                    RecordBean::class.java
                )
                // A first page replaces the list, and later pages append to it.
                if (page == 1) {
                    adapter.clear()
                }
                adapter.addAll(data)
                loadService.showSuccess()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()

                // Example: page 1 returns 10 rows and page becomes 2; if page 2 returns none, page
                // stays 2 and load-more is closed with no more data.
                if (data != null && data.size != 0) {
                    page++
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                }
                // The empty view shows only when the list holds nothing after appending, so an
                // empty later page keeps earlier rows visible.
                if (adapter.count == 0) {
                    loadService.showCallback(EmptyCallback::class.java)
                }
            }

            override fun onError(error: String?) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                // A failed first page shows the timeout view; a failed later page keeps the rows
                // and leaves page unchanged, so the next load-more asks for the same page.
                if (page == 1) {
                    if (loadService != null) {
                        loadService.showCallback(TimeoutCallback::class.java)
                    }
                }
            }
        })
    }

    /**
     * WalletActivity calls this for each tab on repeat passes, and it restarts from page 1.
     */
    fun refresh(){
        reload()
    }

}
