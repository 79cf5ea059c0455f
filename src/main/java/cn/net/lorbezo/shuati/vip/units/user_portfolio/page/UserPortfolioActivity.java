/*
 * Builds a learning-portfolio screen for the current subject from a unit-data JSON string and
 * keeps the click commands that JSON defines. The screen has three areas: an overview of days
 * since registration, questions done and a count from the get_vod_times API call; a grid of
 * progress tiles for chapter practice, wrong-question review and each enabled question set; and
 * the list of owned courses. onConstructUnitData reads the JSON, fills fixed texts at once and
 * shows "--" placeholders. It then reads stored data on RxJava io threads and posts each result
 * back to the main thread. Clicks pass the stored cmdType and param pairs to Pdu.cmd.run.
 */
package cn.net.lorbezo.shuati.vip.units.user_portfolio.page;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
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
import cn.net.lorbezo.shuati.vip.model.CourseBean;
import cn.net.lorbezo.shuati.vip.model.PointBean;
import cn.net.lorbezo.shuati.vip.model.QuestionSetBean;
import cn.net.lorbezo.shuati.vip.model.SubjectBean;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.ui.adapter.RotateTransformation;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.units.user_portfolio.adapter.UserPortfolioAdapter;
import cn.net.lorbezo.shuati.vip.units.user_portfolio.adapter.UserPortfolioGridViewAdapter;
import cn.net.lorbezo.shuati.vip.units.user_portfolio.model.ExerciseProgressBean;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 学习档案
 */

public class UserPortfolioActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Command type and parameter for the top-left button, read from
     * data.topbar.btn_left.cmd_click. onBackPressed runs the same command, so the system back key
     * and the button behave alike.
     */
    private String btnLeftCmdType;
    private String btnLeftParam;
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;

    /**
     * Command for the middle top-bar area, read from data.topbar.btn_center.cmd_click and run when
     * fl_topbar_middle is clicked.
     */
    private String btnCenterCmdType;
    private String btnCenterParam;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.tv_days1)
    TextView tvDays1;
    @BindView(R.id.tv_days2)
    TextView tvDays2;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.iv_left2)
    ImageView ivLeft2;
    @BindView(R.id.tv_questions1)
    TextView tvQuestions1;
    @BindView(R.id.tv_questions2)
    TextView tvQuestions2;
    @BindView(R.id.iv_right2)
    ImageView ivRight2;
    @BindView(R.id.iv_left3)
    ImageView ivLeft3;
    @BindView(R.id.tv_times1)
    TextView tvTimes1;
    @BindView(R.id.tv_times2)
    TextView tvTimes2;
    @BindView(R.id.iv_right3)
    ImageView ivRight3;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.stl_middle)
    SmartTabLayout stlMiddle;
    @BindView(R.id.activity_user_portfolio)
    LinearLayout activityUserPortfolio;
    @BindView(R.id.underline1)
    View underline1;
    @BindView(R.id.underline2)
    View underline2;
    @BindView(R.id.tv_title1)
    TextView tvTitle1;
    @BindView(R.id.grid_progress)
    GridView gridProgress;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.erv_course)
    EasyRecyclerView ervCourse;
    @BindView(R.id.tv_title3)
    TextView tvTitle3;
    private UserPortfolioAdapter adapter;
    private UserPortfolioGridViewAdapter gridAdapter;
    /**
     * Status text copied into every course bean built by getMyCouseList. It is assigned before the
     * course observable is created, so the io thread sees it set.
     */
    private String statusText2;
    /**
     * Current subject key, written from "p.user.setting.subject" inside the area1 and area2
     * observables just before getQuestionsDone or getGridProgressList reads it.
     */
    private String subjectKey;
    /**
     * Chapter, question-set, wrongs and course-list commands from area2 and area3, run by the two
     * onItemClick handlers. questionSetParam and courseListParam are rewritten on each click with
     * the chosen item's number.
     */
    private String chapterCmdType;
    private String chapterParam;
    private String questionSetCmdType;
    private String questionSetParam;
    private String timesText1;
    private String wrongsParam;
    private String courseListCmdType;
    private String courseListParam;
    /**
     * Pixel sizes for the large number part and the small label part of getSpannableString, set in
     * initData. They must be set before any spannable is built, or the size spans get 0.
     */
    private int px24;
    private int px48;
    private String wrongsCmdType;

    @Override
    public void initData(Bundle bundle) {
        //根据不同的机器调整字体大小
        int sp24 = SkbApp.style.fontsize(24, false);
        // fontsize returns a device-adjusted sp value, which sp2px turns into pixels because
        // AbsoluteSizeSpan(int) takes pixels.
        int sp48 = SkbApp.style.fontsize(48, false);
        px24 = DensityUtil.sp2px(this, sp24);
        px48 = DensityUtil.sp2px(this, sp48);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_portfolio;
    }

    @SuppressLint("CheckResult")
    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Binds the @BindView fields and the @OnClick handler to the inflated contentView. Every
        // later view access depends on this running first.
        ButterKnife.bind(this, contentView);
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setVisibility(View.GONE);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));

        activityUserPortfolio.setBackgroundColor(Style.white1);
        ivTopbarMiddle.setVisibility(View.VISIBLE);
        tvTitle1.setTextColor(Style.gray1);
        tvTitle1.setTextSize(SkbApp.style.fontsize(30, false));
        tvTitle2.setTextColor(Style.gray1);
        tvTitle2.setTextSize(SkbApp.style.fontsize(30,false));
        tvTitle3.setTextColor(Style.gray1);
        tvTitle3.setTextSize(SkbApp.style.fontsize(30,false));
        tvDays2.setTextColor(Style.gray2);
        tvDays2.setTextSize(SkbApp.style.fontsize(24, false));
        tvQuestions2.setTextColor(Style.gray2);
        tvQuestions2.setTextSize(SkbApp.style.fontsize(24, false));
        tvTimes2.setTextColor(Style.gray2);
        tvTimes2.setTextSize(SkbApp.style.fontsize(24, false));

        underline1.setBackgroundColor(Style.gray4);
        underline2.setBackgroundColor(Style.gray4);

        // Tiles in the progress grid use item_grid_progress, and taps go to the AdapterView
        // onItemClick below, which branches on the tile type.
        gridAdapter = new UserPortfolioGridViewAdapter(this, R.layout.item_grid_progress);
        gridProgress.setAdapter(gridAdapter);
        gridProgress.setOnItemClickListener(this);

        // The layout manager turns off vertical scrolling, so the course list does not scroll on
        // its own.
        ervCourse.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Row taps on the course list go to the single-int onItemClick, which opens the tapped
        // course.
        adapter = new UserPortfolioAdapter(this);
        ervCourse.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // Loads the themed "back" icon as a bitmap, rotates it 270 degrees and tints it gray2 for
        // the middle top-bar arrow. The image is set asynchronously when Glide delivers it.
        String back = SkbApp.style.icon("back");
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.transform(new RotateTransformation(this, 270));
        Glide.with(SkbApp.getmContext()).asBitmap().load(back).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                ivTopbarMiddle.setImageDrawable(tint_drawable);
            }
        });
        // The same left and right ornament icons are drawn in gray4 beside both the questions and
        // the times figures.
        String portfolioLeft = SkbApp.style.icon("portfolio_left");
        String portfolioRight = SkbApp.style.icon("portfolio_right");
        CommonUtil.bindImgWithColor(portfolioLeft, Style.gray4, ivLeft2, ivLeft3);
        CommonUtil.bindImgWithColor(portfolioRight, Style.gray4, ivRight2, ivRight3);
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    long start;

    /**
     * Entry point for unit data. Each call re-reads every JSON path, resets the placeholders and
     * starts new background loads, so reload() refreshes the whole screen.
     */
    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);

        // Each JsonUtil.getJsonData call takes a dotted path into the unit JSON, for example
        // data.topbar.btn_left.cmd_click.param.
        btnLeftCmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.cmdType");
        btnLeftParam = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.param");

        btnCenterCmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_center.cmd_click.cmdType");
        btnCenterParam = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_center.cmd_click.param");

        // The title comes from the current subject bean, not from the unit JSON. If there is no
        // subject, the title text is left as it is.
        SubjectBean subject = CommonUtil.getSubject();
        if (subject != null) {
            tvTopbarTitle.setText(subject.name);
        }

        String btn_left_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.icon");
        // The icon name from the JSON is resolved through the style first, then tinted gray2.
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);

        //area1
        String area1title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area1.title");
        tvTitle1.setText(area1title);

        // Each overview cell has text1, a unit label appended after the large number, and text2, a
        // caption shown below. timesText1 is kept in a field because setTimes' callback needs it
        // later.
        String daysText1 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area1.overview.days.text1");
        String daysText2 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area1.overview.days.text2");
        String questionsText1 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area1.overview.questions.text1");
        String questionsText2 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area1.overview.questions.text2");
        timesText1 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area1.overview.times.text1");
        String timesText2 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area1.overview.times.text2");
        // Days are computed synchronously. The questions and times cells start as "--" and are
        // replaced when their async results arrive.
        tvDays1.setText(getSpannableString(getDays() + "", daysText1));
        tvDays2.setText(daysText2);
        tvQuestions1.setText(getSpannableString("--", questionsText1));
        // Counting questions done reads stored progress, so it runs on an io thread. Only the
        // finished spannable is handed to the main thread, where the TextView is updated.
        Observable.create(new Observable.OnSubscribe<SpannableStringBuilder>() {
            @Override
            public void call(Subscriber<? super SpannableStringBuilder> subscriber) {
                // start is recorded here and the main-thread consumer logs the elapsed
                // milliseconds, timing the whole io-to-UI round trip.
                start = System.currentTimeMillis();
                LogUtil.e("开始：：" + System.currentTimeMillis());
                LogUtil.e("questionsText1：：" + questionsText1);
                subjectKey = Pdu.dp.get("p.user.setting.subject");
                SpannableStringBuilder ssb = getSpannableString(getQuestionsDone() + "", questionsText1);
                subscriber.onNext(ssb);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SpannableStringBuilder>() {
                    @Override
                    public void call(SpannableStringBuilder ssb) {
                        tvQuestions1.setText(ssb);
                        LogUtil.e("结尾：：" + (System.currentTimeMillis() - start));
                    }
                });
        tvQuestions2.setText(questionsText2);
        tvTimes1.setText(getSpannableString("--", timesText1));
        // Starts the network request for the times figure. It does not block; the cell keeps "--"
        // until a successful response.
        setTimes();
        tvTimes2.setText(timesText2);
        //area2
        chapterCmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area2.chapter.cmd_click.cmdType");
        chapterParam = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area2.chapter.cmd_click.param");
        questionSetCmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area2.question_set.cmd_click.cmdType");
        questionSetParam = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area2.question_set.cmd_click.param");
        wrongsCmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area2.wrongs.cmd_click.cmdType");
        wrongsParam = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area2.wrongs.cmd_click.param");
        String area2title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area2.title");
        tvTitle2.setText(area2title);

        // Builds the progress tile list off the main thread, then on the main thread replaces the
        // adapter contents and resizes the grid to fit all rows.
        Observable.create(new Observable.OnSubscribe<List<ExerciseProgressBean>>() {
            @Override
            public void call(Subscriber<? super List<ExerciseProgressBean>> subscriber) {
                subjectKey = Pdu.dp.get("p.user.setting.subject");
                List<ExerciseProgressBean> gridProgressList = getGridProgressList();
                subscriber.onNext(gridProgressList);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ExerciseProgressBean>>() {
                    @Override
                    public void call(List<ExerciseProgressBean> gridProgressList) {
                        gridAdapter.clear();
                        gridAdapter.addAll(gridProgressList);
                        // The grid is resized after addAll, so the measurement sees the new item
                        // count.
                        setListViewHeightBasedOnChildren(gridProgress);
                        gridAdapter.notifyDataSetChanged();
                    }
                });
        //area3
        courseListCmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area3.course_list.cmd_click.cmdType");
        // Course clicks reuse this param template, with options.constructParam.no overwritten per
        // tapped course.
        courseListParam = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area3.course_list.cmd_click.param");

        String area3title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area3.title");
        statusText2 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area3.course_list.status_text.text2");

        tvTitle3.setText(area3title);

        // This observable does not set subjectKey because getMyCouseList reads only owned-course
        // and course entries.
        Observable.create(new Observable.OnSubscribe<List<CourseBean>>() {
            @Override
            public void call(Subscriber<? super List<CourseBean>> subscriber) {
                List<CourseBean> myCouseList = getMyCouseList();
                subscriber.onNext(myCouseList);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<CourseBean>>() {
                    @Override
                    public void call(List<CourseBean> myCouseList) {
                        // Clearing before addAll makes a reload replace the list instead of
                        // appending to it.
                        adapter.clear();
                        adapter.addAll(myCouseList);
                    }
                });
    }

    /**
     * Rebuilds the unit data with the same path as doBusiness, so every area is refreshed.
     */
    @Override
    public void reload(String options) {
        constructUnitData();
    }

    /**
     * Bound by ButterKnife to two views. Each case runs the command stored from the topbar section
     * of the unit data.
     */
    @OnClick({R.id.ll_topbar_Left, R.id.fl_topbar_middle})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, btnLeftCmdType, btnLeftParam);
                break;
            case R.id.fl_topbar_middle:
                Pdu.cmd.run(this, btnCenterCmdType, btnCenterParam);
                break;
        }
    }

    /**
     * Joins a number and a label into one text: s1 gets px48 and s2 gets px24, both in themeA1.
     * For example, s1 "12" and a one-character s2 give spans [0,2) and [2,3).
     */
    private SpannableStringBuilder getSpannableString(String s1, String s2) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        int start = ssb.length();
        ssb.append(s1);
        ssb.setSpan(new AbsoluteSizeSpan(px48), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Style.themeA1), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // start moves to the end of s1, so the second pair of spans covers only the appended s2.
        start = ssb.length();
        ssb.append(s2);
        ssb.setSpan(new AbsoluteSizeSpan(px24), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Style.themeA1), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * 计算注册至今的天数
     */
    private int getDays() {
        // Returns 0 whenever the registration date is missing or unparsable, because any exception
        // is caught and only printed.
        int result = 0;
        try {
            // The registration value is parsed as yyyy-MM-dd, which means local midnight of that
            // day in the default time zone.
            String register = Pdu.dp.get("p.user.profile.register");
            String startDate = register;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            long oldDate = sdf.parse(startDate).getTime();
            long nowDate = System.currentTimeMillis();
            // The elapsed milliseconds become fractional days and are rounded up. Someone
            // registered 2.5 days ago gets 3, and any time on the registration day itself gives 1.
            float day = 1.0f * (nowDate - oldDate) / 1000.0f / 60.0f / 60.0f / 24.0f;
            result = (int) Math.ceil(day);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Total questions done for subjectKey: the done counts of all enabled question sets plus the
     * done count in the subject's chapter progress. subjectKey must be set before the call.
     */
    private int getQuestionsDone() {
        int result = 0;
        List<QuestionSetBean> questionSetList = CommonUtil.getEnableQuestionSetList(subjectKey);
        for (QuestionSetBean i : questionSetList) {
            result += i.done;
        }
        // Chapter progress is stored per subject as JSON. A missing or unparsable value adds
        // nothing.
        String processSubject = Pdu.dp.get("p.user.process.exercise.chapter.subject." + subjectKey);
        JSONObject proPointJsonObj = JsonUtil.toJSONObject(processSubject);
        if (proPointJsonObj != null) {
            result += proPointJsonObj.getIntValue("done");
        }
        LogUtil.e("最后练题数量：：：：" + result);
        return result;
    }

    /**
     * Requests the times count for this unit through the Pdu Api with this activity as context.
     * The callback updates tvTimes1 only when rt.s is true, and onError leaves the "--"
     * placeholder.
     */
    private void setTimes() {
        Api api = new Api(unit.unitKey, "get_vod_times", "", new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                if (jsonObject != null) {
                    // The response is read as rt.s for success and rt.d.data.times for the value.
                    JSONObject rt = jsonObject.getJSONObject("rt");
                    boolean s = rt.getBooleanValue("s");
                    if (s) {
                        int times = rt.getJSONObject("d").getJSONObject("data").getIntValue("times");
                        tvTimes1.setText(getSpannableString(times + "", timesText1));
                    }
                    // passivecmd runs for any response that parses as JSON, whether or not rt.s is
                    // true.
                    passivecmd();
                }
            }

            @Override
            public void onError(String failed_result) {

            }
        }, this);
        api.request();
    }

    /**
     * Builds the tiles in a fixed order: chapter practice (type 0), wrong-question review (type
     * 1), then one type 2 tile per enabled question set carrying its number. onItemClick branches
     * on these types.
     */
    private List<ExerciseProgressBean> getGridProgressList() {
        List<ExerciseProgressBean> list = new ArrayList<ExerciseProgressBean>();
        ExerciseProgressBean chapterProgressBean;
        ExerciseProgressBean wrongsProgressBean;
        ExerciseProgressBean QSProgressBean;

        // The subject group JSON array lists subjects, each with a child array. The chapter total
        // comes from whichever entry or child has key equal to subjectKey.
        String subjectGroupKey = Pdu.dp.get("p.user.setting.subjectgroup");
        //all exercise chapter
        chapterProgressBean = new ExerciseProgressBean();
        chapterProgressBean.label = "章节练习";
        chapterProgressBean.type = 0;
        int chapterTotal = 0;
        int chapterDone = 0;
        String subjectGroup = Pdu.dp.get("p.subject." + subjectGroupKey);
        JSONArray subjectGroupJsonArr = JsonUtil.toJSONArray(subjectGroup);
        // The search stops at the first match. A top-level match sets the total to that entry's
        // questiontotal, and a child match adds the child's questiontotal. With no match the total
        // stays 0.
        for (int i = 0; i < subjectGroupJsonArr.size(); i++) {
            JSONObject jsonObject = subjectGroupJsonArr.getJSONObject(i);
            String key = jsonObject.getString("key");
            if (TextUtils.equals(subjectKey, key)) {
                chapterTotal = jsonObject.getIntValue("questiontotal");
                break;
            }
            boolean flag = false;
            JSONArray child = jsonObject.getJSONArray("child");
            for (int j = 0; j < child.size(); j++) {
                JSONObject childJsonObject = child.getJSONObject(j);
                String childKey = childJsonObject.getString("key");
                if (TextUtils.equals(subjectKey, childKey)) {
                    flag = true;
                    chapterTotal += childJsonObject.getIntValue("questiontotal");
                    break;
                }
            }
            if (flag) {
                break;
            }
        }
        // Questions done in chapters come from the same per-subject chapter progress JSON that
        // getQuestionsDone reads.
        String processSubject = Pdu.dp.get("p.user.process.exercise.chapter.subject." + subjectKey);
        JSONObject proPointJsonObj = JsonUtil.toJSONObject(processSubject);
        if (proPointJsonObj != null) {
            chapterDone = proPointJsonObj.getIntValue("done");
        }
        // Percentages are rounded to the nearest integer by adding 0.5 before the int cast. For
        // example, 7 done of 30 gives 23.33 + 0.5, which truncates to 23.
        chapterProgressBean.progress = (int) (1.0f * chapterDone * 100 / chapterTotal + 0.5f);
        list.add(chapterProgressBean);

        //wrongs
        wrongsProgressBean = new ExerciseProgressBean();
        wrongsProgressBean.label = "错题巩固";
        wrongsProgressBean.type = 1;
        wrongsProgressBean.progress = getQuestionsWrongsProgress();
        list.add(wrongsProgressBean);

        // Tiles follow the order of the enabled question set list.
        List<QuestionSetBean> questionSetList = CommonUtil.getEnableQuestionSetList(subjectKey);
        for (int i = 0; i < questionSetList.size(); i++) {
            QuestionSetBean questionSetBean = questionSetList.get(i);
            QSProgressBean = new ExerciseProgressBean();
            QSProgressBean.label = questionSetBean.name;
            QSProgressBean.type = 2;
            QSProgressBean.qsNo = questionSetBean.no;
            // Same rounding as the chapter tile: 1 done of 8 gives 12.5 + 0.5 = 13.
            QSProgressBean.progress = (int) (1.0f * questionSetBean.done * 100 / questionSetBean.questiontotal + 0.5f);
            list.add(QSProgressBean);
        }
        return list;
    }

    /**
     * Wrong-question progress is consolidated divided by wrong, as a rounded percentage. It sums
     * both counts over the enabled question sets and over each knowledge point of the subject
     * found in the chapter point progress JSON.
     */
    private int getQuestionsWrongsProgress() {
        int wrongsWrong = 0;
        int wrongsConsolidate = 0;
        List<QuestionSetBean> questionSetList = CommonUtil.getEnableQuestionSetList(subjectKey);
        for (int i = 0; i < questionSetList.size(); i++) {
            wrongsWrong += questionSetList.get(i).wrong;
            wrongsConsolidate += questionSetList.get(i).consolidate;
        }
        // Point progress is one JSON object keyed by point key, and the points of the current
        // subject are listed under "p.point." plus subjectKey.
        String processPoint = Pdu.dp.get("p.user.process.exercise.chapter.point");
        JSONObject proPointJsonObj = JsonUtil.toJSONObject(processPoint);
        String pointStr = Pdu.dp.get("p.point." + subjectKey);
        List<PointBean> pointBeen = JsonUtil.toJSONArray(pointStr, PointBean.class);
        // Point counts are added only when both the point list and the progress object parse.
        // Points with no progress entry are skipped.
        if (pointBeen != null && proPointJsonObj != null) {
            for (int i = 0; i < pointBeen.size(); i++) {
                String key = pointBeen.get(i).key;
                JSONObject jsonObject = proPointJsonObj.getJSONObject(key);
                if (jsonObject != null) {
                    wrongsWrong += jsonObject.getIntValue("wrong");
                    wrongsConsolidate += jsonObject.getIntValue("consolidate");
                }
            }
        }
        // For example, 3 consolidated out of 8 wrong gives 37.5 + 0.5, which truncates to 38.
        return (int) (1.0f * wrongsConsolidate * 100 / wrongsWrong + 0.5f);
    }

    /**
     * Loads each owned course by key from "p.course." plus the key, skipping keys whose data does
     * not parse. Every kept course is marked with status 4 and statusText2 before the adapter
     * shows it.
     */
    private List<CourseBean> getMyCouseList() {
        String virtualGoodsCourse = Pdu.dp.get("p.user.virtual_goods.course");
        JSONArray courseJsonArr = JsonUtil.toJSONArray(virtualGoodsCourse);
        List<CourseBean> courseBeanList = new ArrayList<>();
        for (int i = 0; i < courseJsonArr.size(); i++) {
            String courseKey = courseJsonArr.getString(i);
            String courseValue = Pdu.dp.get("p.course." + courseKey);
            CourseBean courseBean = JsonUtil.toJSONObject(courseValue, CourseBean.class);
            if (courseBean != null) {
                courseBean.status = 4;
                courseBean.statusText = statusText2;
                courseBeanList.add(courseBean);
            }
        }
        return courseBeanList;
    }

    /**
     * 按行计算并设置GridView的高度
     */

    public static void setListViewHeightBasedOnChildren(GridView listView) {
        // Without an adapter there is nothing to measure, and the height is left unchanged.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        //列数
        int col = 4;
        // Four columns are assumed, so one measured item per row stands for that row's height.
        int totalHeight = 0;
        int verticalSpaceHeight = listView.getVerticalSpacing();
        int adaptersize = listAdapter.getCount();
        // Only the first item of each row (positions 0, 4, 8 and so on) is inflated and measured
        // with unspecified specs.
        for (int i = 0; i < adaptersize; i += col) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);  // 计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight();  // 统计所有子项的总高度
            // Vertical spacing is added after each measured row except when its index equals count
            // minus 2. With 6 items the rows start at 0 and 4, and 4 equals 6 minus 2, so the
            // height is h0 + spacing + h4.
            if (i != listAdapter.getCount() - 2) {
                totalHeight += verticalSpaceHeight;
            }
        }
        // Writing the summed height into the layout params gives the grid a fixed height covering
        // all rows.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }

    /**
     * Course row click: stores the tapped course's number in the course-list param, then runs the
     * course-list command with it.
     */
    @Override
    public void onItemClick(int position) {
        CourseBean item = adapter.getItem(position);
        // updateNode returns the updated param string, and it is saved back into the field, so
        // each later click overwrites the same node.
        courseListParam = Pdu.dp.updateNode(courseListParam, "options.constructParam.no", item.no);
        Pdu.cmd.run(this, courseListCmdType, courseListParam);
    }

    /**
     * Grid tile click: types 0 and 1 run their fixed commands, and type 2 first writes the tile's
     * qsNo into the question-set param. Any other type does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExerciseProgressBean item = gridAdapter.getItem(position);
        switch (item.type) {
            case 0:
                Pdu.cmd.run(this, chapterCmdType, chapterParam);
                break;
            case 1:
                Pdu.cmd.run(this, wrongsCmdType, wrongsParam);
                break;
            case 2:
                // As with courses, the updated param replaces the field, so only the last chosen
                // set number remains in it.
                questionSetParam = Pdu.dp.updateNode(questionSetParam, "options.constructParam.no", item.qsNo);
                Pdu.cmd.run(this, questionSetCmdType, questionSetParam);
                break;

        }
    }

    /**
     * Back runs the top-left button's command instead of the default finish, so leaving the screen
     * is up to that command.
     */
    @Override
    public void onBackPressed() {
        Pdu.cmd.run(this, btnLeftCmdType, btnLeftParam);
    }
}
