/*
 * Fills a statistics strip with the right count, error count and rate text from a TStatistics, and
 * colors each value. Colors are applied twice: initView takes them from Theme resources and
 * loadTheme takes them from ThemeModel's exercise palette, so whichever of the two runs last
 * decides the colors shown. bindData only rewrites the texts and the error row's visibility, so it
 * can be called again for each new statistics object.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TStatistics
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeModel

class QStatisticsView : QWidget {

    override fun initView() {
        findViewById<TextView>(R.id.tv_right).setTextColor(Theme.instance().color(R.color.exercise_right))
        findViewById<TextView>(R.id.tv_error).setTextColor(Theme.instance().color(R.color.exercise_error))
        findViewById<TextView>(R.id.tv_rate).setTextColor(Theme.instance().color(R.color.active))
    }

    override fun loadTheme() {
        // The background and the three label colors are set only here, never in initView.
        findViewById<LinearLayout>(R.id.linear_parent).setBackgroundColor(ThemeModel.instance().exerciseColors.commonF6)

        findViewById<TextView>(R.id.tv_right).setTextColor(ThemeModel.instance().exerciseColors.right)
        findViewById<TextView>(R.id.tv_error).setTextColor(ThemeModel.instance().exerciseColors.error)
        findViewById<TextView>(R.id.tv_rate).setTextColor(ThemeModel.instance().exerciseColors.rightRate)

        findViewById<TextView>(R.id.tv_rate_label).setTextColor(ThemeModel.instance().exerciseColors.commonB6)
        findViewById<TextView>(R.id.tv_right_label).setTextColor(ThemeModel.instance().exerciseColors.commonB6)
        findViewById<TextView>(R.id.tv_error_label).setTextColor(ThemeModel.instance().exerciseColors.commonB6)

    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)


    fun bindData(statistics: TStatistics?) {
        // A null argument keeps whatever was displayed before instead of clearing it.
        if (statistics == null) return
        // Hides the whole error row when error is null or empty. For example, error "" gives GONE,
        // while "3" gives VISIBLE.
        findViewById<LinearLayout>(R.id.linear_error).visibility = if (statistics.error.isNullOrEmpty()) View.GONE else View.VISIBLE

        findViewById<TextView>(R.id.tv_right).text = statistics.right
        findViewById<TextView>(R.id.tv_error).text = statistics.error
        // A null or empty rate shows a dash instead of blank text.
        findViewById<TextView>(R.id.tv_rate).text = if (statistics.rate.isNullOrEmpty()) "-" else statistics.rate
    }

    override fun doBusiness() {

    }

    override fun bindLayout(): Int {
        return R.layout.view_do_exercise_statistics
    }

    override fun bindListener() {
    }

}
