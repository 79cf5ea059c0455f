/*
 * Handles the course page's buy button by choosing one of five paths from the product's state,
 * checked in a fixed order: free, unlock by sharing, the user's own mixed group, identity-based
 * use, and otherwise a normal purchase. The free and share paths call a server endpoint. When that
 * call succeeds, they reload the page, post a ProductEvent with the product number and show the QQ
 * dialog. The mixed path forwards to the mixed-success screen. The identity path either claims the
 * course or opens the identity unit. The last path opens the transaction unit with a one-item
 * products array. Every value is read from the CourseActivity view model when the click happens.
 */
package cn.net.lorbezo.shuati.vip.units.course.page

import android.text.TextUtils
import android.view.View
import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.event.ProductEvent
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.units.user_transaction.page.ProductMixedSuccessActivity
import cn.net.lorbezo.shuati.vip.utils.DataStructureHelper
import cn.net.lorbezo.shuati.vip.widget.dialog.ShareDialog
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.lxj.xpopup.XPopup
import org.greenrobot.eventbus.EventBus

internal class CourseBuyClickListener(val courseActivity: CourseActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The order of these checks decides the path: a free product never reaches the share,
        // mixed or identity checks, so an earlier flag always wins over a later one.
        if (courseActivity.viewModel.product.isFree()) {
            val paras: MutableMap<String, Any> = LinkedHashMap()
            // A free course is added as a virtual item by its no and item_no, with no payment
            // step.
            paras["no"] = courseActivity.viewModel.product.no
            paras["item_no"] = courseActivity.viewModel.product.item_no
            courseActivity.doApi("course/addVirtual", JSON.toJSONString(paras), object : ApiResult {
                override fun onSuccess(s: String?) {
                    courseActivity.reload("")
                    EventBus.getDefault().post(ProductEvent(courseActivity.viewModel.product.no))
                    courseActivity.showOpenQQDialog()
                }
            })
        } else if (courseActivity.viewModel.product.isShare()) {
            // The unlock request is sent only from the share-success callback, so closing the
            // dialog without sharing sends nothing.
            XPopup.Builder(courseActivity.context).asCustom(ShareDialog(courseActivity.activity, courseActivity.viewModel.product, "course").setShareSuccessListener(object : ShareDialog.OnShareSuccessListener {
                override fun onShareSuccess() {
                    val paras: MutableMap<String, Any> = LinkedHashMap()
                    // This path sends viewModel.productNo, while the free and identity paths send
                    // product.no.
                    paras["no"] = courseActivity.viewModel.productNo
                    courseActivity.doApi("share/unlock", JSON.toJSONString(paras), object : ApiResult {
                        override fun onSuccess(s: String?) {
                            courseActivity.reload("")
                            EventBus.getDefault().post(ProductEvent(courseActivity.viewModel.product.no))
                            courseActivity.showOpenQQDialog()
                        }
                    })
                }
            }
            )).show()
        } else if (courseActivity.viewModel.mixed.mixed()) {
            // When mixed() is true, the user is sent to the group result page instead of buying
            // again. The page gets selfMixedKey and the people count of the case built by
            // buildProductCase.
            courseActivity.routeHelper.builder()
                    .setCls(ProductMixedSuccessActivity::class.java)
                    .addParams("no", courseActivity.viewModel.productNo)
                    .addParams("mixedKey", courseActivity.viewModel.mixed.selfMixedKey)
                    .addParams("mixedPeople", DataStructureHelper.getInstance(courseActivity.context).buildProductCase(courseActivity.viewModel.product).people)
                    .build().forward()
        } else if (courseActivity.viewModel.product.isIdentitiyUse()) {
            // With an identity, the course is claimed through addVirtualIdentity, with identityNo
            // sent as associated_no. Without one, the identity unit is opened for the product's
            // associated_no.
            if (courseActivity.viewModel.product.hasIdentity()) {
                val paras: MutableMap<String, Any> = LinkedHashMap()
                paras["no"] = courseActivity.viewModel.product.no
                paras["item_no"] = courseActivity.viewModel.product.item_no
                paras["associated_no"] = courseActivity.viewModel.product.identityNo
                courseActivity.doApi("course/addVirtualIdentity", JSON.toJSONString(paras), object : ApiResult {
                    override fun onSuccess(s: String?) {
                        courseActivity.reload("")
                    }
                })
            } else {
                Pdu.cmd.run(courseActivity.context, "openUnit://identity?no=" + courseActivity.viewModel.product.associated_no)
            }
            // This is posted at once in both identity branches: before the addVirtualIdentity
            // request returns, and also when only the identity unit was opened.
            EventBus.getDefault().post(ProductEvent(courseActivity.viewModel.product.no))
        } else {
            val products = JSONArray()
            val product: MutableMap<String, Any> = LinkedHashMap()
            product["no"] = courseActivity.viewModel.product.no
            // A non-empty caseId on the activity wins. When it is empty, the id of the case from
            // buildProductCase is used.
            product["case"] = if (TextUtils.isEmpty(courseActivity.caseId)) {
                DataStructureHelper.getInstance(courseActivity.context).buildProductCase(courseActivity.viewModel.product).id
            } else {
                courseActivity.caseId
            }
            product["count"] = 1
            products.add(JSON.toJSON(product))
            // The products array is inserted into the command string as its JSON text, for example
            // [{"no":"…","case":"…","count":1}].
            Pdu.cmd.run(courseActivity.context, "openUnit://user_transaction?action=transaction&products=$products")
        }
    }
}
