/*
 * Shows the results of a submitted paper: the submitted score, a recomputed total, the time used,
 * an answer sheet of question groups and a radar chart of correct rates per knowledge point.
 * initData must run first, because it sets the lateinit config, view model and adapter that
 * initView and onConstructUnitData read. onConstructUnitData fills the texts and sheet, then hands
 * the flattened question list to initChart. Both the sheet items and the next button write a
 * target question (or null) into config.body and open the analysis page built from config's JSON.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.page.statistics

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert
import cn.net.lorbezo.shuati.vip.units.do_exercises.Do_exercises
import cn.net.lorbezo.shuati.vip.units.do_exercises.adapter.other.StatisticsSheetAdapter
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.AnalysisPageBuildHelper
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TKnowledge
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TPConfig
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TQuestion
import cn.net.lorbezo.shuati.vip.units.do_exercises.page.DoExercisesActivity
import cn.net.lorbezo.shuati.vip.units.do_exercises.viewmodel.DoExerciseViewModel
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.utils.RouteHelper
import cn.net.lorbezo.shuati.vip.utils.StringUtils
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils

import com.github.mikephil.charting.data.RadarData
import com.github.mikephil.charting.data.RadarDataSet
import com.github.mikephil.charting.data.RadarEntry
import com.github.mikephil.charting.formatter.ValueFormatter

import kotlinx.android.synthetic.main.activity_statistics_exam.*

import java.math.BigDecimal

class ExamStatisticsActivity : BaseActivity() {

    private lateinit var config: TPConfig
    private lateinit var viewModel: DoExerciseViewModel
    private lateinit var sheetAdapter: StatisticsSheetAdapter
    override fun unitInstance(): BaseUnit = Do_exercises()

    override fun bindLayout(): Int = R.layout.activity_statistics_exam

    @SuppressLint("SetTextI18n")
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()


        // Flattens every group's questions into one list, which only initChart uses.
        val questions: MutableList<TQuestion> = mutableListOf()
        config.questionGroups.forEach {
            questions.addAll(it.questions)
        }

        // The headline score is the submitted string as stored; the total shown below is
        // recomputed from the question scores.
        tv_user_score.text = config.submit.score
        // Adds up every question's score across all groups to get the paper's total possible
        // score.
        var score: Float = 0F
        config.questionGroups.forEach { tGroup ->
            tGroup.questions.forEach {
                score += it.score
            }
        }

        // Rounds the float total to a whole number with half-up rounding, so 99.5 becomes 100 and
        // 99.4 becomes 99.
        val b = BigDecimal(score.toDouble())

        score = b.setScale(0, BigDecimal.ROUND_HALF_UP).toFloat()

        // Both branches hide btn_status and build nearly the same tip; answer_time is multiplied
        // by 1000 before formatting, so 90 is passed on as 90000.
        when (config.submit.type) {
            "exam" -> {
                btn_status.visibility = View.GONE
                tv_score_tips.text =
                    "总分 ${StringUtils.double2String("##0", score)}    用时 ${StringUtils.generateTime(
                        config.submit.answer_time.toLong() * 1000
                    )}"
            }
            else -> {
                btn_status.visibility = View.GONE
                btn_status.text = "考试进行中"
                tv_score_tips.text =
                    "总分  ${StringUtils.double2String("##0", score)}    用时 ${StringUtils.generateTime(
                        config.submit.answer_time.toLong() * 1000
                    )}"
            }
        }

        // Clearing first keeps rows from being duplicated if this method runs again.
        sheetAdapter.clear()
        sheetAdapter.addAll(config.questionGroups)

        initChart(questions)

        sheetAdapter.setOnOperateListener(object : StatisticsSheetAdapter.OnOperateListener {
            // Stores the tapped question before config is serialised, so the JSON given to the
            // analysis page carries it as the starting question.
            override fun onItemClick(locationQuestion: TQuestion?) {
                config.body.locationQuestion = locationQuestion
                DoExercisesActivity.open(
                    routeHelper,
                    AnalysisPageBuildHelper.analysis(config.toJson()).buildAll()
                )
            }
        })


        btn_next.setOnClickListener {
            // Resets locationQuestion so a question left there by an earlier sheet tap is not sent
            // along.
            config.body.locationQuestion = null
            DoExercisesActivity.open(
                routeHelper,
                AnalysisPageBuildHelper.analysis(config.toJson()).buildAll()
            )
        }
    }

    /**
     * Tallies each knowledge point's questions, right and wrong answers across all questions, then
     * draws at most eight of them as radar axes.
     */
    private fun initChart(questions: MutableList<TQuestion>) {

        val knowledges: MutableList<TKnowledge> = mutableListOf()

        questions.forEach { question ->
            question.analyze?.knowledges?.let {
                if (it.isNotEmpty()) {
                    it.forEach {

                        // Matching relies on TKnowledge's equality; a repeat point is counted on
                        // the first stored instance, so the counts merge into one entry.
                        val index = knowledges.indexOf(it)

                        if (index != -1) {
                            knowledges[index].questionNumber += 1
                            if (question.isRight) {
                                knowledges[index].right += 1
                            } else {
                                knowledges[index].error += 1
                            }
                        } else {
                            // The counts are changed before the key check, so a point with a null
                            // or empty key is tallied on its own object but kept out of the chart.
                            it.questionNumber += 1
                            if (question.isRight) {
                                it.right += 1
                            } else {
                                it.error += 1
                            }

                            if (!it.key.isNullOrEmpty()) {
                                knowledges.add(it)
                            }
                        }
                    }
                }
            }
        }

        // Only the container is hidden; the chart below is still configured with zero-filled
        // entries.
        if (knowledges.isEmpty()) {
            linear_chart.visibility = View.GONE
        }

        val list: MutableList<RadarEntry> = mutableListOf()

        // Sorts ascending by question count, so the eight-entry cap below keeps the points with
        // the fewest questions.
        knowledges.sortWith(Comparator { x, y ->
            x.questionNumber.compareTo(
                y.questionNumber
            )
        })


        knowledges.forEach {
            if (list.size < 8) {
                list.add(RadarEntry(it.rightRate()))
            }
        }



        // The chart always has at least five axes; with three points, two zero entries are
        // appended.
        if (list.size < 5) {
            for (index in 0 until (5 - list.size)) {
                list.add(RadarEntry(0f))
            }
        }

        chart.setWebColorInner(Color.BLACK)
        chart.setWebColor(Color.BLACK)
        chart.setWebAlpha(50)

        val xAxis = chart.xAxis

        xAxis.textSize = 12f

        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Axis index i maps to knowledges[i], which lines up because the entries were
                // taken in list order; padded axes past the end get an empty label.
                return if (knowledges.size > value.toInt()) knowledges[value.toInt()].label() else ""
            }
        }


        val yAxis = chart.yAxis
        // Five fixed y labels from zero, made invisible through zero size and a transparent
        // colour, so only the web grid shows.
        yAxis.setLabelCount(5, true)
        yAxis.axisMinimum = 0f
        yAxis.setDrawTopYLabelEntry(false)
        yAxis.textSize = 0f
        yAxis.textColor = Color.TRANSPARENT

        chart.setDrawWeb(true)

        val description = chart.description
        description.isEnabled = false
        val l = chart.legend
        l.isEnabled = false

        // A single unlabelled dataset, filled with the theme's primary colour at alpha 40, with no
        // values or highlight circle drawn.
        val set1 = RadarDataSet(list, "")
        set1.setDrawValues(false)
        set1.fillColor = Theme.instance().color(R.color.primary)
        set1.fillAlpha = 40
        set1.setDrawFilled(true)
        set1.isDrawHighlightCircleEnabled = false
        set1.highlightCircleFillColor = Color.TRANSPARENT
        set1.highlightCircleStrokeAlpha = 40
        set1.highlightCircleInnerRadius = 20f
        set1.highlightCircleOuterRadius = 10f


        val data = RadarData(set1)

        chart.data = data
        chart.invalidate()

    }

    override fun initData(bundle: Bundle?) {
        viewModel = DoExerciseViewModel(this)
        sheetAdapter = StatisticsSheetAdapter(this)
        // Parses the same "config" extra that the companion open passes in.
        config = JsonUtil.toJSONObject(
            intent.getStringExtra("config"),
            TPConfig::class.java
        )
    }

    override fun initView(bundle: Bundle?, contextView: View?) {
        // Without an action the page cannot be used, so it alerts, goes back and returns before
        // wiring the list.
        if (config.action.isNullOrEmpty()) {
            Alert.open("获取题目数据错误")
            routeHelper.backward()
            return
        }
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = sheetAdapter


        tv_user_score.setTextColor(Theme.instance().color(R.color.primary))

        // The next button uses the primary colour normally and a 0.9 translucent version of it
        // when pressed.
        btn_next.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.primary, 0.9f))
            .setUseShape()

        // The status button gets a primary-coloured outline and matching text instead of a fill.
        btn_status
            .setShapeStrokeColor(Theme.instance().color(R.color.primary))
            .setUseShape()
        btn_status.setTextColor(Theme.instance().color(R.color.primary))
    }

    override fun reload(options: String?) {

    }

    companion object {

        /**
         * Parses config only to read submit.type and forwards the original string unchanged; only
         * "exam" opens this screen, and any other type goes to ExerciseStatisticsActivity.
         */
        fun open(routeHelper: RouteHelper, config: String) {
            when (JsonUtil.toJSONObject(config, TPConfig::class.java).submit.type) {
                "exam" -> {
                    routeHelper.builder()
                        .setCls(ExamStatisticsActivity::class.java)
                        .addParams("config", config)
                        .build()
                        .forward()
                }

                else -> {
                    routeHelper.builder()
                        .setCls(ExerciseStatisticsActivity::class.java)
                        .addParams("config", config)
                        .build()
                        .forward()
                }
            }
        }
    }


}
