/*
 * Turns each question's answer into a submission record, either queued locally through Pdu.dp or
 * posted to the exercise submit endpoint through a BaseActivity. The companion keeps one shared
 * helper whose config is replaced on each init. Both paths fill config.submit's answer and answer
 * time before sending, so they change the config they receive.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises

import android.content.Context
import android.content.ContextWrapper

import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TPConfig
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TQuestion

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

import java.math.BigDecimal

class SubmitHelper(var config: TPConfig) {

    var curNotePath: String = ""
    init {
        // Set once per helper. Later init calls reuse this path, so every queued submission is
        // written under it.
        curNotePath = Pdu.dp.newSubmitQueue("all")
    }

    fun addSubmitQueue(questions: List<TQuestion>) {
        // Configs marked COMMIT_UNDO, such as those built for analysis pages, are never queued.
        if (config.commit == TPConfig.COMMIT_UNDO) return
        val answerArray = JSONArray()
        for (question in questions) {
            val anwser = question.buildSubmitAnswer(config.action)
            if (anwser != null && anwser.isNotEmpty())  answerArray.add(anwser)
        }
        config.submit.answer = answerArray
        config.submit.answer_time = (config.timerMenu.submitTimerDate / 1000).toString()
        val anwser = JSON.toJSON(config.submit) as JSONObject
        anwser["action"] = "submit_question"
        Pdu.dp.set(curNotePath, anwser)
    }

    companion object {
        private lateinit var helper: SubmitHelper
        /**
         * Builds the helper only on the first call. Later calls keep its queue path and only
         * replace the config.
         */
        fun init(config: TPConfig) : SubmitHelper {
            if (!::helper.isInitialized)
                helper = SubmitHelper(config)
            helper.config = config
            return helper
        }
        /**
         * Throws if init has never run, because helper is lateinit.
         */
        fun instance(): SubmitHelper {
            return helper
        }

        fun findActivity(context: Context): BaseActivity? {
            if (context is BaseActivity) {
                return context
            } else {
                val baseContext = (context as? ContextWrapper)?.baseContext
                // Recurses through base contexts until a BaseActivity appears. A context that is
                // not a wrapper, or a null base, ends the walk with null.
                return findActivity(baseContext ?: return null)
            }
        }

        fun submit(activity: BaseActivity, config: TPConfig, questions: List<TQuestion>, apiResult: ApiResult) {
            //得到答案并提交
            // 组织数组
            val answerArray = JSONArray()
            for (question in questions) {
                val anwser = question.buildSubmitAnswer(config.action)
                if (anwser != null && anwser.isNotEmpty())  answerArray.add(anwser)
            }
            // Unlike addSubmitQueue, this path is not skipped for COMMIT_UNDO. The score counts
            // every correct question in all groups, not only the questions passed in.
            if (config.submit.status == TPConfig.Submit.SUBMIT) {
                var score = 0f
                for (group in config.questionGroups) {
                    for (question in group.questions) {
                        if (question.isRight) {
                            score += question.score
                        }
                    }
                }
                // Rounded half up to a whole number, so a total of 7.5 is sent as "8".
                config.submit.score = BigDecimal(score.toDouble()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()
            }
            config.submit.answer = answerArray
            config.submit.answer_time = (config.timerMenu.submitTimerDate / 1000).toString()
            val submitJson = JSONObject()
            submitJson["data"] = config.submit

            activity.doApi( "do_exercises/submit", JSON.toJSONString(submitJson), apiResult)
        }

    }
}
