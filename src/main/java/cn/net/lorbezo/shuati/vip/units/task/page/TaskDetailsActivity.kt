/*
 * Shows one task passed in the intent, fills its static text from the task and a view model, then
 * fetches the task's clock-in record and sets up the clock button from it. initView themes the
 * views and leaves the clock button disabled. onConstructUnitData loads the view model, builds the
 * task's schedules, binds them to a six-column grid and calls loadData. Each successful load
 * refreshes the adapter's clock data, the tally text, the button state and all click handlers.
 * Returning from a launched screen with RESULT_OK calls loadData again, so the screen reflects a
 * new clock-in.
 */
package cn.net.lorbezo.shuati.vip.units.task.page

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.ApiErrorResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert
import cn.net.lorbezo.shuati.vip.units.task.Task
import cn.net.lorbezo.shuati.vip.units.task.adapter.TaskSchedulesAdapter
import cn.net.lorbezo.shuati.vip.units.task.model.TaskBean
import cn.net.lorbezo.shuati.vip.units.task.util.Utils
import cn.net.lorbezo.shuati.vip.units.task.viewmodel.TaskDetailsViewModel
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.utils.StringUtils
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils
import cn.net.lorbezo.shuati.vip.utils.toColorSpan

import com.alibaba.fastjson.JSON
import com.allen.library.SuperButton
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * Every view lookup goes through findViewById on each use, so there are no cached view references
 * to keep in sync.
 */
class TaskDetailsActivity : BaseActivity() {
    private val viewModel: TaskDetailsViewModel by lazy(TaskDetailsViewModelInitializer)
    /**
     * Read on first access from the "task" extra. If that extra is missing or of another type, the
     * cast throws on first use.
     */
    private val taskInfo: TaskBean by lazy { intent.getSerializableExtra("task") as TaskBean }
    private val schedulesAdapter: TaskSchedulesAdapter by lazy { TaskSchedulesAdapter(context) }

    override fun unitInstance(): BaseUnit {
        return Task()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_task_details
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<View>(R.id.view_task_bg).setBackgroundColor(Theme.instance()
            .color(R.color.primary))
        findViewById<TextView>(R.id.tv_task_rank).setTextColor(Theme.instance()
            .color(R.color.primary))
        ThemeShapeUtils.tintImage(findViewById(R.id.iv_task_rank), Theme.instance()
            .color(R.color.primary))
        // The outline button uses 0.2 and 0.5 alpha of the primary color for its normal and
        // pressed states. The filled clock button below uses 1.0 and 0.9.
        findViewById<SuperButton>(R.id.btn_clock_result).setShapeUseSelector(true)
            .setShapeSelectorNormalColor(ThemeShapeUtils.getTranColor(R.color.primary, 0.2f))
            .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.primary, 0.5f))
            .setShapeSelectorDisableColor(ThemeShapeUtils.getTranColor(R.color.disable, 1.0f))
            .setUseShape()
        findViewById<SuperButton>(R.id.btn_clock_result).setTextColor(Theme.instance()
            .color(R.color.primary))
        findViewById<SuperButton>(R.id.btn_clock).setShapeUseSelector(true)
            .setShapeSelectorNormalColor(ThemeShapeUtils.getTranColor(R.color.primary, 1.0f))
            .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.primary, 0.9f))
            .setShapeSelectorDisableColor(ThemeShapeUtils.getTranColor(R.color.disable, 1.0f))
            .setUseShape()
        findViewById<SuperButton>(R.id.btn_clock).setTextColor(Theme.instance()
            .color(R.color.white))
        // The button stays disabled until loadData succeeds and decides its state. A failed load
        // therefore leaves it unusable.
        findViewById<SuperButton>(R.id.btn_clock).isEnabled = false
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // Must run before the title and button labels are read from the view model on the next
        // lines.
        viewModel.load()
        // Schedules must be built before the adapter is filled and before loadData reads
        // schedules.size for the tally.
        taskInfo.buildSchedules()
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = viewModel.title
        findViewById<SuperButton>(R.id.btn_clock_result).text = viewModel.btn_left
        findViewById<SuperButton>(R.id.btn_clock).text = viewModel.btn_right
        findViewById<TextView>(R.id.tv_title).text = taskInfo.title
        findViewById<TextView>(R.id.tv_income).text = taskInfo.buildDateRange()
        // Each of these three texts gets the color span over the range 0..5, applied to whatever
        // text the builder returns.
        findViewById<TextView>(R.id.tv_task_content).text =
            taskInfo.buildContent().toColorSpan(0..5, Theme.instance().color(R.color.common333))
        findViewById<TextView>(R.id.tv_task_frequency).text =
            taskInfo.buildFrequency().toColorSpan(0..5, Theme.instance().color(R.color.common333))
        findViewById<TextView>(R.id.tv_task_make_up).text =
            taskInfo.buildMakeUpTips().toColorSpan(0..5, Theme.instance().color(R.color.common333))
        // Six columns, so schedule cells wrap in rows of six.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(context, 6)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = schedulesAdapter
        schedulesAdapter.addAll(taskInfo.schedules)
        loadData()
    }

    override fun reload(options: String?) {

    }

    override fun initData(bundle: Bundle?) {

    }

    /**
     * Any request code is accepted. Only the result code decides whether the clock-in record is
     * fetched again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            loadData()
        }
    }

    private fun loadData() {
        // Sends the task id as JSON. On success the record list drives all clock-dependent UI.
        doApi("task/task_record", JSON.toJSONString(mutableMapOf("id" to taskInfo.id)),
            object : ApiErrorResult {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(result: String?) {
                    // Pulls the array at path rt.d.data and converts it to a list of strings,
                    // which may be null or empty.
                    val list = JsonUtil.getJsonData(result, "rt.d.data").run {
                        JsonUtil.toJSONArray(this, String::class.java)
                    }
                    schedulesAdapter.buildClockData(list)
                    // A null list counts as zero clock-ins rather than throwing.
                    val size = if (list.isNullOrEmpty()) 0 else list.size
                    // The fixed prefix is five characters, so the span starts at 5 and covers the
                    // digits of size. For example, size 12 gives 5..7. The total is the number of
                    // built schedules.
                    findViewById<TextView>(R.id.tv_clock_tips).text =
                        "已累计打卡${size}/${taskInfo.schedules.size}天".toColorSpan(5..size.toString().length + 5,
                            Theme.instance().color(R.color.primary))
                    // The checks run in a fixed order: start date, then end date, then today's
                    // schedule, then whether today is already clocked. The first matching case
                    // sets the label and enabled state.
                    if (Utils.isAfter(
                            StringUtils.conversionTime(
                                taskInfo.starttime,
                                "yyyy-MM-dd"
                            )
                        )
                    ) {
                        //未开始
                        findViewById<SuperButton>(R.id.btn_clock).text = "任务未开始"
                        findViewById<SuperButton>(R.id.btn_clock).isEnabled = false
                    } else {
                        if (Utils.isBefore(
                                StringUtils.conversionTime(
                                    taskInfo.endtime,
                                    "yyyy-MM-dd"
                                )
                            )
                        ) {
                            //任务结束
                            findViewById<SuperButton>(R.id.btn_clock).text = "任务已结束"
                            findViewById<SuperButton>(R.id.btn_clock).isEnabled = false
                        } else {
                            // With no schedule for today, the button is disabled. That keeps the
                            // click handler below, which dereferences todaySchedule(), from
                            // running.
                            if (taskInfo.todaySchedule() == null) {
                                findViewById<SuperButton>(R.id.btn_clock).text = "任务异常"
                                findViewById<SuperButton>(R.id.btn_clock).isEnabled = false
                            } else {
                                if (taskInfo.todaySchedule().clock) {
                                    findViewById<SuperButton>(R.id.btn_clock).text = "今日已完成"
                                    findViewById<SuperButton>(R.id.btn_clock).isEnabled = false
                                } else {
                                    findViewById<SuperButton>(R.id.btn_clock).text = "立即打卡"
                                    findViewById<SuperButton>(R.id.btn_clock).isEnabled = true
                                }
                            }
                        }
                    }
                    // Set on every successful load, replacing the previous listener. The title,
                    // time and id come from today's schedule at click time.
                    findViewById<SuperButton>(R.id.btn_clock).setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            routeHelper.builder()
                                .setCls(ClockInActivity::class.java)
                                .addParams("title", "${taskInfo.todaySchedule().month}月${taskInfo.todaySchedule().day}日打卡")
                                .addParams("time", taskInfo.todaySchedule().millisecond)
                                .addParams("id", taskInfo.id)
                                .build()
                                .forward(0)
                        }
                    })
                    findViewById<SuperButton>(R.id.btn_clock_result).setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            routeHelper.builder()
                                .setCls(TaskResultActivity::class.java)
                                .addParams("id", taskInfo.id)
                                .build()
                                .forward(0)
                        }
                    })
                    // The label and the icon both open the same rank page through a webview unit
                    // command built from the task id.
                    findViewById<TextView>(R.id.tv_task_rank).setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            Pdu.cmd.run(context, "openUnit://webview?url=${viewModel.buildRankUrl(taskInfo.id)}")
                        }
                    })
                    findViewById<ImageView>(R.id.iv_task_rank).setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            Pdu.cmd.run(context, "openUnit://webview?url=${viewModel.buildRankUrl(taskInfo.id)}")
                        }
                    })
                    // A past or current day that is not yet clocked can be clocked retroactively,
                    // but only when the task's retroactive field equals the string "1". Future
                    // days and days already clocked ignore taps.
                    schedulesAdapter.setOnItemClickListener { i ->
                        if (!schedulesAdapter.getItem(i).isAfter() && taskInfo.retroactive == "1"
                            && !schedulesAdapter.getItem(i).clock
                        ) {
                            routeHelper.builder()
                                .setCls(ClockInActivity::class.java)
                                .addParams("title", "${schedulesAdapter.getItem(i).month}月${schedulesAdapter.getItem(i).day}日打卡")
                                .addParams("time", schedulesAdapter.getItem(i).millisecond)
                                .addParams("id", taskInfo.id)
                                .build()
                                .forward(0)
                        }
                    }
                }

                // Shows an alert and changes nothing else, so the clock button keeps whatever
                // state it had, disabled on first load.
                override fun onError(error: String?) {
                    Alert.open("打卡数据获取失败，请退出重试")
                }
            })
    }
}
