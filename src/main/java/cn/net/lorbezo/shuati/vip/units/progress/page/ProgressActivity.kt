/*
 * Shows the user's study progress: a ring with the percent of questions practised, a correct rate,
 * and counts for favorites, notes, mistakes and question sets. initView applies theme colours,
 * icons and number fonts. onConstructUnitData then loads ProgressViewModel, fills the labels,
 * shows or hides the four entry cards and wires up their commands and the reset and subject
 * buttons. loadDataFromApi makes two requests: the report, whose callback writes the numbers, and
 * the continue info, which is handled by ContinueInfoResult. It runs again on every onResume, so
 * the numbers are refetched whenever the activity returns to the foreground.
 */
package cn.net.lorbezo.shuati.vip.units.progress.page

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.ApiErrorResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.progress.Progress
import cn.net.lorbezo.shuati.vip.units.progress.viewmodel.ProgressViewModel
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils
import cn.net.lorbezo.shuati.vip.widget.CircleProgressView
import cn.net.lorbezo.shuati.vip.widget.ShadowLayout
import cn.net.lorbezo.shuati.vip.widget.loadsir.LoadingCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.TimeoutCallback

import com.allen.library.SuperButton
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class ProgressActivity: BaseActivity() {

    /**
     * Set in initData; because it is lateinit, reading it before then throws.
     */
    lateinit var viewModel: ProgressViewModel

    override fun bindLayout(): Int {
        return R.layout.activity_progress
    }

    override fun initData(bundle: Bundle?) {
        viewModel = ProgressViewModel()
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // The loading state covers the refresh layout returned by loadingTarget until the report
        // request calls showSuccess or shows the timeout view.
        loadService?.showCallback(LoadingCallback::class.java)
        val titleBar = findViewById<CommonTitleBar>(R.id.titleBar)
        titleBar.centerTextView.setTextColor(Theme.instance().color(R.color.common333))

        // The continue card's background and shadow use the primary colour at 10% and 15% opacity.
        findViewById<LinearLayout>(R.id.linear_continue).background = ThemeShapeUtils.getRoundDrawable(context, 10, ThemeShapeUtils.getTranColor(R.color.primary, 0.1f))
        findViewById<ShadowLayout>(R.id.shadow_continue).setShadowColor(ThemeShapeUtils.getTranColor(R.color.primary, 0.15f))
        findViewById<TextView>(R.id.tv_continue).setTextColor(Theme.instance().color(R.color.primary))

        findViewById<SuperButton>(R.id.btn_reset).setShapeStrokeColor(Theme.instance().color(R.color.divider)).setUseShape()
        findViewById<SuperButton>(R.id.btn_reset).setTextColor(Theme.instance().color(R.color.common999))

        findViewById<ImageView>(R.id.iv_progress_collect).setImageBitmap(Theme.instance().icon(R.drawable.ic_progress_collect))
        findViewById<ImageView>(R.id.iv_progress_mark).setImageBitmap(Theme.instance().icon(R.drawable.ic_progress_mark))
        findViewById<ImageView>(R.id.iv_progress_mistake).setImageBitmap(Theme.instance().icon(R.drawable.ic_progress_mistake))
        findViewById<ImageView>(R.id.iv_progress_questions).setImageBitmap(Theme.instance().icon(R.drawable.ic_progress_questions))

        findViewById<ImageView>(R.id.iv_exercise_number).setImageBitmap(Theme.instance().icon(R.drawable.ic_progress_exercise_total))
        findViewById<ImageView>(R.id.iv_right_rate).setImageBitmap(Theme.instance().icon(R.drawable.ic_progress_right_rate))

        findViewById<TextView>(R.id.tv_exercise_number).setTextColor(Theme.instance().color(R.color.secondary))
        findViewById<TextView>(R.id.tv_right).setTextColor(Theme.instance().color(R.color.primary))

        findViewById<TextView>(R.id.tv_progress).typeface = Theme.instance().numberFont()
        findViewById<TextView>(R.id.tv_exercise_number).typeface = Theme.instance().numberFont()
        findViewById<TextView>(R.id.tv_exercise_total).typeface = Theme.instance().numberFont()
        findViewById<TextView>(R.id.tv_right).typeface = Theme.instance().numberFont()
        findViewById<TextView>(R.id.tv_mistake).typeface = Theme.instance().numberFont()
        findViewById<TextView>(R.id.tv_mark).typeface = Theme.instance().numberFont()
        findViewById<TextView>(R.id.tv_question).typeface = Theme.instance().numberFont()
        findViewById<TextView>(R.id.tv_collect).typeface = Theme.instance().numberFont()

        // These lines only style the ring. Its progress value is set from the report in
        // loadDataFromApi.
        findViewById<CircleProgressView>(R.id.circleProgress).setFirstProgressColor(ThemeShapeUtils.getTranColor(R.color.primary, 1f))
        findViewById<CircleProgressView>(R.id.circleProgress).setFirstProgressWidth(13f)
        findViewById<CircleProgressView>(R.id.circleProgress).setShadowWidth(3f)
        findViewById<CircleProgressView>(R.id.circleProgress).setMaxProgressWidth(5f)
        findViewById<CircleProgressView>(R.id.circleProgress).setDotColor(Theme.instance().color(R.color.white))
        findViewById<CircleProgressView>(R.id.circleProgress).setDotDiameter(8f)
    }

    override fun loadingTarget(): View {
        return findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }

    override fun unitInstance(): BaseUnit {
        return Progress()
    }

    override fun reload(options: String?) {

    }

    /**
     * Both arguments are ignored; all texts come from viewModel.load(), which must run before any
     * viewModel field below is read.
     */
    @SuppressLint("SetTextI18n")
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        val titleBar = findViewById<CommonTitleBar>(R.id.titleBar)
        titleBar.centerTextView.text = viewModel.title
        findViewById<TextView>(R.id.tv_continue).text = viewModel.continueBtn.text
        findViewById<SuperButton>(R.id.btn_reset).text = viewModel.resetBtn.text

        // All four cards follow the same rule. A null view model entry hides its card. Otherwise
        // the entry's text becomes the label, and a click runs that entry's cmd through
        // Pdu.cmd.run.
        if (viewModel.collect != null) {
            findViewById<TextView>(R.id.tv_collect_label).text = viewModel.collect.text
            findViewById<ShadowLayout>(R.id.fl_collect).visibility = View.VISIBLE
            findViewById<ShadowLayout>(R.id.fl_collect).setOnClickListener {
                Pdu.cmd.run(context, viewModel.collect.cmd)
            }
        } else {
            findViewById<ShadowLayout>(R.id.fl_collect).visibility = View.GONE
        }

        if (viewModel.mark != null) {
            findViewById<TextView>(R.id.tv_note_label).text = viewModel.mark.text
            findViewById<ShadowLayout>(R.id.fl_mark).visibility = View.VISIBLE
            findViewById<ShadowLayout>(R.id.fl_mark).setOnClickListener {
                Pdu.cmd.run(context, viewModel.mark.cmd)
            }
        } else {
            findViewById<ShadowLayout>(R.id.fl_mark).visibility = View.GONE
        }

        if (viewModel.mistake != null) {
            findViewById<TextView>(R.id.tv_wrong_label).text = viewModel.mistake.text
            findViewById<ShadowLayout>(R.id.fl_mistake).visibility = View.VISIBLE
            findViewById<ShadowLayout>(R.id.fl_mistake).setOnClickListener {
                Pdu.cmd.run(context, viewModel.mistake.cmd)
            }
        } else {
            findViewById<ShadowLayout>(R.id.fl_mistake).visibility = View.GONE
        }

        if (viewModel.question != null) {
            findViewById<TextView>(R.id.tv_questions_label).text = viewModel.question.text
            findViewById<ShadowLayout>(R.id.fl_question).visibility = View.VISIBLE
            findViewById<ShadowLayout>(R.id.fl_question).setOnClickListener {
                Pdu.cmd.run(context, viewModel.question.cmd)
            }
        } else {
            findViewById<ShadowLayout>(R.id.fl_question).visibility = View.GONE
        }

        // Reset and subject switching are handled by separate listener classes that receive this
        // activity.
        findViewById<SuperButton>(R.id.btn_reset).setOnClickListener(ResetProgressClickListener(this))
        findViewById<TextView>(R.id.tv_project).setOnClickListener(SubjectSwitchClickListener(this))
        // Loading is shown again because the report request below replaces it with either success
        // or the timeout view.
        loadService?.showCallback(LoadingCallback::class.java)
        loadDataFromApi()
    }

    /**
     * Repeats both requests each time the activity comes to the foreground, in addition to the
     * call made in onConstructUnitData.
     */
    override fun onResume() {
        super.onResume()
        loadDataFromApi()
    }

    /**
     * The two requests are independent. The report callback below fills the statistics, and the
     * continue response goes to ContinueInfoResult.
     */
    fun loadDataFromApi() {
        doApi("progress/getReport", object : ApiErrorResult {
            override fun onSuccess(it: String) {
                loadService?.showSuccess();
                // Each value is read as a string from the nested path rt.d.data in the response
                // JSON.
                val exerciseCount = JsonUtil.getJsonData(it, "rt.d.data.exercise")
                findViewById<TextView>(R.id.tv_exercise_number).text = exerciseCount.toString()
                // The denominator comes from viewModel.questionTotal, not from the response.
                findViewById<TextView>(R.id.tv_exercise_total).text = "/" + viewModel.questionTotal
                // The percent is computed only when both the total and the practised count are
                // positive; otherwise the text and ring show 0, which also avoids dividing by
                // zero. Example: 45 practised of 300 gives 45 / 300 * 100 = 15. toInt truncates,
                // so 2 of 3 gives 66, not 67.
                if (viewModel.questionTotal > 0 && !exerciseCount.isNullOrEmpty() && exerciseCount.toInt() > 0) {
                    val num = (exerciseCount.toDouble() / viewModel.questionTotal.toDouble() * 100).toInt()
                    findViewById<CircleProgressView>(R.id.circleProgress).setFirstProgress(num)
                    findViewById<TextView>(R.id.tv_progress).text = num.toString()
                } else {
                    findViewById<TextView>(R.id.tv_progress).text = "0"
                    findViewById<CircleProgressView>(R.id.circleProgress).setFirstProgress(0)
                }
                val wrongCount = JsonUtil.getJsonData(it, "rt.d.data.wrong")
                // The correct rate is 0 when nothing was practised and 100 when no wrong count is
                // present or it is not positive. Otherwise it is 100 minus the truncated wrong
                // percentage. Example: 6 wrong of 40 gives 100 - 15 = 85; 1 wrong of 3 gives 100 -
                // 33 = 67.
                if (exerciseCount.isNullOrEmpty() || exerciseCount.toInt() <= 0) {
                    findViewById<TextView>(R.id.tv_right).text = "0"
                } else {
                    if (wrongCount.isNullOrEmpty() || wrongCount.toInt() <= 0) {
                        findViewById<TextView>(R.id.tv_right).text = "100"
                    } else {
                        val rate = 100 - ((wrongCount.toDouble() / exerciseCount.toDouble()) * 100).toInt()
                        findViewById<TextView>(R.id.tv_right).text = rate.toString()
                    }
                }
                // The favorite, note and wrong counts are shown exactly as returned, without being
                // parsed.
                findViewById<TextView>(R.id.tv_collect).text = JsonUtil.getJsonData(it, "rt.d.data.favorite")
                findViewById<TextView>(R.id.tv_mark).text = JsonUtil.getJsonData(it, "rt.d.data.note")
                findViewById<TextView>(R.id.tv_mistake).text = wrongCount
                // The question set count comes from the view model, not the report response.
                findViewById<TextView>(R.id.tv_question).text = viewModel.questionSetTotal.toString()
            }

            override fun onError(error: String?) {
                // Any report failure switches the page to the timeout view.
                loadService?.showCallback(TimeoutCallback::class.java)
            }

        })

        // ContinueInfoResult exposes this activity as activity, and ContinueClickListener uses it
        // to reach ApiHelper and routeHelper.
        doApi(false, "progress/getContinue", ContinueInfoResult(this))
    }
}
