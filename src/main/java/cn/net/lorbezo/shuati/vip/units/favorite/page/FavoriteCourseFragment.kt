/*
 * Shows the user's favorited courses as a spaced vertical list. initView fills the adapter from a
 * FavoriteViewModel with the "course" key, which is the same key the favorites tabs use, and then
 * shows either the empty placeholder or the list. Row clicks and start clicks both open the course
 * through routeHelper. A remove sends a collect request for the item, drops the row at once
 * without waiting for the reply, and then checks again whether the list is empty.
 */
package cn.net.lorbezo.shuati.vip.units.favorite.page

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseFragment
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.units.favorite.adapter.FavoriteCouresAdapter
import cn.net.lorbezo.shuati.vip.units.favorite.viewmodel.FavoriteViewModel
import cn.net.lorbezo.shuati.vip.utils.ApiHelper
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyTransport

import kotlinx.android.synthetic.main.fragment_list.*
import kotlinx.android.synthetic.main.fragment_list.view.*

class FavoriteCourseFragment : BaseFragment() {

    private lateinit var adapter: FavoriteCouresAdapter

    override fun initListener() {

    }

    // The recycler view is the area the load service covers with its loading and empty states.
    override fun loadingTarget(): View {
        return requireView().recyclerView
    }

    override fun initData() {
        adapter = FavoriteCouresAdapter(context)
    }

    override fun initView() {
        // Registers the empty state with its icon and its no-favorites text, so the showCallback
        // calls below can show it.
        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_collect, "暂无收藏"))
        refreshLayout.setBackgroundColor(Theme.instance().color(R.color.backgroundGray))
        requireView().recyclerView.layoutManager = LinearLayoutManager(context)
        requireView().recyclerView.addItemDecoration(
            FavoriteCouresAdapter.SpaceItemDecoration(
                DisplayUtil.dip2px(context, 16f)
            )
        )
        requireView().recyclerView.adapter = adapter
        adapter.clear()
        // A new view model instance is made here and is not shared with the activity's.
        adapter.addAll(FavoriteViewModel().getFavorite("course"))
        if (adapter.count == 0) {
            loadService?.showCallback(EmptyCallback::class.java)
        } else {
            loadService?.showSuccess()
        }
        adapter.setOnOperationListener(object : FavoriteCouresAdapter.OnOperationListener {
            override fun onClick(position: Int) {
                routeHelper.forwardCourse(adapter.getItem(position))
            }

            override fun onRemove(position: Int) {
                val productBean = adapter.getItem(position)
                // The success callback is empty, so the outcome of the request has no effect on
                // the list.
                ApiHelper.getInstance(instance).collect(productBean, object : ApiResult {
                    override fun onSuccess(result: String?) {

                    }
                })
                adapter.remove(position)
                // Removing the last row, with the count going from 1 to 0, switches the screen to
                // the empty placeholder.
                if (adapter.count == 0) {
                    loadService?.showCallback(EmptyCallback::class.java)
                } else {
                    loadService?.showSuccess()
                }
            }

            override fun onClickStart(position: Int) {
                routeHelper.forwardCourse(adapter.getItem(position))
            }
        })
    }

    override fun getLayout(): Int {
        return R.layout.fragment_list
    }

    companion object {
        /**
         * The arguments bundle stays empty; the fragment reads nothing from it.
         */
        fun newInstance(): FavoriteCourseFragment {
            val args = Bundle()
            val fragment = FavoriteCourseFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
