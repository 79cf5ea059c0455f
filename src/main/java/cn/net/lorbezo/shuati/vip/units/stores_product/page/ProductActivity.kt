/*
 * Shows a store product's detail screen: it reads the product number and category from the unit's
 * JSON param, loads product and cart data through two view models, and fills the header, prices,
 * package list, tabbed intro pages and bottom action buttons. initData must run before initView
 * and onConstructUnitData, because it creates the view models and adapters that both of them use.
 * onConstructUnitData rebuilds the whole screen each time it runs, and the countdown's end asks
 * for that rebuild again. The cart badge is refreshed in three places: after the initial load,
 * after an add-to-cart click, and on each CartEvent received while registered on EventBus.
 */
package cn.net.lorbezo.shuati.vip.units.stores_product.page

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.base.WebFragment
import cn.net.lorbezo.shuati.vip.event.CartEvent
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert
import cn.net.lorbezo.shuati.vip.units.stores_product.Stores_product
import cn.net.lorbezo.shuati.vip.units.stores_product.adapter.PackageProductItemAdapter
import cn.net.lorbezo.shuati.vip.units.stores_product.viewmodel.ProductViewModel
import cn.net.lorbezo.shuati.vip.units.stores_product.viewmodel.StroesCartViewModel
import cn.net.lorbezo.shuati.vip.utils.ApiHelper
import cn.net.lorbezo.shuati.vip.utils.DataStructureHelper
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil
import cn.net.lorbezo.shuati.vip.utils.ImageLoad
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils
import cn.net.lorbezo.shuati.vip.widget.NoScrollViewPager
import cn.net.lorbezo.shuati.vip.widget.TimeRunTextView
import cn.net.lorbezo.shuati.vip.widget.adapter.FragmentTitlePagerAdapter
import cn.net.lorbezo.shuati.vip.widget.dialog.ShareDialog

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.allen.library.SuperButton
import com.androidkun.xtablayout.XTabLayout
import com.lxj.xpopup.XPopup
import com.umeng.socialize.UMShareAPI
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProductActivity : BaseActivity() {
    /**
     * Assigned in initView from the title bar's custom right view, then shown or hidden and given
     * its click handler in onConstructUnitData.
     */
    private lateinit var buttonShare: ImageView
    /**
     * Created in initData with routeHelper; its product fields are only filled after load() in
     * onConstructUnitData.
     */
    lateinit var viewModel: ProductViewModel
    /**
     * Replaced with a fresh instance at the start of every onConstructUnitData, so the one created
     * in initData only covers the time before the first data load.
     */
    lateinit var cartViewModel: StroesCartViewModel
    lateinit var adapter: FragmentTitlePagerAdapter
    lateinit var packageAdapter: PackageProductItemAdapter
    /**
     * Supplies a new Stores_product as this screen's unit; initData then overwrites baseUnit with
     * the one passed in the bundle.
     */
    override fun unitInstance(): BaseUnit {
        return Stores_product()
    }

    /**
     * The coordinator layout is the view the base activity uses as its loading target.
     */
    override fun loadingTarget(): View? {
        return findViewById<CoordinatorLayout>(R.id.loading_target)
    }

    /**
     * Requires a non-null bundle holding a Parcelable under "unit". Its param must be a JSON
     * object string, and it is parsed once for each key. fastjson's getString returns null when
     * "no" or "st_id" is absent.
     */
    override fun initData(bundle: Bundle?) {
        viewModel = ProductViewModel(routeHelper)
        cartViewModel = StroesCartViewModel(context)
        // The !! throws at once if the activity was started without extras.
        baseUnit = bundle!!.getParcelable<BaseUnit>("unit") as BaseUnit
        viewModel.productNo =
            JSONObject.parseObject(baseUnit.param).getString("no")
        viewModel.productCate =
            JSONObject.parseObject(baseUnit.param).getString("st_id")
        adapter = FragmentTitlePagerAdapter(context, supportFragmentManager)
        packageAdapter = PackageProductItemAdapter(context)
    }

    override fun reload(params: String?) {

    }

    /* 布局id */
    override fun bindLayout(): Int {
        return R.layout.activity_product
    }

    /**
     * Only applies theme colours, shapes and fixed view setup. All content is filled later in
     * onConstructUnitData, so these styles stay in place across rebuilds.
     */
    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        (findViewById(R.id.titleBar) as CommonTitleBar).rightCustomView?.let {
            it.findViewById<View>(R.id.iv_menu_right_1).visibility = View.GONE
            buttonShare = it.findViewById<View>(R.id.iv_menu_right_2) as ImageView
            buttonShare.setImageBitmap(Theme.instance().icon(R.drawable.ic_menu_share))
        }
        (findViewById(R.id.tv_cart_number) as SuperButton).setShapeStrokeColor(Theme.instance().color(R.color.secondary)).setUseShape()
        (findViewById(R.id.tv_cart_number) as SuperButton).setTextColor(Theme.instance().color(R.color.secondary))
        (findViewById(R.id.titleBar) as CommonTitleBar).centerTextView.setTextColor(
            Theme.instance().color(R.color.common333))
        (findViewById(R.id.tv_type) as SuperButton).setShapeSolidColor(
            ThemeShapeUtils.getTranColor(R.color.primary, 0.1f)).setUseShape()
        (findViewById(R.id.tv_buy_number) as TextView).setTextColor(Theme.instance()
            .color(R.color.common999))
        (findViewById(R.id.tv_name) as TextView).setTextColor(Theme.instance()
            .color(R.color.common333))
        (findViewById(R.id.tv_amount) as TextView).setTextColor(Theme.instance()
            .color(R.color.secondary))
        (findViewById(R.id.tv_amount_original) as TextView).setTextColor(Theme.instance()
            .color(R.color.common999))

        (findViewById(R.id.btn_coupon) as SuperButton).setTextColor(Theme.instance()
            .color(R.color.secondary))
        (findViewById(R.id.btn_coupon) as SuperButton).setShapeStrokeColor(Theme.instance()
            .color(R.color.secondary)).setUseShape()

        (findViewById(R.id.linear_package) as LinearLayout).background = (ThemeShapeUtils.getPackageProductBg(context))
        (findViewById(R.id.btn_add_cart) as SuperButton).setShapeSelectorNormalColor(
            Theme.instance()
                .color(R.color.secondary))
            .setShapeSelectorPressedColor(
                ThemeShapeUtils.getTranColor(R.color.secondary, 0.8f)).setUseShape()
        (findViewById(R.id.btn_buy) as SuperButton).setShapeSelectorNormalColor(Theme.instance()
            .color(R.color.primary))
            .setShapeSelectorPressedColor(
                Theme.instance().color(R.color.primaryDark)).setUseShape()

        (findViewById(R.id.tabLayout) as XTabLayout).setSelectedTabIndicatorColor(Theme.instance()
            .color(R.color.primary))
        // ColorStateList picks the first state set that matches. The selected entry must come
        // before the empty set, which matches any state. A selected tab therefore gets common333
        // and every other tab gets common666. Swapping the order would give all tabs common666.
        val colorStates = arrayOf<IntArray>(
            intArrayOf(android.R.attr.state_selected), // 选中状态
            intArrayOf())
        val textColors = intArrayOf(
            Theme.instance().color(R.color.common333), Theme.instance().color(
                R.color.common666))
        // After this, the original price is drawn with a strike-through and anti-aliasing. The
        // package RecyclerView gets a vertical linear layout bound to packageAdapter.
        val colorList = ColorStateList(colorStates, textColors)
        (findViewById(R.id.tabLayout) as XTabLayout).setTabTextColors(colorList)

        (findViewById(R.id.tv_amount_original) as TextView).paint.isAntiAlias = true
        (findViewById(R.id.tv_amount_original) as TextView).paint.flags =
            Paint.STRIKE_THRU_TEXT_FLAG
        (findViewById(R.id.recyclerView_package) as RecyclerView).layoutManager =
            LinearLayoutManager(context)
        (findViewById(R.id.recyclerView_package) as RecyclerView).adapter = packageAdapter
    }


    /**
     * Builds the screen in a fixed order: reload both view models, leave if there is no product,
     * then fill views, tabs, countdown, badge and click handlers. Listeners are set again on every
     * run, replacing the earlier ones.
     */
    override fun onConstructUnitData(refresh: Boolean, data: String?) {
        cartViewModel = StroesCartViewModel(context)
        viewModel.load()
        cartViewModel.load()
        // A missing product shows an alert and navigates back. The return stops any later line
        // from reading the null product's fields.
        if (viewModel.product == null) {
            Alert.open("商品不存在")
            routeHelper.backward()
            return
        }
        // Runs only after the null check, so only a product that exists is queued into history.
        ApiHelper.getInstance(this).addHistoryQueue(viewModel.product)
        (findViewById(R.id.titleBar) as CommonTitleBar).centerTextView.setText(viewModel.title)
        // The share icon follows the view model's share flag. Its click listener is still attached
        // below even when the icon is hidden.
        buttonShare.visibility = if (viewModel.share) View.VISIBLE else View.GONE
        (findViewById(R.id.tv_name) as TextView).text = viewModel.product.name
        (findViewById(R.id.tv_type) as SuperButton).visibility =
            if (viewModel.product.tag.isNullOrEmpty()) View.GONE else View.VISIBLE
        (findViewById(R.id.tv_type) as SuperButton).text = viewModel.product.tag
        (findViewById(R.id.tv_buy_number) as TextView).visibility =
            if (!viewModel.product.view_number.isNullOrEmpty() && !TextUtils.equals(
                    viewModel.product.view_number, "0")
            ) View.VISIBLE else View.GONE
        (findViewById(R.id.tv_buy_number) as TextView).text =
            viewModel.product.view_number + "人已购买"
        (findViewById(R.id.tv_amount) as TextView).text =
            DataStructureHelper.getInstance(context).buildPrice(baseUnit, viewModel.product)
        (findViewById(R.id.tv_amount_original) as TextView).text =
            DataStructureHelper.getInstance(context)
                .buildOriginalPrice(baseUnit, viewModel.product)

        (findViewById(R.id.btn_coupon) as SuperButton).visibility =
            if (viewModel.getCoupon) View.VISIBLE else View.GONE
        (findViewById(R.id.btn_coupon) as SuperButton).text = viewModel.common.coupon
        (findViewById(R.id.tv_package_lable) as TextView).text = viewModel.productPackage.title
        (findViewById(R.id.tv_btn_service) as TextView).text = viewModel.service
        (findViewById(R.id.tv_btn_cart) as TextView).text = viewModel.cart
        (findViewById(R.id.btn_add_cart) as SuperButton).text =
            viewModel.common.usability.add
        (findViewById(R.id.btn_buy) as SuperButton).text = viewModel.common.usability.buy

        (findViewById(R.id.iv_cover) as ImageView).visibility =
            if (TextUtils.isEmpty(viewModel.product.pic)) View.GONE else View.VISIBLE
        // Loads the cover at the full window width. The view above is hidden only when pic is
        // empty, but the load call is made either way.
        ImageLoad.loadOverride(context,
            DisplayUtil.getWindowWidth(context),
            findViewById(R.id.iv_cover),
            viewModel.product.pic)
        // The package block is shown only when productPackage.show is true. Clearing before addAll
        // keeps repeated rebuilds from stacking duplicate rows.
        if (viewModel.productPackage.show) {
            (findViewById(R.id.linear_package) as LinearLayout).visibility =
                View.VISIBLE
            packageAdapter.clear()
            packageAdapter.addAll(viewModel.productPackage.products)
        } else {
            (findViewById(R.id.linear_package) as LinearLayout).visibility =
                View.GONE
        }
        // Tabs are rebuilt from scratch, one per intro entry, each titled with the entry's name.
        // For example, with three intros and recommend.show true, the first is a
        // PackageOnceFragment with the recommend data and the other two are WebFragments. With
        // recommend.show false, all three are WebFragments. offscreenPageLimit is set to the page
        // count so every page stays alive, and the tab strip is hidden when there are zero or one
        // pages.
        adapter.clear()
        for (i in 0 until viewModel.product.intro.size) {
            if (i == 0 && viewModel.recommend.show) {
                adapter.add(PackageOnceFragment.newInstance(viewModel.product.intro[i],
                    viewModel.recommend),
                    viewModel.product.intro[i].name)
            } else {
                adapter.add(WebFragment.newInstance(viewModel.product.intro[i]),
                    viewModel.product.intro[i].name)
            }
        }
        (findViewById(R.id.timeRunTextView) as TimeRunTextView).setTimeViewListener(object :
            TimeRunTextView.OnTimeViewListener {
            override fun onTimeStart() {

            }

            // When the limited-time countdown ends, constructUnitData is called so prices and tips
            // are rebuilt for the new state.
            override fun onTimeEnd() {
                constructUnitData()
            }
        })
        // Called after the listener is attached, so a countdown started here will report its end
        // to the callback above.
        DataStructureHelper.getInstance(context)
            .buildProductLimitTimeTips(viewModel.product,
                (findViewById(R.id.timeRunTextView) as TimeRunTextView))
        (findViewById(R.id.tv_cart_number) as SuperButton).text =
            cartViewModel.cartNumber.toString()
        (findViewById(R.id.tv_cart_number) as SuperButton).visibility = if (cartViewModel.cartNumber == 0) View.GONE else View.VISIBLE
        (findViewById(R.id.viewPager) as NoScrollViewPager).adapter = adapter
        (findViewById(R.id.viewPager) as NoScrollViewPager).setScroll(true)
        (findViewById(R.id.viewPager) as NoScrollViewPager).offscreenPageLimit =
            adapter.count
        (findViewById(R.id.tabLayout) as XTabLayout).setupWithViewPager((findViewById(R.id.viewPager) as NoScrollViewPager))
        (findViewById(R.id.tabLayout) as XTabLayout).visibility = if (adapter.count <= 1) View.GONE else View.VISIBLE
        // The share dialog gets the current product and the fixed type string "physicalgoods".
        buttonShare.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                XPopup.Builder(context).asCustom(
                    ShareDialog(activity,
                        viewModel.product,
                        "physicalgoods")).show()
            }
        })

        (findViewById(R.id.btn_coupon) as SuperButton).setOnClickListener(ProductCouponClickListener(this))
        (findViewById(R.id.btn_service) as LinearLayout).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // An empty or null service number shows a "not yet available" alert built from the
                // service label. Otherwise the number is put into a tel: URI.
                if (viewModel.serviceValue.isNullOrEmpty()) {
                    Alert.open("${viewModel.service}尚未开通")
                    return
                }
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call, so no call permission is needed.
                val intent = Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + viewModel.serviceValue))
                startActivity(intent)
            }
        })
        (findViewById(R.id.btn_cart) as LinearLayout).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                routeHelper.forward(StoresCartActivity::class.java)
            }
        })
        (findViewById(R.id.btn_add_cart) as SuperButton).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Adds the product to the cart with true as the first argument. The badge is then
                // read back from cartViewModel.cartNumber, and a count of 0 hides it.
                cartViewModel.add2Cart(true, viewModel.product)
                Alert.open("已加入到购物车")
                (findViewById(R.id.tv_cart_number) as SuperButton).text = cartViewModel.cartNumber.toString()
                (findViewById(R.id.tv_cart_number) as SuperButton).visibility = if (cartViewModel.cartNumber == 0) View.GONE else View.VISIBLE
            }
        })
        (findViewById(R.id.btn_buy) as SuperButton).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Builds a one-element array such as [{"no":"<no>","case":"<case
                // id>","count":"1"}]. Every value is a string and the quantity is fixed at 1.
                val transactionArray = JSONArray()
                val jsonObject = mutableMapOf<String, String>()
                jsonObject["no"] = viewModel.product.no.toString()
                // The case comes from buildProductCase, and its id is sent as the chosen
                // specification.
                val specialCase =
                    DataStructureHelper.getInstance(context).buildProductCase(viewModel.product)
                jsonObject["case"] = specialCase.id.toString()
                jsonObject["count"] = 1.toString()
                transactionArray.add(JSON.toJSON(jsonObject))
                // The purchase is handed to the user_transaction unit through a command URI, with
                // the array's JSON text as the products parameter.
                Pdu.cmd.run(context,
                    "openUnit://user_transaction?action=transaction&products=${transactionArray.toJSONString()}")
            }
        })
    }

    /**
     * onResume can run many times, so the isRegistered check prevents registering twice.
     * Unregistering only in onDestroy means cart events still arrive while the screen is paused or
     * hidden.
     */
    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Runs on the main thread, so it may touch views directly. It reloads the cart and redraws the
     * badge, hiding it when the count is 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CartEvent) {
        cartViewModel.load()
        (findViewById(R.id.tv_cart_number) as SuperButton).text = cartViewModel.cartNumber.toString()
        (findViewById(R.id.tv_cart_number) as SuperButton).visibility = if (cartViewModel.cartNumber == 0) View.GONE else View.VISIBLE
    }

    /**
     * Each activity result is passed on to UMShareAPI after the base class has handled it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data)
    }
}
