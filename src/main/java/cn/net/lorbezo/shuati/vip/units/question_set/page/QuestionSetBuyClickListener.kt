/*
 * Handles the buy button on the question set page by choosing one action from the product's state.
 * The when branches are tested in order, so a free product is claimed even if it is also
 * shareable, and a completed group purchase is shown before the identity or order checks. The free
 * and share unlocks call an API, then reload the page and post a ProductEvent only after success.
 * The identity branch binds or opens activation, and every other case opens the transaction unit
 * with a one-item order.
 */
package cn.net.lorbezo.shuati.vip.units.question_set.page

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

/** 购买按钮：0元购、分享解锁、约拼、身份解锁或下单 */
class QuestionSetBuyClickListener(private val page: QuestionSetActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Only the first matching branch runs, so moving a branch changes which product state
        // wins.
        when {
            // 0元购
            page.viewModel.product.isFree -> {
                // Claims the product at no cost, identified by its number and item number.
                val param: MutableMap<String, Any> = LinkedHashMap()
                param["no"] = page.viewModel.product.no
                param["item_no"] = page.viewModel.product.item_no
                page.doApi("question_set/addVirtual", JSON.toJSONString(param), object : ApiResult {
                    override fun onSuccess(result: String?) {
                        // Reload runs before the event is posted, and both happen only after the
                        // server accepts the request.
                        page.reload("")
                        EventBus.getDefault().post(ProductEvent(page.viewModel.product.no))
                    }
                })
            }
            // 分享解锁
            page.viewModel.product.isShare -> XPopup.Builder(page.context).asCustom(ShareDialog(page.activity,
                    page.viewModel.product, "question_set").setShareSuccessListener(
                        ShareDialog.OnShareSuccessListener {
                            // Runs only once the dialog reports a successful share. The unlock
                            // request sends viewModel.productNo rather than product.no.
                            val product: MutableMap<String, Any> = LinkedHashMap()
                            product["no"] = page.viewModel.productNo
                            page.doApi("share/unlock", JSON.toJSONString(product), object : ApiResult {
                                override fun onSuccess(result: String?) {
                                    page.reload("")
                                    EventBus.getDefault().post(ProductEvent(page.viewModel.product.no))
                                }
                            })
                        })).show()
            // 约拼已完成
            page.viewModel.mixed.mixed() -> page.routeHelper
                    .builder()
                    .setCls(ProductMixedSuccessActivity::class.java)
                    .addParams("no", page.viewModel.productNo)
                    .addParams(
                            "mixedKey",
                            page.viewModel.mixed.selfMixedKey
                    )
                    .addParams(
                            "mixedPeople",
                            DataStructureHelper.getInstance(page.context)
                                    .buildProductCase(page.viewModel.product).people)
                    .build()
                    .forward()
            // 身份解锁
            page.viewModel.product.isIdentitiyUse -> {
                // 已激活身份：绑定使用
                if (page.viewModel.product.hasIdentity()) {
                    // The identity already held is sent as associated_no, binding it to this
                    // product.
                    val param: MutableMap<String, Any> = LinkedHashMap()
                    param["no"] = page.viewModel.product.no
                    param["item_no"] = page.viewModel.product.item_no
                    param["associated_no"] = page.viewModel.product.getIdentityNo()
                    page.doApi(
                            "question_set/addVirtualIdentity", JSON.toJSONString(param),
                            object : ApiResult {
                                override fun onSuccess(result: String?) {
                                    page.reload("")
                                }
                            }
                    )
                }
                // 未激活身份：跳转至身份激活
                else {
                    // Opens the identity unit for the product's associated_no so the user can
                    // activate it first.
                    Pdu.cmd.run(page.context, "openUnit://identity?no=" + page.viewModel.product.associated_no)
                }

                // Posted in both sub-branches as soon as the request is started or the unit is
                // opened, not from a success callback.
                EventBus.getDefault().post(ProductEvent(page.viewModel.product.no))
            }
            else -> {
                val products = JSONArray()
                val product: MutableMap<String, Any> = LinkedHashMap()
                product["no"] = page.viewModel.product.no
                // A case chosen on the page wins. When caseId is empty, the default case id from
                // buildProductCase is used.
                product["case"] = if (TextUtils.isEmpty(page.caseId)) DataStructureHelper.getInstance(
                        page.context
                ).buildProductCase(page.viewModel.product).id else page.caseId
                product["count"] = 1
                products.add(JSON.toJSON(product))
                // The array goes into the query as JSON text, for example
                // [{"no":…,"case":…,"count":1}], with count fixed at one.
                Pdu.cmd.run(page.context, "openUnit://user_transaction?action=transaction&products=$products")
            }
        }
    }
}
