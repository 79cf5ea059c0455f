package cn.net.lorbezo.shuati.vip.units.exer_doexercise.page;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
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

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.model.KonwledgeModel;
import cn.net.lorbezo.shuati.vip.model.PointBean;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;
import cn.net.lorbezo.shuati.vip.ui.adapter.GlideCircleTransform;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.adapter.ExerMaterialPagerAdapter;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.adapter.ExerNoteAdapter;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.adapter.ExerciseChildPagerAdapter;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.ExerCommonBean;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.ExerQuestionsBean;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.NoteBean;
import cn.net.lorbezo.shuati.vip.units.user_course_vod.User_course_vod;
import cn.net.lorbezo.shuati.vip.units.user_course_vod.page.ExerVideoActivity;
import cn.net.lorbezo.shuati.vip.units.user_feedback.model.FeedbackBtnBean;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;
import cn.net.lorbezo.shuati.vip.widgets.DraweeSpan;
import cn.net.lorbezo.shuati.vip.widgets.DraweeTextView;
import cn.net.lorbezo.shuati.vip.widgets.ExerChildViewPager;
import cn.net.lorbezo.shuati.vip.widgets.WrapHeightViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Relies on ExerBaseFragment for the activity field and for the isViewInitiated, isStartBindData
 * and isDataInitiated flags that startBindData checks; nearly every method here also reads or
 * writes shared state on that activity.
 */
public class ExerDoexerciseParentFragmentExer extends ExerBaseFragment {

    /**
     * Bundle key under which newInstance stores the parent page index as a string; initData turns
     * it back into an int with Integer.parseInt, so only a decimal string works.
     */
    private static final String ARG_PARAM1 = "param1";
    private String mParam1;
    private FrameLayout flContainer, flLoading;
    private View mView;
    private LinearLayout llPageContent;
    /**
     * Child entries of this parent page, parsed in initData; each element carries a data object
     * holding the question, group and question indexes, note data and the doexercise label texts.
     */
    private JSONArray uiList;
    /**
     * Drag handle under the material panel; StackViewTouchListener changes fl_material_container's
     * height as it is dragged and turns short presses into clicks.
     */
    private LinearLayout buttom_tuodong;
    /**
     * Created once in initData and afterwards refilled through setData plus notifyDataSetChanged
     * whenever listChildView grows.
     */
    private ExerciseChildPagerAdapter childPagerAdapter;
    /**
     * JSON string of every child entry, one per uiList element; its size is the number of child
     * pages even while fewer views have been built.
     */
    private List<String> listChildData;

    /**
     * Text sizes copied from the activity in initView; the two dynamic sizes are re-read in
     * refreshFontSize so a size change also reaches pages that were already built.
     */
    private int sp24, sp28, sp30, sp30dynamic, sp28dynamic, sp32;
    /**
     * Single-choice option icons in the unanswered state; index 0 to 6 maps to options A to G and
     * 7 and 8 to the true and false options, the same index initAnswerOptUI and showParse use.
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
            R.drawable.npd_2
    };

    /**
     * Same nine-slot layout as image_default; showParse puts these on the option named by the
     * answer key of a single-choice or true/false question.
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
     * Same nine-slot layout; showParse puts these on the single option the user picked when the
     * result is 0.
     */
    private int[] image_false = new int[]{
            R.drawable.w_1,
            R.drawable.w_2,
            R.drawable.w_3,
            R.drawable.w_4,
            R.drawable.w_5,
            R.drawable.w_6,
            R.drawable.w_7,
            R.drawable.wpd_1,
            R.drawable.wpd_2
    };

    /**
     * Multiple-choice icons for a pick that is not part of the answer key; seven entries, one per
     * letter A to G.
     */
    private int[] image_duoxuan_false = new int[]{
            R.drawable.dc_1,
            R.drawable.dc_2,
            R.drawable.dc_3,
            R.drawable.dc_4,
            R.drawable.dc_5,
            R.drawable.dc_6,
            R.drawable.dc_7
    };

    /**
     * Multiple-choice icons for a pick that is part of the answer key, drawn only after the whole
     * answer was graded wrong.
     */
    private int[] image_duoxuan_tAndf = new int[]{
            R.drawable.ddc_1,
            R.drawable.ddc_2,
            R.drawable.ddc_3,
            R.drawable.ddc_4,
            R.drawable.ddc_5,
            R.drawable.ddc_6,
            R.drawable.ddc_7
    };

    /**
     * Multiple-choice icons used both for a staged pick in setMultipleAnswer and, in showParse,
     * for every letter of the answer key.
     */
    private int[] image_duoxuan_true = new int[]{
            R.drawable.dr_1,
            R.drawable.dr_2,
            R.drawable.dr_3,
            R.drawable.dr_4,
            R.drawable.dr_5,
            R.drawable.dr_6,
            R.drawable.dr_7
    };

    /**
     * Multiple-choice icons for an unpicked option; initAnswerOptUI starts with them and
     * setMultipleAnswer restores them when a pick is toggled off.
     */
    private int[] image_duoxuan_default = new int[]{
            R.drawable.dn_1,
            R.drawable.dn_2,
            R.drawable.dn_3,
            R.drawable.dn_4,
            R.drawable.dn_5,
            R.drawable.dn_6,
            R.drawable.dn_7
    };

    // 子页面容器
    private List<View> listChildView = new ArrayList<>();

    /**
     * Pager holding the child question views; the listener added in initView keeps
     * curChildPagerPos in step with it, and setAnswer moves it forward after a correct answer.
     */
    public ExerChildViewPager vpChildContent;
    /**
     * Wall-clock bounds around initChildData in genChildView, used for the elapsed-time log line.
     */
    private long startTime, endTime;
    private TabLayout material_tablayout;
    private WrapHeightViewPager material_viewpager;
    /**
     * Custom tab label views, one per material tab in tab order; the tab listener recolours all of
     * them on every selection.
     */
    private List<TextView> textViewList;
    private FrameLayout fl_material_container;
    private View tablayout_underline;

    /**
     * Number of child entries in uiList, set in initData; setAnswer compares it with
     * curChildPagerPos to choose between moving the child pager and moving the parent pager after
     * a correct answer.
     */
    public int curChildPagerTotal = 0;
    /**
     * Index of the selected child page, written in onPageSelected just before
     * refreshParentBottomButton reads it; checkParse and choose2complete use it to find their
     * holder and data.
     */
    public int curChildPagerPos = 0;
    /**
     * Child index that was selected before the latest onPageSelected; when the pager goes idle,
     * any staged multiple-choice picks on that page are graded.
     */
    private int lastChildPagePos = 0;
    /**
     * Child index last handled by the idle branch; comparing it with curChildPagerPos makes that
     * branch run once per settled page change instead of on every idle event.
     */
    private int tempChildPagePos = 0;
    /**
     * Largest height in pixels the material panel can be dragged to, 60 percent of the activity's
     * screenHeight.
     */
    private int screenHeightPercent6;
    /**
     * Cap applied once after the first layout: a material panel taller than 40 percent of the
     * screen is shrunk to this height.
     */
    private int screenHeightPercent4;
    /**
     * Screen width minus 24dp, the widest an inline image laid out by builderText may be.
     */
    private int screentWidthNoPadding;
    /**
     * Height of the material panel at its first global layout, before the cap and before any drag.
     */
    private int flMaterialContainerInitHeight;
    private FrameLayout tablayout_container;

    /**
     * Icon URLs copied from the activity in initView; initChildData and refreshFavoriteImg load
     * them into each child page.
     */
    private String questionUrl;
    private String favoriteUrl;
    private String favoriteActiveUrl;
    private String writenoteUrl;
    /**
     * Material text views, kept so refreshFontSize can resize them together with the child pages.
     */
    private List<DraweeTextView> tvMaterialContentList = new ArrayList<>();
    /**
     * Holder for each built child page, appended in build order so index i belongs to child page
     * i; checkParse, choose2complete and showParse2ChildPage look holders up by child index.
     */
    private List<ChildViewHolder> childViewHolderList = new ArrayList<>();
    /**
     * Note adapter of each built child page, appended in the same order as childViewHolderList.
     */
    private List<ExerNoteAdapter> noteAdapterList = new ArrayList<>();
    /**
     * Consolidate button labels, cached from the first child JSON that supplies them and reused
     * for later pages; text1 is shown for wstatus 1 and text2 for wstatus 3.
     */
    private String btn_consolidate_text1;
    private String btn_consolidate_text2;
    /**
     * Question id of the child page built most recently, which is not necessarily the page on
     * screen; startShare builds its share URL from it.
     */
    private String qid;
    /**
     * One pick list per ChildPagerClick, appended in its constructor, so index i holds the staged
     * multiple-choice letters of child page i in the order they were tapped.
     */
    private List<List<String>> multipleAnswerListOfList = new ArrayList<>();

    /**
     * Packs the parent page index into the argument Bundle, which Android restores when it
     * re-creates the fragment, so onCreate can read mParam1 back in either case.
     */
    public static ExerDoexerciseParentFragmentExer newInstance(String param1) {
        ExerDoexerciseParentFragmentExer fragment = new ExerDoexerciseParentFragmentExer();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * initData parses mParam1, so the fragment must be created through newInstance; without
     * arguments mParam1 stays null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    /**
     * Has nothing to load; page content is read from activity.uiData when startBindData runs.
     */
    @Override
    public void fetchData() {

    }

    /**
     * Inflates the parent layout, finds its views and applies Style colours; no page content is
     * bound here, that waits for startBindData.
     */
    @Override
    protected View getSuccessView() {
        mView = View.inflate(activity, R.layout.fragment_exer_doexercise_parent, null);
        flContainer = (FrameLayout) mView.findViewById(R.id.fl_container);
        llPageContent = (LinearLayout) mView.findViewById(R.id.ll_page_content);
        flLoading = (FrameLayout) mView.findViewById(R.id.fl_loading);
        buttom_tuodong = (LinearLayout) mView.findViewById(R.id.buttom_tuodong);
        vpChildContent = (ExerChildViewPager) mView.findViewById(R.id.vp_child_content);
        material_tablayout = (TabLayout) mView.findViewById(R.id.material_tablayout);
        material_viewpager = (WrapHeightViewPager) mView.findViewById(R.id.material_viewpager);
        fl_material_container = (FrameLayout) mView.findViewById(R.id.fl_material_container);
        tablayout_underline = (View) mView.findViewById(R.id.tablayout_underline);
        tablayout_container = (FrameLayout) mView.findViewById(R.id.tablayout_container);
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

    /**
     * Binds content at most once: it needs the view built, binding requested, the fragment
     * attached and no earlier bind, and sets isDataInitiated afterwards so later calls do nothing.
     */
    @Override
    public void startBindData() {
        if (isViewInitiated && isStartBindData && !isDataInitiated && isAdded()) {
            // Content is swapped for the loading frame around the synchronous build and swapped
            // back once initView and initData return.
            llPageContent.setVisibility(View.INVISIBLE);
            flLoading.setVisibility(View.VISIBLE);
            // initView has to run before initData, because it copies the text sizes and icon URLs
            // that genChildView and initChildData read.
            initView();
            initData();
            flLoading.setVisibility(View.INVISIBLE);
            llPageContent.setVisibility(View.VISIBLE);
            isDataInitiated = true;
        }
    }

    /**
     * Copies display settings from the activity, wires the child pager listener, works out the
     * panel and image size limits, and links the material tabs to their pager.
     */
    private void initView() {
        sp24 = activity.sp24;
        sp28 = activity.sp28;
        sp30 = activity.sp30;
        sp30dynamic = activity.sp30dynamic;
        sp28dynamic = activity.sp28dynamic;
        sp32 = activity.sp32;
        favoriteActiveUrl = activity.favoriteActiveUrl;
        favoriteUrl = activity.favoriteUrl;
        questionUrl = activity.questionUrl;
        writenoteUrl = activity.writenoteUrl;
        vpChildContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page being left is remembered before the new one is recorded, so the idle
                // handler knows which page may still hold staged picks.
                lastChildPagePos = curChildPagerPos;
                curChildPagerPos = position;
                // Recomputes the activity's next-button text and nextType for the newly selected
                // child.
                refreshParentBottomButton();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // 空闲状态
                        LogUtil.i("viewpager空闲状态");
                        // onPageSelected fires while the pager is still moving, so the heavier
                        // work waits for the idle state and runs only when the settled page
                        // differs from the one handled last time.
                        if (tempChildPagePos != curChildPagerPos) {
                            tempChildPagePos = curChildPagerPos;
                            // Builds at most one more child view, keeping construction one step
                            // ahead as the user swipes, then reapplies the current dynamic font
                            // sizes.
                            loadNextPage();
                            refreshFontSize();

                            // The parent page is taken from activity.curPagePos rather than
                            // mParam1, and the entry read is the child page just left, not the one
                            // now shown.
                            String data = activity.uiData.get(activity.curPagePos);
                            String userAnswer = JsonUtil.toJSONObject(data).getJSONArray("uiList")
                                    .getJSONObject(lastChildPagePos).getJSONObject("data")
                                    .getJSONObject("question").getString("userAnswer");
                            // A non-empty userAnswer means picks were staged by setMultipleAnswer
                            // and never graded, so showParse2ChildPage grades them on the page the
                            // user left; grading clears userAnswer to an empty string, so a page
                            // is not graded a second time.
                            if (!TextUtils.isEmpty(userAnswer)) {
                                showParse2ChildPage(activity.curPagePos, lastChildPagePos);
                            }
                        }
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        // 拖拽状态
                        LogUtil.i("viewpager拖动状态");
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        LogUtil.i("viewpager沉降状态");
                        break;
                    default:
                        break;
                }
            }
        });

        // Both limits are truncated to whole pixels; for example a 1920-pixel screen gives 1152
        // and 768.
        screenHeightPercent6 = (int) (activity.screenHeight * 0.6);
        screenHeightPercent4 = (int) (activity.screenHeight * 0.4);

        // The 24dp is subtracted from the screen width; for example if 24dp converts to 72 pixels,
        // a 1080-pixel screen leaves 1008 pixels for images.
        screentWidthNoPadding = activity.screentWidth - DensityUtil.dp2px(activity, 24);
        // The 9 becomes clickLimitValue, the distance in pixels a press may travel and still count
        // as a click.
        buttom_tuodong.setOnTouchListener(new StackViewTouchListener(buttom_tuodong, 9));
        // setupWithViewPager is called before initData gives the pager its adapter; the tab layout
        // then creates one tab per adapter page, which initData relies on when it calls getTabAt.
        material_tablayout.setupWithViewPager(material_viewpager);
        material_tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    /**
     * Sets the activity's next-button text and nextType for the selected child, but only when this
     * parent page's first uiList entry has type 3; other page types leave the button as it was.
     */
    private void refreshParentBottomButton() {
        int curPagePos = activity.curPagePos;
        int curChildPagerPos = this.curChildPagerPos;
        String parentCurPagerData = activity.uiData.get(curPagePos);

        // nextDataType stays 0 when this is the last parent page or the next page's JSON does not
        // parse; otherwise it is the type of that page's first uiList entry.
        int nextDataType = 0;
        if (curPagePos < activity.uiData.size() - 1) {
            String nextDataStr = activity.uiData.get(curPagePos + 1);
            JSONObject jsonObject = JsonUtil.toJSONObject(nextDataStr);
            if (jsonObject != null) {
                nextDataType = jsonObject.getJSONArray("uiList").getJSONObject(0).getIntValue("type");
            }
        }

        JSONArray uiList = JsonUtil.toJSONObject(parentCurPagerData).getJSONArray("uiList");
        int type = uiList.getJSONObject(0).getIntValue("type");
        if (type == 3) {
            JSONObject childCurPagerDataJsonObj = uiList.getJSONObject(curChildPagerPos);
            JSONObject questionJsonObj = childCurPagerDataJsonObj.getJSONObject("data")
                    .getJSONObject("question");

            String btnText;
            // With nextDataType 0 the button depends on whether a submitted answer exists for this
            // question: none gives nextType 2 with the label "查看解析", one gives nextType 3 with
            // text from lastQ2CalBtnText.
            if (nextDataType == 0) {
                String questionId = questionJsonObj.getString("id");
                String submitData = activity.getSubmitData(questionId);
                String lastAnswer = JsonUtil.toJSONObject(submitData).getString("answer");
                if (TextUtils.isEmpty(lastAnswer)) {
                    activity.nextType = 2;
                    btnText = "查看解析";
                } else {
                    activity.nextType = 3;
                    btnText = activity.lastQ2CalBtnText(questionId,
                            childCurPagerDataJsonObj, nextDataType);
                }
            } else {
                // When a next page type is known, a multiple-choice question with staged picks
                // gets nextType 1 and the label "选择完成"; every other case is left to
                // activity.nextType2Or3.
                String t = questionJsonObj.getString("t");
                if ("multiple".equals(t)) {
                    String userAnswer = questionJsonObj.getString("userAnswer");
                    if (!TextUtils.isEmpty(userAnswer)) {
                        activity.nextType = 1;
                        btnText = "选择完成";
                    } else {
                        btnText = activity.nextType2Or3(childCurPagerDataJsonObj, nextDataType);
                    }
                } else {
                    btnText = activity.nextType2Or3(childCurPagerDataJsonObj, nextDataType);
                }
            }
            activity.btnNext.setText(btnText);
        }
    }

    /**
     * Appends a view for the first child that has none yet and does nothing once every child has
     * one; for example with five children and two views it builds child 2 and leaves 3 and 4 for
     * later calls.
     */
    private void loadNextPage() {
        int listChildViewCount = listChildView.size();
        int listChildDataCount = listChildData.size();
        if (listChildViewCount < listChildDataCount) {
            int loadCount = 1;
            for (int i = 0; i < listChildDataCount; i++) {
                // loadCount allows one build per call; indices after the first unbuilt one are
                // passed over once it reaches zero.
                if (i >= listChildViewCount && loadCount > 0) {
                    loadCount--;
                    View child_view_item = genChildView(new ChildViewHolder(),
                            listChildData.get(i), i);
                    listChildView.add(child_view_item);
                }
            }

            // The adapter is handed the same list again and told to refresh so the pager can page
            // to the new view.
            childPagerAdapter.setData(listChildView);
            childPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // uiList and qdInfo come from two separate parses of the uiData string picked by mParam1;
        // listChildData is rebuilt here from uiList.
        listChildData = new ArrayList<>();
        uiList = JsonUtil.toJSONObject(activity.uiData.get(Integer.parseInt(mParam1)))
                .getJSONArray("uiList");
        // The total counts every child entry, even though only the first two views are built
        // below.
        curChildPagerTotal = uiList.size();

        // Optional material section; when it is missing the material panel is hidden and the page
        // shows only the child pager.
        JSONArray qdInfo = JsonUtil.toJSONObject(activity.uiData.get(Integer.parseInt(mParam1)))
                .getJSONArray("qdInfo");

        for (int i = 0; i < uiList.size(); i++) {
            String s = uiList.getJSONObject(i).toJSONString();
            listChildData.add(s);
        }

        // 初始化材料的ui
        if (qdInfo != null) {
            fl_material_container.setVisibility(View.VISIBLE);
            // Each qdInfo element supplies one tab label and one material text, kept at the same
            // index in both arrays.
            String[] tabTitles = new String[qdInfo.size()];
            String[] listData = new String[qdInfo.size()];
            for (int i = 0; i < qdInfo.size(); i++) {
                JSONObject jsonObject = qdInfo.getJSONObject(i);
                tabTitles[i] = jsonObject.getString("label");
                listData[i] = jsonObject.getString("text");
            }

            List<View> listMaterialView = new ArrayList<>();
            // One material view per qdInfo entry, with inline images turned into spans by
            // builderText and made tappable through ImageClickListener.
            for (int i = 0; i < listData.length; i++) {
                View view = View.inflate(activity, R.layout.fragment_exer_material, null);
                DraweeTextView tvMaterialContent = (DraweeTextView) view.findViewById(R.id.tv_material_content);
                tvMaterialContentList.add(tvMaterialContent);
                SpannableStringBuilder spannableStringBuilder = builderText(listData[i]);
                tvMaterialContent.setContent(spannableStringBuilder);
                tvMaterialContent.setOnImageClickListener(new ImageClickListener());
                tvMaterialContent.setTextSize(sp30dynamic);
                listMaterialView.add(view);
            }
            ExerMaterialPagerAdapter materialAdapter = new ExerMaterialPagerAdapter(listMaterialView, tabTitles);

            material_viewpager.setAdapter(materialAdapter);
            material_viewpager.measure(View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED);
            // Runs once after the first layout and removes itself before reading the height, so
            // later layouts never re-cap a panel the user has dragged.
            fl_material_container.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            fl_material_container.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                            flMaterialContainerInitHeight = fl_material_container.getHeight();
                            // Only shrinks: on a 1920-pixel screen a 900-pixel panel becomes 768
                            // while a 600-pixel panel keeps its height.
                            if (flMaterialContainerInitHeight > screenHeightPercent4) {
                                ViewGroup.LayoutParams layoutParams =
                                        fl_material_container.getLayoutParams();
                                layoutParams.height = screenHeightPercent4;
                                fl_material_container.setLayoutParams(layoutParams);
                            }
                        }
                    });

            // Custom label views replace the default tab text; tab 0 starts in the theme colour
            // because it is the tab selected first.
            textViewList = new ArrayList<>();
            for (int i = 0; i < materialAdapter.getCount(); i++) {
                TextView textView = new TextView(activity);
                textView.setText(materialAdapter.getPageTitle(i));
                textView.setTextSize(SkbApp.style.fontsize(32, false));
                textView.setGravity(Gravity.CENTER);
                if (i == 0) {
                    textView.setTextColor(Style.themeA1);
                } else {
                    textView.setTextColor(Style.black1);
                }
                textViewList.add(textView);
                // getTabAt(i) expects a tab for every adapter page, which the setupWithViewPager
                // call in initView provides.
                material_tablayout.getTabAt(i).setCustomView(textView);
            }

            // Every selection recolours all labels: the chosen one gets the theme colour and every
            // other one gray1.
            material_tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    for (int i = 0; i < textViewList.size(); i++) {
                        if (i == position) {
                            textViewList.get(i).setTextColor(Style.themeA1);
                        } else {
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

        // 预先加载前两页
        for (int i = 0; i < listChildData.size(); i++) {
            // Only children 0 and 1 get views now; loadNextPage adds the rest one at a time as the
            // pager settles, and a page with a single child builds one view.
            if (i < 2) {
                View child_view_item = genChildView(new ChildViewHolder(), listChildData.get(i),
                        i);
                listChildView.add(child_view_item);
            }
        }

        // An adapter that already exists is refilled rather than replaced.
        if (childPagerAdapter == null) {
            childPagerAdapter = new ExerciseChildPagerAdapter(listChildView);
            vpChildContent.setAdapter(childPagerAdapter);
        } else {
            childPagerAdapter.setData(listChildView);
            childPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Inflates one child question page, stores its views in the holder, themes it with
     * initChildView and fills it with initChildData. The holder joins childViewHolderList before
     * anything else, so its index equals pagerIndex as long as pages are built in order.
     */
    private View genChildView(ChildViewHolder childViewHolder, String childViewData,
                              int pagerIndex) {
        childViewHolderList.add(childViewHolder);
        // Inflated without a parent; the child pager adapter attaches the view later.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_exer_doexercise, null);
        childViewHolder.fragmentEoExercise =
                (FrameLayout) view.findViewById(R.id.fragment_do_exercise);
        childViewHolder.llTitleContainer = (LinearLayout) view.findViewById(R.id.ll_title_container);
        childViewHolder.llQvContainer = (LinearLayout) view.findViewById(R.id.ll_qv_container);
        childViewHolder.tvGroup = (TextView) view.findViewById(R.id.tv_group);
        childViewHolder.tvLookVideo = (TextView) view.findViewById(R.id.tv_look_video);
        childViewHolder.tvLookVideo2 = (TextView) view.findViewById(R.id.tv_look_video2);
        childViewHolder.tvCurrentPos = (TextView) view.findViewById(R.id.tv_current_pos);
        childViewHolder.tvSumPos = (TextView) view.findViewById(R.id.tv_sum_pos);
        childViewHolder.tvQuestionContent =
                (DraweeTextView) view.findViewById(R.id.tv_question_content);
        childViewHolder.llOrder = (LinearLayout) view.findViewById(R.id.ll_order);
        childViewHolder.tvQuestionType = (TextView) view.findViewById(R.id.tv_question_type);
        childViewHolder.tvConsolidate = (TextView) view.findViewById(R.id.tv_consolidate);
        childViewHolder.flConsolidate = (FrameLayout) view.findViewById(R.id.fl_consolidate);
        childViewHolder.flFavorite = (FrameLayout) view.findViewById(R.id.fl_favorite);
        childViewHolder.flShare = (FrameLayout) view.findViewById(R.id.fl_share);
        childViewHolder.underline = (View) view.findViewById(R.id.underline);
        childViewHolder.ivFavorite = (ImageView) view.findViewById(R.id.iv_favorite);
        childViewHolder.ivShare = (ImageView) view.findViewById(R.id.iv_share);
        childViewHolder.answerA = (ImageView) view.findViewById(R.id.answer_a);
        childViewHolder.answerTextA = (TextView) view.findViewById(R.id.answer_text_a);
        childViewHolder.linearAnswerA = (LinearLayout) view.findViewById(R.id.linear_answer_a);
        childViewHolder.answerB = (ImageView) view.findViewById(R.id.answer_b);
        childViewHolder.answerTextB = (TextView) view.findViewById(R.id.answer_text_b);
        childViewHolder.linearAnswerB = (LinearLayout) view.findViewById(R.id.linear_answer_b);
        childViewHolder.answerC = (ImageView) view.findViewById(R.id.answer_c);
        childViewHolder.answerTextC = (TextView) view.findViewById(R.id.answer_text_c);
        childViewHolder.linearAnswerC = (LinearLayout) view.findViewById(R.id.linear_answer_c);
        childViewHolder.answerD = (ImageView) view.findViewById(R.id.answer_d);
        childViewHolder.answerTextD = (TextView) view.findViewById(R.id.answer_text_d);
        childViewHolder.linearAnswerD = (LinearLayout) view.findViewById(R.id.linear_answer_d);
        childViewHolder.answerE = (ImageView) view.findViewById(R.id.answer_e);
        childViewHolder.answerTextE = (TextView) view.findViewById(R.id.answer_text_e);
        childViewHolder.linearAnswerE = (LinearLayout) view.findViewById(R.id.linear_answer_e);
        childViewHolder.answerF = (ImageView) view.findViewById(R.id.answer_f);
        childViewHolder.answerTextF = (TextView) view.findViewById(R.id.answer_text_f);
        childViewHolder.linearAnswerF = (LinearLayout) view.findViewById(R.id.linear_answer_f);
        childViewHolder.answerG = (ImageView) view.findViewById(R.id.answer_g);
        childViewHolder.answerTextG = (TextView) view.findViewById(R.id.answer_text_g);
        childViewHolder.linearAnswerG = (LinearLayout) view.findViewById(R.id.linear_answer_g);
        childViewHolder.answerTrue = (ImageView) view.findViewById(R.id.answer_true);
        childViewHolder.answerTextTrue = (TextView) view.findViewById(R.id.answer_text_true);
        childViewHolder.linearAnswerTrue = (LinearLayout) view.findViewById(R.id.linear_answer_true);
        childViewHolder.answerFalse = (ImageView) view.findViewById(R.id.answer_false);
        childViewHolder.answerTextFalse = (TextView) view.findViewById(R.id.answer_text_false);
        childViewHolder.linearAnswerFalse =
                (LinearLayout) view.findViewById(R.id.linear_answer_false);
        childViewHolder.answerTextNo = (TextView) view.findViewById(R.id.answer_text_no);
        childViewHolder.linearAnswerNo = (LinearLayout) view.findViewById(R.id.linear_answer_no);
        childViewHolder.linearChoiceQuestion =
                (LinearLayout) view.findViewById(R.id.linear_choice_question);
        childViewHolder.trueOrFalseQuestions =
                (LinearLayout) view.findViewById(R.id.true_or_false_questions);
        childViewHolder.underline2 = (View) view.findViewById(R.id.underline2);
        childViewHolder.underline3 = (View) view.findViewById(R.id.underline3);
        childViewHolder.underline4 = (View) view.findViewById(R.id.underline4);
        childViewHolder.underline5 = (View) view.findViewById(R.id.underline5);
        childViewHolder.underline6 = (View) view.findViewById(R.id.underline6);
        childViewHolder.underline7 = (View) view.findViewById(R.id.underline7);
        childViewHolder.answerLine = (View) view.findViewById(R.id.answer_line);
        childViewHolder.middleWhiteSpace = (View) view.findViewById(R.id.middle_white_space);
        childViewHolder.bottomWhiteSpace = (View) view.findViewById(R.id.bottom_white_space);
        childViewHolder.tvCorrectAnswerTitle =
                (TextView) view.findViewById(R.id.tv_correct_answer_title);
        childViewHolder.tvCorrectAnswer = (TextView) view.findViewById(R.id.tv_correct_answer);
        childViewHolder.tvYourAnswerTitle =
                (TextView) view.findViewById(R.id.tv_your_answer_title);
        childViewHolder.tvYourAnswer = (TextView) view.findViewById(R.id.tv_your_answer);
        childViewHolder.tvParsemanTitle = (TextView) view.findViewById(R.id.tv_parseman_title);
        childViewHolder.tvParsemanName = (TextView) view.findViewById(R.id.tv_parseman_name);
        childViewHolder.tvParsemanContent =
                (DraweeTextView) view.findViewById(R.id.tv_parseman_content);

        childViewHolder.tvNoteTitle = (TextView) view.findViewById(R.id.tv_note_title);
        childViewHolder.llParseAnswerBg =
                (LinearLayout) view.findViewById(R.id.ll_parse_answer_bg);
        childViewHolder.llBottomParse = (LinearLayout) view.findViewById(R.id.ll_bottom_parse);
        childViewHolder.ivParsemanHead = (ImageView) view.findViewById(R.id.iv_parseman_head);
        childViewHolder.ivQuestion = (ImageView) view.findViewById(R.id.iv_question);
        childViewHolder.ivWriteNote = (ImageView) view.findViewById(R.id.iv_write_note);
        childViewHolder.tflPointLabel = (TagFlowLayout) view.findViewById(R.id.tfl_point_label);
        childViewHolder.llBottomNote = (LinearLayout) view.findViewById(R.id.ll_bottom_note);
        childViewHolder.ervNote = (EasyRecyclerView) view.findViewById(R.id.erv_note);
        // 购物链接模块
        childViewHolder.llShoppingLink = (LinearLayout) view.findViewById(R.id.ll_shopping_link);
        childViewHolder.tvShoppingText = (TextView) view.findViewById(R.id.tv_shopping_text);
        childViewHolder.tvShoppingButton = (TextView) view.findViewById(R.id.tv_shopping_button);
        childViewHolder.scroll_view = (ScrollView) view.findViewById(R.id.scroll_view);

        // Theming runs before data binding because initChildData overrides some of these defaults,
        // such as the consolidate button's colour and visibility.
        initChildView(childViewHolder);

        startTime = System.currentTimeMillis();

        initChildData(childViewHolder, childViewData, pagerIndex);

        endTime = System.currentTimeMillis();

        // Logs the milliseconds initChildData took for this page.
        LogUtil.e("3=" + (endTime - startTime));

        return view;
    }

    /**
     * Applies the text sizes, colours and pressed-state backgrounds that every child page shares,
     * whatever its question.
     */
    private void initChildView(ChildViewHolder childViewHolder) {
        // The order row is hidden whenever the activity holds an exerDynamicInfoBean.
        if (activity.exerDynamicInfoBean != null) {
            childViewHolder.llOrder.setVisibility(View.GONE);
        }

        childViewHolder.tvParsemanTitle.setTextSize(sp24);
        childViewHolder.tvConsolidate.setTextSize(sp24);
        childViewHolder.tvGroup.setTextSize(sp28);
        childViewHolder.tvCurrentPos.setTextSize(sp28);
        childViewHolder.tvSumPos.setTextSize(sp28);
        childViewHolder.tvQuestionType.setTextSize(sp28);
        childViewHolder.tvCorrectAnswerTitle.setTextSize(sp28);
        childViewHolder.tvYourAnswerTitle.setTextSize(sp28);
        childViewHolder.tvParsemanName.setTextSize(sp28);

        childViewHolder.answerTextA.setTextSize(sp28dynamic);
        childViewHolder.answerTextB.setTextSize(sp28dynamic);
        childViewHolder.answerTextC.setTextSize(sp28dynamic);
        childViewHolder.answerTextD.setTextSize(sp28dynamic);
        childViewHolder.answerTextE.setTextSize(sp28dynamic);
        childViewHolder.answerTextF.setTextSize(sp28dynamic);
        childViewHolder.answerTextG.setTextSize(sp28dynamic);
        childViewHolder.answerTextTrue.setTextSize(sp28dynamic);
        childViewHolder.answerTextFalse.setTextSize(sp28dynamic);
        childViewHolder.answerTextNo.setTextSize(sp28dynamic);

        childViewHolder.tvQuestionContent.setTextSize(sp30dynamic);
        childViewHolder.tvParsemanContent.setTextSize(sp30dynamic);
        // 购物链接模块
        childViewHolder.tvShoppingText.setTextSize(sp30);
        childViewHolder.tvShoppingButton.setTextSize(sp30);

        childViewHolder.tvNoteTitle.setTextSize(sp32);

        childViewHolder.tvGroup.setTextColor(Style.gray1);
        childViewHolder.tvCurrentPos.setTextColor(Style.green1);
        childViewHolder.tvSumPos.setTextColor(Style.gray1);
        childViewHolder.tvQuestionType.setTextColor(Style.gray1);
        childViewHolder.tvQuestionContent.setTextColor(Style.gray1);
        childViewHolder.tvCorrectAnswerTitle.setTextColor(Style.gray1);
        childViewHolder.tvYourAnswerTitle.setTextColor(Style.gray1);
        childViewHolder.tvCorrectAnswer.setTextColor(Style.green1);
        childViewHolder.tvYourAnswer.setTextColor(Style.red1);
        childViewHolder.tvParsemanName.setTextColor(Style.gray1);
        childViewHolder.tvParsemanTitle.setTextColor(Style.gray3);
        childViewHolder.tvParsemanContent.setTextColor(Style.gray1);
        // 购物链接模块
        childViewHolder.tvShoppingText.setTextColor(Style.gray1);
        childViewHolder.tvShoppingButton.setTextColor(Style.themeA1);
        // setFlags replaces all paint flags with the underline flag alone, which is why
        // anti-aliasing is switched back on in the next call.
        childViewHolder.tvShoppingButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        childViewHolder.tvShoppingButton.getPaint().setAntiAlias(true);

        childViewHolder.underline.setBackgroundColor(Style.gray4);
        childViewHolder.underline2.setBackgroundColor(Style.gray4);
        childViewHolder.underline3.setBackgroundColor(Style.gray4);
        childViewHolder.underline4.setBackgroundColor(Style.gray4);
        childViewHolder.underline5.setBackgroundColor(Style.gray4);
        childViewHolder.underline6.setBackgroundColor(Style.gray4);
        childViewHolder.underline7.setBackgroundColor(Style.gray4);

        childViewHolder.llParseAnswerBg.setBackgroundColor(Style.gray6);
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
        childViewHolder.answerLine.setBackgroundColor(Style.white1);
        childViewHolder.middleWhiteSpace.setBackgroundColor(Style.gray5);
        childViewHolder.bottomWhiteSpace.setBackgroundColor(Style.gray5);
        childViewHolder.tvConsolidate.setBackgroundResource(R.drawable.btn_consolidate_bg);

        childViewHolder.fragmentEoExercise.setBackgroundColor(Style.white1);
        childViewHolder.llTitleContainer.setBackgroundColor(Style.white1);
        childViewHolder.llQvContainer.setBackgroundColor(Style.white1);
        childViewHolder.llBottomNote.setBackgroundColor(Style.white1);
        childViewHolder.linearChoiceQuestion.setBackgroundColor(Style.white1);
        childViewHolder.llBottomParse.setBackgroundColor(Style.white1);
        childViewHolder.llShoppingLink.setBackgroundColor(Style.white1);

        // Each option row gets a selector that shows white1 normally and gray5 while pressed.
        Drawable normal_img = DrawableUtil.generateDrawable(Style.white1, 1);
        Drawable pressed_img = DrawableUtil.generateDrawable(Style.gray5, 1);
        childViewHolder.linearAnswerNo.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerA.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerB.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerC.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerD.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerE.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerF.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerG.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerTrue.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerFalse.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));

        // Vertical scrolling is switched off on the note list so it lays out inside the page's
        // ScrollView and moves with it instead of scrolling on its own.
        childViewHolder.ervNote.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    /**
     * Binds one child's JSON to its holder: header, question text, options, any earlier answer,
     * the correct answer, parse author and text, knowledge-point tags and notes. All clickable
     * views share one ChildPagerClick, which carries this child's question, indexes and favourite
     * and consolidate state.
     */
    @SuppressLint("CheckResult")
    private void initChildData(ChildViewHolder childViewHolder, String childViewData,
                               int pagerIndex) {

        // childViewData is one uiList element; everything below reads its data object, whose
        // question, doexercise and note objects are all dereferenced without checks.
        JSONObject childViewDataJsonObj = JsonUtil.toJSONObject(childViewData)
                .getJSONObject("data");

        int cur_group_index = childViewDataJsonObj.getIntValue("cur_group_index");
        int cur_question_index = childViewDataJsonObj.getIntValue("cur_question_index");

        JSONObject questionJsonObj = childViewDataJsonObj.getJSONObject("question");

        String groupTitle = childViewDataJsonObj.getString("group_title");
        String question_type = childViewDataJsonObj.getString("question_type");

        ExerQuestionsBean exerQuestionsBean = JsonUtil.toJSONObject(questionJsonObj,
                ExerQuestionsBean.class);
        String noteAreaTextNoSelfNote = childViewDataJsonObj.getJSONObject("doexercise")
                .getJSONObject("notearea").getString("text_noselfnote");

        JSONObject selfJsonObj = childViewDataJsonObj.getJSONObject("note")
                .getJSONObject("self");
        NoteBean noteSelfBean = JsonUtil.toJSONObject(selfJsonObj, NoteBean.class);

        // The stored submission for this question supplies the wstatus, the favourite flag and any
        // answer given earlier.
        String submitData = activity.getSubmitData(exerQuestionsBean.id);
        JSONObject submitDataJsonObj = JsonUtil.toJSONObject(submitData);
        int wstatus = submitDataJsonObj.getIntValue("wstatus");
        boolean isFavorite = submitDataJsonObj.getBooleanValue("favorite");

        // Overwritten for every child built, so after loading it holds the id of the last built
        // child.
        this.qid = exerQuestionsBean.id;

        // Constructing ChildPagerClick also appends this child's pick list to
        // multipleAnswerListOfList.
        ChildPagerClick childPagerClick = new ChildPagerClick(childViewHolder, wstatus, isFavorite,
                exerQuestionsBean, cur_group_index, cur_question_index, pagerIndex, noteSelfBean.c);
        childViewHolder.flFavorite.setOnClickListener(childPagerClick);
        childViewHolder.flShare.setOnClickListener(childPagerClick);
        childViewHolder.flConsolidate.setOnClickListener(childPagerClick);
        childViewHolder.tvLookVideo.setOnClickListener(childPagerClick);
        childViewHolder.tvLookVideo2.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerA.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerB.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerC.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerD.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerE.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerF.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerG.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerTrue.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerFalse.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerNo.setOnClickListener(childPagerClick);
        // 购物链接模块
        childViewHolder.tvShoppingButton.setOnClickListener(childPagerClick);

        childViewHolder.ivWriteNote.setOnClickListener(childPagerClick);
        childViewHolder.ivQuestion.setOnClickListener(childPagerClick);

        childViewHolder.tvGroup.setText(groupTitle);
        // cur_question_index is zero-based, so question 0 shows as 1; the total is the size of
        // that group's question list in activity.questionsData, e.g. "3" and "/10".
        childViewHolder.tvCurrentPos.setText("" + (cur_question_index + 1));
        childViewHolder.tvSumPos.setText("/" + activity.questionsData.get(cur_group_index).questionList.size());
        childViewHolder.tvQuestionType.setText(question_type);

        // Read from the first child that supplies them; later children reuse the cached labels.
        if (TextUtils.isEmpty(btn_consolidate_text1)) {
            btn_consolidate_text1 = childViewDataJsonObj.getJSONObject("doexercise")
                    .getJSONObject("header").getJSONObject("btn_consolidate").getString("text1");
        }
        if (TextUtils.isEmpty(btn_consolidate_text2)) {
            btn_consolidate_text2 = childViewDataJsonObj.getJSONObject("doexercise")
                    .getJSONObject("header").getJSONObject("btn_consolidate").getString("text2");
        }

        refreshConsolidateText(wstatus, childViewHolder.tvConsolidate, childViewHolder.flConsolidate);
        refreshFavoriteImg(isFavorite, childViewHolder.ivFavorite);

        CommonUtil.bindImgWithColor(questionUrl, Style.gray2, childViewHolder.ivQuestion);
        CommonUtil.bindImgWithColor(activity.ShareIcon, Style.gray2, childViewHolder.ivShare);
        CommonUtil.bindImgWithColor(writenoteUrl, Style.green1, childViewHolder.ivWriteNote);

        // equals is called on q_v and a_v, so both must be non-null; a video link is made visible
        // only when its field is not the empty string.
        if (!exerQuestionsBean.q_v.equals("")) {
            childViewHolder.tvLookVideo.setVisibility(View.VISIBLE);
        }

        if (!exerQuestionsBean.a_v.equals("")) {
            childViewHolder.tvLookVideo2.setVisibility(View.VISIBLE);
        }

        SpannableStringBuilder builder = builderText(exerQuestionsBean.c.c);
        childViewHolder.tvQuestionContent.setContent(builder);
        childViewHolder.tvQuestionContent.setOnImageClickListener(new ImageClickListener());

        initAnswerOptUI(exerQuestionsBean, childViewHolder);

        // An answer saved earlier for this question is replayed through showParse, so reopening a
        // page shows its parse and locked options; r must be a decimal string for parseInt.
        JSONObject answerJsonObj = submitDataJsonObj.getJSONObject("answer");
        if (answerJsonObj != null) {
            String answer_a = answerJsonObj.getString("a");
            String answer_r = answerJsonObj.getString("r");
            showParse(answer_a, Integer.parseInt(answer_r), childViewHolder, exerQuestionsBean);
        }

        JSONObject answerareaJsonObj = childViewDataJsonObj.getJSONObject("doexercise")
                .getJSONObject("answerarea");
        String answerarea_text1 = answerareaJsonObj.getString("text1");
        String answerarea_text2 = answerareaJsonObj.getString("text2");
        childViewHolder.tvCorrectAnswerTitle.setText(answerarea_text1);
        childViewHolder.tvYourAnswerTitle.setText(answerarea_text2);

        // Turns the answer key into display text: 't' shows the first option's own text, '?' and
        // 'f' show fixed strings, and a multiple-choice key has its commas swapped, so 'A,C'
        // becomes 'A、C'.
        String result = "";
        if ("t".equals(exerQuestionsBean.a.a)) {
            result = exerQuestionsBean.a.opt.get(0).c;
        } else if ("?".equals(exerQuestionsBean.a.a)) {
            result = "不会";
        } else if ("f".equals(exerQuestionsBean.a.a)) {
            result = "错";
        } else if ("multiple".equals(exerQuestionsBean.t)) {
            result = exerQuestionsBean.a.a.replace(",", "、");
        } else {
            result = exerQuestionsBean.a.a;
        }
        childViewHolder.tvCorrectAnswer.setText(result);

        // The parse author block is optional; Glide loads the portrait through
        // GlideCircleTransform into the head image.
        JSONObject parsemanJsonObj = childViewDataJsonObj.getJSONObject("parseman");
        if (parsemanJsonObj != null) {
            String parseman_icon = parsemanJsonObj.getString("portrait");
            RequestOptions requestOptions = new RequestOptions();
            // requireNonNull throws if getContext returns null, which is the case once the
            // fragment is detached.
            requestOptions.transform(new GlideCircleTransform(Objects.requireNonNull(getContext())));
            Glide.with(SkbApp.getmContext()).load(parseman_icon).apply(requestOptions)
                    .into(childViewHolder.ivParsemanHead);

            String parseman_name = parsemanJsonObj.getString("name");
            childViewHolder.tvParsemanName.setText(parseman_name);
            String parseman_title = parsemanJsonObj.getString("title");
            childViewHolder.tvParsemanTitle.setText(parseman_title);
        }

        // Set as plain text first, then replaced by the span-built content on the following lines.
        childViewHolder.tvParsemanContent.setText(exerQuestionsBean.p.c);

        SpannableStringBuilder spannableStringBuilder = builderText(exerQuestionsBean.p.c);
        childViewHolder.tvParsemanContent.setContent(spannableStringBuilder);
        childViewHolder.tvParsemanContent.setOnImageClickListener(new ImageClickListener());

        // 购物链接模块
        childViewHolder.tvShoppingText.setText(activity.exerCommonBean.parse.shopping_text);
        childViewHolder.tvShoppingButton.setText(activity.exerCommonBean.parse.shopping_btn);

        // Users with parse permission see the parse text; others see the shopping link in its
        // place.
        if (activity.isParsePermissions) {
            childViewHolder.llShoppingLink.setVisibility(View.GONE);
            childViewHolder.tvParsemanContent.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.llShoppingLink.setVisibility(View.VISIBLE);
            childViewHolder.tvParsemanContent.setVisibility(View.GONE);
        }

        // The knowledge-point list is looked up under a key that ends in the user's subject
        // setting; the array is wrapped as {point: array} so it can map onto KonwledgeModel.
        String subjectKey = Pdu.dp.get("p.user.setting.subject");
        JSONArray pointJsonArr = Pdu.dp.getJsonArray("p.point." + subjectKey);

        //封装成jsonobject
        Map<String, Object> map = new HashMap<>();
        map.put("point", pointJsonArr);
        JSONObject jsonObject1 = new JSONObject(map);

        KonwledgeModel konwledgeModel = JsonUtil.toJSONObject(jsonObject1, KonwledgeModel.class);

        List<FeedbackBtnBean> qqbean = new ArrayList<>();
        // For each point key on the question, every entry of the subject list with that key adds
        // one label; keys not in the list add nothing, and repeats in either list give repeated
        // labels.
        if (pointJsonArr != null) {
            // 知识点标签
            for (String pl : exerQuestionsBean.po) {
                for (PointBean pb : konwledgeModel.point) {
                    if (pl.equals(pb.key)) {
                        final FeedbackBtnBean data = new FeedbackBtnBean();
                        data.type = "label";
                        data.btn = pb.name;
                        qqbean.add(data);
                    }
                }
            }
        }
        // 添加加入QQ群按钮
        JSONObject qqdata = Pdu.dp.getJsonObject("u.exer_doexercise.data.config.qq_group");
        if (qqdata != null) {
            FeedbackBtnBean btnBeanList = JsonUtil.toJSONObject(qqdata, FeedbackBtnBean.class);
            qqbean.add(btnBeanList);
        }
        childViewHolder.tflPointLabel.setAdapter(new PointLabelAdapter(qqbean));
        // 设置按钮点击监听
        childViewHolder.tflPointLabel.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Only tags whose type contains "qq" do anything on tap: they pass data.androidkey
                // to joinQQGroup; point labels are inert.
                if (qqbean.get(position).type.contains("qq")) {
                    joinQQGroup(qqbean.get(position).data.androidkey);
                }
                return false;
            }
        });

        // The note area title comes from the same doexercise block as the other label texts.
        String notearea_title = childViewDataJsonObj.getJSONObject("doexercise")
                .getJSONObject("notearea").getString("title");

        childViewHolder.tvNoteTitle.setText(notearea_title);
        // One adapter per child, for this question id, given the text to show when the user has no
        // note of their own.
        ExerNoteAdapter exerNoteAdapter = new ExerNoteAdapter(activity, exerQuestionsBean.id,
                noteAreaTextNoSelfNote);
        noteAdapterList.add(exerNoteAdapter);
        childViewHolder.ervNote.setAdapter(exerNoteAdapter);

        JSONObject noteJsonObj = JsonUtil.toJSONObject(childViewData)
                .getJSONObject("data").getJSONObject("note");
        // The user's own note is flagged isSelf and put first; the last entry, which is that own
        // note when there are no others, is flagged isEnd.
        List<NoteBean> otherNoteBeanList = noteJsonObj.getJSONArray("other")
                .toJavaList(NoteBean.class);
        noteSelfBean.isSelf = true;
        otherNoteBeanList.add(0, noteSelfBean);

        ArrayList<Object> arrAll = new ArrayList<>();

        for (int i = 0; i < otherNoteBeanList.size(); i++) {
            NoteBean noteBean = otherNoteBeanList.get(i);
            if (i == otherNoteBeanList.size() - 1) {
                noteBean.isEnd = true;
            }
            arrAll.add(noteBean);
        }

        // When more notes exist an empty string is appended as a trailing item, so the adapter
        // receives a mix of NoteBean and String items.
        if (noteJsonObj.getBooleanValue("more")) {
            arrAll.add("");
        }

        exerNoteAdapter.addAll(arrAll);
    }

    /**
     * Opens the group-join deep link for the given key in another app; returns true if the
     * activity starts, otherwise shows an alert and returns false.
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            // Any exception from starting the activity, including none being able to handle the
            // link, lands in the catch below.
            getContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            Alert.open("未安装手Q或安装的版本不支持");
            return false;
        }
    }


    /**
     * Turns text carrying [img=...] markers into a SpannableStringBuilder, putting each image on
     * its own line as a DraweeSpan scaled to fit the screen.
     */
    @NonNull
    private SpannableStringBuilder builderText(String content) {
        // 获取文字和图片url集合 奇数项为图片url
        List<String> list = trimTextContent(content);
        SpannableStringBuilder builder = new SpannableStringBuilder();

        int topMargin = DensityUtil.dp2px(activity, 0);
        for (int i = 0; i < list.size(); i++) {
            String str = list.get(i);
            // trimTextContent hands back every image marker as a separate item, so a piece
            // starting with "[img" is a whole marker.
            if (str.startsWith("[img")) {
                int start = builder.length();
                // A span must cover some text, so the placeholder "[img]" is appended and the
                // image span is set over exactly those characters.
                builder.append("[img]");
                // Drops the five-character "[img=" prefix and the closing bracket, so
                // "[img=u(300,200)]" yields "u(300,200)".
                String imgUrl = str.substring(5, str.length() - 1);
                Pattern sizePattern = Pattern.compile("\\(\\d+,\\d+\\)");
                Matcher sizeMatcher = sizePattern.matcher(imgUrl);

                // Without a "(w,h)" size suffix the image is treated as 100 by 100.
                String width_height = "(100,100)";
                if (sizeMatcher.find()) {
                    width_height = sizeMatcher.group();
                }

                // The size suffix is stripped so the remaining string is the image URL alone.
                imgUrl = imgUrl.replace(width_height, "");
                String[] w_h = width_height.substring(1, width_height.length() - 1).split(",");
                int width = Integer.parseInt(w_h[0]);
                int height = Integer.parseInt(w_h[1]);
                float ratio = width * 1.0f / height;
                int layoutWidth, newHeight;

                // Images are drawn at twice their stated width, capped at the available width,
                // keeping the aspect ratio; with 1008 pixels available, (300,200) gives 600 by 400
                // and (800,400) gives 1008 by 504.
                layoutWidth = width * 2 < screentWidthNoPadding ? width * 2 : screentWidthNoPadding;
                newHeight = (int) (layoutWidth / ratio);

                DraweeSpan imageSpan = new DraweeSpan.Builder(imgUrl, true)
                        .setLayout(layoutWidth, newHeight)
                        .setMargin(0, topMargin, 0)
                        .build();
                builder.setSpan(imageSpan, start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.append(str);
            }
        }
        return builder;
    }

    /**
     * Splits content into text pieces and image markers in reading order, with markers at odd
     * positions because every split piece is kept, even empty ones. Text next to a marker gets a
     * newline on that side unless it already has one, so each image sits on its own line.
     */
    private List<String> trimTextContent(String content) {
        List<String> resultList = new ArrayList<>();
        List<String> picList = new ArrayList<>();
        // Matches "[img=" followed by at least one character, lazily up to the first closing
        // bracket.
        String regex = "\\[img=..*?\\]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(content);
        while (m.find()) {
            picList.add(m.group());
        }
        // Limit -1 keeps trailing empty pieces, so there is one more piece than markers; for
        // example "a[img=x]b" gives "a\n", "[img=x]", "\nb".
        String[] split = content.split(regex, -1);
        for (int i = 0; i < split.length; i++) {
            String text = split[i];
            if (!TextUtils.isEmpty(text)) {
                // 10 is the character code of '\n'.
                int startChar = text.charAt(0);
                if (i > 0 && startChar != 10) {
                    text = '\n' + text;
                }
                int endChar = text.charAt(text.length() - 1);
                if (i < split.length - 1 && endChar != 10) {
                    text = text + '\n';
                }
            }
            resultList.add(text);
            // Marker i is placed right after text piece i, so markers and text alternate in their
            // original order.
            if (picList.size() > 0 && picList.size() > i) {
                resultList.add(picList.get(i));
            }
        }
        if (picList.size() > 0 && split.length == 0) {
            for (int i = 0; i < picList.size(); i++) {
                resultList.add(picList.get(i));
            }
        }
        return resultList;
    }

    /**
     * wstatus 1 shows text1 in gray2, wstatus 3 shows text2 in green1, and any other value hides
     * the button; ChildPagerClick toggles only between 1 and 3.
     */
    private void refreshConsolidateText(int wstatus, TextView tvConsolidate,
                                        FrameLayout flConsolidate) {
        if (wstatus == 1) {
            flConsolidate.setVisibility(View.VISIBLE);
            tvConsolidate.setText(btn_consolidate_text1);
            tvConsolidate.setTextColor(Style.gray2);
        } else if (wstatus == 3) {
            flConsolidate.setVisibility(View.VISIBLE);
            tvConsolidate.setText(btn_consolidate_text2);
            tvConsolidate.setTextColor(Style.green1);
        } else {
            flConsolidate.setVisibility(View.GONE);
        }
    }

    /**
     * 根据选项数量显示选着UI
     *
     * @param exerQuestionsBean
     * @param childViewHolder
     */
    private void initAnswerOptUI(ExerQuestionsBean exerQuestionsBean,
                                 ChildViewHolder childViewHolder) {
        // Only rows whose key appears in opt are made visible, and keys other than A to G, t and f
        // are ignored; multiple-choice questions take the multiple-choice icon set, others the
        // single-choice set at the same index.
        for (int i = 0; i < exerQuestionsBean.a.opt.size(); i++) {
            ExerQuestionsBean.ABean.OptBean optBean = exerQuestionsBean.a.opt
                    .get(i);
            switch (optBean.k) {
                case "A":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerA
                                .setImageResource(image_duoxuan_default[0]);
                    } else {
                        childViewHolder.answerA
                                .setImageResource(image_default[0]);
                    }

                    childViewHolder.answerTextA.setText(optBean.c);
                    childViewHolder.linearAnswerA.setVisibility(View.VISIBLE);
                    break;
                case "B":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerB
                                .setImageResource(image_duoxuan_default[1]);
                    } else {
                        childViewHolder.answerB
                                .setImageResource(image_default[1]);
                    }
                    childViewHolder.answerTextB.setText(optBean.c);
                    childViewHolder.linearAnswerB.setVisibility(View.VISIBLE);
                    break;
                case "C":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerC
                                .setImageResource(image_duoxuan_default[2]);
                    } else {
                        childViewHolder.answerC
                                .setImageResource(image_default[2]);
                    }
                    childViewHolder.answerTextC.setText(optBean.c);
                    childViewHolder.linearAnswerC.setVisibility(View.VISIBLE);
                    break;
                case "D":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerD
                                .setImageResource(image_duoxuan_default[3]);
                    } else {
                        childViewHolder.answerD
                                .setImageResource(image_default[3]);
                    }
                    childViewHolder.answerTextD.setText(optBean.c);
                    childViewHolder.linearAnswerD.setVisibility(View.VISIBLE);
                    break;
                case "E":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerE
                                .setImageResource(image_duoxuan_default[4]);
                    } else {
                        childViewHolder.answerE
                                .setImageResource(image_default[4]);
                    }
                    childViewHolder.answerTextE.setText(optBean.c);
                    childViewHolder.linearAnswerE.setVisibility(View.VISIBLE);
                    break;
                case "F":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerF
                                .setImageResource(image_duoxuan_default[5]);
                    } else {
                        childViewHolder.answerF
                                .setImageResource(image_default[5]);
                    }
                    childViewHolder.answerTextF.setText(optBean.c);
                    childViewHolder.linearAnswerF.setVisibility(View.VISIBLE);
                    break;
                case "G":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerG
                                .setImageResource(image_duoxuan_default[6]);
                    } else {
                        childViewHolder.answerG
                                .setImageResource(image_default[6]);
                    }
                    childViewHolder.answerTextG.setText(optBean.c);
                    childViewHolder.linearAnswerG.setVisibility(View.VISIBLE);
                    break;
                case "t":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerTrue
                                .setImageResource(image_duoxuan_default[7]);
                    } else {
                        childViewHolder.answerTrue
                                .setImageResource(image_default[7]);
                    }

                    childViewHolder.answerTextTrue.setText(optBean.c);
                    childViewHolder.linearAnswerTrue
                            .setVisibility(View.VISIBLE);
                    break;
                case "f":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerFalse
                                .setImageResource(image_duoxuan_default[8]);
                    } else {
                        childViewHolder.answerFalse
                                .setImageResource(image_default[8]);
                    }

                    childViewHolder.answerTextFalse.setText(optBean.c);
                    childViewHolder.linearAnswerFalse
                            .setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Starts the correction screen with the unit, question id and correction data taken from the
     * activity; no result is expected back.
     */
    private void openErrorCorrectionActivity(String qId) {
        Intent writeNoteIntent = new Intent(activity, ErrorCorrectionActivity.class);
        writeNoteIntent.putExtra("unit", activity.unit);
        writeNoteIntent.putExtra("qId", qId);
        writeNoteIntent.putExtra("correction", activity.correctionData);
        activity.startActivity(writeNoteIntent);
    }

    /**
     * Starts the note editor with request code 7 through the activity, so the activity's result
     * handling, not this fragment's, receives what it returns.
     */
    private void openWriteNoteActivity(String qId, String noteContent) {
        Intent writeNoteIntent = new Intent(activity, WriteNoteActivity.class);
        writeNoteIntent.putExtra("unit", activity.unit);
        writeNoteIntent.putExtra("qId", qId);
        writeNoteIntent.putExtra("noteContent", noteContent);
        activity.startActivityForResult(writeNoteIntent, 7);
    }

    /**
     * 替换收藏的标示
     */
    private void changeFavoriteIcon(boolean isFavorite, String id) {
        // Passes null for the answer and 0 for wstatus; how setSubmitData combines those with
        // stored values is up to the activity.
        activity.setSubmitData(id, null, isFavorite, 0);
    }

    /**
     * 刷新收藏的图片
     */

    private void refreshFavoriteImg(final boolean isFavorite, final ImageView ivFavorite) {
        // Picks the active or plain icon URL, then tints the loaded bitmap yellow1 for a favourite
        // and gray2 otherwise.
        String icon_url;
        if (isFavorite) {
            icon_url = favoriteActiveUrl;
        } else {
            icon_url = favoriteUrl;
        }

        // Loads asynchronously; only onResourceReady is overridden, so the icon changes when Glide
        // delivers the bitmap and not before.
        Glide.with(SkbApp.getmContext()).asBitmap().load(icon_url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition) {
                        Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable,
                                isFavorite ? Style.yellow1 : Style.gray2);
                        ivFavorite.setImageDrawable(tint_drawable);
                    }
                });
    }

    /**
     * 巩固标示点击事件
     */
    private void changeWstatus(int wstatus, String id, boolean isFavorite) {
        // Sends the new wstatus together with the current favourite flag and no answer.
        activity.setSubmitData(id, null, isFavorite, wstatus);
    }

    /**
     * 多选题设置答案
     *
     * @param opt
     * @param imgIndex
     * @param imageView
     */
    private void setMultipleAnswer(String opt, int imgIndex, ImageView imageView, int pagerIndex) {
        // pagerIndex selects the pick list that this child's ChildPagerClick added when the page
        // was built.
        List<String> multipleAnswerList = multipleAnswerListOfList.get(pagerIndex);
        // Tapping a picked option removes it and tapping an unpicked one appends it, so the list
        // keeps tap order rather than letter order.
        if (multipleAnswerList.contains(opt)) {
            multipleAnswerList.remove(opt);
            imageView.setImageResource(image_duoxuan_default[imgIndex]);
        } else {
            multipleAnswerList.add(opt);
            imageView.setImageResource(image_duoxuan_true[imgIndex]);
        }

        // No picks means nextType 2 with the label "查看解析"; one or more picks means nextType 1 with
        // the label "选择完成".
        if (multipleAnswerList.size() == 0) {
            activity.btnNext.setText("查看解析");
            activity.nextType = 2;
        } else {
            activity.btnNext.setText("选择完成");
            activity.nextType = 1;
        }

        // 将选择的答案保存在uidata中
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
        curDataJsonObj.getJSONObject("data").getJSONObject("question")
                .put("userAnswer", sb.toString());
        // uiData stores JSON strings, so the edited object has to be serialised and set back for
        // the change to last.
        activity.uiData.set(activity.curPagePos, jsonObject.toJSONString());
    }

    /**
     * 设置子页面的答案
     *
     * @param userSelectOpt
     * @param childViewHolder
     */
    private void setAnswer(String userSelectOpt, ChildViewHolder childViewHolder,
                           int cur_group_index, int cur_question_index,
                           ExerQuestionsBean exerQuestionsBean, boolean isFavorite) {
        // '?' means the user gave up: the question gets status code 2, the parse is shown with
        // result 0, and the button is set to nextType 3 with text from lastQ2CalBtnText.
        if ("?".equals(userSelectOpt)) {
            activity.questionsData.get(cur_group_index).questionListInfo
                    .get(cur_question_index).answerStatusCode = 2;
            saveAnswerAndShowParse(userSelectOpt, 0, childViewHolder, exerQuestionsBean, isFavorite);
            String data2 = activity.uiData.get(activity.curPagePos);
            JSONObject childCurPagerDataJsonObj = JsonUtil.toJSONObject(data2)
                    .getJSONArray("uiList").getJSONObject(curChildPagerPos);
            // Same next-page type lookup as in refreshParentBottomButton, 0 when this is the last
            // parent page.
            int nextDataType = 0;
            if (activity.curPagePos < activity.uiData.size() - 1) {
                String nextDataStr = activity.uiData.get(activity.curPagePos + 1);
                JSONObject jsonObject = JsonUtil.toJSONObject(nextDataStr);
                if (jsonObject != null) {
                    nextDataType = jsonObject.getJSONArray("uiList")
                            .getJSONObject(0).getIntValue("type");
                }
            }
            String btnText = activity.lastQ2CalBtnText(exerQuestionsBean.id,
                    childCurPagerDataJsonObj, nextDataType);
            activity.btnNext.setText(btnText);
            activity.nextType = 3;
        } else if (userSelectOpt.equals(exerQuestionsBean.a.a)) {
            // A correct answer moves on at once: to the next child while one exists, otherwise to
            // the next parent page; with three children, positions 0 and 1 advance the child pager
            // and position 2 advances the parent pager.
            if (curChildPagerTotal - 1 > curChildPagerPos) {
                vpChildContent.setCurrentItem(curChildPagerPos + 1);
            } else {
                int currentItem = activity.vpContent.getCurrentItem();
                int count = activity.vpContent.getAdapter().getCount();
                // When exerDynamicInfoBean is set and the parent pager is on its last page, it is
                // not advanced; the activity's btnNextEvent runs instead and the button is set to
                // nextType 3 as after a wrong answer.
                if (activity.exerDynamicInfoBean != null && currentItem == count - 1) {
                    activity.btnNextEvent(curChildPagerPos);
                    String data2 = activity.uiData.get(activity.curPagePos);
                    JSONObject childCurPagerDataJsonObj = JsonUtil.toJSONObject(data2)
                            .getJSONArray("uiList").getJSONObject(curChildPagerPos);
                    int nextDataType = 0;
                    if (activity.curPagePos < activity.uiData.size() - 1) {
                        String nextDataStr = activity.uiData.get(activity.curPagePos + 1);
                        JSONObject jsonObject = JsonUtil.toJSONObject(nextDataStr);
                        if (jsonObject != null) {
                            nextDataType = jsonObject.getJSONArray("uiList")
                                    .getJSONObject(0).getIntValue("type");
                        }
                    }
                    String btnText = activity.lastQ2CalBtnText(exerQuestionsBean.id,
                            childCurPagerDataJsonObj, nextDataType);
                    activity.btnNext.setText(btnText);
                    activity.nextType = 3;
                } else {
                    activity.vpContent.setCurrentItem(currentItem + 1);
                }
            }

            // The counters are updated after the pager moves; showParse then disables every option
            // row, so the same page cannot be answered and counted again by a tap.
            activity.questionsData.get(cur_group_index).answerCorrectNum++;
            activity.questionsData.get(cur_group_index).questionListInfo
                    .get(cur_question_index).answerStatusCode = 1;
            saveAnswerAndShowParse(userSelectOpt, 1, childViewHolder, exerQuestionsBean, isFavorite);

        } else {
            // Any other answer is wrong: status code 2, result 0, and the button set to nextType 3
            // as in the '?' case.
            activity.questionsData.get(cur_group_index).questionListInfo
                    .get(cur_question_index).answerStatusCode = 2;
            saveAnswerAndShowParse(userSelectOpt, 0, childViewHolder, exerQuestionsBean, isFavorite);
            String data2 = activity.uiData.get(activity.curPagePos);
            JSONObject childCurPagerDataJsonObj = JsonUtil.toJSONObject(data2)
                    .getJSONArray("uiList").getJSONObject(curChildPagerPos);
            int nextDataType = 0;
            if (activity.curPagePos < activity.uiData.size() - 1) {
                String nextDataStr = activity.uiData.get(activity.curPagePos + 1);
                JSONObject jsonObject = JsonUtil.toJSONObject(nextDataStr);
                if (jsonObject != null) {
                    nextDataType = jsonObject.getJSONArray("uiList")
                            .getJSONObject(0).getIntValue("type");
                }
            }
            String btnText = activity.lastQ2CalBtnText(exerQuestionsBean.id,
                    childCurPagerDataJsonObj, nextDataType);
            activity.btnNext.setText(btnText);
            activity.nextType = 3;
        }
    }

    /**
     * 设置你选的答案
     *
     * @param userSelectOpt
     * @param tvYourAnswer
     */
    private void setYourAnswerText(String userSelectOpt, TextView tvYourAnswer,
                                   ExerQuestionsBean exerQuestionsBean) {
        // 't' shows the text of the option keyed 't', 'f' and '?' show fixed strings, and anything
        // else is shown with commas swapped, so "A,B" appears as "A、B".
        if ("t".equals(userSelectOpt)) {
            for (ExerQuestionsBean.ABean.OptBean optBean : exerQuestionsBean.a.opt) {
                if ("t".equals(optBean.k)) {
                    tvYourAnswer.setText(optBean.c);
                }
            }
        } else if ("f".equals(userSelectOpt)) {
            tvYourAnswer.setText("错");
        } else if ("?".equals(userSelectOpt)) {
            tvYourAnswer.setText("不会");
        } else {
            tvYourAnswer.setText(userSelectOpt.replace(",", "、"));
        }
    }

    /**
     * 保存答案并显示解析
     *
     * @param userSelectOpt
     * @param result
     * @param childViewHolder
     */
    private void saveAnswerAndShowParse(String userSelectOpt, int result,
                                        ChildViewHolder childViewHolder,
                                        ExerQuestionsBean exerQuestionsBean, boolean isFavorite) {
        // The page is updated first, then {a: pick, r: result} is stored for the question with
        // wstatus 0; initChildData later reads these same a and r fields back when the page is
        // rebuilt.
        showParse(userSelectOpt, result, childViewHolder, exerQuestionsBean);

        Map<String, Object> mapV = new HashMap<>();
        mapV.put("a", userSelectOpt);
        mapV.put("r", result);

        activity.setSubmitData(exerQuestionsBean.id, new JSONObject(mapV), isFavorite, 0);
    }

    /**
     * 显示解析
     *
     * @param userSelectOpt
     * @param result
     */
    public void showParse(String userSelectOpt, final int result,
                          ChildViewHolder childViewHolder, ExerQuestionsBean exerQuestionsBean) {
        // Every option row is locked so the answer cannot change, then the parse and note areas
        // are revealed.
        setYourAnswerText(userSelectOpt, childViewHolder.tvYourAnswer, exerQuestionsBean);

        childViewHolder.linearAnswerA.setEnabled(false);
        childViewHolder.linearAnswerB.setEnabled(false);
        childViewHolder.linearAnswerC.setEnabled(false);
        childViewHolder.linearAnswerD.setEnabled(false);
        childViewHolder.linearAnswerE.setEnabled(false);
        childViewHolder.linearAnswerF.setEnabled(false);
        childViewHolder.linearAnswerG.setEnabled(false);
        childViewHolder.linearAnswerNo.setEnabled(false);
        childViewHolder.linearAnswerTrue.setEnabled(false);
        childViewHolder.linearAnswerFalse.setEnabled(false);

        childViewHolder.llBottomParse.setVisibility(View.VISIBLE);

        childViewHolder.llBottomNote.setVisibility(View.VISIBLE);

        // With a null question bean only the locking and reveal happen, since marking icons needs
        // the answer key.
        if (exerQuestionsBean != null) {
            // Every letter of a multiple-choice key gets the correct icon, so key "A,C" marks both
            // A and C.
            if ("multiple".equals(exerQuestionsBean.t)) {
                String[] split = exerQuestionsBean.a.a.split(",");
                for (int i = 0; i < split.length; i++) {
                    switch (split[i]) {
                        case "A":
                            childViewHolder.answerA
                                    .setImageResource(image_duoxuan_true[0]);
                            break;
                        case "B":
                            childViewHolder.answerB
                                    .setImageResource(image_duoxuan_true[1]);
                            break;
                        case "C":
                            childViewHolder.answerC
                                    .setImageResource(image_duoxuan_true[2]);
                            break;
                        case "D":
                            childViewHolder.answerD
                                    .setImageResource(image_duoxuan_true[3]);
                            break;
                        case "E":
                            childViewHolder.answerE
                                    .setImageResource(image_duoxuan_true[4]);
                            break;
                        case "F":
                            childViewHolder.answerF
                                    .setImageResource(image_duoxuan_true[5]);
                            break;
                        case "G":
                            childViewHolder.answerG
                                    .setImageResource(image_duoxuan_true[6]);
                            break;
                        case "t":
                            childViewHolder.answerTrue
                                    .setImageResource(image_duoxuan_true[7]);
                            break;
                        case "f":
                            childViewHolder.answerFalse
                                    .setImageResource(image_duoxuan_true[8]);
                            break;
                    }
                }
            } else {
                // A single-choice key marks exactly one option; a key outside the listed cases
                // marks none.
                switch (exerQuestionsBean.a.a) {
                    case "A":
                        childViewHolder.answerA.setImageResource(image_true[0]);
                        break;
                    case "B":
                        childViewHolder.answerB.setImageResource(image_true[1]);
                        break;
                    case "C":
                        childViewHolder.answerC.setImageResource(image_true[2]);
                        break;
                    case "D":
                        childViewHolder.answerD.setImageResource(image_true[3]);
                        break;
                    case "E":
                        childViewHolder.answerE.setImageResource(image_true[4]);
                        break;
                    case "F":
                        childViewHolder.answerF.setImageResource(image_true[5]);
                        break;
                    case "G":
                        childViewHolder.answerG.setImageResource(image_true[6]);
                        break;
                    case "t":
                        childViewHolder.answerTrue.setImageResource(image_true[7]);
                        break;
                    case "f":
                        childViewHolder.answerFalse.setImageResource(image_true[8]);
                        break;
                }
            }
            /**
             * 如果答案错误，在该给选择的选项上加X号
             */
            if (result == 0) {
                if ("multiple".equals(exerQuestionsBean.t)) {
                    String[] split = exerQuestionsBean.a.a.split(",");
                    // The user's picks are split the same way as the key so each pick can be
                    // checked against every key letter.
                    List<String> multipleAnswerList = Arrays.asList(userSelectOpt.split(","));

                    for (int i = 0; i < multipleAnswerList.size(); i++) {
                        String userAnswer = multipleAnswerList.get(i);
                        boolean isCorrect = false;
                        for (int j = 0; j < split.length; j++) {
                            if (userAnswer.equals(split[j])) {
                                isCorrect = true;
                            }
                        }

                        switch (userAnswer) {
                            case "A":
                                childViewHolder.answerA
                                        .setImageResource(isCorrect ? image_duoxuan_tAndf[0] : image_duoxuan_false[0]);
                                break;
                            case "B":
                                childViewHolder.answerB
                                        .setImageResource(isCorrect ? image_duoxuan_tAndf[1] : image_duoxuan_false[1]);
                                break;
                            case "C":
                                childViewHolder.answerC
                                        .setImageResource(isCorrect ? image_duoxuan_tAndf[2] : image_duoxuan_false[2]);
                                break;
                            case "D":
                                childViewHolder.answerD
                                        .setImageResource(isCorrect ? image_duoxuan_tAndf[3] : image_duoxuan_false[3]);
                                break;
                            case "E":
                                childViewHolder.answerE
                                        .setImageResource(isCorrect ? image_duoxuan_tAndf[4] : image_duoxuan_false[4]);
                                break;
                            case "F":
                                childViewHolder.answerF
                                        .setImageResource(isCorrect ? image_duoxuan_tAndf[5] : image_duoxuan_false[5]);
                                break;
                            case "G":
                                childViewHolder.answerG
                                        .setImageResource(isCorrect ? image_duoxuan_tAndf[6] : image_duoxuan_false[6]);
                                break;
                            case "t":
                                childViewHolder.answerTrue
                                        .setImageResource(isCorrect ? image_duoxuan_tAndf[7] : image_duoxuan_false[7]);
                                break;
                            case "f":
                                childViewHolder.answerFalse
                                        .setImageResource(isCorrect ? image_duoxuan_tAndf[8] : image_duoxuan_false[8]);
                                break;
                        }
                    }
                } else {
                    switch (userSelectOpt) {
                        case "A":
                            childViewHolder.answerA.setImageResource(image_false[0]);
                            break;
                        case "B":
                            childViewHolder.answerB.setImageResource(image_false[1]);
                            break;
                        case "C":
                            childViewHolder.answerC.setImageResource(image_false[2]);
                            break;
                        case "D":
                            childViewHolder.answerD.setImageResource(image_false[3]);
                            break;
                        case "E":
                            childViewHolder.answerE.setImageResource(image_false[4]);
                            break;
                        case "F":
                            childViewHolder.answerF.setImageResource(image_false[5]);
                            break;
                        case "G":
                            childViewHolder.answerG.setImageResource(image_false[6]);
                            break;
                        case "t":
                            childViewHolder.answerTrue.setImageResource(image_false[7]);
                            break;
                        case "f":
                            childViewHolder.answerFalse.setImageResource(image_false[8]);
                            break;
                    }
                }
            }
        }
    }

    /**
     * 不会按钮
     */
    public void checkParse() {
        // Grades the current child as '?' for the activity; the holder and data are looked up by
        // curChildPagerPos, so that child's view must already have been built.
        ChildViewHolder curChildViewHolder = childViewHolderList.get(curChildPagerPos);
        String childPagerCurData = listChildData.get(curChildPagerPos);
        JSONObject dataJsonObj = JsonUtil.toJSONObject(childPagerCurData).getJSONObject("data");
        int cur_group_index = dataJsonObj.getIntValue("cur_group_index");
        int cur_question_index = dataJsonObj.getIntValue("cur_question_index");

        String exerid = JsonUtil.getJsonData(dataJsonObj, "question.id");
        LogUtil.e(" exerid " + exerid);
        // The favourite flag here comes from activity.setIsfavorite for the question id, not from
        // the stored submission.
        boolean isFavorite = activity.setIsfavorite(exerid);

        ExerQuestionsBean exerQuestionsBean = JsonUtil.toJSONObject(dataJsonObj.getJSONObject("question"), ExerQuestionsBean.class);
        setAnswer("?", curChildViewHolder, cur_group_index, cur_question_index, exerQuestionsBean, isFavorite);
    }

    /**
     * 选择完成
     */
    public void choose2complete() {
        // Finishes a multiple-choice question on the current child: the staged picks are sorted
        // into letter order, "C,A" becoming "A,C", then cleared from uiData before setAnswer
        // grades them.
        String s = activity.uiData.get(activity.curPagePos);
        JSONObject jsonObject = JsonUtil.toJSONObject(s);
        JSONObject questionJsonObj = jsonObject.getJSONArray("uiList").getJSONObject(curChildPagerPos)
                .getJSONObject("data").getJSONObject("question");

        String userAnswer = questionJsonObj.getString("userAnswer");

        // An empty userAnswer splits into one empty string, so the selection passed on is the
        // empty string.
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
        // Clearing userAnswer marks the picks as consumed, so the idle handler in initView will
        // not grade this child again.
        questionJsonObj.put("userAnswer", "");
        activity.uiData.set(activity.curPagePos, jsonObject.toJSONString());

        ChildViewHolder curChildViewHolder = childViewHolderList.get(curChildPagerPos);
        String childPagerCurData = listChildData.get(curChildPagerPos);
        JSONObject questionDataJsonObj = JsonUtil.toJSONObject(childPagerCurData).getJSONObject("data");
        int cur_group_index = questionDataJsonObj.getIntValue("cur_group_index");
        int cur_question_index = questionDataJsonObj.getIntValue("cur_question_index");
        boolean isFavorite = JsonUtil.toJSONObject(activity.getSubmitData(questionDataJsonObj.getJSONObject("question").getString("id"))).getBooleanValue("favorite");
        ExerQuestionsBean exerQuestionsBean = JsonUtil.toJSONObject(questionDataJsonObj.getJSONObject("question"), ExerQuestionsBean.class);
        String userSelectOpt = sb.toString();
        setAnswer(userSelectOpt, curChildViewHolder, cur_group_index, cur_question_index, exerQuestionsBean, isFavorite);
    }

    /**
     * 展示在指定子页面的解析
     *
     * @param parentPagerPos
     * @param childPagerPos
     */
    public void showParse2ChildPage(int parentPagerPos, int childPagerPos) {
        // Grades staged multiple-choice picks on a given child of a given parent page, which the
        // idle handler uses for the page just left; the sort-and-clear steps match
        // choose2complete.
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
        String userSelectOpt = sb.toString();

        // 显示上一页解析
        ChildViewHolder curChildViewHolder = childViewHolderList.get(childPagerPos);
        String childPagerCurData = listChildData.get(childPagerPos);
        JSONObject questionDataJsonObj = JsonUtil.toJSONObject(childPagerCurData).getJSONObject("data");
        int cur_group_index = questionDataJsonObj.getIntValue("cur_group_index");
        int cur_question_index = questionDataJsonObj.getIntValue("cur_question_index");
        boolean isFavorite = JsonUtil.toJSONObject(activity.getSubmitData(questionDataJsonObj.getJSONObject("question").getString("id"))).getBooleanValue("favorite");
        ExerQuestionsBean exerQuestionsBean = JsonUtil.toJSONObject(questionDataJsonObj.getJSONObject("question"), ExerQuestionsBean.class);

        // Unlike setAnswer, a correct result here moves neither pager, since the user has already
        // swiped away from this child.
        if (userSelectOpt.equals(exerQuestionsBean.a.a)) {
            activity.questionsData.get(cur_group_index).answerCorrectNum++;
            activity.questionsData.get(cur_group_index).questionListInfo
                    .get(cur_question_index).answerStatusCode = 1;
            saveAnswerAndShowParse(userSelectOpt, 1, curChildViewHolder, exerQuestionsBean, isFavorite);
        } else {
            activity.questionsData.get(cur_group_index).questionListInfo
                    .get(cur_question_index).answerStatusCode = 2;
            saveAnswerAndShowParse(userSelectOpt, 0, curChildViewHolder, exerQuestionsBean, isFavorite);

            String[] split2 = exerQuestionsBean.a.a.split(",");

            // After a wrong result the icons are redrawn from this child's own pick list, each
            // letter checked against every key letter: a pick in the key gets the tAndf icon, one
            // outside it the false icon.
            List<String> multipleAnswerList = this.multipleAnswerListOfList.get(childPagerPos);
            for (int i = 0; i < multipleAnswerList.size(); i++) {
                String userAnswer2 = multipleAnswerList.get(i);
                boolean isCorrect = false;
                for (int j = 0; j < split2.length; j++) {
                    if (userAnswer2.equals(split2[j])) {
                        isCorrect = true;
                    }
                }

                switch (userAnswer2) {
                    case "A":
                        curChildViewHolder.answerA
                                .setImageResource(isCorrect ? image_duoxuan_tAndf[0] : image_duoxuan_false[0]);
                        break;
                    case "B":
                        curChildViewHolder.answerB
                                .setImageResource(isCorrect ? image_duoxuan_tAndf[1] : image_duoxuan_false[1]);
                        break;
                    case "C":
                        curChildViewHolder.answerC
                                .setImageResource(isCorrect ? image_duoxuan_tAndf[2] : image_duoxuan_false[2]);
                        break;
                    case "D":
                        curChildViewHolder.answerD
                                .setImageResource(isCorrect ? image_duoxuan_tAndf[3] : image_duoxuan_false[3]);
                        break;
                    case "E":
                        curChildViewHolder.answerE
                                .setImageResource(isCorrect ? image_duoxuan_tAndf[4] : image_duoxuan_false[4]);
                        break;
                    case "F":
                        curChildViewHolder.answerF
                                .setImageResource(isCorrect ? image_duoxuan_tAndf[5] : image_duoxuan_false[5]);
                        break;
                    case "G":
                        curChildViewHolder.answerG
                                .setImageResource(isCorrect ? image_duoxuan_tAndf[6] : image_duoxuan_false[6]);
                        break;
                    case "t":
                        curChildViewHolder.answerTrue
                                .setImageResource(isCorrect ? image_duoxuan_tAndf[7] : image_duoxuan_false[7]);
                        break;
                    case "f":
                        curChildViewHolder.answerFalse
                                .setImageResource(isCorrect ? image_duoxuan_tAndf[8] : image_duoxuan_false[8]);
                        break;
                }
            }
        }
    }

    /**
     * 刷新富文本字体大小
     */
    public void refreshFontSize() {
        // Does nothing before any child page exists; otherwise re-reads the dynamic sizes from the
        // activity and applies them to the material text and to every child page built so far.
        if (activity != null && childViewHolderList.size() > 0) {
            this.sp30dynamic = activity.sp30dynamic;
            this.sp28dynamic = activity.sp28dynamic;

            for (int i = 0; i < tvMaterialContentList.size(); i++) {
                tvMaterialContentList.get(i).setTextSize(sp30dynamic);
            }

            for (int i = 0; i < childViewHolderList.size(); i++) {
                ChildViewHolder childViewHolder = childViewHolderList.get(i);
                childViewHolder.tvQuestionContent.setTextSize(sp30dynamic);
                childViewHolder.tvParsemanContent.setTextSize(sp30dynamic);
                childViewHolder.answerTextA.setTextSize(sp28dynamic);
                childViewHolder.answerTextB.setTextSize(sp28dynamic);
                childViewHolder.answerTextC.setTextSize(sp28dynamic);
                childViewHolder.answerTextD.setTextSize(sp28dynamic);
                childViewHolder.answerTextE.setTextSize(sp28dynamic);
                childViewHolder.answerTextF.setTextSize(sp28dynamic);
                childViewHolder.answerTextG.setTextSize(sp28dynamic);
                childViewHolder.answerTextTrue.setTextSize(sp28dynamic);
                childViewHolder.answerTextFalse.setTextSize(sp28dynamic);
                childViewHolder.answerTextNo.setTextSize(sp28dynamic);
            }
        }
    }

    /**
     * 开始分享
     */
    private void startShare() {
        // Share data comes from a config entry and nothing happens without it; the share URL is
        // built by the activity from the configured URL and qid.
        JSONObject share_question = Pdu.dp.getJsonObject("c.other.share_config.share_question");
        if (share_question != null) {
            String title = share_question.getString("title");
            String cmdType = "openWidget";
            JSONObject js2 = new JSONObject();
            js2.put("title", title);
            js2.put("description", share_question.getString("content"));
            js2.put("thumbUrl", share_question.getString("img"));
            js2.put("shareUrl", activity.spellShareUrl(share_question.getString("url"), qid));

            JSONObject js = new JSONObject();
            js.put("widget", "share_page");
            js.put("options", js2);
            Pdu.cmd.run(activity, cmdType, js.toJSONString());
        }
    }

    /**
     * Opens a full-screen preview for the tapped image URL; the list of all URLs and the position
     * are not passed on.
     */
    private class ImageClickListener implements DraweeTextView.ImageClickListener {

        @Override
        public void onImageClick(View widget, String imageUrl, String[] imageUrls, int position) {
            Intent intent = new Intent(activity, BigImagePreviewActivity.class);
            intent.putExtra("imageUrl", imageUrl);
            startActivity(intent);
        }
    }

    /**
     * One instance per child page, shared by all that page's clickable views; it holds its own
     * wstatus and isFavorite, which its clicks change, so repeated toggles on a page build on the
     * values last set here.
     */
    public class ChildPagerClick implements View.OnClickListener {
        private ChildViewHolder childViewHolder;
        private int wstatus;
        private boolean isFavorite;
        private ExerQuestionsBean exerQuestionsBean;
        private int cur_group_index;
        private int cur_question_index;
        private int pagerIndex;
        private String noteContent;

        public ChildPagerClick(ChildViewHolder childViewHolder, int wstatus, boolean isFavorite,
                               ExerQuestionsBean exerQuestionsBean, int cur_group_index,
                               int cur_question_index, int pagerIndex, String noteContent) {
            this.childViewHolder = childViewHolder;
            this.wstatus = wstatus;
            this.isFavorite = isFavorite;
            this.exerQuestionsBean = exerQuestionsBean;
            this.cur_group_index = cur_group_index;
            this.cur_question_index = cur_question_index;
            this.pagerIndex = pagerIndex;
            this.noteContent = noteContent;
            // Adds this child's pick list; doing it in the constructor ties its index to the order
            // pages are built.
            List<String> multipleAnswerList = new ArrayList<>();
            multipleAnswerListOfList.add(multipleAnswerList);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 收藏
                case R.id.fl_favorite:
                    // The action runs only when bindingMobileWithKey returns false; then the
                    // favourite flag is flipped, redrawn and saved.
                    if (!CommonUtil.bindingMobileWithKey("favorite", activity)) {
                        isFavorite = !isFavorite;
                        refreshFavoriteImg(isFavorite, childViewHolder.ivFavorite);
                        changeFavoriteIcon(isFavorite, exerQuestionsBean.id);
                    }
                    break;
                // 视频
                case R.id.tv_look_video:
                    startActivity(new Intent(activity, ExerVideoActivity.class)
                            .putExtra("unit", new User_course_vod())
                            .putExtra("url", exerQuestionsBean.q_v));
                    break;
                // 巩固
                case R.id.fl_consolidate:
                    // Toggles between 1 and 3; any other wstatus is left unchanged and the button
                    // stays hidden.
                    if (wstatus == 1) {
                        wstatus = 3;
                    } else if (wstatus == 3) {
                        wstatus = 1;
                    }
                    refreshConsolidateText(wstatus, childViewHolder.tvConsolidate, childViewHolder.flConsolidate);
                    changeWstatus(wstatus, exerQuestionsBean.id, isFavorite);
                    break;
                // 分享
                case R.id.fl_share:
                    ExerDoexerciseParentFragmentExer.this.startShare();
                    break;
                // 纠错
                case R.id.iv_question:
                    openErrorCorrectionActivity(exerQuestionsBean.id);
                    break;
                // 购物链接
                case R.id.tv_shopping_button:
                    // Runs the configured command with unitKey, options and action folded into one
                    // JSON parameter; with no cmd_click configured nothing happens.
                    ExerCommonBean.ParseBean.CmdClickBean cmd_click = activity.exerCommonBean.parse.cmd_click;
                    if (cmd_click != null) {
                        String cmdType = cmd_click.cmdType;
                        String unitKey = cmd_click.param.unitKey;
                        String action = cmd_click.param.action;
                        Object options = cmd_click.param.options;
                        String param = CommonUtil.genClickEventJson(unitKey, options, action);
                        Pdu.cmd.run(activity, cmdType, param);
                    }
                    break;
                case R.id.tv_look_video2:
                    startActivity(new Intent(activity, ExerVideoActivity.class)
                            .putExtra("unit", new User_course_vod())
                            .putExtra("url", exerQuestionsBean.a_v));
                    break;
                case R.id.iv_write_note:
                    // Note editing is gated the same way as favourites, and the editor is opened
                    // with this page's own note text.
                    if (!CommonUtil.bindingMobileWithKey("note", activity)) {
                        openWriteNoteActivity(exerQuestionsBean.id, noteContent);
                    }
                    break;
                case R.id.linear_answer_a:
                    // Multiple-choice rows only stage or unstage a pick; for other question types
                    // the tap is graded at once through setAnswer.
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        setMultipleAnswer("A", 0, childViewHolder.answerA, pagerIndex);
                    } else {
                        setAnswer("A", childViewHolder, cur_group_index, cur_question_index,
                                exerQuestionsBean, isFavorite);
                    }
                    break;
                case R.id.linear_answer_b:
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        setMultipleAnswer("B", 1, childViewHolder.answerB, pagerIndex);
                    } else {
                        setAnswer("B", childViewHolder, cur_group_index, cur_question_index,
                                exerQuestionsBean, isFavorite);
                    }
                    break;
                case R.id.linear_answer_c:
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        setMultipleAnswer("C", 2, childViewHolder.answerC, pagerIndex);
                    } else {
                        setAnswer("C", childViewHolder, cur_group_index, cur_question_index,
                                exerQuestionsBean, isFavorite);
                    }
                    break;
                case R.id.linear_answer_d:
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        setMultipleAnswer("D", 3, childViewHolder.answerD, pagerIndex);
                    } else {
                        setAnswer("D", childViewHolder, cur_group_index, cur_question_index,
                                exerQuestionsBean, isFavorite);
                    }
                    break;
                case R.id.linear_answer_e:
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        setMultipleAnswer("E", 4, childViewHolder.answerE, pagerIndex);
                    } else {
                        setAnswer("E", childViewHolder, cur_group_index, cur_question_index,
                                exerQuestionsBean, isFavorite);
                    }
                    break;
                case R.id.linear_answer_f:
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        setMultipleAnswer("F", 5, childViewHolder.answerF, pagerIndex);
                    } else {
                        setAnswer("F", childViewHolder, cur_group_index, cur_question_index,
                                exerQuestionsBean, isFavorite);
                    }
                    break;
                case R.id.linear_answer_g:
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        setMultipleAnswer("G", 6, childViewHolder.answerG, pagerIndex);
                    } else {
                        setAnswer("G", childViewHolder, cur_group_index, cur_question_index,
                                exerQuestionsBean, isFavorite);
                    }
                    break;
                case R.id.linear_answer_true:
                    // The true, false and '?' rows always grade at once, whatever the question
                    // type.
                    setAnswer("t", childViewHolder, cur_group_index, cur_question_index, exerQuestionsBean, isFavorite);
                    break;
                case R.id.linear_answer_false:
                    setAnswer("f", childViewHolder, cur_group_index, cur_question_index, exerQuestionsBean, isFavorite);
                    break;
                case R.id.linear_answer_no:
                    setAnswer("?", childViewHolder, cur_group_index, cur_question_index, exerQuestionsBean, isFavorite);
                    break;
            }
        }
    }

    /**
     * Builds one TextView per tag: entries whose type contains "qq" get a rounded theme-coloured
     * pill, point labels the tag_bg background.
     */
    public class PointLabelAdapter extends TagAdapter<FeedbackBtnBean> {

        public PointLabelAdapter(List<FeedbackBtnBean> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, FeedbackBtnBean s) {
            TextView tv = new TextView(activity);
            tv.setTextSize(SkbApp.style.fontsize(24, false));
            if (s.type.contains("qq")) {
                tv.setTextColor(Style.white1);
                tv.setPadding(20, 10, 20, 10);
                // The radius and the padding above are raw pixel values, not dp.
                int roundRadius = 60;
                int fillColor = Style.themeA1;
                GradientDrawable gd = new GradientDrawable();//创建drawable
                gd.setColor(fillColor);
                gd.setCornerRadius(roundRadius);
                tv.setBackground(gd);
            } else {
                tv.setTextColor(Style.gray1);
                tv.setBackgroundResource(R.drawable.tag_bg);
            }
            tv.setText(s.btn);
            return tv;
        }
    }

    /**
     * Plain holder of one child page's views, filled by genChildView and kept in
     * childViewHolderList at the page's index.
     */
    class ChildViewHolder {
        FrameLayout fragmentEoExercise;
        LinearLayout llTitleContainer, llOrder, llQvContainer;
        LinearLayout linearAnswerA, linearAnswerB, linearAnswerC, linearAnswerD,
                linearAnswerE, linearAnswerF, linearAnswerG, linearAnswerTrue, linearAnswerFalse,
                linearAnswerNo, linearChoiceQuestion, trueOrFalseQuestions, llParseAnswerBg,
                llBottomParse, llShoppingLink, llBottomNote;
        TextView tvGroup, tvLookVideo, tvCurrentPos, tvSumPos, tvQuestionType,
                tvConsolidate, tvCorrectAnswerTitle, tvYourAnswerTitle, tvCorrectAnswer,
                tvYourAnswer, tvParsemanTitle, tvParsemanName, answerTextA, answerTextB,
                answerTextC, answerTextD, answerTextE, answerTextF, answerTextG, answerTextTrue,
                answerTextFalse, answerTextNo, tvLookVideo2, tvShoppingText, tvShoppingButton,
                tvNoteTitle;
        DraweeTextView tvQuestionContent, tvParsemanContent;
        FrameLayout flConsolidate, flFavorite, flShare;
        ImageView answerA, answerB, answerC, answerD, answerE, answerF,
                answerG, answerTrue, answerFalse, ivFavorite, ivShare, ivParsemanHead, ivWriteNote,
                ivQuestion;
        View answerLine, middleWhiteSpace,
                bottomWhiteSpace, underline, underline2, underline3, underline4, underline5, underline6,
                underline7;
        TagFlowLayout tflPointLabel;
        EasyRecyclerView ervNote;
        ScrollView scroll_view;
    }

    /**
     * Turns vertical drags on the handle into height changes of the material panel, and a press
     * that never travels clickLimitValue pixels from where it started into a click.
     */
    private class StackViewTouchListener implements View.OnTouchListener {
        /**
         * downY is where the press began, used for the click test; lastY is the previous event's
         * position, used for the per-move delta.
         */
        private float dY = 0, downY = 0;
        private int lastY = 0, clickLimitValue;
        private boolean isClickState;
        private View stackView;

        StackViewTouchListener(View view, int clickLimitValue) {
            stackView = view;
            this.clickLimitValue = clickLimitValue;
        }

        /**
         * Raw screen coordinates are used, so the handle moving along with the resize does not
         * skew the offsets.
         */
        public boolean onTouch(View view, MotionEvent event) {
            float Y = event.getRawY();
            int rawY = (int) event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isClickState = true;
                    downY = Y;
                    dY = (float) (stackView.getY() - event.getRawY());
                    lastY = rawY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int offsetY = rawY - lastY;
                    // While the finger stays within clickLimitValue of the press point the gesture
                    // is still a click; once it leaves, the rest of the gesture is a drag even if
                    // the finger comes back.
                    if (Math.abs(Y - downY) < clickLimitValue && isClickState) {
                        isClickState = true;
                    } else {
                        isClickState = false;
                        ViewGroup.LayoutParams layoutParams2 = fl_material_container.getLayoutParams();
                        // Each move adds the finger's change since the last event, clamped between
                        // 100 pixels and 60 percent of screen height; 500 plus 30 gives 530, while
                        // 120 minus 50 gives 100.
                        int ll_material_container_height = fl_material_container.getHeight() + offsetY;
                        if (ll_material_container_height < 100) {
                            layoutParams2.height = 100;
                        } else if (ll_material_container_height > screenHeightPercent6) {
                            layoutParams2.height = screenHeightPercent6;
                        } else {
                            layoutParams2.height = ll_material_container_height;
                        }
                        fl_material_container.setLayoutParams(layoutParams2);
                    }
                    // Updated on every move so the next delta is measured from this event.
                    lastY = rawY;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP://按下结束时
                    // A cancel is handled like a lift, so a cancelled press that never moved far
                    // also performs a click.
                    if (isClickState) {
                        stackView.performClick();
                    }
                    break;
                default:
                    // Other actions are not consumed.
                    return false;
            }
            return true;
        }
    }
}
