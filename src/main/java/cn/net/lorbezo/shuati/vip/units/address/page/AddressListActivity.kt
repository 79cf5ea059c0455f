/*
 * Shows the user's saved addresses in a list. When opened through choose, it returns the tapped
 * address to the caller. initData creates the view model and adapter before initView attaches them
 * to the RecyclerView. Each unit-data build reloads the view model, refills the adapter and
 * switches the load state between success and empty. Adding (right title text) and editing (an
 * item's edit action) open AddAddressActivity with request code 0, and any RESULT_OK coming back
 * triggers another build, so the list refreshes.
 */
package cn.net.lorbezo.shuati.vip.units.address.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.address.Address
import cn.net.lorbezo.shuati.vip.units.address.adapter.AddressItemAdapter
import cn.net.lorbezo.shuati.vip.units.address.viewmodel.AddressViewModel
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil
import cn.net.lorbezo.shuati.vip.utils.RouteHelper
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyTransport
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_list.*

class AddressListActivity : BaseActivity() {

    // Created in initData and read on every unit-data build for the title, the right-button text
    // and the address list.
    lateinit var viewModel: AddressViewModel
    lateinit var adapter: AddressItemAdapter

    companion object {
        /**
         * Opens this screen in choosing mode: the string param choose set to "true" is what
         * onItemClick checks before returning a result, and requestCode comes back to the caller's
         * onActivityResult.
         */
        fun choose(routeHelper: RouteHelper, requestCode: Int) {
            val helper = routeHelper.builder()
                    .setCls(AddressListActivity::class.java)
                    .addParams("choose", "true")
                    .build()
            helper.forward(requestCode)
        }
    }

    override fun unitInstance(): BaseUnit {
        return Address()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_list
    }

    override fun reload(options: String?) {

    }

    override fun loadingTarget(): View? {
        // The RecyclerView, not the whole page, is the view given to the base class as the
        // load-state target.
        return findViewById<RecyclerView>(R.id.recyclerView)
    }

    override fun initData(bundle: Bundle?) {
        viewModel = AddressViewModel()
        adapter = AddressItemAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        // Registers the text shown by the empty state when the address list has no items.
        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport("暂无收货地址"))
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(AddressItemAdapter.SpaceItemDecoration(DisplayUtil.dip2px(context, 16F)))
        recyclerView.adapter = adapter
        titleBar.rightTextView.setTextColor(Theme.instance().color(R.color.primary))

        titleBar.setListener(object : CommonTitleBar.OnTitleBarListener {
            override fun onClicked(v: View?, action: Int, extra: String?) {
                when (action) {
                    CommonTitleBar.ACTION_RIGHT_TEXT -> {
                        routeHelper.forward(AddAddressActivity::class.java, 0)
                    }
                }
            }
        })
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        titleBar.centerTextView.text = viewModel.title
        titleBar.rightTextView.text = viewModel.right

        // Clearing first keeps repeated builds, such as the one after an edit, from appending the
        // same addresses twice.
        adapter.clear()
        adapter.addAll(viewModel.addressList)
        // Success is shown before the empty check, so a list that gains an item leaves the empty
        // view; a count of zero then switches to the empty callback.
        loadService.showSuccess()
        if (adapter.count == 0) {
            loadService.showCallback(EmptyCallback::class.java)
        }

        adapter.setOnItemClickListener(object : AddressItemAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Outside choose mode a tap does nothing; in it, the tapped Address goes back
                // under the address extra with RESULT_OK and the screen closes.
                if (TextUtils.equals("true", intent.getStringExtra("choose"))) {
                    val resultIntent = Intent()
                    resultIntent.putExtra("address", adapter.getItem(position))
                    setResult(Activity.RESULT_OK, resultIntent)
                    routeHelper.backward()
                }
            }

            override fun onEdit(position: Int) {
                // Editing passes the existing Address under the address param together with a new
                // Address unit, whereas the title-bar add action forwards without an address.
                routeHelper.builder()
                        .setCls(AddAddressActivity::class.java)
                        .addParams("address", adapter.getItem(position))
                        .setUnit(Address())
                        .build()
                        .forward(0)
            }
        })


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is not checked, so any child screen returning RESULT_OK reloads the list,
        // and cancelled returns leave it unchanged.
        if (resultCode == Activity.RESULT_OK) {
            constructUnitData()
        }
    }

}
