/*
 * Shows the question sets that still hold wrong answers and lets the user start a review exercise
 * from one. loadData reads the local progress object "p.user.progress.qv" from Pdu.dp and keeps
 * the keys whose "wrong" count is non-zero. It posts those keys to "wrongs/qvList", parses the
 * reply into QuestionListBean items for the adapter, and switches between the loading, empty,
 * timeout and success views. The adapter is created in initData and must exist before initView and
 * initListener read it. The list is fetched again on every resume and on reload.
 */
package cn.net.lorbezo.shuati.vip.units.wrongs.page

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseFragment
import cn.net.lorbezo.shuati.vip.pdu.base.ApiErrorResult
import cn.net.lorbezo.shuati.vip.units.wrongs.adapter.WrongsQvAdapter
import cn.net.lorbezo.shuati.vip.units.wrongs.model.QuestionListBean
import cn.net.lorbezo.shuati.vip.utils.ApiHelper
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyTransport
import cn.net.lorbezo.shuati.vip.widget.loadsir.LoadingCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.TimeoutCallback

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import kotlinx.android.synthetic.main.fragment_list.*

class QuestionListFragment : BaseFragment() {

    // Lateinit: reading it before initData assigns it throws UninitializedPropertyAccessException.
    lateinit var adapter: WrongsQvAdapter

    companion object {
        private val LAYOUT = R.layout.fragment_list
    }

    override fun getLayout(): Int {
        return LAYOUT
    }

    override fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(this.context)
        recyclerView.adapter = adapter
        // Registers the empty-state view with its icon and message, so each later
        // showCallback(EmptyCallback) shows them.
        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content, "暂无错题信息"))
        // The loading view stays until loadData ends in the success, empty or timeout view.
        loadService!!.showCallback(LoadingCallback::class.java)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this page fetches the list again.
        loadData()
    }

    override fun reload() {
        super.reload()
        loadData()
    }

    override fun loadingTarget(): View {
        return recyclerView
    }

    override fun initData() {
        adapter = WrongsQvAdapter(context)
    }

    override fun initListener() {
        adapter.setOnOperationListener(object : WrongsQvAdapter.OnOperationListener {
            override fun onItemClick(data: QuestionListBean?) {
            }

            // Both consolidate handlers open the same "wrong"/"qv" exercise for the set's no and
            // product_id. They differ only in the consolidate flag: "1" here and "0" in
            // onWaitConsolidateClick.
            override fun onConsolidateClick(data: QuestionListBean) {
                val mapOptions = mutableMapOf<String, String>()
                mapOptions["type"] = "wrong"
                mapOptions["mode"] = "qv"
                mapOptions["no"] = data.no
                mapOptions["title"] = "错题巩固 " + data.name
                mapOptions["consolidate"] = "1"
                mapOptions["item_no"] = data.product_id
                ApiHelper.getInstance(this@QuestionListFragment).toExercise(routeHelper, mapOptions)
            }

            override fun onWaitConsolidateClick(data: QuestionListBean) {
                val mapOptions = mutableMapOf<String, String>()
                mapOptions["type"] = "wrong"
                mapOptions["mode"] = "qv"
                mapOptions["no"] = data.no
                mapOptions["title"] = "错题巩固 " + data.name
                mapOptions["consolidate"] = "0"
                mapOptions["item_no"] = data.product_id
                ApiHelper.getInstance(this@QuestionListFragment).toExercise(routeHelper, mapOptions)
            }
        })
    }

    private fun loadData() {
        val errors = Pdu.dp.getJsonObject("p.user.progress.qv")
        // With no stored progress, the empty view is shown and no request is sent.
        if (errors == null || errors.isEmpty()) {
            loadService?.showCallback(EmptyCallback::class.java)
            return
        }
        // Collect the keys of question sets that still have wrong answers
        val keys = mutableListOf<String>()
        errors.forEach {
            // Every value must be a JSONObject, or the cast throws. A missing "wrong" field reads
            // as 0, so that set is skipped. For example, {"a":{"wrong":2},"b":{"wrong":0}} yields
            // keys ["a"].
            val wrongs = it.value as JSONObject
            if (wrongs.getIntValue("wrong") != 0) {
                keys.add(it.key)
            }
        }
        // All sets have zero wrong answers, so the result is the same as having no progress at
        // all.
        if (keys.size <= 0) {
            loadService?.showCallback(EmptyCallback::class.java)
            return
        }
        val options = mutableMapOf<String, Any>()
        // The request body is the key list under "key", for example {"key":["a"]}.
        options["key"] = keys
        doApi("wrongs/qvList", JSON.toJSONString(options), object : ApiErrorResult {
            override fun onSuccess(result: String) {
                loadService?.showSuccess()
                // The reply's list sits at the path rt.d.data and is mapped to QuestionListBean
                // items.
                val data = JsonUtil.toJSONArray(
                    JsonUtil.getJsonData(result, "rt.d.data"),
                    QuestionListBean::class.java
                )
                // The adapter is cleared before adding, so repeated loads replace the list instead
                // of appending to it.
                adapter.clear()
                adapter.addAll(data)
                adapter.refresh()
                // An empty server reply replaces the success view with the empty view.
                if (adapter.count == 0) {
                    loadService?.showCallback(EmptyCallback::class.java)
                } else {
                    loadService?.showSuccess()
                }
            }

            override fun onError(error: String?) {
                // Any request failure shows the timeout view, whatever the error text is.
                loadService?.showCallback(TimeoutCallback::class.java)
            }
        })
    }
}
