/*
 * Shows the cover screen for one exam. It fetches the exam's name, score, time limit and
 * explanation from the server, overlays the user's locally stored progress for that exam, and
 * routes into the exercise screen in a chosen mode. The "no" and "pno" intent extras feed
 * onConstructUnitData, whose response is kept in netData. bindUserData then reads netData for the
 * total question count. bindUserData runs on every onResume and again after a successful fetch,
 * and the confirm button's label is both what the user sees and what the click handler uses to
 * pick the mode.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.page.cover

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TableRow
import android.widget.TextView
import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.ApiErrorResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.do_exercises.Do_exercises
import cn.net.lorbezo.shuati.vip.utils.ApiHelper
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.utils.StringUtils
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils
import cn.net.lorbezo.shuati.vip.widget.loadsir.LoadingCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.TimeoutCallback
import com.alibaba.fastjson.JSON
import com.allen.library.SuperButton
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class ExamCoverActivity : BaseActivity() {

    private var no: String? = ""
    private var pno: String? = ""
    /**
     * Holds the "rt.d.data" object from the last successful fetch; it stays empty until then, so
     * any earlier question_number lookup reads from an empty string.
     */
    private var netData = ""

    override fun unitInstance(): BaseUnit {
        return Do_exercises()
    }

    /**
     * A missing extra leaves null here, and the later no!! and pno!! calls then throw.
     */
    override fun initData(bundle: Bundle?) {
        no = intent.getStringExtra("no")
        pno = intent.getStringExtra("pno")
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<com.allen.library.SuperButton>(R.id.btn_confirm)
            .setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
            .setUseShape()
        findViewById<SuperButton>(R.id.btn_analysis)
            .setShapeSelectorNormalColor(Theme.instance().color(R.color.secondary))
            .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.secondary, 0.9f))
            .setUseShape()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_cover_exam
    }

    override fun loadingTarget(): View? {
        return findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }

    override fun reload(options: String?) {

    }

    /**
     * Re-reads stored progress whenever the screen returns to the front, such as after an exercise
     * session, so the rows and labels update without a new fetch.
     */
    override fun onResume() {
        super.onResume()
        bindUserData()
    }

    override fun onConstructUnitData(
        isServer: Boolean,
        unitData: String?
    ) {
        // The request body is a one-entry JSON object holding the exam number; no!! throws if the
        // "no" extra was missing.
        val p = mutableMapOf<String, Any?>()
        p["no"] = no!!
        // The loading view covers the refresh layout from loadingTarget until the call succeeds or
        // fails.
        loadService?.showCallback(LoadingCallback::class.java)
        doApi("do_exercises/examCover", JSON.toJSONString(p), object : ApiErrorResult {
            override fun onSuccess(result: String?) {
                loadService?.showSuccess()
                netData = JsonUtil.getJsonData(result, "rt.d.data")
                findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text =
                    JsonUtil.getJsonData(netData, "name")
                findViewById<TextView>(R.id.tv_title).text =
                    JsonUtil.getJsonData(netData, "name")
                findViewById<TextView>(R.id.tv_score).text =
                    "${JsonUtil.getJsonData(netData, "score")}分"
                findViewById<TextView>(R.id.tv_time).text =
                    "共${JsonUtil.getJsonData(netData, "test_time")}分钟"
                findViewById<TextView>(R.id.tv_tips).text =
                    JsonUtil.getJsonData(netData, "explanation")

                // Called again here because the progress row's total comes from netData, which the
                // onResume call may have read while it was still empty.
                bindUserData()
            }

            override fun onError(error: String?) {
                // Every failure shows the timeout view, whatever the error text.
                loadService?.showCallback(TimeoutCallback::class.java)
            }

        })
    }

    @SuppressLint("SetTextI18n")
    private fun bindUserData() {
        // The key joins pno and no; for example, pno "A" and no "7" give
        // "p.user.progress.exam.A_7". A null or empty result means no attempt is stored, so all
        // three stat rows hide and the button gets the start label.
        val userData = Pdu.dp.get("p.user.progress.exam.${pno}_${no}")
        if (userData.isNullOrEmpty()) {
            findViewById<TableRow>(R.id.tab_progress).visibility = View.GONE
            findViewById<TableRow>(R.id.tab_user_score).visibility = View.GONE
            findViewById<TableRow>(R.id.tab_user_time).visibility = View.GONE
            findViewById<SuperButton>(R.id.btn_confirm).text = "开始答题"
        } else {
            //answer_time(答题时间) - score(答题分数)
            val answerTime = JsonUtil.getJsonData(userData, "answer_time")
            // answer_time is taken as seconds, so 90 becomes 90000 ms before formatting; "0" hides
            // the row just as a missing value does.
            if (answerTime.isNullOrEmpty() || answerTime == "0") {
                findViewById<TableRow>(R.id.tab_user_time).visibility = View.GONE
            } else {
                findViewById<TableRow>(R.id.tab_user_time).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_user_time).text =
                    StringUtils.generateTime(answerTime.toLong() * 1000)
            }
            val answerNumber = JsonUtil.getJsonData(userData, "answer_number")
            // Shown as answered/total, for example "12/50" when answer_number is 12 and netData's
            // question_number is 50; zero answered hides the row.
            if (answerNumber.isNullOrEmpty() || answerNumber == "0") {
                findViewById<TableRow>(R.id.tab_progress).visibility = View.GONE
            } else {
                findViewById<TableRow>(R.id.tab_progress).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_user_progress).text =
                    "$answerNumber/${JsonUtil.getJsonData(netData, "question_number")}"
            }

            val answerScore = JsonUtil.getJsonData(userData, "score")
            // Unlike time and progress, a score of "0" still shows.
            if (answerScore.isNullOrEmpty()) {
                findViewById<TableRow>(R.id.tab_user_score).visibility = View.GONE
            } else {
                findViewById<TableRow>(R.id.tab_user_score).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_user_socre).text = "${answerScore}分"
            }

            // A status of "1" marks a finished attempt. Only then does the analysis button appear
            // and the confirm label switch to the restart text; any other status gives the
            // continue text.
            findViewById<SuperButton>(R.id.btn_analysis).visibility =
                if (TextUtils.equals(
                        JsonUtil.getJsonData(
                            userData,
                            "status"
                        ), "1"
                    )
                )
                    View.VISIBLE
                else
                    View.GONE
            findViewById<SuperButton>(R.id.btn_confirm).text = if (TextUtils.equals(
                    JsonUtil.getJsonData(
                        userData,
                        "status"
                    ), "1"
                )
            ) "重新开始" else "继续答题"
        }

        // Each call replaces the previous listeners. The handler reads the label at click time, so
        // the mode follows the last bindUserData result.
        findViewById<SuperButton>(R.id.btn_confirm).setOnClickListener {
            // The start label gives "1", the restart label "0" and the continue label "2"; any
            // other text falls back to "0".
            val mode = when (findViewById<SuperButton>(R.id.btn_confirm).text) {
                "开始答题" -> {
                    "1"
                }
                "重新开始" -> {
                    "0"
                }
                "继续答题" -> {
                    "2"
                }
                else -> {
                    "0"
                }
            }
            val p = mutableMapOf<String, Any?>()
            p["type"] = "exam"
            p["no"] = no!!
            p["item_no"] = pno!!
            p["mode"] = mode
            // Passes whatever tv_title shows at click time, which is the fetched exam name once a
            // fetch has succeeded.
            p["title"] = findViewById<TextView>(R.id.tv_title).text
            ApiHelper.getInstance(this@ExamCoverActivity).toExercise(routeHelper, p)
        }
        findViewById<SuperButton>(R.id.btn_analysis).setOnClickListener {
            val p = mutableMapOf<String, Any?>()
            p["type"] = "exam"
            p["no"] = no!!
            p["item_no"] = pno!!
            // The analysis path uses a fixed mode "3" with the same type, numbers and title as the
            // confirm path.
            p["mode"] = "3"
            p["title"] = findViewById<TextView>(R.id.tv_title).text
            ApiHelper.getInstance(this@ExamCoverActivity).toExercise(routeHelper, p)
        }
    }
}
