/*
 * Shows the cover page for an exam before the user enters it. It loads the exam and the user's
 * progress from the local data store, renders the title, schedule, score, status and description,
 * and chooses which bottom buttons to show. initData reads the construct parameters, and initView
 * queues one "desc" entry in dataArray through getNormalData or getSpecialData.
 * onConstructUnitData binds the label texts from the unit config before setDesc renders that
 * entry. For special exams, setDesc compares an estimated current time with the start, latest and
 * submit times, sets CoverStatus, and may start a CountDownTimer that switches the buttons later.
 * onViewClicked reads CoverStatus to start, continue, redo, view results or rankings, join, or
 * take a make-up.
 */
package cn.net.lorbezo.shuati.vip.units.exam_doexam.page.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.units.exam_doexam.util.CalanderUtil;
import cn.net.lorbezo.shuati.vip.units.exam_doexam.util.ExamBlockUtil;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.SharedPreferencesHelper;
import cn.net.lorbezo.shuati.vip.utils.TimeUtils;
import cn.net.lorbezo.shuati.vip.widgets.TableView;
import cn.net.lorbezo.shuati.vip.widgets.switchbutton.SwitchButton;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 测验封面说明页
 */
public class ExamCoverActivity extends BaseActivity {
    /**
     * Make-up flag for special exams, replaced by the make_up value of the user's make-up record
     * when one exists. setMakeUp shows dynamicResult1 for "0" and dynamicResult2 for anything
     * else, and the make-up tap passes continues "1" only when it is "1".
     */
    private String make_up = "0";
    /**
     * View fields are injected by ButterKnife.bind in initView and stay null until then, so
     * bindStyle and every other view access must run after that call.
     */
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_exam_time)
    TextView tvExamTime;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.tv_schedule)
    TextView tvSchedule;
    @BindView(R.id.tv_use_time)
    TextView tvUseTime;
    @BindView(R.id.ll_schedule)
    LinearLayout llSchedule;
    @BindView(R.id.table)
    TableView tableView;
    @BindView(R.id.tv_explain_title)
    TextView tvExplainTitle;
    @BindView(R.id.tv_explain_content)
    TextView tvExplainContent;
    @BindView(R.id.iv_block)
    ImageView ivBlock;
    @BindView(R.id.tv_block_label)
    TextView tvBlockLabel;
    @BindView(R.id.tv_block_desc)
    TextView tvBlockDesc;
    @BindView(R.id.switch_btn)
    SwitchButton switchBtn;
    @BindView(R.id.ll_block)
    LinearLayout llBlock;
    @BindView(R.id.tv_left_bottom)
    TextView tvLeftBottom;
    @BindView(R.id.tv_right_bottom)
    TextView tvRightBottom;
    @BindView(R.id.rl_progress)
    RelativeLayout rlProgress;
    @BindView(R.id.tv_last_time)
    TextView tvLastTime;
    @BindView(R.id.tv_next_exam)
    TextView tvNextExam;
    @BindView(R.id.tv_canyu_num)
    TextView tvCanyuNum;
    /**
     * 内容参数
     */
    String jsonData;
    /**
     * Parsed unit config from onConstructUnitData; bindUnitData reads every label, icon and
     * command below from its data.pages.cover paths.
     */
    private JSONObject unitObject; // unit_json
    /**
     * Label texts and commands filled by bindUnitData. They are null until onConstructUnitData
     * runs, and setDesc reads them, so rendering has to follow bindUnitData.
     */
    private String title1;
    private String title2;
    private String leftIcon;
    private String rightIcon;
    private String dynamicCdIcon /*倒计时icon*/, dynamicCdText1 /*倒计时文本1*/, dynamicCdText2/*倒计时文本2*/;
    private String dynamicLastText/*最近进度*/, dynamicResult1/*明天再测*/, dynamicResult2/*明天补测*/;
    private String dynamicCtText1 /*继续测验-已完成*/, dynamicCtText2/*继续测验-用时*/;
    private String descriptionText1;
    private String detailDay /*封面-测验详情-已发布*/, detailScore1/*封面-测验详情-累计积分*/, detailScore2/*封面-测验详情-分*/;
    private String detailStatus1 /*封面-测验详情-测验状态*/, detailStatus2/*封面-测验详情-下次测验*/, detailStatus3/*封面-测验详情-进行中*/, detailStatus4/*封面-测验详情-已结束*/;
    private String detailTime1 /*封面-测验详情-测验日期 3、4*/, detailTime2/*封面-测验详情-测验时长*/;
    private String againlabel /*再测一次*/, latestlabel/*查看最近一次*/, continuelabel/*继续测验*/;
    private String countdownlabel1 /*倒计时*/, countdownlabel2/*点击参与*/;
    private String not_donelabel /*开始测验*/, resultslabel1/*测验结果*/, resultslabel2/*排名结果*/;
    private String RankCmdType, RankParam;
    private String progressNotDone /*未开始*/, progressLatest/*最近解析*/, progressResult/*测验结果*/;
    private String progressCD /*倒计时.*/, progressCT/*测验中.*/;
    private String yicanyu;
    private String BackCmdType;

    /**
     * 外部参数
     */
    private String type, qv_key, se_id;

    /**
     * 服务器端数据
     */
    private String examName, examExplain, examLastTime, examSubmitTime, examScore;
    /**
     * Treated as seconds and set only by getSpecialData; setDesc divides it by 60 for the minutes
     * shown, and the reminder switch multiplies it by 1000 to get the event end.
     */
    private String exercise_time;/*测验时长*/
    /**
     * Set only by getNormalData; setDesc uses it when exercise_time is null.
     */
    private String exam_time;/*考试时长*/
    private String examStartTime, examTotalScore;
    private String examTotalQuestion;/*测验总题数*/
    private String examDone;/*已做题目数*/
    /**
     * Render queue of page sections keyed by "key". Each loader adds at most one "desc" entry, and
     * an empty array makes setAreasUIData draw nothing, which is what happens when the exam is
     * missing.
     */
    private JSONArray dataArray = new JSONArray();
    /**
     * onViewClicked reads this to decide what the bottom buttons do; setDesc, the timers and
     * setStartExamLabel keep it in step with the labels they show.
     */
    private int CoverStatus = 0;//-1 倒计时 0 查看最近一次 1 开始测验 2 继续测验 3 测验结果
    private String status;
    private String usedTime;
    /**
     * Source of the stored "serverTime" value that every current-time estimate in this class
     * starts from.
     */
    private SharedPreferencesHelper sp;
    /**
     * Question-volume index loaded in initView; exam details are looked up in it by qv_no.
     */
    private JSONObject coverQuestionObj;
    /**
     * Special-exam record id, set only by getSpecialData. It forms the keys for the user-progress
     * and make-up records and is passed on when continuing or making up.
     */
    private String use_exam_id;
    private String examType;
    private JSONArray groupArray, myGroupArray;
    private JSONArray examGroup;

    @Override
    public void initData(Bundle savedInstanceState) {
        // jsonData is the unit's construct parameter. type decides in initView whether the normal
        // or the special loader runs; a type matching neither loads no data.
        jsonData = unit.constructParam;
        type = JsonUtil.getJsonData(JsonUtil.toJSONObject(jsonData), "type");
        // Preferences file "common", which holds the stored serverTime.
        sp = new SharedPreferencesHelper(this, "common");
    }

    /**
     * Builds the single "desc" entry for a normal exam from the index entry under qv_key. When the
     * user has a progress record, it merges in the status, used time and done count. Unlike
     * getSpecialData, it does not clear dataArray first.
     */
    private void getNormalData(String qv_key, JSONObject coverQuestionObj) {
        JSONObject examObj = JsonUtil.getJSONObject(coverQuestionObj, qv_key); // 考试对象
        // A missing exam only raises the alert; dataArray stays empty and the cover renders no
        // exam data.
        if(examObj==null){
            Alert.open("该测验已不存在");
        }else{
            examGroup = examObj.getJSONArray("exam_group");
            exam_time = examObj.getString("exam_time");
            JSONObject dataObj = new JSONObject();
            dataObj.put("key", "desc");
            dataObj.put("examName", examObj.getString("name"));
            dataObj.put("examTotalScore", examObj.getString("exam_score"));
            dataObj.put("examExplain", examObj.getString("exam_explanation"));
            dataObj.put("examTotalQuestion", examObj.getString("questiontotal"));
            JSONObject userObj = Pdu.dp.getJsonObject("p.user.process.exam.volume"); // 用户答题信息
            userObj = JsonUtil.getJSONObject(userObj, qv_key);
            if(userObj!=null){
                dataObj.put("status", userObj.getString("status"));
                // Appending three zeros scales the stored value by 1000. For example, "95" becomes
                // "95000", the millisecond form that TimeUtils.getStrDiff receives in setDesc.
                dataObj.put("usedTime", userObj.getString("used_time") + "000");
                dataObj.put("examDone", userObj.getString("exam_done"));
                dataArray.add(dataObj);
            }else{
                dataArray.add(dataObj);
            }
        }
    }

    /**
     * Builds the "desc" entry for a special exam. The special-exam record under se_id supplies the
     * times, name and id, and its qv_no selects the detail entry in the index for score, question
     * count and exam groups. Both must exist, or only the alert is shown.
     */
    private void getSpecialData(String se_id, JSONObject coverQuestionObj) {
        JSONObject examObj = Pdu.dp.getJsonObject("p.special_exam."+se_id);
        JSONObject examDetailObj = examObj == null ? null : JsonUtil.getJSONObject(coverQuestionObj,examObj.getString("qv_no"));
        if(examObj!=null&&examDetailObj!=null){
            examGroup = examDetailObj.getJSONArray("exam_group");
            exercise_time = examObj.getString("exercise_time");
            JSONObject dataObj = new JSONObject();
            dataObj.put("key", "desc");
            dataObj.put("examName", examObj.getString("name"));
            // Each timestamp gets "000" appended to move it to the millisecond scale used by the
            // clock estimate. A stored 0 becomes "0000", the value that setDesc and time_quantum
            // treat as unset.
            dataObj.put("examStartTime", examObj.getString("start_time") + "000");
            dataObj.put("examSubmitTime", examObj.getString("submit_time") + "000");
            dataObj.put("examLastTime", examObj.getString("latest_time") + "000");
            dataObj.put("examTotalScore", examDetailObj.getString("exam_score"));
            // The record's own explanation takes priority; the detail entry's explanation is used
            // only when the record has none.
            if(examObj.getString("exam_explanation")==null){
                dataObj.put("examExplain", examDetailObj.getString("exam_explanation"));
            }else{
                dataObj.put("examExplain", examObj.getString("exam_explanation"));
            }
            dataObj.put("examTotalQuestion", examDetailObj.getString("questiontotal"));//总题数
            use_exam_id=examObj.getString("id");
            JSONObject userObj = Pdu.dp.getJsonObject("p.user.process.exam.special_exam."+use_exam_id); // 用户答题信息
            // Cleared so that only this exam's entry is rendered.
            dataArray.clear();
            // The make-up record is optional; without it make_up keeps its default "0".
            JSONObject makeObj = Pdu.dp.getJsonObject("p.user.process.exam.make_up."+use_exam_id);
            if(makeObj!=null){
                make_up =makeObj.getString("make_up");
                dataObj.put("make_up", make_up);//是否补测
            }
            if(userObj!=null){
                //判断测验状态，是否进入最新和查看结果
                    String userStatus = userObj.getString("status");
                    //测验状态 0：未提交  1：已提交
                    dataObj.put("status", userStatus);

                    // Only statuses "0" and "1" add the entry; any other status leaves dataArray
                    // empty, and nothing is rendered.
                    if(userStatus.equals("0")||userStatus.equals("1")){
                        dataObj.put("usedTime", userObj.getString("used_time")+ "000");//用时
                        dataObj.put("examDone", userObj.getString("exam_done"));//已做题目数
                        dataArray.add(dataObj);
                    }

            }else{//没有用户答题信息
                dataArray.add(dataObj);
            }
        }else{
            Alert.open("该测验已不存在");
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_exam_cover2;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Views must be bound before bindStyle touches them.
        ButterKnife.bind(this, contentView);
        bindStyle();
        qv_key = JsonUtil.getJsonData(JsonUtil.toJSONObject(jsonData), "qv_no");
        se_id = JsonUtil.getJsonData(JsonUtil.toJSONObject(jsonData), "se_id");
        // Both loaders read exam details from this index, so it has to be loaded before them.
        coverQuestionObj = Pdu.dp.getJsonObject("p.question_volume");  // 总索引
        // Normal exams hide the share button. Special exams show it together with the progress
        // row, whose text setDesc fills.
        if (type.equals("normal")) {
            llTopbarRight.setVisibility(View.GONE);
            getNormalData(qv_key, coverQuestionObj);
        } else if (type.equals("special")) {
            llTopbarRight.setVisibility(View.VISIBLE);
            rlProgress.setVisibility(View.VISIBLE);
            getSpecialData(se_id, coverQuestionObj);
        }
        // When turned on, the reminder switch adds a calendar event from the exam start to the
        // start plus exercise_time, once per se_id as recorded in ExamBlockUtil. When turned off,
        // it drops that mark and deletes events by title. The title is the app name, a dash and
        // the exam name from tvContent, so deletion finds the event only while that text matches
        // the one used when adding.
        switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String description = tvContent.getText().toString();
                String title = getResources().getString(R.string.app_name) + "-" + description;
                if (isChecked) { // 开关开启
                    if (EasyPermissions.hasPermissions(ExamCoverActivity.this, perms)) {
                        // examStartTime is already in milliseconds after the "000" suffix and
                        // exercise_time is in seconds, so a 1800-second exam ends 1800000 ms after
                        // its start.
                        long startTime = Long.parseLong(examStartTime);
                        long endTime = startTime + Long.parseLong(exercise_time)*1000;
                        // The isCheck guard keeps repeated toggles from adding duplicate events
                        // for the same se_id.
                        if (!ExamBlockUtil.getInstance().isCheck(se_id)){
                             CalanderUtil.addCalendarEvent(ExamCoverActivity.this, title, description, startTime, endTime);
                             ExamBlockUtil.getInstance().add(se_id);
                        }
                    } else {
                        // Without both calendar permissions, this branch only asks for them with
                        // request code 17 and creates no event, so the user has to toggle the
                        // switch again after granting.
                        EasyPermissions.requestPermissions(ExamCoverActivity.this, "需要拿到日历权限为您创建日程提醒", 17, perms);
                    }
                } else {
                    ExamBlockUtil.getInstance().delete(se_id);
                    CalanderUtil.deleteCalendarEvent(ExamCoverActivity.this, title);
                }
            }
        });

    }

    /**
     * Both read and write calendar permissions are required before the reminder switch creates an
     * event.
     */
    String[] perms = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    @Override
    public void doBusiness() {
        // Leads to onConstructUnitData, where the unit config arrives and the cover is rendered.
        constructUnitData();
    }


    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // Labels are bound first because setDesc reads them. Then the top-bar icons are tinted
        // grey, the reminder icon gets the theme colour, and the queued entries are rendered from
        // index 0.
        unitObject = JsonUtil.toJSONObject(curUnitData);
        bindUnitData(unitObject);
        String leftUrl = SkbApp.style.iconStr(leftIcon);
        CommonUtil.bindImgWithColor(leftUrl, Style.gray2, ivTopbarLeft);
        String rightUrl =  SkbApp.style.iconStr(rightIcon);
        CommonUtil.bindImgWithColor(rightUrl, Style.gray2, ivTopbarRight);
        String blockIcon = SkbApp.style.iconStr(dynamicCdIcon);
        CommonUtil.bindImgWithColor(blockIcon, Style.themeA1, ivBlock);
        setAreasUIData(0);
    }

    /**
     * Dispatches each queued entry by its "key", starting at start; only "desc" is handled, and
     * other keys are skipped.
     */
    private void setAreasUIData(int start) {
        for (int i = start; i < dataArray.size(); ++i) {
            JSONObject pageDataJsonObj = dataArray.getJSONObject(i);
            String pageKey = pageDataJsonObj.getString("key");
            switch (pageKey) {
                case "desc":
                    setDesc(pageDataJsonObj);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Renders the exam description and decides the bottom buttons, progress text and CoverStatus.
     * It first sets the buttons from the user status alone. Then, for special exams with start and
     * submit times, it recomputes them against the estimated clock, which can override the earlier
     * choice.
     */
    private void setDesc(JSONObject dataObject) {
        examName = dataObject.getString("examName");
        examExplain = dataObject.getString("examExplain");
        examTotalScore = dataObject.getString("examTotalScore");
        examStartTime = dataObject.getString("examStartTime");
        examSubmitTime = dataObject.getString("examSubmitTime");
        examLastTime = dataObject.getString("examLastTime");
        status = dataObject.getString("status");
        tvContent.setText(examName);
        long tempExercise_time;
        // Normal exams never set exercise_time, so they fall back to exam_time. Either value is
        // divided by 60 and put in place of every dash in the detailTime2 template; for example,
        // "1800" gives 30.
        if(exercise_time == null){
            tempExercise_time = Long.parseLong(exam_time)/60;
        }else {
            tempExercise_time = Long.parseLong(exercise_time)/60;
        }
        String strExercise_time = detailTime2.replace("-", "" + tempExercise_time);
        // Normal exams show title1, hide the date line and always show the in-progress status
        // text. Special exams show title2, a date line and the status computed by checkStatus.
        if (type.equals("normal")) {
            tvTopbarTitle.setText(title1);
            tvExamTime.setVisibility(View.GONE);
            tableView.clearTableContents()
                    .addContent(detailTime1, time_quantum(examStartTime, examSubmitTime,strExercise_time))
                    .addContent(detailScore1, examTotalScore + detailScore2)
                    .addContent(detailStatus1, detailStatus3)
                    .refreshTable();
        } else {
            tvTopbarTitle.setText(title2);
            // "0000" is a stored start time of 0 after the "000" suffix; it is treated as no start
            // time, so the date line is hidden.
            if (examStartTime.equals("0000")) {
                tvExamTime.setVisibility(View.GONE);
            } else {
                String time = TimeUtils.getStrTimeFormat(examStartTime,"MM月dd日")+"("+TimeUtils.getWeek(examStartTime)+")";
                tvExamTime.setText(detailDay+time);
                tvExamTime.setVisibility(View.VISIBLE);
            }
            tableView.clearTableContents()
                    .addContent(detailTime1, time_quantum(examStartTime, examSubmitTime,strExercise_time))/*测验日期*/
                    .addContent(detailScore1, examTotalScore + detailScore2)/*累计积分*/
                    .addContent(detailStatus1, checkStatus(examStartTime,examSubmitTime))/*测验状态*/
                    .refreshTable();
        }
        tvExplainTitle.setText(descriptionText1);
        tvExplainContent.setText(examExplain);
        tvBlockLabel.setText(dynamicCdText1);
        tvBlockDesc.setText(dynamicCdText2);
        // 判断状态，设置 ui 显示样式
        if (status != null && status.equals("0")) { // 已经做过未提交，显示底按钮 继续测验 进行中
            examDone = dataObject.getString("examDone");
            examTotalQuestion = dataObject.getString("examTotalQuestion");
            usedTime = dataObject.getString("usedTime");
            llSchedule.setVisibility(View.VISIBLE);
            tvSchedule.setText(dynamicCtText1 + examDone + "/" + examTotalQuestion);
            tvUseTime.setText(dynamicCtText2 + TimeUtils.getStrDiff(usedTime));
            tvRightBottom.setVisibility(View.VISIBLE);
            tvRightBottom.setBackgroundColor(Style.themeA1);
            if(!type.equals("normal")){
                // The current time is estimated as the stored serverTime plus the milliseconds
                // since boot from SystemClock.elapsedRealtime, with the device clock as the
                // default when no serverTime is stored. Every time check in this class uses the
                // same formula.
                Long ServerTime = (long) sp.getSharedPreference("serverTime", System.currentTimeMillis());
                Long time1 = ServerTime + SystemClock.elapsedRealtime();
                // A special exam whose non-zero submit time has passed shows the results label,
                // while a submit time of 0 keeps the continue label.
                if(time1-Long.parseLong(examSubmitTime)>0){//判断是否过了提交时间，过了提交时间设置为查看结果
                    if(Long.parseLong(examSubmitTime)!=0){
                        tvRightBottom.setText(resultslabel1);
                    }else{
                        tvRightBottom.setText(continuelabel);
                    }
                }else{
                    tvRightBottom.setText(continuelabel);
                }
            }else{
                tvRightBottom.setText(continuelabel);
            }
            CoverStatus = 2;
        } else if (status != null && status.equals("1")) { // 已经做过已提交，显示底按钮：再测一次 查看结果 已结束
            // Status "1" is a submitted attempt: results go on the right, normal exams also get a
            // grey redo button on the left, and CoverStatus becomes 3.
            if(type.equals("normal")){//测验可以重新做
                tvLeftBottom.setVisibility(View.VISIBLE);
                tvLeftBottom.setText(againlabel);
                tvLeftBottom.setBackgroundColor(Style.gray2);
            }
            tvRightBottom.setVisibility(View.VISIBLE);
            tvRightBottom.setText(resultslabel1);
            tvRightBottom.setBackgroundColor(Style.themeA1);
            CoverStatus = 3;
        }

        // Special exams with both times run the clock-based rules below. For all others, only a
        // missing user record matters, and it gives the start button.
        if (!TextUtils.isEmpty(examStartTime)&&!TextUtils.isEmpty(examSubmitTime)&&type.equals("special")) {
            Long ServerTime = (long) sp.getSharedPreference("serverTime", System.currentTimeMillis());
            Long time1 = ServerTime + SystemClock.elapsedRealtime();
            Long time2 = Long.parseLong(examStartTime);
            // timeer is now minus the start. It is positive once the exam has started and zero or
            // negative before; a start 60000 ms ahead gives -60000, which examDns uses as the
            // countdown length.
            Long timeer = time1 - time2;
            if (timeer > 0) { //当前时间大于开始时间
                // With no user record, the cover chooses between start and view-latest using
                // examLastTime, then overrides to results if the submit time has passed.
                if (status == null) {
                    time1 = ServerTime + SystemClock.elapsedRealtime();
                    time2 = Long.parseLong(examLastTime);
                    if ((time1 - time2) > 0) { //当前时间已过最近一次时间
                        // An examLastTime of 0 means no latest time is set. A passed, non-zero
                        // submit time then gives view-latest with the results text; otherwise the
                        // start button is shown.
                        if (time2 == 0) { //未设置最近一次时间
                            Long lStime = Long.parseLong(examSubmitTime);
                            if (time1 > lStime && lStime != 0) { //已经过了结束时间，变成看结果
                                tvLastTime.setText(progressResult);
                                tvLeftBottom.setText(latestlabel);
                                tvLeftBottom.setBackgroundColor(Style.gray2);
                                tvLeftBottom.setVisibility(View.VISIBLE);
                                CoverStatus = 0;
                            } else {
                                setStartExamLabel();
                            }
                        } else { //显示查看最近一次
                            tvLastTime.setText(progressLatest);
                            tvLeftBottom.setText(latestlabel);
                            tvLeftBottom.setBackgroundColor(Style.gray2);
                            tvLeftBottom.setVisibility(View.VISIBLE);
                            CoverStatus = 0;
                        }
                    } else {
                        // Before the latest time the exam can still be started, and
                        // startLastTimeDown switches to view-latest when that time is reached.
                        tvLastTime.setText(progressNotDone);
                        setStartExamLabel();
                        startLastTimeDown();
                    }
                    // Runs after the branches above and overrides them once a non-zero submit time
                    // has passed: results button, results text and the make-up button.
                    long submitTime = Long.parseLong(examSubmitTime);
                    if(submitTime != 0 && time1 > submitTime){
                        CoverStatus = 3;
                        tvLeftBottom.setVisibility(View.GONE);
                        tvRightBottom.setText(resultslabel1);
                        tvRightBottom.setBackgroundColor(Style.themeA1);
                        tvRightBottom.setVisibility(View.VISIBLE);
                        tvLastTime.setText(progressResult);
                        setMakeUp();
                    }
                } else {//根据状态，更新页面
                    // With a user record and the submit time not yet reached, the cover keeps the
                    // in-progress text and arms lastSubtimeTimer to switch to results when the
                    // submit time arrives.
                    tvLastTime.setText(progressCT);

                    // The early return skips the get_participants call at the end of this method,
                    // so the call is made here instead and still runs once.
                    if((time1 -Long.parseLong(examSubmitTime))<=0){
                        lastSubtimeTimer(time1);
                        get_participants();
                        return;
                    }
                    //测验状态 0：未提交  1：已提交
                    if(Long.parseLong(examSubmitTime)==0){
                        // When the submit time is 0, a submitted attempt shows results and the
                        // ranking, and an unsubmitted one keeps the buttons chosen earlier.
                        if(status.equals("0")){

                        }else if(status.equals("1")){
                            getRankingData();
                            CoverStatus = 3;
                            tvLeftBottom.setVisibility(View.VISIBLE);
                            tvLeftBottom.setText(resultslabel2);
                            tvLeftBottom.setBackgroundColor(Style.gray2);
                            tvRightBottom.setText(resultslabel1);
                            tvRightBottom.setBackgroundColor(Style.themeA1);
                            tvRightBottom.setVisibility(View.VISIBLE);
                            tvLastTime.setText(progressResult);
                            setMakeUp();
                        }
                    }else{
                        // Here the submit time has passed. Status "1" shows results; any other
                        // status is marked "1" locally, the ranking is requested, and results are
                        // shown.
                        if(status.equals("1")){
                            getRankingData();
                            CoverStatus = 3;
                            tvLeftBottom.setVisibility(View.VISIBLE);
                            tvLeftBottom.setText(resultslabel2);
                            tvLeftBottom.setBackgroundColor(Style.gray2);
                            tvRightBottom.setText(resultslabel1);
                            tvRightBottom.setBackgroundColor(Style.themeA1);
                            tvRightBottom.setVisibility(View.VISIBLE);
                            tvLastTime.setText(progressResult);
                            setMakeUp();
                        }else{
                            status="1";
                            getRankingData();
                            long submitTime = Long.parseLong(examSubmitTime);
                            if(submitTime != 0 && time1 > submitTime){
                                CoverStatus = 3;
                                tvLeftBottom.setVisibility(View.VISIBLE);
                                tvLeftBottom.setText(resultslabel2);
                                tvLeftBottom.setBackgroundColor(Style.gray2);
                                tvRightBottom.setText(resultslabel1);
                                tvRightBottom.setBackgroundColor(Style.themeA1);
                                tvRightBottom.setVisibility(View.VISIBLE);
                                tvLastTime.setText(progressResult);
                            }
                        }
                    }

                }
            } else {//如果状态为空，开始时间还没到，倒计时
                // Before the start, only a user with no record gets the countdown.
                if (status == null) {
                    examDns(timeer);
                }
            }
        } else {
            // Normal exams, or special ones missing a time, get the start button when the user has
            // no record.
            if (status == null) {
                tvRightBottom.setText(not_donelabel);
                tvRightBottom.setBackgroundColor(Style.themeA1);
                tvRightBottom.setVisibility(View.VISIBLE);

                CoverStatus = 1;
            }

        }
        // The participant count is requested on every path except the early return above.
        get_participants();

    }

    /**
     * Special exams only: shows the make-up button, labelled according to make_up, with a white
     * fill, a 1 dp theme-coloured border and 9 dp corners drawn in code.
     */
    private void setMakeUp() {
        if (make_up != null&&!type.equals("normal")) {
            if (make_up.equals("0")) { // 明天再测
                tvNextExam.setText(dynamicResult1);

            } else { // 明天补测
                tvNextExam.setText(dynamicResult2);
            }
            tvNextExam.setVisibility(View.VISIBLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setStroke(DensityUtil.dp2px(ExamCoverActivity.this, 1), Style.themeA1);
            drawable.setCornerRadius(DensityUtil.dp2px(ExamCoverActivity.this, 9));
            drawable.setColor(Color.WHITE);
            tvNextExam.setBackground(drawable);
            tvNextExam.setTextColor(Style.themeA1);
        }
    }

    /**
     * Switches the progress text to results and sends a get_ranking request for se_id.
     */
    private void getRankingData() {
        tvLastTime.setText(progressResult);
        Map<String, Object> map = new HashMap<>();
        map.put("se_id", se_id);
        String requestParam = new JSONObject(map).toJSONString();
        Api api = new Api(unit.unitKey, "get_ranking", requestParam, new ApiCallBack() {

            @Override
            public void onResponse(String success_result, boolean useCache) {

            }

            @Override
            public void onError(String error) {

            }
        }, this);
        api.request();

    }

    /**
     * Shared start-exam state: not-started text, start button on the right, and CoverStatus 1.
     */
    private void setStartExamLabel() {
        tvLastTime.setText(progressNotDone);
        tvRightBottom.setText(not_donelabel);
        tvRightBottom.setBackgroundColor(Style.themeA1);
        tvRightBottom.setVisibility(View.VISIBLE);
        CoverStatus = 1;
    }

    /**
     * Holds the most recently created timer. examDns, lastSubtimeTimer and startLastTimeDown each
     * replace it, and onDestroy and the right-button tap cancel whatever it holds.
     */
    CountDownTimer countDownTimer;

    /**
     * 提交时间到后刷新为结果状态
     *
     * @param time1
     */
    private void lastSubtimeTimer(Long time1) {
        // The length is the submit time minus the time1 passed in, which is never negative because
        // setDesc calls this only while time1 is not past the submit time. Ticks do nothing; only
        // onFinish acts.
        countDownTimer = new CountDownTimer(Long.parseLong(examSubmitTime) - time1, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                status = "1";
                Log.e("TAG", "onFinish: 开始刷新");
                getRankingData();
                long submitTime = Long.parseLong(examSubmitTime);
                // The clock is estimated again at finish, so the results state is applied only
                // when a non-zero submit time has really been reached.
                long now = (long) sp.getSharedPreference("serverTime", System.currentTimeMillis()) + SystemClock.elapsedRealtime();
                if(submitTime != 0 && now >= submitTime){
                    CoverStatus = 3;
                    tvLeftBottom.setVisibility(View.VISIBLE);
                    tvLeftBottom.setText(resultslabel2);
                    tvLeftBottom.setBackgroundColor(Style.gray2);
                    tvRightBottom.setText(resultslabel1);
                    tvRightBottom.setBackgroundColor(Style.themeA1);
                    tvRightBottom.setVisibility(View.VISIBLE);
                    tvLastTime.setText(progressResult);
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * 开始时间前倒计时
     *
     * @param timeer
     */
    private void examDns(Long timeer) {
        // A one-element array lets the anonymous timer change the value; -1 marks that the first
        // tick has not yet drawn the countdown text.
        long[] tempMillisUntil = new long[1];
        tempMillisUntil[0] = -1;
        // timeer is negative before the start, so negating it gives the milliseconds left.
        countDownTimer = new CountDownTimer(timeer * -1, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Only the first tick writes, appending the countdown label and the remaining time
                // once; later ticks leave the text unchanged.
                if (tempMillisUntil[0] == -1) {
                    tempMillisUntil[0] = millisUntilFinished;
                    String str = TimeUtils.getStrDiffNoTv(String.valueOf(millisUntilFinished));
                    final SpannableString spanString = new SpannableString(str);
                    ForegroundColorSpan span = new ForegroundColorSpan(Style.themeA1);
                    // The colour and 15 dp size spans cover all but the last character of the
                    // formatted string.
                    spanString.setSpan(span, 0, str.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    AbsoluteSizeSpan fspan = new AbsoluteSizeSpan(DensityUtil.dp2px(ExamCoverActivity.this, 15));
                    spanString.setSpan(fspan, 0, str.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvLastTime.append(progressCD);
                    tvLastTime.append(spanString);
                }
            }

            @Override
            public void onFinish() {
                // At the start time the cover switches to the start state and begins counting down
                // to the latest time.
                tvLastTime.setText(progressNotDone);
                tvLeftBottom.setVisibility(View.GONE);
                tvRightBottom.setText(not_donelabel);
                tvRightBottom.setBackgroundColor(Style.themeA1);
                tvRightBottom.setVisibility(View.VISIBLE);
                CoverStatus = 1;
                Log.e("TAG", "onFinish: 开始时练习");
                startLastTimeDown();
            }

        };
        countDownTimer.start();
        // The reminder row is shown only here, with the switch synced to whether ExamBlockUtil
        // already marks se_id.
        llBlock.setVisibility(View.VISIBLE);
        if (ExamBlockUtil.getInstance().isCheck(se_id)) {
            switchBtn.setChecked(true);
        }else{
            switchBtn.setChecked(false);
        }
        // The left button shows the countdown label in the theme colour and the right one is
        // hidden; CoverStatus -1 makes a tap on the left button join the exam.
        tvLeftBottom.setText(countdownlabel1);
        tvLeftBottom.setBackgroundColor(Style.themeA1);
        tvLeftBottom.setVisibility(View.VISIBLE);
        tvRightBottom.setVisibility(View.GONE);
        CoverStatus = -1;
    }

    /**
     * 开始查看最近一次进度倒计时
     */
    private void startLastTimeDown() {
        // Counts from now to examLastTime and then switches to view-latest; when examLastTime is
        // 0, no timer starts.
        Long ServerTime = (long) sp.getSharedPreference("serverTime", System.currentTimeMillis());
        long time1 = ServerTime + SystemClock.elapsedRealtime();
        long time2 = Long.parseLong(examLastTime);
        countDownTimer = new CountDownTimer(time2 - time1, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                tvRightBottom.setVisibility(View.GONE);
                tvLeftBottom.setText(latestlabel);
                tvLeftBottom.setBackgroundColor(Style.gray2);
                tvLeftBottom.setVisibility(View.VISIBLE);
                CoverStatus = 0;
                Log.e("TAG", "onFinish: 超时");
                setLastTimeLable();
            }
        };
        if (time2 > 0) {
            countDownTimer.start();
        }

    }

    /**
     * Puts the progress row and buttons into the view-latest state; it is called when the
     * latest-time countdown ends.
     */
    public void setLastTimeLable() {
        tvLastTime.setText(progressLatest);
        tvRightBottom.setVisibility(View.GONE);
        tvLeftBottom.setVisibility(View.VISIBLE);
        tvLeftBottom.setBackgroundColor(Style.gray2);
        tvLeftBottom.setText(latestlabel);
    }

    @Override
    public void reload(String param) {

    }

    /**
     * Fetches the participant count for qv_no and se_id. On success it shows the count, and if the
     * server reports the user as a participant before the start, it replaces the left button with
     * the joined label. On failure it shows the server message.
     */
    private void get_participants() {
        Map<String, Object> map = new HashMap<>();
        map.put("qv_no", qv_key);
        map.put("se_id", se_id);
        String param = new JSONObject(map).toJSONString();
        Api api = new Api(unit.unitKey, "get_participants", param, new ApiCallBack() {
            @Override
            public void onResponse(String serverResData, boolean isServer) {
                JSONObject serverResDataJsonObj = JsonUtil.toJSONObject(serverResData);
                String rt = JsonUtil.getJsonData(serverResDataJsonObj, "rt.s");
                if (Boolean.parseBoolean(rt)) {
                    String participants = JsonUtil.getJsonData(serverResDataJsonObj, "rt.d.participants");
                    // An is_participant value other than "0" means the user has joined. The label
                    // changes only for users without a record, and only while the start is still
                    // ahead.
                    if(!JsonUtil.getJsonData(serverResDataJsonObj, "rt.d.is_participant").equals("0")){
                        if(status == null && !TextUtils.isEmpty(examStartTime)){
                            Long ServerTime = (long) sp.getSharedPreference("serverTime", System.currentTimeMillis());
                            Long time1 = ServerTime + SystemClock.elapsedRealtime();
                            Long time2 = Long.parseLong(examStartTime);
                            if(time1-time2<0){
                                tvLeftBottom.setText(countdownlabel2);
                                tvLeftBottom.setBackgroundColor(Style.gray2);
                                tvLeftBottom.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                    addFontColorSpan(tvCanyuNum,participants,yicanyu);
                    passivecmd();
                } else {
                    Alert.open(JsonUtil.getJsonData(serverResDataJsonObj, "rt.d.msg"));
                }
            }

            @Override
            public void onError(String error) {
                Alert.open(error);
            }
        }, this);
        api.request();
    }

    /**
     * Joins the exam on the server. A successful reply updates the count and, for a participant,
     * sets the joined label that stops onViewClicked from calling this again. The server message
     * is shown whether or not the call succeeded.
     */
    private void participant() {
        Map<String, Object> map = new HashMap<>();
        map.put("qv_no", qv_key);
        map.put("se_id", se_id);
        String param = new JSONObject(map).toJSONString();
        Api api = new Api(unit.unitKey, "participant", param, new ApiCallBack() {
            @Override
            public void onResponse(String serverResData, boolean isServer) {
                JSONObject serverResDataJsonObj = JsonUtil.toJSONObject(serverResData);
                String rt = JsonUtil.getJsonData(serverResDataJsonObj, "rt.s");
                if (Boolean.parseBoolean(rt)) {
                    String participants = JsonUtil.getJsonData(serverResDataJsonObj, "rt.d.participants");
                    if(!JsonUtil.getJsonData(serverResDataJsonObj, "rt.d.is_participant").equals("0")){
                        tvLeftBottom.setText(countdownlabel2);
                        tvLeftBottom.setBackgroundColor(Style.gray2);
                        tvLeftBottom.setVisibility(View.VISIBLE);
                    }
                    addFontColorSpan(tvCanyuNum,participants,yicanyu);
                }
                Alert.open(JsonUtil.getJsonData(serverResDataJsonObj, "rt.d.msg"));
                passivecmd();
            }

            @Override
            public void onError(String error) {
                Alert.open(error);
            }
        }, this);
        api.request();
    }

    /**
     * Applies fonts and colours from the app style; it runs right after binding in initView.
     */
    private void bindStyle() {
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        tvTopbarTitle.setTextColor(Style.black1);
        tvContent.setTextSize(SkbApp.style.fontsize(46, false));
        tvContent.setTextColor(Style.black1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        tvSchedule.setTextColor(Style.themeA1);
        tvUseTime.setTextColor(Style.themeA1);
        tvExamTime.setTextSize(SkbApp.style.fontsize(28, false));
        tvExplainTitle.setTextSize(SkbApp.style.fontsize(36, false));
        tvExamTime.setTextColor(Style.gray1);
        tvBlockLabel.setTextColor(Style.black1);
        tvBlockDesc.setTextColor(Style.gray2);
        tvExplainTitle.setTextColor(Style.black1);
        tvExplainContent.setTextColor(Style.gray1);

    }

    /**
     * 绑定每个UI区域内容的UI数据
     *
     * @param object
     */
    private void bindUnitData(JSONObject object) {
        // All paths are under data.pages.cover. The fields read here are used by setDesc, the
        // timers and onViewClicked.
        String area_introduction = "data.pages.cover.area_introduction.";
        dynamicCdIcon = JsonUtil.getJsonData(object, area_introduction + "area_dynamic.countdown.icon");
        dynamicCdText1 = JsonUtil.getJsonData(object, area_introduction + "area_dynamic.countdown.text1");
        dynamicCdText2 = JsonUtil.getJsonData(object, area_introduction + "area_dynamic.countdown.text2");
        dynamicLastText = JsonUtil.getJsonData(object, area_introduction + "area_dynamic.latest.text");
        dynamicResult1 = JsonUtil.getJsonData(object, area_introduction + "area_dynamic.results.text1");
        dynamicResult2 = JsonUtil.getJsonData(object, area_introduction + "area_dynamic.results.text2");
        dynamicCtText1 = JsonUtil.getJsonData(object, area_introduction + "area_dynamic.continue.text1");
        dynamicCtText2 = JsonUtil.getJsonData(object, area_introduction + "area_dynamic.continue.text2");
        descriptionText1 = JsonUtil.getJsonData(object, area_introduction + "area_description.text1");
        detailDay = JsonUtil.getJsonData(object, area_introduction + "area_details.day");
        detailScore1 = JsonUtil.getJsonData(object, area_introduction + "area_details.score1");
        detailScore2 = JsonUtil.getJsonData(object, area_introduction + "area_details.score2");
        detailStatus1 = JsonUtil.getJsonData(object, area_introduction + "area_details.status1");
        detailStatus2 = JsonUtil.getJsonData(object, area_introduction + "area_details.status2");
        detailStatus3 = JsonUtil.getJsonData(object, area_introduction + "area_details.status3");
        detailStatus4 = JsonUtil.getJsonData(object, area_introduction + "area_details.status4");
        detailTime1 = JsonUtil.getJsonData(object, area_introduction + "area_details.time1");
        detailTime2 = JsonUtil.getJsonData(object, area_introduction + "area_details.time2");
        String area_btn = "data.pages.cover.area_btn.";
        againlabel = JsonUtil.getJsonData(object, area_btn + "again.label");
        latestlabel = JsonUtil.getJsonData(object, area_btn + "latest.label");
        continuelabel = JsonUtil.getJsonData(object, area_btn + "continue.label");
        countdownlabel1 = JsonUtil.getJsonData(object, area_btn + "countdown.label1");
        countdownlabel2 = JsonUtil.getJsonData(object, area_btn + "countdown.label2");
        not_donelabel = JsonUtil.getJsonData(object, area_btn + "not_done.label");
        resultslabel1 = JsonUtil.getJsonData(object, area_btn + "results.label1");
        resultslabel2 = JsonUtil.getJsonData(object, area_btn + "results.label2");
        // Ranking command and its parameter template; genParamSeid fills se_id into the template
        // before the command runs.
        RankCmdType = JsonUtil.getJsonData(object, area_btn + "results.all_ranking.cmd_click.cmdType");
        RankParam = JsonUtil.getJsonData(object, area_btn + "results.all_ranking.cmd_click.param");

        String topbar = "data.pages.cover.topbar.";
        leftIcon = JsonUtil.getJsonData(object, topbar + "btn_left.icon");
        rightIcon = JsonUtil.getJsonData(object, topbar + "btn_right.icon");
        // Command run for both the top-left button and the system back key.
        BackCmdType = JsonUtil.getJsonData(object, topbar + "btn_left.cmd_click.cmdType");
        title1 = JsonUtil.getJsonData(object, topbar + "btn_left.title1");
        title2 = JsonUtil.getJsonData(object, topbar + "btn_left.title2");
        String progress = "data.pages.cover.area_progress.";
        progressNotDone = JsonUtil.getJsonData(object, progress + "text_left.not_done");
        progressLatest = JsonUtil.getJsonData(object, progress + "text_left.latest");
        progressResult = JsonUtil.getJsonData(object, progress + "text_left.results");
        progressCD = JsonUtil.getJsonData(object, progress + "text_left.countdown");
        progressCT = JsonUtil.getJsonData(object, progress + "text_left.continue");
        yicanyu = JsonUtil.getJsonData(object, progress + "text_right.text");
    }


    /**
     * What a bottom button does depends on CoverStatus, so each tap reads it rather than the
     * label, except the join check, which also compares the label.
     */
    @OnClick({R.id.tv_next_exam, R.id.tv_left_bottom, R.id.tv_right_bottom, R.id.ll_topbar_Left, R.id.ll_topbar_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, BackCmdType, null);
                break;
            case R.id.ll_topbar_right:
                startShare();
                break;
            case R.id.tv_left_bottom:
                // During the countdown, a tap joins the exam unless the label already shows the
                // joined text set by participant or get_participants.
                if ((CoverStatus == -1) && (!tvLeftBottom.getText().toString().equals(countdownlabel2))) { // 点击参与
                    participant();
                    break;
                }
                // For CoverStatus 2 or 3, a normal exam restarts in do mode, and at 3 it is sent
                // as a normal exam with se_id "0". Special exams open the ranking with se_id
                // filled into the parameter.
                if (CoverStatus >= 2) {
                    if (type.equals("normal")) {
                        Intent intent = new Intent(this, ExamDoexamActivity.class);
                        intent.putExtra("type", CoverStatus == 3 ? "normal" : type);
                        intent.putExtra("action", "do");
                        intent.putExtra("qv_key", qv_key);
                        intent.putExtra("se_id", CoverStatus == 3 ? "0" : se_id);
                        intent.putExtra("continues", "0");
                        intent.putExtra("unit", unit);
                        intent.putExtra("examSubmitTime", examSubmitTime);
                        intent.putExtra("exercise_time", exercise_time);
                        intent.putExtra("exam_time", exam_time);
                        intent.putExtra("examGroup", examGroup.toJSONString());
                        startActivity(intent);
                        break;
                    }else{
                        String param = genParamSeid(RankParam, se_id);
                        Pdu.cmd.run(this, RankCmdType, param); //排行榜
                        break;
                    }

                }
                break;
            case R.id.tv_right_bottom:
                // Opens start (1), continue (2, with use_exam_id and continues "1") or the
                // analysis view (3); other statuses open nothing.
                if (CoverStatus == 1) {//开始测验
                    Intent intent = new Intent(this, ExamDoexamActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("action", "cover");
                    intent.putExtra("qv_key", qv_key);
                    intent.putExtra("se_id", se_id);
                    intent.putExtra("continues", "0");
                    intent.putExtra("unit", unit);
                    intent.putExtra("examSubmitTime", examSubmitTime);
                    intent.putExtra("exercise_time", exercise_time);
                    intent.putExtra("exam_time", exam_time);
                    intent.putExtra("examGroup", examGroup.toJSONString());
                    startActivity(intent);
                } else if (CoverStatus == 2) { //继续测验
                    Intent intent = new Intent(this, ExamDoexamActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("action", "cover");
                    intent.putExtra("qv_key", qv_key);
                    intent.putExtra("se_id", se_id);
                    intent.putExtra("use_exam_id", use_exam_id);
                    intent.putExtra("continues", "1");
                    intent.putExtra("unit", unit);
                    intent.putExtra("examSubmitTime", examSubmitTime);
                    intent.putExtra("exercise_time", exercise_time);
                    intent.putExtra("exam_time", exam_time);
                    intent.putExtra("examGroup", examGroup.toJSONString());
                    startActivity(intent);
                } else if (CoverStatus == 3) { //查看解析
                    Intent intent = new Intent(this, ExamParseActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("action", "cover");
                    intent.putExtra("qv_key", qv_key);
                    intent.putExtra("se_id", se_id);
                    intent.putExtra("continues", "0");
                    intent.putExtra("unit", unit);
                    intent.putExtra("examGroup", examGroup.toJSONString());
                    startActivity(intent);
                }
                // Any running timer is cancelled on this tap, even when nothing was opened.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                break;
            /*补测 跳过封面直接做题*/
            case R.id.tv_next_exam:
                // A make-up skips the cover and starts answering; continues is "1" only when
                // make_up is "1".
                Intent intent = new Intent(this, ExamDoexamActivity.class);
                intent.putExtra("type",type);
                intent.putExtra("action","do");
                intent.putExtra("qv_key", qv_key);
                intent.putExtra("se_id", se_id);
                intent.putExtra("make_up","1");
                intent.putExtra("continues",make_up.equals("1")?"1":"0");
                intent.putExtra("unit",unit);
                intent.putExtra("use_exam_id",use_exam_id);
                intent.putExtra("examSubmitTime",examSubmitTime);
                intent.putExtra("exercise_time",exercise_time);
                intent.putExtra("exam_time",exam_time);
                intent.putExtra("examGroup",examGroup.toJSONString());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Builds "HH:mm~HH:mm", then two tabs, then the duration text in brackets, keeping the last
     * five characters of each formatted time. When either time is null or "0000", it returns the
     * duration text unchanged.
     */
    public String time_quantum(String start, String end, String timeStr){
        if(start!=null&&end!=null&&!start.equals("0000")&&!end.equals("0000")){
            String Start = TimeUtils.getStrTimeFormat(start,"HH:mm");
            Start = Start.substring(Start.length()-5,Start.length());
            String End = TimeUtils.getStrTimeFormat(end,"HH:mm");
            End = End.substring(End.length()-5,End.length());
            timeStr = Start+"~"+End+"\t\t"+"("+timeStr+")";
        }
        return timeStr;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending onFinish from updating views after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Back runs the configured back command instead of the default finish.
        Pdu.cmd.run(this, BackCmdType, null);
    }

    /**
     * Inserts seid after every "wb_no=" in the template; for example, "x=1&wb_no=" with seid "7"
     * gives "x=1&wb_no=7".
     */
    private String genParamSeid(String param,String seid){
        param = param.replace("wb_no=","wb_no="+seid);
        return  param;
    }

    /**
     * 判断当前时间与开始时间、结束时间
     * @param startTime
     * @param endTime
     * @return
     */
    public String checkStatus(String startTime,String endTime){
        // Returns detailStatus2 before the start, detailStatus3 while the exam is running or when
        // the start is 0, and detailStatus4 after the end. With a non-zero start and an end of 0,
        // the exam counts as ended once started, since any positive clock exceeds 0.
        Long ServerTime = (long) sp.getSharedPreference("serverTime", System.currentTimeMillis());
        Long time1 = ServerTime + SystemClock.elapsedRealtime();
        Long time2 = Long.parseLong(startTime);
        Long eTime = Long.parseLong(endTime);
        String status;
        Long timeer = time1 - time2;//判断时间
        if (timeer>0){
            if(time2==0){
                status = detailStatus3;
            }else{
                if((time1-eTime)>0){//如果过了结束时间
                    status = detailStatus4;
                }else{
                    status = detailStatus3;
                }

            }
        }else{
            status =detailStatus2;
        }
        return status;
    }

    /**
     * Writes the count plus "人" at 15 dp in the theme colour, then appends yicanyu in the default
     * style; "25" becomes "25人" followed by that label. The view is cleared first, so repeated
     * calls replace the text instead of adding to it.
     */
    private void addFontColorSpan(TextView tv,String participants,String yicanyu){
        tv.setText("");
        String text = participants +"人";

        SpannableString spanString = new SpannableString(text);
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(DensityUtil.dp2px(ExamCoverActivity.this,15));
        spanString.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan fspan = new ForegroundColorSpan(Style.themeA1);
        spanString.setSpan(fspan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.append(spanString);
        tv.append(yicanyu);
    }

    /**
     * Builds share options from the share_exam config, putting examName in place of "[title]" in
     * the content, and runs the openWidget command for share_page. Nothing happens when the config
     * is absent.
     */
    private void startShare() {
        JSONObject share_question = Pdu.dp.getJsonObject("c.other.share_config.share_exam");
        if (share_question != null) {
            String title = share_question.getString("title");
            String content = share_question.getString("content");
            content = content.replace("[title]",examName);
            String cmdType = "openWidget";
            JSONObject shareOptions = new JSONObject();
            shareOptions.put("title",title);
            shareOptions.put("description",content);
            shareOptions.put("thumbUrl",share_question.getString("img"));
            shareOptions.put("shareUrl",spellShareUrl(share_question.getString("url")));
            JSONObject shareParams = new JSONObject();
            shareParams.put("widget", "share_page");
            shareParams.put("options", shareOptions);

            Pdu.cmd.run(ExamCoverActivity.this, cmdType, shareParams.toJSONString());
        }
    }

    /**
     * Appends a query string, beginning with "?", that carries the app key, client code, version
     * and se_id.
     */
    public String spellShareUrl(String shareUrl){

        StringBuilder sb= new StringBuilder(shareUrl);

        sb.append("?appkey=shuati.vip&clientcode="+CommonUtil.getclientcode(this)+"&ver=a_1.0.0.8&se_id="+se_id);

        return sb.toString();
    }

}
