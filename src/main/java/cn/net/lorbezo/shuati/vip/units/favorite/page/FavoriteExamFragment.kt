/*
 * Lists saved question sets as cards, filled synchronously from
 * FavoriteViewModel().getFavorite("question_set") with no paging or refresh. The adapter is
 * lateinit, so initData must build it before initView binds and fills it. After filling, the item
 * count picks between the empty screen and the list. Tapping a card or its start action opens that
 * set through Pdu.cmd. Removing a card sends the item to ApiHelper.collect and drops the row at
 * once, without waiting for the reply.
 */
package cn.net.lorbezo.shuati.vip.units.favorite.page

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseFragment
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.units.favorite.adapter.FavoriteCouresAdapter
import cn.net.lorbezo.shuati.vip.units.favorite.adapter.FavoriteExamAdapter
import cn.net.lorbezo.shuati.vip.units.favorite.viewmodel.FavoriteViewModel
import cn.net.lorbezo.shuati.vip.utils.ApiHelper
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyTransport

import com.scwang.smartrefresh.layout.SmartRefreshLayout

class FavoriteExamFragment: BaseFragment() {
    companion object {
        fun newInstance(): FavoriteExamFragment {
            val fragment = FavoriteExamFragment()
            val bundle = Bundle()
            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * Holds the rows shown and is read by every listener below; any access before initData assigns
     * it throws.
     */
    private lateinit var adapter: FavoriteExamAdapter

    override fun initData() {
        adapter = FavoriteExamAdapter(context)
    }

    override fun loadingTarget(): View {
        // view!! makes this valid only while the fragment's view exists; called any earlier or
        // later, it throws a NullPointerException.
        return view!!.findViewById(R.id.recyclerView)
    }

    override fun getLayout() = R.layout.fragment_list

    override fun initView() {
        // Registers the empty-state image and text, so this must run before any
        // showCallback(EmptyCallback) below.
        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_collect, "暂无收藏"))

        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setBackgroundColor(Theme.instance().color(R.color.backgroundGray))

        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(FavoriteExamAdapter.SpaceItemDecoration(DisplayUtil.dip2px(context, 16f)))
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Clearing first means a repeat of initView replaces the rows instead of appending
        // duplicates.
        adapter.clear()
        adapter.addAll(FavoriteViewModel().getFavorite("question_set"))

        if (adapter.count == 0) {
            loadService?.showCallback(EmptyCallback::class.java)
        } else {
            loadService?.showSuccess()
        }

        // Both tap handlers build the same URI from the item's no, so clicking the card or its
        // start action leads to the same screen.
        adapter.setOnOperationListener(object : FavoriteCouresAdapter.OnOperationListener {
            override fun onClick(position: Int) {
                Pdu.cmd.run(context, "openUnit://question_set?no=${adapter.getItem(position).no}")
            }

            override fun onClickStart(position: Int) {
                Pdu.cmd.run(context, "openUnit://question_set?no=${adapter.getItem(position).no}")
            }

            override fun onRemove(position: Int) {
                // The empty onSuccess ignores the reply, and the row is removed on the next line
                // even if this call fails.
                ApiHelper.getInstance(instance).collect(adapter.getItem(position), object : ApiResult {
                    override fun onSuccess(result: String) {
                    }
                })
                // position must still be valid here; once the row is removed, the count below
                // decides whether the empty screen replaces the list.
                adapter.remove(position)

                if (adapter.count == 0) {
                    loadService?.showCallback(EmptyCallback::class.java)
                } else {
                    loadService?.showSuccess()
                }
            }
        })
    }

    override fun initListener() {
    }

}
