/*
 * Handles the response of the mixed (group) list request for the course page. It stores the user's
 * own group key from rt.d.selfmixed and shows or hides the own-group button based on mixed(). It
 * then fills mixedAdapter from rt.d.list, or hides the whole group section when that list is null
 * or empty. Tapping a listed group starts a transaction that carries that group's key in extras.
 * Tapping the own-group button opens ProductMixedSuccessActivity. Several steps read the product's
 * case, so the product must already be loaded.
 */
package cn.net.lorbezo.shuati.vip.units.course.page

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

internal class CourseMixedListResult(val courseActivity: CourseActivity) : ApiResult {
    override fun onSuccess(s: String?) {
        // The key is stored before any mixed() check below. It is also the key the own-group
        // button forwards later.
        courseActivity.viewModel.mixed.selfMixedKey = JsonUtil.getJsonData(s, "rt.d.selfmixed")
        val linearMixedButton = courseActivity.findViewById<LinearLayout>(R.id.btn_my_mixed)
        // This reads the same mixed() that the buy listener checks, so the button and the buy path
        // agree.
        linearMixedButton.visibility = if (courseActivity.viewModel.mixed.mixed()) View.VISIBLE else View.GONE
        val mixedJsonString = JsonUtil.getJsonData(s, "rt.d.list")
        val dataList: MutableList<MixedUserBean>? = JsonUtil.toJSONArray(mixedJsonString, MixedUserBean::class.java)
        if (null == dataList || dataList.isEmpty()) {
            val linearMixed = courseActivity.findViewById<LinearLayout>(R.id.linear_mixed)
            linearMixed.visibility = View.GONE
        } else {
            // The adapter gets the people count of the case from buildProductCase.
            courseActivity.mixedAdapter.setAllNumber(DataStructureHelper.getInstance(courseActivity.context).buildProductCase(courseActivity.viewModel.product).people)
            courseActivity.mixedAdapter.setMixed(courseActivity.viewModel.mixed.mixed())
            // Clearing before addAll keeps rows from piling up when the response is handled again.
            courseActivity.mixedAdapter.clear()
            courseActivity.mixedAdapter.addAll(dataList)
            courseActivity.mixedAdapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    val products = JSONArray()
                    val product: MutableMap<String, Any> = LinkedHashMap()
                    product["no"] = courseActivity.viewModel.product.no
                    // Here the case always comes from buildProductCase; a caseId chosen on the
                    // page is not used, unlike in the buy listener.
                    product["case"] = DataStructureHelper.getInstance(courseActivity.context).buildProductCase(courseActivity.viewModel.product).id
                    product["count"] = 1
                    products.add(JSON.toJSON(product))
                    val extras: MutableMap<String, String> = LinkedHashMap()
                    extras["mixed_key"] = courseActivity.mixedAdapter.getItem(position).key
                    // The extras text takes the form {"mixed_key":"<key>"}, and the products array
                    // follows it in the same command.
                    Pdu.cmd.run(courseActivity.context, "openUnit://user_transaction?action=transaction&extras=" + JSON.toJSON(extras) + "&products=" + products)
                }
            })
            // disposeMixedPay is called only when the list has entries.
            courseActivity.disposeMixedPay()
        }

        // The listener is set in both branches. The button's visibility was already decided from
        // mixed().
        courseActivity.findViewById<LinearLayout>(R.id.btn_my_mixed).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                courseActivity.routeHelper.builder()
                        .setCls(ProductMixedSuccessActivity::class.java)
                        .addParams("no", courseActivity.viewModel.productNo)
                        .addParams("mixedKey", courseActivity.viewModel.mixed.selfMixedKey)
                        .addParams("mixedPeople", DataStructureHelper.getInstance(courseActivity.context).buildProductCase(courseActivity.viewModel.product).people)
                        .build().forward()
            }
        })
    }
}
