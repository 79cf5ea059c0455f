/*
 * Runs a timed exam screen: it reads launch parameters and any saved progress, asks the server to
 * create the exam, turns the response into a list of JSON page strings shown in a ViewPager, and
 * keeps the user's answers in a local submit-queue node until they are submitted. Control starts
 * in doBusiness, which leads to onConstructUnitData and create_exam; the response goes to
 * getExamData, which builds pages on an IO thread through bindUnitData, trimData, questionsData,
 * genUIList and genQdUIList. Back on the main thread it creates the submit node, starts the
 * one-second timer and installs the adapter. Shared state ties the rest together: curPagePos and
 * nextType drive the bottom button, time counts elapsed seconds, and curSubmitDataNotePath
 * addresses the stored answers. When time runs out the timer can open a submit dialog, and
 * examSubmit posts the saved data either to finish the exam (then opening results) or to save and
 * close.
 */
package cn.net.lorbezo.shuati.vip.units.exam_doexam.page.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import cn.net.lorbezo.shuati.vip.units.exam_doexam.adapter.page.ExamDoPagerAdapter;
import cn.net.lorbezo.shuati.vip.units.exam_doexam.dialog.CommonDialog;
import cn.net.lorbezo.shuati.vip.units.exam_doexam.page.fragment.ExamBaseFragment;
import cn.net.lorbezo.shuati.vip.units.exam_doexam.page.fragment.ExamDoParentFragmentExer;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.adapter.ExerciseChildPagerAdapter;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.ExerGroupBean;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.ExerQuestionsBean;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.ExerStaticInfoBean;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;
import cn.net.lorbezo.shuati.vip.utils.SharedPreferencesHelper;
import cn.net.lorbezo.shuati.vip.utils.TimeUtils;
import cn.net.lorbezo.shuati.vip.widgets.ExerChildViewPager;
import cn.net.lorbezo.shuati.vip.widgets.PullToRefreshViewPager;
import cn.net.lorbezo.shuati.vip.widgets.dialog.ConfirmDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 考试流程
 */

public class ExamDoexamActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ViewPager>{
    /**
     * Launch parameters copied from the Intent in initData; type "normal" selects the volume
     * progress record in initData and the exam_time branch of the timer, while any other value
     * selects the special-exam record and the countdown checks.
     */
    public String type;
    public String action;
    /**
     * Raw create_exam response, stored only when the adapter is first created.
     */
    public String rtData;
    /**
     * Path of the submit-queue node returned by Pdu.dp.newSubmitQueue("startup") in
     * createSubmitData; every submit-data accessor, examSubmit and clearSubmitData read or write
     * through it, so it must be set before any of them runs.
     */
    public String curSubmitDataNotePath;
    /**
     * Unit JSON string received in onConstructUnitData and forwarded to the answer card and result
     * screens.
     */
    public String pb_unitData;
    /**
     * Question groups built in trimData; lastQ2CalBtnText reads its last question, getSubmitData
     * sums its scores, and both answer-card intents serialize it.
     */
    public List<ExerGroupBean> questionsData;

    /**
     * Volume key sent as qv_no; getExamData strips "qv" and parses the rest as an int, so "qv12"
     * gives 12 and any non-numeric remainder throws NumberFormatException.
     */
    private String qv_key;
    private String se_id;
    private String examSubmitTime;
    /**
     * Time limit in seconds that the timer compares with time for non-normal exams without a
     * make-up value.
     */
    private String exercise_time;
    /**
     * A null value, together with a non-normal type, puts the timer on the countdown checks; it is
     * also sent with create_exam and submit.
     */
    private String make_up;
    /**
     * The literal "[]" means the exam has no group headings: genUIList then adds no type-2 pages
     * and nextType2Or3 switches to comparing question index with group size.
     */
    private String examGroup;
    /**
     * Elapsed seconds after which the timer only turns the clock red; it does not submit.
     */
    private String exam_time;
    /**
     * "1" means resume a saved attempt; initData calls equals on it and on type, so both extras
     * must be present.
     */
    private String continues;
    private String use_exam_id;
    private PullToRefreshViewPager mPullToRefreshViewPager;

    public ViewPager vpContent;
    public Button btnNext;

    /**
     * Command and parameter run when the reset dialog is confirmed; bindUnitData reads them from
     * the second button of the rest_confirm config.
     */
    private String DialogCmdType;
    private String DialogCmdParam;
    /**
     * Icon references resolved through SkbApp.style.iconStr in bindUnitData; back and sheet icons
     * are bound to views after the pages are built.
     */
    private String iconTime;
    private String iconSheet;
    private String iconBack;
    private String iconClose;



    /**
     * Resolved icon URLs for the favorite states, read in initData.
     */
    public String favoriteActiveUrl;
    public String favoriteUrl;
    public ExamDoPagerAdapter examDoPagerAdapter;
    /**
     * Updated in onPageSelected before the bottom button is refreshed, so lastPagePos always holds
     * the page just left.
     */
    public int curPagePos = 0;//当前的pager 位置
    public int lastPagePos = 0;//上一个pager 位置
    /**
     * Compared with curPagePos when scrolling settles, so loadPage and the parse display run once
     * per real page change and not on every idle state.
     */
    private int tempPagePos = 0;//本地暂存的pager位置，防止刷新
    /**
     * One Timer reused across pauses; startTime adds a new MyTimerTask to it, and the status-2
     * dialog cancels and replaces it because a cancelled java.util.Timer cannot schedule further
     * tasks.
     */
    private Timer timer  = new Timer();
    /**
     * Elapsed answering time in seconds, increased by one per timer tick; it is multiplied by 1000
     * wherever milliseconds are expected, for example 95 becomes 95000 for TimeUtils and the
     * answer card.
     */
    private long time  = 0L;//答题时间
    /**
     * Start of the attempt in epoch seconds: set from System.currentTimeMillis()/1000 on a fresh
     * start, or restored from user_start_time when resuming.
     */
    private long startTime  = 0L;//答题开始时间
    /**
     * Set to 1 once exam_time has passed and handed to CommonDialog so the dialog can reflect the
     * overrun.
     */
    private int timeColor  = 0;//confirm红色标志
    /**
     * One JSON string per pager page, each shaped as {"uiList":[...],"qdInfo":...}; the adapter,
     * the scroll handler and refreshBottomButton all index into it by page position.
     */
    public List<String> uiData;
    /**
     * Parsed from static_info in complexData; its locate field, "group,question", picks the page
     * to resume on.
     */
    public ExerStaticInfoBean exerStaticInfoBean;//当前做题的wrong,favorite数组
    private SharedPreferencesHelper sp;
    /**
     * Base for the server-time check in MyTimerTask, which adds SystemClock.elapsedRealtime() to
     * it and compares the sum with examSubmitTime; it defaults to the current wall-clock time when
     * no serverTime preference is stored.
     */
    Long ServerTimeTemp=0L;//服务器时间戳(用作examSubmitTime判断)
    /**
     * Seconds already used in a resumed attempt; a non-zero value makes getExamData continue time
     * from it instead of starting at zero.
     */
    private long use_time;//答题已消耗的的时间
    /**
     * Snapshot of the submit node kept by createNoSubmitData and read by getNoSubmitData, so
     * per-question status stays readable after the live wstatus is cleared.
     */
    private String curNoSubmitData;

    //弹窗标题
    private String dialogTitle;
    private String dialogDesc;
    private String DialogCancle;
    private String DialogSubmit;
    private String examSubmitTitle;
    private String examSubmitDesc;
    private String examSubmitPositive;

    //弹窗标题
    private String quit_dialog_title;
    private String quit_dialog_text;
    private String quit_dialog_btn;

    /**
     * 底栏按钮的状态 ,1: 选择完成，重置当前页状态 3: 正常作答，下一题
     */
    public int nextType = 3;

    /**
     * Currently scheduled tick task; it is cancelled to pause the clock in openDialog and
     * onDestroy and replaced by each startTime call.
     */
    private MyTimerTask timerTask;
    /**
     * Page index to open first, derived from static_info.locate and clamped to the last page in
     * bindUnitData.
     */
    private int lastExerLocation;//上次做题位置


    /**
     * Views injected by ButterKnife.bind in initView; they are null until that call, so bindColor
     * and every dialog handler must run after it.
     */
    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.fl_time)
    FrameLayout flTime;
    @BindView(R.id.iv_time)
    ImageView ivTime;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.fl_menu)
    FrameLayout flMenu;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.activity_exer_doexercise)
    FrameLayout activityExerDoexercise;
    @BindView(R.id.fl_loading)
    FrameLayout flLoading;
    /**
     * Parsed unit configuration; bindUnitData reads dialog texts and icons from it, and trimData
     * passes it to genUIList as curUnitDataJsonObj.
     */
    private JSONObject unitObject;
    /**
     * Teacher records keyed by the parse author id, looked up in genUIList for each question that
     * has parse data.
     */
    private JSONObject teacherObj;
    /**
     * Screen size in pixels taken from the default display in initData.
     */
    public int screenHeight;
    public int screentWidth;

    /**
     * Copies launch extras, computes font sizes and icons, then restores used time and start time
     * from whichever stored progress record applies; this runs before doBusiness, so those values
     * are in place when getExamData decides whether to resume.
     */
    @Override
    public void initData(Bundle bundle) {
        type = getIntent().getStringExtra("type");
        qv_key = getIntent().getStringExtra("qv_key");
        se_id = getIntent().getStringExtra("se_id");
        action = getIntent().getStringExtra("action");
        continues = getIntent().getStringExtra("continues");
        use_exam_id = getIntent().getStringExtra("use_exam_id");
        examSubmitTime = getIntent().getStringExtra("examSubmitTime");
        exercise_time = getIntent().getStringExtra("exercise_time");
        make_up = getIntent().getStringExtra("make_up");
        exam_time = getIntent().getStringExtra("exam_time");
        examGroup = getIntent().getStringExtra("examGroup");

        //获取屏幕的高宽
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        screenHeight = defaultDisplay.getHeight();
        screentWidth = defaultDisplay.getWidth();

        //字体大小
        sp24 = SkbApp.style.fontsize(24,false);
        sp28 = SkbApp.style.fontsize(28,false);
        sp30 = SkbApp.style.fontsize(30,false);
        sp32 = SkbApp.style.fontsize(32,false);
        sp36 = SkbApp.style.fontsize(36,false);
        sp38 = SkbApp.style.fontsize(38,false);
        sp48 = SkbApp.style.fontsize(48,false);
        sp60 = SkbApp.style.fontsize(60,false);
        sp72 = SkbApp.style.fontsize(72,false);

        favoriteActiveUrl = SkbApp.style.icon("favorite_active");
        favoriteUrl = SkbApp.style.icon("favorite");

        //判断是否继续作答
        if (continues.equals("1") && use_exam_id != null && !type.equals("normal")) {
            JSONObject object = Pdu.dp.getJsonObject("p.user.process.exam.special_exam."+use_exam_id);
            if (object !=null){
                use_time = Long.parseLong(object.getString("used_time"));
                startTime =Long.parseLong(object.getString("user_start_time"));
            }
        } else if (continues.equals("1") && type.equals("normal")){
            JSONObject userObj = Pdu.dp.getJsonObject("p.user.process.exam.volume."+qv_key);
            if (userObj != null) {
                use_time = Integer.parseInt(userObj.getString("used_time"));
                startTime =Long.parseLong(userObj.getString("user_start_time"));
            }
        }

        //补考 判断是否继续考试
        JSONObject makeObj = Pdu.dp.getJsonObject("p.user.process.exam.make_up."+use_exam_id);
        if (makeObj != null && !type.equals("normal")) {
            use_time = Long.parseLong(makeObj.getString("used_time"));
            startTime =Long.parseLong(makeObj.getString("user_start_time"));
        }

        //用来计算计时（以服务器时间戳为基准）
        sp = new SharedPreferencesHelper(this, "common");
        ServerTimeTemp = (Long)sp.getSharedPreference("serverTime",System.currentTimeMillis());
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_exam_doexam;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Binding must happen first because bindColor and the listeners below use injected views.
        ButterKnife.bind(this, contentView);//黄油刀绑定布局

        // The pull-to-refresh wrapper only hosts the ViewPager; onRefresh completes the refresh at
        // once, so pulling reloads nothing.
        mPullToRefreshViewPager = (PullToRefreshViewPager) contentView.findViewById(R.id.pull_refresh_viewpager);
        mPullToRefreshViewPager.setOnRefreshListener(this);
        vpContent = mPullToRefreshViewPager.getRefreshableView();

        btnNext = (Button) contentView.findViewById(R.id.btn_next);

        bindColor();//色值适配
        // Tracks page changes to refresh the bottom button and to load content once the pager
        // settles.
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                lastPagePos = curPagePos;
                curPagePos = position;
                LogUtil.e("当前page位置:" + position);
                // refreshBottomButton indexes uiData by position, which is safe here because pages
                // exist only after the adapter is set.
                refreshBottomButton(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Values 0, 1 and 2 are ViewPager's idle, dragging and settling states; the button
                // is disabled while the pager moves so a tap cannot start a second page change
                // mid-scroll.
                switch (state) {
                    case 0:
                        btnNext.setEnabled(true);
                        LogUtil.i("viewpager空闲状态");
                        // Runs only when the settled page differs from the last settled one, so
                        // repeated idle events on the same page do nothing.
                        if (tempPagePos != curPagePos) {
                            tempPagePos = curPagePos;
                            loadPage();

                            // After leaving a question page, shows the parse for the child it was
                            // on if that question already has a userAnswer in uiData; leaving page
                            // 4 on child 1 with userAnswer "A" calls showParse2ChildPage(4, 1).
                            Fragment fragment2 = examDoPagerAdapter.getItem(lastPagePos);
                            if (fragment2 != null && fragment2 instanceof ExamDoParentFragmentExer){
                                String data = uiData.get(lastPagePos);
                                int childPagerCurIndex = ((ExamDoParentFragmentExer) fragment2).curChildPagerPos;
                                JSONObject dataJsonObj = JsonUtil.toJSONObject(data);
                                JSONArray uiList = dataJsonObj.getJSONArray("uiList");
                                String userAnswer = uiList.getJSONObject(childPagerCurIndex).
                                        getJSONObject("data").getJSONObject("question")
                                        .getString("userAnswer");
                                if(!TextUtils.isEmpty(userAnswer)){
                                    ((ExamDoParentFragmentExer) fragment2).showParse2ChildPage(lastPagePos,childPagerCurIndex);
                                }
                            }

                        }
                        break;
                    case 1:
                        LogUtil.i("viewpager拖动状态");
                        btnNext.setEnabled(false);
                        break;
                    case 2:
                        LogUtil.i("viewpager沉降状态");
                        btnNext.setEnabled(false);
                        break;
                }
            }
        });
    }

    //启动定时器计时
    public void startTime() {
        //TimeTask 定时器
        timerTask = new MyTimerTask();
        timer.schedule(timerTask, 0, 1000);
    }



    /**
     * Applies theme colors to the top-bar underline and the next button; called from initView
     * after binding.
     */
    private void bindColor(){

        topbarUnderline.setBackgroundColor(Style.gray4);
        btnNext.setBackgroundColor(Style.themeA1);
        btnNext.setTextColor(Style.white1);
    }

    /**
     * Scaled font sizes filled in initData and exposed publicly.
     */
    public int sp24;
    public int sp28;
    public int sp30;
    public int sp32;
    public int sp36;
    public int sp38;
    public int sp48;
    public int sp60;
    public int sp72;

    /**
     * 加载一页数据
     */
    private void loadPage() {
        Fragment frag = examDoPagerAdapter.getItem(curPagePos);
        //因为当前页在内存中，直接开始绑定资源即可
        if (frag != null) {
            ExamBaseFragment baseFrag = (ExamBaseFragment) frag;
            baseFrag.isStartBindData = true;
            baseFrag.startBindData();
            //判断前后一页是否在内存中，若在，也要绑定
            int frontPage = curPagePos - 1;
            // The previous page exists only when the current page is not the first.
            if (frontPage >= 0) {
                Fragment frontFragment = examDoPagerAdapter.getItem(frontPage);
                if (frontFragment != null) {
                    ExamBaseFragment baseFrontFragment = (ExamBaseFragment) frontFragment;
                    baseFrontFragment.isStartBindData = true;
                    baseFrontFragment.startBindData();

                }
            }

            int afterPage = curPagePos + 1;

            // The next page exists only when the current page is not the last; on a 5-page exam at
            // page 4, afterPage 5 is skipped.
            if (afterPage < uiData.size()) {
                Fragment afterFragment = examDoPagerAdapter.getItem(afterPage);
                if (afterFragment != null) {
                    ExamBaseFragment baseAfterFragment = (ExamBaseFragment) afterFragment;
                    baseAfterFragment.isStartBindData = true;
                    baseAfterFragment.startBindData();

                }
            }
        }
    }

    @Override
    public void doBusiness() {
        loading.start("a1", "");
        constructUnitData();

    }

    @Override
    public void reload(String options) {
    }
    /***************************************
     * server
     ****************************************/
    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        pb_unitData = curUnitData;
        unitObject = JsonUtil.toJSONObject(curUnitData);
        teacherObj = Pdu.dp.getJsonObject("p.teacher");
        //开始做题
        create_exam();
    }

    /**
     * Sends the launch parameters to the unit's create_exam API, with qv_key sent as qv_no and
     * continues sent as continue; a response goes to getExamData and then passivecmd, and a
     * network error closes the screen through dataError.
     */
    private void create_exam() {
        Map<String, Object> map = new HashMap<>();
        map.put("type",type);
        map.put("qv_no",qv_key);
        map.put("se_id", se_id);
        map.put("make_up",make_up);
        map.put("continue",continues);
        String param = new JSONObject(map).toJSONString();
        Api api = new Api(unit.unitKey, "create_exam", param,
                new ApiCallBack() {
                    @Override
                    public void onResponse(String s, boolean b) {
                        getExamData(s);
                        passivecmd();//切换队列执行
                    }

                    @Override
                    public void onError(String s) {
                        dataError("网络错误，请检查数据连接");

                    }
                }, this);

        api.request();
    }

    /**
     * Handles the create_exam response: an unparsable body closes the screen, a false rt.s shows
     * the server's message and closes, and a true one builds the pages off the main thread and
     * then sets up the timer, submit node and pager.
     */
    private void getExamData(String serverResData){
        LogUtil.e(serverResData);
        final JSONObject serverResDataJsonObj = JsonUtil.toJSONObject(serverResData);
        if (serverResDataJsonObj == null) {
            Alert.open("服务器忙");
            loading.finish("a1");
            finish();
        } else {
            final JSONObject rt = serverResDataJsonObj.getJSONObject("rt");
            // rt.s is the success flag; getBooleanValue treats a missing flag as false.
            boolean status = rt.getBooleanValue("s");
            if (status) {
                // bindUnitData parses large JSON, so it runs on an IO thread, and the page list is
                // delivered to the main thread where views may be touched.
                Observable.create(new Observable.OnSubscribe<List<String>>() {
                    @Override
                    public void call(Subscriber<? super List<String>> subscriber) {
                        uiData = bindUnitData(serverResDataJsonObj);
                        subscriber.onNext(uiData);
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<List<String>>() {
                            @Override
                            public void call(List<String> uiData) {
                                loading.finish("a1");
                                if (uiData == null){
                                    Alert.open("数据加载错误...");
                                    finish();
                                }
                                //绑定资源
                                CommonUtil.bindImgWithColor(iconBack,Style.gray2,ivBack);
                                CommonUtil.bindImgWithColor(iconSheet,Style.gray2,ivMenu);
                                JSONObject dJsonObj = serverResDataJsonObj.getJSONObject("rt").getJSONObject("d");
                                //判断从哪里开始继续作答
                                if (use_time != 0) {
                                    time = use_time;
                                }else {
                                    time = 0L;
                                    startTime = System.currentTimeMillis()/1000;
                                }
                                //初始化table值
                                createSubmitData(Integer.parseInt(qv_key.replace("qv","")),
                                        dJsonObj.getJSONObject("answer"),
                                        dJsonObj.getJSONObject("favorite"),
                                        dJsonObj.getJSONObject("wstatus"));
                                //开启定时器
                                startTime();

                                // The first load creates the adapter; any later load only swaps
                                // its list.
                                if (examDoPagerAdapter == null) {
                                    rtData = serverResData;
                                    pb_unitData = pb_unitData;

                                    ExamDoexamActivity.this.uiData = uiData;
                                    examDoPagerAdapter = new ExamDoPagerAdapter(getSupportFragmentManager(), uiData);
                                    vpContent.setAdapter(examDoPagerAdapter);
                                } else {
                                    examDoPagerAdapter.setuiDataList(uiData, true);
                                }
                                // Jumps without animation to the resume page computed in
                                // bindUnitData; page 0 needs no jump.
                                if (lastExerLocation != 0) {
                                    vpContent.setCurrentItem(lastExerLocation, false);
                                }
                                //首次进入绑定 底栏按钮的色值
                                refreshBottomButton(lastExerLocation);
                                loadPage();//加载当前页资源
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dataError("数据加载错误...");
                            }
                        });
                //关闭动画
                flLoading.setVisibility(View.GONE);
            } else {
                // On failure the server puts its user message in rt.d.msg.
                final JSONObject d = rt.getJSONObject("d");
                String msg = d.getString("msg");
                dataError(msg);
            }
        }
    }

    /**
     * Closes the loading indicator, shows msg and ends the activity; used for network, parse and
     * server errors.
     */
    private void dataError(String msg){
        loading.finish("a1");
        Alert.open(msg);
        finish();
    }

    /**
     * Reads the quit, reset and submit dialog texts and the top-bar icons from the unit config by
     * dotted path, builds the page list with trimData, then maps static_info.locate to a page
     * index. Reset buttons are taken in order: index 0 cancel, index 1 confirm with its cmd_click.
     * Only the first submit button's label is used.
     */
    private List<String> bindUnitData(JSONObject serverResDataJsonObj) {
        String quit_confirm = "data.config.quit_confirm.";
        String reset_confirm = "data.config.rest_confirm.";
        String submit_confirm = "data.config.submit_confirm.";
        quit_dialog_title = JsonUtil.getJsonData(unitObject, quit_confirm + "title");
        quit_dialog_text = JsonUtil.getJsonData(unitObject, quit_confirm + "text");
        quit_dialog_btn = JsonUtil.getJsonData(unitObject, quit_confirm + "btns");
        examSubmitTitle = JsonUtil.getJsonData(unitObject, submit_confirm + "title");
        examSubmitDesc = JsonUtil.getJsonData(unitObject, submit_confirm + "text");
        String examSubmitBtns = JsonUtil.getJsonData(unitObject, submit_confirm + "btns");
        examSubmitPositive = JsonUtil.getJSONObject(JsonUtil.toJSONArray(examSubmitBtns), 0).getString("label");
        dialogTitle = JsonUtil.getJsonData(unitObject, reset_confirm + "title");
        dialogDesc = JsonUtil.getJsonData(unitObject, reset_confirm + "text");
        String quitBtns = JsonUtil.getJsonData(unitObject, reset_confirm + "btns");
        JSONArray quitArray = JsonUtil.toJSONArray(quitBtns);
        DialogCancle = JsonUtil.getJSONObject(quitArray, 0).getString("label");
        DialogSubmit = JsonUtil.getJSONObject(quitArray, 1).getString("label");
        DialogCmdType = JsonUtil.getJSONObject(quitArray, 1).getJSONObject("cmd_click").getString("cmdType");
        DialogCmdParam = JsonUtil.getJSONObject(quitArray, 1).getJSONObject("cmd_click").getString("param");
        String pages = "data.pages.";
        iconBack = JsonUtil.getJsonData(unitObject, pages + "doexam.topbar.btn_left.icon");
        iconBack = SkbApp.style.iconStr(iconBack);
        iconSheet = JsonUtil.getJsonData(unitObject, pages + "doexam.topbar.btn_right.icon1");
        iconSheet = SkbApp.style.iconStr(iconSheet);
        iconTime = JsonUtil.getJsonData(unitObject, pages + "doexam.topbar.btn_right.icon2");
        iconTime = SkbApp.style.iconStr(iconTime);
        iconClose = JsonUtil.getJsonData(unitObject, pages + "answer_sheet.topbar.btn_left.icon");
        iconClose = SkbApp.style.iconStr(iconClose);
        JSONObject dJsonObj = serverResDataJsonObj.getJSONObject("rt").getJSONObject("d");
        List<String> uiData = trimData(dJsonObj,unitObject);
        if (exerStaticInfoBean != null) {
            if (!TextUtils.isEmpty(exerStaticInfoBean.locate)) {
                String[] locateData = exerStaticInfoBean.locate.split(",");
                lastExerLocation = getLastExerLocation(uiData, locateData);
            }
        }
        // Clamps the resume page to the last page; when getLastExerLocation finds no match it
        // returns uiData.size(), so on 10 pages a result of 10 becomes 9.
        lastExerLocation = lastExerLocation<uiData.size()?lastExerLocation:uiData.size()-1;
        return uiData;
    }

    /**
     * 刷新底栏
     *
     * @param position
     */

    public void refreshBottomButton(final int position) {
        String btnText = "";
        String parentCurPagerData = uiData.get(position);//当前位置的uiData
        JSONObject childFirstPagerData = JsonUtil.toJSONObject(parentCurPagerData).getJSONArray("uiList").
                getJSONObject(0);

        int nextDataType = 0;
        // The last page has no next page, so nextDataType stays 0 and the last-question branch is
        // taken below.
        if (position < uiData.size()-1){
            String nextDataStr = uiData.get(position + 1);
            JSONObject jsonObject = JsonUtil.toJSONObject(nextDataStr);
            if (jsonObject !=null){
                nextDataType = jsonObject.getJSONArray("uiList").getJSONObject(0).getIntValue("type");
            }
        }


        int fragmentType = childFirstPagerData.getIntValue("type");
        String childDataIndex = JsonUtil.getJsonData(childFirstPagerData, "data.cur_question_index");
        String childDataSize = JsonUtil.getJsonData(childFirstPagerData, "data.max_size");
        switch (fragmentType) {
            case 2:
                nextType = 3;
                btnText = "开始练习";
                break;

            case 3:
                // The child index comes from the live fragment, because a grouped page holds
                // several questions and the button depends on which one is shown; with no fragment
                // it falls back to child 0.
                Fragment fragment = examDoPagerAdapter.getItem(position);
                int childPagerCurIndex = 0;
                if (fragment != null && fragment instanceof ExamDoParentFragmentExer) {
                    childPagerCurIndex = ((ExamDoParentFragmentExer) fragment).curChildPagerPos;
                }
                JSONArray uiListArray = JsonUtil.toJSONObject(parentCurPagerData).getJSONArray("uiList");
                JSONObject questionJsonObj = uiListArray.getJSONObject(childPagerCurIndex).
                        getJSONObject("data").getJSONObject("question");

                // On the last page the text becomes "查看答题卡" only when the shown question is the
                // exam's final question, otherwise "下一题".
                if (nextDataType == 0){//最后一页最后一题
                    String questionId = questionJsonObj.getString("id");

                    nextType = 3;
                    btnText = lastQ2CalBtnText(questionId, nextDataType);
                    break;
                }
                String t = questionJsonObj.getString("t");
                // An answered multiple-choice question needs an explicit confirm, so nextType 1
                // makes the next tap call choose2complete instead of moving on.
                if ("multiple".equals(t)){
                    String userAnswer = questionJsonObj.getString("userAnswer");
                    if (!TextUtils.isEmpty(userAnswer)){//多选题作答结束，改为选择完成状态，改变按钮字
                        nextType = 1;
                        btnText = "选择完成";
                        break;
                    }else{
                        btnText = nextType2Or3(nextDataType, childPagerCurIndex, uiListArray, childDataIndex, childDataSize);
                    }

                }else{
                    btnText = nextType2Or3(nextDataType, childPagerCurIndex, uiListArray,
                            childDataIndex, childDataSize);
                }

                break;


        }
        btnNext.setText(btnText);
    }

    @NonNull
    public String lastQ2CalBtnText(String questionId, int nextDataType) {
        String btnText = "下一题";
        ExerGroupBean exerGroupBean = questionsData.get(questionsData.size()-1);
        List<ExerQuestionsBean> list = exerGroupBean.questionList;
        ExerQuestionsBean endQuestionData = list.get(list.size() - 1);
        String endQuestionId = endQuestionData.id;

        if (questionId.equals(endQuestionId)) {
            btnText = "查看答题卡";
        }
        return btnText;
    }

    /**
     * Resets nextType to 3 and picks the label. With groups, a next page that is a question gives
     * "下一题", otherwise "下一组" only on the page's last child. Without groups it compares the first
     * item's cur_question_index with max_size as strings: in a group of 5, max_size is "4", so
     * index "4" gives "下一组".
     */
    public String nextType2Or3(int nextDataType, int index, JSONArray array, String childDataIndex, String childDataSize) {
        String btnText;
        nextType = 3;
        if (!examGroup.equals("[]")) {
            if (3 == nextDataType) {
                btnText = "下一题";
            } else {
                if (index == array.size() - 1) {
                    btnText = "下一组";
                } else {
                    btnText = "下一题";
                }
            }

        } else {
            if (childDataIndex.equals(childDataSize)) {//最后一题
                btnText = "下一组";
            } else {
                btnText = "下一题";
            }
        }
        return btnText;
    }


    /**
     * Returns the index of the first question page containing the located group and question, or
     * uiData.size() when none matches; locate needs at least two numeric comma-separated parts.
     * With locate "1,2" and the match on page 7, the loop breaks before increment and returns 7.
     */
    private int getLastExerLocation(List<String> uiData, String[] locateData) {
        int resultLocation = 0;
        int groupIndex = Integer.parseInt(locateData[0]);
        int questionIndex = Integer.parseInt(locateData[1]);

        for (int i = 0; i < uiData.size(); i++) {
            String data = uiData.get(i);
            JSONObject dataJsonObj = JsonUtil.toJSONObject(data);
            JSONArray uiList = dataJsonObj.getJSONArray("uiList");
            //只处理题目页（type为3）
            if (uiList.getJSONObject(0).getIntValue("type") == 3) {
                JSONArray qdInfo = dataJsonObj.getJSONArray("qdInfo");
                // Grouped pages (non-null qdInfo) are searched across all children;
                // single-question pages check only their one item.
                if (qdInfo != null) {
                    boolean flag = false;
                    for (int j = 0; j < uiList.size(); j++) {
                        JSONObject questionJsonObj = uiList.getJSONObject(j).getJSONObject("data");
                        int cur_group_index = questionJsonObj.getIntValue("cur_group_index");//当前组的位置
                        int cur_question_index = questionJsonObj.getIntValue("cur_question_index");//当前题的位置
                        if (groupIndex == cur_group_index && questionIndex == cur_question_index) {
                            flag = true;
                        }
                    }

                    if (flag) {
                        break;
                    }
                } else {
                    JSONObject questionJsonObj = uiList.getJSONObject(0).getJSONObject("data");
                    int cur_group_index = questionJsonObj.getIntValue("cur_group_index");//当前组的位置
                    int cur_question_index = questionJsonObj.getIntValue("cur_question_index");//当前题的位置
                    if (groupIndex == cur_group_index && questionIndex == cur_question_index) {
                        break;
                    }
                }
            }
            resultLocation++;
        }
        return resultLocation;
    }


    /**
     * Back shows the quit confirmation instead of leaving, which also pauses the clock.
     */
    @Override
    public void onBackPressed() {
        //当做题界面点击back时，提示是否退出
        openDialog(0);
    }


    /***************************************
     * ui event listener
     ****************************************/

    @Override
    public void onRefresh(PullToRefreshBase<ViewPager> refreshView) {
        mPullToRefreshViewPager.onRefreshComplete();
    }



    /**
     * Back and the timer icon both open dialogs that pause the clock; the menu opens the answer
     * card from the bottom; the bottom button follows nextType.
     */
    @OnClick({R.id.fl_back, R.id.fl_time, R.id.fl_menu, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                openDialog(0);
                break;
            case R.id.fl_time:
                openDialog(1);
                break;
            case R.id.fl_menu:
                openAnswerCard("bottom");
                break;
            case R.id.btn_next:
                bottomBtnClick();
                break;



        }
    }

    /**
     * Acts on the state chosen by refreshBottomButton: 1 confirms a multiple-choice answer, 3
     * advances to the next question or page.
     */
    private void bottomBtnClick() {
        switch (nextType) {
            //多选题选择完成
            case 1:
                // Confirms the multiple-choice answer on the current page and resets to 3, so the
                // following tap advances.
                Fragment fragment = examDoPagerAdapter.getItem(curPagePos);
                if (fragment != null) {
                    if (fragment instanceof ExamDoParentFragmentExer){
                        ((ExamDoParentFragmentExer) fragment).choose2complete();//重置当前页，显示解析
                    }
                    nextType = 3;//重置最终状态
                }
                break;

            //正常作答，下一题
            case 3:
                // Pages that are not question fragments, such as group headings, go straight to
                // the next page.
                Fragment fragment3 = examDoPagerAdapter.getItem(curPagePos);
                if (fragment3 == null || !(fragment3 instanceof ExamDoParentFragmentExer)) {
                    btnNextEvent();
                }else{
                    ExamDoParentFragmentExer childFragment = (ExamDoParentFragmentExer) fragment3;
                    ExerChildViewPager vpChildContent = childFragment.vpChildContent;
                    int childCount = childFragment.curChildPagerTotal;
                    int childPagerCurIndex = childFragment.curChildPagerPos;
                    // Inside a grouped page the inner pager advances first: with 3 children, index
                    // 1 moves to child 2, and only at child 2 does the outer page change.
                    if (childCount-1 >childPagerCurIndex) {//群题，下一题
                        vpChildContent.setCurrentItem(childPagerCurIndex + 1);
                    } else {//最后一题，下一页
                        btnNextEvent();
                    }
                }
                break;
        }
    }



    /**
     * Opens the answer card with request code 1, passing elapsed time in milliseconds and the
     * submit-node path so the card can submit; onActivityResult handles its jump-back result.
     */
    public void openAnswerCard(String openType) {//打开答题卡
        Intent intent = new Intent(this, ExamAnswerCardActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("action", "submit");
        intent.putExtra("openType", openType);
        intent.putExtra("questionsData", JSON.toJSONString(questionsData));
        intent.putExtra("unit", unit);
        intent.putExtra("se_id", se_id);
        intent.putExtra("qv_key", qv_key);
        intent.putExtra("use_time",time*1000);
        intent.putExtra("examSubmitTime",examSubmitTime);
        intent.putExtra("exercise_time",exercise_time);
        intent.putExtra("pb_unitData",pb_unitData);
        intent.putExtra("exam_time",exam_time);
        intent.putExtra("examGroup",examGroup);
        intent.putExtra("make_up",make_up);
        intent.putExtra("curSubmitDataNotePath",curSubmitDataNotePath);
        startActivityForResult(intent,1);
        // Only the bottom entry uses the slide-up animation; the swipe entry keeps the default.
        if(openType.equals("bottom")){
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.activity_stay);
        }
    }

    /**
     * On the last page advancing means opening the answer card to submit; otherwise the pager
     * moves one page forward.
     */
    public void btnNextEvent(){
        if (curPagePos == examDoPagerAdapter.getCount() - 1) {//最后一页，进入提交页操作
            openAnswerCard("bottom");
        } else {
            vpContent.setCurrentItem(curPagePos + 1);
        }

    }

    /****************************
     * exam result
     **************************/
    private void openDialog(int status) {//status为0，表示点击退出键，为1表示弹出作答时间为重置，为2表示作答时间用完提交
        ivTime.setBackground(getResources().getDrawable(R.drawable.shape_timer_gary));
        if(timerTask != null){
            timerTask.cancel();
        }
        if (status == 0) {
            ConfirmOpen(quit_dialog_title, quit_dialog_text, quit_dialog_btn);

        }else if(status ==1){//进行重置

            // Confirm runs the configured reset command; cancel restores the icon and restarts the
            // clock with a fresh task.
            new CommonDialog(this, R.style.AlertDialogStyle, timeColor, new CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {

                        ivTime.setBackground(getResources().getDrawable(R.drawable.shape_timer_white));
                        Pdu.cmd.run(ExamDoexamActivity.this, DialogCmdType, DialogCmdParam);

                    } else {
                        ivTime.setBackground(getResources().getDrawable(R.drawable.shape_timer_white));
                        //继续计时

                        startTime();
                    }
                }
            })
                    .setTitle(dialogTitle)
                    .setDesc(dialogDesc + TimeUtils.getStrDiff(String.valueOf(time * 1000)))
                    .setPositiveButton(DialogSubmit)
                    .setNegativeButton(DialogCancle)
                    .show();
        }
        else if (status == 2){
            // Cancelling the whole Timer also stops any other queued task, and a new Timer is
            // needed because a cancelled one cannot schedule again; the clock is not restarted
            // after this dialog.
            if (timer != null){
                timer.cancel();
                timer = new Timer();
            }

            // Only a positive button is set; confirming submits with isFinish true and then shows
            // results.
            new CommonDialog(this, R.style.AlertDialogStyle, timeColor, new CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    ivTime.setBackground(getResources().getDrawable(R.drawable.shape_timer_white));
                    if (confirm) {//提交答案并跳转结果页
                        examSubmit(true);
                    }
                }
            })
                    .setTitle(examSubmitTitle)
                    .setDesc(examSubmitDesc +TimeUtils.getStrDiff(String.valueOf(time * 1000)))
                    .setPositiveButton(examSubmitPositive)
                    .show();
        }
    }

    //退出处理方法
    public void quit(Activity activity){
        ((ExamDoexamActivity) activity).examSubmit(false);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loading.isShow()){
            loading.finish();
        }
        if(timerTask != null){
            timerTask.cancel();
        }
        if(timer != null){
            timer.cancel();
        }
    }

    /**
     * 提交数据到服务器
     */
    private void examSubmit(final boolean isFinish) {
        JSONArray group_score = null;
        if (isFinish){//处理本地数据
            group_score = getSubmitData();
        }
        // answerScore is formatted with two decimals, passed through CommonUtil.subZeroAndDot and
        // parsed back; on a save-exit it is still 0 and null is sent instead.
        String s = decimalFormat.format(answerScore);
        answerScore = Float.parseFloat(CommonUtil.subZeroAndDot(s));

        // The submit node must exist here, since start_time is read from it directly; this local
        // startTime shadows the field and comes from the node.
        JSONObject submitObj = Pdu.dp.getJsonObject(curSubmitDataNotePath);
        long startTime = submitObj.getLong("start_time");
        JSONObject answerObj = submitObj.getJSONObject("answer");
        JSONObject favoriteObj = submitObj.getJSONObject("favorite");
        JSONObject dataObj = new JSONObject();
        dataObj.put("answer",answerObj);
        dataObj.put("favorite",favoriteObj);
        dataObj.put("used_time",time);
        dataObj.put("start_time",startTime);
        dataObj.put("score",isFinish?answerScore:null);
        dataObj.put("group_score",group_score);
        dataObj.put("qv_no",qv_key);
        dataObj.put("se_id",se_id);
        dataObj.put("type",type);
        dataObj.put("make_up", make_up);

        Map<String, Object> map = new HashMap<>();
        map.put("finish",isFinish);
        map.put("data",dataObj);
        String requestParam = new JSONObject(map).toJSONString();
        Api api = new Api(unit.unitKey, "submit", requestParam,
                new ApiCallBack() {
                    @Override
                    public void onResponse(final String success_result, boolean b) {
                        // Closes the "s1" indicator opened right after request().
                        loading.finish("s1");
                        LogUtil.e("提交答案结果：" + success_result);
                        final JSONObject jsonObject = JsonUtil.toJSONObject(success_result);

                        if (jsonObject == null) {
                            Alert.open("服务器忙");
                        } else {
                            final JSONObject rt = jsonObject.getJSONObject("rt");
                            boolean s = rt.getBooleanValue("s");
                            if (s) {
                                // Either way the local node is cleared, so a later launch does not
                                // find stale answers in s.startup.
                                if (!isFinish){//保存退出
                                    clearSubmitData();
                                    Pdu.cmd.run(ExamDoexamActivity.this, "closeUnit", null);

                                }else{//跳成绩界面
                                    clearSubmitData();
                                    openMyScore();
                                }
                            } else {
                                // On rejection the server's rt.d.msg is shown and the screen stays
                                // open.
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
        // Shown after the request is issued; both callbacks close it.
        loading.start("s1", "试卷提交中");
    }

    /**
     * Builds one score string per group, counting only answers with status 1 (correct), and adds
     * each group's sum into answerScore, so a second call would double the total. A group with
     * correct answers worth 2 and 3 and a wrong one worth 2 contributes 5.
     */
    private JSONArray getSubmitData(){
        JSONArray group_score= new JSONArray();
        for(int i=0; i<questionsData.size(); i++){
            float score = 0;
            List<ExerGroupBean.QuestionBean> questionListInfo = questionsData.get(i).questionListInfo;
            for (int j=0;j<questionListInfo.size();j++){
                if (questionListInfo.get(j).answerStatusCode ==1){//1:正确
                    score+=questionListInfo.get(j).answerScore;
                }
            }
            String s = decimalFormat.format(score);
            s = CommonUtil.subZeroAndDot(s);
            group_score.add(s);
            answerScore += score;

        }
        return group_score;
    }

    /**
     * Two-decimal pattern, so 5 formats as "5.00" and 87.456 as "87.46".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private final String format = "0.00";
    /**
     * Removes the node named by the path minus its first ten characters from the s.startup data
     * and writes the result back.
     */
    private void clearSubmitData() {
        //清除本地暂存
        String newPath = curSubmitDataNotePath;
        String sData = JsonUtil.removeNode(Pdu.dp.get("s.startup"), newPath.substring(10));
        Pdu.dp.set("s.startup", JsonUtil.toJSONObject(sData));
    }

    /**
     * Running total filled by getSubmitData and sent as the score when finishing.
     */
    float answerScore = 0f;
    /**
     * Opens the answer card in "parse" mode from the left with the final elapsed time, for
     * reviewing results after a successful finish.
     */
    private void openMyScore() {//传值进入成绩界面
        Intent intent = new Intent(this, ExamAnswerCardActivity.class);
        intent.putExtra("action","parse");
        intent.putExtra("questionsData", JSON.toJSONString(questionsData));
        intent.putExtra("unit",unit);
        intent.putExtra("type",type);
        intent.putExtra("qv_key",qv_key);
        intent.putExtra("se_id",se_id);
        intent.putExtra("use_time",time*1000);
        intent.putExtra("openType","left");
        intent.putExtra("pb_unitData",pb_unitData);
        intent.putExtra("exam_time",exam_time);
        intent.putExtra("make_up",make_up);
        intent.putExtra("curSubmitDataNotePath",curSubmitDataNotePath);
        startActivityForResult(intent,1);

    }


    /***********************
     * unit data
     ***********************/
    public List<String> trimData(JSONObject dJsonObj,JSONObject curUnitDataJsonObj) {
        complexData(dJsonObj);
        JSONArray questionsJsonArr = dJsonObj.getJSONArray("questions");
        JSONArray groupsJsonArr = dJsonObj.getJSONArray("groups");
        JSONObject answerJsonObj = dJsonObj.getJSONObject("answer");

        questionsData = questionsData(questionsJsonArr, groupsJsonArr, answerJsonObj);

        List<String> uiData = genUIList(questionsData, groupsJsonArr, curUnitDataJsonObj, dJsonObj);
        List<String> qdUIList = genQdUIList(uiData, dJsonObj);
        return qdUIList;
    }

    /**
     * Stores the static info whose locate field bindUnitData uses for resuming.
     */
    public void complexData(JSONObject dJsonObj) {
        exerStaticInfoBean = JsonUtil.toJSONObject(dJsonObj.getJSONObject("static_info"), ExerStaticInfoBean.class);
    }

    /**
     * Converts the nested questions array into one ExerGroupBean per group, pairing each question
     * with answer info keyed by question id. A stored answer with r == 1 gets status 1 and any
     * other stored answer status 2; unanswered questions keep the bean's default. Group titles are
     * read from groupsJsonArr at the same index, so it must have at least as many entries.
     */
    public List<ExerGroupBean> questionsData(JSONArray questionsJsonArr, JSONArray groupsJsonArr, JSONObject answerJsonObj) {
        List<ExerGroupBean> questionGroupList = new ArrayList<>();
        if (questionsJsonArr != null) {
            for (int i = 0; i < questionsJsonArr.size(); i++) {
                JSONArray jsonArray1 = questionsJsonArr.getJSONArray(i);//题列表
                List<ExerQuestionsBean> questionList = new ArrayList<>();
                List<ExerGroupBean.QuestionBean> questionListInfo = new ArrayList<>();
                for (int j = 0; j < jsonArray1.size(); j++) {
                    ExerQuestionsBean questionData = jsonArray1.getJSONObject(j).toJavaObject(ExerQuestionsBean.class);
                    questionList.add(questionData);
                    ExerGroupBean.QuestionBean questionBean = new ExerGroupBean.QuestionBean();
                    questionBean.groupQuestionIndex = j;
                    if (answerJsonObj != null){
                        JSONObject answerItemJsonObj = answerJsonObj.getJSONObject(questionData.id);
                        if(answerItemJsonObj != null) {
                            if (answerItemJsonObj.getIntValue("r") == 1) {
                                questionBean.answerStatusCode = 1;//1:正确
                            } else {
                                questionBean.answerStatusCode = 2;//2:错误
                            }


                            String answerSelect = answerItemJsonObj.getString("a");
                            questionBean.answerSelect = answerSelect;
                            float answerScore = answerItemJsonObj.getFloatValue("s");
                            questionBean.answerScore = answerScore;
                        }
                    }
                    questionListInfo.add(questionBean);
                }

                ExerGroupBean exerGroupBean = new ExerGroupBean();
                exerGroupBean.questionList = questionList;
                exerGroupBean.questionListInfo = questionListInfo;
                if (groupsJsonArr != null) {
                    String groupTitle = groupsJsonArr.getJSONObject(i).getString("title");
                    exerGroupBean.groupTitle = groupTitle;
                }
                questionGroupList.add(exerGroupBean);
            }

        }
        return questionGroupList;
    }


    /**
     * Per-group list of distinct non-"0" qd keys in order of appearance; genUIList rebuilds it and
     * genQdUIList reads it, so they must run in that order.
     */
    private List<List<String>> qdKeyListList = new ArrayList<>();

    /**
     * 生成单组习题layout界面
     *
     * @param questionGroupList
     * @param groupsJsonArr
     * @param curUnitDataJsonObj
     * @param rtDJsonObj
     * @return
     */
    public List<String> genUIList(List<ExerGroupBean> questionGroupList, JSONArray groupsJsonArr
            , JSONObject curUnitDataJsonObj, JSONObject rtDJsonObj) {
        List<String> listUiData = new ArrayList<>();
        qdKeyListList.clear();
        JSONObject dataJsonObj = curUnitDataJsonObj.getJSONObject("data");


        for (int i = 0; i < questionGroupList.size(); i++) {
            List<ExerQuestionsBean> questionList = questionGroupList.get(i).questionList;//cur 组下的所有题
            List<String> qdKeyList = new ArrayList<>();
            //封装名字布局
            if (groupsJsonArr !=null && groupsJsonArr.size()>0 && !examGroup.equals("[]")){//组名字
                Map<String,Object> map = new HashMap<>();
                map.put("type",2);
                map.put("data",groupsJsonArr.getJSONObject(i));
                String data = new JSONObject(map).toJSONString();
                listUiData.add(data);
            }

            //封装一组习题布局
            for (int j = 0; j < questionList.size(); j++) {
                ExerQuestionsBean question = questionList.get(j);
                String qd = question.qd;
                // qd "0" marks a standalone question; other values are collected once per group.
                if (!"0".equals(qd) && !qdKeyList.contains(qd)) {
                    qdKeyList.add(qd);
                }

                Map<String,Object> info = new HashMap<>();
                info.put("cur_group_index", i);
                info.put("group_title", "第" + (i + 1) + "组");
                info.put("question", JSON.toJSON(question));
                info.put("cur_question_index", j);
                info.put("max_size", questionList.size()-1);

                String t = question.t;
                // The question's t code is looked up in config.question_type to get its display
                // label.
                String question_type = dataJsonObj.getJSONObject("config").getJSONObject("question_type").getString(t);
                info.put("question_type", question_type);
                String pm ;
                // Teacher details are attached only when the question has parse data.
                if(question.p !=null){
                    pm = question.p.pm;
                    JSONObject parsemanJsonObj = teacherObj.getJSONObject(pm);
                    info.put("parseman",parsemanJsonObj);//老师详情
                }
                JSONObject doexerciseJsonObj = dataJsonObj.getJSONObject("pages").getJSONObject("doexercise");
                info.put("doexercise", doexerciseJsonObj);//资源详情cmd
                String questionId = question.id;

                JSONObject noteJsonObj = rtDJsonObj.getJSONObject("note");
                if(noteJsonObj != null) {
                    info.put("note", noteJsonObj.getJSONObject(questionId));//笔记详情
                }
                Map<String,Object> map = new HashMap<>();
                map.put("type",3);
                map.put("data",new JSONObject(info));
                String data = new JSONObject(map).toJSONString();
                listUiData.add(data);//一组习题中的一个单题
            }
            qdKeyListList.add(qdKeyList);
        }
        return listUiData;
    }

    /**
     * Merges questions that share a qd key within a group into one page, with that key's qdInfo
     * from the response's qd object; headings and qd "0" questions get a page each. For group 0
     * with qd values A, A, 0, A the pages are [q0, q1, q3] then [q2]: the first A builds the
     * merged page and the later A entries are skipped.
     */
    private List<String> genQdUIList(List<String> uIList,JSONObject dJsonObj) {
        List<String> qdUIList = new ArrayList<>();
        //组建{qd1:List<uiData>,qd2:ListuiData,.....}
        List<Map<String, List<String>>> listQdMap = new ArrayList<>();
        for (int i = 0; i < qdKeyListList.size(); i++) {
            Map<String, List<String>> qdMap = new HashMap<>();
            List<String> qdKeyList = qdKeyListList.get(i);

            for (int j = 0; j < qdKeyList.size(); j++) {
                String qdKey = qdKeyList.get(j);
                List<String> qdList = new ArrayList<>();

                for (int k = 0; k < uIList.size(); k++) {
                    String uiData = uIList.get(k);
                    JSONObject jsonObject = JsonUtil.toJSONObject(uiData);
                    int type = jsonObject.getIntValue("type");
                    //type 2为组名字，3为单题
                    if (type == 3){
                        JSONObject dataJsonObj = jsonObject.getJSONObject("data");
                        String qd = dataJsonObj.getJSONObject("question").getString("qd");
                        int cur_group_index = dataJsonObj.getIntValue("cur_group_index");
                        // Matching on group index keeps the same qd key in different groups on
                        // separate pages, and the contains check stops duplicates.
                        if (qdKey.equals(qd) && !qdList.contains(uiData) && cur_group_index == i) {//qdKey相同的uiData聚合在一起
                            qdList.add(uiData);
                        }
                    }
                }
                qdMap.put(qdKey, qdList);
            }
            listQdMap.add(qdMap);
        }


        JSONObject qdJsonObj = dJsonObj.getJSONObject("qd");
        List<String> tempList = new ArrayList<>();
        for (int i = 0; i < uIList.size();i++){
            List<JSONObject> tempUiList = new ArrayList<>();
            String uiData = uIList.get(i);
            JSONObject jsonObject = JsonUtil.toJSONObject(uiData);
            int type = jsonObject.getIntValue("type");
            // Non-question entries become single-item pages with null qdInfo.
            if ( type != 3){
                tempUiList.add(JsonUtil.toJSONObject(uiData));

                Map<String,Object> map = new HashMap<>();
                map.put("uiList",tempUiList);
                map.put("qdInfo",null);
                qdUIList.add(new JSONObject(map).toJSONString());
                continue;
            }

            JSONObject dataJsonObj = jsonObject.getJSONObject("data");
            String qd = dataJsonObj.getJSONObject("question").getString("qd");
            int cur_group_index = dataJsonObj.getIntValue("cur_group_index");
            int cur_question_index = dataJsonObj.getIntValue("cur_question_index");


            if ("0".equals(qd)){
                tempUiList.add(JsonUtil.toJSONObject(uiData));
                Map<String,Object> map = new HashMap<>();
                map.put("uiList",tempUiList);
                map.put("qdInfo",null);
                qdUIList.add(new JSONObject(map).toJSONString());
            }else{
                // A qd question is skipped only when its key was already placed and it is not the
                // first question of its group.
                if (tempList.contains(qd) && cur_question_index != 0){
                    continue;
                }

                List<String> list = listQdMap.get(cur_group_index).get(qd);
                for (int j = 0;j<list.size();j++){
                    String s = list.get(j);
                    tempUiList.add(JsonUtil.toJSONObject(s));
                }

                Map<String,Object> map = new HashMap<>();
                map.put("uiList",tempUiList);
                JSONArray qdJsonArr = null;
                if(qdJsonObj !=null){
                    qdJsonArr = qdJsonObj.getJSONArray(qd);
                }
                map.put("qdInfo",qdJsonArr);
                qdUIList.add(new JSONObject(map).toJSONString());
                tempList.add(qd);
            }
        }
        return qdUIList;
    }



    /*************************************
     * answer submit data
     ****************************************/
    private void createSubmitData(int id,Object answer,Object favorite,Object wstatus) {
        Map<String,Object> map = new HashMap<>();
        map.put("answer",answer);
        map.put("favorite",favorite);
        map.put("wstatus",wstatus);
        map.put("qzwstatus",null);
        map.put("used_time",time);
        map.put("start_time",startTime);
        map.put("make_up",make_up);
        map.put("type",type);
        map.put("qv_no",qv_key);
        map.put("se_id",se_id);
        map.put("action","submit_exam_doexam");
        curSubmitDataNotePath = Pdu.dp.newSubmitQueue("startup");
        Pdu.dp.set(curSubmitDataNotePath, new JSONObject(map));
    }

    /**
     * Merges the given maps into the stored node, where a missing map is replaced and an existing
     * one only gains new keys; with no stored node it creates one instead.
     */
    public void addSubmitData(int id,JSONObject answer,JSONObject favorite,JSONObject wstatus) {
        String jsonData = Pdu.dp.get(curSubmitDataNotePath);
        if (!TextUtils.isEmpty(jsonData)) {
            JSONObject curUnitDataJsonObj = JsonUtil.toJSONObject(jsonData);
            JSONObject oldAnswerObj = curUnitDataJsonObj.getJSONObject("answer");
            if (oldAnswerObj == null){
                curUnitDataJsonObj.put("answer",answer);
            }else{
                updateSubmitJsonObj(oldAnswerObj,answer);
            }

            JSONObject oldFavoriteObj = curUnitDataJsonObj.getJSONObject("favorite");
            if (oldFavoriteObj == null){
                curUnitDataJsonObj.put("favorite",favorite);
            }else{
                updateSubmitJsonObj(oldFavoriteObj,favorite);
            }


            JSONObject oldWstatusObj = curUnitDataJsonObj.getJSONObject("wstatus");
            if (oldWstatusObj == null){
                curUnitDataJsonObj.put("wstatus",wstatus);
            }else{
                updateSubmitJsonObj(oldWstatusObj,wstatus);
            }

            Pdu.dp.set(curSubmitDataNotePath,curUnitDataJsonObj);
        } else {
            createSubmitData(id,answer,favorite,wstatus);
        }

    }

    /**
     * Adds only keys missing from the old object and never overwrites: old {q1:a} merged with new
     * {q1:b, q2:c} becomes {q1:a, q2:c}. A null new object changes nothing.
     */
    private void updateSubmitJsonObj(JSONObject oldAnswerObj,JSONObject newAnswerObj){
        if (newAnswerObj != null) {
            Set<String> wstatusKeySet = newAnswerObj.keySet();
            Set<String> keySet = oldAnswerObj.keySet();
            for(Iterator<String> it = wstatusKeySet.iterator(); it.hasNext();) {
                String next = it.next();//键
                if ( !keySet.contains(next)){
                    oldAnswerObj.put(next,newAnswerObj.get(next));
                }
            }
        }
    }

    /**
     * Returns the stored answer, favorite and wstatus for one question as JSON, falling back to
     * {answer:null, favorite:false, wstatus:0} for whatever is missing.
     */
    public String getSubmitData(String id) {
        Map<String,Object> map = new HashMap<>();
        map.put("answer",null);
        map.put("favorite",false);
        map.put("wstatus",0);
        JSONObject defaultData = new JSONObject(map);
        String result =  defaultData.toJSONString();
        String jsonData = Pdu.dp.get(curSubmitDataNotePath);
        if (!TextUtils.isEmpty(jsonData)) {

            JSONObject value = JsonUtil.toJSONObject(jsonData);
            JSONObject answer = null;
            JSONObject answer1 = value.getJSONObject("answer");
            if (answer1 != null){
                answer = answer1.getJSONObject(id);
            }

            boolean favorite = false;
            JSONObject favorite1 = value.getJSONObject("favorite");
            if (favorite1 != null){
                favorite= favorite1.getBooleanValue(id);
            }

            int wstatus = 0;
            JSONObject wstatus1 = value.getJSONObject("wstatus");
            if (wstatus1 != null){
                wstatus = wstatus1.getIntValue(id);
            }



            Map<String,Object> map1 = new HashMap<>();
            map1.put("answer",answer);
            map1.put("favorite",favorite);
            map1.put("wstatus",wstatus);

            result = new JSONObject(map1).toJSONString();

        }
        return result;
    }

    /**
     * Updates one question in the stored node: a null answer leaves the old one, a wstatus of 0 is
     * not written, favorite is always written, and used_time is refreshed to the current elapsed
     * seconds. A non-zero wstatus is written to both wstatus and qzwstatus.
     */
    public void setSubmitData(String id,Object answer,boolean favorite,int wstatus){

        JSONObject value = Pdu.dp.getJsonObject(curSubmitDataNotePath);
        if (value == null){
            value = new JSONObject();
        }
        if (answer!=null) {
            JSONObject answerJsonObj = value.getJSONObject("answer");

            if (answerJsonObj != null){
                answerJsonObj.put(id,answer);
            }else{
                Map<String,Object> map = new HashMap<>();
                map.put(id,answer);
                value.put("answer",new JSONObject(map));
            }
        }
        if (wstatus!=0) {
            JSONObject wstatusJsonObj = value.getJSONObject("wstatus");
            if (wstatusJsonObj != null) {
                wstatusJsonObj.put(id, wstatus);
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put(id, wstatus);
                value.put("wstatus", new JSONObject(map));
            }

            JSONObject qzwstatusJsonObj = value.getJSONObject("qzwstatus");
            if (qzwstatusJsonObj != null) {
                qzwstatusJsonObj.put(id, wstatus);
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put(id, wstatus);
                value.put("qzwstatus", new JSONObject(map));
            }
        }
        JSONObject favoriteJsonObj = value.getJSONObject("favorite");
        if (favoriteJsonObj != null){
            favoriteJsonObj.put(id,favorite);
        }else{
            Map<String,Object> map = new HashMap<>();
            map.put(id,favorite);
            value.put("favorite",new JSONObject(map));
        }
        value.put("used_time",time);
        Pdu.dp.set(curSubmitDataNotePath,value);
    }

    /**
     * Removes one question's answer; the stored node must exist, since its parsed value is used
     * without a null check.
     */
    public void deleteSubmitDataById(String id){
        String jsonData = Pdu.dp.get(curSubmitDataNotePath);
        JSONObject value = JsonUtil.toJSONObject(jsonData);
        JSONObject answerJsonObj = value.getJSONObject("answer");
        if (answerJsonObj != null){
            answerJsonObj.remove(id);
        }
        value.put("answer",answerJsonObj);
        Pdu.dp.set(curSubmitDataNotePath,value);

    }


    /*************************************
     * answer no submit data,用作计算记录每道题的状态，防止老师详解获取不到状态
     ****************************************/
    public void createNoSubmitData(){
        if(TextUtils.isEmpty(curNoSubmitData)) {
            curNoSubmitData = Pdu.dp.get(curSubmitDataNotePath);
        }else{
            String newJsonData = Pdu.dp.get(curSubmitDataNotePath);
            JSONObject newJsonObj = JsonUtil.toJSONObject(newJsonData);
            JSONObject curJsonObj = JsonUtil.toJSONObject(curNoSubmitData);
            Set<String> newKeySet = newJsonObj.keySet();
            Set<String> curKeySet = curJsonObj.keySet();
            for(Iterator<String> it = newKeySet.iterator(); it.hasNext();) {
                String next = it.next();
                if ( !curKeySet.contains(next)){
                    curJsonObj.put(next,newJsonObj.get(next));
                }
            }
            curNoSubmitData = curJsonObj.toJSONString();
        }
        Pdu.dp.set(curSubmitDataNotePath+".wstatus",null);
    }

    /**
     * Same lookup and defaults as getSubmitData, but read from the snapshot, so statuses cleared
     * from the live node remain visible.
     */
    public String getNoSubmitData(String id) {
        Map<String,Object> map = new HashMap<>();
        map.put("answer",null);
        map.put("favorite",false);
        map.put("wstatus",0);
        JSONObject defaultData = new JSONObject(map);
        String result =  defaultData.toJSONString();
        if (!TextUtils.isEmpty(curNoSubmitData)) {

            JSONObject value = JsonUtil.toJSONObject(curNoSubmitData);
            JSONObject answer = null;
            JSONObject answer1 = value.getJSONObject("answer");
            if (answer1 != null){
                answer = answer1.getJSONObject(id);
            }

            boolean favorite = false;
            JSONObject favorite1 = value.getJSONObject("favorite");
            if (favorite1 != null){
                favorite= favorite1.getBooleanValue(id);
            }

            int wstatus = 0;
            JSONObject wstatus1 = value.getJSONObject("wstatus");
            if (wstatus1 != null){
                wstatus = wstatus1.getIntValue(id);
            }



            Map<String,Object> map1 = new HashMap<>();
            map1.put("answer",answer);
            map1.put("favorite",favorite);
            map1.put("wstatus",wstatus);

            result = new JSONObject(map1).toJSONString();

        }
        return result;
    }




    /**
     * 获取组件的返回参数
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (resultCode == 2) {

            switch (requestCode) {
                case 1:
                    // position defaults to -1 when the extra is missing.
                    int position = data.getIntExtra("position", -1);
                    int qdPosition = data.getIntExtra("qdPosition", 0);

                    vpContent.setCurrentItem(position, false);
                    loadPage();
                    Fragment frag = examDoPagerAdapter.getItem(curPagePos);
                    if (frag != null) {
                        try {
                            ExamDoParentFragmentExer baseFrag = (ExamDoParentFragmentExer) frag;
                            baseFrag.setCurrent(qdPosition);
                        }catch (Exception e){

                        }
                    }

                    break;

            }
        }
    }

    /**
     * Shows a two-button dialog from a JSON button array: index 0 is the negative button and index
     * 1 the positive one, each with label, color and an optional cmd_click run on tap. The
     * negative choice also restarts the clock, which openDialog had paused.
     */
    public void ConfirmOpen(String title, String text, String btns){
        final JSONArray btnsJsonArray = JsonUtil.toJSONArray(btns);
        new ConfirmDialog(this, R.style.AlertDialogStyle, new ConfirmDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm){
                    ivTime.setBackground(getResources().getDrawable(R.drawable.shape_timer_white));
                    //执行确认按钮的命令
                    JSONObject jsonObject = btnsJsonArray.getJSONObject(1);
                    if (jsonObject != null){
                        JSONObject cmd_clickJsonObj = jsonObject.getJSONObject("cmd_click");
                        if (cmd_clickJsonObj!= null){
                            String cmdType = JsonUtil.getJsonData(cmd_clickJsonObj,"cmdType");
                            String param = JsonUtil.getJsonData(cmd_clickJsonObj,"param");
                            Pdu.cmd.run(ExamDoexamActivity.this, cmdType, param);
                        }
                    }
                }else{
                    ivTime.setBackground(getResources().getDrawable(R.drawable.shape_timer_white));
                    //继续作答
                    JSONObject jsonObject = btnsJsonArray.getJSONObject(0);
                    if (jsonObject != null){
                        JSONObject cmd_clickJsonObj = jsonObject.getJSONObject("cmd_click");
                        if (cmd_clickJsonObj!= null){
                            String cmdType = JsonUtil.getJsonData(cmd_clickJsonObj,"cmdType");
                            String param = JsonUtil.getJsonData(cmd_clickJsonObj,"param");
                            Pdu.cmd.run(ExamDoexamActivity.this, cmdType, param);
                        }
                    }
                    startTime();
                }
            }
        })
        .setTitle(title)
        .setDesc(text)
        .setNegativeButton(btnsJsonArray.getJSONObject(0).getString("label"))
        .setPositiveButton(btnsJsonArray.getJSONObject(1).getString("label"))
        .setNegColor(btnsJsonArray.getJSONObject(0).getString("color"))
        .setPosColor(btnsJsonArray.getJSONObject(1).getString("color"))
        .show();
    }



    /**
     * Touch-down and touch-up x positions used to detect a leftward swipe.
     */
    float x1 = 0;
    float x2 = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                x1 = event.getX();

                break;
            case MotionEvent.ACTION_UP:
                x2 = event.getX();
                if (x1 - x2>100){
                    if (curPagePos != examDoPagerAdapter.getCount() - 1) {
                        return super.dispatchTouchEvent(event);
                    }
                    Fragment frag = examDoPagerAdapter.getItem(curPagePos);
                    if (frag instanceof ExamDoParentFragmentExer){
                        int childPos = ((ExamDoParentFragmentExer) frag).curChildPagerPos;
                        ExerciseChildPagerAdapter childPagerAdapter = ((ExamDoParentFragmentExer) frag).childPagerAdapter;
                        // Only the second getCount call's result is compared.
                        childPagerAdapter.getCount();
                        if (childPos == childPagerAdapter.getCount() - 1) {
                            openAnswerCard("left");
                        }
                    }

                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Each tick posts to the UI thread, adds one second, updates the clock text, and then checks
     * the limits for this exam mode.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            ExamDoexamActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    time++;
                    TimeUtils.start_time(String.valueOf(time * 1000), tv_time);
                    Long ServerTime =ServerTimeTemp + SystemClock.elapsedRealtime();
                    // Non-normal exams without make-up submit automatically: when time reaches
                    // exercise_time, or when the derived server time passes a non-zero
                    // examSubmitTime; the second check needs examSubmitTime to be numeric.
                    if (!type.equals("normal") && make_up == null) {
                        // With exercise_time "3600", the dialog opens on the tick where time
                        // reaches 3600, and openDialog stops the clock.
                        if (exercise_time !=null && time >= Long.parseLong(exercise_time)) {//练习试卷倒计时结束，进行交卷
                            //弹窗提示
                            openDialog(2);
                        }else if (examSubmitTime !=null && ServerTime> Long.parseLong(examSubmitTime) && Long.parseLong(examSubmitTime) != 0){
                            openDialog(2);
                        }
                    }else{
                        // Other exams keep counting past exam_time; the clock only turns red and
                        // timeColor is set to 1.
                        if (exam_time !=null && time >= Long.parseLong(exam_time)) {//考试时间已到，计时变红
                            tv_time.setTextColor(Style.red1);
                            timeColor = 1;
                        }
                    }
                }
            });
        }
    }

}
