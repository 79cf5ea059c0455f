/*
 * Shows a finished exam in review mode, one swipeable page per question block, with a bottom
 * button that steps through questions and ends at the answer card. Once unit config reaches
 * onConstructUnitData, look_exam fetches the exam, and getExamData converts it on an io thread.
 * That conversion runs bindUnitData, then trimData, then questionsData, genUIList and genQdUIList,
 * producing the JSON page strings handed to ExamParsePagerAdapter. createSubmitData seeds a record
 * in Pdu.dp under curSubmitDataNotePath; getSubmitData, setSubmitData and parseFinish later read
 * or update it. uiData, questionsData and qdKeyListList are shared by these steps and must be
 * filled in that order before any navigation method runs.
 */
package cn.net.lorbezo.shuati.vip.units.exam_doexam.page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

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
import cn.net.lorbezo.shuati.vip.units.exam_doexam.adapter.page.ExamParsePagerAdapter;
import cn.net.lorbezo.shuati.vip.units.exam_doexam.page.fragment.ExamParseBaseFragment;
import cn.net.lorbezo.shuati.vip.units.exam_doexam.page.fragment.ExamParseParentFragmentExer;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.ExerGroupBean;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.ExerQuestionsBean;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.ExerStaticInfoBean;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.NoteBean;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;
import cn.net.lorbezo.shuati.vip.widgets.ExerChildViewPager;
import cn.net.lorbezo.shuati.vip.widgets.PullToRefreshViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ExamParseActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ViewPager> {
    /**
     * Bound by ButterKnife in initView; they stay null until that bind call has run.
     */
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.fl_loading)
    FrameLayout flLoading;
    @BindView(R.id.activity_exer_doexercise)
    FrameLayout activityExerDoexercise;
    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.fl_menu)
    FrameLayout flMenu;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;

    /**
     * onRefresh completes the refresh at once, so a pull gesture is accepted but does nothing
     * lasting.
     */
    private PullToRefreshViewPager mPullToRefreshViewPager;//填充fragment的vp
    public ViewPager vpContent;//填充fragment的vp

    private ExamParsePagerAdapter examParsePagerAdapter;
    /**
     * Each entry is one outer page, a JSON string holding a "uiList" array of items and a "qdInfo"
     * value. Items have type 2 for a group header or type 3 for a question. The list is replaced
     * on reload and edited in place by refreshSelfNote.
     */
    public List<String> uiData;//总的ui数据
    /**
     * Question groups in server order, built by questionsData(); setVpCurrent, lastQ2CalBtnText
     * and openAnswerCard walk it.
     */
    public List<ExerGroupBean> questionsData;//原始数据
    /**
     * bindUnitData strips "qv" and parses the rest as an int, so the extra must look like "qv12"
     * (giving 12); any other form throws NumberFormatException on the io thread.
     */
    private String qv_key;

    /**
     * Empty until createSubmitData stores the Pdu.dp key returned by newSubmitQueue; later reads
     * and writes of per-question favorite and wstatus go through this key.
     */
    public String curSubmitDataNotePath = "";//处理的数据保存在私有dp中的路径
    public String questionUrl;//疑问按钮
    /**
     * onPageSelected updates both curPagePos and lastPagePos, while tempPagePos changes only when
     * the pager goes idle, so loadPage runs once per settled page.
     */
    public int curPagePos = 0;//当前所在viewpager的pager下标
    public int lastPagePos = 0;//当前所在viewpager的上一个pager下标
    private int tempPagePos = 0;//记录上个page位置
    public int screenHeight;//屏幕高度
    public int screentWidth;//屏幕宽度
    /**
     * Font sizes computed once in initData from the app style.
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
    private String iconClose;//图标
    public String writenoteUrl;//记笔记按钮
    public String favoriteActiveUrl;//收藏按钮已收藏
    public String favoriteUrl;//收藏按钮未收藏
    JSONObject teacherObj;
    public String pb_unitData;
    public String rtData;
    public String action;

    /**
     * Read from the initData bundle; when answerGrid is true, getExamData jumps to group
     * nextIndex, question nextPosition through setVpCurrent.
     */
    private boolean answerGrid = false;//是否打开了答题卡
    private int nextPosition;//答题卡定位
    private int nextIndex;
    public String type;
    public String correctionData;
    private String se_id;
    private JSONObject unitObject;
    private String iconBack;
    private String iconSheet;
    Long startMillis = 0L;
    private String examGroup;
    private String make_up;
    /**
     * Filled from the intent, then overwritten from stored progress in createSubmitData;
     * openAnswerCard passes it multiplied by 1000.
     */
    private long use_time;

    public ExerStaticInfoBean exerStaticInfoBean;
    /**
     * One list per question group holding the distinct qd keys other than "0", in first-seen
     * order. genUIList fills it and genQdUIList reads it.
     */
    private List<List<String>> qdKeyListList = new ArrayList<>();
    /**
     * isPermissions sets it to true unconditionally.
     */
    public boolean isParsePermissions;
    /**
     * Set to 3 by default and by most branches of refreshBottomButton; only an answered "multiple"
     * question sets it to 1.
     */
    public int nextType = 3;

    @Override
    public void initData(Bundle bundle) {
        // bundle is dereferenced directly below, so initData needs a non-null bundle.
        type = getIntent().getStringExtra("type");
        qv_key = getIntent().getStringExtra("qv_key");
        se_id = getIntent().getStringExtra("se_id");
        action = getIntent().getStringExtra("action");
        use_time = getIntent().getLongExtra("use_time", 0);
        answerGrid = bundle.getBoolean("answerGrid", false);
        nextPosition = bundle.getInt("nextPosition", 0);
        nextIndex = bundle.getInt("nextIndex", 0);
        examGroup = getIntent().getStringExtra("examGroup");
        make_up = getIntent().getStringExtra("make_up");
        Display display = getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();
        screentWidth = display.getWidth();

        // Each size is requested with false as the second argument to fontsize.
        sp24 = SkbApp.style.fontsize(24, false);
        sp28 = SkbApp.style.fontsize(28, false);
        sp30 = SkbApp.style.fontsize(30, false);
        sp32 = SkbApp.style.fontsize(32, false);
        sp36 = SkbApp.style.fontsize(36, false);
        sp38 = SkbApp.style.fontsize(38, false);
        sp48 = SkbApp.style.fontsize(48, false);
        sp60 = SkbApp.style.fontsize(60, false);
        sp72 = SkbApp.style.fontsize(72, false);
        // Icon URLs for the favorite, question and note buttons, resolved once here.
        favoriteActiveUrl = SkbApp.style.icon("favorite_active");
        favoriteUrl = SkbApp.style.icon("favorite");
        questionUrl = SkbApp.style.icon("question");
        writenoteUrl = SkbApp.style.icon("writenote");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_exam_parse;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Binding must come first: bindColor below paints topbarUnderline, which is null until
        // ButterKnife injects it.
        ButterKnife.bind(this, view);
        mPullToRefreshViewPager = (PullToRefreshViewPager) view.findViewById(R.id.pull_refresh_viewpager);
        mPullToRefreshViewPager.setOnRefreshListener(this);
        vpContent = mPullToRefreshViewPager.getRefreshableView();
        // btnNext is looked up by hand and must be assigned before bindColor and the scroll
        // listener use it.
        btnNext = (Button) view.findViewById(R.id.btn_next);
        bindColor();
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // lastPagePos keeps the previous page before curPagePos moves, so both are
                // available to other code after a swipe.
                lastPagePos = curPagePos;
                curPagePos = position;
                LogUtil.e("当前page位置:" + curPagePos);
                refreshBottomButton(curPagePos);//刷新底部按钮文字
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // States 0, 1 and 2 are ViewPager idle, dragging and settling. The next button is
                // disabled while the pager moves, so a tap cannot advance mid-scroll.
                switch (state) {
                    case 0:
                        btnNext.setEnabled(true);
                        LogUtil.i("viewpager空闲状态");

                        // Binding runs only when the pager comes to rest on a new page; an idle
                        // state after a drag that returns to the same page does no work.
                        if (tempPagePos != curPagePos) {
                            tempPagePos = curPagePos;
                            loadPage();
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

    /**
     * Colors come from static Style fields; btnNext must already be assigned.
     */
    private void bindColor() {
        topbarUnderline.setBackgroundColor(Style.gray4);
        btnNext.setBackgroundColor(Style.themeA1);
        btnNext.setTextColor(Style.white1);
    }

    /**
     * Binds data on the current page and its immediate neighbours, so a swipe either way shows a
     * filled page. On page 0 only pages 0 and 1 bind; on the last page, the last two bind. Every
     * item from the adapter is cast to ExamParseBaseFragment.
     */
    private void loadPage() {
        Fragment frag = examParsePagerAdapter.getItem(curPagePos);
        if (frag != null) {
            ExamParseBaseFragment baseFrag = (ExamParseBaseFragment) frag;
            baseFrag.isStartBindData = true;
            baseFrag.startBindData();
            //加载左边页
            int frontPage = curPagePos - 1;
            if (frontPage >= 0) {
                Fragment frontFragment = examParsePagerAdapter.getItem(frontPage);
                if (frontFragment != null) {
                    ExamParseBaseFragment baseFrontFragment = (ExamParseBaseFragment) frontFragment;
                    baseFrontFragment.isStartBindData = true;
                    baseFrontFragment.startBindData();
                }
            }
            //加载右边页
            int afterPage = curPagePos + 1;
            if (afterPage < uiData.size()) {
                Fragment afterFragment = examParsePagerAdapter.getItem(afterPage);
                if (afterFragment != null) {
                    ExamParseBaseFragment baseAfterFragment = (ExamParseBaseFragment) afterFragment;
                    baseAfterFragment.isStartBindData = true;
                    baseAfterFragment.startBindData();
                }
            }
        }

    }


    @Override
    public void doBusiness() {
        // startMillis marks when loading began; loading "a1" stays up until getExamData or
        // dataError finishes it.
        startMillis = System.currentTimeMillis();
        loading.start("a1", "");
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // teacherObj is keyed by parseman id, and genUIList reads it for every question with a "p"
        // field, so it must be set before look_exam's response is converted.
        teacherObj = JsonUtil.toJSONObject(Pdu.dp.get("p.teacher"));
        pb_unitData = curUnitData;
        unitObject = JsonUtil.toJSONObject(curUnitData);
        look_exam();
    }

    private void look_exam() {
        // The server expects qv_no, not qv_key, as the name of the exam volume parameter.
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("qv_no", qv_key);
        map.put("se_id", se_id);
        map.put("make_up", make_up);
        String param = new JSONObject(map).toJSONString();
        Api api = new Api(unit.unitKey, "look_exam", param, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean err_code) {
                // getExamData is called before passivecmd, so conversion is already scheduled when
                // passivecmd runs.
                getExamData(success_result);
                passivecmd();
            }

            @Override
            public void onError(String error_msg) {
                //网络错误
                dataError("网络错误，请检查数据连接");
            }
        }, this);
        api.request();
    }

    private void getExamData(String serverResData) {
        LogUtil.e(serverResData);
        JSONObject serverResDataJsonObj = JsonUtil.toJSONObject(serverResData);
        // A body that does not parse as JSON closes the activity at once.
        if (serverResDataJsonObj == null) {
            Alert.open("服务器忙");
            loading.finish("a1");
            finish();
        } else {
            JSONObject rt = serverResDataJsonObj.getJSONObject("rt");
            // rt.s is the success flag; on false, rt.d.msg is shown and the activity closes.
            boolean status = rt.getBooleanValue("s");
            if (status) {
                // The conversion runs on an io thread, and the pager is set up on the main thread
                // in the Action1 below; any exception in conversion reaches the error action.
                Observable.create(new Observable.OnSubscribe<List<String>>() {
                    @Override
                    public void call(Subscriber<? super List<String>> subscriber) {
                        uiData = bindUnitData(serverResDataJsonObj);//开启子线程把数据转型
                        subscriber.onNext(uiData);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<List<String>>() {
                            @Override
                            public void call(List<String> uiData) {//回到主线程更新UI
                                loading.finish("a1");
                                if (uiData == null) {
                                    Alert.open("数据加载错误...");
                                    finish();
                                }
                                // iconBack and iconSheet were filled by bindUnitData on the io
                                // thread before onNext, so they are ready here.
                                CommonUtil.bindImgWithColor(iconBack, Style.gray2, ivBack);
                                CommonUtil.bindImgWithColor(iconSheet, Style.gray2, ivMenu);
                                // The first load creates the adapter; a later load hands the new
                                // list to the existing adapter.
                                if (examParsePagerAdapter == null) {
                                    rtData = serverResData;//静态化原始数据
                                    pb_unitData = pb_unitData;
                                    ExamParseActivity.this.uiData = uiData;
                                    examParsePagerAdapter = new ExamParsePagerAdapter(getSupportFragmentManager(), uiData);
                                    vpContent.setAdapter(examParsePagerAdapter);
                                } else {
                                    examParsePagerAdapter.setuiDataList(uiData, true);
                                }
                                // onPageSelected does not fire for the page shown first, so the
                                // label for page 0 is set by hand.
                                refreshBottomButton(0);
                                loadPage();
                                // 答题卡点击回来时定位到对应试题
                                if (answerGrid) {
                                    setVpCurrent(nextIndex, nextPosition);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dataError("数据加载错误...");
                            }
                        });
                // This runs as soon as the subscription is set up; with subscribeOn(io), the
                // conversion may still be running.
                flLoading.setVisibility(View.GONE);
            } else {
                String msg = rt.getJSONObject("d").getString("msg");
                dataError(msg);
            }

        }
    }

    /**
     * Used for network failures, server errors and conversion errors; each shows msg and ends the
     * activity.
     */
    private void dataError(String msg) {
        loading.finish("a1");
        Alert.open(msg);
        finish();
    }

    @Override
    public void reload(String options) {

    }

    public Button btnNext;

    /**
     * 把原始数据塞进ui里
     */
    private List<String> bindUnitData(JSONObject serverResDataJsonObj) {
        // Runs on the io thread. Icons come from the unit config under data.pages; pages come from
        // trimData; createSubmitData then seeds the submit record. Example: a back icon at
        // data.pages.doexam.topbar.btn_left.icon is passed through iconStr before use.
        String pages = "data.pages.";
        correctionData = JsonUtil.getJsonData(unitObject, pages + "correction");
        iconBack = JsonUtil.getJsonData(unitObject, pages + "doexam.topbar.btn_left.icon");
        iconBack = SkbApp.style.iconStr(iconBack);
        iconSheet = JsonUtil.getJsonData(unitObject, pages + "doexam.topbar.btn_right.icon1");
        iconSheet = SkbApp.style.iconStr(iconSheet);
        iconClose = JsonUtil.getJsonData(unitObject, pages + "answer_sheet.topbar.btn_left.icon");
        iconClose = SkbApp.style.iconStr(iconClose);
        JSONObject dJsonObj = serverResDataJsonObj.getJSONObject("rt").getJSONObject("d");
        List<String> uiData = trimData(dJsonObj, unitObject);
        createSubmitData(Integer.parseInt(qv_key.replace("qv", "")), dJsonObj.getJSONObject("answer"), dJsonObj.getJSONObject("favorite"), dJsonObj.getJSONObject("wstatus"));
        return uiData;
    }


    /**
     * 单独替换底部的按钮
     */
    public void refreshBottomButton(int position) {


        // The label depends on the first item of page position and, for question pages, on the
        // item the child pager currently shows.
        String btnText = "";
        String parentCurPagerData = this.uiData.get(position);
        JSONObject childFirstPagerData = JsonUtil.toJSONObject(parentCurPagerData).getJSONArray("uiList")
                .getJSONObject(0);

        // Stays 0 when position is the last page or the next page does not parse, which the type 3
        // branch treats as "last question".
        int nextDataType = 0;    //下一个数据
        if (position < this.uiData.size() - 1) {
            String nextDataStr = this.uiData.get(position + 1);
            JSONObject jsonObject = JsonUtil.toJSONObject(nextDataStr);
            if (jsonObject != null) {
                nextDataType = jsonObject.getJSONArray("uiList").getJSONObject(0).getIntValue("type");
            }

        }

        int fragmentType = childFirstPagerData.getIntValue("type");
        // Both values come from the page's first item, not from the child item currently shown.
        String childDataIndex = JsonUtil.getJsonData(childFirstPagerData, "data.cur_question_index");
        String childDataSize = JsonUtil.getJsonData(childFirstPagerData, "data.max_size");

        switch (fragmentType) {
            // A group header page shows the view-results label.
            case 2:
                nextType = 3;
                btnText = "查看结果";
                break;
            case 3: {
                Fragment fragment = examParsePagerAdapter.getItem(position);
                // Falls back to child index 0 when the page is not an ExamParseParentFragmentExer.
                int childPagerCurIndex = 0;
                if (fragment != null && fragment instanceof ExamParseParentFragmentExer) {
                    childPagerCurIndex = ((ExamParseParentFragmentExer) fragment).curChildPagerPos;
                }
                JSONArray uiListArray = JsonUtil.toJSONObject(parentCurPagerData).getJSONArray("uiList");
                JSONObject questionJsonObj = uiListArray.getJSONObject(childPagerCurIndex)
                        .getJSONObject("data").getJSONObject("question");

                // Example: on the final page, nextDataType is 0, so lastQ2CalBtnText compares this
                // question's id with the last question of the last group.
                if (nextDataType == 0) {//最后一题
                    String questionId = questionJsonObj.getString("id");
                    nextType = 3;
                    btnText = lastQ2CalBtnText(questionId, nextDataType);
                } else {//不是最后一题
                    String t = questionJsonObj.getString("t");
                    if ("multiple".equals(t)) {
                        String userAnswer = questionJsonObj.getString("userAnswer");
                        // Only a "multiple" question that already has an answer gets the
                        // done-selecting label and nextType 1.
                        if (!TextUtils.isEmpty(userAnswer)) {//当前选择了再改变文本
                            nextType = 1;
                            btnText = "选择完成";
                        } else {
                            btnText = nextType2Or3(nextDataType, childPagerCurIndex, uiListArray, childDataIndex, childDataSize);
                        }
                    } else {
                        btnText = nextType2Or3(nextDataType, childPagerCurIndex, uiListArray, childDataIndex, childDataSize);
                    }
                }
            }

            break;

        }

        btnNext.setText(btnText);//刷新UI;
    }

    @NonNull
    public String lastQ2CalBtnText(String questionId, int nextDataType) {
        //是否是最后一组的最后一题，如果是那么就显示查看答题卡
        String btnText = "下一题";
        // Needs questionsData and its last group to be non-empty. It shows the answer-card label
        // only when questionId equals the id of the very last question; otherwise it shows the
        // next-question label.
        ExerGroupBean exerGroupBean = questionsData.get(questionsData.size() - 1);
        List<ExerQuestionsBean> list = exerGroupBean.questionList;
        ExerQuestionsBean endQuestionData = list.get(list.size() - 1);
        String endQuestionId = endQuestionData.id;
        if (questionId.equals(endQuestionId)) {
            btnText = "查看答题卡";
        }
        return btnText;
    }


    /**
     * Resets nextType to 3 and picks the next-question or next-group label.
     */
    public String nextType2Or3(int nextDataType, int index, JSONArray array, String childDataIndex, String childDataSize) {
        String btnText;
        nextType = 3;
        // examGroup equal to "[]" means no group headers are inserted, so the end of a group is
        // found by index instead of by the next page's type.
        if (!examGroup.equals("[]")) {
            if (3 == nextDataType) {
                btnText = "下一题";
            } else {
                // The next page is a group header here. The next-group label appears only when the
                // child pager sits on the last item of this page's uiList.
                if (index == array.size() - 1) { //同样可以进组
                    btnText = "下一组";
                } else {
                    btnText = "下一题";
                }

            }
        } else {
            // The two values are compared as strings: cur_question_index "4" and max_size "4" give
            // the next-group label, and "2" against "4" gives the next-question label.
            if (!childDataIndex.equals(childDataSize)) { //是否已经是当前最后一题
                btnText = "下一题";
            } else {
                btnText = "下一组";
            }
        }
        return btnText;
    }


    @Override
    public void onRefresh(PullToRefreshBase<ViewPager> refreshView) {
        // Ends the refresh at once, leaving the pager where it was.
        mPullToRefreshViewPager.onRefreshComplete();
    }

    //顶部等按钮添加监听
    @OnClick({R.id.btn_next, R.id.fl_menu, R.id.fl_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                bottomBtnClick();
                break;
            case R.id.fl_back:
                parseFinish();
                break;
            case R.id.fl_menu:
                openAnswerCard("bottom");
                break;

        }
    }

    /**
     * 向下添加步骤
     */
    private void bottomBtnClick() {

        // Example: curChildPagerTotal 3 and curChildPagerPos 1 moves the child pager to 2. At
        // position 2, btnNextEvent moves the outer pager.
        Fragment fragment = examParsePagerAdapter.getItem(curPagePos);
        if (fragment != null && fragment instanceof ExamParseParentFragmentExer) {
            ExamParseParentFragmentExer childFragment = (ExamParseParentFragmentExer) fragment;
            ExerChildViewPager vpChildContent = childFragment.vpChildContent;
            int childCount = childFragment.curChildPagerTotal;//当前viewpager的总数
            int childPagerCurIndex = childFragment.curChildPagerPos; //当前页的位置
            if (childCount - 1 > childPagerCurIndex) {
                vpChildContent.setCurrentItem(childPagerCurIndex + 1);
            } else {
                btnNextEvent();
            }
        } else {
            btnNextEvent();
        }
    }

    /**
     * 当前的点击事件设置为下一题非大事件
     */
    public void btnNextEvent() {
        // On the last outer page the button opens the answer card instead of moving the pager.
        if (curPagePos == examParsePagerAdapter.getCount() - 1) {
            openAnswerCard("bottom");
        } else {
            vpContent.setCurrentItem(curPagePos + 1);
        }
    }

    /**
     * 点击答题卡的处理事件
     */
    private void openAnswerCard(String opentype) {
        // Request code 1 matches the case in onActivityResult that reads "position" and
        // "qdPosition" back from the card.
        Intent intent = new Intent(this, ExamAnswerCardActivity.class);
        intent.putExtra("action", "parse");
        intent.putExtra("openType", opentype);
        intent.putExtra("ExamParseActivity", "ExamParseActivity");
        // questionsData travels as a fastjson string, so the card gets the whole group structure,
        // not the page list.
        intent.putExtra("questionsData", com.alibaba.fastjson.JSON.toJSONString(questionsData));
        intent.putExtra("unit", unit);
        intent.putExtra("type", type);
        intent.putExtra("se_id", se_id);
        intent.putExtra("qv_key", qv_key);
        intent.putExtra("pb_unitData", pb_unitData);
        intent.putExtra("use_time", use_time * 1000);
        intent.putExtra("examGroup", examGroup);
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.activity_stay);
    }

    /**
     * 当前页面销毁的时候清除数据
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The lists are cleared together because one successful load fills all three.
        if (loading.isShow()) {
            loading.finish();
        }
        if (uiData != null) {
            uiData.clear();
            uiData = null;
            questionsData.clear();
            questionsData = null;
            qdKeyListList.clear();
            qdKeyListList = null;
        }


    }


    /**
     * 新方法，将后台数据对前台界面上的解析处理均在此
     *
     * @param dJsonObj 后台返回数据json
     * @return
     */
    public List<String> trimData(JSONObject dJsonObj, JSONObject curUnitDataJsonObj) {
        // The order matters. complexData sets exerStaticInfoBean first. The questionsData field
        // must be assigned before genUIList, which reads it for group_size. genUIList fills
        // qdKeyListList, which genQdUIList then reads.
        complexData(dJsonObj);
        JSONArray questionsJsonArr = dJsonObj.getJSONArray("questions"); //原始的数据列表
        JSONArray groupsJsonArr = dJsonObj.getJSONArray("groups"); //分组的标题列表
        JSONObject answerJsonObj = dJsonObj.getJSONObject("answer"); //用户答案列表

        //格式化原始数据
        questionsData = questionsData(questionsJsonArr, groupsJsonArr, answerJsonObj);
        List<String> uiData = genUIList(questionsData, groupsJsonArr, curUnitDataJsonObj, dJsonObj);
        List<String> qdUIList = genQdUIList(uiData, dJsonObj);

        //对处理过的数据进行返回
        return qdUIList;
    }

    /**
     * 获取权限信息和响应性显示题
     *
     * @param dJsonObj
     */
    public void complexData(JSONObject dJsonObj) {
        // static_info is mapped into ExerStaticInfoBean before the permission flag is set.
        exerStaticInfoBean = JsonUtil.toJSONObject(dJsonObj.getJSONObject("static_info"), ExerStaticInfoBean.class);
        isPermissions();
    }

    /**
     * 判断是否有图解权限
     */
    private void isPermissions() {
        // No condition is checked; the flag is always true after this call.
        isParsePermissions = true;
    }

    /**
     * 将原始数据中的题组做处理：将用户答案状态、分数、分组标题填入实体类
     *
     * @param questionsJsonArr 数组的数组，表示分组的题目列表
     * @param groupsJsonArr    标题列表
     * @param answerJsonObj    用户答案结果
     * @return 返回以题组（组中包含标题，题目列表）构成的列表
     */
    public List<ExerGroupBean> questionsData(JSONArray questionsJsonArr, JSONArray groupsJsonArr, JSONObject answerJsonObj) {
        // Builds one ExerGroupBean per inner array of questionsJsonArr; a null array gives an
        // empty list.
        List<ExerGroupBean> questionGroupList = new ArrayList<>();//题目最总生成的解析数据
        if (questionsJsonArr != null) {//原始数据判断
            for (int i = 0; i < questionsJsonArr.size(); i++) {
                JSONArray jsonArray1 = questionsJsonArr.getJSONArray(i);//原始数据的题组
                List<ExerQuestionsBean> questionList = new ArrayList<>();//每一组的题目列表
                List<ExerGroupBean.QuestionBean> questionListInfo = new ArrayList<>();//对应的用户信息列表

                for (int j = 0; j < jsonArray1.size(); j++) {//题组中的单个题目判断
                    ExerQuestionsBean questionData = jsonArray1.getJSONObject(j).toJavaObject(ExerQuestionsBean.class);
                    questionList.add(questionData);

                    ExerGroupBean.QuestionBean questionBean = new ExerGroupBean.QuestionBean();
                    questionBean.groupQuestionIndex = j;
                    if (answerJsonObj != null) {
                        // Answers are keyed by question id. Example: {"q5":{"r":1,"s":2.0}} gives
                        // q5 status 1 with score 2.0, and a question absent from the map gets
                        // status 2. With no answer object at all, the status keeps its default.
                        JSONObject answerItemJsonObj = answerJsonObj.getJSONObject(questionData.id);

                        if (answerItemJsonObj != null) {
                            if (answerItemJsonObj.getIntValue("r") == 1) {
                                questionBean.answerStatusCode = 1; //正确
                                questionBean.answerScore = answerItemJsonObj.getFloatValue("s");//答案分数
                            } else {
                                questionBean.answerStatusCode = 2; //错误
                            }
                        } else {
                            questionBean.answerStatusCode = 2; //错误
                        }
                    }
                    questionListInfo.add(questionBean);
                }

                ExerGroupBean exerGroupBean = new ExerGroupBean();
                exerGroupBean.questionList = questionList;
                exerGroupBean.questionListInfo = questionListInfo;

                if (groupsJsonArr != null) {
                    // Group i takes the title at index i of groupsJsonArr, so that array needs at
                    // least as many entries as there are question groups.
                    String groupTitle = groupsJsonArr.getJSONObject(i).getString("title");//获取标题列表
                    exerGroupBean.groupTitle = groupTitle;//设置题目标题
                }
                questionGroupList.add(exerGroupBean);//添加结果
            }
        }
        return questionGroupList;
    }

    /**
     * 生成UI展示的列表，按加载页面的顺序依次存放
     */
    public List<String> genUIList(List<ExerGroupBean> questionGroupList, JSONArray groupsJsonArr, JSONObject curUnitDataJsonObj, JSONObject rtDJsonObj) {
        //把题目   题目解析   答案以及用户答案   解析等的数据依次处理填入
        List<String> listUiData = new ArrayList<>();
        // Cleared first so a reload does not append keys to lists from an earlier load.
        qdKeyListList.clear();
        JSONObject dataJsonObj = curUnitDataJsonObj.getJSONObject("data");

        for (int i = 0; i < questionGroupList.size(); i++) {
            List<ExerQuestionsBean> questionList = questionGroupList.get(i).questionList;
            List<String> qdKeyList = new ArrayList<>();

            // A type 2 header page goes before each group only when groups exist and examGroup is
            // not "[]"; it carries the group bean, the raw group JSON and the group index.
            if (groupsJsonArr != null && groupsJsonArr.size() > 0 && !examGroup.equals("[]")) {
                //扩展分组，构造api分组数据
                //从grouplist里拿出分组数据添加进uiData里
                Map<String, Object> info2 = new HashMap<>();
                info2.put("question", com.alibaba.fastjson.JSON.toJSON(questionGroupList.get(i)));
                info2.put("group", groupsJsonArr.getJSONObject(i));
                info2.put("index", i);

                Map<String, Object> map = new HashMap<>();
                map.put("type", 2);
                map.put("data", new JSONObject(info2));
                String data = new JSONObject(map).toJSONString();
                listUiData.add(data);
            }
            for (int j = 0; j < questionList.size(); j++) {
                ExerQuestionsBean question = questionList.get(j);
                String qd = question.qd;
                // qd "0" marks a question that is not part of a shared block; other keys are
                // collected once per group.
                if (!"0".equals(qd) && !qdKeyList.contains(qd)) {
                    qdKeyList.add(qd);
                }


                Map<String, Object> info = new HashMap<>();

                info.put("cur_group_index", i);
                // Read from the questionsData field, which trimData assigns before this method
                // runs.
                info.put("group_size", questionsData.get(i).questionList.size());

                info.put("answerStatusCode", questionGroupList.get(i).questionListInfo.get(j).answerStatusCode);
                info.put("group_title", "第" + (i + 1) + "组");
                //题目map
                info.put("question", com.alibaba.fastjson.JSON.toJSON(question));
                info.put("cur_question_index", j);
                // Example: a group of 5 questions gives max_size 4, which nextType2Or3 compares
                // with cur_question_index.
                info.put("max_size", (questionList.size() - 1));//最大可取到的索引值

                String t = question.t;
                // The type label is looked up by the question's "t" code in the unit config under
                // data.config.question_type.
                String question_type = dataJsonObj.getJSONObject("config").getJSONObject("question_type").getString(t);
                info.put("question_type", question_type);


                //老师信息填入
                if (question.p != null) {
                    String pm = question.p.pm;
                    // The parseman entry is looked up by pm in teacherObj; an unknown pm stores
                    // null.
                    JSONObject parsemanJsonObj = teacherObj.getJSONObject(pm);
                    info.put("parseman", parsemanJsonObj);
                }

                //做题按钮的文案处理
                JSONObject doexerciseJsonObj = dataJsonObj.getJSONObject("pages").getJSONObject("doexam");
                info.put("doexam", doexerciseJsonObj);

                //记笔记的数据
                String questionId = question.id;
                JSONObject noteJsonObj = rtDJsonObj.getJSONObject("note");
                if (noteJsonObj != null) {
                    // Notes are keyed by question id, so a question without a note gets a null
                    // "note" entry.
                    info.put("note", noteJsonObj.getJSONObject(questionId));
                }

                //题目层级的数据填入map中
                Map<String, Object> map = new HashMap<>();
                map.put("type", 3);
                map.put("data", new JSONObject(info));
                String data = new JSONObject(map).toJSONString();
                listUiData.add(data);
            }
            // Added even when empty, so qdKeyListList keeps one entry per group index.
            qdKeyListList.add(qdKeyList);
        }
        return listUiData;
    }


    /**
     * Groups question items that share a qd key within a group onto one page. The first pass
     * collects, for each group and key, the matching type 3 items, scanning all items each time.
     * The second pass walks uIList in order and emits pages.
     */
    private List<String> genQdUIList(List<String> uIList, JSONObject dJsonObj) {
        List<String> qdUIList = new ArrayList<>();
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
                    if (type == 3) {
                        JSONObject dataJsonObj = jsonObject.getJSONObject("data");
                        String qd = dataJsonObj.getJSONObject("question").getString("qd");
                        int cur_group_index = dataJsonObj.getIntValue("cur_group_index");

                        // The group check keeps the same qd key in two groups from being merged
                        // into one page.
                        if (qdKey.equals(qd) && !qdList.contains(uiData) && cur_group_index == i) {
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
        for (int i = 0; i < uIList.size(); i++) {
            List<JSONObject> tempUiList = new ArrayList<>();
            String uiData = uIList.get(i);

            JSONObject jsonObject = JsonUtil.toJSONObject(uiData);
            int type = jsonObject.getIntValue("type");
            if (type == 3) {
                JSONObject dataJsonObj = jsonObject.getJSONObject("data");
                String qd = dataJsonObj.getJSONObject("question").getString("qd");
                int cur_group_index = dataJsonObj.getIntValue("cur_group_index");
                int cur_question_index = dataJsonObj.getIntValue("cur_question_index");
                if (!"0".equals(qd)) {
                    // A block is emitted at its first member, or again when a group opens with
                    // that key. Example: group qd keys [A, A, 0, B] yield pages [A,A], [the "0"
                    // question], [B]; the second A adds no page.
                    if (!tempList.contains(qd) || cur_question_index == 0) {
                        List<String> list = listQdMap.get(cur_group_index).get(qd);

                        for (int j = 0; j < list.size(); j++) {
                            String s = list.get(j);
                            tempUiList.add(JsonUtil.toJSONObject(s));
                        }

                        Map<String, Object> map = new HashMap<>();
                        map.put("uiList", tempUiList);
                        JSONArray qdJsonArr = null;
                        if (qdJsonObj != null) {
                            // qdInfo is the array stored under this qd key in d.qd, or null when
                            // the response has no qd object.
                            qdJsonArr = qdJsonObj.getJSONArray(qd);
                        }

                        map.put("qdInfo", qdJsonArr);
                        qdUIList.add(new JSONObject(map).toJSONString());
                        tempList.add(qd);
                    }
                } else {
                    // A standalone question becomes a one-item page with null qdInfo.
                    tempUiList.add(JsonUtil.toJSONObject(uiData));
                    Map<String, Object> map = new HashMap<>();
                    map.put("uiList", tempUiList);
                    map.put("qdInfo", null);
                    qdUIList.add(new JSONObject(map).toJSONString());
                }
            } else {
                // Group headers also become one-item pages.
                tempUiList.add(JsonUtil.toJSONObject(uiData));
                Map<String, Object> map = new HashMap<>();
                map.put("uiList", tempUiList);
                map.put("qdInfo", null);
                qdUIList.add(new JSONObject(map).toJSONString());
            }
        }
        return qdUIList;
    }

    private void createSubmitData(int id, Object answer, Object favorite, Object wstatus) {
        Map<String, Object> map = new HashMap<>();
        String startTime = null;
        // For "normal" exams, the used time and start time come from stored volume progress keyed
        // by qv_key. Otherwise, the exam id is looked up from the special exam list by se_id, and
        // its progress is read from the special exam store.
        if (type.equals("normal")) {
            String userData = Pdu.dp.get("p.user.process.exam.volume");
            JSONObject userObj = JsonUtil.toJSONObject(userData);
            userObj = userObj.getJSONObject(qv_key);
            use_time = Long.parseLong(userObj.getString("used_time"));
            startTime = userObj.getString("user_start_time");
        } else {
            String special_exam = Pdu.dp.get("p.special_exam");
            JSONObject specialObj = JsonUtil.toJSONObject(special_exam);
            JSONObject examObj = JsonUtil.getJSONObject(specialObj, se_id);
            String pData = Pdu.dp.get("p.user.process.exam.special_exam");
            JSONObject examDetailObj = JsonUtil.toJSONObject(pData);
            if (examDetailObj != null) {
                examDetailObj = examDetailObj.getJSONObject(examObj.getString("id"));
                if (examDetailObj != null) {
                    // A non-zero use_time from the intent is kept; only 0 is replaced by the
                    // stored value.
                    use_time = use_time == 0 ? Long.parseLong(examDetailObj.getString("used_time")) : use_time;
                    startTime = examDetailObj.getString("user_start_time");
                }
            }
        }

        map.put("favorite", favorite);
        map.put("wstatus", wstatus);
        map.put("used_time", use_time);
        map.put("start_time", startTime);
        map.put("type", type);
        map.put("qv_no", qv_key);
        map.put("make_up", make_up);
        map.put("se_id", se_id);
        map.put("action", "submit_look_exam");
        // A new submit queue entry is created on each load, and its key is remembered for later
        // reads and writes.
        curSubmitDataNotePath = Pdu.dp.newSubmitQueue("startup");
        Pdu.dp.set(curSubmitDataNotePath, new JSONObject(map).toJSONString());

        // Answers are stored apart from the submit record, under a fixed key that getParseAnswer
        // reads.
        Map<String, Object> submitMap = new HashMap<>();
        submitMap.put("answer", answer);
        Pdu.dp.set("l.startup.exam_favorite", new JSONObject(submitMap).toJSONString());
    }

    /**
     * 提交数据中获取用户选答
     */
    public String getSubmitData(String id) {
        // Without a stored record, the default {"answer":null,"favorite":false,"wstatus":0} is
        // returned. With one, the result carries only favorite and wstatus for id; for example,
        // favorite {"q5":true} gives {"favorite":true,"wstatus":0}.
        Map<String, Object> map = new HashMap<>();
        map.put("answer", null);
        map.put("favorite", false);
        map.put("wstatus", 0);
        JSONObject defaultData = new JSONObject(map);
        String result = defaultData.toJSONString();
        String jsonData = Pdu.dp.get(curSubmitDataNotePath);
        Log.e("TAG", "出错了0 " + Pdu.dp.get("s"));
        if (!TextUtils.isEmpty(jsonData)) {//有提交的数据就要读取
            JSONObject value = JsonUtil.toJSONObject(jsonData);

            boolean favorite = false;
            JSONObject favorite1 = value.getJSONObject("favorite");
            if (favorite1 != null) {
                // getBooleanValue and getIntValue yield false and 0 when id has no entry.
                favorite = favorite1.getBooleanValue(id);
            }

            int wstatus = 0;
            JSONObject wstatus1 = value.getJSONObject("wstatus");
            if (wstatus1 != null) {
                wstatus = wstatus1.getIntValue(id);
            }

            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("favorite", favorite);
            resultMap.put("wstatus", wstatus);
            result = new JSONObject(resultMap).toJSONString();

        }
        return result;
    }

    public JSONObject getParseAnswer(String id) {
        // Returns the stored answer entry for id, or null when no answer map was stored.
        String jsonData = Pdu.dp.get("l.startup.exam_favorite");
        JSONObject value = JsonUtil.toJSONObject(jsonData);
        return value.getJSONObject("answer") == null ? value.getJSONObject("answer") : value.getJSONObject("answer").getJSONObject(id);
    }

    /**
     * 提交用户的选答等内容
     */
    public void setSubmitData(String id, Object answer, boolean favorite, int wstatus) {
        // A missing or unparsable record starts as an empty object, so the first write creates it.
        String jsonData = Pdu.dp.get(curSubmitDataNotePath);
        JSONObject value = JsonUtil.toJSONObject(jsonData);
        if (value == null) {
            value = new JSONObject();
        }

        // A wstatus of 0 leaves both status maps unchanged; any other value is written to
        // "wstatus" and "qzwstatus" alike.
        if (wstatus != 0) {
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

        // The favorite flag is written on every call, true or false.
        JSONObject favoriteJsonObj = value.getJSONObject("favorite");
        if (favoriteJsonObj != null) {
            favoriteJsonObj.put(id, favorite);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put(id, favorite);
            value.put("favorite", new JSONObject(map));
        }

        //commmit更新
        Pdu.dp.set(curSubmitDataNotePath, value);
    }

    /**
     * 抽屉返回接受实时刷新ui
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 2 from the answer card jumps straight to "position" without animation, binds
        // pages, then moves the child pager to "qdPosition". A missing position extra gives -1.
        if (resultCode == 2) {
            switch (requestCode) {
                case 1:
                    int position = data.getIntExtra("position", -1);
                    final int qdPosition = data.getIntExtra("qdPosition", 0);
                    vpContent.setCurrentItem(position, false);
                    loadPage();
                    Fragment frag = examParsePagerAdapter.getItem(curPagePos);
                    if (frag != null) {
                        ExamParseParentFragmentExer baseFrag = (ExamParseParentFragmentExer) frag;
                        baseFrag.setCurrent(qdPosition);
                    }
                    break;

                default:
                    break;
            }
        }
        // Note screens return on request 7 with result 8 or request 9 with result 10; both refresh
        // the current note.
        switch (requestCode) {
            case 7:
                if (resultCode == 8) {
                    refreshSelfNote(data);
                }
                break;
            case 9:
                if (resultCode == 10) {
                    refreshSelfNote(data);
                }
                break;
        }

    }

    /**
     * 从跳转回来的刷新self笔记，写入本地
     *
     * @param data
     */
    private void refreshSelfNote(Intent data) {
        // An empty "self" extra changes nothing.
        String self = data.getStringExtra("self");
        if (!TextUtils.isEmpty(self)) {
            NoteBean noteBean = JsonUtil.toJSONObject(self, NoteBean.class);
            String curPageData = this.uiData.get(curPagePos);

            Fragment fragment = examParsePagerAdapter.getItem(curPagePos);
            if (fragment != null && fragment instanceof ExamParseParentFragmentExer) {
                int curChildPagerPos = ((ExamParseParentFragmentExer) fragment).curChildPagerPos;
                JSONObject curPageJson = JsonUtil.toJSONObject(curPageData);
                // The note is taken from the item the child pager is showing, so multi-question
                // pages update the right question.
                JSONObject dataJSONObj = curPageJson.getJSONArray("uiList").getJSONObject(curChildPagerPos).getJSONObject("data");
                JSONObject selfJsonObj = dataJSONObj.getJSONObject("note").getJSONObject("self");
                selfJsonObj.put("c", noteBean.c);
                selfJsonObj.put("id", noteBean.id);
                selfJsonObj.put("d", noteBean.d);
                selfJsonObj.put("up", noteBean.up);

                String questionId = dataJSONObj.getJSONObject("question").getString("id");

                // The same note is written into rtData at rt.d.note.<question id>.self, so rtData
                // matches the page.
                rtData = Pdu.dp.updateNode(rtData, "rt." + "d.note." + questionId + ".self", selfJsonObj);
                // The page string is replaced, the whole list is pushed to the adapter, and pages
                // are rebound so the note shows at once.
                uiData.set(curPagePos, curPageJson.toJSONString());
                examParsePagerAdapter.setuiDataList(uiData, true);
                loadPage();
            }
        }
    }

    /**
     * 答题卡点击时定位到对应试题
     *
     * @param adapterPosition
     * @param position
     */
    public void setVpCurrent(int adapterPosition, int position) {
        // Turns a group index and question index into an outer page position and a child index.
        // Each earlier question adds a page, less one per extra qd block member. The +1+i adds
        // header pages when groups are shown.
        int index = 0;
        int examPosition = 0;
        int qdPosition = 0;
        boolean isSelect = false;
        out:
        for (int i = 0; i < questionsData.size(); i++) {
            // Without header pages, one is subtracted per group to cancel the +1+i term.
            if (examGroup.equals("[]")) {
                index--;
            }
            qdPosition = 0;
            List<ExerGroupBean.QuestionBean> questionListInfo = questionsData.get(i).questionListInfo;
            for (int j = 0; j < questionListInfo.size(); j++) {
                List<ExerQuestionsBean> questionListCur = questionsData.get(i).questionList;

                if (j != position || i != adapterPosition) {
                    // Example with headers: group 0 has qd [A, A, 0] and the target is group 1,
                    // question 0. index ends at 2, so examPosition is 2+1+1 = 4. The pages are
                    // header, [A,A], the "0" question, header, target.
                    if (j == 0 && !questionListCur.get(j).qd.equals("0")) {
                        index--;
                        qdPosition = 0;
                    } else {
                        if (j > 0 && !questionListCur.get(j).qd.equals("0") && !questionListCur.get(j).qd.equals(questionListCur.get(j - 1).qd)) {
                            if (j != questionListInfo.size() - 1) {
                                qdPosition = 0;
                                index--;
                            }
                        }
                    }
                    qdPosition++;
                    index++;
                } else {
                    examPosition = index + 1 + i;
                    isSelect = true;
                    // qdPosition counts members since the block start. Targeting the second A in
                    // [A, A] gives child index 1; a target that opens a new block gives 0.
                    if (j > 0 && !questionListCur.get(j).qd.equals(questionListCur.get(j - 1).qd)) {
                        qdPosition = 0;
                    }
                    break out;
                }
            }
        }
        vpContent.setCurrentItem(examPosition, false);
        loadPage();
        Fragment frag = examParsePagerAdapter.getItem(curPagePos);
        if (frag != null) {
            ExamParseParentFragmentExer baseFrag = (ExamParseParentFragmentExer) frag;
            baseFrag.setCurrent(qdPosition);
        }

    }

    private void parseFinish() {
        // With no submit record, the activity closes without a request.
        JSONObject submitObj = JsonUtil.toJSONObject(Pdu.dp.get(curSubmitDataNotePath));
        if (submitObj == null) {
            finish();
            return;
        }
        long startTime = 0;
        // start_time is read as a long only when present; otherwise 0 is sent.
        if (submitObj.getString("start_time") != null) {
            startTime = submitObj.getLong("start_time");
        }
        JSONObject favoriteObj = submitObj.getJSONObject("favorite");

        // answer, score and group_score are sent as null, so this request carries only favorites
        // and timing.
        JSONObject dataObj = new JSONObject();
        dataObj.put("answer", null);
        dataObj.put("favorite", favoriteObj);
        dataObj.put("used_time", use_time);
        dataObj.put("start_time", startTime);
        dataObj.put("score", null);
        dataObj.put("group_score", null);
        dataObj.put("qv_no", qv_key);
        dataObj.put("se_id", se_id);
        dataObj.put("type", type);
        dataObj.put("make_up", make_up);
        Map<String, Object> map = new HashMap<>();
        // finish true marks this as the closing submit for the session.
        map.put("finish", true);
        map.put("data", dataObj);

        String requestParam = new JSONObject(map).toJSONString();
        Api api = new Api(unit.unitKey, "submit", requestParam, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean err_code) {
                loading.finish();

                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                if (jsonObject == null) {
                    Alert.open("服务器忙");
                } else {
                    JSONObject rt = jsonObject.getJSONObject("rt");
                    boolean s = rt.getBooleanValue("s");
                    // The unit closes only on a successful response; a server error or network
                    // failure shows an alert and keeps the activity open.
                    if (s) {
                        Pdu.cmd.run(ExamParseActivity.this, "closeUnit", null);//执行关闭项目命令
                    } else {
                        String msg = rt.getJSONObject("d").getString("msg");
                        Alert.open(msg);
                    }
                }
            }

            @Override
            public void onError(String error_msg) {
                Alert.open("提交失败");
                loading.finish();
            }
        }, this);
        api.request();
        loading.start();
    }

    /**
     * 退出时提交
     */
    @Override
    public void onBackPressed() {
        // Back does not close directly; it goes through the same submit as the top bar back
        // button.
        parseFinish();
    }
}
