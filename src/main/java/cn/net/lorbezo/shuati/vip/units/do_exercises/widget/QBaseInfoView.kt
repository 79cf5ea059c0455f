/*
 * Fills the header above a question with the title, the question type name and an index/total
 * progress string. bindData finds the group that holds the question and gives the current index
 * the primary theme color. loadTheme only sets the background and text colors.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TQuestion
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TQuestionGroup
import cn.net.lorbezo.shuati.vip.utils.StringUtils
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeModel

class QBaseInfoView : QWidget {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun initView() {
    }

    // 绑定监听
    override fun bindListener() {

    }


    // 渲染数据
    override fun doBusiness() { }


    // 绑定布局
    override fun bindLayout(): Int {
        return R.layout.view_do_exercise_base_info
    }

    override fun loadTheme() {
        findViewById<LinearLayout>(R.id.linear_parent).setBackgroundColor(ThemeModel.instance().exerciseColors.commonF6)
        findViewById<TextView>(R.id.tv_base_title).setTextColor(ThemeModel.instance().exerciseColors.common666)
        findViewById<TextView>(R.id.tv_base_question_type).setTextColor(ThemeModel.instance().exerciseColors.common666)
        findViewById<TextView>(R.id.tv_base_progress).setTextColor(ThemeModel.instance().exerciseColors.common666)

    }

    fun bindData(title: String, question: TQuestion, groups: List<TQuestionGroup>) {
        // 更新头部可答题信息
        findViewById<TextView>(R.id.tv_base_title).text = title
        findViewById<TextView>(R.id.tv_base_question_type).text = question.typeName
        // If no group contains the question, the defaults give "1/0". If several groups contain
        // it, the last matching group in the list sets both numbers.
        var now = 1 // 默认第一题
        var all = 0
        for (group in groups) {
            if (group.questions.contains(question)) {
                // 包含当前题就刷新一下当前题编号
                now = group.questions.indexOf(question) + 1
                all = group.questions.size
            }
        }

        // Worked examples: third of ten gives "3/10" with range 0 to 1, and twelfth of twenty
        // gives "12/20" with range 0 to 2. In each case the range covers exactly the leading
        // current number.
        findViewById<TextView>(R.id.tv_base_progress).text = StringUtils.changeColor(
            String.format("%s/%s", now, all),
            0,
            now.toString().length,
            Theme.instance().color(R.color.primary))
    }
}
