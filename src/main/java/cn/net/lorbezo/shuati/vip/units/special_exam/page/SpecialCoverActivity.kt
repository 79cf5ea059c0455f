/*
 * Shows the cover screen for one special exam and decides what the user can do next. It loads the
 * exam by the id from the unit parameters and fills in the title, time, score and intro. It also
 * fetches the participant count and shows the buttons and tips that fit the exam's status and its
 * start and end times. onResume and the countdown's end both call constructUnitData. Each run of
 * onConstructUnitData rebuilds the whole screen from fresh data. The alarm switch adds or removes
 * a calendar event, asking for calendar permission through EasyPermissions first; the permission
 * callbacks lead back into setExamAlarm.
 */
package cn.net.lorbezo.shuati.vip.units.special_exam.page

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Html
import android.view.View

import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert
import cn.net.lorbezo.shuati.vip.units.special_exam.Special_exam
import cn.net.lorbezo.shuati.vip.units.special_exam.model.SpecialExamItemBean
import cn.net.lorbezo.shuati.vip.units.special_exam.viewmodel.ExamAlarmHelper
import cn.net.lorbezo.shuati.vip.units.special_exam.viewmodel.SpecialCoverViewModel
import cn.net.lorbezo.shuati.vip.utils.ApiHelper
import cn.net.lorbezo.shuati.vip.utils.CalanderUtil
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.utils.StringUtils
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils
import cn.net.lorbezo.shuati.vip.widget.TimeRunTextView

import com.alibaba.fastjson.JSON

import kotlinx.android.synthetic.main.activity_cover_special.*

import pub.devrel.easypermissions.EasyPermissions

class SpecialCoverActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {
    lateinit var viewmodel: SpecialCoverViewModel
    /**
     * Filled in initData from the "id" field of baseUnit.param; viewmodel.load receives it on
     * every rebuild.
     */
    private var examId: String = ""
    /**
     * Holds the count from the examNumber response; a null or empty result is stored as "0".
     */
    var joinNumber: String? = "0"

    override fun unitInstance(): BaseUnit = Special_exam()
    override fun bindLayout(): Int = R.layout.activity_cover_special
    override fun doBusiness() {}
    override fun reload(options: String?) {}
    override fun initData(bundle: Bundle?) {
        viewmodel = SpecialCoverViewModel()
        examId = JsonUtil.getJsonData(baseUnit.param, "id")
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // Every optional view starts hidden; onConstructUnitData hides them again and shows only
        // those that fit the exam's state.
        linear_alarm.visibility = View.GONE
        tv_progress_tips.visibility = View.GONE
        btn_re_special.visibility = View.GONE
        btn_look_score.visibility = View.GONE
        tv_countdown_time.setTextColor(Theme.instance().color(R.color.primary))
        tv_progress_tips.setTextColor(Theme.instance().color(R.color.primary))
        btn_re_special.setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape()
        btn_re_special.setTextColor(Theme.instance().color(R.color.primary))
        btn_confirm.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
            .setShapeSelectorDisableColor(Theme.instance().color(R.color.disable)).setUseShape()
        btn_look_score.setShapeSelectorNormalColor(Theme.instance().color(R.color.secondary))
            .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.secondary, 0.9f))
            .setUseShape()
        ThemeShapeUtils.setSwitchColor(switch_alarm)
        linear_top_tips.setBackgroundColor(ThemeShapeUtils.getTranColor(R.color.primary, 0.1f))
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so the status-driven layout is rebuilt every time the screen comes
        // back to the front.
        constructUnitData()
    }

    @SuppressLint("SetTextI18n")
    override fun onConstructUnitData(isServer: Boolean, data: String?) {
        // The exam is reloaded on every rebuild; if no exam is found, an alert is shown and the
        // screen closes before any view is touched.
        viewmodel.load(examId)
        if (viewmodel.exam == null) {
            Alert.open("获取考试信息错误")
            finish()
            return
        }
        tv_special_title.text = viewmodel.exam.name
        tv_special_time.text = "考试时间：${viewmodel.exam.buildExamTime()}"
        tv_time.text = "共${viewmodel.exam.exercise_time}分钟"
        tv_score.text = "${viewmodel.exam.score}分"
        tv_status.text = viewmodel.exam.buildStatusTips()
        btn_re_special.text = if (viewmodel.exam.bukao) "继续补考" else "我要补考"
        tv_tips.text = viewmodel.exam.intro
        switch_alarm.isChecked = ExamAlarmHelper.getInstance().isCheck(viewmodel.exam.id)
        // These resets are needed because this method runs many times; a button made visible in an
        // earlier pass would otherwise stay visible after the state changes.
        linear_alarm.visibility = View.GONE
        tv_progress_tips.visibility = View.GONE
        btn_re_special.visibility = View.GONE
        btn_look_score.visibility = View.GONE
        // The primary color as hex is used in the HTML font tags for the counts and the countdown,
        // and it is passed to the confirm click listener.
        val colorHex: String? = ThemeShapeUtils.toHexEncoding(Theme.instance().color(R.color.primary))

        val params: MutableMap<String, String> = mutableMapOf()
        // The count request is keyed by viewmodel.id; the text is set only when the asynchronous
        // success callback arrives.
        params["id"] = viewmodel.id
        doApi(false, "special_exam/examNumber", JSON.toJSONString(params), object : ApiResult {
            override fun onSuccess(data: String?) {
                joinNumber = JsonUtil.getJsonData(data, "rt.d.data")
                if (joinNumber.isNullOrEmpty()) {
                    joinNumber = "0"
                }
                // The same count is labelled as joined once the exam has begun, and as registered
                // before that.
                if (viewmodel.exam.isBegin()) {
                    tv_join_number.text =
                        Html.fromHtml("<font color='${colorHex}'><big>${joinNumber}</big></font>人已参与")
                } else {
                    tv_join_number.text =
                        Html.fromHtml("<font color='${colorHex}'><big>${joinNumber}</big></font>人已报名")
                }
            }
        })
        // The listener acts on the tag set in the status branches below ("start", "apply",
        // "analysis" or "continue").
        btn_confirm.setOnClickListener(SpecialConfirmClickListener(this, colorHex))
        btn_re_special.setOnClickListener {
            val p: MutableMap<String, Any> = mutableMapOf()
            p["type"] = "special"
            p["item_no"] = viewmodel.exam.id
            p["no"] = viewmodel.exam.qv_no
            p["title"] = viewmodel.exam.name
            // Mode "5" is sent when a make-up attempt already exists (bukao), "4" otherwise; the
            // button label follows the same flag.
            p["mode"] = if (viewmodel.exam.bukao) "5" else "4"
            ApiHelper.getInstance(activity).toExercise(routeHelper, p)
        }
        btn_look_score.setOnClickListener {
            // Opens the rank page in a web view unit through a Pdu command string.
            Pdu.cmd.run(context, "openUnit://webview?url=${viewmodel.rankUrl}")
        }
        // A click listener fires only on user taps, so the programmatic isChecked changes
        // elsewhere do not re-enter setExamAlarm.
        switch_alarm.setOnClickListener {
            setExamAlarm()
        }
        // Statuses other than these three leave the confirm button as it was after the resets
        // above.
        when (viewmodel.exam.status) {
            SpecialExamItemBean.STATUS_UNDO -> {
                // An exam still to be done but already running can be started right away.
                if (viewmodel.exam.isBegin() && !viewmodel.exam.isEnd()) {
                    btn_confirm.text = "开始考试"
                    btn_confirm.tag = "start"
                    btn_confirm.isEnabled = true
                    tv_countdown_tips.text = "考试已开始"
                } else if (viewmodel.exam.isEnd()) {
                    btn_re_special.visibility = View.VISIBLE
                    btn_confirm.visibility = View.GONE
                    btn_look_score.visibility = View.VISIBLE
                    tv_countdown_tips.text = "考试已结束"
                } else {
                    // An empty exam_id means the user has not registered, so the button offers
                    // registration; once registered, it stays disabled until the start time.
                    if (viewmodel.exam.exam_id.isNullOrEmpty()) {
                        btn_confirm.text = "报名"
                        btn_confirm.tag = "apply"
                        btn_confirm.isEnabled = true
                    } else {
                        btn_confirm.text = "已报名，等待考试开始"
                        btn_confirm.isEnabled = false
                    }
                    // More than zero days left shows a day count; otherwise a live countdown runs
                    // to the start time.
                    var cutdown = viewmodel.exam.examCutdownDays()
                    if (cutdown > 0) {
                        tv_countdown_tips.text = Html.fromHtml("距离考试还有<font color='${colorHex}'><big>${cutdown}</big></font>天")
                    } else {
                        tv_countdown_tips.text = "考试开始倒计时 "
                        tv_countdown_time.visibility = View.VISIBLE
                        // When examCutdownTimes returns 100 or less, the screen is rebuilt at once
                        // instead of starting a countdown.
                        if (viewmodel.exam.examCutdownTimes() <= 100) {
                            constructUnitData()
                        } else {
                            tv_countdown_time.countdown(viewmodel.exam.examCutdownTimes())
                            tv_countdown_time.setTimeViewListener(object : TimeRunTextView.OnTimeViewListener {
                                override fun onTimeStart() {
                                }

                                override fun onTimeEnd() {
                                    // When the countdown ends, the rebuild finds the exam has
                                    // begun and switches to the start button.
                                    constructUnitData()
                                }

                            })
                        }
                    }
                    // The alarm switch is offered only while the exam has not yet started.
                    linear_alarm.visibility = View.VISIBLE
                }
            }
            // A finished exam offers the analysis, a make-up attempt and the score page.
            SpecialExamItemBean.STATUS_FINISHED -> {
                btn_confirm.text = "查看解析"
                btn_confirm.tag = "analysis"
                btn_confirm.isEnabled = true
                btn_re_special.visibility = View.VISIBLE
                btn_look_score.visibility = View.VISIBLE
                tv_countdown_tips.text = "已完成此次考试"
            }
            SpecialExamItemBean.STATUS_DOING -> {
                // The progress line shows answered/total questions and the elapsed time;
                // answer_time is multiplied by 1000 before formatting, so 90 becomes 90000.
                if (!viewmodel.exam.isEnd()) {
                    tv_progress_tips.visibility = View.VISIBLE
                    tv_progress_tips.text = "答题进度：${viewmodel.exam.answer_number}/${viewmodel.exam.question_number}    用时：${
                        StringUtils.generateTime(viewmodel.exam.answer_time * 1000)
                    }"
                    btn_confirm.text = "继续考试"
                    btn_confirm.tag = "continue"
                    btn_confirm.isEnabled = true
                    tv_countdown_tips.text = "考试已开始"
                } else {
                    btn_re_special.visibility = View.VISIBLE
                    btn_confirm.visibility = View.GONE
                    btn_look_score.visibility = View.VISIBLE
                    tv_countdown_tips.text = "考试已结束"
                }
            }
        }
    }


    override fun onDestroy() {
        // Stops the countdown so its end callback cannot trigger a rebuild on a destroyed screen.
        tv_countdown_time.cancle()
        super.onDestroy()
    }

    /**
     * 日历权限被禁，弹出提示激活权限
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // The message names the app twice, read from the app_name string resource.
        val appName: String = StringUtils.getString(context, R.string.app_name)
        Alert.open("您拒绝了" + appName + "获取日历权限，" + appName + "无法为您创建日程提醒。")
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // Calls setExamAlarm again, which acts on whatever checked state the switch has at that
        // moment.
        setExamAlarm()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    private fun setExamAlarm() {
        // The same title is the event title when adding and the lookup key when deleting, so the
        // two must stay built alike.
        var title = "${resources.getString(R.string.app_name)}-${viewmodel.exam.name}"
        if (switch_alarm.isChecked) {
            // 开启闹钟提醒
            if (EasyPermissions.hasPermissions(
                    context,
                    Manifest.permission.READ_CALENDAR,
                    Manifest.permission.WRITE_CALENDAR
                )
            ) {
                // The exam's start and submit times are multiplied by 1000 to get the event's
                // start and end, so a start_time of 1200 becomes 1200000.
                var dtStart = viewmodel.exam.start_time * 1000
                var dtEnd = viewmodel.exam.submit_time * 1000
                // ExamAlarmHelper records exam ids that already have an event, so the same exam is
                // never added twice.
                if (!ExamAlarmHelper.getInstance().isCheck(viewmodel.exam.id)) {
                    CalanderUtil.addCalendarEvent(
                        this,
                        title,
                        viewmodel.exam.name,
                        dtStart,
                        dtEnd
                    )
                    ExamAlarmHelper.getInstance().add(viewmodel.exam.id)
                }
            } else {
                // Request code 17 comes back through onRequestPermissionsResult.
                EasyPermissions.requestPermissions(
                    activity,
                    "需要获取日历权限为您创建日程提醒",
                    17,
                    Manifest.permission.READ_CALENDAR,
                    Manifest.permission.WRITE_CALENDAR
                )
                // No event was created, so the switch is turned back to match.
                switch_alarm.isChecked = !switch_alarm.isChecked
            }
        } else {
            // 取消闹钟提醒
            if (EasyPermissions.hasPermissions(
                    context,
                    Manifest.permission.READ_CALENDAR,
                    Manifest.permission.WRITE_CALENDAR
                )
            ) {
                // Without calendar permission, turning the switch off leaves both the stored id
                // and the calendar event in place.
                ExamAlarmHelper.getInstance().delete(viewmodel.exam.id)
                CalanderUtil.deleteCalendarEvent(context, title)
            }
        }
    }
}
