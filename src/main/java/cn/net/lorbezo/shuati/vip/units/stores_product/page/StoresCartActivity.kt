/*
 * Shows the store cart and lets the user check items, change quantities, delete items and check
 * out. initData creates the adapter and view model, and initView sets up the list, the empty-state
 * view and the theme colours. onResume calls constructUnitData, which reloads the view model,
 * refills the adapter and rewires every listener. After each change, cartSpecChange syncs the
 * check-all icon and the total. Submitting turns the checked items into a JSON array and opens the
 * transaction unit with it.
 */
package cn.net.lorbezo.shuati.vip.units.stores_product.page

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.model.ProductBean
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert
import cn.net.lorbezo.shuati.vip.units.stores_product.Stores_product
import cn.net.lorbezo.shuati.vip.units.stores_product.adapter.CartItemAdapter
import cn.net.lorbezo.shuati.vip.units.stores_product.viewmodel.StroesCartViewModel
import cn.net.lorbezo.shuati.vip.utils.DataStructureHelper
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil
import cn.net.lorbezo.shuati.vip.utils.StringUtils
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyTransport

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.allen.library.SuperButton
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class StoresCartActivity: BaseActivity() {
    override fun bindLayout(): Int = R.layout.activity_stores_cart

    /**
     * Loading and empty states cover only the list, so the title bar, total and submit button stay
     * visible.
     */
    override fun loadingTarget(): View? = findViewById(R.id.recyclerView)

    /**
     * The lateinit fields are set here, and initView and onConstructUnitData read them; reading
     * them before this runs throws UninitializedPropertyAccessException.
     */
    override fun initData(bundle: Bundle?) {
        adapter = CartItemAdapter(context)
        viewModel = StroesCartViewModel(context)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        // The 16dp gap is converted to pixels for the current screen density.
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(CartItemAdapter.SpaceItemDecoration(DisplayUtil.dip2px(context, 16f)))
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        loadService?.setCallBack(
            EmptyCallback::class.java,
            EmptyTransport(
                R.drawable.ic_no_content,
                "把你喜爱的商品加入到购物车吧"
            )
        )
        findViewById<TextView>(R.id.tv_total).setTextColor(Theme.instance().color(R.color.secondary))
        findViewById<SuperButton>(R.id.btn_submit)
            .setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
            .setUseShape()
    }

    lateinit var adapter: CartItemAdapter

    lateinit var viewModel: StroesCartViewModel

    override fun unitInstance(): BaseUnit = Stores_product()

    override fun reload(options: String?) {

    }

    /**
     * This runs on every resume, so the list is rebuilt and the listeners replaced each time
     * rather than added twice.
     */
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = viewModel.title
        findViewById<SuperButton>(R.id.btn_submit).text = viewModel.cart_buy

        // The list is cleared before refilling; without this, each resume would append the same
        // products again.
        adapter.clear()
        adapter.addAll(viewModel.cartProducts)
        if(adapter.count == 0) {
            loadService.showCallback(EmptyCallback::class.java)
        } else {
            loadService.showSuccess()
        }
        cartSpecChange()

        adapter.setCartOperateListener(object : CartItemAdapter.CartOperateListener {
            override fun onDelete(data: ProductBean) {
                // The product is removed from the view model's cart first and then from the list,
                // so the total and empty state are worked out from the list after removal.
                viewModel.remove2Cart(data.no)
                adapter.remove(data)
                cartSpecChange()
                if(adapter.count == 0) {
                    loadService.showCallback(EmptyCallback::class.java)
                } else {
                    loadService.showSuccess()
                }
            }

            override fun onCheck(data: ProductBean) {
                cartSpecChange()
            }

            // The total is refreshed first, then the bean with its new quantity is passed to
            // add2Cart.
            override fun onQuantityChanged(isActive: Boolean, data: ProductBean) {
                cartSpecChange()
                viewModel.add2Cart(data)
            }

            override fun onItemClick(data: ProductBean) {
                Pdu.cmd.run(context, "openUnit://stores_product?no=" + data.no)
            }
        })
        findViewById<ImageView>(R.id.iv_check_all).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // This toggles the selection: if every item is checked, all are unchecked;
                // otherwise all are checked.
                adapter.checkAll(!adapter.isCheckAll)
                cartSpecChange()
            }
        })

        findViewById<SuperButton>(R.id.btn_submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // With nothing checked, an alert is shown and checkout stops.
                if(adapter.checks.size <= 0) {
                    Alert.open("请选择需要结算的商品")
                    return
                }
                val productArray = JSONArray()
                // One map is reused, and each pass overwrites all three keys before converting it
                // to JSON. Example: two checked items give an array of two objects, each with its
                // own no, case and count.
                val currCartProduct: MutableMap<String, Any> = mutableMapOf();
                for(item in adapter.checks) {
                    currCartProduct["no"] = item.no
                    // "case" is the id of the spec combination that DataStructureHelper builds
                    // from the item's current selection.
                    currCartProduct["case"] = DataStructureHelper.getInstance(context).buildProductCase(item).id
                    currCartProduct["count"] = item.buyNumber
                    productArray.add(JSON.toJSON(currCartProduct))
                }
                // The array's JSON text goes straight into the query string, and jump=cart tells
                // the transaction unit that the purchase started from the cart.
                Pdu.cmd.run(
                    context,
                    "openUnit://user_transaction?action=transaction&products=$productArray&jump=cart"
                )
            }
        })
    }

    override fun onResume() {
        super.onResume()
        constructUnitData()
    }

    /**
     * This is called after every load, check, delete or quantity change, so the check-all icon and
     * the total always match the adapter's state.
     */
    private fun cartSpecChange() {
        findViewById<ImageView>(R.id.iv_check_all).setImageBitmap(
            if (adapter.isCheckAll) {
                Theme.instance().icon(R.drawable.ic_btn_select)
            } else {
                Theme.instance().icon(R.drawable.ic_btn_normal)
            }
        )
        // The adapter's double total is turned into a string first and then wrapped by
        // buildStoresPrice for display.
        findViewById<TextView>(R.id.tv_total).text = DataStructureHelper.getInstance(context).buildStoresPrice(
            StringUtils.double2String(adapter.total())
        )
    }
}
