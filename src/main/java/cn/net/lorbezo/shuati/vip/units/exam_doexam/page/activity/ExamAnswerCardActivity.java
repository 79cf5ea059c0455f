/*
 * Shows an exam answer card in one of two modes chosen by the "action" extra: "submit" shows the
 * sheet with a running clock and a submit button, while any other value shows the score summary.
 * initData parses the grouped questions, sums each group's correct-answer score and reads display
 * texts from the unit JSON. initView then styles the header and calls initUI, which builds the
 * mode-specific header and fills the group list. In submit mode a Timer advances use_time each
 * second and can force a submit dialog; submitting posts the stored answers, deletes the local
 * node and reopens this activity in the score mode. Tapping a grid cell either returns a position
 * to the caller through setResult or opens ExamParseActivity at that question.
 */
package cn.net.lorbezo.shuati.vip.units.exam_doexam.page.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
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
import cn.net.lorbezo.shuati.vip.units.exam_doexam.adapter.ExamAnswerAdapter;
import cn.net.lorbezo.shuati.vip.units.exam_doexam.dialog.CommonDialog;
import cn.net.lorbezo.shuati.vip.units.exam_doexam.viewholder.ExamAnswerViewHolder;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.ExerGroupBean;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.ExerQuestionsBean;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;
import cn.net.lorbezo.shuati.vip.utils.SharedPreferencesHelper;
import cn.net.lorbezo.shuati.vip.utils.TimeUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives grid-cell taps and wrong-answer taps from the group view holders, which the adapter
 * forwards here once the listeners are set in initUI.
 */
public class ExamAnswerCardActivity extends BaseActivity implements ExamAnswerViewHolder.GridItemOnClickListener,ExamAnswerViewHolder.WrongParseOnClickListener {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_score_bottom)
    ImageView ivScoreBottom;
    @BindView(R.id.tv_my_score_label)
    TextView tvMyScoreLabel;
    @BindView(R.id.tv_my_score)
    TextView tvMyScore;
    @BindView(R.id.tv_total_score)
    TextView tvTotalScore;
    @BindView(R.id.tv_ranking)
    TextView tvRanking;
    @BindView(R.id.tv_exam_status)
    TextView tvExamStatus;
    @BindView(R.id.erv_group)
    EasyRecyclerView ervGroup;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.rl_score)
    RelativeLayout rlScore;
    /**
     * Top-level request fields below are filled in initData, mostly from the launch bundle, and
     * are read throughout without null checks.
     */
    private String unitKey; //参数
    private String type; //exercise_volumn   normal  类型
    private String qv_key; //试卷key
    private String se_id; //专项key
    private String pb_unitData; //参数
    private String openType; //参数  bottom left
    private String action; //参数   submit   parse
    private String exam_time; //考试时长
    private String exercise_time; //要不要考试时长判断 只要有值 就判断
    private String make_up;
    private String examGroup;
    /**
     * One score string per group, in group order, so index i always matches questionsData index i;
     * the adapter displays it, and the score screens sum it.
     */
    private List<String> listAnswerScore = new ArrayList<>();
    private List<ExerGroupBean.QuestionBean> questionListInfo;
    private SharedPreferencesHelper sp;
    private List<ExerGroupBean> questionsData;
    /**
     * Holds the same per-group score strings as listAnswerScore and is sent unchanged as
     * "group_score" on submit.
     */
    private JSONArray group_score = new JSONArray();

    private JSONObject unitObj;
    private ExamAnswerAdapter examAdapter;

    private String iconClose;
    private String iconBack;
    private String ExamParseActivity;
    private String myscoretext3;
    private String myscoretext4;
    private String myscoreicon;
    private String examing;
    private String lookRanking;
    private String rankingSum;
    private String noRanking;
    /**
     * Elapsed answering time in milliseconds; the timer adds 1000 per tick, and it is divided by
     * 1000 wherever seconds are sent.
     */
    private long use_time;
    private Timer timer = new Timer();
    /**
     * Scratch total, reset and recomputed in initData, initParseUI and examSubmit, so its value
     * between those calls is not meaningful.
     */
    private float answerScore = 0;
    private MyTimerTask timerTask;
    private String examSubmitTime;
    private String examTotalScore;
    private String curSubmitDataNotePath;
    private String btnBottom;
    private String dialogDesc;
    /**
     * Set to 1 once the time limit is passed in the normal or make-up path; passed to CommonDialog
     * when the submit dialog opens.
     */
    private int timeColor = 0;
    /**
     * Request code used when openMyScore restarts this screen; RESULT_CODE marks the intent
     * gridBack returns.
     */
    public static final int REQUEST_CODE = 1;
    public static final int RESULT_CODE = 2;


    @Override
    public void initData(Bundle bundle) {
        unitKey = bundle.getString("unitKey");
        action = bundle.getString("action");
        openType = bundle.getString("openType");
        pb_unitData = bundle.getString("pb_unitData");
        use_time = bundle.getLong("use_time", 0);
        type = bundle.getString("type");
        curSubmitDataNotePath = bundle.getString("curSubmitDataNotePath");
        qv_key = bundle.getString("qv_key");
        se_id = bundle.getString("se_id");
        make_up = getIntent().getStringExtra("make_up");
        exam_time = getIntent().getStringExtra("exam_time");
        examSubmitTime = getIntent().getStringExtra("examSubmitTime");
        exercise_time = getIntent().getStringExtra("exercise_time");
        examGroup = getIntent().getStringExtra("examGroup");
        ExamParseActivity = bundle.getString("ExamParseActivity");

        String questionsDataStr = bundle.getString("questionsData");

        // Each ExerGroupBean is one question group; its questionListInfo drives scoring here and
        // the grid cells in the adapter.
        questionsData = JSON.parseArray(questionsDataStr, ExerGroupBean.class);

        unitObj = JsonUtil.toJSONObject(pb_unitData);

        iconClose = JsonUtil.getJsonData(unitObj, "data.pages.answer_sheet.topbar.btn_left.icon");
        iconClose = SkbApp.style.iconStr(iconClose);
        iconBack = JsonUtil.getJsonData(unitObj, "data.pages.doexam.topbar.btn_left.icon");
        iconBack = SkbApp.style.iconStr(iconBack);
        String str = "data.pages.summary.myscore.";    //我的成绩
        myscoretext3 = JsonUtil.getJsonData(unitObj, str + "text2");
        myscoretext4 = JsonUtil.getJsonData(unitObj, str + "text3");
        myscoreicon = JsonUtil.getJsonData(unitObj, str + "icon");
        myscoreicon = SkbApp.style.iconStr(myscoreicon);
        examing = JsonUtil.getJsonData(unitObj, str + "text4");
        lookRanking = JsonUtil.getJsonData(unitObj, str + "all_ranking.text");
        noRanking = JsonUtil.getJsonData(unitObj, str + "text5");
        rankingSum = JsonUtil.getJsonData(unitObj, str + "text6");

        //答题卡底部按钮文案
        btnBottom = JsonUtil.getJsonData(unitObj, "data.pages.answer_sheet.btn_bottom.text");
        dialogDesc = JsonUtil.getJsonData(unitObj, "data.config.rest_confirm.text");
        // startIndex is the number of questions in all earlier groups, e.g. groups of 3 and 5
        // questions give startIndex 0 for group 0, 3 for group 1 and 8 for group 2.
        int startIndex = 0;
        for (int i = 0; i < questionsData.size(); i++) {
            // Reset per group, so after this loop answerScore holds only the last group's sum; the
            // totals are rebuilt later from listAnswerScore.
            answerScore = 0;
            questionListInfo = questionsData.get(i).questionListInfo;
            if (i > 0) {
                startIndex += questionsData.get(i - 1).questionListInfo.size();
            }
            for (int j = 0; j < questionListInfo.size(); j++) {
                questionListInfo.get(j).startIndex = startIndex;
                // Only questions with answerStatusCode 1 add their answerScore to the group sum.
                if (questionListInfo.get(j).answerStatusCode == 1) {
                    answerScore += questionListInfo.get(j).answerScore;
                }

            }
            // The "0.00" format gives two decimals, e.g. 7.5 becomes "7.50", before
            // CommonUtil.subZeroAndDot post-processes the string.
            String s = decimalFormat.format(answerScore);//format 返回的是字符串
            s = CommonUtil.subZeroAndDot(s);
            group_score.add(String.valueOf(s));

            listAnswerScore.add(String.valueOf(s));
        }


        // The paper's full score comes from the question_volume entry keyed by qv_key, shown later
        // beside the user's score.
        JSONObject questionObj = Pdu.dp.getJsonObject("p.question_volume");
        examTotalScore = JsonUtil.getJSONObject(questionObj, qv_key).getString("exam_score");

        sp = new SharedPreferencesHelper(this, "common");
        // When no "serverTime" preference is stored, the current wall-clock time is the fallback;
        // the value is later added to SystemClock.elapsedRealtime() to compare against
        // examSubmitTime.
        ServerTimeTemp = (Long) sp.getSharedPreference("serverTime", System.currentTimeMillis());
    }


    @Override
    public int bindLayout() {
        return R.layout.activity_exam_answer_card;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);
        // Adds 30dp side padding around the score header and no top or bottom padding.
        rlScore.setPadding(DensityUtil.dp2px(this, 30), 0, DensityUtil.dp2px(this, 30), DensityUtil.dp2px(this, 0));

        tvMyScoreLabel.setTextColor(Style.black1);
        tvMyScoreLabel.setTextSize(SkbApp.style.fontsize(72, false));
        tvMyScore.setTextColor(Style.themeA1);
        tvMyScore.setTextSize(SkbApp.style.fontsize(72, false));
        btnNext.setTextColor(Style.white1);
        btnNext.setTextSize(SkbApp.style.fontsize(36, false));
        btnNext.setBackgroundColor(Style.themeA1);
        // initUI must run after ButterKnife.bind, because it writes to the bound views.
        initUI();
        passivecmd();
    }

    private void initUI() {
        // Any action other than "submit" is treated as the score/analysis mode.
        if (action.equals("submit")) { //交卷
            initSubmitUI();
        } else { //解析
            initParseUI();
        }
        if (openType.equals("bottom")) {
            CommonUtil.bindImgWithColor(iconClose, Style.gray2, ivLeft);
        } else { //openType  == left
            CommonUtil.bindImgWithColor(iconBack, Style.gray2, ivLeft);
        }
        // Vertical scrolling is turned off on the group list's layout manager.
        ervGroup.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // Draws a 10dp white gap between groups, including after the last one.
        DividerDecoration itemDecoration = new DividerDecoration(Color.WHITE, DensityUtil.dp2px(this, 10), 0, 0);
        itemDecoration.setDrawLastItem(true);
        ervGroup.addItemDecoration(itemDecoration);
        if (examAdapter == null) {
            // A non-null ExamParseActivity extra means the caller is the analysis screen; the
            // adapter then gets an empty action instead of the real one.
            if (ExamParseActivity != null) {
                examAdapter = new ExamAnswerAdapter(this, listAnswerScore, "");
            } else {
                examAdapter = new ExamAnswerAdapter(this, listAnswerScore, action);
            }
            ervGroup.setAdapter(examAdapter);
            examAdapter.setGridItemOnClickListener(this);
            examAdapter.setWrongParseOnClickListener(this);
        } else {
            examAdapter.notifyDataSetChanged();
        }

        // The adapter is cleared and refilled with questionsData on every initUI call, so groups
        // never appear twice.
        examAdapter.clear();
        examAdapter.addAll(questionsData);

    }

    private void initSubmitUI() {
        tvMyScoreLabel.setText("答题卡");

        btnNext.setText(btnBottom);
        // In submit mode this text view shows the rest_confirm text rather than a total score.
        tvTotalScore.setText(dialogDesc);
        // Starts the per-second clock; startTime runs only from here, so the clock runs only in
        // submit mode.
        startTime();
    }

    private void initParseUI() {
        // Reached from the analysis screen: the bottom button is hidden and only the score line
        // with an optional rank is shown.
        if (ExamParseActivity != null) {
            tvMyScoreLabel.setText("我的成绩");
            btnNext.setVisibility(View.GONE);
            if (type.equals("normal")) {// 无排名显示
                noRanking = "";
            } else {
                String use_exam_id = Pdu.dp.getJsonObject("p.special_exam." + se_id).getString("id");
                JSONObject processObject = Pdu.dp.getJsonObject("p.user.process.exam.special_exam." + use_exam_id);
                if (processObject != null) {
                    String rank = processObject.getString("ranking");
                    // A rank of "0" or null leaves the no-ranking text as it is; otherwise every
                    // "-" in the rankingSum template is replaced by the rank, e.g. template "No.
                    // -" with rank "12" gives "No. 12".
                    if (rank != null && !rank.equals("0")) {
                        noRanking = rankingSum.replace("-", rank);
                    }
                }
            }
        } else {
            tvMyScoreLabel.setText("我的成绩");
            btnNext.setText("查看解析");
            // Normal exams get no status badge; other types get a pill-shaped badge with a 60f
            // corner radius and a 2px theme-colour border.
            if (type.equals("normal")) {

            } else {

                tvExamStatus.setTextColor(Style.themeA1);
                tvExamStatus.setVisibility(View.VISIBLE);
                GradientDrawable gdTheme = new GradientDrawable();
                gdTheme.setColor(Style.white1);
                gdTheme.setCornerRadius(60f);
                gdTheme.setStroke(2, Style.themeA1);
                tvExamStatus.setBackground(gdTheme);

                //根据当前时间判断显示排名按钮（examSubmitTime=0 只显示为 正在考试）
                Long ServerTime = ServerTimeTemp + SystemClock.elapsedRealtime();

                // A null examSubmitTime, or a time not yet reached, shows the in-exam text. A
                // stored 0 passes the time test whenever the computed time is not negative, and
                // the inner check then shows the in-exam text too. Only a non-zero, already-passed
                // submit time shows the ranking link.
                if ((examSubmitTime != null && ServerTime >= Long.parseLong(examSubmitTime))) { //已经过了交卷时间

                    if (Long.parseLong(examSubmitTime) == 0) {
                        tvExamStatus.setText(examing);
                    } else {
                        tvExamStatus.setText(lookRanking);
                    }
                } else { //正在考试

                    tvExamStatus.setText(examing);

                }
            }
        }
        CommonUtil.bindImgWithColor(myscoreicon, Style.themeA1, ivScoreBottom);
        answerScore = 0;
        // The total is rebuilt from the per-group strings, e.g. "3" and "4.5" give 7.5, which is
        // formatted as "7.50" and passed through subZeroAndDot before display.
        for(int i = 0 ; i < listAnswerScore.size();i++){
            answerScore += Float.parseFloat(listAnswerScore.get(i));
        }
        String s = decimalFormat.format(answerScore);//format 返回的是字符串
        s = CommonUtil.subZeroAndDot(s);
        answerScore = Float.parseFloat(s);
        tvMyScore.setText(""+s);
        // The summary line joins the total score, the time used (formatted from milliseconds) and
        // the ranking text, separated by double tabs.
        tvTotalScore.setText(myscoretext3 + examTotalScore + "\t\t" + myscoretext4 + TimeUtils.getStrDiff(""+use_time) + "\t\t" + noRanking);
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {

    }

    @Override
    public void reload(String options) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    public void startTime() {

        timerTask = new MyTimerTask();
        // First tick runs at once (delay 0), then one every 1000 ms on the Timer's own thread;
        // MyTimerTask moves the work onto the UI thread.
        timer.schedule(timerTask, 0, 1000);
    }

    @OnClick({R.id.fl_left, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_left:
                slideFinish();
                break;
            case R.id.btn_next:
                if (action.equals("submit")) { // 交卷
                    btnSubmit();
                } else { //查看解析
                    btnParse();
                }

                break;
        }
    }

    private void btnSubmit() {
        // The clock is stopped before submitting, so the used_time sent is fixed at the moment of
        // the tap.
        if (timer != null) {
            timer.cancel();
            if (timerTask != null) {
                timerTask.cancel();
            }
        }
        examSubmit(true);
    }

    private void btnParse() {

        Intent intent = new Intent(this, ExamParseActivity.class);
        intent.putExtra("make_up", make_up);
        intent.putExtra("type", type);
        intent.putExtra("action", "answer");
        intent.putExtra("qv_key", qv_key);
        intent.putExtra("se_id", se_id);
        intent.putExtra("unit", unit);
        // Sends elapsed time in seconds here, while openMyScore passes the raw milliseconds to
        // this activity.
        intent.putExtra("use_time", use_time / 1000);
        intent.putExtra("examGroup", examGroup);
        intent.putExtra("curSubmitDataNotePath", curSubmitDataNotePath);
        startActivity(intent);
    }

    @Override
    public void gridItemOnClick(AdapterView<?> parent, View view, int position, long id, int group) { //查看解析

        // Only score mode opened directly (not from the analysis screen) jumps forward into
        // ExamParseActivity; all other cases hand the chosen position back to the caller.
        if (action.equals("parse")) {

            if (ExamParseActivity == null) {
                gridNext(position, group);
            } else {
                gridBack(position, group);
            }
        } else { //点击答题卡返回
            gridBack(position, group);
        }
    }

    //答题卡点击返回
    private void gridBack(int position, int group) {

        // index counts screen positions before the tapped question. In a titled group a run of
        // questions sharing a non-zero qd moves index by one in total, and qdPosition counts the
        // tapped question's place inside its run. For a titled group 0 with qd values
        // "0","A","A","A", tapping j=2 gives index 1 and qdPosition 1, so position is 1 + 1 + 0 =
        // 2.
        int i = 0;
        int index = 0;
        int examPosition = 0; //返回的题目位置
        int qdPosition = 0; //返回的qdPosition
        boolean isSelect = false;
        loop:
        for (i = 0; i < questionsData.size(); i++) {
            // When examGroup is the literal "[]", each group visited lowers the position count by
            // one.
            if (examGroup.equals("[]")) {
                --index;
            }

            questionListInfo = questionsData.get(i).questionListInfo;
            qdPosition = 0;
            for (int j = 0; j < questionListInfo.size(); j++) {
                //没有题目名称
                if (TextUtils.isEmpty(questionsData.get(i).groupTitle)) {
                    // Untitled groups do not stop the scan on a match; examPosition keeps the
                    // index seen at the match and the loop runs on through later groups.
                    if (j == position && i == group) {
                        examPosition = index;
                    }
                    index++;
                    continue;
                } else {//有题目名称
                    //根据questionList qd判断
                    List<ExerQuestionsBean> questionListCur = questionsData.get(i).questionList;
                    if (j == position && i == group) {

                        // Titled groups add 1 + i to the counted index, where i is the group's
                        // list index.
                        examPosition = index + 1 + i;
                        isSelect = true;

                        //判断是否是大题起始题目
                        if (j > 0 && !questionListCur.get(j).qd.equals(questionListCur.get(j - 1).qd)) {
                            qdPosition = 0;
                        }
                        break loop;
                    } else {
                        // Each branch below cancels the following index++ so that grouped
                        // questions share one step: the first question of a group with a non-zero
                        // qd, a question starting a new non-zero run (unless last), or a middle
                        // question whose neighbours share its qd (unless last).
                        if (j == 0 && !questionListCur.get(j).qd.equals("0")) { //属于该大题
                            index--;
                            qdPosition = 0;
                        } else if (j > 0 && !questionListCur.get(j).qd.equals("0") && !questionListCur.get(j).qd.equals(questionListCur.get(j - 1).qd) && j != questionListInfo.size() - 1) { //属于该大题
                            index--;
                            qdPosition = 0;
                        } else if (j > 0 && !questionListCur.get(j).qd.equals("0") && questionListCur.get(j).qd.equals(questionListCur.get(j - 1).qd) && j != questionListInfo.size() - 1 && questionListCur.get(j).qd.equals(questionListCur.get(j + 1).qd)) { //属于该大题
                            index--;
                        }
                        qdPosition++;
                        index++;
                        continue;
                    }
                }
            }
            //找到选答题目 break
            if (isSelect) {
                break loop;
            }

        }

        Intent intent = new Intent();

        intent.putExtra("position", examPosition);
        intent.putExtra("qdPosition", qdPosition);
        // The caller reads "position" and "qdPosition" from this result; slideFinish then closes
        // the screen according to the current action.
        setResult(RESULT_CODE, intent);
        slideFinish();

    }

    private void gridNext(int position, int group) {
        Intent intent = new Intent(this, ExamParseActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("make_up", make_up);
        intent.putExtra("action", "answer");
        intent.putExtra("qv_key", qv_key);
        intent.putExtra("se_id", se_id);
        intent.putExtra("unit", unit);
        intent.putExtra("use_time", use_time / 1000);
        intent.putExtra("curSubmitDataNotePath", curSubmitDataNotePath);
        // answerGrid, nextPosition and nextIndex tell the analysis screen which group (nextIndex)
        // and which question within it (nextPosition) to open.
        intent.putExtra("answerGrid", true);
        intent.putExtra("nextPosition", position);
        intent.putExtra("nextIndex", group);
        intent.putExtra("examGroup", examGroup);
        startActivity(intent);
    }

    @Override
    public void wrongParseOnClick(int position) {

    }

    private void slideFinish() {
        // Action values other than "submit" and "parse" match no case, so back and the left button
        // then leave the screen open.
        switch (action) {
            case "submit":
                this.finish();
                if (openType.equals("bottom")) {
                    overridePendingTransition(0, R.anim.slide_out_bottom);
                }
                break;
            case "parse":
                if (ExamParseActivity == null) {
                    // Score mode opened directly closes the whole unit through the Pdu "closeUnit"
                    // command instead of finishing only this activity.
                    Pdu.cmd.run(this, "closeUnit", null);
                } else {
                    this.finish();
                    if (openType.equals("bottom")) {
                        overridePendingTransition(0, R.anim.slide_out_bottom);
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        slideFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops ticks from calling runOnUiThread and writing to views after the
        // activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }




    private void examSubmit(boolean isFinish) {
        answerScore = 0;
        // The total is recomputed from listAnswerScore so the submitted score matches the
        // per-group values shown on the card.
        for (int i = 0; i < listAnswerScore.size(); i++) {
            answerScore += Float.parseFloat(listAnswerScore.get(i));
        }
        String s = decimalFormat.format(answerScore);
        answerScore = Float.parseFloat(CommonUtil.subZeroAndDot(s));


        // The saved submit node must hold start_time, answer and favorite; its answer and favorite
        // objects are copied into the request unchanged.
        JSONObject submitObj = Pdu.dp.getJsonObject(curSubmitDataNotePath);
        long startTime = submitObj.getLong("start_time");
        JSONObject answerObj = submitObj.getJSONObject("answer");
        JSONObject favoriteObj = submitObj.getJSONObject("favorite");

        JSONObject dataObj = new JSONObject();
        dataObj.put("answer", answerObj);
        dataObj.put("favorite", favoriteObj);
        // used_time is sent in whole seconds (milliseconds / 1000, remainder dropped), e.g. 95500
        // ms becomes 95.
        dataObj.put("used_time", use_time/1000);
        dataObj.put("start_time", startTime);
        dataObj.put("score", answerScore);
        dataObj.put("group_score", group_score);
        dataObj.put("type", type);
        dataObj.put("qv_no", qv_key);
        dataObj.put("se_id", se_id);
        dataObj.put("make_up", make_up);

        Map<String, Object> map = new HashMap<>();
        // The request body is {"finish": isFinish, "data": {...}}; every caller here passes true.
        map.put("finish", isFinish);
        map.put("data", dataObj);

        JSONObject requestParamObj = new JSONObject(map);
        String requestParam = requestParamObj.toJSONString();

        Api api = new Api(unit.unitKey, "submit", requestParam, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean b) {
                loading.finish("s1");
                LogUtil.e("提交答案结果：" + success_result);

                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                // An unparseable response shows a busy message; on a parsed reply rt.s decides
                // success, and the failure text comes from rt.d.msg.
                if (jsonObject == null) {
                    Alert.open("服务器忙");
                } else {
                    JSONObject rt = jsonObject.getJSONObject("rt");
                    boolean s = rt.getBooleanValue("s");
                    if (s) {
                        // Local answers are removed only after the server confirms success, so a
                        // failed submit keeps them for another try.
                        clearSubmitData();
                        openMyScore();

                    } else {
                        String msg = rt.getJSONObject("d").getString("msg");
                        Alert.open(msg);
                    }
                }
            }

            @Override
            public void onError(String s) {
                Alert.open("提交失败");
                loading.finish("s1");

            }
        }, this);
        api.request();
        // The "s1" spinner is closed by both the response and the error callbacks.
        loading.start("s1", "试卷提交中");

    }


    //清除本地数据
    private void clearSubmitData() {
        String newPath = curSubmitDataNotePath;
        String sData = Pdu.dp.get("s.startup");
        // Drops the first 10 characters, which matches a path that starts with the 10-character
        // "s.startup.", e.g. "s.startup.exam.x" becomes "exam.x", the node removed from the
        // s.startup data.
        newPath = newPath.substring(10);

        sData = JsonUtil.removeNode(sData, newPath);
        Log.e("TAG", "createSubmitData: " + sData);
        Pdu.dp.set("s.startup", JsonUtil.toJSONObject(sData));
    }

    //我的成绩
    private void openMyScore() {
        // Restarts this activity in score mode without the ExamParseActivity extra, so the new
        // screen shows the "查看解析" button and uses gridNext for taps.
        Intent intent = new Intent(this, ExamAnswerCardActivity.class);
        intent.putExtra("action", "parse");
        intent.putExtra("questionsData", JSON.toJSONString(questionsData));
        intent.putExtra("unit", unit);
        intent.putExtra("type", type);
        intent.putExtra("qv_key", qv_key);
        intent.putExtra("se_id", se_id);
        // use_time is passed in milliseconds here, matching how initData reads it and how
        // initParseUI formats it.
        intent.putExtra("use_time", use_time);
        intent.putExtra("openType", "left");

        intent.putExtra("make_up", make_up);
        intent.putExtra("pb_unitData", pb_unitData);
        intent.putExtra("examGroup", examGroup);
        intent.putExtra("curSubmitDataNotePath", curSubmitDataNotePath);

        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Shared two-decimal formatter used by every score total in this activity.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Offset added to SystemClock.elapsedRealtime() to get the time compared with examSubmitTime;
     * initData loads it from preferences.
     */
    Long ServerTimeTemp = 0L;

    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each tick adds exactly one second of elapsed time.
                    use_time = use_time + 1000;
                    TimeUtils.start_time(String.valueOf(use_time), tvTime);

                    // Normal or make-up exams only turn the clock red once elapsed seconds reach
                    // exam_time, and the clock keeps running. Other exam types open the submit
                    // dialog when exercise_time is reached or when the computed time passes a
                    // non-zero examSubmitTime.
                    if (type.equals("normal") || make_up != null) {
                        if (exam_time != null && use_time/1000>= Long.parseLong(exam_time)) {
                            tvTime.setTextColor(Style.red1);
                            timeColor = 1;
                        }
                    } else {
                        Long ServerTime = ServerTimeTemp + SystemClock.elapsedRealtime();
                        if (exercise_time != null && use_time/1000 >= Long.parseLong(exercise_time)) {
                            openDialog();
                        } else if (examSubmitTime != null && ServerTime > Long.parseLong(examSubmitTime) && Long.parseLong(examSubmitTime) != 0) {
                            openDialog();
                        }
                    }

                }
            });
        }
    }

    private void openDialog() {
        // Stopping the clock here means the dialog opens once. The clock is not restarted if the
        // dialog is dismissed without confirming.
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        JSONObject unitObject = JsonUtil.toJSONObject(pb_unitData);
        String examSubmitTitle = "data.config.submit_confirm.";
        String examSubmitDesc = "data.config.submit_confirm.";
        String examSubmitBtns = "data.config.submit_confirm.";
        examSubmitTitle = JsonUtil.getJsonData(unitObject, examSubmitTitle + "title");
        examSubmitDesc = JsonUtil.getJsonData(unitObject, examSubmitDesc + "text");
        examSubmitBtns = JsonUtil.getJsonData(unitObject, examSubmitBtns + "btns");
        // The label of the first entry in the configured btns array becomes the confirm button's
        // text.
        String examSubmitPositive = JsonUtil.getJSONObject(JsonUtil.toJSONArray(examSubmitBtns), 0).getString("label");

        new CommonDialog(this, timeColor, R.style.AlertDialogStyle, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    examSubmit(true);
                }
            }
        }).setTitle(examSubmitTitle).setDesc(examSubmitDesc + TimeUtils.getStrDiff(String.valueOf(use_time))).setPositiveButton(examSubmitPositive).show();
    }
}
