/*
 * Handles callbacks from the answer-sheet dialog for DoExercisesActivity. Tapping a question
 * scrolls the view pager, with animation, to that question's adapter index. When config.commit
 * equals COMMIT_DO, a submit tap asks for confirmation and sends the answers through SubmitHelper.
 * For any other commit value, a submit tap goes straight to statistics. Both paths finish by
 * opening ExerciseStatisticsActivity with the config as JSON and then routing back.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.page

import androidx.viewpager2.widget.ViewPager2

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.units.do_exercises.SubmitHelper
import cn.net.lorbezo.shuati.vip.units.do_exercises.dialog.SheetDialog
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TPConfig
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TQuestion
import cn.net.lorbezo.shuati.vip.units.do_exercises.page.statistics.ExerciseStatisticsActivity
import cn.net.lorbezo.shuati.vip.widget.dialog.HAlertDialog

public class ExerciseSheetOperateListener internal constructor(private val doExercisesActivity: DoExercisesActivity) :
    SheetDialog.OnOperateListener {
    override fun onItemClick(question: TQuestion?) {
        // The position comes from the adapter's getIndex for the tapped question; true makes the
        // pager scroll smoothly.
        doExercisesActivity.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(
            doExercisesActivity.doExerciseAdapter.getIndex(question),
            true
        )
    }

    override fun onSubmitClick() {
        // COMMIT_DO mode needs user confirmation and a submit; every other commit value skips
        // both.
        if (doExercisesActivity.config.commit == TPConfig.COMMIT_DO) {
            HAlertDialog.Builder(doExercisesActivity.context)
                .setTitle("温馨提示")
                .setMessage("是否确认完成答题并提交答案？")
                .setSubmitButton("确认", object : HAlertDialog.OnButtonClickListener {
                    override fun onClick(dialog: HAlertDialog) {
                        // The config is marked SUBMIT before it is sent together with the
                        // adapter's questions.
                        doExercisesActivity.config.submit.status = TPConfig.Submit.SUBMIT
                        SubmitHelper.submit(
                            doExercisesActivity.activity,
                            doExercisesActivity.config,
                            doExercisesActivity.doExerciseAdapter.questions,
                            object : ApiResult {
                                // Statistics open only once the submit succeeds, and backward then
                                // takes the exercise screen off the route.
                                override fun onSuccess(result: String?) {
                                    ExerciseStatisticsActivity.open(
                                        doExercisesActivity.routeHelper,
                                        doExercisesActivity.config.toJson()
                                    )
                                    doExercisesActivity.routeHelper.backward()
                                }
                            })
                    }
                })
                .build().show()
        } else {
            // Nothing is submitted on this path; statistics are built from the current config as
            // it stands.
            ExerciseStatisticsActivity.open(
                doExercisesActivity.routeHelper,
                doExercisesActivity.config.toJson()
            )
            doExercisesActivity.routeHelper.backward()
        }
    }
}
