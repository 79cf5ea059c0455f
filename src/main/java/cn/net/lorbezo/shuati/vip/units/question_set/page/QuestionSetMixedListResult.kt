/*
 * Handles the group purchase list response for the question set page. It stores the user's own
 * group key, shows the my-group button only when viewModel.mixed.mixed() is true, and fills
 * mixedAdapter with the listed groups. Tapping a group starts an order that joins it. The my-group
 * button opens ProductMixedSuccessActivity with the same parameters the buy button uses.
 */
package cn.net.lorbezo.shuati.vip.units.question_set.page

import android.view.View
import android.widget.LinearLayout
import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.model.MixedUserBean
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.units.user_transaction.page.ProductMixedSuccessActivity
import cn.net.lorbezo.shuati.vip.utils.DataStructureHelper
import cn.net.lorbezo.shuati.vip.utils.JsonUtil

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

/**
 * 约拼数据处理
 */
class QuestionSetMixedListResult(private val page: QuestionSetActivity) : ApiResult {
    override fun onSuccess(result: String?) {
        // The key is stored first, and mixed() is read afterwards for both the button and the
        // adapter.
        page.viewModel.mixed.selfMixedKey = JsonUtil.getJsonData(result, "rt.d.selfmixed")
        page.findViewById<LinearLayout>(R.id.btn_my_mixed).visibility = (if (page.viewModel.mixed.mixed()) View.VISIBLE else View.GONE)
        val mixedUsers = JsonUtil.getJsonData(result, "rt.d.list")
        val mixedBeans = JsonUtil.toJSONArray(mixedUsers, MixedUserBean::class.java)
        // With no groups, the whole section is hidden and the adapter is left untouched.
        if (mixedBeans == null || mixedBeans.isEmpty()) {
            page.findViewById<LinearLayout>(R.id.linear_mixed).visibility = View.GONE
        } else {
            page.mixedAdapter.setAllNumber(DataStructureHelper.getInstance(page.context).buildProductCase(page.viewModel.product).people)
            page.mixedAdapter.setMixed(page.viewModel.mixed.mixed())
            // Clearing before addAll keeps a repeated response from appending duplicate rows.
            page.mixedAdapter.clear()
            page.mixedAdapter.addAll(mixedBeans)
            // 点击他人的约拼：加入该约拼下单
            page.mixedAdapter.setOnItemClickListener(RecyclerArrayAdapter.OnItemClickListener { i ->
                val products = JSONArray()
                val product: MutableMap<String, Any> = LinkedHashMap()
                product["no"] = page.viewModel.product.no
                // The default case id is always used here, unlike the buy button, which prefers
                // page.caseId.
                product["case"] = DataStructureHelper.getInstance(page.context).buildProductCase(page.viewModel.product).id
                product["count"] = 1
                products.add(JSON.toJSON(product))
                val extras: MutableMap<String, Any> = LinkedHashMap()
                extras["mixed_key"] = page.mixedAdapter.getItem(i).key
                // extras carries the tapped group's key as mixed_key, next to the one-item
                // products array.
                Pdu.cmd.run(page.context, "openUnit://user_transaction?action=transaction&extras=" + JSON.toJSON(extras) + "&products=" + products)
            })
            page.disposeMixedPay()
        }
        // Attached on every response, whether or not the button is visible.
        page.findViewById<LinearLayout>(R.id.btn_my_mixed).setOnClickListener {
            page.routeHelper.builder()
                    .setCls(ProductMixedSuccessActivity::class.java)
                    .addParams("no", page.viewModel.productNo)
                    .addParams("mixedKey", page.viewModel.mixed.selfMixedKey)
                    .addParams("mixedPeople", DataStructureHelper.getInstance(page.context).buildProductCase(page.viewModel.product).people)
                    .build().forward()
        }
    }
}
