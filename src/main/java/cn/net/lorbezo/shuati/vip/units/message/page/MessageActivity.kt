/*
 * The page counter is the only paging state. A pull to refresh, reload and each full build reset
 * it to 1, a non-empty response advances it, and an empty one ends load-more. onConstructUnitData
 * sets the empty-view callback, wires the refresh, load-more and row listeners, and starts the
 * first request; reload repeats only the request. A response for page 1 replaces the rows while
 * later pages append, and after each response the adapter count picks the empty or success view.
 */
package cn.net.lorbezo.shuati.vip.units.message.page

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.ApiErrorResult
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.message.Message
import cn.net.lorbezo.shuati.vip.units.message.adapter.MessageListAdapter
import cn.net.lorbezo.shuati.vip.units.message.model.MessageBean
import cn.net.lorbezo.shuati.vip.units.message.viewmodel.MessageViewModel
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyTransport
import cn.net.lorbezo.shuati.vip.widget.loadsir.LoadingCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.TimeoutCallback

import com.alibaba.fastjson.JSON

import kotlinx.android.synthetic.main.activity_list.*

/**
 * 消息中心：分页列出消息（message/listData），左滑删除（message/deleteMessage），点击“查看详情”执行消息的命令
 */
class MessageActivity : BaseActivity() {
    private lateinit var adapter: MessageListAdapter
    private lateinit var viewModel: MessageViewModel
    // Number of the next page to request, starting from 1.
    private var page = 1

    override fun bindLayout(): Int {
        return R.layout.activity_list
    }

    override fun unitInstance(): BaseUnit {
        return Message()
    }

    override fun loadingTarget(): View {
        return findViewById(R.id.recyclerView)
    }

    override fun initData(bundle: Bundle?) {
        viewModel = MessageViewModel()
        adapter = MessageListAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnablePureScrollMode(false)
        // Load-more only triggers once the rows fill the screen, and it then fires on its own when
        // the end of the list is reached.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        refreshLayout.setEnableAutoLoadMore(true)
        refreshLayout.setEnableLoadMore(true)

        refreshLayout.setBackgroundColor(Theme.instance().color(R.color.backgroundWhite))
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        titleBar.centerTextView.text = viewModel.title
        // loadService 在 initView 之后才注册，空页面提示在这里设置
        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content, "暂无消息"))

        refreshLayout.setOnRefreshListener {
            page = 1
            loadDataFromApi()
        }
        refreshLayout.setOnLoadMoreListener {
            loadDataFromApi()
        }

        adapter.setOnOperationListener(object : MessageListAdapter.OnOperationListener {
            override fun onRemove(position: Int) {
                val params = HashMap<String, Any?>()
                // The id is read before adapter.remove below, while position still points at the
                // tapped row.
                params["id"] = adapter.getItem(position).id
                doApi(false, "message/deleteMessage", JSON.toJSONString(params), object : ApiResult {
                    override fun onSuccess(s: String?) {
                        // 本地已移除，无需处理回复
                    }
                })
                // The row goes away as soon as the request is sent, without waiting for the reply.
                adapter.remove(position)
                // Deleting the last row shows the empty view without another request.
                if (adapter.count == 0) {
                    loadService?.showCallback(EmptyCallback::class.java)
                }
            }

            override fun onClick(position: Int) {
                Pdu.cmd.run(context, adapter.getItem(position).cmd)
            }
        })

        // A full build always restarts at page 1 behind the loading view, even if earlier pages
        // were on screen.
        page = 1
        loadService?.showCallback(LoadingCallback::class.java)
        loadDataFromApi()
    }

    override fun reload(options: String?) {
        loadService?.showCallback(LoadingCallback::class.java)
        page = 1
        loadDataFromApi()
    }

    private fun loadDataFromApi() {
        val params = LinkedHashMap<String, Any>()
        params["page"] = page
        doApi("message/listData", JSON.toJSONString(params), object : ApiErrorResult {
            override fun onError(error: String?) {
                // A failure on a later page keeps the rows already shown. Both finish calls run
                // because either gesture may have started the request.
                if (page == 1) loadService?.showCallback(TimeoutCallback::class.java) //第一页加载失败
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
            }

            override fun onSuccess(result: String?) {
                // Entries come from rt.d.data of the response; a null or empty array appends
                // nothing.
                val list = JsonUtil.toJSONArray(JsonUtil.getJsonData(result, "rt.d.data"), MessageBean::class.java)
                if (page == 1) {
                    adapter.clear() //第一页时，清除全部旧数据
                }
                if (!list.isNullOrEmpty()) {
                    adapter.addAll(list)
                }

                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                // For example, page 1 returns 20 entries: the rows are replaced, page becomes 2,
                // and the next load-more asks for page 2. If that comes back empty, the counter
                // stays at 2 and load-more stops.
                if (list.isNullOrEmpty()) {
                    refreshLayout.finishLoadMoreWithNoMoreData() //没有更多数据，不再触发加载
                } else page++
                if (adapter.count == 0) loadService?.showCallback(EmptyCallback::class.java)
                else loadService?.showSuccess()
            }
        })
    }
}
