/*
 * Shows a question's materials as swipeable pager pages with a tab strip kept in step with them,
 * coloured from the app's theme sources. bindData rebuilds the tabs and the adapter list from the
 * same material list in the same order, so a tab's position always equals its page index. A tab
 * tap moves the pager through tabSelectedListeenr. A page change selects the matching tab while
 * that listener is detached, so the two never trigger each other. The drag button gets its touch
 * handling from StackViewTouchListener, which is given both the button and frame_material.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.units.do_exercises.adapter.ExerciseMaterialAdapter
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TQuestion
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeModel
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils
import cn.net.lorbezo.shuati.vip.widget.StackViewTouchListener
import com.androidkun.xtablayout.XTabLayout
import kotlinx.android.synthetic.main.view_do_exercise_material.view.*

class QMaterialView : QWidget {
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    // Created in initView and used by bindData, so initView must have run before bindData or the
    // lateinit access throws.
    lateinit var adapter: ExerciseMaterialAdapter

    override fun initView() {
        tabLayout.setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))

        // ColorStateList matches states in order: a selected tab matches the first entry and gets
        // primary, and the empty array matches every other state and gets common666.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf()
        )


        val colors = intArrayOf(
            Theme.instance().color(R.color.primary),
            Theme.instance().color(R.color.common666)
        )

        tabLayout.setTabTextColors(ColorStateList(states, colors))
        adapter = ExerciseMaterialAdapter(context)
        viewPager.adapter = adapter

        btn_drag.setOnTouchListener(
            StackViewTouchListener(
                btn_drag,
                frame_material
            )
        )
        btn_drag.background =
            ThemeShapeUtils.getDrag(context, Theme.instance().color(R.color.primary))
        iv_drag.setImageBitmap(Theme.instance().icon(R.drawable.ic_answer_drag))
    }

    // Repeats the tab and drag-button colouring from initView, but reads ThemeModel.exerciseColors
    // instead of Theme resources; the drag icon is left as initView set it.
    override fun loadTheme() {
        tabLayout.setSelectedTabIndicatorColor(ThemeModel.instance().exerciseColors.primary)

        val states = arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf()
        )


        val colors = intArrayOf(
            ThemeModel.instance().exerciseColors.primary,
            ThemeModel.instance().exerciseColors.common666
        )

        tabLayout.setTabTextColors(ColorStateList(states, colors))
        btn_drag.background =
            ThemeShapeUtils.getDrag(context, ThemeModel.instance().exerciseColors.primary)

    }

    override fun doBusiness() {
    }

    override fun bindLayout(): Int {
        return R.layout.view_do_exercise_material
    }

    override fun bindListener() {
    }

    // Runs on every event before normal dispatch, so enclosing views that would intercept the
    // touch, such as a parent pager or scroller, do not take swipes that start inside this view.
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 绑定数据
     */
    @SuppressLint("CheckResult")
    fun bindData(question: TQuestion) {
        // Clears the previous question's tabs so that rebinding replaces them instead of
        // appending.
        tabLayout.removeAllTabs()
        question.material!!.forEach {
            tabLayout.addTab(tabLayout.newTab().setText(it.label))
        }

        // Tabs appear only with two or more materials; with one material, or none, the strip is
        // GONE and takes no space.
        tabLayout.visibility = if (question.material!!.size > 1) {
            View.VISIBLE
        } else {
            View.GONE
        }

        adapter.clear()
        adapter.addAll(question.material!!)

        tabLayout.setOnTabSelectedListener(tabSelectedListeenr)

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            // The listener is detached around select() so that selecting the tab does not call
            // setCurrentItem back on the page that is already showing; getTabAt must find a tab at
            // this position or the !! throws.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                tabLayout.setOnTabSelectedListener(null)
                val tab = tabLayout.getTabAt(position)
                tab!!.select()
                tabLayout.setOnTabSelectedListener(tabSelectedListeenr)
            }
        })
    }

    // Maps the tab position directly to the page index with a smooth scroll; for example, tab 2
    // opens page 2.
    var tabSelectedListeenr: XTabLayout.OnTabSelectedListener = object : XTabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: XTabLayout.Tab?) {
        }

        override fun onTabUnselected(tab: XTabLayout.Tab?) {
        }

        override fun onTabSelected(tab: XTabLayout.Tab?) {
            viewPager.setCurrentItem(tab!!.position, true)
        }

    }

}
