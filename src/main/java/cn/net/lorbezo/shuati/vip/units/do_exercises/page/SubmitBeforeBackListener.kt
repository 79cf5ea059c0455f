package cn.net.lorbezo.shuati.vip.units.do_exercises.page

import cn.net.lorbezo.shuati.vip.units.do_exercises.SubmitHelper
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TQuestion
import cn.net.lorbezo.shuati.vip.widget.dialog.HAlertDialog

internal class SubmitBeforeBackListener(val doExercisesActivity: DoExercisesActivity) :
    HAlertDialog.OnButtonClickListener {
    override fun onClick(dialog: HAlertDialog) {
        doExercisesActivity.config.submit.status = 1
        val activity = doExercisesActivity.activity
        val config = doExercisesActivity.config
        val questions: List<TQuestion> = doExercisesActivity.doExerciseAdapter.questions
        SubmitHelper.submit(activity, config, questions,
            BackAfterSubmitResult(this)
        )
    }
}
