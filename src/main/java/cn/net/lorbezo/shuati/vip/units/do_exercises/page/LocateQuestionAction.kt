/*
 * Works as an RxJava Action1: on each Long tick it moves the activity's view pager to a starting
 * page, on the UI thread. A locationQuestion in the config takes priority. Otherwise the code
 * scans every adapter item for the last TQuestion counted as reached and opens the page after it.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.page

import androidx.viewpager2.widget.ViewPager2

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TPConfig
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TQuestion

import rx.functions.Action1

internal class LocateQuestionAction(private val doExercisesActivity: DoExercisesActivity) : Action1<Long> {
    /**
     * The tick value is ignored.
     */
    override fun call(tick: Long?) {
        doExercisesActivity.runOnUiThread {
            if (null != doExercisesActivity.config.body.locationQuestion) {
                val index: Int = doExercisesActivity.doExerciseAdapter.getIndex(
                    doExercisesActivity.config.body.locationQuestion
                )
                // A negative index from getIndex is clamped to page 0.
                doExercisesActivity.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(
                    if (index > 0) index else 0,
                    true
                )
                // Returning here skips the scan below.
                return@runOnUiThread
            }
            var lastMatch = 0
            // Items that are not TQuestion are skipped but still count toward i, so lastMatch is
            // an adapter position.
            for (i in 0 until doExercisesActivity.doExerciseAdapter.getAllData().size) {
                val item: Any = doExercisesActivity.doExerciseAdapter.getItem(i)
                if (item !is TQuestion) {
                    continue
                }
                // In analyze mode a question counts when change is false; in every other mode it
                // counts when isCheckOptions is true.
                if (TPConfig.ACTION_ANALYZE == (doExercisesActivity.config.action)) {
                    if (item.change) {
                        continue
                    }
                } else {
                    if (!item.isCheckOptions) {
                        continue
                    }
                }
                // Later matches overwrite earlier ones, so after the loop lastMatch holds the
                // highest matching position.
                lastMatch = i
            }
            // If the last match is at position 4, the pager opens page 5. If nothing matched, or
            // only position 0 matched, lastMatch stays 0 and the pager opens page 0.
            doExercisesActivity.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(
                if (lastMatch > 0) lastMatch + 1 else 0,
                true
            )
        }
    }
}
