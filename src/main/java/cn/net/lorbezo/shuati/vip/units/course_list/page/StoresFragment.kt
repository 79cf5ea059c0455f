/*
 * Builds a store screen with category tabs, a search button, a cart button and a badge holding the
 * cart count. initData creates the store and cart view models and the pager adapter, and initView
 * themes the views. onConstructUnitData loads both view models, applies their flags and count,
 * builds one StoresItemFragment per category, and only then wires the button clicks. The fragment
 * registers with the default EventBus in onResume and unregisters in onDestroy. While registered,
 * each CartEvent reloads the cart view model and redraws the badge, so all three fields must be
 * set by initData first.
 */
package cn.net.lorbezo.shuati.vip.units.course_list.page

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseMainFragment
import cn.net.lorbezo.shuati.vip.event.CartEvent
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.stores.Stores
import cn.net.lorbezo.shuati.vip.units.stores.page.StoresItemFragment
import cn.net.lorbezo.shuati.vip.units.stores.viewmodel.StoresViewModel
import cn.net.lorbezo.shuati.vip.units.stores_product.page.StoresCartActivity
import cn.net.lorbezo.shuati.vip.units.stores_product.page.StoresSearchActivity
import cn.net.lorbezo.shuati.vip.units.stores_product.viewmodel.StroesCartViewModel
import cn.net.lorbezo.shuati.vip.utils.StatusBarHelper
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.widget.NoScrollViewPager
import cn.net.lorbezo.shuati.vip.widget.adapter.FragmentTitlePagerAdapter

import com.allen.library.SuperButton
import com.androidkun.xtablayout.XTabLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StoresFragment : BaseMainFragment() {

    lateinit var viewModel: StoresViewModel
    lateinit var cartViewModel: StroesCartViewModel
    lateinit var adapter: FragmentTitlePagerAdapter

    override fun unitInstance(): BaseUnit {
        return Stores()
    }

    override fun getLayout(): Int {
        return R.layout.fragment_stores
    }

    override fun initData() {
        viewModel = StoresViewModel()
        // This view model is the only source of the badge count, both here and in onMessageEvent.
        cartViewModel = StroesCartViewModel(context)
        adapter = FragmentTitlePagerAdapter(context, childFragmentManager)
    }

    override fun initView() {
        StatusBarHelper.setStatusBarViewHeight(
            requireView().findViewById(R.id.view_status_bar)
        )

        requireView().findViewById<TextView>(R.id.tv_title).setTextColor(Theme.instance().color(R.color.common333))
        requireView().findViewById<ImageView>(R.id.btn_search).setImageBitmap(Theme.instance().icon(R.drawable.ic_home_search))
        requireView().findViewById<ImageView>(R.id.btn_shopping_cart).setImageBitmap(Theme.instance().icon(R.drawable.ic_menu_shopping_cart))
        requireView().findViewById<SuperButton>(R.id.tv_cart_number)
            .setShapeSolidColor(Theme.instance().color(R.color.secondary))
            .setUseShape()
        requireView().findViewById<XTabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        // The selected entry has to come before the empty set, which matches any state, because
        // ColorStateList takes the first match.
        val states = Array(2) { i -> IntArray(0) }
        states[0] = intArrayOf(android.R.attr.state_selected)
        states[1] = intArrayOf()
        val colors = IntArray(2)
        colors[0] = Theme.instance().color(R.color.common333)
        colors[1] = Theme.instance().color(R.color.common666)
        requireView().findViewById<XTabLayout>(R.id.tabLayout).setTabTextColors(ColorStateList(states, colors))
    }

    override fun initListener() {
    }

    override fun loadingTarget(): View? {
        return requireView().findViewById<CoordinatorLayout>(R.id.loading_target)
    }

    /**
     * The parameters are unused. Both loads finish before any view is filled, so the flags and
     * count read below reflect this call.
     */
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        cartViewModel.load()

        requireView().findViewById<TextView>(R.id.tv_title).text = viewModel.title
        requireView().findViewById<ImageView>(R.id.btn_search).visibility = when (viewModel.search) {
            true -> View.VISIBLE
            false -> View.GONE
        }
        requireView().findViewById<ImageView>(R.id.btn_shopping_cart).visibility = when (viewModel.cart) {
            true -> View.VISIBLE
            false -> View.GONE
        }

        // Text and visibility both come from the cart count. A count of 0 hides the badge; a count
        // of 3 shows "3".
        requireView().findViewById<SuperButton>(R.id.tv_cart_number).text = cartViewModel.getCartNumber().toString()
        requireView().findViewById<SuperButton>(R.id.tv_cart_number).visibility = when (cartViewModel.getCartNumber()) {
            0 -> View.GONE
            else -> View.VISIBLE
        }

        adapter.clear()

        // This early return also skips the click listeners set further down, so a load with no
        // categories leaves the search, cart and badge views without a listener from this method.
        if (viewModel.categories == null) {
            return
        }
        for (category in viewModel.categories!!) {
            adapter.add(StoresItemFragment.newInstance(category), category.name)
        }

        requireView().findViewById<NoScrollViewPager>(R.id.viewPager).setAdapter(adapter)
        requireView().findViewById<NoScrollViewPager>(R.id.viewPager).setScroll(true)
        // The limit equals the page count, so no category page is torn down while switching tabs.
        requireView().findViewById<NoScrollViewPager>(R.id.viewPager).setOffscreenPageLimit(adapter.count)
        requireView().findViewById<XTabLayout>(R.id.tabLayout).setupWithViewPager(requireView().findViewById<NoScrollViewPager>(R.id.viewPager))

        requireView().findViewById<ImageView>(R.id.btn_search).setOnClickListener {
            routeHelper.forward(StoresSearchActivity::class.java)
        }
        requireView().findViewById<ImageView>(R.id.btn_shopping_cart).setOnClickListener {
            routeHelper.forward(StoresCartActivity::class.java)
        }
        // The badge forwards its click to the cart button, so both open StoresCartActivity through
        // the single listener above.
        requireView().findViewById<SuperButton>(R.id.tv_cart_number).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.btn_shopping_cart).performClick()
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume runs on every return to the foreground. The guard keeps a second register call
        // from reaching EventBus, which throws when a subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Unregistering only here means CartEvent still arrives while the fragment is paused, stopped
     * or has lost its view.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 获取到此事件后，需要刷新购物数量
     *
     * @param event CartEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CartEvent) {
        // Between the view being destroyed and onDestroy unregistering, view is null and
        // requireView() would throw, so the event is dropped.
        if (view == null) return
        // The count is reloaded before use, and the badge then follows the same rule as in
        // onConstructUnitData: hidden at 0, otherwise visible with the number.
        cartViewModel.load()
        requireView().findViewById<SuperButton>(R.id.tv_cart_number).text = cartViewModel.getCartNumber().toString()
        requireView().findViewById<SuperButton>(R.id.tv_cart_number).visibility =when (cartViewModel.getCartNumber()) {
            0 -> View.GONE
            else -> View.VISIBLE
        }
    }
}
