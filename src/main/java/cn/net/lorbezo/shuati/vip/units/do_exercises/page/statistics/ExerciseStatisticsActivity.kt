/*
 * Shows the result screen for a finished practice session. initData parses the TPConfig JSON
 * passed in the intent. onConstructUnitData reads that lateinit config, flattens its question
 * groups, counts correct answers, computes a whole-number accuracy and fills the answer sheet
 * list. The analysis buttons and sheet item clicks serialize the same config object again and open
 * the exercise screen with it. The next button either starts another practice run or goes back.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.page.statistics

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert
import cn.net.lorbezo.shuati.vip.units.do_exercises.Do_exercises
import cn.net.lorbezo.shuati.vip.units.do_exercises.adapter.other.StatisticsSheetAdapter
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.AnalysisPageBuildHelper
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TPConfig
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TQuestion
import cn.net.lorbezo.shuati.vip.units.do_exercises.page.DoExercisesActivity
import cn.net.lorbezo.shuati.vip.units.do_exercises.viewmodel.DoExerciseViewModel
import cn.net.lorbezo.shuati.vip.utils.ApiHelper
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.utils.RouteHelper
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils

import kotlinx.android.synthetic.main.activity_statistics_exercise.*

class ExerciseStatisticsActivity: BaseActivity(){
    companion object {
        /**
         * The config string is parsed here only to choose the target screen. Types "exam" and
         * "special" go to ExamStatisticsActivity and every other type comes here. The original
         * string is forwarded unchanged under the "config" key.
         */
        fun open(routeHelper: RouteHelper, config:String){
            val tpConfig = JsonUtil.toJSONObject(config, TPConfig::class.java)
            when(tpConfig.submit.type) {
                "exam", "special" -> {
                    routeHelper.builder().setCls(ExamStatisticsActivity::class.java)
                        .addParams("config", config).build().forward()
                }
                else -> {
                    routeHelper.builder().setCls(ExerciseStatisticsActivity::class.java)
                        .addParams("config", config).build().forward()

                }
            }
        }
    }
    private lateinit var viewModel: DoExerciseViewModel
    private lateinit var sheetAdapter : StatisticsSheetAdapter
    private lateinit var config: TPConfig
    override fun unitInstance(): BaseUnit {
        return Do_exercises()
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel = DoExerciseViewModel(this)
        sheetAdapter = StatisticsSheetAdapter(this)
        val conf = intent.getStringExtra("config")
        // A null, empty or literal "{}" extra shows an error alert and navigates back, and config
        // stays unassigned on that path.
        if(conf.isNullOrEmpty() || conf == "{}"){
            Alert.open("获取题目数据错误")
            routeHelper.backward()
        }else{
            config = JsonUtil.toJSONObject(conf, TPConfig::class.java)
        }
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = sheetAdapter

        // These colors are a starting state: onConstructUnitData either restores them on the
        // error-analysis button or greys it out, depending on the accuracy.
        view_background.setBackgroundColor(Theme.instance().color(R.color.primary))
        tv_right_number.setTextColor(Theme.instance().color(R.color.primary))
        tv_right_rate.setTextColor(Theme.instance().color(R.color.primary))
        btn_analyze_error.setTextColor(Theme.instance().color(R.color.primary))
        btn_analyze_error.setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape()
        btn_analyze_all.setTextColor(Theme.instance().color(R.color.primary))
        btn_analyze_all.setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape()
        btn_next.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.primary, 0.9f))
            .setUseShape()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_statistics_exercise
    }

    // The isServer and data arguments are not read; everything shown comes from config.
    override fun onConstructUnitData(isServer: Boolean, data: String?) {
        viewModel.load()
        titleBar.centerTextView.setText(Pdu.dp["u.do_exercises.result.topbar.title"])

        // The same "point" check decides what btn_next does when clicked below.
        when (config.submit.type) {
            "point"-> btn_next.text = "继续练习"
            else -> btn_next.text = "返回"
        }

        //获取所有题目
        val questions = arrayListOf<TQuestion>()
        for(group in config.questionGroups){
            questions.addAll(group.questions)
        }

        //统计答对题数
        var rightNum = 0
        for(x in questions){
            if(x.isRight)rightNum++
        }

        //计算正确率
        val rate = (rightNum.toDouble()/questions.size * 100).toInt()

        //更新数据
        tv_right_number.text = "$rightNum"
        tv_all_number.text = "/${questions.size}"
        tv_right_rate.text = "$rate"

        //若全部做对，禁用错题解析
        if(rate == 100){
            btn_analyze_error.isEnabled = false
            btn_analyze_error.setTextColor(Theme.instance().color(R.color.placeholder))
            btn_analyze_error.setShapeStrokeColor(Theme.instance().color(R.color.divider)).setUseShape()
        }else {
            btn_analyze_error.isEnabled = true
            btn_analyze_error.setTextColor(Theme.instance().color(R.color.primary))
            btn_analyze_error.setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape()
        }

        //显示答题卡
        sheetAdapter.clear()
        sheetAdapter.addAll(config.questionGroups)

        //分析错题
        btn_analyze_error.setOnClickListener {
            // config is shared with the sheet click handler, which sets locationQuestion.
            // Resetting it here stops a previously tapped question from being carried into the
            // error or full analysis.
            config.body.locationQuestion = null
            // buildError builds the analysis from the current config serialized by toJson.
            DoExercisesActivity.open(routeHelper, AnalysisPageBuildHelper.analysis(config.toJson()).buildError())
        }

        //分析全部
        btn_analyze_all.setOnClickListener {
            config.body.locationQuestion = null
            DoExercisesActivity.open(routeHelper, AnalysisPageBuildHelper.analysis(config.toJson()).buildAll())
        }

        //分析对应题目
        sheetAdapter.setOnOperateListener(object : StatisticsSheetAdapter.OnOperateListener{
            override fun onItemClick(question: TQuestion) {
                // The tapped question is written into the shared config before serializing, so the
                // full analysis config carries it as locationQuestion.
                config.body.locationQuestion = question
                DoExercisesActivity.open(routeHelper, AnalysisPageBuildHelper.analysis(config.toJson()).buildAll())
            }
        })
        //继续/返回
        btn_next.setOnClickListener {
            when(config.submit.type){
                "point" -> {
                    // This requests another exercise with the same submit type and number and the
                    // current title.
                    ApiHelper.getInstance(activity).toExercise(routeHelper, linkedMapOf(
                        "type" to config.submit.type,
                        "no" to config.submit.no,
                        "title" to config.body.title
                    ), true)
                }
                else -> {
                    routeHelper.backward()
                }
            }
        }
    }

    // Left empty, so a reload request does not refresh the statistics.
    override fun reload(options: String?) {
    }


}
