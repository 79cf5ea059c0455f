/*
 * Shows one exam page: material tabs above a pager of child question pages, with a drag handle
 * between them that resizes the material area. The page JSON comes from the fragment arguments,
 * and initData turns its "uiList" into one child view per entry and its optional "qdInfo" into
 * tabs. Single-choice and true/false taps go through setAnswer into saveAnswer, which writes the
 * activity's question list and submit data. Multiple-choice taps build up in a per-page list and a
 * "userAnswer" field in the activity's uiData until choose2complete or a swipe away sorts and
 * saves them. initView must run before initData, because it copies the sizes that child pages use.
 */
package cn.net.lorbezo.shuati.vip.units.exam_doexam.page.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.adapter.ExerMaterialPagerAdapter;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.adapter.ExerciseChildPagerAdapter;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.ExerGroupBean;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.ExerQuestionsBean;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.page.BigImagePreviewActivity;
import cn.net.lorbezo.shuati.vip.units.user_course_vod.User_course_vod;
import cn.net.lorbezo.shuati.vip.units.user_course_vod.page.ExerVideoActivity;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.widgets.DraweeSpan;
import cn.net.lorbezo.shuati.vip.widgets.DraweeTextView;
import cn.net.lorbezo.shuati.vip.widgets.ExerChildViewPager;
import cn.net.lorbezo.shuati.vip.widgets.WrapHeightViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Most shared state lives on the inherited activity field: uiData holds one JSON string per parent
 * page, curPagePos is the parent page shown, questionsData holds per-group answer records, and
 * btnNext and nextType drive the shared next button. Several methods here parse, edit and
 * reserialise those strings. The edits persist only because the result is written back with
 * uiData.set.
 */
public class ExamDoParentFragmentExer extends ExamBaseFragment {

    /**
     * Key under which newInstance stores the page JSON and onCreate reads it back into mParam1.
     */
    private static final String ARG_PARAM1 = "param1";
    //页面内容相关
    private View mView;
    private FrameLayout flContainer, flLoading;
    private LinearLayout llPageContent; // 页面内容
    public ExerChildViewPager vpChildContent;

    /**
     * Drag handle between the material area and the question pager. Its StackViewTouchListener
     * turns vertical drags into height changes of fl_material_container.
     */
    private LinearLayout buttom_tuodong;
    private String mParam1;
    /**
     * One JSON string per uiList entry, in the same order, so index i is child page i.
     * choose2complete and showParse2ChildPage parse these strings again to recover a page's group
     * index, question index and question object.
     */
    private List<String> listChildData;

    /**
     * Child entries parsed from mParam1 in initData. Its size becomes curChildPagerTotal, which
     * setAnswer uses to decide between the next child page and the next parent page.
     */
    private JSONArray uiList;

    private String favoriteActiveUrl, favoriteUrl;

    /**
     * Text sizes copied from the activity in initView. They stay 0 until then, which is why
     * initView must run before any child page or material text is built.
     */
    private int sp24, sp28, sp30, sp32;

    private FrameLayout tablayout_container;
    private TabLayout material_tablayout;
    private WrapHeightViewPager material_viewpager;
    private FrameLayout fl_material_container;
    private View tablayout_underline;
    /**
     * Height of the material container after its first layout, read once by the global layout
     * listener in initData.
     */
    private int flMaterialContainerInitHeight;
    /**
     * Height caps for the material area. The 40% value clamps its first laid-out height, and the
     * 60% value is the drag limit. With a screen height of 1920 they are 768 and 1152.
     */
    private int screenHeightPercent4, screenHeightPercent6;
    /**
     * Custom tab title views, in tab order. The tab-selected listener recolours them by position.
     */
    private List<TextView> textViewList;
    /**
     * Screen width minus 24dp. builderText uses it as the widest an inline image may be drawn.
     */
    private int screentWidthNoPadding;
    private long startTime, endTime;

    /**
     * Puts the page JSON into the arguments Bundle, which Android keeps when it recreates the
     * fragment. onCreate then reads it back.
     */
    public static ExamDoParentFragmentExer newInstance(String fullScreenExerData) {
        ExamDoParentFragmentExer fragment = new ExamDoParentFragmentExer();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, fullScreenExerData);
        fragment.setArguments(args);
        return fragment;
    }

    public ExamDoParentFragmentExer() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is created without newInstance there are no arguments, and mParam1
        // stays null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    /**
     * Left empty. All of this page's data comes from the argument string, not from a fetch.
     */
    @Override
    public void fetchData() {
    }

    /**
     * Inflates the page layout, caches every view that later methods touch, and applies Style
     * colours. The tab text colours set here matter little once initData gives every tab its own
     * custom title view.
     */
    @Override
    protected View getSuccessView() {

        mView = View.inflate(activity, R.layout.fragment_exer_doexercise_parent, null);
        flContainer = mView.findViewById(R.id.fl_container);
        llPageContent = mView.findViewById(R.id.ll_page_content);
        flLoading = mView.findViewById(R.id.fl_loading);

        buttom_tuodong = mView.findViewById(R.id.buttom_tuodong);

        vpChildContent = mView.findViewById(R.id.vp_child_content);
        material_tablayout = mView.findViewById(R.id.material_tablayout);
        material_viewpager = mView.findViewById(R.id.material_viewpager);
        fl_material_container = mView.findViewById(R.id.fl_material_container);
        tablayout_underline = mView.findViewById(R.id.tablayout_underline);
        tablayout_container = mView.findViewById(R.id.tablayout_container);

        flLoading.setBackgroundColor(Style.white1);
        flContainer.setBackgroundColor(Style.white1);

        material_tablayout.setBackgroundColor(Style.white1);
        material_tablayout.setTabTextColors(Style.gray1, Style.themeA1);
        material_tablayout.setSelectedTabIndicatorColor(Style.themeA1);

        tablayout_container.setBackgroundColor(Style.white1);
        tablayout_underline.setBackgroundColor(Style.gray4);

        fl_material_container.setBackgroundColor(Style.gray5);

        return mView;
    }

    @Override
    public void startBindData() {
        // Runs the bind once. The view must exist, binding must have been requested, data must not
        // be bound yet, and the fragment must be attached. Setting isDataInitiated at the end
        // stops later calls from building the child pages a second time.
        if (isViewInitiated && isStartBindData && !isDataInitiated && isAdded()) {
            // Content is hidden and the loading overlay shown while initView and initData build
            // every child page on this thread. The order is then reversed.
            llPageContent.setVisibility(View.INVISIBLE);
            flLoading.setVisibility(View.VISIBLE);

            // 初始化view,并添加监听事件
            initView();
            // 绑定数据
            initData();

            flLoading.setVisibility(View.INVISIBLE);
            llPageContent.setVisibility(View.VISIBLE);

            isDataInitiated = true;
        }
    }

    /**
     * Copies activity-wide sizes and favourite icon URLs, hooks the child pager's page listener,
     * works out the screen-based limits, attaches the drag handle, and links the tab strip to the
     * material pager. initData depends on all of these values.
     */
    private void initView() {

        sp24 = activity.sp24;
        sp28 = activity.sp28;
        sp30 = activity.sp30;
        sp32 = activity.sp32;
        favoriteActiveUrl = activity.favoriteActiveUrl;
        favoriteUrl = activity.favoriteUrl;

        vpChildContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The previous position is kept before it is overwritten, so the idle handler
                // below can look at the page the user just left.
                lastChildPagePos = curChildPagerPos;
                curChildPagerPos = position;
                // Each page change relabels the shared next button for the newly shown child
                // question.
                refreshParentBottomButton();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:

                        // tempChildPagePos holds the page last handled at idle. If they match, the
                        // scroll ended where it started, for example after a drag that snapped
                        // back, and nothing is done.
                        if (tempChildPagePos == curChildPagerPos) {
                        } else {
                            // Example: swiping from page 0 to 1 sets last=0 and cur=1 in
                            // onPageSelected. At idle temp (0) differs from cur (1), so temp
                            // becomes 1 and page 0's pending multiple-choice answer is checked.
                            tempChildPagePos = curChildPagerPos;
                            //加载下一页
                            loadNextPage();
                            //【多选题专用】回答没有比较值，需要重新处理
                            String data = activity.uiData.get(activity.curPagePos);
                            JSONObject questionObj = JsonUtil.toJSONObject(data).getJSONArray("uiList")
                                    .getJSONObject(lastChildPagePos)
                                    .getJSONObject("data").getJSONObject("question");
                            if (questionObj != null) {
                                String userAnswer = questionObj.getString("userAnswer");
                                if (!TextUtils.isEmpty(userAnswer)) {
                                    showParse2ChildPage(activity.curPagePos, lastChildPagePos);
                                }
                            }
                        }
                        break;
                    // DRAGGING falls through to SETTLING, and neither does anything.
                    case ViewPager.SCROLL_STATE_DRAGGING:

                    case ViewPager.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        });

        // Example: a screenHeight of 1920 gives 1152 and 768. The casts truncate any fraction.
        screenHeightPercent6 = (int) (activity.screenHeight * 0.6);
        screenHeightPercent4 = (int) (activity.screenHeight * 0.4);
        screentWidthNoPadding = activity.screentWidth - DensityUtil.dp2px(activity, 24);

        // 9 is the click threshold in raw pixels. A touch that moves less than this before lifting
        // counts as a click on the handle, not as a drag.
        buttom_tuodong.setOnTouchListener(new StackViewTouchListener(buttom_tuodong, 9));
        // With setupWithViewPager the tab strip rebuilds its tabs whenever the pager's adapter
        // changes. That is why getTabAt(i) in initData finds a tab for every material page right
        // after the adapter is set.
        material_tablayout.setupWithViewPager(material_viewpager);
        material_tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    /**
     * Sets the text of the shared next button and the activity's nextType for the current child
     * question. It only acts when the current parent page's first uiList entry has type 3.
     * nextDataType stays 0 when there is no later parent page or its JSON does not parse, and 0 is
     * taken to mean the last page.
     */
    private void refreshParentBottomButton() {
        int curPagePos = activity.curPagePos;
        int curChildPagerPos = this.curChildPagerPos;
        String parentCurPagerData = activity.uiData.get(curPagePos);
        //检就下一页
        int nextDataType = 0;
        if (curPagePos < activity.uiData.size() - 1) {
            //还有下一页
            String nextDataStr = activity.uiData.get(curPagePos + 1);
            JSONObject jsonObject = JsonUtil.toJSONObject(nextDataStr);
            if (jsonObject != null) {
                // Only the first entry of the next page decides its type.
                nextDataType = jsonObject.getJSONArray("uiList").getJSONObject(0).
                        getIntValue("type");
            }
        }

        JSONArray uiList = JsonUtil.toJSONObject(parentCurPagerData).getJSONArray("uiList");
        int type = uiList.getJSONObject(0).getIntValue("type");

        if (type == 3) {
            JSONObject childCurPagerDataJsonObj = uiList.getJSONObject(curChildPagerPos);
            String childDataIndex = JsonUtil.getJsonData(childCurPagerDataJsonObj, "data.cur_question_index");
            String childDataSize = JsonUtil.getJsonData(childCurPagerDataJsonObj, "data.max_size");
            JSONObject questionJsonObj = childCurPagerDataJsonObj.getJSONObject("data").getJSONObject("question");
            String btnText;
            // On the last page, nextType becomes 3 and the label comes from the activity's
            // lastQ2CalBtnText for this question id.
            if (nextDataType == 0) {
                //已经没有下一页了
                String questionId = questionJsonObj.getString("id");
                activity.nextType = 3;
                btnText = activity.lastQ2CalBtnText(questionId, nextDataType);
            } else {
                String t = questionJsonObj.getString("t");
                // A multiple-choice question with unconfirmed choices gets the same "选择完成" label
                // and nextType 1 that setMultipleAnswer sets. Coming back to such a page therefore
                // shows the confirm action again.
                if ("multiple".equals(t)) {
                    String userAnswer = questionJsonObj.getString("userAnswer");
                    if (!TextUtils.isEmpty(userAnswer)) {
                        //多选题，选完了
                        activity.nextType = 1;
                        btnText = "选择完成";
                    } else {
                        // 正常
                        btnText = activity.nextType2Or3(nextDataType, curChildPagerPos, uiList, childDataIndex, childDataSize);
                    }
                } else {
                    // 正常
                    btnText = activity.nextType2Or3(nextDataType, curChildPagerPos, uiList, childDataIndex, childDataSize);
                }
            }

            activity.btnNext.setText(btnText);
        }
    }

    /**
     * Child page shown before the latest page change, kept so the idle handler can save that
     * page's pending answer.
     */
    private int lastChildPagePos = 0;
    /**
     * Last page handled by the idle handler. It starts at 0 to match the first page shown.
     */
    private int tempChildPagePos = 0;
    /**
     * Text views of the material tabs, one per qdInfo entry in tab order.
     */
    private List<DraweeTextView> tvMaterialContentList = new ArrayList<>();

    /**
     * Builds at most one missing child view per call: the first index with data but no view.
     * Example: with 5 data entries and 3 views it builds index 3 only. initData builds a view for
     * every entry, so after it the counts match and nothing is added.
     */
    private void loadNextPage() {
        int listChildViewCount = listChildView.size();
        int listChildDataCount = listChildData.size();
        if (listChildViewCount < listChildDataCount) {
            int loadCount = 1;
            for (int i = 0; i < listChildDataCount; i++) {
                if (i >= listChildViewCount) {
                    if (loadCount > 0) {
                        loadCount--;
                        View child_view_item = genChildView(new ChildViewHolder(), listChildData.get(i), i);
                        listChildView.add(child_view_item);
                    }
                }
            }
            childPagerAdapter.setData(listChildView);
            childPagerAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Builds both halves of the page from mParam1. It turns each uiList entry into a stored
     * string, builds the material tabs from qdInfo (or hides the area when absent), then builds
     * every child view and puts them in the pager.
     */
    private void initData() {
        listChildData = new ArrayList<>();
        uiList = JsonUtil.toJSONObject(mParam1).getJSONArray("uiList");
        curChildPagerTotal = uiList.size();
        //获取资料列表
        JSONArray qdInfo = JsonUtil.toJSONObject(mParam1).getJSONArray("qdInfo");


        for (int i = 0; i < uiList.size(); i++) {
            // Each entry is serialised separately, so later readers parse their own copy instead
            // of sharing uiList's objects.
            String s = uiList.getJSONObject(i).toJSONString();
            listChildData.add(s);
        }

        //绑定资料
        if (qdInfo != null) {
            fl_material_container.setVisibility(View.VISIBLE);
            // Parallel arrays: index i is the title and the body text of the same material tab.
            String[] tabTitles = new String[qdInfo.size()];
            String[] listData = new String[qdInfo.size()];

            for (int i = 0; i < qdInfo.size(); i++) {
                JSONObject jsonObject = qdInfo.getJSONObject(i);
                tabTitles[i] = jsonObject.getString("label");
                listData[i] = jsonObject.getString("text");

            }

            //Material
            List<View> listMaterialView = new ArrayList<>();

            for (int i = 0; i < listData.length; i++) {
                // Each material page gets its own inflated view. builderText turns "[img=...]"
                // tokens in the body into image spans, and tapping an image opens the preview.
                View view = View.inflate(activity, R.layout.fragment_exer_material, null);
                DraweeTextView tvMaterialContent = view.findViewById(R.id.tv_material_content);
                tvMaterialContentList.add(tvMaterialContent);
                SpannableStringBuilder spannableStringBuilder = builderText(listData[i]);
                tvMaterialContent.setContent(spannableStringBuilder);
                tvMaterialContent.setOnImageClickListener(new ImageClickListener());
                tvMaterialContent.setTextSize(sp30);
                listMaterialView.add(view);
            }
            final ExerMaterialPagerAdapter materialAdapter = new ExerMaterialPagerAdapter(listMaterialView, tabTitles);
            material_viewpager.setAdapter(materialAdapter);

            // Passing 0 for both specs means MeasureSpec.UNSPECIFIED with no size, so the pager
            // measures at its natural size.
            material_viewpager.measure(0, 0);
            fl_material_container.getViewTreeObserver().
                    addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself first, so it runs on the first layout
                            // pass only. Later drags can then set any height within the drag
                            // limits without being clamped again.
                            fl_material_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            flMaterialContainerInitHeight = fl_material_container.getHeight();
                            // Example: with a 768 cap, a first height of 900 is cut to 768, while
                            // 500 is left alone.
                            if (flMaterialContainerInitHeight > screenHeightPercent4) {
                                ViewGroup.LayoutParams layoutParams = fl_material_container.getLayoutParams();
                                layoutParams.height = screenHeightPercent4;
                                fl_material_container.setLayoutParams(layoutParams);
                            }
                        }
                    });

            //设置tab Title 的字体颜色
            textViewList = new ArrayList<>();
            // Replaces each tab's default label with a TextView so colours can be set by hand. Tab
            // 0 starts themeA1, the rest black1. The selection listener later uses gray1 for
            // unselected tabs.
            for (int i = 0; i < materialAdapter.getCount(); i++) {
                TextView textView = new TextView(activity);
                textView.setText(materialAdapter.getPageTitle(i));
                textView.setTextSize(SkbApp.style.fontsize(32, false));
                textView.setGravity(Gravity.CENTER);
                if (i == 0) {
                    //选中的字体颜色
                    textView.setTextColor(Style.themeA1);
                } else {
                    //正常字体颜色
                    textView.setTextColor(Style.black1);
                }
                textViewList.add(textView);
                material_tablayout.getTabAt(i).setCustomView(textView);
            }

            // On every selection, the selected tab's title turns themeA1 and all others gray1.
            material_tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    for (int i = 0; i < textViewList.size(); i++) {
                        if (i == position) {
                            textViewList.get(i).setTextColor(Style.themeA1);
                        } else {//字体颜色
                            textViewList.get(i).setTextColor(Style.gray1);
                        }
                    }

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

        } else {
            fl_material_container.setVisibility(View.GONE);
        }

        // genChildView appends to childViewHolderList and, through ChildPagerClick, to
        // multipleAnswerListOfList. Building pages in index order keeps both lists indexed by
        // child pager position.
        for (int i = 0; i < listChildData.size(); i++) {
            View child_view_item = genChildView(new ChildViewHolder(), listChildData.get(i), i);
            listChildView.add(child_view_item);
        }
        //设置viewpager
        vpChildContent.setOffscreenPageLimit(listChildData.size());

        // The adapter is created on the first bind. Otherwise it is given the new view list and
        // refreshed.
        if (childPagerAdapter == null) {
            childPagerAdapter = new ExerciseChildPagerAdapter(listChildView);
            vpChildContent.setAdapter(childPagerAdapter);
        } else {
            childPagerAdapter.setData(listChildView);
            childPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置当前位置
     *
     * @param qdposition
     */
    public void setCurrent(int qdposition) {
        // Jumps without animation. The page listener still runs onPageSelected, so the next button
        // is relabelled.
        vpChildContent.setCurrentItem(qdposition, false);
    }


    /**
     * Holder for each child page, indexed by child pager position. choose2complete reads the
     * current page's holder from it.
     */
    private List<ChildViewHolder> childViewHolderList = new ArrayList<>();
    /**
     * One list per child page, added in order by ChildPagerClick's constructor. It holds the
     * options chosen on a multiple-choice page in tap order, seeded from the stored answer in
     * initChildData.
     */
    private List<List<String>> multipleAnswerListOfList = new ArrayList<>();

    /**
     * Builds one child question page. The holder is registered first, view references are cached,
     * initChildView styles the page and fills childImageViewList, then initChildData binds the
     * question. That order matters because showParse, called from initChildData, needs
     * childImageViewList.
     */
    private View genChildView(ChildViewHolder childViewHolder, String childViewData, int pagerIndex) {
        childViewHolderList.add(childViewHolder);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_exam_doexam, null);
        //内容区域
        childViewHolder.fragmentEoExercise = view.findViewById(R.id.fragment_do_exercise);
        childViewHolder.llTitleContainer = view.findViewById(R.id.ll_title_container);
        childViewHolder.llQvContainer = view.findViewById(R.id.ll_qv_container);
        childViewHolder.tvGroup = view.findViewById(R.id.tv_group);
        childViewHolder.tvLookVideo = view.findViewById(R.id.tv_look_video);
        childViewHolder.tvCurrentPos = view.findViewById(R.id.tv_current_pos);
        childViewHolder.tvSumPos = view.findViewById(R.id.tv_sum_pos);
        childViewHolder.tvQuestionContent = view.findViewById(R.id.tv_question_content);
        childViewHolder.llOrder = view.findViewById(R.id.ll_order);
        childViewHolder.tvQuestionType = view.findViewById(R.id.tv_question_type);
        childViewHolder.flFavorite = view.findViewById(R.id.fl_favorite);
        childViewHolder.underline = view.findViewById(R.id.underline);
        childViewHolder.ivFavorite = view.findViewById(R.id.iv_favorite);
        childViewHolder.answerA = view.findViewById(R.id.answer_a);
        childViewHolder.answerTextA = view.findViewById(R.id.answer_text_a);
        childViewHolder.linearAnswerA = view.findViewById(R.id.linear_answer_a);
        childViewHolder.answerB = view.findViewById(R.id.answer_b);
        childViewHolder.answerTextB = view.findViewById(R.id.answer_text_b);
        childViewHolder.linearAnswerB = view.findViewById(R.id.linear_answer_b);
        childViewHolder.answerC = view.findViewById(R.id.answer_c);
        childViewHolder.answerTextC = view.findViewById(R.id.answer_text_c);
        childViewHolder.linearAnswerC = view.findViewById(R.id.linear_answer_c);
        childViewHolder.answerD = view.findViewById(R.id.answer_d);
        childViewHolder.answerTextD = view.findViewById(R.id.answer_text_d);
        childViewHolder.linearAnswerD = view.findViewById(R.id.linear_answer_d);
        childViewHolder.answerE = view.findViewById(R.id.answer_e);
        childViewHolder.answerTextE = view.findViewById(R.id.answer_text_e);
        childViewHolder.linearAnswerE = view.findViewById(R.id.linear_answer_e);
        childViewHolder.answerF = view.findViewById(R.id.answer_f);
        childViewHolder.answerTextF = view.findViewById(R.id.answer_text_f);
        childViewHolder.linearAnswerF = view.findViewById(R.id.linear_answer_f);
        childViewHolder.answerG = view.findViewById(R.id.answer_g);
        childViewHolder.answerTextG = view.findViewById(R.id.answer_text_g);
        childViewHolder.linearAnswerG = view.findViewById(R.id.linear_answer_g);
        childViewHolder.answerTrue = view.findViewById(R.id.answer_true);
        childViewHolder.answerTextTrue = view.findViewById(R.id.answer_text_true);
        childViewHolder.linearAnswerTrue = view.findViewById(R.id.linear_answer_true);
        childViewHolder.answerFalse = view.findViewById(R.id.answer_false);
        childViewHolder.answerTextFalse = view.findViewById(R.id.answer_text_false);
        childViewHolder.linearAnswerFalse = view.findViewById(R.id.linear_answer_false);
        childViewHolder.answerTextNo = view.findViewById(R.id.answer_text_no);
        childViewHolder.linearAnswerNo = view.findViewById(R.id.linear_answer_no);
        childViewHolder.linearChoiceQuestion = view.findViewById(R.id.linear_choice_question);
        childViewHolder.trueOrFalseQuestions = view.findViewById(R.id.true_or_false_questions);
        childViewHolder.scroll_view = view.findViewById(R.id.scroll_view);
        childViewHolder.childImageViewList = new ArrayList<>();

        //初始化控件样式
        initChildView(childViewHolder);

        //绑定数据
        startTime = System.currentTimeMillis();
        initChildData(childViewHolder, childViewData, pagerIndex);
        endTime = System.currentTimeMillis();
        return view;
    }

    /**
     * 初始化子view
     */
    private void initChildView(ChildViewHolder childViewHolder) {
        //设置字体大小
        childViewHolder.tvGroup.setTextSize(sp28);
        childViewHolder.tvCurrentPos.setTextSize(sp28);
        childViewHolder.tvSumPos.setTextSize(sp28);
        childViewHolder.tvQuestionType.setTextSize(sp28);
        childViewHolder.answerTextA.setTextSize(sp28);
        childViewHolder.answerTextB.setTextSize(sp28);
        childViewHolder.answerTextC.setTextSize(sp28);
        childViewHolder.answerTextD.setTextSize(sp28);
        childViewHolder.answerTextE.setTextSize(sp28);
        childViewHolder.answerTextF.setTextSize(sp28);
        childViewHolder.answerTextG.setTextSize(sp28);
        childViewHolder.answerTextTrue.setTextSize(sp28);
        childViewHolder.answerTextFalse.setTextSize(sp28);
        // The "no answer" row starts hidden and this file never shows it.
        childViewHolder.linearAnswerNo.setVisibility(View.GONE);
        childViewHolder.answerTextNo.setTextSize(sp28);
        childViewHolder.tvQuestionContent.setTextSize(sp30);

        //设置字体颜色
        childViewHolder.tvGroup.setTextColor(Style.gray1);
        childViewHolder.tvCurrentPos.setTextColor(Style.green1);
        childViewHolder.tvSumPos.setTextColor(Style.gray1);
        childViewHolder.tvQuestionType.setTextColor(Style.gray1);
        childViewHolder.tvQuestionContent.setTextColor(Style.gray1);
        childViewHolder.underline.setBackgroundColor(Style.gray4);
        childViewHolder.answerTextA.setTextColor(Style.gray2);
        childViewHolder.answerTextB.setTextColor(Style.gray2);
        childViewHolder.answerTextC.setTextColor(Style.gray2);
        childViewHolder.answerTextD.setTextColor(Style.gray2);
        childViewHolder.answerTextE.setTextColor(Style.gray2);
        childViewHolder.answerTextF.setTextColor(Style.gray2);
        childViewHolder.answerTextG.setTextColor(Style.gray2);
        childViewHolder.answerTextTrue.setTextColor(Style.gray2);
        childViewHolder.answerTextFalse.setTextColor(Style.gray2);
        childViewHolder.answerTextNo.setTextColor(Style.gray2);
        //设置背景颜色
        childViewHolder.fragmentEoExercise.setBackgroundColor(Style.white1);
        childViewHolder.llTitleContainer.setBackgroundColor(Style.white1);
        childViewHolder.llQvContainer.setBackgroundColor(Style.white1);
        childViewHolder.linearChoiceQuestion.setBackgroundColor(Style.white1);

        //设置按钮背景
        Drawable normal_img = DrawableUtil.generateDrawable(Style.white1, 1f);
        Drawable pressed_img = DrawableUtil.generateDrawable(Style.gray5, 1f);
        childViewHolder.linearAnswerA.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerB.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerC.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerD.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerE.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerF.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerG.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerTrue.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerFalse.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));

        //初始化图标
        //  ABCDEFG的图标
        childViewHolder.childImageViewList.add(childViewHolder.answerA);
        childViewHolder.childImageViewList.add(childViewHolder.answerB);
        childViewHolder.childImageViewList.add(childViewHolder.answerC);
        childViewHolder.childImageViewList.add(childViewHolder.answerD);
        childViewHolder.childImageViewList.add(childViewHolder.answerE);
        childViewHolder.childImageViewList.add(childViewHolder.answerF);
        childViewHolder.childImageViewList.add(childViewHolder.answerG);
        //正误 ，正确Icon ，错误Icon
        childViewHolder.childImageViewList.add(childViewHolder.answerTrue);
        childViewHolder.childImageViewList.add(childViewHolder.answerFalse);
    }

    /**
     * 初始化子viewpager 数据
     */
    private void initChildData(ChildViewHolder childViewHolder, String childViewData, int pagerIndex) {
        // Reads one child entry's "data" object. cur_group_index and cur_question_index locate
        // this question in the activity's questionsData.
        final JSONObject childViewDataJsonObj = JsonUtil.toJSONObject(childViewData).getJSONObject("data");
        final int cur_group_index = childViewDataJsonObj.getIntValue("cur_group_index");
        final int cur_question_index = childViewDataJsonObj.getIntValue("cur_question_index");
        final JSONObject questionJsonObj = childViewDataJsonObj.getJSONObject("question");
        final String groupTitle = childViewDataJsonObj.getString("group_title");
        final String question_type = childViewDataJsonObj.getString("question_type");
        final ExerQuestionsBean exerQuestionsBean = JsonUtil.toJSONObject(questionJsonObj,
                ExerQuestionsBean.class);
        // Stored submit data for this question id supplies the favourite flag and any earlier
        // answer.
        String submitData = activity.getSubmitData(exerQuestionsBean.id);
        JSONObject submitDataJsonObj = JsonUtil.toJSONObject(submitData);
        boolean isFavorite = submitDataJsonObj.getBooleanValue("favorite");

        // The click handler is built before any stored answer is read back, because its
        // constructor adds this page's slot to multipleAnswerListOfList, which the multiple-choice
        // branch below fills.
        ChildPagerClick childPagerClick = new ChildPagerClick(childViewHolder, isFavorite,
                exerQuestionsBean, cur_group_index, cur_question_index, pagerIndex);

        childViewHolder.flFavorite.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerA.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerB.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerC.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerD.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerE.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerF.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerG.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerTrue.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerFalse.setOnClickListener(childPagerClick);
        childViewHolder.tvLookVideo.setOnClickListener(childPagerClick);

        childViewHolder.tvGroup.setText(groupTitle);
        // Zero-based index shown one-based over the group's question count. Index 2 in a group of
        // 10 shows "3" and "/10".
        childViewHolder.tvCurrentPos.setText(cur_question_index + 1 + "");
        childViewHolder.tvSumPos.setText("/" + activity.questionsData.get(cur_group_index).questionList.size());
        childViewHolder.tvQuestionType.setText(question_type);

        refreshFavoriteImg(isFavorite, childViewHolder.ivFavorite);

        // The video link is shown only when q_v is not empty. Otherwise it keeps its layout
        // default.
        if (!exerQuestionsBean.q_v.equals("")) {
            childViewHolder.tvLookVideo.setVisibility(View.VISIBLE);
        }
        SpannableStringBuilder builder = builderText(exerQuestionsBean.c.c);
        childViewHolder.tvQuestionContent.setContent(builder);
        childViewHolder.tvQuestionContent.setOnImageClickListener(new ImageClickListener());

        //初始化选项UI
        initAnswerOptUI(exerQuestionsBean, childViewHolder);

        //显示解析
        final JSONObject answerJsonObj = submitDataJsonObj.getJSONObject("answer");

        // An earlier answer is redrawn, then restored as state. A single-choice answer goes into
        // answerSelect, so a repeat tap on the same option clears it in setAnswer. A
        // multiple-choice answer such as "A,C" is split into this page's list as [A, C], so later
        // taps toggle from there.
        if (answerJsonObj != null) {
            final String answer_a = answerJsonObj.getString("a");
            showParse(answer_a, childViewHolder, exerQuestionsBean);

            if (!"multiple".equals(exerQuestionsBean.t)) {
                List<ExerGroupBean.QuestionBean> questionListInfo = activity.questionsData.get(cur_group_index).questionListInfo;
                questionListInfo.get(cur_question_index).answerSelect = answer_a;
            } else {
                String[] split = answer_a.split(",");
                for (int i = 0; i < split.length; i++) {
                    multipleAnswerListOfList.get(pagerIndex).add(split[i]);
                }

            }
        }
    }

    /**
     * Unselected icons in childImageViewList order: seven letters, then true and false.
     */
    private int[] image_default = new int[]{
            R.drawable.answer_a,
            R.drawable.answer_b,
            R.drawable.answer_c,
            R.drawable.answer_d,
            R.drawable.answer_e,
            R.drawable.answer_f,
            R.drawable.answer_g,
            R.drawable.npd_1,
            R.drawable.npd_2,
    };
    /**
     * Selected icons, in the same nine-slot order as image_default.
     */
    private int[] image_true = new int[]{
            R.drawable.r_1,
            R.drawable.r_2,
            R.drawable.r_3,
            R.drawable.r_4,
            R.drawable.r_5,
            R.drawable.r_6,
            R.drawable.r_7,
            R.drawable.rpd_1,
            R.drawable.rpd_2
    };

    /**
     * 多选默认图片
     */
    private int[] image_duoxuan_default = new int[]{
            R.drawable.dn_1,
            R.drawable.dn_2,
            R.drawable.dn_3,
            R.drawable.dn_4,
            R.drawable.dn_5,
            R.drawable.dn_6,
            R.drawable.dn_7,

    };
    /**
     * Selected multiple-choice icons, one per letter A to G, indexed like image_duoxuan_default.
     */
    private int[] image_duoxuan_true = new int[]{
            R.drawable.dr_1,
            R.drawable.dr_2,
            R.drawable.dr_3,
            R.drawable.dr_4,
            R.drawable.dr_5,
            R.drawable.dr_6,
            R.drawable.dr_7,

    };

    /**
     * 初始化答案选项UI
     *
     * @param exerQuestionsBean
     */
    private void initAnswerOptUI(ExerQuestionsBean exerQuestionsBean, ChildViewHolder childViewHolder) {
        // Shows only the options listed in a.opt. Each key picks its row: "A"-"G" for letters, "t"
        // and "f" for true and false. The icon set depends on whether t is "multiple", and the
        // option text comes from optBean.c. Unknown keys are skipped.
        for (int i = 0; i < exerQuestionsBean.a.opt.size(); i++) {
            ExerQuestionsBean.ABean.OptBean optBean = exerQuestionsBean.a.opt.get(i);
            switch (optBean.k) {
                case "A":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerA.setImageResource(image_duoxuan_default[0]);
                    } else {
                        childViewHolder.answerA.setImageResource(image_default[0]);
                    }
                    childViewHolder.answerTextA.setText(optBean.c);
                    childViewHolder.linearAnswerA.setVisibility(View.VISIBLE);
                    break;
                case "B":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerB.setImageResource(image_duoxuan_default[1]);
                    } else {
                        childViewHolder.answerB.setImageResource(image_default[1]);
                    }
                    childViewHolder.answerTextB.setText(optBean.c);
                    childViewHolder.linearAnswerB.setVisibility(View.VISIBLE);
                    break;
                case "C":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerC.setImageResource(image_duoxuan_default[2]);
                    } else {
                        childViewHolder.answerC.setImageResource(image_default[2]);
                    }
                    childViewHolder.answerTextC.setText(optBean.c);
                    childViewHolder.linearAnswerC.setVisibility(View.VISIBLE);
                    break;
                case "D":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerD.setImageResource(image_duoxuan_default[3]);
                    } else {
                        childViewHolder.answerD.setImageResource(image_default[3]);
                    }
                    childViewHolder.answerTextD.setText(optBean.c);
                    childViewHolder.linearAnswerD.setVisibility(View.VISIBLE);
                    break;
                case "E":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerE.setImageResource(image_duoxuan_default[4]);
                    } else {
                        childViewHolder.answerE.setImageResource(image_default[4]);
                    }
                    childViewHolder.answerTextE.setText(optBean.c);
                    childViewHolder.linearAnswerE.setVisibility(View.VISIBLE);
                    break;
                case "F":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerF.setImageResource(image_duoxuan_default[5]);
                    } else {
                        childViewHolder.answerF.setImageResource(image_default[5]);
                    }
                    childViewHolder.answerTextF.setText(optBean.c);
                    childViewHolder.linearAnswerF.setVisibility(View.VISIBLE);
                    break;
                case "G":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerG.setImageResource(image_duoxuan_default[6]);
                    } else {
                        childViewHolder.answerG.setImageResource(image_default[6]);
                    }
                    childViewHolder.answerTextG.setText(optBean.c);
                    childViewHolder.linearAnswerG.setVisibility(View.VISIBLE);
                    break;
                case "t":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerTrue.setImageResource(image_duoxuan_default[7]);
                    } else {
                        childViewHolder.answerTrue.setImageResource(image_default[7]);
                    }
                    childViewHolder.answerTextTrue.setText(optBean.c);
                    childViewHolder.linearAnswerTrue.setVisibility(View.VISIBLE);
                    break;
                case "f":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerFalse.setImageResource(image_duoxuan_default[8]);
                    } else {
                        childViewHolder.answerFalse.setImageResource(image_default[8]);
                    }
                    childViewHolder.answerTextFalse.setText(optBean.c);
                    childViewHolder.linearAnswerFalse.setVisibility(View.VISIBLE);
                    break;

            }
        }
    }

    /**
     * 保存收藏状态
     */
    private void changeFavoriteIcon(boolean isFavorite, String id) {
        // Saves only the favourite flag for this question, passing null instead of answer data.
        activity.setSubmitData(id, null, isFavorite, 0);
    }

    private void refreshFavoriteImg(final boolean isFavorite, final ImageView ivFavorite) {
        // Loads the favourite icon by URL through Glide as a bitmap, then tints it yellow1 when
        // favourite and gray2 otherwise. The image is set when the load finishes, not during this
        // call. Using the application context ties the load to the app's lifecycle rather than the
        // fragment's.
        String icon_url = isFavorite ? favoriteActiveUrl : favoriteUrl;
        Glide.with(SkbApp.getmContext())
                .asBitmap().load(icon_url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, isFavorite ? Style.yellow1 : Style.gray2);
                ivFavorite.setImageDrawable(tint_drawable);
            }
        });
    }

    /**
     * 切换多选题答案
     *
     * @param img_index
     * @param imageView
     */
    private void setMultipleAnswer(String opt, int img_index, ImageView imageView,
                                   int pagerIndex) {

        // Toggles one option in this page's list and swaps its icon. Then it stores the list,
        // joined by commas in tap order, as "userAnswer" in the activity's uiData. Example:
        // tapping C, A, C leaves [A] and "A". Tapping C then A gives "C,A", which is sorted only
        // when confirmed. Emptying the list stores "".
        List<String> multipleAnswerList = multipleAnswerListOfList.get(pagerIndex);
        if (multipleAnswerList.contains(opt)) {
            multipleAnswerList.remove(opt);
            imageView.setImageResource(image_duoxuan_default[img_index]);
        } else {
            multipleAnswerList.add(opt);
            imageView.setImageResource(image_duoxuan_true[img_index]);
        }

        // Any tap, even one that empties the list, switches the next button to the confirm action
        // with nextType 1.
        activity.btnNext.setText("选择完成");
        activity.nextType = 1;
        // uiData holds strings, so the page is parsed, the question's "userAnswer" edited, and the
        // whole page reserialised and written back.
        String s = activity.uiData.get(activity.curPagePos);
        JSONObject jsonObject = JsonUtil.toJSONObject(s);
        JSONObject curDataJsonObj = jsonObject.getJSONArray("uiList").getJSONObject(pagerIndex);
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < multipleAnswerList.size(); i++) {
            String answerOpt = multipleAnswerList.get(i);
            if (i == multipleAnswerList.size() - 1) {
                sb.append(answerOpt);
            } else {
                sb.append(answerOpt).append(",");
            }
        }
        curDataJsonObj.getJSONObject("data").getJSONObject("question").put("userAnswer", sb.toString());
        activity.uiData.set(activity.curPagePos, jsonObject.toJSONString());
    }

    /**
     * 答题
     * 保存答题情况
     *
     * @param userSelectOpt
     * @param exerQuestionsBean
     * @param isFavorite
     */
    private void setAnswer(String userSelectOpt, ExerQuestionsBean exerQuestionsBean, boolean isFavorite, ChildViewHolder childViewHolder, int cur_group_index, int cur_question_index) {
        // Handles a final answer. A multiple-choice answer is saved, then the pager moves on. For
        // single choice, tapping the option already recorded clears it and stays put. Any other
        // option moves on, is drawn, and is saved. Moving on means the next child page if one
        // exists, or else the next parent page: with 4 child pages, position 3 goes to the next
        // parent page.
        List<ExerGroupBean.QuestionBean> questionListInfo = activity.questionsData.get(cur_group_index).questionListInfo;
        //判断当前问题是否时多选题
        if ("multiple".equals(exerQuestionsBean.t)) {
            // 多选题  保存数据
            saveAnswer(userSelectOpt, exerQuestionsBean, isFavorite, cur_group_index, cur_question_index);
            // Multiple-choice answers arrive here already sorted from choose2complete, and their
            // icons are already set by setMultipleAnswer, so showParse is not called.
            if ((curChildPagerTotal - 1) > curChildPagerPos) {
                vpChildContent.setCurrentItem(curChildPagerPos + 1);
            } else {
                int currentItem = activity.vpContent.getCurrentItem();
                activity.vpContent.setCurrentItem(currentItem + 1);
            }
        } else {
            //选择题
            if (questionListInfo.get(cur_question_index).answerSelect.equals(userSelectOpt)) {
                //保存空数据
                showParse("", childViewHolder, exerQuestionsBean);
                // Saving "" counts as unanswered, so saveAnswer deletes this question's submit
                // data.
                saveAnswer("", exerQuestionsBean, isFavorite, cur_group_index, cur_question_index);
            } else {
                if ((curChildPagerTotal - 1) > curChildPagerPos) {
                    vpChildContent.setCurrentItem(curChildPagerPos + 1);
                } else {
                    int currentItem = activity.vpContent.getCurrentItem();
                    activity.vpContent.setCurrentItem(currentItem + 1);
                }
                showParse(userSelectOpt, childViewHolder, exerQuestionsBean);
                saveAnswer(userSelectOpt, exerQuestionsBean, isFavorite, cur_group_index, cur_question_index);
            }
        }
    }

    /**
     * 保存答题进度数据
     * 每一次答题保存一次
     *
     * @param userSelectOpt
     * @param exerQuestionsBean
     * @param isFavorite
     */
    private void saveAnswer(String userSelectOpt, ExerQuestionsBean exerQuestionsBean,
                            boolean isFavorite, int cur_group_index, int cur_question_index) {
        List<ExerGroupBean.QuestionBean> questionListInfo = activity.questionsData.get(cur_group_index).questionListInfo;
        int r;
        // Grades by exact string match against a.a. The result code is 1 for correct (score a.s),
        // 2 for wrong, and -1 for empty. Example: with a.a "A,C", "A,C" scores 1 and "A" scores 2.
        // A multiple answer only matches when sorted like a.a, which is why callers sort before
        // saving.
        if (exerQuestionsBean.a.a.equals(userSelectOpt)) {
            //答对
            r = 1;
            questionListInfo.get(cur_question_index).answerSelect = userSelectOpt;
            questionListInfo.get(cur_question_index).answerStatusCode = 1;
            questionListInfo.get(cur_question_index).answerScore = exerQuestionsBean.a.s;


        } else if (!userSelectOpt.equals("")) {
            //答错
            r = 2;
            questionListInfo.get(cur_question_index).answerSelect = userSelectOpt;
            questionListInfo.get(cur_question_index).answerStatusCode = 2;
        } else {
            r = -1;
            //将其改成未作答
            questionListInfo.get(cur_question_index).answerSelect = "";
            questionListInfo.get(cur_question_index).answerStatusCode = 0;
        }

        // Answered questions store the choice "a", result "r", group "g" and score "s" (0 when
        // wrong). An empty answer deletes this question's submit data.
        if (r != -1) {
            Map<String, Object> mapV = new HashMap<>();
            mapV.put("a", userSelectOpt);
            mapV.put("r", r);
            mapV.put("g", cur_group_index);
            mapV.put("s", (r == 1 ? exerQuestionsBean.a.s : 0f));

            JSONObject jsonMapV = new JSONObject(mapV);
            activity.setSubmitData(exerQuestionsBean.id, jsonMapV, isFavorite, 0);
        } else {
            activity.deleteSubmitDataById(exerQuestionsBean.id);
        }
    }

    /**
     * Confirms the current child page's multiple-choice answer. The pending "userAnswer" is split,
     * sorted and rejoined, for example "D,A,C" becomes "A,C,D". The field is cleared in uiData,
     * and setAnswer saves the sorted answer and moves on.
     */
    public void choose2complete() {

        //首先嵌入uidata
        String s = activity.uiData.get(activity.curPagePos);
        JSONObject jsonObject = JsonUtil.toJSONObject(s);
        JSONObject questionJsonObj = jsonObject.getJSONArray("uiList").getJSONObject(curChildPagerPos)
                .getJSONObject("data").getJSONObject("question");
        String userAnswer = questionJsonObj.getString("userAnswer");
        String[] split = userAnswer.split(",");
        // Letters sort alphabetically, which turns tap order into a stable string that can match
        // the stored correct answer.
        Arrays.sort(split);

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < split.length; i++) {
            if (i == split.length - 1) {
                sb.append(split[i]);
            } else {
                sb.append(split[i]).append(",");
            }
        }

        // Clearing the field stops the scroll-idle handler from saving this answer again when the
        // page is left. Reserialising makes the clear stick.
        questionJsonObj.put("userAnswer", "");
        activity.uiData.set(activity.curPagePos, jsonObject.toJSONString());

        //传递CurChild相关数据到setAnswser
        final String userSelectOpt = sb.toString();
        // The group index, question index, favourite flag and question object are rebuilt from
        // listChildData, the same source initChildData used for this page.
        final ChildViewHolder curChildViewHolder = childViewHolderList.get(curChildPagerPos);
        String childPagerCurData = listChildData.get(curChildPagerPos);
        final JSONObject questionDataJsonObj = JsonUtil.toJSONObject(childPagerCurData).getJSONObject("data");
        final boolean isFavorite = JsonUtil.toJSONObject(activity.getSubmitData(
                questionDataJsonObj.getJSONObject("question").getString("id"))).getBooleanValue("favorite");
        final int cur_group_index = questionDataJsonObj.getIntValue("cur_group_index");
        final int cur_question_index = questionDataJsonObj.getIntValue("cur_question_index");
        final ExerQuestionsBean exerQuestionsBean = JsonUtil.toJSONObject(
                questionDataJsonObj.getJSONObject("question"), ExerQuestionsBean.class);

        setAnswer(userSelectOpt, exerQuestionsBean, isFavorite, curChildViewHolder, cur_group_index, cur_question_index);
    }

    /**
     * Number of child pages, set in initData from uiList.size().
     */
    public int curChildPagerTotal = 0;
    private List<View> listChildView = new ArrayList<>();
    /**
     * Created on the first initData and reused after that.
     */
    public ExerciseChildPagerAdapter childPagerAdapter;
    /**
     * Current child page, updated in onPageSelected. setAnswer and choose2complete both rely on
     * it.
     */
    public int curChildPagerPos = 0;

    /**
     * 子控件的点击事件
     */

    public class ChildPagerClick implements View.OnClickListener {
        private ChildViewHolder childViewHolder;
        private boolean isFavorite;
        private ExerQuestionsBean exerQuestionsBean;
        private int cur_group_index;
        private int cur_question_index;
        private int pagerIndex;

        public ChildPagerClick(ChildViewHolder childViewHolder, boolean isFavorite, ExerQuestionsBean exerQuestionsBean, int cur_group_index, int cur_question_index, int pagerIndex) {
            this.childViewHolder = childViewHolder;
            this.isFavorite = isFavorite;
            this.exerQuestionsBean = exerQuestionsBean;
            this.cur_group_index = cur_group_index;
            this.cur_question_index = cur_question_index;
            this.pagerIndex = pagerIndex;
            // Adds this page's empty multiple-choice list, so multipleAnswerListOfList gets one
            // entry per handler in construction order.
            List<String> multipleAnswerList = new ArrayList<>();
            multipleAnswerListOfList.add(multipleAnswerList);
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.fl_favorite:
                    //收藏按钮
                    if (!CommonUtil.bindingMobileWithKey("favorite", activity)) {
                        isFavorite = !isFavorite;
                        refreshFavoriteImg(isFavorite, childViewHolder.ivFavorite);
                        changeFavoriteIcon(isFavorite, exerQuestionsBean.id);
                    }
                    break;
                case R.id.tv_look_video:
                    //看视频
                    startActivity(new Intent(activity, ExerVideoActivity.class).
                            putExtra("unit", new User_course_vod()).
                            putExtra("url", exerQuestionsBean.q_v));
                    break;
                case R.id.linear_answer_a:
                    // Multiple-choice letters toggle through setMultipleAnswer. The image index
                    // given matches the option's slot in the multiple-choice icon arrays. Other
                    // question types save at once through setAnswer.
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        setMultipleAnswer("A", 0, childViewHolder.answerA, pagerIndex);
                    } else {
                        setAnswer("A", exerQuestionsBean, isFavorite, childViewHolder, cur_group_index, cur_question_index);
                    }
                    break;
                case R.id.linear_answer_b:
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        setMultipleAnswer("B", 1, childViewHolder.answerB, pagerIndex);
                    } else {
                        setAnswer("B", exerQuestionsBean, isFavorite, childViewHolder, cur_group_index, cur_question_index);
                    }

                    break;
                case R.id.linear_answer_c:
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        setMultipleAnswer("C", 2, childViewHolder.answerC, pagerIndex);


                    } else {
                        setAnswer("C", exerQuestionsBean, isFavorite, childViewHolder, cur_group_index, cur_question_index);
                    }
                    break;
                case R.id.linear_answer_d:
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        setMultipleAnswer("D", 3, childViewHolder.answerD, pagerIndex);
                    } else {
                        setAnswer("D", exerQuestionsBean, isFavorite, childViewHolder, cur_group_index, cur_question_index);
                    }
                    break;
                case R.id.linear_answer_e:
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        setMultipleAnswer("E", 4, childViewHolder.answerE, pagerIndex);
                    } else {
                        setAnswer("E", exerQuestionsBean, isFavorite, childViewHolder, cur_group_index, cur_question_index);
                    }
                    break;
                case R.id.linear_answer_f:
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        setMultipleAnswer("F", 5, childViewHolder.answerF, pagerIndex);
                    } else {
                        setAnswer("F", exerQuestionsBean, isFavorite, childViewHolder, cur_group_index, cur_question_index);
                    }
                    break;
                case R.id.linear_answer_g:
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        setMultipleAnswer("G", 6, childViewHolder.answerG, pagerIndex);
                    } else {
                        setAnswer("G", exerQuestionsBean, isFavorite, childViewHolder, cur_group_index, cur_question_index);
                    }
                    break;
                case R.id.linear_answer_true:
                    // True and false rows always go to setAnswer, whatever the question type.
                    setAnswer("t", exerQuestionsBean, isFavorite, childViewHolder, cur_group_index, cur_question_index);
                    break;
                case R.id.linear_answer_false:
                    setAnswer("f", exerQuestionsBean, isFavorite, childViewHolder, cur_group_index, cur_question_index);
                    break;
            }
        }

    }

    /**
     * View references for one child page, filled once in genChildView and kept for the page's
     * lifetime in childViewHolderList.
     */
    class ChildViewHolder {
        //内容区域
        FrameLayout fragmentEoExercise;
        LinearLayout llTitleContainer;
        LinearLayout llQvContainer;
        TextView tvGroup;
        TextView tvLookVideo;
        TextView tvCurrentPos;
        TextView tvSumPos;
        DraweeTextView tvQuestionContent;
        LinearLayout llOrder;
        TextView tvQuestionType;
        //选项区域
        FrameLayout flFavorite;
        View underline;
        ImageView ivFavorite;
        ImageView answerA;
        TextView answerTextA;
        LinearLayout linearAnswerA;
        ImageView answerB;
        TextView answerTextB;
        LinearLayout linearAnswerB;
        ImageView answerC;
        TextView answerTextC;
        LinearLayout linearAnswerC;
        ImageView answerD;
        TextView answerTextD;
        LinearLayout linearAnswerD;
        ImageView answerE;
        TextView answerTextE;
        LinearLayout linearAnswerE;
        ImageView answerF;
        TextView answerTextF;
        LinearLayout linearAnswerF;
        ImageView answerG;
        TextView answerTextG;
        LinearLayout linearAnswerG;
        ImageView answerTrue;
        TextView answerTextTrue;
        LinearLayout linearAnswerTrue;
        ImageView answerFalse;
        TextView answerTextFalse;
        LinearLayout linearAnswerFalse;
        TextView answerTextNo;
        LinearLayout linearAnswerNo;
        LinearLayout linearChoiceQuestion;
        LinearLayout trueOrFalseQuestions;
        ScrollView scroll_view;

        /**
         * Option icons in the fixed nine-slot order set up in initChildView.
         */
        List<ImageView> childImageViewList;

    }

    /**
     * Tells a tap on the drag handle from a drag by how far the raw Y has moved from the down
     * point. A drag resizes the material container by each move's delta, clamped between 100
     * pixels and 60% of the screen height.
     */
    private class StackViewTouchListener implements View.OnTouchListener {

        private float dY = 0, downY = 0;
        private int lastY = 0;
        private View stackView;
        private boolean isClickState;
        private int clickLimitValue;

        StackViewTouchListener(View stackView, int clickLimitValue) {
            this.stackView = stackView;
            this.clickLimitValue = clickLimitValue;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean result = false;
            float Y = event.getRawY();
            final int rawY = (int) event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isClickState = true;
                    downY = Y;
                    dY = stackView.getY() - event.getRawY();
                    lastY = rawY;
                    result = true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:

                    // A gesture that never passed the threshold ends as a click. CANCEL is handled
                    // the same way as UP.
                    if (isClickState) {
                        stackView.performClick();
                    }
                    result = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The offset is measured from the previous move event, not the down point, so
                    // each move adds only the new movement.
                    int offsetY = rawY - lastY;
                    // Once a move passes the threshold, isClickState stays false until the next
                    // down. Later small moves still resize instead of snapping back to click mode.
                    if (Math.abs(Y - downY) < clickLimitValue && isClickState) {
                        isClickState = true;
                        result = true;
                    } else {
                        // 拖动时调整资料区域高度
                        isClickState = false;
                        int ll_material_container_height;
                        ViewGroup.LayoutParams layoutParams2 = fl_material_container.getLayoutParams();
                        // Example: a 400-pixel area dragged 30 pixels down becomes 430. A result
                        // of 80 is raised to 100, and one above the 60% cap (1152 on a 1920
                        // screen) is held at the cap.
                        ll_material_container_height = fl_material_container.getHeight() + offsetY;
                        if (ll_material_container_height < 100) {
                            layoutParams2.height = 100;
                        } else if (ll_material_container_height > screenHeightPercent6) {
                            layoutParams2.height = screenHeightPercent6;
                        } else {
                            layoutParams2.height = ll_material_container_height;
                        }
                        fl_material_container.setLayoutParams(layoutParams2);
                        result = true;
                    }
                    // lastY is updated on every move, so the next move's offset is measured from
                    // here.
                    lastY = rawY;
                    break;
            }
            return result;
        }
    }

    /**
     * 显示用户答案详情
     *
     * @param userSelectOpt
     */
    public void showParse(String userSelectOpt, ChildViewHolder childViewHolder, ExerQuestionsBean exerQuestionsBean) {
        // For multiple choice, each chosen letter in the comma list gets its selected icon, and
        // other icons are left as they are.
        if ("multiple".equals(exerQuestionsBean.t)) {
            String[] split = userSelectOpt.split(",");

            for (int i = 0; i < split.length; i++) {
                switch (split[i]) {
                    case "A":
                        childViewHolder.answerA.setImageResource(image_duoxuan_true[0]);
                        break;
                    case "B":
                        childViewHolder.answerB.setImageResource(image_duoxuan_true[1]);
                        break;
                    case "C":
                        childViewHolder.answerC.setImageResource(image_duoxuan_true[2]);
                        break;
                    case "D":
                        childViewHolder.answerD.setImageResource(image_duoxuan_true[3]);
                        break;
                    case "E":
                        childViewHolder.answerE.setImageResource(image_duoxuan_true[4]);
                        break;
                    case "F":
                        childViewHolder.answerF.setImageResource(image_duoxuan_true[5]);
                        break;
                    case "G":
                        childViewHolder.answerG.setImageResource(image_duoxuan_true[6]);
                        break;
                    case "t":
                        childViewHolder.answerTrue.setImageResource(image_duoxuan_true[7]);
                        break;
                    case "f":
                        childViewHolder.answerFalse.setImageResource(image_duoxuan_true[8]);
                        break;

                    default:
                        break;
                }
            }
        } else {
            // For single choice, all nine icons are reset and only the chosen one is marked. An
            // empty or unknown value maps to 100, which matches no slot, so every icon returns to
            // unselected.
            switch (userSelectOpt) {
                case "A":
                    setSelectImageResource(0, childViewHolder.childImageViewList);
                    break;
                case "B":
                    setSelectImageResource(1, childViewHolder.childImageViewList);
                    break;
                case "C":
                    setSelectImageResource(2, childViewHolder.childImageViewList);
                    break;
                case "D":
                    setSelectImageResource(3, childViewHolder.childImageViewList);
                    break;
                case "E":
                    setSelectImageResource(4, childViewHolder.childImageViewList);
                    break;
                case "F":
                    setSelectImageResource(5, childViewHolder.childImageViewList);
                    break;
                case "G":
                    setSelectImageResource(6, childViewHolder.childImageViewList);
                    break;
                case "t":
                    setSelectImageResource(7, childViewHolder.childImageViewList);
                    break;
                case "f":
                    setSelectImageResource(8, childViewHolder.childImageViewList);
                    break;

                default:
                    setSelectImageResource(100, childViewHolder.childImageViewList);
                    break;
            }
        }

    }

    public void setSelectImageResource(int index, List<ImageView> childImageViewList) {
        // The list index doubles as the index into image_true and image_default, so the list must
        // follow their nine-slot order. Any index outside 0 to 8 leaves every icon unselected.
        for (int i = 0; i < childImageViewList.size(); i++) {
            if (i == index) {
                childImageViewList.get(i).setImageResource(image_true[i]);
            } else {
                childImageViewList.get(i).setImageResource(image_default[i]);
            }
        }
    }

    //实现ImageClickListener接口
    private class ImageClickListener implements DraweeTextView.ImageClickListener {
        @Override
        public void onImageClick(View widget, String imageUrl, String[] imageUrls, int position) {
            // Opens the large preview for the tapped image URL only. The full URL list and
            // position are not passed.
            Intent intent = new Intent(activity, BigImagePreviewActivity.class);
            intent.putExtra("imageUrl", imageUrl);
            startActivity(intent);
        }
    }

    /**
     * 展示用户选了答案的当前页的答案详情
     */
    public void showParse2ChildPage(int parentPagerPos, int childPagerPos) {
        // Saves, without moving the pager or redrawing, the unconfirmed multiple-choice answer of
        // a given page. The pending "userAnswer" is sorted and rejoined like in choose2complete,
        // cleared in uiData, and handed to saveAnswer. The scroll-idle handler calls this for the
        // child page just left.
        String s = activity.uiData.get(parentPagerPos);
        JSONObject jsonObject = JsonUtil.toJSONObject(s);
        JSONObject questionJsonObj = jsonObject.getJSONArray("uiList").getJSONObject(childPagerPos)
                .getJSONObject("data").getJSONObject("question");
        String userAnswer = questionJsonObj.getString("userAnswer");
        String[] split = userAnswer.split(",");
        Arrays.sort(split);

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < split.length; i++) {
            if (i == split.length - 1) {
                sb.append(split[i]);
            } else {
                sb.append(split[i]).append(",");
            }
        }

        questionJsonObj.put("userAnswer", "");
        activity.uiData.set(parentPagerPos, jsonObject.toJSONString());

        //传递CurChild相关数据到saveAnswer
        final String userSelectOpt = sb.toString();

        // Question details come from listChildData at the same child index, which lines up with
        // the uiList entry just read.
        String childPagerCurData = listChildData.get(childPagerPos);
        final JSONObject questionDataJsonObj = JsonUtil.toJSONObject(childPagerCurData).getJSONObject("data");
        final int cur_group_index = questionDataJsonObj.getIntValue("cur_group_index");
        final int cur_question_index = questionDataJsonObj.getIntValue("cur_question_index");
        final boolean isFavorite = JsonUtil.toJSONObject(activity.getSubmitData(
                questionDataJsonObj.getJSONObject("question").getString("id"))).getBooleanValue("favorite");
        final ExerQuestionsBean exerQuestionsBean = JsonUtil.toJSONObject(
                questionDataJsonObj.getJSONObject("question"), ExerQuestionsBean.class);

        saveAnswer(userSelectOpt, exerQuestionsBean, isFavorite, cur_group_index, cur_question_index);

    }


    @NonNull
    private SpannableStringBuilder builderText(String content) {

        // trimTextContent splits the content into plain text pieces and whole "[img=...]" tokens.
        // Text is appended as-is, and each token becomes a "[img]" placeholder covered by a
        // DraweeSpan that draws the image.
        List<String> list = trimTextContent(content);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int marginTop = DensityUtil.dp2px(activity, 0);

        for (int i = 0; i < list.size(); i++) {
            String str = list.get(i);
            if (str.startsWith("[img")) {
                int start = builder.length();
                builder.append("[img]");
                // Drops the leading "[img=" (5 characters) and the closing "]", leaving the URL
                // with any "(w,h)" size suffix still attached.
                String imgUrl = str.substring(5, str.length() - 1);
                //获取imgUrl中的() 内的内容 并将之删除
                Pattern p2 = Pattern.compile("\\(\\d+,\\d+\\)");
                Matcher m2 = p2.matcher(imgUrl);

                // Without a "(w,h)" suffix the image is treated as 100 by 100.
                String width_height = "(100,100)";
                if (m2.find()) {
                    width_height = m2.group();
                }
                // The size suffix is removed, so the span gets the bare URL.
                imgUrl = imgUrl.replace(width_height, "");

                String[] w_h = width_height.substring(1, width_height.length() - 1).split(",");
                int width = Integer.parseInt(w_h[0]);
                int height = Integer.parseInt(w_h[1]);
                float ratio = width * 1.0f / height;

                // Width is doubled but capped at the padded screen width, and height keeps the
                // aspect ratio. Example: (300,200) with a 1008 cap gives 600 by 400. (600,300)
                // would double to 1200, so it is capped at 1008 and gets height 504.
                int imageWidth = width * 2 < screentWidthNoPadding ? width * 2 : screentWidthNoPadding;
                int newHeight = (int) (imageWidth / ratio);
                DraweeSpan imageSpan = new DraweeSpan.Builder(imgUrl, true)
                        .setLayout(imageWidth, newHeight)
                        .setMargin(0, marginTop, 0)
                        .build();

                // The span covers exactly the placeholder just appended, and EXCLUSIVE_EXCLUSIVE
                // keeps it from growing to cover text added next to it.
                builder.setSpan(imageSpan, start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else {
                builder.append(str);

            }
        }
        return builder;

    }

    /**
     * Turns content into a list that alternates text pieces and image tokens. Newlines are added
     * so every image sits on its own line. Example: "ab[img=x]cd" becomes "ab\n", "[img=x]",
     * "\ncd".
     */
    private List<String> trimTextContent(String content) {
        List<String> resultList = new ArrayList<>();
        List<String> picList = new ArrayList<>();
        // Matches "[img=" followed by at least one character, up to the first "]".
        final String regex = "\\[img=..*?\\]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(content);
        while (m.find()) {
            picList.add(m.group());
        }
        // The -1 limit keeps empty leading and trailing pieces, so piece i is followed by image i.
        // "[img=x]" alone splits into two empty pieces around one image.
        String[] split = content.split(regex, -1);
        for (int i = 0; i < split.length; i++) {
            String text = split[i];
            if (!TextUtils.isEmpty(text)) {
                int startChar = text.charAt(0);
                // Text after an image must start with a newline, and text before an image must end
                // with one. The first and last pieces are left as they are at the outer edges.
                if (i > 0) {
                    if (startChar != '\n') {
                        text = String.valueOf('\n') + text;
                    }
                }

                int endChar = text.charAt(text.length() - 1);
                if (i < split.length - 1) {
                    if (endChar != '\n') {
                        text = text + String.valueOf('\n');
                    }
                }
            }
            // Empty pieces are still added, which keeps text and images in order. Image i is
            // appended after piece i while images remain.
            resultList.add(text);
            if (picList.size() > 0) {
                if (picList.size() > i) {
                    resultList.add(picList.get(i));
                }
            }

        }
        if (picList.size() > 0 && split.length == 0) {
            for (int i = 0; i < picList.size(); i++) {
                resultList.add(picList.get(i));
            }
        }

        return resultList;
    }
}
