/*
 * Runs an exercise session: it turns a unit's configuration and a server response into pages in a
 * pull-to-refresh ViewPager, and keeps the user's answers in a local submit-queue node. Data flows
 * from onConstructUnitData into trimData. trimData fills the info beans, builds groups with
 * questionsData, expands them into cover, group-cover, question and summary pages with genUIList,
 * then folds questions that share a non-zero qd into one parent page with genQdUIList. Each uiData
 * entry is a JSON string holding a uiList of child pages and a qdInfo array. The bottom button
 * runs on nextType, which refreshBottomButton sets and onClick consumes, while loadMorePager
 * fetches earlier or later questions when dynamic info is present.
 */
package cn.net.lorbezo.shuati.vip.units.exer_doexercise.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;
import cn.net.lorbezo.shuati.vip.pdu.widget.Confirm;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.adapter.ExercisePagerAdapter;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.ExerCommonBean;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.ExerDataUtil;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.ExerDynamicInfoBean;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.ExerGroupBean;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.ExerQuestionsBean;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.ExerStaticInfoBean;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.NoteBean;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;
import cn.net.lorbezo.shuati.vip.utils.ScreenUtils;
import cn.net.lorbezo.shuati.vip.widgets.ExerChildViewPager;
import cn.net.lorbezo.shuati.vip.widgets.PullToRefreshViewPager;
import cn.net.lorbezo.shuati.vip.widgets.SettingPopWin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Registers itself as the pull-to-refresh listener, so pulling the outer pager edge ends in
 * onRefresh, which asks the server for more questions through loadMorePager.
 */
public class ExerDoexerciseActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ViewPager> {

    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    /**
     * Settings popup for font size and dark mode; its dismiss listener restores the window alpha
     * that the top-right click dims.
     */
    private SettingPopWin settingPopWin;
    /**
     * Left-icon names for the cover, groupcover and groupsummary pages, read on the background
     * thread in onConstructUnitData and converted with iconStr; of the left icons, only btn_left3
     * is drawn in the shown code.
     */
    private String btn_left1;
    private String btn_left2;
    private String btn_left4;
    /**
     * Share icon taken from the doexercise header config and run through iconStr, kept public so
     * fragments can read it.
     */
    public String ShareIcon;
    /**
     * Settings icon name, set in initView and tinted into the top-right image by setIconAndColor.
     */
    private String btn_right3;
    private String btn_left3;
    /**
     * The three info beans are parsed from rt.d by complexData; a non-null exerDynamicInfoBean
     * switches the screen into load-more mode, with pull modes and an exit check on last_qid.
     */
    public ExerCommonBean exerCommonBean;
    public ExerDynamicInfoBean exerDynamicInfoBean;
    public ExerStaticInfoBean exerStaticInfoBean;
    /**
     * The pages.correction config, serialized as a JSON string for use outside this class.
     */
    public String correctionData;
    /**
     * Title, text and buttons of the quit confirmation, read from config.quit_confirm and passed
     * to Confirm.open by back press, the top-left button and the end of dynamic mode.
     */
    private String quit_confirm_text;
    private String quit_confirm_title;
    private String quit_confirm_btns;
    public Button btnNext;
    public ViewPager vpContent;
    /**
     * Outer pager positions; onPageSelected copies curPagePos into lastPagePos before overwriting
     * it, so the idle handler can still reach the page the user just left.
     */
    public int curPagePos = 0;
    public int lastPagePos = 0;
    /**
     * Last position for which the idle-state work ran; it keeps loadPage and the parse display
     * from running again on repeated idle callbacks for the same page.
     */
    private int tempPagePos = 0;
    public int nextType = 3; //底部按钮点击的情况  3是正常状态 下一步或者开始练习  1是下一步的时候选择类题目 2是下一步的时候查看解析    看nextEvent中的使用
    /**
     * Outer page index to open on first load, found from the saved locate string and clamped to
     * the last page.
     */
    private int lastExerLocation;//要进入的练习位置
    /**
     * Index i holds the distinct non-zero qd keys of group i in first-seen order; genUIList
     * rebuilds it and genQdUIList reads it, so the two must run in that order.
     */
    private List<List<String>> qdKeyListList = new ArrayList<>(); //记录了多个组的qdKey   由于每次信息载入 都是按组 所以便于记录qd
    private ExercisePagerAdapter exercisePagerAdapter;
    /**
     * Groups of parsed questions, replaced on every load and on every load-more response;
     * lastQ2CalBtnText reads its last group to find the final question.
     */
    public List<ExerGroupBean> questionsData;
    /**
     * User settings pool read once in initData, used only for the initial dynamic font size.
     */
    private JSONObject publicPoolJsonObj;
    /**
     * One JSON string per outer page, shaped as {uiList: [child pages], qdInfo: array or null},
     * where each child has an int type and a data object; the adapter, button logic and note
     * updates all index into it by page position.
     */
    public List<String> uiData;
    /**
     * Raw server response from the first load; refreshSelfNote and refreshAllSelfNote keep its
     * note nodes in step, and submitAnswer hands it to the summary screen.
     */
    public String rtData;
    /**
     * Raw unit configuration string, reparsed in loadMorePager to rebuild pages with the same
     * config.
     */
    public String pb_unitData;

    public String favoriteActiveUrl;
    public String favoriteUrl;
    public String questionUrl;
    public String writenoteUrl;
    public String selctionBtnIconUrl;
    /**
     * Font-size slider value (0 when the setting is missing), shown in the settings popup and
     * written back by its listener.
     */
    private int dynamicFontSize;
    public int screenHeight;
    public int screentWidth;
    @BindView(R.id.activity_exer_doexercise)
    FrameLayout activityExerDoexercise;
    @BindView(R.id.fl_loading)
    FrameLayout flLoading;
    /**
     * Data-pool path of the submit queue node made by createSubmitData; all answer, favorite and
     * wstatus reads and writes go through this path.
     */
    public String curSubmitDataNotePath;
    private PullToRefreshViewPager mPullToRefreshViewPager;
    //即答过程中涉及到中途不能提交或者预加载答案而需要保存在本地的变量  仅仅是本次有的数据
    private String curNoSubmitData;
    /**
     * Fixed pixel sizes from SkbApp.style.fontsize with the dynamic flag off, computed once in
     * initData for the fragments to reuse.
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
     * Sizes that follow the user's font slider; they are recomputed after SkbApp.style.reset in
     * setAndRefreshQVFontSize and in onActivityResult.
     */
    public int sp30dynamic;
    public int sp28dynamic;

    /**
     * Whether the user may see analysis; isPermissions only ever sets it to true.
     */
    public boolean isParsePermissions;




    /**
     * Caches screen size, font sizes and icon URLs before the views exist, so fragments built
     * later can read them from this activity.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        WindowManager manager = getWindowManager();
        Display outSize = manager.getDefaultDisplay();
        screenHeight = outSize.getHeight();
        screentWidth = outSize.getWidth();
        sp24 = SkbApp.style.fontsize(24, false);
        sp28 = SkbApp.style.fontsize(28, false);
        sp30 = SkbApp.style.fontsize(30, false);
        //动态size
        sp30dynamic = SkbApp.style.fontsize(30, true);//默认是30
        sp28dynamic = SkbApp.style.fontsize(28, true);
        sp32 = SkbApp.style.fontsize(32, false);
        sp36 = SkbApp.style.fontsize(36, false);
        sp38 = SkbApp.style.fontsize(38, false);
        sp48 = SkbApp.style.fontsize(48, false);
        sp60 = SkbApp.style.fontsize(60, false);
        sp72 = SkbApp.style.fontsize(72, false);
        favoriteActiveUrl = SkbApp.style.icon("favorite_active");
        favoriteUrl = SkbApp.style.icon("favorite");
        questionUrl = SkbApp.style.icon("question");
        writenoteUrl = SkbApp.style.icon("writenote");
        selctionBtnIconUrl = SkbApp.style.icon("selectbtnicon");
        // getIntValue yields 0 when the key is absent, so a missing dynamicfontsize leaves the
        // slider at 0.
        String public_pool = Pdu.dp.get("p.user.setting");
        publicPoolJsonObj = JsonUtil.toJSONObject(public_pool);
        if (publicPoolJsonObj != null) {
            dynamicFontSize = publicPoolJsonObj.getIntValue("dynamicfontsize");
        }

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_exer_doexercise;
    }


    /**
     * Wires the pager, the bottom button and the settings popup; the pager adapter itself is only
     * attached later, once onConstructUnitData has built uiData.
     */
    @Override
    public void initView(Bundle savedInstanceState, View v) {
        ButterKnife.bind(this, v);
        mPullToRefreshViewPager = (PullToRefreshViewPager) v.findViewById(R.id.pull_refresh_viewpager);
        mPullToRefreshViewPager.setOnRefreshListener(this);
        // vpContent is the ViewPager held inside the pull-to-refresh wrapper; page indexes in this
        // class all refer to it.
        vpContent = mPullToRefreshViewPager.getRefreshableView();
        btnNext = (Button) v.findViewById(R.id.btn_next);
        bindColor();
        btnNext.setTextSize(SkbApp.style.fontsize(36, false));
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));


        btn_right3 = SkbApp.style.icon("settings");

        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Updates the top bar and the bottom label as soon as a page is chosen, before the
            // scroll settles; binding of data is left to the idle state.
            @Override
            public void onPageSelected(int position) {
                lastPagePos = curPagePos;
                curPagePos = position;
                LogUtil.e("当前page位置:" + curPagePos);
                refreshTopLayout(position);
                refreshBottomButton(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // ViewPager reports 0 for idle, 1 for dragging and 2 for settling; the bottom
                // button is disabled while the pager moves, so a tap cannot act on a page that is
                // changing.
                switch (state) {
                    case 0:
                        btnNext.setEnabled(true);
                        LogUtil.i("viewpager空闲状态");
                        // Runs only when the settled page differs from the last handled one, for
                        // example after a swipe from 2 to 3, and not when a drag snaps back to 2.
                        if (tempPagePos != curPagePos) {
                            tempPagePos = curPagePos;
                            loadPage();
                            // A group-summary page re-reads its data each time it becomes current.
                            Fragment item = exercisePagerAdapter.getItem(curPagePos);
                            if (item != null && item instanceof ExerGroupsummaryFragmentExer) {
                                ((ExerGroupsummaryFragmentExer) item).update();
                            }

                            //判断上一个页面是否是父页面，是的话就让子页显示解析
                            Fragment lastFragment = exercisePagerAdapter.getItem(lastPagePos);
                            // When the user leaves a parent question page whose current child
                            // already holds a userAnswer in uiData, that child is switched to show
                            // its analysis, so returning shows the answered state.
                            if (lastFragment != null && lastFragment instanceof ExerDoexerciseParentFragmentExer) {

                                //找到上一页当前的子页码，并且判断他是否是刚答完题的状态
                                String lastPagePosData = uiData.get(lastPagePos);
                                int index = ((ExerDoexerciseParentFragmentExer) lastFragment).curChildPagerPos;
                                String userAnswer = JsonUtil.toJSONObject(lastPagePosData).getJSONArray("uiList").getJSONObject(index).getJSONObject("data").getJSONObject("question").getString("userAnswer");
                                if (!TextUtils.isEmpty(userAnswer)) {
                                    ((ExerDoexerciseParentFragmentExer) lastFragment).showParse2ChildPage(lastPagePos, index);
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

        // Popup dismissal resets the window alpha to 1, undoing the 0.7 dim applied after the
        // popup opens.
        settingPopWin = new SettingPopWin(this);
        settingPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1;
                getWindow().setAttributes(layoutParams);
            }
        });
        settingPopWin.setOnSettingPopWinListener(new SettingPopWin.OnSettingPopWinListener() {
            @Override
            public void onStopTrackingTouch(int progress) {
                // Applies the new size at once and records it both in the user setting and in the
                // settings submit node.
                dynamicFontSize = progress;
                setAndRefreshQVFontSize(progress);
                setSettingSubmitData(null, dynamicFontSize);
            }

            @Override
            public void onDarkSelected(boolean isDark) {
                ScreenUtils.setDarkMode(ExerDoexerciseActivity.this, isDark);
            }
        });
        // Shows the stored font size on the slider before the popup is ever opened.
        settingPopWin.setFontLineProgress(dynamicFontSize);
    }

    private void bindColor() {
        topbarUnderline.setBackgroundColor(Style.gray4);
        barLayout.setBackgroundColor(Style.white1);
        btnNext.setBackgroundColor(Style.themeA1);
        btnNext.setTextColor(Style.white1);
        tvTopbarTitle.setTextColor(Style.gray1);
    }

    /**
     * Writes the slider value to the user setting, then resets the style so that fontsize(…, true)
     * returns the new sizes; loadPage then rebinds the three nearby pages with them.
     */
    private void setAndRefreshQVFontSize(int fontPro) {
        Pdu.dp.set("p.user.setting.dynamicfontsize", fontPro);
        SkbApp.style.reset();
        //动态size
        sp30dynamic = SkbApp.style.fontsize(30, true);
        sp28dynamic = SkbApp.style.fontsize(28, true);
        loadPage();
    }

    /**
     * Only parent question fragments resize their text; cover and summary pages are skipped.
     */
    private void refreshQVFontSize(int position) {
        //刷新当前QV的字体大小，调用父fragment的refreshFontSize()
        Fragment frag = exercisePagerAdapter.getItem(position);
        if (frag instanceof ExerDoexerciseParentFragmentExer) {
            ExerDoexerciseParentFragmentExer doexerParentFrag = (ExerDoexerciseParentFragmentExer) frag;
            doexerParentFrag.refreshFontSize();
        }
    }

    @Override
    public void doBusiness() {
        // The loading indicator started here is finished on the success, failure and error paths
        // of onConstructUnitData.
        loading.start();
        constructUnitData();
    }

    /**
     * 主动加载当前的页面所在位置的三个page
     */
    private void loadPage() {
        // Binds the current page and its two neighbours: with curPagePos 0 only pages 0 and 1 are
        // bound, and on the last page only it and the one before. Every adapter item is cast to
        // ExerBaseFragment, and isStartBindData is set before startBindData on each.
        Fragment frag = exercisePagerAdapter.getItem(curPagePos);
        if (frag != null) {
            ExerBaseFragment baseFrag = (ExerBaseFragment) frag;
            baseFrag.isStartBindData = true;
            baseFrag.startBindData();
            refreshQVFontSize(curPagePos);
            int frontPage = curPagePos - 1;
            if (frontPage >= 0) {
                Fragment frontFragment = exercisePagerAdapter.getItem(frontPage);
                if (frontFragment != null) {
                    ExerBaseFragment baseFrontFragment = (ExerBaseFragment) frontFragment;
                    baseFrontFragment.isStartBindData = true;
                    baseFrontFragment.startBindData();
                    refreshQVFontSize(frontPage);
                }

            }
            int afterPage = curPagePos + 1;
            if (afterPage < uiData.size()) {
                Fragment afterFragment = exercisePagerAdapter.getItem(afterPage);
                if (afterFragment != null) {
                    ExerBaseFragment baseAfterFragment = (ExerBaseFragment) afterFragment;
                    baseAfterFragment.isStartBindData = true;
                    baseAfterFragment.startBindData();
                    refreshQVFontSize(afterPage);
                }
            }
        }
    }

    /**
     * Picks the bottom label and the nextType that onClick will act on, from the type of the
     * page's first child and the type of the next page's first child; nextDataType stays 0 when
     * this is the last page.
     */
    public void refreshBottomButton(int pagePosition) {
        //判断最后的页面是否是groupsummary，是的话需要判断下一个页面的组名
        String btnText = "";
        String parentCurPagerData = uiData.get(pagePosition);
        int fragmentType;
        JSONObject childFirstPagerData = JsonUtil.toJSONObject(parentCurPagerData).getJSONArray("uiList").getJSONObject(0);
        //当前的下一个页面是否存在

        int nextDataType = 0;  //默认为0 并非有效值
        if (pagePosition < uiData.size() - 1) {
            String nextDataStr = uiData.get(pagePosition + 1);
            JSONObject jsonObject = JsonUtil.toJSONObject(nextDataStr);
            if (jsonObject != null) {
                nextDataType = jsonObject.getJSONArray("uiList").getJSONObject(0).getIntValue("type");
            }

        }
        // Page types come from genUIList: 1 cover, 2 group cover, 3 question, 4 group summary.
        fragmentType = childFirstPagerData.getIntValue("type");
        switch (fragmentType) {
            case 1:
                // On a cover the label is start practice when the next page holds questions,
                // otherwise next step.
                nextType = 3;
                if (nextDataType == 3) {
                    btnText = "开始练习";
                } else {
                    btnText = "下一步";
                }
                break;
            case 2://新得一组的组名
                nextType = 3;
                btnText = "开始练习";
                break;
            case 3:
                // The child index falls back to 0 when the adapter item is not a parent question
                // fragment.
                Fragment fragment = exercisePagerAdapter.getItem(pagePosition);
                int childPagerCurIndex = 0;//风险点 fragment有可能为空
                if (fragment != null && fragment instanceof ExerDoexerciseParentFragmentExer) {
                    childPagerCurIndex = ((ExerDoexerciseParentFragmentExer) fragment).curChildPagerPos;
                }


                //获取子页当前位置
                JSONObject childCurPagerDataJsonObj = JsonUtil.toJSONObject(parentCurPagerData).getJSONArray("uiList").getJSONObject(childPagerCurIndex);
                JSONObject questionJsonObj = childCurPagerDataJsonObj.getJSONObject("data").getJSONObject("question");
                //nextDataType 为0表示当前已是最后一页
                if (nextDataType == 0) {
                    // Last outer page: an empty stored answer gives the view-analysis label with
                    // nextType 2; otherwise lastQ2CalBtnText decides between next question, exit
                    // and group summary.
                    String questionId = questionJsonObj.getString("id");
                    String submitData = getSubmitData(questionId);
                    String result = JsonUtil.toJSONObject(submitData).getString("answer");
                    if (TextUtils.isEmpty(result)) {
                        nextType = 2;
                        btnText = "查看解析";
                    } else {
                        nextType = 3;
                        btnText = lastQ2CalBtnText(questionId, childCurPagerDataJsonObj, nextDataType);

                    }
                } else if (("multiple").equals(questionJsonObj.getString("t"))) {//当前是多选题
                    // A multiple-choice child with a userAnswer in uiData gets the selection-done
                    // label and nextType 1, so the next tap confirms the choice instead of moving
                    // on.
                    String userAnswer = questionJsonObj.getString("userAnswer");
                    if (!TextUtils.isEmpty(userAnswer)) {
                        nextType = 1;
                        btnText = "选择完成";
                    } else {
                        btnText = nextType2Or3(childCurPagerDataJsonObj, nextDataType);
                    }
                } else {//这里有三种情况 顺序练习，最后一题，答错未查看解析  虽然底部按钮的名称是一样，但是表示他的含义不一样 所以加判断分情况进入nextType
                    // Sequential practice, a final question and a wrong answer not yet explained
                    // share a label here, but nextType2Or3 tells them apart through the stored
                    // answer.
                    btnText = nextType2Or3(childCurPagerDataJsonObj, nextDataType);
                }
                break;
            case 4:
                // Group summary: with no next page it offers the practice report; before a
                // question page it names the next group, adding the group count when group covers
                // are off, e.g. 4 groups gives a suffix of 共4组.
                nextType = 3;
                if (nextDataType == 0) {
                    btnText = "查看练习报告";
                } else if (3 == nextDataType) {
                    // next_group is present only for groups other than the last, so this read is
                    // reached only when a question page follows.
                    String next_group_title = childFirstPagerData.getJSONObject("data").getJSONObject("next_group").getString("title");
                    if (exerStaticInfoBean.show_groupcover) {
                        btnText = "继续" + next_group_title + "练习";
                    } else {
                        btnText = "继续" + next_group_title + "练习(共" + questionsData.size() + "组)";
                    }

                }
                break;
            default:
                break;
        }
        // Any type outside 1–4 leaves the label empty and nextType unchanged.
        btnNext.setText(btnText);
    }

    /**
     * Label once the current question has a stored answer. For the very last question of the
     * loaded data, dynamic mode gives exit when it is also last_qid and next question otherwise
     * (more can be loaded); without dynamic info it offers the group summary.
     */
    @NonNull
    public String lastQ2CalBtnText(String questionId, JSONObject childCurPagerDataJsonObj, int nextDataType) {
        String btnText;
        //若为最后一题，多了一种情况--查看小结和下一题
        ExerGroupBean exerGroupBean = questionsData.get(questionsData.size() - 1);
        List<ExerQuestionsBean> list = exerGroupBean.questionList;
        int size = list.size();
        ExerQuestionsBean endQuestionData = list.get(size - 1);
        String endQuestionId = endQuestionData.id;
        if (questionId.equals(endQuestionId)) {
            if (exerDynamicInfoBean != null) {
                if (questionId.equals(exerDynamicInfoBean.last_qid)) {
                    btnText = "退出";
                } else {
                    btnText = "下一题";
                }
            } else {
                // group_title is the 第N组 string built in genUIList, so group 2 reads 查看第2组小结.
                String title = childCurPagerDataJsonObj.getJSONObject("data").getString("group_title");
                btnText = "查看" + title + "小结";
            }
        } else {
            btnText = "下一题";
            // With dynamic info the label stays next question; without it, a summary page next
            // means the summary label is shown only on the last child of the current parent.
            if (exerDynamicInfoBean == null) {
                if (3 == nextDataType) {
                    btnText = "下一题";
                } else if (4 == nextDataType) {

                    Fragment fragment = exercisePagerAdapter.getItem(curPagePos);
                    int childPagerCurIndex = 0;
                    if (fragment != null && fragment instanceof ExerDoexerciseParentFragmentExer) {
                        childPagerCurIndex = ((ExerDoexerciseParentFragmentExer) fragment).curChildPagerPos;
                    }
                    String data = uiData.get(curPagePos);
                    JSONArray curUiList = JsonUtil.toJSONObject(data).getJSONArray("uiList");
                    // The last child index, e.g. a parent holding 3 qd children gives 2; the
                    // summary label waits until the user is on that child.
                    int nextChildPagerIndex = curUiList.size() - 1;
                    if (childPagerCurIndex == nextChildPagerIndex) {
                        //获取子页当前位置
                        String title = childCurPagerDataJsonObj.getJSONObject("data").getString("group_title");
                        btnText = "查看" + title + "小结";
                    } else {
                        btnText = "下一题";
                    }
                }
            }
        }
        return btnText;
    }

    /**
     * Same split as lastQ2CalBtnText for a page that is not the last: no stored answer gives view
     * analysis and nextType 2; an answer gives nextType 3, with next question or, before a summary
     * page, the summary label on the last child.
     */
    public String nextType2Or3(JSONObject dataJsonObj, int nextDataType) {
        String btnText = "";
        String questionId = dataJsonObj.getJSONObject("data").getJSONObject("question").getString("id");
        String submitData = getSubmitData(questionId);
        String result = JsonUtil.toJSONObject(submitData).getString("answer");
        if (TextUtils.isEmpty(result)) {
            nextType = 2;
            btnText = "查看解析";
        } else {
            nextType = 3;
            if (3 == nextDataType) {
                // Before another question page the label is next question; if nextDataType is
                // neither 3 nor 4 the label stays empty.
                btnText = "下一题";
            } else if (4 == nextDataType) {

                Fragment fragment = exercisePagerAdapter.getItem(curPagePos);
                int childPagerCurIndex = 0;
                if (fragment != null && fragment instanceof ExerDoexerciseParentFragmentExer) {
                    childPagerCurIndex = ((ExerDoexerciseParentFragmentExer) fragment).curChildPagerPos;
                }

                String curPagePosData = uiData.get(curPagePos);
                JSONArray curUiList = JsonUtil.toJSONObject(curPagePosData).getJSONArray("uiList");
                int nextChildPagerIndex = curUiList.size() - 1;
                if (childPagerCurIndex == nextChildPagerIndex) {
                    //获取子页当前位置
                    String title = dataJsonObj.getJSONObject("data").getString("group_title");
                    btnText = "查看" + title + "小结";
                } else {
                    btnText = "下一题";
                }
            }
        }
        return btnText;
    }

    /**
     * Shows the middle and right top-bar items only on question pages, and only the middle item on
     * summaries; covers hide both.
     */
    public void refreshTopLayout(int position) {
        String data = uiData.get(position);
        JSONObject jsonObject = JsonUtil.toJSONObject(data);
        JSONArray uiList = jsonObject.getJSONArray("uiList");
        JSONObject jsonObject1 = uiList.getJSONObject(0);
        // The first child is serialized and reparsed, so the type read here comes from a separate
        // copy.
        String jsonData = jsonObject1.toJSONString();
        JSONObject jsonObj = JsonUtil.toJSONObject(jsonData);
        Integer type = jsonObj.getInteger("type");
        switch (type) {
            case 1:
                //设置显示和隐藏的页面顶部图标
                flTopbarMiddle.setVisibility(View.INVISIBLE);
                llTopbarRight.setVisibility(View.INVISIBLE);
                break;
            case 2:
                flTopbarMiddle.setVisibility(View.INVISIBLE);
                llTopbarRight.setVisibility(View.INVISIBLE);
                break;
            case 3:
                flTopbarMiddle.setVisibility(View.VISIBLE);
                llTopbarRight.setVisibility(View.VISIBLE);
                break;
            case 4:
                flTopbarMiddle.setVisibility(View.VISIBLE);
                llTopbarRight.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onConstructUnitData(final String curUnitData, boolean isServer, final String serverResData) {
        if (isServer) {
            JSONObject serverResDataJsonObj = JsonUtil.toJSONObject(serverResData);
            if (serverResDataJsonObj == null) {
                Alert.open("服务器忙");
                finish();
            } else {
                JSONObject rt = serverResDataJsonObj.getJSONObject("rt");
                boolean status = rt.getBooleanValue("s");
                if (status) {
                    Observable
                            .create(new Observable.OnSubscribe<List<String>>() {
                                @Override
                                public void call(Subscriber<? super List<String>> subscriber) {
                                    // Runs on the io thread: it sets the icon, correction and quit
                                    // fields and the info beans as side effects, and the
                                    // main-thread subscriber reads them afterwards.
                                    JSONObject curUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
                                    JSONObject dataJsonObj = curUnitDataJsonObj.getJSONObject("data");
                                    if (dataJsonObj != null) {
                                        JSONObject pagesJsonObj = dataJsonObj.getJSONObject("pages");
                                        //将仅第一次的refresh（）需要展示的数据  保存起来

                                        //拿到本地图标
                                        btn_left1 = pagesJsonObj.getJSONObject("cover").getJSONObject("topbar").getJSONObject("btn_left").getString("icon");
                                        btn_left1 = SkbApp.style.iconStr(btn_left1);
                                        btn_left2 = pagesJsonObj.getJSONObject("groupcover").getJSONObject("topbar").getJSONObject("btn_left").getString("icon");
                                        btn_left2 = SkbApp.style.iconStr(btn_left2);
                                        btn_left3 = pagesJsonObj.getJSONObject("doexercise").getJSONObject("topbar").getJSONObject("btn_left").getString("icon");
                                        btn_left3 = SkbApp.style.iconStr(btn_left3);
                                        btn_left4 = pagesJsonObj.getJSONObject("groupsummary").getJSONObject("topbar").getJSONObject("btn_left").getString("icon");
                                        btn_left4 = SkbApp.style.iconStr(btn_left4);
                                        ShareIcon = pagesJsonObj.getJSONObject("doexercise").getJSONObject("header").getJSONObject("btn_share").getString("icon");
                                        ShareIcon = SkbApp.style.iconStr(ShareIcon);
                                        //【报错、答疑、推题】数据
                                        correctionData = pagesJsonObj.getJSONObject("correction").toJSONString();

                                        //拿到退出提示信息
                                        JSONObject quitConfirmJsonObj = dataJsonObj.getJSONObject("config").getJSONObject("quit_confirm");
                                        // Quit confirmation strings are read here and used by
                                        // every exit path.
                                        quit_confirm_btns = quitConfirmJsonObj.getString("btns");
                                        quit_confirm_text = quitConfirmJsonObj.getString("text");
                                        quit_confirm_title = quitConfirmJsonObj.getString("title");

                                        // trimData returns the qd-folded page list, one entry per
                                        // outer page.
                                        List<String> uiData = trimData(serverResDataJsonObj, curUnitDataJsonObj);


                                        //需要记录上次的位置
                                        if (exerStaticInfoBean != null && !TextUtils.isEmpty(exerStaticInfoBean.locate)) {
                                            // locate has the form group,question, e.g. 1,3 finds
                                            // the page that holds question 3 of group 1; the
                                            // static bean's locate wins over the dynamic one.
                                            String[] locateData = exerStaticInfoBean.locate.split(",");
                                            lastExerLocation = getLastExerLocation(uiData, locateData);

                                        } else if (exerDynamicInfoBean != null && !TextUtils.isEmpty(exerDynamicInfoBean.locate)) {
                                            String[] locateData = exerDynamicInfoBean.locate.split(",");
                                            lastExerLocation = getLastExerLocation(uiData, locateData);
                                        }
                                        // getLastExerLocation returns the list size when nothing
                                        // matches, so with 10 pages a result of 10 is clamped to
                                        // 9, the last page.
                                        lastExerLocation = lastExerLocation < uiData.size() ? lastExerLocation : uiData.size() - 1;

                                        // Starts a new submit queue node from the server's answer,
                                        // favorite and wstatus maps, which getSubmitData then
                                        // reads for button labels.
                                        JSONObject rt_d_jsonObj = serverResDataJsonObj.getJSONObject("rt").getJSONObject("d");
                                        //构建提交数据
                                        createSubmitData(exerCommonBean.id,
                                                rt_d_jsonObj.getJSONObject("answer"),
                                                rt_d_jsonObj.getJSONObject("favorite"),
                                                rt_d_jsonObj.getJSONObject("wstatus"));

                                        // Nothing is emitted when the unit data has no data
                                        // object, so the main-thread block below does not run for
                                        // it.
                                        subscriber.onNext(uiData);
                                    }

                                }
                            }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<List<String>>() {
                                @Override
                                public void call(List<String> uiData) {
                                    // Runs on the main thread and needs the fields set above.
                                    setIconAndColor();
                                    //填充viewpager
                                    if (exercisePagerAdapter == null) {
                                        // First load creates the adapter and keeps the raw
                                        // strings; later loads only swap the list in the existing
                                        // adapter.
                                        rtData = serverResData;
                                        pb_unitData = curUnitData;
                                        ExerDoexerciseActivity.this.uiData = uiData;
                                        exercisePagerAdapter = new ExercisePagerAdapter(getSupportFragmentManager(), uiData);
                                        vpContent.setAdapter(exercisePagerAdapter);
                                    } else {
                                        exercisePagerAdapter.setuiDataList(uiData, true);

                                    }
                                    //设置Pulltorefresh模式
                                    if (exerDynamicInfoBean != null) {
                                        // In dynamic mode the pull directions depend on whether
                                        // the loaded range already reaches first_qid or last_qid.
                                        String[] curGroupBothId = getCurGroupBothId();
                                        setPullMode(curGroupBothId);
                                    }
                                    // The bars are set for the target page directly, because no
                                    // page-selected event fires for position 0, which the pager
                                    // already shows.
                                    ExerDoexerciseActivity.this.refreshTopLayout(lastExerLocation);
                                    refreshBottomButton(lastExerLocation);
                                    if (lastExerLocation != 0) {
                                        // Jumps without animation; onPageSelected then updates
                                        // curPagePos to the same position.
                                        vpContent.setCurrentItem(lastExerLocation, false);
                                    }
                                    loading.finish();
                                    // Binds the current page and its neighbours after loading
                                    // ends, using curPagePos.
                                    loadPage();
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    loading.finish();
                                    Alert.open("数据加载错误...");
                                    finish();
                                }
                            });
                    // Hidden as soon as the background work is subscribed, before the pages
                    // arrive.
                    flLoading.setVisibility(View.GONE);
                    passivecmd();
                } else {
                    loading.finish();
                    String msg = rt.getJSONObject("d").getString("msg");
                    Alert.open(msg);
                    finish();
                }
            }
        }
    }

    /**
     * Appends a fixed query string carrying the client code and the given c_wb_no to the share
     * URL; c_wb_no is inserted as passed.
     */
    public String spellShareUrl(String shareUrl, String c_wb_no) {
        StringBuilder temp = new StringBuilder(shareUrl);
        temp.append("?appkey=YOUR_APP_KEY&clientcode=" + CommonUtil.getclientcode(this) + "&ver=a_1.0.0.8&wb_no=" + c_wb_no);
        return temp.toString();
    }

    private void setIconAndColor() {
        // The title comes from exerCommonBean, so the try only logs when the title cannot be set
        // and the icons are still tinted.
        CommonUtil.bindImgWithColor(btn_right3, Style.gray2, ivTopbarRight);
        try {
            tvTopbarTitle.setText(exerCommonBean.title);
        } catch (Exception e) {
            LogUtil.e("ExerDoexerciseActivity tvTopbarTitle设置失败");
        }
        CommonUtil.bindImgWithColor(btn_left3, Style.gray2, ivTopbarLeft);
    }


    /**
     * Pull directions from the loaded range: first equals first_qid and last equals last_qid gives
     * DISABLED; only the first matching gives PULL_FROM_END; only the last matching gives
     * PULL_FROM_START; neither gives BOTH.
     */
    private void setPullMode(String[] curGroupBothId) {
        if (curGroupBothId[0].equals(exerDynamicInfoBean.first_qid)) {
            if (curGroupBothId[1].equals(exerDynamicInfoBean.last_qid)) {
                mPullToRefreshViewPager.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                mPullToRefreshViewPager.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
        } else {
            if (curGroupBothId[1].equals(exerDynamicInfoBean.last_qid)) {
                mPullToRefreshViewPager.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                mPullToRefreshViewPager.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }

    }

    /**
     * Counts outer pages before the one holding the given group and question index. A qd page
     * matches if any child matches, a single page only through its first child, and non-question
     * pages just add to the count. For example [cover, q(0,0), q(0,1)] with 0,1 returns 2; with no
     * match the list size is returned.
     */
    private int getLastExerLocation(List<String> qdUIlist, String[] locateData) {
        int resultLocation = 0;

        // Both parts must parse as integers, or parseInt throws inside the io block and the error
        // handler closes the screen.
        int curGroupIndex = Integer.parseInt(locateData[0]);
        int curQuestionIndex = Integer.parseInt(locateData[1]);
        for (int i = 0; i < qdUIlist.size(); i++) {
            String data = qdUIlist.get(i);
            JSONObject dataJsonObj = JsonUtil.toJSONObject(data);
            JSONArray uiList = dataJsonObj.getJSONArray("uiList");
            int type = uiList.getJSONObject(0).getIntValue("type");
            if (type == 3) {
                JSONArray qdInfo = dataJsonObj.getJSONArray("qdInfo");
                if (qdInfo != null) {
                    boolean flag = false;
                    for (int j = 0; j < uiList.size(); j++) {
                        JSONObject questionJsonObj = uiList.getJSONObject(j).getJSONObject("data");
                        int cur_group_index = questionJsonObj.getIntValue("cur_group_index");
                        int cur_question_index = questionJsonObj.getIntValue("cur_question_index");
                        if (curGroupIndex == cur_group_index && curQuestionIndex == cur_question_index) {
                            flag = true;
                        }
                    }
                    if (flag) {
                        break;
                    }

                } else {
                    JSONObject questionJsonObj = uiList.getJSONObject(0).getJSONObject("data");
                    int cur_group_index = questionJsonObj.getIntValue("cur_group_index");
                    int cur_question_index = questionJsonObj.getIntValue("cur_question_index");
                    if (curGroupIndex == cur_group_index && curQuestionIndex == cur_question_index) {
                        break;
                    }
                }
            }
            resultLocation++;
        }
        return resultLocation;
    }

    @Override
    public void reload(String curUiData) {
        // Recomputes the analysis permission before rebinding, so fragments rebuilt from the
        // current uiData see the new flag.
        isPermissions();

        exercisePagerAdapter.setuiDataList(uiData, true);
        loadPage();
    }

    @Override
    public void onBackPressed() {
        // Back press asks for confirmation with the configured texts instead of closing at once.
        Confirm.open(this, quit_confirm_title, quit_confirm_text, quit_confirm_btns);
    }

    @OnClick({R.id.ll_topbar_Left, R.id.ll_topbar_right, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:

                //风险点 顶部滑动栏制造操作也会导致底部按钮会重置
                switch (nextType) {
                    case 3:
                        // Inside a qd parent the child pager moves first, e.g. with 3 children at
                        // index 1 it goes to 2 and returns; only the last child passes on to
                        // btnNextEvent.
                        int childPagerCurIndex = 0;//风险点 fragment有可能为空
                        Fragment fragment3 = exercisePagerAdapter.getItem(curPagePos);
                        if (fragment3 != null && fragment3 instanceof ExerDoexerciseParentFragmentExer) {
                            ExerDoexerciseParentFragmentExer childFragment = (ExerDoexerciseParentFragmentExer) fragment3;

                            ExerChildViewPager vpChildContent = childFragment.vpChildContent;
                            int childCount = childFragment.curChildPagerTotal;
                            childPagerCurIndex = childFragment.curChildPagerPos;
                            if (childCount - 1 > childPagerCurIndex) {
                                vpChildContent.setCurrentItem(childPagerCurIndex + 1);
                                return;
                            }
                        }
                        //nextevent表示当前子页状态可以自然滑动，这里需要进行事件控制
                        btnNextEvent(childPagerCurIndex);
                        break;
                    case 2:
                        // nextType is reset before the label is recomputed, so the following tap
                        // moves forward instead of revealing the analysis again.
                        nextType = 3;
                        int childPagerCurIndex2 = 0;
                        Fragment fragment2 = exercisePagerAdapter.getItem(curPagePos);
                        if (fragment2 != null && fragment2 instanceof ExerDoexerciseParentFragmentExer) {
                            ((ExerDoexerciseParentFragmentExer) fragment2).checkParse();
                            childPagerCurIndex2 = ((ExerDoexerciseParentFragmentExer) fragment2).curChildPagerPos;
                        }
                        //判断是否时顺序做题，若为最后一题，多了一种情况--查看小结和下一题
                        //获取子页当前位置
                        String data = uiData.get(curPagePos);
                        JSONArray curUiList = JsonUtil.toJSONObject(data).getJSONArray("uiList");

                        JSONObject dataJsonObj = curUiList.getJSONObject(childPagerCurIndex2);
                        String questionId = dataJsonObj.getJSONObject("data").getJSONObject("question").getString("id");
                        // The next page type is found the same way as in refreshBottomButton, so
                        // lastQ2CalBtnText gets matching input.
                        int nextDataType = 0;  //默认为0 并非有效值
                        if (curPagePos < uiData.size() - 1) {
                            String strDataJsonObj = uiData.get(curPagePos + 1);
                            JSONObject jsonObject = JsonUtil.toJSONObject(strDataJsonObj);
                            if (jsonObject != null) {
                                nextDataType = jsonObject.getJSONArray("uiList").getJSONObject(0).getIntValue("type");
                            }
                        }
                        String btnText = lastQ2CalBtnText(questionId, dataJsonObj, nextDataType);
                        btnNext.setText(btnText);
                        break;
                    case 1:

                        // 需要父Fragment的方法
                        Fragment fragment = exercisePagerAdapter.getItem(curPagePos);
                        if (fragment != null) {
                            if (fragment instanceof ExerDoexerciseParentFragmentExer) {
                                ((ExerDoexerciseParentFragmentExer) fragment).choose2complete();
                            }
                            nextType = 3;
                        }
                        break;
                }
                break;
            case R.id.ll_topbar_Left:
                //返回
                Confirm.open(this, quit_confirm_title, quit_confirm_text, quit_confirm_btns);
                break;
            case R.id.ll_topbar_right://显示/隐藏设置弹窗
                // Toggles the popup; the window is dimmed 200 ms after it opens, and only if it is
                // still showing then.
                if (settingPopWin.isShowing()) {
                    settingPopWin.dismiss();
                } else {
                    settingPopWin.setFontLineProgress(dynamicFontSize);
                    settingPopWin.showAtLocation(findViewById(R.id.activity_exer_doexercise), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    Observable.timer(200, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    if (settingPopWin.isShowing()) {
                                        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                                        layoutParams.alpha = 0.7f;
                                        getWindow().setAttributes(layoutParams);
                                    }
                                }
                            });

                }
        }
    }

    /**
     * Moves the outer pager forward, or at the last page ends the set. In dynamic mode, last_qid
     * opens the quit confirmation and any other question disables the button and loads later
     * questions; without dynamic info the answers are submitted with finish true.
     */
    public void btnNextEvent(int childPagerCurIndex) {
        //父Fragment的左右滑动
        if (curPagePos == exercisePagerAdapter.getCount() - 1) {
            if (exerDynamicInfoBean != null) {
                String parentCurPagerData = uiData.get(curPagePos);
                JSONObject childCurPagerDataJsonObj = JsonUtil.toJSONObject(parentCurPagerData).getJSONArray("uiList").getJSONObject(childPagerCurIndex);
                String questionId = childCurPagerDataJsonObj.getJSONObject("data").getJSONObject("question").getString("id");
                if (questionId.equals(exerDynamicInfoBean.last_qid)) {
                    Confirm.open(this, quit_confirm_title, quit_confirm_text, quit_confirm_btns);
                } else {
                    // The button stays disabled until a loadMorePager callback re-enables it.
                    btnNext.setEnabled(false);
                    loadMorePager(true);
                }
            } else {
                submitAnswer(true);
            }
        } else {
            vpContent.setCurrentItem(curPagePos + 1);
        }

    }

    /**
     * Wraps the submit node as {data, finish}. With finish true it stores rtData and questionsData
     * in ExerDataUtil and opens the summary screen with the request; with false it posts a submit
     * request and runs the rt.d.cmd_next command from the response.
     */
    private void submitAnswer(boolean isFinish) {
        //拼接发给后台的数据
        String jsonData = Pdu.dp.get(curSubmitDataNotePath);
        Map<String, Object> map = new HashMap<>();
        map.put("data", JsonUtil.toJSONObject(jsonData));
        map.put("finish", isFinish);
        String requestParam = new JSONObject(map).toJSONString();
        if (isFinish) {//结束本次提交 ，跳转练习小结页面
            // These go through the ExerDataUtil singleton rather than the intent; the other values
            // travel as extras.
            ExerDataUtil.getInstance().setRtData(rtData);
            ExerDataUtil.getInstance().setQuestionData(JSON.toJSONString(questionsData));

            Intent intent = new Intent(this, ExerSummaryActivity.class);
            intent.putExtra("unitKey", unit.unitKey);
            intent.putExtra("action", "submit");
            intent.putExtra("requestParam", requestParam);
            intent.putExtra("unit", unit);
            intent.putExtra("pb_unitData", pb_unitData);
            intent.putExtra("curSubmitDataNotePath", curSubmitDataNotePath);
            startActivity(intent);
        } else {
            Pdu.dp.get("s");

            //请求
            Api api = new Api(unit.unitKey, "submit", requestParam, new ApiCallBack() {

                @Override
                public void onResponse(String success_result, boolean dp_isupdated) {

                    Pdu.dp.get("s");

                    loading.finish();
                    LogUtil.e("提交答案结果：" + success_result);

                    JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                    if (jsonObject == null) {
                        Alert.open("服务器忙");
                    } else {
                        JSONObject rt = jsonObject.getJSONObject("rt");
                        boolean s1 = rt.getBooleanValue("s");
                        // A successful response must carry rt.d.cmd_next, whose cmdType and param
                        // are handed to Pdu.cmd.run with this activity.
                        if (s1) {
                            JSONObject cmdNextJsonObj = rt.getJSONObject("d").getJSONObject("cmd_next");
                            String cmdType = cmdNextJsonObj.getString("cmdType");
                            String param = cmdNextJsonObj.getString("param");
                            Pdu.cmd.run(ExerDoexerciseActivity.this, cmdType, param);
                        } else {
                            String msg = rt.getJSONObject("d").getString("msg");
                            Alert.open(msg);
                        }
                    }
                }

                @Override
                public void onError(String failed_result) {
                    loading.finish();
                    Alert.open(failed_result);
                }
            }, this);
            // Loading is started before the request, and each callback finishes it.
            loading.start();
            api.request();
        }
    }


    /**
     * 根据服务器的数据信息拼接显示到客户端的数据
     *
     * @param serverResDataJsonObj
     * @param curUnitDataJsonObj
     * @return
     */
    public List<String> trimData(JSONObject serverResDataJsonObj, JSONObject curUnitDataJsonObj) {
        // Order matters: complexData must fill exerStaticInfoBean before genUIList reads its
        // flags, and genUIList fills qdKeyListList before genQdUIList reads it.
        JSONObject dJsonObj = serverResDataJsonObj.getJSONObject("rt").getJSONObject("d");
        //每个ui数据都拆分到各自的实体类中并且拆分到各自的缓存中 for循环判断实体类信息放进--一个总数据中
        complexData(dJsonObj);

        JSONArray questionsJsonArr = dJsonObj.getJSONArray("questions");
        JSONArray groupsJsonArr = dJsonObj.getJSONArray("groups");
        JSONObject answerJsonObj = dJsonObj.getJSONObject("answer");
        //获取习题数据
        questionsData = questionsData(questionsJsonArr, groupsJsonArr, answerJsonObj);


        JSONObject coverJsonObj = dJsonObj.getJSONObject("cover");//detailed显示组详情界面


        //主要通过questionsData和interactive_mode以及 cover对应生成布局如cover布局  groupcover 布局

        List<String> uiData = genUIList(
                questionsData,
                groupsJsonArr,
                coverJsonObj,
                curUnitDataJsonObj, serverResDataJsonObj);
        List<String> qdUIList = genQdUIList(uiData, serverResDataJsonObj);


        return qdUIList;
    }

    /**
     * 复杂的数据class都已JsonObj的方式填充得到
     *
     * @param dJsonObj
     */
    public void complexData(JSONObject dJsonObj) {
        //共同数据部分
        JSONObject commonJsonObj = dJsonObj.getJSONObject("common");
        //每个ui数据都拆分到各自的实体类中并且拆分到各自的缓存中 for循环判断实体类信息放进--一个总数据中
        exerCommonBean = JsonUtil.toJSONObject(commonJsonObj, ExerCommonBean.class);

        //静态数据部分
        JSONObject static_infoJsonObj = dJsonObj.getJSONObject("static_info");
        // Static info controls the cover, group cover and summary pages and the saved locate.
        exerStaticInfoBean = JsonUtil.toJSONObject(static_infoJsonObj, ExerStaticInfoBean.class);

        //动态数据部分
        JSONObject dynamic_infoJsonObj = dJsonObj.getJSONObject("dynamic_info");
        // Left null when the response has no dynamic_info, which keeps the screen in the fixed,
        // non-paging mode.
        exerDynamicInfoBean = JsonUtil.toJSONObject(dynamic_infoJsonObj, ExerDynamicInfoBean.class);

        // Needs exerCommonBean, so it runs after the beans are parsed.
        isPermissions();

    }

    private void isPermissions() {

        // Grants analysis when the question's qualification list is empty or when any one of the
        // user's identities is in it. A failure, such as a missing common bean or identity array,
        // is only logged and leaves the flag as it was.
        try {
            //获取用户身份
            String public_pool = Pdu.dp.get("p.user.qualification.identity");
            JSONArray identityArray = JsonUtil.toJSONArray(public_pool);
            if (exerCommonBean.parse.qualification.size() != 0) {
                for (int i = 0; i < identityArray.size(); i++) {
                    String userIdentity = identityArray.getString(i);
                    //判断该身份是否有权限
                    boolean contains = exerCommonBean.parse.qualification.contains(userIdentity);
                    //有一个身份匹配即有权限
                    if (contains) {
                        isParsePermissions = true;
                        break;
                    }
                }
            } else {
                isParsePermissions = true;
            }
        } catch (Exception e) {
            LogUtil.e("ExerDoexerciseActivity 判断身份权限失败");
        }


    }

    /**
     * 习题数据
     *
     * @param questionsJSONArr
     * @param groupsJsonArr
     * @param answerJsonObj
     * @return
     */
    public List<ExerGroupBean> questionsData(JSONArray questionsJSONArr, JSONArray groupsJsonArr, JSONObject answerJsonObj) {
        // questions is an array of arrays, one per group. Each question gets a status of 1 when
        // its answer entry has r equal to 1, 2 for any other entry, and the default value when no
        // answer is stored for its id.
        List<ExerGroupBean> questionGroupList = new ArrayList<>();
        if (questionsJSONArr != null) {
            for (int i = 0; i < questionsJSONArr.size(); i++) {
                JSONArray jsonArray1 = questionsJSONArr.getJSONArray(i);
                List<ExerQuestionsBean> questionList = new ArrayList<>();
                List<ExerGroupBean.QuestionBean> questionListInfo = new ArrayList<>();
                for (int j = 0; j < jsonArray1.size(); j++) {
                    ExerQuestionsBean questionData = jsonArray1.getJSONObject(j).toJavaObject(ExerQuestionsBean.class);
                    questionList.add(questionData);
                    ExerGroupBean.QuestionBean questionBean = new ExerGroupBean.QuestionBean();
                    // groupQuestionIndex is the position inside the group, restarting at 0 for
                    // each group.
                    questionBean.groupQuestionIndex = j;
                    if (answerJsonObj != null) {
                        JSONObject answerItemJsonObj = answerJsonObj.getJSONObject(questionData.id);
                        if (answerItemJsonObj != null) {
                            if (answerItemJsonObj.getIntValue("r") == 1) {
                                questionBean.answerStatusCode = 1;
                            } else {
                                questionBean.answerStatusCode = 2;
                            }
                        }
                    }
                    questionListInfo.add(questionBean);
                }
                ExerGroupBean exerGroupBean = new ExerGroupBean();
                exerGroupBean.questionList = questionList;
                exerGroupBean.questionListInfo = questionListInfo;
                // The groups array is read at the same index as the question group, so the two
                // arrays must line up.
                if (groupsJsonArr != null) {
                    JSONObject jsonObject = groupsJsonArr.getJSONObject(i);
                    String groupTitle = jsonObject.getString("title");
                    exerGroupBean.groupTitle = groupTitle;
                }
                questionGroupList.add(exerGroupBean);
            }
        }
        return questionGroupList;
    }

    /**
     * 第2个构建过程   qd选择题拼凑成顺序题数据
     *
     * @param uIList
     * @return
     */
    private List<String> genQdUIList(List<String> uIList, JSONObject serverResDataJsonObj) {
        // Folds question pages that share a non-zero qd within one group into a single outer page,
        // in original order. For example group 0 with qd a, a, 0, b becomes pages [a with 2
        // children, 0, b]. Cover, group-cover and summary pages each get their own wrapper with
        // qdInfo null.
        List<String> qdUIList = new ArrayList<>();

        List<Map<String, List<String>>> listQdMap = new ArrayList<>();
        //获取顺序结构数据 qdKeyListList
        for (int i = 0; i < qdKeyListList.size(); i++) {
            Map<String, List<String>> qdMap = new HashMap<>();
            List<String> qdKeyList = qdKeyListList.get(i);
            for (int j = 0; j < qdKeyList.size(); j++) {
                String qdKey = qdKeyList.get(j);
                List<String> qdList = new ArrayList<>();
                // First pass: for each group and each of its qd keys, collects that group's
                // question pages in order; the contains check drops exact duplicates and
                // cur_group_index keeps groups apart.
                for (int k = 0; k < uIList.size(); k++) {
                    String uiData = uIList.get(k);
                    JSONObject jsonObject = JsonUtil.toJSONObject(uiData);
                    int type = jsonObject.getIntValue("type");
                    if (type == 3) {
                        JSONObject dataJsonObj = jsonObject.getJSONObject("data");
                        String qd = dataJsonObj.getJSONObject("question").getString("qd");
                        int cur_group_index = dataJsonObj.getIntValue("cur_group_index");
                        if (qdKey.equals(qd) && !qdList.contains(uiData) && cur_group_index == i) {
                            qdList.add(uiData);
                        }
                    }
                }

                qdMap.put(qdKey, qdList);
            }
            listQdMap.add(qdMap);
        }

        //获取qdInfo --- qdJsonObj
        JSONObject qdJsonObj = serverResDataJsonObj.getJSONObject("rt").getJSONObject("d").getJSONObject("qd");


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
                if (!"0".equals(qd)) {//顺序排列
                    // tempList spans all groups, but a question at index 0 of its group still
                    // starts a page, so a qd already used in group 0 opens a new page if it heads
                    // group 1.
                    if (!tempList.contains(qd) || cur_question_index == 0) {//一个qd 生成一个

                        // The map list is indexed by group, and each key's list holds only that
                        // group's pages.
                        List<String> list = listQdMap.get(cur_group_index).get(qd);
                        for (int j = 0; j < list.size(); j++) {
                            String s = list.get(j);
                            tempUiList.add(JsonUtil.toJSONObject(s));
                        }
                        Map<String, Object> map = new HashMap<>();
                        map.put("uiList", tempUiList);
                        JSONArray qdJsonArr = null;
                        if (qdJsonObj != null) {
                            qdJsonArr = qdJsonObj.getJSONArray(qd);
                        }
                        map.put("qdInfo", qdJsonArr);
                        qdUIList.add(new JSONObject(map).toJSONString());
                        tempList.add(qd);
                    }
                } else {//qd==0  单独看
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
     * 第1个构建过程
     *
     * @param questionGroupList
     * @param groupsJsonArr
     * @param detailedJsonObj
     * @return
     */
    public List<String> genUIList(List<ExerGroupBean> questionGroupList,
                                  JSONArray groupsJsonArr,
                                  JSONObject detailedJsonObj,
                                  JSONObject curUnitDataJsonObj, JSONObject serverResDataJsonObj) {
        // Builds the flat page list before qd folding: an optional cover, an optional group cover,
        // then each group's question pages followed by a summary when static info exists. For
        // example 2 groups of 3 questions with both flags on give 1+1+3+1+3+1 = 10 entries.
        List<String> listUiData = new ArrayList<>();

        //构建cover顶部
        if (exerStaticInfoBean != null && exerStaticInfoBean.show_cover) {
            Map<String, Object> map = new HashMap<>();
            map.put("type", 1);
            map.put("data", detailedJsonObj);
            String data = new JSONObject(map).toJSONString();
            listUiData.add(data);
        }


        //先构建每组详情界面
        if (exerStaticInfoBean != null && exerStaticInfoBean.show_groupcover) {//true显示
            Map<String, Object> map = new HashMap<>();
            map.put("type", 2);
            // Only the first group's cover is added here.
            map.put("data", groupsJsonArr.getJSONObject(0));
            String data = new JSONObject(map).toJSONString();
            listUiData.add(data);
        }


        // Cleared so that a load-more response rebuilds the keys from scratch, keeping list index
        // equal to group index.
        qdKeyListList.clear();
        JSONObject rtDJsonObj = serverResDataJsonObj.getJSONObject("rt").getJSONObject("d");
        JSONObject dataJsonObj = curUnitDataJsonObj.getJSONObject("data");
        //循环组数据构建uiData
        for (int i = 0; i < questionGroupList.size(); i++) {
            List<ExerQuestionsBean> questionList = questionGroupList.get(i).questionList;
            List<String> qdKeyList = new ArrayList<>();

            //循环 单个组的question数据
            for (int j = 0; j < questionList.size(); j++) {
                ExerQuestionsBean question = questionList.get(j);
                String qd = question.qd;
                // qd 0 marks a question that stands alone, so it is never a key.
                if (!"0".equals(qd) && !qdKeyList.contains(qd)) {
                    qdKeyList.add(qd);
                }

                Map<String, Object> info = new HashMap<>();

                //设置组的cur数值
                info.put("cur_group_index", i);
                // The group title shown on buttons is built from the index, e.g. i = 0 gives 第1组,
                // and is not taken from the groups array.
                info.put("group_title", "第" + (i + 1) + "组");
                //设置组的question属性
                info.put("question", JSON.toJSON(question));
                info.put("cur_question_index", j);
                //question_type->text
                String t = question.t;
                // The question type label is looked up by the question's t value in
                // config.question_type.
                String question_type = dataJsonObj.getJSONObject("config").getJSONObject("question_type").getString(t);
                info.put("question_type", question_type);
                // parseman is attached only when the question has a p object, looked up by its pm
                // key.
                if (question.p != null) {
                    //parseman->label
                    String pm = question.p.pm;
                    JSONObject parsemanJsonObj = dataJsonObj.getJSONObject("parseman").getJSONObject(pm);
                    info.put("parseman", parsemanJsonObj);

                }
                //doexercise配置
                JSONObject doexerciseJsonObj = dataJsonObj.getJSONObject("pages").getJSONObject("doexercise");
                info.put("doexercise", doexerciseJsonObj);
                //添加笔记
                String questionId = question.id;
                // Each question page carries the rt.d.note entry for its id, which the
                // note-refresh methods later overwrite.
                JSONObject noteJsonObj = rtDJsonObj.getJSONObject("note");
                if (noteJsonObj != null) {
                    info.put("note", noteJsonObj.getJSONObject(questionId));
                }
                Map<String, Object> map = new HashMap<>();
                map.put("type", 3);
                map.put("data", new JSONObject(info));
                String data = new JSONObject(map).toJSONString();
                listUiData.add(data);
            }
            qdKeyListList.add(qdKeyList);

            // Summary pages are added only when static info exists; next_group is left out for the
            // last group.
            if (exerStaticInfoBean != null) {
                Map<String, Object> info = new HashMap<>();
                info.put("group", groupsJsonArr.getJSONObject(i));
                if (i < questionGroupList.size() - 1) {
                    info.put("next_group", groupsJsonArr.getJSONObject(i + 1));
                }
                JSONObject groupsummaryJsonObj = dataJsonObj.getJSONObject("pages").getJSONObject("groupsummary");
                info.put("groupsummary", groupsummaryJsonObj);
                info.put("cur_group_index", i);
                Map<String, Object> map = new HashMap<>();
                map.put("type", 4);
                map.put("data", new JSONObject(info));
                String data = new JSONObject(map).toJSONString();
                listUiData.add(data);
            }
        }
        return listUiData;
    }

    /**
     * 本地添加提交答案，已有数据时合并，没有时新建
     *
     * @param id
     * @param answer
     * @param favorite
     * @param wstatus
     */
    public void addSubmitData(int id, JSONObject answer, JSONObject favorite, JSONObject wstatus) {
        // Merges a load-more response into the current submit node: for answer, favorite and
        // wstatus, a missing map is taken whole and an existing one only gains keys it lacks.
        // Local values therefore win over server ones, and an empty node starts a new queue
        // instead.
        String jsonData = Pdu.dp.get(curSubmitDataNotePath);
        if (!TextUtils.isEmpty(jsonData)) {
            JSONObject currentSubmitData = JsonUtil.toJSONObject(jsonData);
            JSONObject oldAnswerObj = currentSubmitData.getJSONObject("answer");
            if (oldAnswerObj == null) {
                currentSubmitData.put("answer", answer);
            } else {
                updateSubmitJsonObj(oldAnswerObj, answer);
            }

            JSONObject oldFavoriteObj = currentSubmitData.getJSONObject("favorite");
            if (oldFavoriteObj == null) {
                currentSubmitData.put("favorite", favorite);
            } else {
                updateSubmitJsonObj(oldFavoriteObj, favorite);
            }

            JSONObject oldWstatusObj = currentSubmitData.getJSONObject("wstatus");
            if (oldWstatusObj == null) {
                currentSubmitData.put("wstatus", wstatus);
            } else {
                updateSubmitJsonObj(oldWstatusObj, wstatus);
            }

            Pdu.dp.set(curSubmitDataNotePath, currentSubmitData);

        } else {
            createSubmitData(id, answer, favorite, wstatus);
        }

    }

    /**
     * @param color           暂无
     * @param dynamicfontsize 字号，-1 表示不修改
     */
    private void setSettingSubmitData(String color, int dynamicfontsize) {
        // Writes the settings node at this fixed path, adding color when given and dynamicfontsize
        // unless it is -1; the submit_settings action is set only when the node is first created.
        String settingPath = "s.startup.s1122";
        String settingStr = Pdu.dp.get(settingPath);

        if (TextUtils.isEmpty(settingStr)) {
            JSONObject jsonObject = new JSONObject();
            if (!TextUtils.isEmpty(color)) {
                jsonObject.put("color", color);
            }
            if (dynamicfontsize >= 0) {
                jsonObject.put("dynamicfontsize", dynamicfontsize);
            }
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
     * Each call asks Pdu.dp for a new startup queue node and points curSubmitDataNotePath at it,
     * so later reads and writes go to the new node.
     */
    private void createSubmitData(int id, Object answer, Object favorite, Object wstatus) {
        Map<String, Object> map = new HashMap<>();

        map.put("id", id);
        map.put("answer", answer);
        map.put("favorite", favorite);
        map.put("wstatus", wstatus);
        map.put("qzwstatus", null);
        map.put("action", "submit_exer_doexercise");
        curSubmitDataNotePath = Pdu.dp.newSubmitQueue("startup");
        Pdu.dp.set(curSubmitDataNotePath, new JSONObject(map));
    }

    /**
     * Adds only the keys the old object lacks, e.g. old {q1: A} with new {q1: B, q2: C} becomes
     * {q1: A, q2: C}; a null new object changes nothing.
     */
    private void updateSubmitJsonObj(JSONObject oldAnswerObj, JSONObject newAnswerObj) {
        //只补充旧数据中没有的key

        if (newAnswerObj != null) {
            Set<String> wstatusKeySet = newAnswerObj.keySet();
            Set<String> keySet = oldAnswerObj.keySet();
            Iterator<String> wstatusIterator = wstatusKeySet.iterator();

            while (wstatusIterator.hasNext()) {
                String next = wstatusIterator.next();
                if (!keySet.contains(next)) {
                    oldAnswerObj.put(next, newAnswerObj.get(next));

                }
            }
        }
    }

    /**
     * Reads the stored favorite flag for the question id, returning false when the node or the
     * favorite map is missing; it does not write.
     */
    public boolean setIsfavorite(String id) {
        boolean isfavorite = false;
        String jsonData = Pdu.dp.get(curSubmitDataNotePath);
        JSONObject value = JsonUtil.toJSONObject(jsonData);
        if (value != null) {
            JSONObject json = value.getJSONObject("favorite");
            if (json != null) {
                isfavorite = json.getBooleanValue(id);
            }
        }
        return isfavorite;
    }

    /**
     * Returns {answer, favorite, wstatus} for one question as a JSON string, with answer null,
     * favorite false and wstatus 0 as defaults when the node is empty. Callers test
     * getString("answer") for emptiness to tell answered from unanswered.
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
            boolean favorite = false;
            int wstatus = 0;

            JSONObject answer1 = value.getJSONObject("answer");
            if (answer1 != null) {
                answer = answer1.getJSONObject(id);
            }
            JSONObject favorite1 = value.getJSONObject("favorite");
            if (favorite1 != null) {
                favorite = favorite1.getBooleanValue(id);
            }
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
     * Updates one question in the submit node: answer only when non-null, wstatus only when
     * non-zero and then into both wstatus and qzwstatus, and favorite every time. Missing maps are
     * created, and the whole node is written back.
     */
    public void setSubmitData(String id, Object answer, boolean favorite, int wstatus) {
        String jsonData = Pdu.dp.get(curSubmitDataNotePath);
        JSONObject value = JsonUtil.toJSONObject(jsonData);
        if (value == null) {
            value = new JSONObject();
        }
        if (answer != null) {
            JSONObject answerJsonObj = value.getJSONObject("answer");
            if (answerJsonObj != null) {
                answerJsonObj.put(id, answer);
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put(id, answer);
                value.put("answer", new JSONObject(map));
            }
        }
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
        JSONObject favoriteJsonObj = value.getJSONObject("favorite");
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
     * 本地保存一次需要提交的数据的变化。
     * 栈式保存
     */
    public void createNoSubmitData() {
        //开始时curNoSubmitData优先
        if (TextUtils.isEmpty(curNoSubmitData)) {
            // The first call copies the whole submit node. Later calls add only top-level keys the
            // copy lacks, so maps already in the copy keep their first values.
            curNoSubmitData = Pdu.dp.get(curSubmitDataNotePath);
        } else {

            String newJsonData = Pdu.dp.get(curSubmitDataNotePath);
            JSONObject newJsonObj = JsonUtil.toJSONObject(newJsonData);
            JSONObject curJsonObj = JsonUtil.toJSONObject(curNoSubmitData);
            Set<String> newKeySet = newJsonObj.keySet();
            Set<String> curKeySet = curJsonObj.keySet();
            Iterator<String> newIterator = newKeySet.iterator();
            while (newIterator.hasNext()) {
                String next = newIterator.next();
                if (!curKeySet.contains(next)) {
                    curJsonObj.put(next, newJsonObj.get(next));
                }
            }
            curNoSubmitData = curJsonObj.toJSONString();
        }

        // Clears wstatus in the stored node after the snapshot, so the snapshot keeps the earlier
        // values.
        Pdu.dp.set(curSubmitDataNotePath + ".wstatus", null);

    }

    /**
     * Same result shape and defaults as getSubmitData, but read from the in-memory snapshot.
     */
    public String getNoSubmitData(String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("answer", null);
        map.put("favorite", false);
        map.put("wstatus", 0);
        JSONObject defaultData = new JSONObject(map);
        String result = defaultData.toJSONString();
        if (!TextUtils.isEmpty(curNoSubmitData)) {
            JSONObject value = JsonUtil.toJSONObject(curNoSubmitData);
            JSONObject answer = null;
            boolean favorite = false;
            int wstatus = 0;

            JSONObject answer1 = value.getJSONObject("answer");
            if (answer1 != null) {
                answer = answer1.getJSONObject(id);
            }
            JSONObject favorite1 = value.getJSONObject("favorite");
            if (favorite1 != null) {
                favorite = favorite1.getBooleanValue(id);
            }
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the popup and loading indicator so no window stays attached to a destroyed
        // activity.
        if (settingPopWin.isShowing()) {
            settingPopWin.dismiss();
        }
        if (loading.isShow()) {
            loading.finish();
        }
    }

    /**
     * Submits with finish false, which sends the submit request and runs the returned cmd_next.
     */
    public void quit(Activity activity) {
        ((ExerDoexerciseActivity) activity).submitAnswer(false);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ViewPager> refreshView) {
        // Ends the pull animation at once; loadMorePager shows its own loading indicator.
        mPullToRefreshViewPager.onRefreshComplete();
        loadMorePager(false);
    }


    /**
     * Requests earlier or later questions around the current question id. behind true comes from
     * the next button; a pull uses PULL_FROM_END for behind and any other mode for front. It stops
     * with an alert when the id is already last_qid or first_qid.
     */
    private void loadMorePager(boolean behind) {


        String curPageQuestionId = getCurPageQuestionId();

        String side;
        if (behind) {
            side = "behind";
            if (curPageQuestionId.equals(exerDynamicInfoBean.last_qid)) {
                Alert.open("没有更多习题了");
                return;
            }
        } else {
            PullToRefreshBase.Mode currentMode = mPullToRefreshViewPager.getCurrentMode();
            if (currentMode == PullToRefreshBase.Mode.PULL_FROM_END) {
                side = "behind";
                if (curPageQuestionId.equals(exerDynamicInfoBean.last_qid)) {
                    Alert.open("没有更多习题了");
                    return;
                }
            } else {
                side = "front";
                if (curPageQuestionId.equals(exerDynamicInfoBean.first_qid)) {
                    Alert.open("没有更多习题了");
                    return;
                }
            }

        }

        // The request is the unit's construct parameters with qid and side replaced.
        String constructParam = unit.constructParam;
        String frontParam = Pdu.dp.updateNode(constructParam, "qid", curPageQuestionId);
        frontParam = Pdu.dp.updateNode(frontParam, "side", side);
        Api api = new Api(unit.unitKey, "load_more_questions", frontParam, new ApiCallBack() {

            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                LogUtil.e("向前刷新viewpager，success_result=" + success_result);
                JSONObject resultJsonObj = JsonUtil.toJSONObject(success_result);
                if (resultJsonObj == null) {
                    Alert.open("服务器忙");
                    loading.finish();
                    btnNext.setEnabled(true);
                    return;
                }
                boolean resultStatus = resultJsonObj.getJSONObject("rt").getBooleanValue("s");
                if (resultStatus) {
                    Observable
                            .create(new Observable.OnSubscribe<List<String>>() {
                                @Override
                                public void call(Subscriber<? super List<String>> subscriber) {

                                    //合并提交数据
                                    JSONObject serverResDataJsonObj = JsonUtil.toJSONObject(success_result);
                                    JSONObject rt_d_jsonObj = serverResDataJsonObj.getJSONObject("rt").getJSONObject("d");
                                    // Runs on the io thread: local answers are merged first, then
                                    // questionsData and the whole page list are rebuilt from the
                                    // response alone, replacing the previous range.
                                    addSubmitData(exerCommonBean.id,
                                            rt_d_jsonObj.getJSONObject("answer"),
                                            rt_d_jsonObj.getJSONObject("favorite"),
                                            rt_d_jsonObj.getJSONObject("wstatus"));
                                    JSONArray questionsJsonArr = rt_d_jsonObj.getJSONArray("questions");
                                    JSONArray groupsJsonArr = rt_d_jsonObj.getJSONArray("groups");
                                    JSONObject answerJsonObj = rt_d_jsonObj.getJSONObject("answer");
                                    questionsData = questionsData(questionsJsonArr, groupsJsonArr, answerJsonObj);
                                    JSONObject coverJsonObj = rt_d_jsonObj.getJSONObject("cover");
                                    // The original unit config is reused, so page config, parseman
                                    // and question-type labels stay the same.
                                    JSONObject curUnitDataJsonObj = JsonUtil.toJSONObject(pb_unitData);
                                    List<String> uiData = genUIList(questionsData, groupsJsonArr,
                                            coverJsonObj, curUnitDataJsonObj, serverResDataJsonObj);
                                    List<String> qdUIList = genQdUIList(uiData, serverResDataJsonObj);

                                    subscriber.onNext(qdUIList);
                                }
                            }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<List<String>>() {
                                @Override
                                public void call(List<String> qdUIList) {
                                    uiData = qdUIList;
                                    exercisePagerAdapter.setuiDataList(uiData, true);

                                    // Position 0 means a pull from the start, so the view lands on
                                    // the last page of the new range, next to where the user was;
                                    // otherwise it lands on the first page.
                                    if (curPagePos == 0) {
                                        vpContent.setCurrentItem(uiData.size() - 1, false);
                                    } else {
                                        vpContent.setCurrentItem(0, false);
                                    }
                                    // Reset because the previous index no longer refers to the
                                    // same page.
                                    lastPagePos = 0;
                                    loadPage();

                                    // Pull directions are recomputed for the new range from its
                                    // first and last question ids.
                                    String[] curGroupBothId = getCurGroupBothId();
                                    setPullMode(curGroupBothId);

                                    loading.finish();
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Alert.open("数据加载错误...");
                                    loading.finish();
                                }
                            });
                } else {
                    Alert.open("没有更多了");
                    loading.finish();
                }
                // Re-enabled as soon as the response arrives, before the background rebuild
                // finishes.
                btnNext.setEnabled(true);
            }

            @Override
            public void onError(String failed_result) {
                Alert.open(failed_result);
                loading.finish();
                btnNext.setEnabled(true);
            }
        }, this);
        loading.start();
        api.request();

    }

    /**
     * Id of the question on screen: the current child of a parent fragment, or child 0 when the
     * item is some other fragment.
     */
    private String getCurPageQuestionId() {
        String parentCurPagerData = uiData.get(curPagePos);
        Fragment fragment = exercisePagerAdapter.getItem(curPagePos);
        int childPagerCurIndex = 0;
        if (fragment != null && fragment instanceof ExerDoexerciseParentFragmentExer) {
            childPagerCurIndex = ((ExerDoexerciseParentFragmentExer) fragment).curChildPagerPos;
        }
        String questionId = JsonUtil.toJSONObject(parentCurPagerData).getJSONArray("uiList").getJSONObject(childPagerCurIndex).getJSONObject("data").getJSONObject("question").getString("id");
        return questionId;
    }

    /**
     * Returns the first child id of the first page and the last child id of the last page; both
     * ends must be question pages, since the id is read at data.question.id.
     */
    private String[] getCurGroupBothId() {
        String[] bothId = new String[2];

        String parentCurPagerData = uiData.get(0);
        int childPagerCurIndex = 0;
        String childCurPagerId = JsonUtil.toJSONObject(parentCurPagerData).getJSONArray("uiList").getJSONObject(childPagerCurIndex).getJSONObject("data").getJSONObject("question").getString("id");
        bothId[0] = childCurPagerId;

        String parentCurPagerData2 = uiData.get(uiData.size() - 1);
        int childPagerCurIndex2 = JsonUtil.toJSONObject(parentCurPagerData2).getJSONArray("uiList").size() - 1;
        String childCurPagerId2 = JsonUtil.toJSONObject(parentCurPagerData2).getJSONArray("uiList").getJSONObject(childPagerCurIndex2).getJSONObject("data").getJSONObject("question").getString("id");
        bothId[1] = childCurPagerId2;

        return bothId;

    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 5 with result 6 merges every note from the returned parse data; 7 with 8 and 9
        // with 10 update only the current question's self note.
        switch (requestCode) {
            case 5:
                if (resultCode == 6) {
                    Observable
                            .create(new Observable.OnSubscribe<List<String>>() {
                                @Override
                                public void call(Subscriber<? super List<String>> subscriber) {
                                    // Note merging runs on the io thread and emits null only as a
                                    // signal for the main-thread step.
                                    refreshAllSelfNote(data);
                                    subscriber.onNext(null);

                                }
                            }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<List<String>>() {
                                @Override
                                public void call(List<String> list) {
                                    //重新判断用户身份权限
                                    isPermissions();
                                    //解析返回这样子处理
                                    String close_no_refresh = data.getStringExtra("close_no_refresh");
                                    // Unless the close_no_refresh extra is present, pages are
                                    // rebound and the font settings reloaded, since the opened
                                    // screen may have changed them.
                                    if (close_no_refresh == null) {
                                        exercisePagerAdapter.setuiDataList(uiData, true);
                                        //改变设置
                                        SkbApp.style.reset();
                                        String public_pool = Pdu.dp.get("p.user.setting");
                                        JSONObject publicPoolJsonObj = JsonUtil.toJSONObject(public_pool);
                                        if (publicPoolJsonObj != null) {
                                            dynamicFontSize = publicPoolJsonObj.getIntValue("dynamicfontsize");
                                        }
                                        //动态size
                                        sp30dynamic = SkbApp.style.fontsize(30, true);//默认是30
                                        sp28dynamic = SkbApp.style.fontsize(28, true);
                                        loadPage();
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Alert.open("数据加载错误...");
                                }
                            });

                }
                break;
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
     * For each question child in uiData, copies the note from the parse_ui_data child with the
     * same group and question index, and rewrites only the pages that changed. rtData is first
     * refreshed from ExerDataUtil when it holds data.
     */
    private void refreshAllSelfNote(Intent data) {
        //解析数据
        if (data != null) {
            String parseDataStr = data.getStringExtra("parseData");
            if (!TextUtils.isEmpty(parseDataStr)) {
                JSONObject jsonObject = JsonUtil.toJSONObject(parseDataStr);
                if (ExerDataUtil.getInstance().getRtData() != null) {
                    rtData = ExerDataUtil.getInstance().getRtData().toJSONString();
                }

                JSONArray parseUiDataJsonArr = jsonObject.getJSONArray("parse_ui_data");
                for (int i = 0; i < uiData.size(); i++) {
                    String uiDataStr = uiData.get(i);
                    JSONObject uiDataJsonObj = JsonUtil.toJSONObject(uiDataStr);
                    JSONArray uiList = uiDataJsonObj.getJSONArray("uiList");
                    boolean updated = false;
                    for (int j = 0; j < uiList.size(); j++) {
                        JSONObject uiListJSONObject = uiList.getJSONObject(j);
                        int type = uiListJSONObject.getIntValue("type");
                        if (type == 3) {
                            JSONObject uiJsonObj = uiListJSONObject.getJSONObject("data");
                            int uiGroupIndex = uiJsonObj.getIntValue("cur_group_index");
                            int uiQuestionIndex = uiJsonObj.getIntValue("cur_question_index");
                            for (int k = 0; k < parseUiDataJsonArr.size(); k++) {
                                String parseData = parseUiDataJsonArr.getString(k);
                                JSONObject parseDataJsonObj = JsonUtil.toJSONObject(parseData);
                                JSONArray parseUiList = parseDataJsonObj.getJSONArray("uiList");
                                for (int f = 0; f < parseUiList.size(); f++) {
                                    JSONObject parseJsonObj = parseUiList.getJSONObject(f).getJSONObject("data");
                                    int parseGroupIndex = parseJsonObj.getIntValue("cur_group_index");
                                    int parseQuestionIndex = parseJsonObj.getIntValue("cur_question_index");
                                    if (uiGroupIndex == parseGroupIndex && uiQuestionIndex == parseQuestionIndex) {
                                        JSONObject note = parseJsonObj.getJSONObject("note");
                                        uiJsonObj.put("note", note);
                                        updated = true;
                                    }

                                }
                            }
                        }

                    }
                    if (updated) {
                        uiData.set(i, uiDataJsonObj.toJSONString());
                    }
                }
            }
        }
    }

    /**
     * Copies c, id, d and up from the returned NoteBean into the current child's note.self,
     * mirrors it into rtData at rt.d.note.<id>.self, then stores and rebinds the page; nothing
     * changes unless the current item is a parent question fragment.
     */
    private void refreshSelfNote(Intent data) {
        //解析数据
        String self = data.getStringExtra("self");
        if (!TextUtils.isEmpty(self)) {
            NoteBean noteBean = JsonUtil.toJSONObject(self, NoteBean.class);

            String curPageData = uiData.get(curPagePos);
            Fragment fragment = exercisePagerAdapter.getItem(curPagePos);
            if (fragment != null && fragment instanceof ExerDoexerciseParentFragmentExer) {
                int curChildPagerPos = ((ExerDoexerciseParentFragmentExer) fragment).curChildPagerPos;
                JSONObject curPageJson = JsonUtil.toJSONObject(curPageData);
                JSONObject dataJSONObj = curPageJson.getJSONArray("uiList").getJSONObject(curChildPagerPos).getJSONObject("data");
                // The question's note must already contain a self object, since the fields are
                // written into it and not created.
                JSONObject selfJsonObj = dataJSONObj.getJSONObject("note").getJSONObject("self");
                selfJsonObj.put("c", noteBean.c);
                selfJsonObj.put("id", noteBean.id);
                selfJsonObj.put("d", noteBean.d);
                selfJsonObj.put("up", noteBean.up);
                String questionId = dataJSONObj.getJSONObject("question").getString("id");

                rtData = Pdu.dp.updateNode(rtData, "rt.d.note." + questionId + ".self", selfJsonObj);

                uiData.set(curPagePos, curPageJson.toJSONString());
                exercisePagerAdapter.setuiDataList(uiData, true);
                loadPage();

            }

        }

    }


}
