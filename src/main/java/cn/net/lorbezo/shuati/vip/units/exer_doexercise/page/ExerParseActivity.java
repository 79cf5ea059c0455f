/*
 * Shows the answer-analysis pages for one question group in a swipeable pager. initData reads
 * bundle extras and the ExerDataUtil singleton (parse list, unit data, rt data). doBusiness then
 * builds the page data on an IO thread: trimData runs complexData (common bean and permission),
 * genUIList (one type-3 JSON entry per question) and genQdUIList (questions sharing a non-"0" qd
 * merged into one page). The result feeds ExerciseParsePagerAdapter, and loadPage binds the
 * current page and its neighbours each time the pager settles. Per-question answers and favorites
 * are read and written under curSubmitDataNotePath in Pdu.dp. Leaving the screen hands uiData back
 * as result code 6 and stores rtData back into ExerDataUtil.
 */
package cn.net.lorbezo.shuati.vip.units.exer_doexercise.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.adapter.ExerciseParsePagerAdapter;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.ExerCommonBean;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.ExerDataUtil;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.ExerGroupBean;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.ExerQuestionsBean;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.NoteBean;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;
import cn.net.lorbezo.shuati.vip.utils.ScreenUtils;
import cn.net.lorbezo.shuati.vip.widgets.PullToRefreshViewPager;
import cn.net.lorbezo.shuati.vip.widgets.SettingPopWin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 多屏解析页
 */

public class ExerParseActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ViewPager> {
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.btn_next)
    Button btnNext;

    @BindView(R.id.activity_exer_parse)
    FrameLayout activityExerParse;
    @BindView(R.id.stl_middle)
    SmartTabLayout stlMiddle;
    @BindView(R.id.pull_refresh_viewpager)
    PullToRefreshViewPager mPullToRefreshViewPager;
    /**
     * The inner ViewPager of the pull-to-refresh wrapper, assigned in initView; all page switching
     * and adapter work goes through it.
     */
    public ViewPager vpContent;
    /**
     * Group index, group size and selected question index come from the bundle, each -1 when
     * absent; position is used directly as an index into exerGroupBean.questionList.
     */
    private int cur_group_index;
    private int group_size;
    private int position;
    public ExerGroupBean exerGroupBean;
    /**
     * One JSON string per pager page, each holding a "uiList" array of question entries and a
     * "qdInfo" value; set on the main thread in doBusiness and patched in place by
     * refreshSelfNote.
     */
    public List<String> uiData;
    public ExerCommonBean exerCommonBean;
    private int parseType;
    public int screenHeight;
    public int screentWidth;
    private ExerciseParsePagerAdapter exercisePagerAdapter;
    private String curSubmitDataNotePath;
    private String btn_left1;
    /**
     * onPageSelected moves the old curPagePos into lastPagePos, so the idle handler can tell which
     * page was just left.
     */
    public int curPagePos = 0;
    public int lastPagePos = 0;
    Fragment frontFragment;

    public String selctionBtnIconUrl;
    private String curSubmitDataNoteValue;
    /**
     * String form of the rt data; refreshSelfNote rewrites note nodes in it and MyBack stores it
     * back into ExerDataUtil.
     */
    private String rtData;
    private JSONObject curUnitDataJsonObj;
    private JSONObject rtDataJsonObj;
    @BindView(R.id.fl_loading)
    FrameLayout flLoading;
    /**
     * Page index last handled by the idle-scroll branch; a drag that settles back on the same page
     * leaves it equal to curPagePos, so nothing is rebound.
     */
    private int tempPagePos = 0;
    private boolean isSmallToBig = true, isBigToSmall = false;
    private int lastValue = 0;

    /**
     * qd grouping state filled by genUIList: the distinct non-"0" qd keys in order, a running
     * count of them, the index of the selected question's qd among them (-1 if none), the
     * questions sharing that qd, and the selected question's index in that list.
     */
    private List<String> qdKeyList;
    private List<List<String>> qdKeyListList = new ArrayList<>();
    private int qd_index = -1;
    public int qd_position = -1;
    private List<ExerQuestionsBean> id_question_list = new ArrayList<>();
    private int id_position = 0;

    /**
     * Fixed font sizes from SkbApp.style; the two dynamic ones further down follow the user's font
     * setting and are recomputed by setAndRefreshQVFontSize.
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
    private int dynamicFontSize;

    public int sp30dynamic;
    public int sp28dynamic;
    ExerParseBaseFragment baseFrontFragment;
    private String settingsIconUrl;

    public String favoriteActiveUrl;
    public String favoriteUrl;
    public String questionUrl;
    public String writenoteUrl;
    /**
     * This class only ever sets it to true, in isPermissions, so once granted it stays set for the
     * rest of the activity.
     */
    public boolean isParsePermissions;

    private SettingPopWin settingPopWin;
    /**
     * JSON string of data.pages.correction from the unit data; written on the IO thread in
     * doBusiness.
     */
    public String correctionData;

    @Override
    public void initData(Bundle bundle) {
        // Sizes and icon URLs are read first so they are ready before initView applies them.
        sp24 = SkbApp.style.fontsize(24, false);
        sp28 = SkbApp.style.fontsize(28, false);
        sp30 = SkbApp.style.fontsize(30, false);
        sp32 = SkbApp.style.fontsize(32, false);
        sp36 = SkbApp.style.fontsize(36, false);
        sp38 = SkbApp.style.fontsize(38, false);
        sp48 = SkbApp.style.fontsize(48, false);
        sp60 = SkbApp.style.fontsize(60, false);
        sp72 = SkbApp.style.fontsize(72, false);

        sp30dynamic = SkbApp.style.fontsize(30, true);
        sp28dynamic = SkbApp.style.fontsize(28, true);
        favoriteActiveUrl = SkbApp.style.icon("favorite_active");
        favoriteUrl = SkbApp.style.icon("favorite");
        questionUrl = SkbApp.style.icon("question");
        writenoteUrl = SkbApp.style.icon("writenote");
        selctionBtnIconUrl = SkbApp.style.icon("selectbtnicon");
        btn_left1 = SkbApp.style.icon("close");

        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        screenHeight = defaultDisplay.getHeight();
        screentWidth = defaultDisplay.getWidth();
        // Missing extras fall back to -1.
        cur_group_index = bundle.getInt("cur_group_index", -1);
        group_size = bundle.getInt("group_size", -1);
        position = bundle.getInt("position", -1);
        curSubmitDataNotePath = bundle.getString("curSubmitDataNotePath");
        curSubmitDataNoteValue = bundle.getString("curSubmitDataNoteValue");
        // When a note value is passed in, it is seeded into Pdu.dp at curSubmitDataNotePath so
        // getSubmitData and setSubmitData find an existing object there.
        if (!TextUtils.isEmpty(curSubmitDataNoteValue)) {
            Pdu.dp.set(curSubmitDataNotePath, JsonUtil.toJSONObject(curSubmitDataNoteValue));
        }
        // The parse list is serialized and parsed again into an ExerGroupBean, giving this screen
        // its own bean instance built from that string.
        String parseList = ExerDataUtil.getInstance().getParseList().toString();
        exerGroupBean = JsonUtil.toJSONObject(parseList, ExerGroupBean.class);
        curUnitDataJsonObj = ExerDataUtil.getInstance().getPb_unitData();
        rtDataJsonObj = ExerDataUtil.getInstance().getRtData();
        if (rtDataJsonObj != null) {
            rtData = rtDataJsonObj.toJSONString();
        }
        parseType = bundle.getInt("type", -1);
        // dynamicFontSize stays 0 when the user-setting pool is missing; it seeds the settings
        // popup slider.
        String publicPool = Pdu.dp.get("p.user.setting");
        JSONObject publicPoolJsonObj = JsonUtil.toJSONObject(publicPool);
        if (publicPoolJsonObj != null) {
            dynamicFontSize = publicPoolJsonObj.getIntValue("dynamicfontsize");
        }
        settingsIconUrl = SkbApp.style.icon("settings");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_exer_parse;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Binding must come first; every @BindView field is null until this call.
        ButterKnife.bind(this, view);
        mPullToRefreshViewPager.setOnRefreshListener(this);
        vpContent = mPullToRefreshViewPager.getRefreshableView();
        topbarUnderline.setBackgroundColor(Style.gray4);
        barLayout.setBackgroundColor(Style.white1);
        btnNext.setBackgroundColor(Style.themeA1);
        btnNext.setTextColor(Style.white1);
        btnNext.setTextSize(sp36);
        tvTopbarTitle.setTextSize(sp36);
        tvTopbarTitle.setTextColor(Style.gray1);
        btnNext.setText("关闭");
        // The title picks its prefix by parseType (1 against anything else) and shows the group
        // 1-based, e.g. cur_group_index 0 gives "第1组"; doBusiness later replaces it with
        // exerCommonBean.title.
        if (parseType == 1) {
            tvTopbarTitle.setText("错题解析：第" + (cur_group_index + 1) + "组");
        } else {
            tvTopbarTitle.setText("整组解析：第" + (cur_group_index + 1) + "组");
        }
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                lastPagePos = curPagePos;
                curPagePos = position;
                LogUtil.e("当前page位置:" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // States 0, 1 and 2 are ViewPager's idle, dragging and settling; the close button
                // is disabled while the pager moves and enabled again only when it rests.
                switch (state) {
                    case 0:  //viewpager空闲状态:
                        btnNext.setEnabled(true);
                        LogUtil.i("viewpager空闲状态");
                        // Work is done only when the pager rests on a new page. Example: swiping
                        // from page 2 to 3 gives lastPagePos 2, curPagePos 3 and tempPagePos 2, so
                        // the neighbours of page 3 are rebound, a summary fragment there is
                        // updated, and page 2 is checked for an answered question.
                        if (tempPagePos != curPagePos) {
                            tempPagePos = curPagePos;
                            loadPage();
                            Fragment fragment = exercisePagerAdapter.getItem(curPagePos);
                            if (fragment != null && fragment instanceof ExerGroupsummaryFragmentExer) {
                                ((ExerGroupsummaryFragmentExer) fragment).update();
                            }

                            // On the page just left, the child pager's visible question is looked
                            // up in that page's JSON; if it has a userAnswer, its analysis is
                            // shown so the page is in that state when the user returns.
                            Fragment fragment2 = exercisePagerAdapter.getItem(lastPagePos);
                            if (fragment2 != null && fragment2 instanceof ExerDoexerciseParentFragmentExer) {
                                String data = uiData.get(lastPagePos);
                                int childPagerCurIndex = ((ExerDoexerciseParentFragmentExer) fragment2).curChildPagerPos;
                                // Path read: uiList[childPagerCurIndex].data.question.userAnswer
                                // of the page string.
                                String userAnswer = JsonUtil.toJSONObject(data).getJSONArray("uiList").getJSONObject(childPagerCurIndex).getJSONObject("data").getJSONObject("question").getString("userAnswer");
                                if (!TextUtils.isEmpty(userAnswer)) {
                                    ((ExerDoexerciseParentFragmentExer) fragment2).showParse2ChildPage(lastPagePos, childPagerCurIndex);
                                }
                            }
                        }
                        break;
                    case 1://viewpager拖动状态
                        LogUtil.i("viewpager拖动状态");
                        btnNext.setEnabled(false);
                        break;
                    case 2://viewpager沉降状态
                        LogUtil.i("viewpager沉降状态");
                        btnNext.setEnabled(false);
                        break;
                }
            }
        });

        CommonUtil.bindImgWithColor(btn_left1, Style.gray2, ivTopbarLeft);
        CommonUtil.bindImgWithColor(settingsIconUrl, Style.gray2, ivTopbarRight);
        llTopbarRight.setVisibility(View.VISIBLE);
        settingPopWin = new SettingPopWin(this);
        // Dismissing the popup restores full window alpha, undoing the 0.7 dim applied in onClick.
        settingPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        settingPopWin.setOnSettingPopWinListener(new SettingPopWin.OnSettingPopWinListener() {
            @Override
            public void onStopTrackingTouch(int progress) {
                dynamicFontSize = progress;
                setAndRefreshQVFontSize(progress);
                setSettingSubmitData(null, dynamicFontSize);
            }

            @Override
            public void onDarkSelected(boolean isDark) {
                ScreenUtils.setDarkMode(ExerParseActivity.this, isDark);
            }
        });

        // The slider starts at the value read in initData.
        settingPopWin.setFontLineProgress(dynamicFontSize);
    }

    @Override
    public void doBusiness() {
        // JSON building runs on an IO thread and the adapter setup on the main thread; any
        // exception while building reaches the error action, which closes the screen.
        Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                JSONObject pagesJsonObj = curUnitDataJsonObj.getJSONObject("data").getJSONObject("pages");
                correctionData = pagesJsonObj.getJSONObject("correction").toJSONString();
                List<String> qdUIList = trimData();
                // Only onNext is emitted; the single list is the whole result.
                subscriber.onNext(qdUIList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<String>>() {
            @Override
            public void call(List<String> uiData) {
                tvTopbarTitle.setText(exerCommonBean.title);
                ExerParseActivity.this.uiData = uiData;
                // The first run creates and attaches the adapter; later runs swap the data into
                // the existing one.
                if (exercisePagerAdapter == null) {
                    exercisePagerAdapter = new ExerciseParsePagerAdapter(getSupportFragmentManager(), uiData, id_position);
                    vpContent.setAdapter(exercisePagerAdapter);
                } else {
                    exercisePagerAdapter.setuiDataList(uiData, true, id_position);
                }
                // A positive qd_position is used as the start page, 0 leaves the pager on its
                // first page, and -1 (no grouped qd matched the selected question) falls back to
                // position; the jump is not animated.
                if (qd_position> 0) {
                    vpContent.setCurrentItem(qd_position, false);
                } else if (qd_position == 0) {

                } else {
                    vpContent.setCurrentItem(position, false);
                }
                // loadPage is called only after the adapter exists, since it reads items from
                // exercisePagerAdapter.
                flLoading.setVisibility(View.GONE);
                loadPage();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                finish();
            }
        });
    }

    /**
     * The setting is stored, the style cache reset so fontsize(..., true) reads the new value, and
     * the dynamic sizes recomputed before loadPage rebinds pages and calls refreshQVFontSize.
     */
    private void setAndRefreshQVFontSize(int progress) {
        Pdu.dp.set("p.user.setting.dynamicfontsize", progress);
        SkbApp.style.reset();
        sp30dynamic = SkbApp.style.fontsize(30, true);
        sp28dynamic = SkbApp.style.fontsize(28, true);
        loadPage();
    }

    /**
     * Only ExerParseDoexerciseParentFragment pages are told to refresh their fonts; other page
     * types are left alone.
     */
    private void refreshQVFontSize(int position) {
        Fragment frag = exercisePagerAdapter.getItem(position);
        if (frag instanceof ExerParseDoexerciseParentFragment) {
            ExerParseDoexerciseParentFragment doexerParentFrag = (ExerParseDoexerciseParentFragment) frag;
            doexerParentFrag.refreshFontSize();
        }
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
    }

    /**
     * Rechecks the parse permission against the current identity list, then rebinds the same
     * uiData so pages reflect the result.
     */
    @Override
    public void reload(String options) {
        isPermissions();
        exercisePagerAdapter.setuiDataList(uiData, true, id_position);
        loadPage();
    }

    /**
     * Order matters: complexData sets exerCommonBean, which isPermissions needs, and genUIList
     * fills qdKeyListList, which genQdUIList reads.
     */
    public List<String> trimData() {
        JSONObject dJsonObj = rtDataJsonObj.getJSONObject("rt").getJSONObject("d");
        complexData(dJsonObj);
        List<String> uiData = genUIList(exerGroupBean, curUnitDataJsonObj, rtDataJsonObj);
        List<String> qdUIList = genQdUIList(uiData, rtDataJsonObj);
        return qdUIList;
    }

    public void complexData(JSONObject dJsonObj) {
        exerCommonBean = JsonUtil.toJSONObject(dJsonObj.getJSONObject("common"), ExerCommonBean.class);
        isPermissions();
    }

    /**
     * An empty qualification list grants permission outright; otherwise the first identity from
     * p.user.qualification.identity found in the list grants it. Example: qualification ["a","b"],
     * identities ["c","b"] sets true at i = 1. If none match, the field keeps its previous value.
     */
    private void isPermissions() {
        String public_pool = Pdu.dp.get("p.user.qualification.identity");
        JSONArray identityArray = JsonUtil.toJSONArray(public_pool);
        if (exerCommonBean.parse.qualification.size() != 0) {
            for (int i = 0; i < identityArray.size(); i++) {
                String userIdentity = identityArray.getString(i);
                boolean contains = exerCommonBean.parse.qualification.contains(userIdentity);
                if (contains) {
                    isParsePermissions = true;
                    return;
                }
            }
        } else {
            isParsePermissions = true;
        }
    }

    /**
     * Builds one JSON string per question in questionList order, of the form
     * {"type":3,"data":{...}}, and records qd grouping around the question at position along the
     * way.
     */
    public List<String> genUIList(ExerGroupBean questionGroupList, JSONObject curUnitDataJsonObj, JSONObject rtDataJsonObj) {
        List<String> listUiData = new ArrayList<>();
        qdKeyListList.clear();
        JSONObject rtDJsonObj = rtDataJsonObj.getJSONObject("rt").getJSONObject("d");
        List<ExerQuestionsBean> questionList = questionGroupList.questionList;
        qdKeyList = new ArrayList<>();
        JSONObject dataJsonObj = curUnitDataJsonObj.getJSONObject("data");
        id_question_list.clear();
        for (int j = 0; j < questionList.size(); j++) {
            ExerQuestionsBean question = questionList.get(j);
            ExerQuestionsBean question_select;
            // question_select is the question at position; when position is past the end of the
            // list, each question is compared with itself instead.
            if (position < questionList.size()) {
                question_select = questionList.get(position);
            } else {
                question_select = question;
            }
            String qd = question.qd;
            // A qd other than "0" is recorded the first time it appears, and qd_index counts it;
            // if it is the selected question's qd, that count becomes qd_position. Example: qds
            // "A","0","B" with "B" selected gives qd_position 1.
            if (!"0".equals(qd) && !qdKeyList.contains(qd)) {
                qdKeyList.add(qd);
                qd_index++;
                if (qd.equals(question_select.qd)) {
                    qd_position = qd_index;
                }
            }
            // Every question sharing the selected question's qd is collected, including "0" ones
            // when the selected question's qd is "0".
            if (qd.equals(question_select.qd)) {
                id_question_list.add(question);
            }

            Map<String, Object> info = new HashMap<>();
            info.put("cur_group_index", cur_group_index);
            info.put("group_size", group_size);
            info.put("group_title", "第" + (cur_group_index + 1) + "组");
            info.put("question", JSON.toJSON(question));
            // questionListInfo is read at the same index j, so it must line up one to one with
            // questionList.
            info.put("cur_question_index", questionGroupList.questionListInfo.get(j).groupQuestionIndex);
            info.put("answerStatusCode", questionGroupList.questionListInfo.get(j).answerStatusCode);
            String t = question.t;
            // The type label is looked up by question.t under data.config.question_type, and the
            // parse block by question.p.pm under data.parseman.
            String question_type = dataJsonObj.getJSONObject("config").getJSONObject("question_type").getString(t);
            info.put("question_type", question_type);
            String pm = question.p.pm;
            JSONObject parsemanJsonObj = dataJsonObj.getJSONObject("parseman").getJSONObject(pm);
            info.put("parseman", parsemanJsonObj);
            JSONObject doexerciseJsonObj = dataJsonObj.getJSONObject("pages").getJSONObject("doexercise");
            info.put("doexercise", doexerciseJsonObj);
            String questionId = question.id;
            // The per-question note comes from rt.d.note keyed by question id, and is added only
            // when that note object exists.
            JSONObject noteJsonObj = rtDJsonObj.getJSONObject("note");
            if (noteJsonObj != null) {
                info.put("note", noteJsonObj.getJSONObject(questionId));
            }
            Map<String, Object> map = new HashMap<>();
            // Type 3 marks a question entry; genQdUIList groups only entries of this type.
            map.put("type", 3);
            map.put("data", new JSONObject(info));
            String data = new JSONObject(map).toJSONString();
            listUiData.add(data);
        }
        // Only one key list is added, so qdKeyListList holds one element and genQdUIList reads
        // listQdMap.get(0).
        qdKeyListList.add(qdKeyList);

        // id_position becomes the index of the selected question within id_question_list; if ids
        // repeat, the last match wins.
        for (int i = 0; i < id_question_list.size(); i++) {
            if (id_question_list.get(i).id.equals(questionList.get(position).id)) {
                id_position = i;
            }
        }
        return listUiData;
    }

    /**
     * Turns per-question entries into pager pages. The first pass maps each qd key to all type-3
     * entries with that qd, skipping identical strings. The second pass walks the entries in
     * order: the first entry of a grouped qd emits one page holding every entry for that qd plus
     * rt.d.qd[qd] as qdInfo, later entries of it are skipped, and qd "0" or non-type-3 entries
     * each become a one-entry page with null qdInfo. Example: qds "0","A","A","B" give 3 pages:
     * [q0], [q1,q2], [q3].
     */
    private List<String> genQdUIList(List<String> uIList, JSONObject rtDataJsonObj) {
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
                        if (qdKey.equals(qd) && !qdList.contains(uiData)) {
                            qdList.add(uiData);
                        }
                    }
                }
                qdMap.put(qdKey, qdList);
            }
            listQdMap.add(qdMap);
        }
        JSONObject qdJsonObj = rtDataJsonObj.getJSONObject("rt").getJSONObject("d").getJSONObject("qd");
        List<String> tempList = new ArrayList<>();
        for (int i = 0; i < uIList.size(); i++) {
            List<JSONObject> tempUiList = new ArrayList<>();
            String uiData = uIList.get(i);
            JSONObject jsonObject = JsonUtil.toJSONObject(uiData);
            int type = jsonObject.getIntValue("type");
            if (type == 3) {
                JSONObject dataJsonObj = jsonObject.getJSONObject("data");
                String qd = dataJsonObj.getJSONObject("question").getString("qd");
                if (!"0".equals(qd)) {
                    if (!tempList.contains(qd)) {
                        List<String> list = listQdMap.get(0).get(qd);
                        for (int j = 0; j < list.size(); j++) {
                            String s = list.get(j);
                            tempUiList.add(JsonUtil.toJSONObject(s));
                        }
                        Map<String, Object> map = new HashMap<>();
                        map.put("uiList", tempUiList);
                        JSONArray qdJsonArr = null;
                        // qdInfo stays null when rt.d has no qd object.
                        if (qdJsonObj != null) {
                            qdJsonArr = qdJsonObj.getJSONArray(qd);
                        }
                        map.put("qdInfo", qdJsonArr);
                        qdUIList.add(new JSONObject(map).toJSONString());
                        tempList.add(qd);
                    }
                } else {
                    tempUiList.add(JsonUtil.toJSONObject(uiData));
                    Map<String, Object> map = new HashMap<>();
                    map.put("uiList", tempUiList);
                    map.put("qdInfo", null);
                    qdUIList.add(new JSONObject(map).toJSONString());
                }
            } else {
                tempUiList.add(JsonUtil.toJSONObject(uiData));
                Map<String, Object> map = new HashMap<>();
                map.put("uiList", tempUiList);
                map.put("qdInfo", null);
                qdUIList.add(new JSONObject(map).toJSONString());
            }
        }
        return qdUIList;
    }


    /**
     * The pull-to-refresh listener is registered in initView but does nothing here.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ViewPager> refreshView) {
    }

    /**
     * Binds the current page and its immediate neighbours so a swipe either way lands on bound
     * content. Example: curPagePos 0 binds pages 0 and 1; on the last of n pages it binds n-2 and
     * n-1. Each adapter item is cast to ExerParseBaseFragment, and isStartBindData is set before
     * startBindData on each.
     */
    private void loadPage() {
        Fragment frag = exercisePagerAdapter.getItem(curPagePos);
        if (frag != null) {
            ExerParseBaseFragment baseFrag = (ExerParseBaseFragment) frag;
            baseFrag.isStartBindData = true;
            baseFrag.startBindData();
            refreshQVFontSize(curPagePos);

            int frontPage = curPagePos - 1;
            if (frontPage >= 0) {
                Fragment frontFragment = exercisePagerAdapter.getItem(frontPage);
                if (frontFragment != null) {
                    ExerParseBaseFragment baseFrontFragment = (ExerParseBaseFragment) frontFragment;
                    baseFrontFragment.isStartBindData = true;
                    baseFrontFragment.startBindData();
                    refreshQVFontSize(frontPage);
                }
            }

            int afterPage = curPagePos + 1;
            if (afterPage < uiData.size()) {
                Fragment afterFragment = exercisePagerAdapter.getItem(afterPage);
                if (afterFragment != null) {
                    ExerParseBaseFragment baseAfterFragment = (ExerParseBaseFragment) afterFragment;
                    baseAfterFragment.isStartBindData = true;
                    baseAfterFragment.startBindData();
                    refreshQVFontSize(afterPage);
                }
            }
        }
    }

    /**
     * Creates or merges the settings object at s.startup.s1122. A new object takes both values as
     * given, plus action submit_settings; when merging, an empty or null color and a font size of
     * -1 leave the stored values unchanged.
     */
    private void setSettingSubmitData(String color, int dynamicfontsize) {
        String settingPath = "s.startup.s1122";
        String settingStr = Pdu.dp.get(settingPath);
        if (TextUtils.isEmpty(settingStr)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("color", color);
            jsonObject.put("dynamicfontsize", dynamicfontsize);
            jsonObject.put("action", "submit_settings");
            Pdu.dp.set(settingPath, jsonObject);
        } else {
            JSONObject settingJsonObj = JsonUtil.toJSONObject(settingStr);
            if (!TextUtils.isEmpty(color)) {
                settingJsonObj.put("color", color);
            }
            if (dynamicfontsize != -1) {
                settingJsonObj.put("dynamicfontsize", dynamicfontsize);
            }
            Pdu.dp.set(settingPath, settingJsonObj);
        }
    }

    /**
     * Returns a JSON string with answer, favorite and wstatus for one question id. When nothing is
     * stored it is {answer:null, favorite:false, wstatus:0}; when a stored section or the id
     * within it is missing, that field falls back to null, false or 0.
     */
    public String getSubmitData(String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("answer", null);
        map.put("favorite", false);
        map.put("wstatus", 0);
        JSONObject defaultData = new JSONObject(map);
        String result = defaultData.toJSONString();
        String jsonData = Pdu.dp.get(curSubmitDataNotePath);
        if (!TextUtils.isEmpty(jsonData)) {
            JSONObject value = JsonUtil.toJSONObject(jsonData);
            JSONObject answer = null;
            JSONObject answer1 = value.getJSONObject("answer");
            if (answer1 != null) {
                answer = answer1.getJSONObject(id);
            }
            boolean favorite = false;
            JSONObject favorite1 = value.getJSONObject("favorite");
            if (favorite1 != null) {
                favorite = favorite1.getBooleanValue(id);
            }
            int wstatus = 0;
            JSONObject wstatus1 = value.getJSONObject("wstatus");
            if (wstatus1 != null) {
                wstatus = wstatus1.getIntValue(id);
            }
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("answer", answer);
            resultMap.put("favorite", favorite);
            resultMap.put("wstatus", wstatus);
            result = new JSONObject(resultMap).toJSONString();
        }
        return result;
    }

    /**
     * Updates the stored object at curSubmitDataNotePath in place and writes it back whole; it
     * expects an object to already exist there. A null answer leaves the answer map untouched, a
     * wstatus of 0 leaves both wstatus and qzwstatus untouched, and favorite is written every
     * time.
     */
    public void setSubmitData(String id, Object answer, boolean favorite, int wstatus) {

        String jsonData = Pdu.dp.get(curSubmitDataNotePath);
        JSONObject value = JsonUtil.toJSONObject(jsonData);
        JSONObject answerJsonObj;
        JSONObject wstatusJsonObj;
        JSONObject favoriteJsonObj;
        if (answer != null) {
            answerJsonObj = value.getJSONObject("answer");
            if (answerJsonObj != null) {
                answerJsonObj.put(id, answer);
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put(id, answer);
                value.put("answer", new JSONObject(map));
            }
        }
        if (wstatus != 0) {
            wstatusJsonObj = value.getJSONObject("wstatus");
            if (wstatusJsonObj != null) {
                wstatusJsonObj.put(id, wstatus);
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put(id, wstatus);
                value.put("wstatus", new JSONObject(map));
            }
            // A non-zero wstatus is mirrored into qzwstatus under the same id.
            JSONObject qzwstatusJsonObj = value.getJSONObject("qzwstatus");

            if (qzwstatusJsonObj != null) {
                qzwstatusJsonObj.put(id, wstatus);
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put(id, wstatus);
                value.put("qzwstatus", new JSONObject(map));
            }
        }
        favoriteJsonObj = value.getJSONObject("favorite");
        if (favoriteJsonObj != null) {
            favoriteJsonObj.put(id, favorite);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put(id, favorite);
            value.put("favorite", new JSONObject(map));
        }
        Pdu.dp.set(curSubmitDataNotePath, value);
    }

    /**
     * Back behaves exactly like the close buttons.
     */
    @Override
    public void onBackPressed() {
        MyBack();
    }

    /**
     * rtData, including note changes made here, goes back into ExerDataUtil before finishing, and
     * the caller receives result code 6 with parseData holding the serialized uiData list and
     * close_no_refresh "yes". The exit animation is set after finish so the screen slides out to
     * the bottom.
     */
    private void MyBack() {
        Intent data = new Intent();
        Map<String, Object> map = new HashMap<>();
        ExerDataUtil.getInstance().setRtData(rtData);
        map.put("parse_ui_data", JSON.toJSONString(uiData));
        data.putExtra("parseData", new JSONObject(map).toJSONString());
        data.putExtra("close_no_refresh", "yes");
        setResult(6, data);
        finish();
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    /**
     * Request 7 with result 8 and request 9 with result 10 both carry an updated self note and are
     * handled the same way; any other pair is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
     * Applies a returned self note to the question shown in the current page's child pager: fields
     * c, id, d and up are copied into data.note.self of that entry, the same node is written into
     * rtData at rt.d.note.<questionId>.self, and the page string is replaced and rebound. Nothing
     * happens if "self" is empty or the current page is not an ExerParseDoexerciseParentFragment.
     */
    private void refreshSelfNote(Intent data) {
        String self = data.getStringExtra("self");
        if (!TextUtils.isEmpty(self)) {
            NoteBean noteBean = JsonUtil.toJSONObject(self, NoteBean.class);
            String curPageData = uiData.get(curPagePos);
            Fragment fragment = exercisePagerAdapter.getItem(curPagePos);
            if (fragment != null && fragment instanceof ExerParseDoexerciseParentFragment) {
                int curChildPagerPos = ((ExerParseDoexerciseParentFragment) fragment).curChildPagerPos;
                JSONObject curPageJson = JsonUtil.toJSONObject(curPageData);
                JSONObject dataJSONObj = curPageJson.getJSONArray("uiList").getJSONObject(curChildPagerPos).getJSONObject("data");
                JSONObject selfJsonObj = dataJSONObj.getJSONObject("note").getJSONObject("self");
                selfJsonObj.put("c", noteBean.c);
                selfJsonObj.put("id", noteBean.id);
                selfJsonObj.put("d", noteBean.d);
                selfJsonObj.put("up", noteBean.up);
                String questionId = dataJSONObj.getJSONObject("question").getString("id");
                rtData = Pdu.dp.updateNode(rtData, "rt.d.note." + questionId + ".self", selfJsonObj);
                uiData.set(curPagePos, curPageJson.toJSONString());
                exercisePagerAdapter.setuiDataList(uiData, true, id_position);
                loadPage();
            }
        }
    }

    /**
     * The left top-bar button and the close button both leave through MyBack; the right button
     * toggles the settings popup.
     */
    @OnClick({R.id.ll_topbar_Left, R.id.btn_next, R.id.ll_topbar_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                MyBack();
                break;
            case R.id.ll_topbar_Left:
                MyBack();
                break;
            case R.id.ll_topbar_right:
                if (settingPopWin.isShowing()) {
                    settingPopWin.dismiss();
                } else {
                    // The slider is reset to the current size each time the popup opens.
                    settingPopWin.setFontLineProgress(dynamicFontSize);
                    settingPopWin.showAtLocation(findViewById(R.id.activity_exer_parse), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // dim the window shortly after the popup appears
                    Observable.timer(200, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            // The dim is applied 200 ms later only if the popup is still open, so
                            // a quick dismiss does not leave the window dimmed with nothing to
                            // undo it.
                            if (settingPopWin.isShowing()) {
                                WindowManager.LayoutParams params = getWindow().getAttributes();
                                params.alpha = 0.7f;
                                getWindow().setAttributes(params);
                            }
                        }
                    });
                }
                break;
        }
    }
}
