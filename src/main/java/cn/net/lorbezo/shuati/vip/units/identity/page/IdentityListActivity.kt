/*
 * Lists the memberships held by IdentityListViewModel and sends a tap on any row to the identity
 * unit through a command string. initData creates the view model and adapter. initView themes the
 * page and attaches the list with refresh and load-more turned off. onConstructUnitData loads
 * data, sets the title and dial action, swaps the list contents and picks the empty or success
 * view. The page stays subscribed to the default EventBus from its first onResume until onDestroy,
 * and a PayResultEvent rebuilds everything.
 */
package cn.net.lorbezo.shuati.vip.units.identity.page

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.event.PayResultEvent
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.identity.adapter.IdentityListAdapter
import cn.net.lorbezo.shuati.vip.units.identity.viewmodel.IdentityListViewModel
import cn.net.lorbezo.shuati.vip.units.identity_center.Identity_center
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyTransport

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 会员中心：会员列表，已获得的显示有效期，点击进入会员详情开通 / 续费
 */
class IdentityListActivity : BaseActivity() {

    lateinit var viewModel: IdentityListViewModel
    lateinit var adapter: IdentityListAdapter

    /**
     * This page runs as the Identity_center unit; the detail page it opens is reached through the
     * "identity" key, which is the unitKey that Identity sets.
     */
    override fun unitInstance(): BaseUnit = Identity_center()

    override fun bindLayout(): Int = R.layout.activity_list

    override fun loadingTarget(): View = findViewById<RecyclerView>(R.id.recyclerView)

    override fun initData(bundle: Bundle?) {
        viewModel = IdentityListViewModel()
        adapter = IdentityListAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setBackgroundColor(Theme.instance().color(R.color.backgroundWhite))
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        findViewById<CommonTitleBar>(R.id.titleBar).rightTextView.setTextColor(Theme.instance().color(R.color.primary))

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()

        val titleBar = findViewById<CommonTitleBar>(R.id.titleBar)
        titleBar.centerTextView.text = viewModel.title

        // 客服电话
        titleBar.rightTextView.text = if (TextUtils.isEmpty(viewModel.mobile)) "" else "联系客服"
        titleBar.setListener { _, action, _ ->
            if (action == CommonTitleBar.ACTION_RIGHT_TEXT && !TextUtils.isEmpty(viewModel.mobile)) {
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + viewModel.mobile)))
            }
        }

        // Clearing first lets a rebuild, such as the one after a payment, replace the rows instead
        // of appending a second copy.
        adapter.clear()
        adapter.addAll(viewModel.identitys)

        if (adapter.count == 0) {
            loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content, "暂无会员"))
            loadService?.showCallback(EmptyCallback::class.java)
        } else {
            loadService?.showSuccess()
        }

        // The listener is set again on every build. Both callbacks send the same command, and
        // Kotlin string templating writes a null no into it as the text "null".
        adapter.setClick(object : IdentityListAdapter.MyIdentityClick {
            // 未获得：进入详情开通
            override fun onBuy(no: String?) {
                Pdu.cmd.run(context, "openUnit://identity?no=$no")
            }

            // 已获得：进入详情查看 / 续费
            override fun onDesc(no: String?) {
                Pdu.cmd.run(context, "openUnit://identity?no=$no")
            }
        })
    }

    override fun reload(options: String?) {
        constructUnitData()
    }

    override fun onResume() {
        super.onResume()
        // onResume runs each time the page comes back to the front, and EventBus rejects
        // registering the same subscriber twice, hence the check.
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

    /** 开通会员后刷新列表状态 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PayResultEvent) {
        // The subscription lasts until onDestroy rather than onPause, so a payment finished on the
        // detail page refreshes this list while it is in the background. ThreadMode.MAIN delivers
        // the event on the main thread, so views can be touched.
        constructUnitData()
    }
}
