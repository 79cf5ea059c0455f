/*
 * Shows a question-set product page and redraws it from QuestionSetViewModel on every unit-data
 * pass. initData reads the product number and jump mode from the unit parameters, initView applies
 * theme colours once, and onConstructUnitData loads the product, decides ownership and coupon
 * availability, and fills the header, prices, countdown, coupon, package picker, tab pages and
 * bottom button. Tab pages are created on the first pass only; later passes from the countdown, a
 * payment event or a reload only refresh the chapter fragment. Listeners and the group-buy result
 * handler are built with this activity and reach back into caseId, viewModel, setCaseInfo and
 * disposeMixedPay.
 */
package cn.net.lorbezo.shuati.vip.units.question_set.page

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.base.WebFragment
import cn.net.lorbezo.shuati.vip.event.PayResultEvent
import cn.net.lorbezo.shuati.vip.model.ProductBean
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.course.adapter.ProductMixedAdapter
import cn.net.lorbezo.shuati.vip.units.question_set.Question_set
import cn.net.lorbezo.shuati.vip.units.question_set.viewmodel.QuestionSetViewModel
import cn.net.lorbezo.shuati.vip.utils.ApiHelper
import cn.net.lorbezo.shuati.vip.utils.DataStructureHelper
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil
import cn.net.lorbezo.shuati.vip.utils.ImageLoad
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils
import cn.net.lorbezo.shuati.vip.widget.NoScrollViewPager
import cn.net.lorbezo.shuati.vip.widget.TimeRunTextView
import cn.net.lorbezo.shuati.vip.widget.adapter.FragmentTitlePagerAdapter
import cn.net.lorbezo.shuati.vip.widget.dialog.ShareDialog

import com.alibaba.fastjson.JSON
import com.allen.library.SuperButton
import com.androidkun.xtablayout.XTabLayout
import com.lxj.xpopup.XPopup
import com.umeng.socialize.UMShareAPI
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 题集详情：介绍、章节试卷、套餐选择、拼课，底部按钮按商品状态领取 / 分享解锁 / 会员添加 / 下单
 */
class QuestionSetActivity : BaseActivity() {

    /**
     * Created in initData and reloaded each pass; holds the product, page texts, coupon flag and
     * group-buy state.
     */
    lateinit var viewModel: QuestionSetViewModel
    lateinit var buttonCollect: ImageView
    private lateinit var buttonShare: ImageView
    /**
     * Filled only while empty, so the first pass's fragments stay for the page's lifetime.
     */
    lateinit var adapter: FragmentTitlePagerAdapter
    lateinit var mixedAdapter: ProductMixedAdapter
    /**
     * Held so later passes can refresh the chapter page in place; null until the first pass
     * creates it.
     */
    private var logFragment: QuestionLogFragment? = null

    /** 选择的套餐 id，为空时按默认套餐下单 */
    var caseId: String = ""

    private var productNo: String = ""

    /** 打开方式：jump=identity 表示从会员进入，按已拥有处理 */
    private var jump: String = ""

    /** 本次打开是否已记录浏览历史 */
    private var viewed = false

    override fun unitInstance(): BaseUnit = Question_set()

    override fun bindLayout(): Int = R.layout.activity_question_set

    /**
     * BaseActivity wraps this view with LoadSir, whose reload callback reruns constructUnitData.
     */
    override fun loadingTarget(): View? = findViewById<LinearLayout>(R.id.loading_target)

    /**
     * Runs before doBusiness starts the first data pass, so the adapters and view model are ready.
     */
    override fun initData(bundle: Bundle?) {
        viewModel = QuestionSetViewModel(routeHelper)
        productNo = JsonUtil.getJsonData(baseUnit.param, "no")
        jump = JsonUtil.getJsonData(baseUnit.param, "jump")
        adapter = FragmentTitlePagerAdapter(context, supportFragmentManager)
        mixedAdapter = ProductMixedAdapter(context)
    }

    /**
     * Only styling and list setup happen here; reloads go through onConstructUnitData and don't
     * repeat it.
     */
    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        // 标题栏右侧菜单：收藏、分享
        val menu = findViewById<CommonTitleBar>(R.id.titleBar).rightCustomView
        buttonCollect = menu.findViewById(R.id.iv_menu_right_1)
        buttonShare = menu.findViewById(R.id.iv_menu_right_2)
        buttonShare.setImageBitmap(Theme.instance().icon(R.drawable.ic_menu_share))
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.setTextColor(Theme.instance().color(R.color.common333))

        findViewById<TextView>(R.id.tv_name).setTextColor(Theme.instance().color(R.color.common333))
        findViewById<SuperButton>(R.id.tv_type).setShapeSolidColor(ThemeShapeUtils.getTranColor(R.color.primary, 0.1f)).setUseShape()
        findViewById<SuperButton>(R.id.tv_type).setTextColor(Theme.instance().color(R.color.primary))
        findViewById<TextView>(R.id.tv_amount).setTextColor(Theme.instance().color(R.color.secondary))
        findViewById<TextView>(R.id.tv_amount_original).setTextColor(Theme.instance().color(R.color.common999))
        findViewById<TextView>(R.id.tv_amount_original).paint.isAntiAlias = true
        findViewById<TextView>(R.id.tv_amount_original).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        findViewById<TextView>(R.id.tv_buy_number).setTextColor(Theme.instance().color(R.color.common999))
        findViewById<TextView>(R.id.tv_validity).setTextColor(Theme.instance().color(R.color.common666))
        findViewById<TextView>(R.id.tv_prompt).setTextColor(Theme.instance().color(R.color.common666))

        findViewById<SuperButton>(R.id.btn_coupon).setTextColor(Theme.instance().color(R.color.secondary))
        findViewById<SuperButton>(R.id.btn_coupon).setShapeStrokeColor(Theme.instance().color(R.color.secondary)).setUseShape()

        findViewById<TextView>(R.id.tv_case).setTextColor(Theme.instance().color(R.color.common333))
        findViewById<TextView>(R.id.tv_label).setTextColor(Theme.instance().color(R.color.common333))
        findViewById<TextView>(R.id.tv_right_label).setTextColor(Theme.instance().color(R.color.common999))
        findViewById<TextView>(R.id.tv_my_mixed).setTextColor(Theme.instance().color(R.color.primary))
        findViewById<RecyclerView>(R.id.recyclerView_mixed).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerView_mixed).adapter = mixedAdapter

        findViewById<XTabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        // The selected state maps to common333; the empty set matches all other tabs, which get
        // common666.
        val states = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf())
        val colors = intArrayOf(Theme.instance().color(R.color.common333), Theme.instance().color(R.color.common666))
        findViewById<XTabLayout>(R.id.tabLayout).setTabTextColors(ColorStateList(states, colors))

        findViewById<SuperButton>(R.id.btn_buy).setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark)).setUseShape()
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // The product is read right after load returns, and the pass stops when it is null.
        viewModel.load(productNo)
        // 商品不存在时 viewModel 已提示并关闭页面
        if (viewModel.product == null) return
        val product = viewModel.product
        // Reused below for the original price, countdown, validity, coupon, package picker,
        // starting tab, bottom bar and group-buy check.
        val own = product.isOwn(jump)
        // True only when the shared coupon text is non-empty and the product lists at least one
        // coupon; two coupons with empty coupon text still hide the button.
        viewModel.getCoupon = !TextUtils.isEmpty(viewModel.common.coupon) && product.coupons != null && product.coupons.size > 0

        // History is queued on the first pass only; reloads skip it.
        if (!viewed) {
            ApiHelper.getInstance(this).addHistoryQueue(product)
            viewed = true
        }

        // 标题栏：收藏、分享
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = viewModel.title
        buttonShare.visibility = if (viewModel.share) View.VISIBLE else View.GONE
        buttonCollect.visibility = if (viewModel.collect) View.VISIBLE else View.GONE
        buttonCollect.setImageBitmap(viewModel.collectBitmap)
        // Click listeners are reassigned every pass, replacing rather than stacking.
        buttonCollect.setOnClickListener(QuestionSetCollectClickListener(this))
        buttonShare.setOnClickListener {
            XPopup.Builder(context).asCustom(ShareDialog(this, viewModel.product, "question_set")).show()
        }

        // 基本信息
        val cover = if (TextUtils.isEmpty(product.pic)) product.img else product.pic
        findViewById<ImageView>(R.id.iv_cover).visibility = if (TextUtils.isEmpty(cover)) View.GONE else View.VISIBLE
        if (!TextUtils.isEmpty(cover)) {
            ImageLoad.loadOverride(context, DisplayUtil.getWindowWidth(context), findViewById(R.id.iv_cover), cover)
        }
        findViewById<TextView>(R.id.tv_name).text = product.name
        findViewById<SuperButton>(R.id.tv_type).visibility = if (TextUtils.isEmpty(product.tag)) View.GONE else View.VISIBLE
        findViewById<SuperButton>(R.id.tv_type).text = product.tag
        // An empty count or the literal "0" hides the learner count.
        findViewById<TextView>(R.id.tv_buy_number).visibility =
                if (TextUtils.isEmpty(product.view_number) || TextUtils.equals(product.view_number, "0")) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_buy_number).text = product.view_number + "人学习"
        findViewById<TextView>(R.id.tv_amount).text = DataStructureHelper.getInstance(context).buildPrice(baseUnit, product)
        findViewById<TextView>(R.id.tv_amount_original).text = if (own) "" else DataStructureHelper.getInstance(context).buildOriginalPrice(baseUnit, product)

        // 限时活动倒计时，结束后刷新页面
        findViewById<TimeRunTextView>(R.id.timeRunTextView).setTimeViewListener(object : TimeRunTextView.OnTimeViewListener {
            override fun onTimeStart() {
            }

            override fun onTimeEnd() {
                // The countdown ending reruns constructUnitData, so the product is loaded and
                // drawn again.
                reload("")
            }
        })
        DataStructureHelper.getInstance(context).buildProductLimitTimeTips(product, findViewById(R.id.timeRunTextView))
        // Set after buildProductLimitTimeTips, so ownership overrides that helper's visibility.
        if (own) findViewById<TimeRunTextView>(R.id.timeRunTextView).visibility = View.GONE

        // 已拥有时显示有效期
        val expiry = product.getExpiry()
        // Shown only when owned with a non-empty expiry; the text joins the shared prefix (empty
        // when null) and the expiry.
        findViewById<TextView>(R.id.tv_validity).visibility = if (own && !TextUtils.isEmpty(expiry)) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_validity).text = (viewModel.common.expiry ?: "") + expiry
        findViewById<TextView>(R.id.tv_prompt).visibility = if (TextUtils.isEmpty(product.prompt)) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_prompt).text = product.prompt

        // 优惠券
        findViewById<SuperButton>(R.id.btn_coupon).visibility = if (viewModel.getCoupon && !own) View.VISIBLE else View.GONE
        findViewById<SuperButton>(R.id.btn_coupon).text = viewModel.common.coupon
        findViewById<SuperButton>(R.id.btn_coupon).setOnClickListener(QuestionSetCouponClickListener(this))

        // 套餐选择：仅普通购买且有多个套餐时
        val caseList = product.case_list
        // Needs an unowned product with two or more packages that hideCase does not suppress; one
        // package means no picker.
        if (!own && caseList != null && caseList.size > 1 && !DataStructureHelper.getInstance(context).hideCase(baseUnit, product)) {
            findViewById<LinearLayout>(R.id.btn_case).visibility = View.VISIBLE
            // caseId outlives each pass, so a reload reselects the package with the same id and
            // shows its prices.
            val chosen = caseList.firstOrNull { TextUtils.equals(it.id, caseId) }
            if (chosen != null) {
                chosen.choose = true
                setCaseInfo(chosen)
            } else {
                // No match clears the choice and labels the default package from buildProductCase,
                // keeping buildPrice's amounts.
                caseId = ""
                findViewById<TextView>(R.id.tv_case).text = DataStructureHelper.getInstance(context).buildProductCase(product).name
            }
            findViewById<LinearLayout>(R.id.btn_case).setOnClickListener(QuestionSetCaseClickListener(this))
        } else {
            // Cleared whenever the picker is hidden, so an earlier choice isn't reused once the
            // picker no longer applies.
            caseId = ""
            findViewById<LinearLayout>(R.id.btn_case).visibility = View.GONE
        }

        // 章节试卷与介绍
        if (adapter.count == 0) {
            // One web tab per intro entry, titled by its name; the chapter page is added last
            // under viewModel.source.
            for (intro in product.intro ?: emptyList()) {
                adapter.add(WebFragment.newInstance(intro), intro.name)
            }
            val fragment = QuestionLogFragment.newInstance(product)
            logFragment = fragment
            adapter.add(fragment, viewModel.source)
            findViewById<NoScrollViewPager>(R.id.viewPager).adapter = adapter
            findViewById<NoScrollViewPager>(R.id.viewPager).setScroll(true)
            // All pages stay alive; for example one intro plus the chapter page gives a limit of
            // 2.
            findViewById<NoScrollViewPager>(R.id.viewPager).offscreenPageLimit = adapter.count
            findViewById<XTabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.viewPager))
            // A single page leaves the strip INVISIBLE, so it still reserves its space.
            findViewById<XTabLayout>(R.id.tabLayout).visibility = if (adapter.count <= 1) View.INVISIBLE else View.VISIBLE
            // 已拥有的题集直接看章节
            if (own) findViewById<NoScrollViewPager>(R.id.viewPager).currentItem = adapter.count - 1
        } else {
            // Later passes only call refresh on the chapter page, and only when it is added and
            // has a view.
            logFragment?.let {
                if (it.isAdded && it.view != null) {
                    it.refresh()
                }
            }
        }

        // 底部按钮
        findViewById<LinearLayout>(R.id.ll_bottom).visibility = if (own) View.GONE else View.VISIBLE
        findViewById<SuperButton>(R.id.btn_buy).text = viewModel.buttonAddText
        findViewById<SuperButton>(R.id.btn_buy).setOnClickListener(QuestionSetBuyClickListener(this))

        // Runs after the buy text is set, since the group-buy result may swap it through
        // disposeMixedPay.
        loadMixed(own)
    }

    /**
     * 拼课活动进行中时查询正在拼的团和自己发起的团
     */
    private fun loadMixed(own: Boolean) {
        // Resets the user's own group key and hides its entry so nothing stale shows while the
        // list loads.
        viewModel.mixed.selfMixedKey = ""
        findViewById<LinearLayout>(R.id.btn_my_mixed).visibility = View.GONE
        val mixedCase = DataStructureHelper.getInstance(context).buildProductCase(viewModel.product)
        // Owned products, a default package whose type isn't "mixed", or an inactive one per
        // isCaseActive hide the group-buy section and skip the request.
        if (own || !TextUtils.equals(mixedCase.type, "mixed") || !DataStructureHelper.getInstance(context).isCaseActive(mixedCase)) {
            findViewById<LinearLayout>(R.id.linear_mixed).visibility = View.GONE
            return
        }
        findViewById<LinearLayout>(R.id.linear_mixed).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_label).text = viewModel.mixed.label
        findViewById<TextView>(R.id.tv_right_label).text = viewModel.mixed.right_text
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["no"] = viewModel.product.no
        // false keeps the loading indicator off; the reply is handled by
        // QuestionSetMixedListResult.
        doApi(false, "stores_product/mixedList", JSON.toJSONString(params), QuestionSetMixedListResult(this))
    }

    /**
     * 拼课数据返回后刷新购买按钮：已发起拼课时按钮进入拼课进度
     */
    fun disposeMixedPay() {
        findViewById<SuperButton>(R.id.btn_buy).text =
                if (viewModel.mixed.mixed()) "查看拼课进度" else viewModel.buttonAddText
    }

    /**
     * 选择套餐后更新价格
     */
    fun setCaseInfo(bean: ProductBean.Case) {
        // Stores the chosen id (empty when null) for reselection on the next pass.
        caseId = bean.id ?: ""
        findViewById<TextView>(R.id.tv_case).text = bean.name
        findViewById<TextView>(R.id.tv_amount).text = DataStructureHelper.getInstance(context).buildStoresPrice(bean.amount)
        // A missing or "0" original price leaves the struck-through field empty.
        findViewById<TextView>(R.id.tv_amount_original).text =
                if (TextUtils.isEmpty(bean.amount_original) || TextUtils.equals(bean.amount_original, "0")) ""
                else DataStructureHelper.getInstance(context).buildStoresPrice(bean.amount_original)
    }

    /**
     * Every reload, whatever the options, reruns the full pass.
     */
    override fun reload(options: String?) {
        constructUnitData()
    }

    override fun onResume() {
        super.onResume()
        // The guard is needed because onResume repeats after each pause and EventBus rejects
        // registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Kept registered until destroy, so payment events arrive even while the page is paused or
        // stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /** 支付成功后刷新拥有状态 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PayResultEvent) {
        // Reruns the pass so ownership, prices and buttons reflect the payment.
        reload("")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded to UMShareAPI so the share SDK can complete its callbacks.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data)
    }
}
