/*
 * Loads history entries from the "history/listData" request and shows them in two lists, a week
 * list and an other list, each with its own HistoryCouresAdapter. The adapters are created in
 * initData and attached in initView, and both steps must run before onConstructUnitData, which
 * wires the click handlers and starts the request. The response decides whether the loading area
 * shows the empty, timeout or success state and which list sections are hidden. Clicking an item
 * turns its type and source into an openUnit command, an exercise route or the exam cover screen.
 */
package cn.net.lorbezo.shuati.vip.units.history.page

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.model.ProductBean
import cn.net.lorbezo.shuati.vip.pdu.base.ApiErrorResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.do_exercises.page.cover.ExamCoverActivity
import cn.net.lorbezo.shuati.vip.units.history.History
import cn.net.lorbezo.shuati.vip.units.history.adapter.HistoryCouresAdapter
import cn.net.lorbezo.shuati.vip.units.history.model.HistoryBean
import cn.net.lorbezo.shuati.vip.utils.ApiHelper
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.LoadingCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.TimeoutCallback
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class HistoryCourseActivity : BaseActivity() {


    private lateinit var weekAdapter: HistoryCouresAdapter

    private lateinit var otherAdapter: HistoryCouresAdapter

    override fun unitInstance(): BaseUnit {
        return History()
    }

    override fun loadingTarget(): View {
        return findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_history
    }

    override fun reload(options: String?) {

    }

    override fun initData(bundle: Bundle?) {
        // The adapters are lateinit, so they have to be built here; if either is touched before
        // this runs, it throws UninitializedPropertyAccessException.
        weekAdapter = HistoryCouresAdapter(context)
        otherAdapter = HistoryCouresAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<RecyclerView>(R.id.recyclerView_week).run{
            layoutManager = LinearLayoutManager(this@HistoryCourseActivity.context)
            adapter = weekAdapter
        }

        findViewById<RecyclerView>(R.id.recyclerView_other).run {
            layoutManager = LinearLayoutManager(this@HistoryCourseActivity.context)
            adapter = otherAdapter
        }
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = Pdu.dp.get("u.history.topbar.title")

        // Both adapters get the same handler body, but each closure captures its own adapter, so
        // getItem(position) reads from the list that was clicked.
        listOf(weekAdapter, otherAdapter).forEach { adapter -> adapter.setOnOperationListener(object : HistoryCouresAdapter.OnOperationListener{
            // Only "course" and "question_set" types open a unit; any other type is ignored.
            override fun onClick(position: Int) {
                val v = adapter.getItem(position)

                when (v.type) {
                    "course" -> {//打开课程单元
                        Pdu.cmd.run(context, "openUnit://course?no=${v.no}")
                    }
                    "question_set" -> {//打开题集单元
                        Pdu.cmd.run(context, "openUnit://question_set?no=${v.no}")
                    }

                }
            }

            override fun onItemClick(position: Int) {
                val v = adapter.getItem(position)

                // The product JSON is read from the Pdu.dp key p.product.<no>; if it parses to
                // null, the item click does nothing.
                val productBean = JsonUtil.toJSONObject(Pdu.dp.get("p.product.${v.no}"), ProductBean::class.java)

                productBean?.let {
                    // When the product is not owned, its unit is opened first. The source switch
                    // below runs in both cases, so a non-owned item fires both commands.
                    if(!it.isOwn){
                        when (v.type) {
                            "course" -> {//打开课程单元
                                Pdu.cmd.run(context, "openUnit://course?no=${v.no}")
                            }
                            "question_set" -> {//打开题集单元
                                Pdu.cmd.run(context, "openUnit://question_set?no=${v.no}")
                            }

                        }
                    }

                    when(v.source.type){
                        "live","vod","voice"->{
                            val deepLink = "openUnit://study?id=${v.source.no}&type=${v.source.type}&productType=${v.type}&productNo=${v.no}&productItemNo=${v.item_no}&live_status=3"
                            Pdu.cmd.run(context,deepLink)
                        }
                        "practice"->{
                            // The product no goes in as "no" and the source no as "item_no", with
                            // the type fixed to "qv".
                            var options = LinkedHashMap<String, Any>()
                            options["type"] = "qv"
                            options["no"] = v.no
                            options["item_no"] = v.source.no
                            options["title"] = v.source.name
                            ApiHelper.getInstance(this@HistoryCourseActivity)
                                .toExercise(routeHelper,options)
                        }
                        "exam"->{//考试
                            // Only the product no is passed to the exam cover screen.
                            routeHelper.builder()
                                .setCls(ExamCoverActivity::class.java)
                                .addParams("no",v.no)
                                .build()
                                .forward()
                        }
                    }

                }
            }

        }) }


        // The loading state stays up until a callback below swaps it for the empty, success or
        // timeout state.
        loadService.showCallback(LoadingCallback::class.java)
        doApi("history/listData", baseUnit.param, object : ApiErrorResult{
            override fun onSuccess(result: String) {
                // The payload is taken from the rt.d.data path of the response before it is
                // parsed.
                val data = JsonUtil.getJsonData(result, "rt.d.data")

                val bean = JsonUtil.toJSONObject(data, HistoryBean::class.java)

                if (bean == null){
                    loadService.showCallback(EmptyCallback::class.java)
                }else{
                    // The empty state is shown only when both lists are null or empty.
                    if((bean.week == null || bean.week!!.isEmpty()) && (bean.other == null || bean.other!!.isEmpty()))
                        loadService.showCallback(EmptyCallback::class.java)
                    else{
                        loadService.showSuccess()
                        // When the week list is empty, the week label, the week list and the other
                        // label are all hidden, so the other items show without a heading.
                        if (bean.week == null || bean.week!!.isEmpty()){
                            findViewById<TextView>(R.id.tv_week_label).visibility = View.GONE
                            findViewById<RecyclerView>(R.id.recyclerView_week).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_other_label).visibility = View.GONE
                            otherAdapter.clear()
                            otherAdapter.addAll(bean.other)
                        }else {
                            // Each adapter is cleared first so it holds only this response's
                            // items.
                            weekAdapter.clear()
                            weekAdapter.addAll(bean.week)
                            if (bean.other == null || bean.other!!.isEmpty()) {
                                findViewById<RecyclerView>(R.id.recyclerView_other).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_other_label).visibility = View.GONE
                            } else {
                                otherAdapter.clear()
                                otherAdapter.addAll(bean.other)
                            }
                        }
                    }

                }

            }

            override fun onError(error: String?) {
                // Every request error shows the timeout state, whatever the cause.
                loadService.showCallback(TimeoutCallback::class.java)
            }
        })
    }

}
