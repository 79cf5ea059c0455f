/*
 * Handles taps on SpecialCoverActivity's confirm button, using the button's tag string to choose
 * the action. A shared options map is built first from the exam held by the owner's viewmodel.
 * "apply" books the exam and updates the button and join count locally. "start", "continue" and
 * "analysis" add a mode and the remaining time and open the exercise through ApiHelper. Any other
 * tag does nothing.
 */
package cn.net.lorbezo.shuati.vip.units.special_exam.page

import android.text.Html
import android.view.View
import android.widget.TextView

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.utils.ApiHelper

import com.alibaba.fastjson.JSON
import com.allen.library.SuperButton

/**
 * colorHex is inserted into an HTML font colour attribute. A null value becomes the text "null".
 */
internal class SpecialConfirmClickListener constructor(
    val owner: SpecialCoverActivity,
    val colorHex: String?
): View.OnClickListener {
    override fun onClick(v: View?) {
        val options: MutableMap<String, Any> = mutableMapOf()
        options["type"] = "special"
        options["item_no"] = owner.viewmodel.exam.id
        options["no"] = owner.viewmodel.exam.qv_no
        // A null or empty exam_id is sent as "".
        options["id"] = if (owner.viewmodel.exam.exam_id.isNullOrEmpty() == true) "" else owner.viewmodel.exam.exam_id
        options["title"] = owner.viewmodel.exam.name
        when (owner.findViewById<SuperButton>(R.id.btn_confirm).tag.toString()) {
            "apply" -> {
                //预约报名
                val data: MutableMap<String, Any> = mutableMapOf()
                // Booking uses the viewmodel's own id, not exam.id.
                data["id"] = owner.viewmodel.id
                data["qv_no"] = owner.viewmodel.exam.qv_no
                owner.doApi(
                    "special_exam/bookExam",
                    JSON.toJSONString(data),
                    object: ApiResult {
                        override fun onSuccess(result: String?) {
                            val btnConfirm = owner.findViewById<SuperButton>(R.id.btn_confirm)
                            btnConfirm.setText("已报名，等待考试开始")
                            btnConfirm.isEnabled = false
                            owner.findViewById<TextView>(R.id.tv_join_number).setText(
                                Html.fromHtml("<font color='" + colorHex + "'><big>" +
                                        (owner.joinNumber!!.toInt() + 1) + "</big></font>人已报名")
                            )
                        }
                    }
                )
            }
            "start" -> {
                //开始考试
                options["mode"] = "1";
                // Modes are "1" start, "2" continue and "3" analysis, and each branch also passes
                // the exam's remaining time.
                options["surplus_time"] = owner.viewmodel.exam.surplusTime
                // The routeHelper and the full options map, including type "special", go to
                // toExercise.
                ApiHelper.getInstance(owner.activity).toExercise(owner.routeHelper, options)
            }
            "continue" -> {
                //继续模考
                options["mode"] = "2"
                options["surplus_time"] = owner.viewmodel.exam.surplusTime
                ApiHelper.getInstance(owner.activity).toExercise(owner.routeHelper, options)
            }
            "analysis" -> {
                //考后解析
                options["mode"] = "3"
                options["surplus_time"] = owner.viewmodel.exam.surplusTime
                ApiHelper.getInstance(owner.activity).toExercise(owner.routeHelper, options)
            }
        }
    }

}
