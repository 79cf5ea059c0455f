/*
 * Builds the user-center tab from pool values read through Pdu.dp. The tab has a header with
 * avatar, nickname and mobile, a sign-in button, and a service list filled from
 * UserCenterViewModel. initData creates the view model and adapter, initView styles the bar and
 * attaches the list, initListener runs an item's cmd on tap, and onConstructUnitData refills
 * everything. Resumes after the first one rebuild the page, so changes made on other screens show
 * up.
 */
package cn.net.lorbezo.shuati.vip.units.course_list.page

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseMainFragment
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.settings.page.UserInfoActivity
import cn.net.lorbezo.shuati.vip.units.user_center.User_center
import cn.net.lorbezo.shuati.vip.units.user_center.adapter.UserCenterLineButtonAdapter
import cn.net.lorbezo.shuati.vip.units.user_center.viewmodel.UserCenterViewModel
import cn.net.lorbezo.shuati.vip.utils.ImageLoad
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.utils.StatusBarHelper
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils

import androidx.recyclerview.widget.RecyclerView

/**
 * 我的（个人中心）页签
 *
 * 顶部显示头像、昵称、手机号和签到入口，下面是 u.user_center.main.list 的服务列表，
 * 每项点击执行其 cmd；未登录时头部提示登录，点击进入 openUnit://portal
 */
class UserCenterFragment : BaseMainFragment() {

    lateinit var viewModel: UserCenterViewModel
    lateinit var adapter: UserCenterLineButtonAdapter

    // 首次 onResume 时数据刚构建过，不必重复
    private var firstResume = true

    override fun unitInstance(): BaseUnit {
        return User_center()
    }

    override fun getLayout(): Int {
        return R.layout.fragment_user_center
    }

    override fun initData() {
        viewModel = UserCenterViewModel()
        adapter = UserCenterLineButtonAdapter(context)
    }

    override fun initView() {
        // 顶部栏让出状态栏的高度
        val barLayout = requireView().findViewById<RelativeLayout>(R.id.bar_layout)
        // The bar's top padding grows by the status bar height so its content sits below the
        // status bar.
        val statusBarHeight = StatusBarHelper.getStatusTitleBarHeight(context)
        barLayout.setPadding(barLayout.paddingLeft, barLayout.paddingTop + statusBarHeight, barLayout.paddingRight, barLayout.paddingBottom)
        barLayout.layoutParams?.let {
            // Only a fixed pixel height is raised; WRAP_CONTENT and MATCH_PARENT are negative
            // constants and are left as they are. Example: a 48px bar under a 24px status bar
            // becomes 72px tall with 24px of extra top padding.
            if (it.height > 0) {
                it.height += statusBarHeight
                barLayout.layoutParams = it
            }
        }

        // 顶部栏只显示标题
        requireView().findViewById<LinearLayout>(R.id.ll_topbar_Left).visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_topbar_right).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.tv_topbar_title).setTextColor(Theme.instance().color(R.color.common333))
        requireView().findViewById<View>(R.id.topbar_underline).setBackgroundColor(Theme.instance().color(R.color.divider))

        // 旧版的图标菜单不再使用
        requireView().findViewById<LinearLayout>(R.id.ll_menu).visibility = View.GONE

        requireView().findViewById<TextView>(R.id.tv_user_nick_name).setTextColor(Theme.instance().color(R.color.common333))
        requireView().findViewById<TextView>(R.id.tv_user_mobile).setTextColor(Theme.instance().color(R.color.common999))
        requireView().findViewById<TextView>(R.id.tvSign).setTextColor(Theme.instance().color(R.color.white))

        // A vertical linear list; the adapter comes from initData, which must run before this.
        requireView().findViewById<RecyclerView>(R.id.erv_btn).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.erv_btn).adapter = adapter
    }

    override fun initListener() {
        adapter.setOnItemClickListener { position ->
            val button = adapter.getItem(position)
            // Separator rows of type LINE, and rows without a cmd, ignore taps.
            if (!TextUtils.equals(button.type, UserCenterViewModel.LineButton.LINE) && !TextUtils.isEmpty(button.cmd)) {
                Pdu.cmd.run(context, button.cmd)
            }
        }
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // Runs before any viewModel field is read below, so the header, sign button and list all
        // use the values from this load.
        viewModel.load()

        requireView().findViewById<TextView>(R.id.tv_topbar_title).text = tabLabel()

        // 头部：头像、昵称、手机号
        val login = isLogin()
        val ivHead = requireView().findViewById<ImageView>(R.id.iv_user_head)
        val tvNickName = requireView().findViewById<TextView>(R.id.tv_user_nick_name)
        val tvMobile = requireView().findViewById<TextView>(R.id.tv_user_mobile)
        if (login) {
            ImageLoad.loadCircle(context, ivHead, viewModel.userProfile?.icon)
            tvNickName.text = viewModel.userProfile?.nickname
            tvMobile.text = viewModel.userProfile?.mobile
            // The mobile row is hidden when there is no mobile, including when userProfile is
            // null.
            tvMobile.visibility = if (TextUtils.isEmpty(viewModel.userProfile?.mobile)) View.GONE else View.VISIBLE
        } else {
            ImageLoad.loadCircle(context, ivHead, "")
            tvNickName.text = "点击登录"
            tvMobile.text = "登录后可同步学习记录"
            tvMobile.visibility = View.VISIBLE
        }
        requireView().findViewById<LinearLayout>(R.id.ll_user_intro).setOnClickListener {
            // Login is checked again at tap time instead of reusing login, so a change since the
            // last build routes to the right screen.
            if (isLogin()) {
                // 个人资料
                routeHelper.forward(UserInfoActivity::class.java)
            } else {
                Pdu.cmd.run(context, "openUnit://portal")
            }
        }

        // 签到入口：未配置签到文字或未登录时不显示
        val tvSign = requireView().findViewById<TextView>(R.id.tvSign)
        // Example: when logged in with sign text set and p.user.sign equal to "1", the button
        // shows the done label on the disabled color; any other value shows viewModel.sign on the
        // primary color.
        if (login && !TextUtils.isEmpty(viewModel.sign)) {
            tvSign.visibility = View.VISIBLE
            if (TextUtils.equals(Pdu.dp.get("p.user.sign"), "1")) {
                tvSign.text = "已签到"
                tvSign.background = ThemeShapeUtils.getRound(context, 12, R.color.disable)
            } else {
                tvSign.text = viewModel.sign
                tvSign.background = ThemeShapeUtils.getRound(context, 12, R.color.primary)
            }
            tvSign.setOnClickListener {
                Pdu.cmd.run(context, "openUnit://user_sign")
            }
        } else {
            tvSign.visibility = View.GONE
        }

        // 服务列表
        adapter.clear()
        // Clearing first keeps repeated rebuilds from stacking duplicate rows; a null list leaves
        // the list empty.
        if (viewModel.list != null) {
            adapter.addAll(viewModel.list)
        }
    }

    override fun onResume() {
        super.onResume()
        // 从登录、资料编辑、签到等页面返回后刷新
        if (firstResume) {
            firstResume = false
        } else if (isViewInitiated) {
            constructUnitData()
        }
    }

    /**
     * 是否已登录（游客视为未登录）
     */
    private fun isLogin(): Boolean {
        // Example: profile id "42" with is_tourist "1" counts as logged out. An empty id counts as
        // logged out whatever is_tourist holds.
        return !TextUtils.isEmpty(Pdu.dp.get("p.user.profile.id"))
                && !TextUtils.equals(Pdu.dp.get("p.user.profile.is_tourist"), "1")
    }

    /**
     * 标题取主容器配置中“我的”页签的名称
     */
    private fun tabLabel(): String {
        // Returns the first non-empty user_center.label across the entries of the c.container.main
        // array, skipping entries that are null or lack that object. If the array is missing or no
        // label is found, the default is used.
        val configs = JsonUtil.toJSONArray(Pdu.dp.get("c.container.main"))
        if (configs != null) {
            for (i in 0 until configs.size) {
                val label = configs.getJSONObject(i)?.getJSONObject("user_center")?.getString("label")
                if (!label.isNullOrEmpty()) {
                    return label
                }
            }
        }
        return "我的"
    }
}
