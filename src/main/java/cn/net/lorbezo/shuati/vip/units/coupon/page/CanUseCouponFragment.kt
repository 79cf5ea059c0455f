/*
 * Shows the coupons that can still be used as a list with an "add coupon" header, filled from its
 * own CouponViewModel. The base fragment calls initData to create the adapter and view model, then
 * initView, which loads data, themes the header and attaches the list. setData is the single entry
 * point for refreshing the list and is also called by the hosting activity. Taps open a detail or
 * add screen for a result.
 */
package cn.net.lorbezo.shuati.vip.units.coupon.page

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseFragment
import cn.net.lorbezo.shuati.vip.model.CouponBean
import cn.net.lorbezo.shuati.vip.units.coupon.adapter.CouponAdapter
import cn.net.lorbezo.shuati.vip.units.coupon.viewmodel.CouponViewModel
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil
import cn.net.lorbezo.shuati.vip.utils.RouteHelper
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyTransport

class CanUseCouponFragment:BaseFragment(){

    private var adapter: CouponAdapter? = null
    private lateinit var viewModel: CouponViewModel

    /**
     * Instance method, so a fragment must already exist to call it; it builds a second, separate
     * fragment carrying a "title" argument.
     */
    fun getInstance(): CanUseCouponFragment {
        val fragment = CanUseCouponFragment()
        val bundle = Bundle()
        bundle.putSerializable("title","")
        fragment.setArguments(bundle)
        return fragment
    }

    override fun initData() {
        // setData checks this adapter for null, so any call to setData that comes before initData
        // does nothing.
        adapter = CouponAdapter(context,true)
        // This view model is private to the fragment and is not the one CouponActivity creates, so
        // the two load independently.
        viewModel = CouponViewModel()
    }

    override fun loadingTarget(): View {
      // Uses requireView, so it is only valid once the fragment's view has been created.
      return  requireView().findViewById<RecyclerView>(R.id.recyclerView)
    }

    override fun getLayout(): Int {
     return R.layout.fragment_can_use_coupon
    }

    override fun initView() {
        viewModel.load()
        // The empty state must be registered before setData can call showCallback with
        // EmptyCallback.
        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_coupon, "暂无优惠券"))
        requireView().findViewById<ImageView>(R.id.img_coupon).setImageBitmap(Theme.instance().icon(R.drawable.ic_coupon_receive))
        requireView().findViewById<TextView>(R.id.tv_count).setTextColor(Theme.instance().color(R.color.secondary))
        requireView().findViewById<ImageView>(R.id.img_arrow).setColorFilter(Theme.instance().color(R.color.secondary))
        requireView().findViewById<TextView>(R.id.tv_change).setTextColor(Theme.instance().color(R.color.primary))
        val imageView = requireView().findViewById<ImageView>(R.id.img_receive_bg)
        imageView.setBackground(ThemeShapeUtils.getRound(context, 5, R.color.secondary))
        val tv = requireView().findViewById<TextView>(R.id.tv_change)
        tv.setText(viewModel.btn_get)

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.setLayoutManager(LinearLayoutManager(context))
        // Looks up the same RecyclerView again and adds 16dp spacing, converted to pixels for the
        // screen density.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(CouponAdapter.SpaceItemDecoration(DisplayUtil.dip2px(context, 16f)))
        recyclerView.setAdapter(adapter)
        setData(viewModel.nomoralList)
    }

    /**
     * Replaces the list contents and switches between the empty and loaded states. For example, an
     * empty list clears the adapter and shows the "暂无优惠券" placeholder.
     */
    fun setData(list: List<CouponBean>) {
        if (adapter == null) return
        adapter?.clear()
        adapter?.addAll(list)
        adapter?.notifyDataSetChanged()
        if (list.isEmpty()) {
            loadService.showCallback(EmptyCallback::class.java)
        } else {
            loadService.showSuccess()
        }
    }

    override fun initListener() {
        adapter?.setOnItemOperationListener(object :CouponAdapter.OnItemOperationListener{
            override fun onItemClick(position: Int) {
                routeHelper = RouteHelper(getActivity())
                // Passes the tapped coupon as "data" with request code 102.
                // CouponActivity.onActivityResult reloads on any code, so codes 101 and 102 are
                // not told apart there.
                routeHelper.builder().setCls(CouponDetailActivity::class.java).addParams("data", adapter?.getItem(position)).build().forward(102)
            }

            override fun onOperationClick(position: Int) {

            }

        })

        requireView().findViewById<TextView>(R.id.tv_change).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                routeHelper = RouteHelper(getActivity())
                routeHelper.forward(CouponAddActivity::class.java, 101)
            }

        })
    }
}
