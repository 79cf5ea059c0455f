/*
 * Shows the result of a group purchase: a grid of member avatars padded with empty slots, a title
 * and description, and one button that either opens a share dialog or goes back. initData reads
 * the launch extras and looks up the product before initView uses them. Without a mixedKey the
 * screen is built locally with only the current user; with one, the member list comes from
 * "stores_product/mixedSuccess" and its size against mixedPeople picks the waiting or the
 * completed texts. A non-empty "data" extra holding a gift list also opens a GiftDialog.
 */
package cn.net.lorbezo.shuati.vip.units.user_transaction.page

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.model.GiftDialogBean
import cn.net.lorbezo.shuati.vip.model.MixedUserBean
import cn.net.lorbezo.shuati.vip.model.ProductBean
import cn.net.lorbezo.shuati.vip.pdu.base.ApiErrorResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.user_transaction.adapter.MixedUserAdapter
import cn.net.lorbezo.shuati.vip.units.webview.Webview
import cn.net.lorbezo.shuati.vip.utils.ApiHelper
import cn.net.lorbezo.shuati.vip.utils.DataStructureHelper
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.widget.TimeRunTextView
import cn.net.lorbezo.shuati.vip.widget.dialog.GiftDialog
import cn.net.lorbezo.shuati.vip.widget.dialog.ShareDialog
import cn.net.lorbezo.shuati.vip.widget.loadsir.LoadingCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.TimeoutCallback

import com.alibaba.fastjson.JSON
import com.allen.library.SuperButton
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class ProductMixedSuccessActivity : BaseActivity() {

    private lateinit var adapter: MixedUserAdapter
    private var data: String? = null
    private var product: ProductBean? = null
    /**
     * Null or empty means the group was just opened here, so no server lookup is made.
     */
    private var mixedKey: String? = ""
    /**
     * Target group size; it sizes the grid, the padding slots and the "still needed" count.
     */
    private var mixedPeople: Int? = 0
    private var no: String? = ""
    private var endTime: String? = ""


    override fun unitInstance(): BaseUnit {
        return Webview()
    }

    override fun initData(bundle: Bundle?) {
        adapter = MixedUserAdapter(context)
        mixedKey = intent.getStringExtra("mixedKey")
        mixedPeople = intent.getIntExtra("mixedPeople", 0)
        no = intent.getStringExtra("no")
        endTime = intent.getStringExtra("endTime")
        data = intent.getStringExtra("data")

        // The product is read from Pdu.dp under a key built from the "no" extra; it feeds the
        // share dialog and the time-limit tips, both of which accept a null product.
        product = JsonUtil.toJSONObject(
            Pdu.dp["p.product.$no"],
            ProductBean::class.java
        )
    }

    /**
     * The refresh layout is the area that the loading, timeout and success states cover.
     */
    override fun loadingTarget(): View {
        return findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {

        findViewById<TimeRunTextView>(R.id.tv_rest_of).setTextColor(
            Theme.instance().color(
                R.color.secondary
            )
        )
        findViewById<SuperButton>(R.id.btn_submit).setShapeSelectorNormalColor(
            Theme.instance().color(R.color.primary)
        ).setShapeSelectorPressedColor(
            Theme.instance().color(R.color.primaryDark)
        ).setUseShape()
        // Columns are capped at five: a size of 3 gives 3 columns, and a size of 8 gives 5
        // columns, so the extra members wrap onto a second row.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(context, if (mixedPeople!! < 5) mixedPeople!! else 5)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        findViewById<SuperButton>(R.id.btn_submit).setOnClickListener {
            // The button's current label decides its action, so every branch below that sets the
            // text also sets what a click does.
            if (findViewById<SuperButton>(R.id.btn_submit).text == "邀请好友拼课") {
                XPopup.Builder(context)
                    .asCustom(
                        ShareDialog(
                            activity,
                            "share_mixed",
                            product?.no,
                            product?.name
                        )
                    )
                    .show()
            } else {
                routeHelper.backward()
            }
        }
        // The queue entry is added before loading starts and only when an end time was passed.
        if (!endTime.isNullOrEmpty()) {
            ApiHelper.getInstance(activity).addProductMixedQueue(
                no!!,
                endTime!!
            )
        }
        // The loading state stays up until a success path calls showSuccess or onError shows the
        // timeout callback.
        loadService?.showCallback(LoadingCallback::class.java)
        if (mixedKey.isNullOrEmpty()) {
            findViewById<SuperButton>(R.id.btn_submit).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tips).text = "开团成功"
            // The creator already counts as one member, so a size of 3 asks for 2 more friends.
            findViewById<TextView>(R.id.tv_desc).text = "再邀请${mixedPeople!! - 1}个朋友拼课，即可开始学习"
            findViewById<SuperButton>(R.id.btn_submit).text = "邀请好友拼课"
            // The current user is built from the stored profile nickname and icon rather than
            // fetched, so this path needs no network call.
            val me = MixedUserBean()
            me.nickname = Pdu.dp["p.user.profile.nickname"]
            me.portrait = Pdu.dp["p.user.profile.icon"]
            adapter.add(me)
            // empty slots for the members still missing
            for (i in 0 until mixedPeople!! - 1) {
                adapter.add(MixedUserBean())
            }
            DataStructureHelper.getInstance(context).buildProductLimitTimeTips(
                product, findViewById(R.id.tv_rest_of)
            )
            loadService?.showSuccess()
        } else {
            val params = mutableMapOf<String, String>()
            params["key"] = mixedKey!!
            // The request body is a JSON object holding only the group key.
            doApi("stores_product/mixedSuccess", JSON.toJSONString(params), object : ApiErrorResult {
                override fun onSuccess(result: String?) {
                    findViewById<SuperButton>(R.id.btn_submit).visibility = View.VISIBLE
                    loadService?.showSuccess()
                    val json = JsonUtil.getJsonData(result, "rt.d.data")
                    val users = JsonUtil.toJSONArray(json, MixedUserBean::class.java)
                    // Clearing first keeps a repeated success call from doubling the list.
                    adapter.clear()
                    adapter.addAll(users)
                    // Pads with blank members up to the group size: 2 users in a group of 3 adds
                    // one empty slot, and nothing is added if the users already fill it.
                    for (i in users.size until mixedPeople!!) {
                        adapter.add(MixedUserBean())
                    }
                    // A full or overfull list counts as completed; otherwise the remaining number
                    // is the size minus the users, for example 3 − 2 = 1.
                    if (users.size >= mixedPeople!!) {
                        findViewById<TextView>(R.id.tv_tips).text = "拼团成功"
                        findViewById<TextView>(R.id.tv_desc).text = "恭喜您，快去开始学习吧"
                        findViewById<SuperButton>(R.id.btn_submit).text = "返回"
                    } else {
                        findViewById<TextView>(R.id.tv_tips).text = "开团成功"
                        findViewById<TextView>(R.id.tv_desc).text =
                            "再邀请${mixedPeople!! - users.size}个朋友拼课，即可开始学习"
                        findViewById<SuperButton>(R.id.btn_submit).text = "邀请好友拼课"
                    }
                    DataStructureHelper.getInstance(context).buildProductLimitTimeTips(
                        product, findViewById(R.id.tv_rest_of)
                    )

                }

                // Any failure replaces the loading state with the timeout callback, and the button
                // stays hidden.
                override fun onError(error: String?) {
                    loadService?.showCallback(TimeoutCallback::class.java)
                }
            })

        }
        // Runs right after the request is sent, so the gift dialog can appear while the member
        // list is still loading.
        if (data.isNullOrEmpty()) return
        val dialogBean = JsonUtil.toJSONObject(data, GiftDialogBean::class.java)
        // The dialog is shown only when the parsed object and its list exist and the list is
        // non-empty.
        if (dialogBean != null && dialogBean.list != null && dialogBean.list.size > 0) {
            XPopup.Builder(activity)
                .asCustom(
                    GiftDialog(
                        activity,
                        "",
                        dialogBean
                    )
                )
                .show()
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_product_mixed_success
    }

    /**
     * Both overrides have empty bodies, so unit data and reload requests have no effect on this
     * screen.
     */
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {

    }

    override fun reload(options: String?) {

    }

}
