/*
 * Prepares the shared list layout with only a vertical LinearLayoutManager; no adapter, data or
 * listeners are attached, so the list stays empty.
 */
package cn.net.lorbezo.shuati.vip.units.favorite.page

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseFragment

class FavoriteNewsFragment: BaseFragment() {
    companion object {
        fun newInstance(): FavoriteNewsFragment {
            val fragment = FavoriteNewsFragment()
            val bundle = Bundle()
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun initView() {
        // Without an adapter this manager has nothing to lay out.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
    }

    override fun getLayout() = R.layout.fragment_list

    override fun initData() {
    }

    override fun initListener() {
    }
}
