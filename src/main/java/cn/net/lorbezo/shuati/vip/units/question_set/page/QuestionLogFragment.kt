/*
 * Lists a product's question sources and sends taps to practice or exam screens. newInstance packs
 * the product into the arguments. initData reads it back and builds the adapter, initView flattens
 * the sources into rows, and initListener wires row and button taps. The adapter is refreshed by
 * product number on every resume and after a progress reset. Practice rows go to the exercise
 * screen through ApiHelper, and exam rows open ExamCoverActivity with the source and product
 * numbers.
 */
package cn.net.lorbezo.shuati.vip.units.question_set.page

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseFragment
import cn.net.lorbezo.shuati.vip.model.ProductBean
import cn.net.lorbezo.shuati.vip.model.ProductSourceBean
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.units.do_exercises.page.cover.ExamCoverActivity
import cn.net.lorbezo.shuati.vip.units.question_set.adapter.QuestionSetLogAdapter
import cn.net.lorbezo.shuati.vip.utils.ApiHelper
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.widget.dialog.ResetProgressDialog
import com.alibaba.fastjson.JSON
import com.lxj.xpopup.XPopup

class QuestionLogFragment : BaseFragment() {

    /**
     * Set in initData; any read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var product: ProductBean
    private lateinit var adapter: QuestionSetLogAdapter;

    companion object {
        fun newInstance(
            product: ProductBean
        ): QuestionLogFragment {
            return QuestionLogFragment().apply {
                val bundle = Bundle()
                bundle.putSerializable("product", product)
                arguments = bundle
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_list
    }

    override fun initData() {
        // The cast throws when the product argument is absent, so the fragment must be made
        // through newInstance.
        product = requireArguments().getSerializable("product") as ProductBean
        // jump stays empty unless the host is QuestionSetActivity, where it comes from the jump
        // key of baseUnit.param. It is passed to product.isOwn, and the result goes to the
        // adapter.
        var jump = ""
        if (activity is QuestionSetActivity) {
            val activity = activity as QuestionSetActivity
            jump = JsonUtil.getJsonData(activity.baseUnit.param, "jump")
        }
        adapter = QuestionSetLogAdapter(this.context, product.isOwn(jump))
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this.context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // Flattens one level: each source is added, followed by its children only when its group
        // is 1 and it has any. For example, sources [A(group 1, children B, C), D] give rows A, B,
        // C, D. Children of other groups, and children of children, are never added.
        val source: MutableList<ProductSourceBean> = ArrayList()

        for (productSourceBean in product.source) {
            source.add(productSourceBean)
            if (productSourceBean.group == 1 && productSourceBean.child.size > 0) {
                source.addAll(productSourceBean.child)
            }
        }

        // Clearing first means a repeat of initView replaces the rows rather than doubling them.
        adapter.clear()
        adapter.addAll(source)
    }

    override fun onResume() {
        super.onResume()

        // Runs on each return to this fragment, including when an exercise or exam screen opened
        // from here is closed.
        adapter.refresh(product.no)
    }

    override fun initListener() {
        adapter.setOnItemOperateListener(object : QuestionSetLogAdapter.OnItemOperateListener {
            override fun onItemButtonClick(data: ProductSourceBean) {
                // The button opens the screen directly; a type other than practice or exam does
                // nothing.
                when (data.type) {
                    "practice" -> {
                        ApiHelper.getInstance(this@QuestionLogFragment).toExercise(routeHelper, mapOf(
                            "type" to "qv",
                            "no" to data.no,
                            "item_no" to product.no,
                            "title" to data.name
                        ))
                    }
                    "exam" -> {
                        routeHelper.builder()
                            .setCls(ExamCoverActivity::class.java)
                            .addParams("no", data.no)
                            .addParams("pno", product.no)
                            .build().forward()
                    }
                }
            }

            override fun onItemClick(data: ProductSourceBean) {
                // Unlike the button, a practice row first shows a dialog that offers reset or
                // start; exam rows still open directly.
                when (data.type) {
                    "practice" -> {
                        XPopup.Builder(context)
                            .asCustom(ResetProgressDialog(context).bindData(data.name, if (data.done == 0) false else true)
                                .setOnOperateListener(object : ResetProgressDialog.OnOperateListener {
                                    override fun onReset() {
                                        // The reset payload uses the exercise route keys without
                                        // the title. On success, only the adapter is refreshed by
                                        // product number.
                                        doApi("do_exercises/resetSchedule", JSON.toJSONString(linkedMapOf(
                                            "type" to "qv",
                                            "no" to data.no,
                                            "item_no" to product.no
                                        )), object : ApiResult {
                                            override fun onSuccess(s: String) {
                                                adapter.refresh(product.no)
                                            }
                                        })
                                    }

                                    override fun onStart() {
                                        ApiHelper.getInstance(this@QuestionLogFragment).toExercise(routeHelper, mapOf(
                                            "type" to "qv",
                                            "no" to data.no,
                                            "item_no" to product.no,
                                            "title" to data.name
                                        ))
                                    }
                                }))
                            .show()
                    }
                    "exam" -> {
                        routeHelper.builder()
                            .setCls(ExamCoverActivity::class.java)
                            .addParams("no", data.no)
                            .addParams("pno", product.no)
                            .build().forward()
                    }
                }
            }
        })
    }

    /**
     * Hook for the host screen. It passes product.isOwn() with no jump, unlike initData, to the
     * adapter's refresh in place of the product number used in onResume. It throws if called
     * before initData has run.
     */
    fun refresh() {
        adapter.refresh(product.isOwn())
    }
}
