/*
 * Shows a purchase page for one membership product passed in through fragment arguments, and sends
 * the chosen pricing case to a transaction route. initData reads the product and creates the pager
 * adapter, and initView then styles the views, shows the first case, and adds one web page tab per
 * intro entry. setCaseInfo is shared by the initial setup and the case picker dialog: it refreshes
 * the price and validity labels and records caseId. The buy button reads that caseId when it
 * builds the order.
 */
package cn.net.lorbezo.shuati.vip.units.identity.page

import android.app.Activity
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseFragment
import cn.net.lorbezo.shuati.vip.base.WebFragment
import cn.net.lorbezo.shuati.vip.model.ProductBean
import cn.net.lorbezo.shuati.vip.units.identity.Identity
import cn.net.lorbezo.shuati.vip.utils.DataStructureHelper
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils
import cn.net.lorbezo.shuati.vip.widget.adapter.FragmentTitlePagerAdapter
import cn.net.lorbezo.shuati.vip.widget.dialog.BottomCaseDialog

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.lxj.xpopup.XPopup

import kotlinx.android.synthetic.main.fragment_identity_buy.*

class IdentityBuyFragment : BaseFragment() {
    // Holds the id of the case currently on screen; empty until setCaseInfo runs.
    var caseId: String = ""
    companion object {
        /**
         * Stores the product as a Serializable under "identity", which initData reads back.
         */
        fun newInstance(identity: ProductBean): IdentityBuyFragment {
            val args = Bundle()
            val fragment = IdentityBuyFragment()
            args.putSerializable("identity", identity)
            fragment.arguments = args
            return fragment
        }
    }
    private lateinit var identity : ProductBean
    override fun initData() {
        // requireArguments throws if the fragment was not built through newInstance.
        identity = requireArguments().getSerializable("identity") as ProductBean
        // initView adds the intro pages to this adapter, so it has to be created first.
        adapter = FragmentTitlePagerAdapter(context, childFragmentManager)
    }
    override fun initView() {
        tabLayout.setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        val states = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf())
        val colors = intArrayOf(Theme.instance().color(R.color.primary), Theme.instance().color(R.color.common666))
        tv_amount.setTextColor(Theme.instance().color(R.color.secondary))
        tv_pay_amount.setTextColor(Theme.instance().color(R.color.secondary))
        btn_buy.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.primary ,0.9f))
            .setUseShape()
        with(btn_buy) {
            // Shows a renew label when the user already owns the product, otherwise an open-now
            // label.
            text = if(identity.isOwn()) "    续费    " else "立即开通"
        }
        tv_name.text = identity.title
        // These price texts are replaced straight away by setCaseInfo with the first case's
        // amounts.
        tv_amount.text = DataStructureHelper.getInstance(context).buildStoresPrice(identity)
        tv_pay_amount.text = DataStructureHelper.getInstance(context).buildStoresPrice(identity)
        tv_amount_original.text = DataStructureHelper.getInstance(context).buildOriginalPrice(Identity() ,identity)
        tv_amount_original.paint.isAntiAlias = true //抗锯齿
        tv_amount_original.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG //中划线
        // Expects case_list to hold at least one entry, because index 0 throws on an empty list.
        setCaseInfo(identity.case_list[0])
        // The picker icon only appears when there is more than one case to choose from.
        if (identity.case_list.size > 1) {
            img_case.visibility = View.VISIBLE
        } else {
            img_case.visibility = View.GONE
        }
        if (DataStructureHelper.getInstance(context).isProductActive(identity)) {
            ll_active.visibility = View.VISIBLE
        } else {
            ll_active.visibility = View.GONE
        }
        for (intro in identity.intro) {
            adapter.add(WebFragment.newInstance(intro), intro.name)
        }
        viewPager.adapter = adapter
        viewPager.scroll = true
        // Keeping every page offscreen stops the pager from destroying and reloading the web pages
        // while the user swipes between them.
        viewPager.offscreenPageLimit = adapter.count
        tabLayout.setupWithViewPager(viewPager)
        // With a single page or none, the tab strip is hidden.
        tabLayout.visibility = if (adapter.count > 1) View.VISIBLE else View.GONE
        img_case.setOnClickListener {
            XPopup.Builder(activity)
                .asCustom(BottomCaseDialog(activity as Activity, identity.case_list, object :
                    BottomCaseDialog.MyClick {
                    override fun onSelect(case: ProductBean.Case) {
                        setCaseInfo(case)
                    }
                })
            ).show()
        }
    }
    override fun initListener() {
        btn_buy.setOnClickListener {
            val products = JSONArray()
            val product = mutableMapOf<String, Any>()
            product["no"] = identity.no
            // The product's default case from buildProductCase is used only when no case id was
            // recorded.
            product["case"] = if (TextUtils.isEmpty(caseId)) DataStructureHelper.getInstance(context).buildProductCase(identity).id else caseId
            product["count"] = 1
            products.add(JSON.toJSON(product))
            // The array holds one object with no, case and count 1, written into the products
            // query parameter.
            Pdu.cmd.run(context, "openUnit://user_transaction?action=transaction&products=${products}")
            // Leaves this page once the transaction command has been dispatched.
            routeHelper.backward()
        }
    }
    lateinit var adapter: FragmentTitlePagerAdapter
    override fun getLayout(): Int {
        return R.layout.fragment_identity_buy
    }
    // Also records caseId, so the case last picked in the dialog is the one the buy button orders.
    fun setCaseInfo(case : ProductBean.Case) {
        tv_amount.text = case.amount
        tv_pay_amount.text = case.amount
        tv_amount_original.text = case.amount_original
        caseId = case.id
        // "period" holds a number of days, otherwise the value is an end date
        if (case.period.type == "period") {
            // For example, a value of "30" gives the text 有效期30天.
            tv_time.text = "有效期" + case.period.value + "天"
        } else {
            tv_time.text = "有效期至" + case.period.value
        }
    }
}
