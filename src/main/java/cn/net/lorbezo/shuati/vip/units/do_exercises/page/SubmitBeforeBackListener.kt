/*
 * A dialog button listener that marks the exercise config as submitted and sends the adapter's
 * questions through SubmitHelper. It passes itself to BackAfterSubmitResult, which handles the
 * result.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.page

import cn.net.lorbezo.shuati.vip.units.do_exercises.SubmitHelper
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TPConfig
import cn.net.lorbezo.shuati.vip.widget.dialog.HAlertDialog

internal class SubmitBeforeBackListener(val doExercisesActivity: DoExercisesActivity) :
    HAlertDialog.OnButtonClickListener {
    override fun onClick(dialog: HAlertDialog) {
        doExercisesActivity.config.submit.status = TPConfig.Submit.SUBMIT
        SubmitHelper.submit(doExercisesActivity.activity, doExercisesActivity.config, doExercisesActivity.doExerciseAdapter.questions,
            BackAfterSubmitResult(this)
        )
    }
}
