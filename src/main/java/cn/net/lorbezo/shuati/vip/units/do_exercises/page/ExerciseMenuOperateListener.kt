/*
 * Routes taps on the exercise screen's menu to actions on the owning DoExercisesActivity, and
 * handles the end of the countdown. onItemClick switches on the entry's type. Sheet, collect and
 * share call activity methods directly. Timer, draft and more call the entry's own do* methods
 * with the activity context plus data read from the adapter, view pager and config.
 * onTimerFinished sets cutdownTimeOver, turns off answering and shows a dialog built with
 * setCancelButton(false); its submit button sends the answers, and a successful submit opens
 * statistics and routes back.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.page

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.units.do_exercises.SubmitHelper
import cn.net.lorbezo.shuati.vip.units.do_exercises.adapter.ExercisesMenuAdapter
import cn.net.lorbezo.shuati.vip.units.do_exercises.dialog.DraftDialog
import cn.net.lorbezo.shuati.vip.units.do_exercises.dialog.MoreDialog
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TPConfig
import cn.net.lorbezo.shuati.vip.units.do_exercises.page.statistics.ExerciseStatisticsActivity
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeModel
import cn.net.lorbezo.shuati.vip.widget.dialog.HAlertDialog

public class ExerciseMenuOperateListener internal constructor(private val doExercisesActivity: DoExercisesActivity) :
    ExercisesMenuAdapter.OnOperateListener {
    override fun onItemClick(data: TPConfig.Menu?) {
        // The !! makes a null entry throw NullPointerException, and a type that matches no branch
        // does nothing.
        when (data!!.type) {
            TPConfig.Menu.SHEET -> doExercisesActivity.openSheet(data)
            TPConfig.Menu.COLLECT -> doExercisesActivity.collectQuestion()
            // The text holds two counts from the adapter; for example, 50 questions with 12
            // unanswered gives a message saying 50 in total and 12 still undone.
            TPConfig.Menu.TIMER -> data.doTimer(
                doExercisesActivity.context,
                "共" + doExercisesActivity.doExerciseAdapter.questionCount + "道题，还剩" + doExercisesActivity.doExerciseAdapter.undoCount + "道题未做"
            )

            // A new DraftDialog is built on each tap.
            TPConfig.Menu.DEAFT -> data.doDraft(doExercisesActivity.context, DraftDialog(doExercisesActivity.context))
            TPConfig.Menu.SHARE -> doExercisesActivity.shareQuestion()
            // The view pager's current index selects the adapter item, so the more dialog acts on
            // the question that is on screen.
            TPConfig.Menu.MORE -> data.doMore(
                doExercisesActivity.context,
                doExercisesActivity.doExerciseAdapter.getItem(doExercisesActivity.findViewById<ViewPager2>(R.id.viewPager).getCurrentItem()),
                doExercisesActivity.findViewById<RecyclerView>(R.id.recycler_menu),
                doExercisesActivity.config,
                object : MoreDialog.OnItemClickListener {
                    override fun onItemClick(config: TPConfig.Menu) {
                        // Only SHARE and COLLECT are handled here; any other entry picked in the
                        // more dialog is ignored.
                        when (config.type) {
                            TPConfig.Menu.SHARE -> doExercisesActivity.shareQuestion()
                            TPConfig.Menu.COLLECT -> doExercisesActivity.collectQuestion()
                        }
                    }

                    // fontScale is not read here; notifying a full data-set change rebinds every
                    // page.
                    override fun onFontClick(fontScale: Float) {
                        doExercisesActivity.doExerciseAdapter.notifyDataSetChanged()
                    }

                    override fun onThemeClick(type: Int) {
                        //切换主题
                        ThemeModel.instance().updateTheme(type)
                        // This runs after updateTheme, so loadTheme applies the theme type that
                        // was just stored.
                        doExercisesActivity.loadTheme()
                    }
                }
            )
        }
    }

    /**
     * The data argument is unused. The flag is set before the dialog is posted, so the activity
     * can see the timeout at once.
     */
    override fun onTimerFinished(data: TPConfig.Menu?) {
        doExercisesActivity.cutdownTimeOver = true
        // The dialog and the adapter change are posted with runOnUiThread so that they run on the
        // UI thread.
        doExercisesActivity.runOnUiThread(Runnable {
            // Answering is turned off before the prompt, so no answer can change between the
            // timeout and the submit.
            doExercisesActivity.doExerciseAdapter.enableState(false)
            HAlertDialog.Builder(doExercisesActivity.context)
                .setTitle("温馨提示")
                .setMessage("考试时间已结束，请提交答案。")
                .setCancelButton(false)
                .setSubmitButton("提交答案", object : HAlertDialog.OnButtonClickListener {
                    override fun onClick(dialog: HAlertDialog) {
                        // Status is set to SUBMIT before SubmitHelper.submit receives the config.
                        doExercisesActivity.config.submit.status = TPConfig.Submit.SUBMIT
                        SubmitHelper.submit(
                            doExercisesActivity.activity,
                            doExercisesActivity.config,
                            doExercisesActivity.doExerciseAdapter.questions,
                            object : ApiResult {
                                // Only onSuccess is overridden here, so the next two steps run
                                // only after a successful submit.
                                override fun onSuccess(result: String?) {
                                    ExerciseStatisticsActivity.open(
                                        doExercisesActivity.routeHelper,
                                        doExercisesActivity.config.toJson()
                                    )
                                    // backward runs after the statistics screen is opened, which
                                    // takes this exercise screen off the route.
                                    doExercisesActivity.routeHelper.backward()
                                }

                            })
                    }
                })
                .build().show()
        })
    }
}
