/*
 * Shows a coupon list with an empty-state placeholder. initData creates the adapter. initView then
 * registers the empty callback, sets up the recycler, loads a new CouponViewModel and passes its
 * usedList to setData. setData refills the adapter and switches the load service between the empty
 * and success states.
 */
package cn.net.lorbezo.shuati.vip.units.coupon.page

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseFragment
import cn.net.lorbezo.shuati.vip.model.CouponBean
import cn.net.lorbezo.shuati.vip.units.coupon.adapter.CouponAdapter
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyTransport

import kotlinx.android.synthetic.main.fragment_list.*

class ExpiredCouponFragment : BaseFragment() {

    private var adapter: CouponAdapter? = null

    override fun getLayout(): Int {
        return R.layout.fragment_list
    }

    override fun initListener() {
    }

    override fun initData() {
        adapter = CouponAdapter(context, false)
    }

    override fun loadingTarget(): View {
        return recyclerView
    }

    override fun initView() {
        loadService?.setCallBack(
            EmptyCallback::class.java,
            EmptyTransport(
                R.drawable.ic_no_coupon,
                "暂无优惠券"
            )
        )
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(
            CouponAdapter.SpaceItemDecoration(
                DisplayUtil.dip2px(
                    getContext(),
                    16f
                )
            )
        )
        recyclerView.adapter = adapter
        // load() runs on a view model created right here, and its usedList is read as soon as the
        // call returns.
        setData(cn.net.lorbezo.shuati.vip.units.coupon.viewmodel.CouponViewModel().apply { load() }.usedList)
    }

    fun setData(list: List<CouponBean>){
        // Calls made before initData has created the adapter are ignored.
        if(adapter==null) return
        adapter?.clear()
        adapter?.addAll(list)
        adapter?.notifyDataSetChanged()
        // An empty list shows the "暂无优惠券" placeholder with the icon registered in initView.
        if(list.isEmpty()){
            loadService.showCallback(EmptyCallback::class.java)
        }else{
            loadService.showSuccess()
        }
    }
}
