/*
 * Builds one parent page of an exam-review screen. It parses a JSON argument that holds a "uiList"
 * of child questions and an optional "qdInfo" list of shared material, then creates one inflated
 * view per child and places them in a nested child ViewPager. When material is present, it appears
 * above the questions in a tabbed panel that the user can resize by dragging. Control runs from
 * newInstance and onCreate (which store the JSON) through startBindData, initView and initData
 * into genChildView, initChildView and initChildData, which also read answer, note, favourite and
 * permission state from the host `activity`. When a child page is selected or the pager settles,
 * the host's next-button text is updated and a missing child view may be built.
 */
package cn.net.lorbezo.shuati.vip.units.exam_doexam.page.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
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
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.adapter.ExerMaterialPagerAdapter;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.adapter.ExerNoteAdapter;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.adapter.ExerciseChildPagerAdapter;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.ExerQuestionsBean;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.NoteBean;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.page.BigImagePreviewActivity;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.page.ErrorCorrectionActivity;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.page.WriteNoteActivity;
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
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Relies on ExamParseBaseFragment for the `activity` reference and the isViewInitiated,
 * isStartBindData and isDataInitiated flags that gate startBindData; none of these are declared
 * here.
 */
public class ExamParseParentFragmentExer extends ExamParseBaseFragment {
    /**
     * Bundle key for the single JSON string argument. newInstance writes it and onCreate reads it
     * back into mParam1.
     */
    private static final String ARG_PARAM1 = "param1";
    private View mView;
    private LinearLayout llPageContent;
    private FrameLayout flContainer;
    private FrameLayout flLoading;
    private LinearLayout buttom_tuodong;
    private TabLayout material_tablayout;
    private WrapHeightViewPager material_viewpager;

    private FrameLayout fl_material_container;
    private View tablayout_underline;
    private FrameLayout tablayout_container;
    /**
     * Raw JSON of this parent page. initData parses it for "uiList" and "qdInfo", so it must be
     * set before startBindData runs.
     */
    private String mParam1;
    /**
     * Height of the material panel after its first layout, read before the panel is capped to 40%
     * of the screen height.
     */
    private int flMaterialContainerInitHeight;
    //字号
    private int sp24;
    private int sp28;
    private int sp30;
    private int sp32;

    /**
     * Puts the JSON into the fragment arguments instead of a field, so the value survives when the
     * system recreates the fragment and onCreate can restore it.
     */
    public static ExamParseParentFragmentExer newInstance(String param1) {
        ExamParseParentFragmentExer fragment = new ExamParseParentFragmentExer();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mParam1 stays null, and initData, which parses it, cannot build the
        // page.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    /**
     * Left empty, because all content is built in startBindData from the argument string and the
     * host activity's state.
     */
    @Override
    public void fetchData() {

    }

    @Override
    protected View getSuccessView() {
        // Inflates without a parent and caches every container used later. vpChildContent, the
        // material tab layout and its pager, and fl_material_container are all referenced by
        // initView, initData and the drag listener.
        mView = View.inflate(activity, R.layout.fragment_exer_doexercise_parent, null);
        llPageContent = (LinearLayout) mView.findViewById(R.id.ll_page_content);
        flContainer = (FrameLayout) mView.findViewById(R.id.fl_container);
        flLoading = (FrameLayout) mView.findViewById(R.id.fl_loading);
        buttom_tuodong = (LinearLayout) mView.findViewById(R.id.buttom_tuodong);

        // Stored in a public field. setCurrent relies on this field being null until this method
        // runs.
        vpChildContent = (ExerChildViewPager) mView.findViewById(R.id.vp_child_content);
        material_tablayout = (TabLayout) mView.findViewById(R.id.material_tablayout);//标签头
        material_viewpager = (WrapHeightViewPager) mView.findViewById(R.id.material_viewpager);//标签页
        fl_material_container = (FrameLayout) mView.findViewById(R.id.fl_material_container);
        tablayout_underline = (View) mView.findViewById(R.id.tablayout_underline);
        tablayout_container = (FrameLayout) mView.findViewById(R.id.tablayout_container);

        // Applies theme colours from Style to the loading overlay, the material tabs and the
        // material panel background, giving selected tabs the theme colour and unselected tabs
        // gray1.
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
        // Builds the page only once: the view must exist, binding must have been requested, the
        // data must not be built yet, and the fragment must still be attached. isDataInitiated is
        // set at the end so later calls skip the whole build.
        if (isViewInitiated && isStartBindData && !isDataInitiated && isAdded()) {

            // Shows the loading overlay while the page views are built synchronously, then swaps
            // back to the content once initView and initData return.
            llPageContent.setVisibility(View.INVISIBLE);
            flLoading.setVisibility(View.VISIBLE);

            // initView must run first, because genChildView (reached from initData) reads the font
            // sizes, icon URLs and screentWidthNoPadding that initView copies from the activity.
            initView();
            initData();

            flLoading.setVisibility(View.INVISIBLE);
            llPageContent.setVisibility(View.VISIBLE);

            isDataInitiated = true;
        }
    }

    /**
     * Pager holding one view per child question of this parent page; its adapter is created in
     * initData.
     */
    public ExerChildViewPager vpChildContent;
    private ExerciseChildPagerAdapter childPagerAdapter;

    /**
     * 60% of the screen height. It is the largest height the material panel can be dragged to.
     */
    private int screenHeightPercent6;
    /**
     * 40% of the screen height. It caps the material panel's height at first layout.
     */
    private int screenHeightPercent4;
    /**
     * Screen width minus 24dp of padding. builderText uses it as the widest an inline image may be
     * drawn.
     */
    private int screentWidthNoPadding;
    /**
     * Custom tab title views, in tab order, recoloured whenever a tab is selected.
     */
    private List<TextView> textViewList;

    private String favoriteActiveUrl;
    private String favoriteUrl;
    private String questionUrl;
    private String writenoteUrl;
    /**
     * The parsed "uiList" array of this page, one JSON object per child question.
     */
    private JSONArray uiList;

    /**
     * Copies shared values from the host activity, wires the child pager's listener, computes
     * screen-based limits, and links the material tabs to their pager. It does not build any page
     * content.
     */
    private void initView() {
        sp24 = activity.sp24;
        sp28 = activity.sp28;
        sp30 = activity.sp30;
        sp32 = activity.sp32;

        favoriteActiveUrl = activity.favoriteActiveUrl;
        favoriteUrl = activity.favoriteUrl;
        questionUrl = activity.questionUrl;
        writenoteUrl = activity.writenoteUrl;

        // Each page selection refreshes the host's bottom button right away. The lazy build of the
        // next child waits until the pager becomes idle.
        vpChildContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                lastChildPagePos = curChildPagerPos;//保留右滑之前的Child页面索引
                curChildPagerPos = position;//刷新当前Child的索引
                // Recomputes the host button text for the newly selected child, using
                // curChildPagerPos, which was just updated.
                refreshParentBottomButton();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State values follow ViewPager's constants: 0 is idle, 1 is dragging, 2 is
                // settling.
                switch (state) {
                    case 0://当闲置时触发
                        // tempChildPagePos remembers the last position for which loadNextPage ran,
                        // so repeated idle events on the same page do not rebuild anything.
                        if (tempChildPagePos != curChildPagerPos) {
                            tempChildPagePos = curChildPagerPos;
                            loadNextPage();
                        }
                        break;
                    case 1://当拖拽时触发
                        break;
                    case 2://当设置时触发
                        break;
                }
            }
        });

        // For example, a screenHeight of 2000 px gives 1200 for the drag limit and 800 for the
        // initial cap.
        screenHeightPercent6 = (int) (activity.screenHeight * 0.6);
        screenHeightPercent4 = (int) (activity.screenHeight * 0.4);
        // For example, a 1080 px wide screen at density 3 gives 1080 − 72 = 1008 px for images.
        screentWidthNoPadding = activity.screentWidth - DensityUtil.dp2px(activity, 24);

        // The drag handle resizes the material panel. Moves under 9 px from the touch-down point
        // still count as a click.
        buttom_tuodong.setOnTouchListener(new StackViewTouchListener(buttom_tuodong, 9));
        // Linked before initData sets the material adapter, so TabLayout creates one tab per
        // adapter title when that adapter arrives. initData relies on this when it calls
        // getTabAt(i).
        material_tablayout.setupWithViewPager(material_viewpager);
        material_tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    /**
     * Chooses the host's next-button text and nextType for the current child. It reads the host's
     * uiData (one JSON string per parent page) and peeks at the type of the first item of the
     * following parent page.
     */
    private void refreshParentBottomButton() {
        int curPagePos = activity.curPagePos;
        int curChildPagerPos = this.curChildPagerPos;

        String parentCurPagerData = activity.uiData.get(curPagePos);
        // Stays 0 when this is the last parent page or when the next page's string does not parse.
        // The code below treats 0 as the end of the exam.
        int nextDataType = 0;
        // For example, with 5 parent pages and curPagePos 4, there is no next page and
        // nextDataType remains 0.
        if (curPagePos < activity.uiData.size() - 1) {
            String nextDataStr = activity.uiData.get(curPagePos + 1);
            JSONObject jsonObject = JsonUtil.toJSONObject(nextDataStr);
            if (jsonObject != null) {
                nextDataType = jsonObject.getJSONArray("uiList").getJSONObject(0).getIntValue("type");
            }
        }

        // Parses the host's entry at curPagePos, not this fragment's own uiList. This fragment
        // must therefore be the page at activity.curPagePos for curChildPagerPos to select the
        // right child.
        JSONArray uiList = JsonUtil.toJSONObject(parentCurPagerData).getJSONArray("uiList");
        int type = uiList.getJSONObject(0).getIntValue("type");

        // Only parent pages whose first child has type 3 change the button. Other types leave the
        // text as it was.
        if (type == 3) {
            JSONObject childCurPagerDataJsonObj = uiList.getJSONObject(curChildPagerPos);

            // Dotted paths read nested values. Both are passed as strings to the host helper
            // below.
            String childDataIndex = JsonUtil.getJsonData(childCurPagerDataJsonObj, "data.cur_question_index");
            String childDataSize = JsonUtil.getJsonData(childCurPagerDataJsonObj, "data.max_size");

            JSONObject questionJsonObj = childCurPagerDataJsonObj.getJSONObject("data").getJSONObject("question");
            //当前题是已作答的多选时，按钮显示：【选择完成】
            if (nextDataType == 0) {//到考试结尾了
                // On the last parent page the host derives the text from the question id with
                // nextType 3, whatever the question type. The early return skips the
                // multiple-choice handling.
                String questionId = questionJsonObj.getString("id");
                activity.nextType = 3;
                String btnText = activity.lastQ2CalBtnText(questionId, nextDataType);
                activity.btnNext.setText(btnText);
                return;
            } else {
                String t = questionJsonObj.getString("t");
                if ("multiple".equals(t)) {
                    String userAnswer = questionJsonObj.getString("userAnswer");
                    if (!TextUtils.isEmpty(userAnswer)) {
                        activity.nextType = 1;
                        String btnText = "选择完成";
                        activity.btnNext.setText(btnText);
                    } else {
                        // An unanswered multiple-choice question falls back to the same host
                        // helper as other types. The helper receives the child position, the
                        // uiList and the index and size strings.
                        String btnText = activity.nextType2Or3(nextDataType, curChildPagerPos, uiList, childDataIndex, childDataSize);
                        activity.btnNext.setText(btnText);
                    }
                } else {
                    //不是多选
                    String btnText = activity.nextType2Or3(nextDataType, curChildPagerPos, uiList, childDataIndex, childDataSize);
                    activity.btnNext.setText(btnText);
                }
            }
        }

    }

    /**
     * JSON text of each child in uiList order. genChildView re-parses one entry per view.
     */
    private List<String> listChildData;

    /**
     * Builds at most one missing child view, for the first data index that has no view, then hands
     * the whole list back to the adapter. For example, with 3 views and 5 data entries only index
     * 3 is built. Because initData already builds a view for every entry, this adds something only
     * while listChildView is shorter than listChildData.
     */
    private void loadNextPage() {
        int listChildViewCount = listChildView.size();
        int listChildDataCount = listChildData.size();

        if (listChildViewCount < listChildDataCount) {
            // Limits the loop to one new view per call. Later indexes wait for later idle events.
            int loadCount = 1;
            for (int i = 0; i < listChildDataCount; i++) {
                if (i >= listChildViewCount && loadCount > 0) {
                    loadCount--;

                    ChildViewHolder childViewHolder = new ChildViewHolder();
                    View child_view_item = genChildView(childViewHolder, listChildData.get(i), i);
                    listChildView.add(child_view_item);
                }
            }
            // The adapter gets the same list instance and is told to refresh, so the new page
            // becomes swipeable.
            childPagerAdapter.setData(listChildView);
            childPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Splits the page JSON into child entries, builds the optional material panel, then creates
     * every child view and attaches them to the child pager, jumping to a stored position if one
     * was set.
     */
    private void initData() {
        listChildData = new ArrayList<>();

        // mParam1 is parsed twice, once for "uiList" and once for "qdInfo". A missing "uiList"
        // leaves nothing to iterate.
        uiList = JsonUtil.toJSONObject(mParam1).getJSONArray("uiList");
        // Public count of child questions on this page, available to callers outside this class.
        curChildPagerTotal = uiList.size();

        JSONArray qdInfo = JsonUtil.toJSONObject(mParam1).getJSONArray("qdInfo");

        // Each child object is stored as its own JSON string so genChildView and loadNextPage can
        // handle entries independently.
        for (int i = 0; i < uiList.size(); i++) {
            String s = uiList.getJSONObject(i).toJSONString();
            listChildData.add(s);
        }

        // Without "qdInfo" the material panel is hidden entirely and no tabs are built.
        if (qdInfo != null) {
            fl_material_container.setVisibility(View.VISIBLE);
            // Parallel arrays: the label at index i titles the tab whose page shows the text at
            // index i.
            String[] tabTitles = new String[qdInfo.size()];
            String[] listData = new String[qdInfo.size()];
            for (int i = 0; i < qdInfo.size(); i++) {
                JSONObject jsonObject = qdInfo.getJSONObject(i);
                tabTitles[i] = jsonObject.getString("label");
                listData[i] = jsonObject.getString("text");
            }
            List<View> listMaterialView = new ArrayList<View>();

            // One material page per qdInfo entry. Each page renders its text through builderText,
            // so "[img=...]" tags become tappable inline images.
            for (int i = 0; i < listData.length; i++) {
                View view = View.inflate(activity, R.layout.fragment_exer_material, null);
                DraweeTextView tvMaterialContent = (DraweeTextView) view.findViewById(R.id.tv_material_content);
                // Collected in tvMaterialContentList, which keeps a reference to every material
                // text view.
                tvMaterialContentList.add(tvMaterialContent);
                SpannableStringBuilder spannableStringBuilder = builderText(listData[i]);
                tvMaterialContent.setContent(spannableStringBuilder);
                tvMaterialContent.setOnImageClickListener(new ImageClickListener());
                tvMaterialContent.setTextSize(SkbApp.style.fontsize(30, false));
                listMaterialView.add(view);
            }
            ExerMaterialPagerAdapter materialAdapter = new ExerMaterialPagerAdapter(listMaterialView, tabTitles);
            material_viewpager.setAdapter(materialAdapter);

            // Measured with spec 0, which is MeasureSpec.UNSPECIFIED with size 0, before the first
            // real layout pass.
            material_viewpager.measure(0, 0);

            // Runs once after the first layout: it removes itself, records the panel's natural
            // height and caps it. For example, with a 2000 px screen the cap is 800, so a panel
            // measuring 1100 is set to 800, while one measuring 600 is left alone.
            fl_material_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    fl_material_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    flMaterialContainerInitHeight = fl_material_container.getHeight();
                    if (flMaterialContainerInitHeight > screenHeightPercent4) {
                        ViewGroup.LayoutParams layoutParams = fl_material_container.getLayoutParams();
                        layoutParams.height = screenHeightPercent4;
                        fl_material_container.setLayoutParams(layoutParams);
                    }
                }
            });

            // Replaces each tab's default title with a TextView so its size and colour can be
            // styled. Tab 0 starts in the theme colour because it is the initially selected tab.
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
                // getTabAt(i) returns a tab only because setupWithViewPager in initView created
                // the tabs when the adapter was set above.
                material_tablayout.getTabAt(i).setCustomView(textView);
            }

            // On selection, recolours every custom tab view: the selected one becomes themeA1 and
            // all others gray1, rather than the black1 used at creation.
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

        // Builds a view for every child up front, in uiList order. The page position passed in
        // matches each entry's index.
        for (int i = 0; i < listChildData.size(); i++) {
            ChildViewHolder childViewHolder = new ChildViewHolder();
            View child_view_item = genChildView(childViewHolder, listChildData.get(i), i);
            listChildView.add(child_view_item);
        }

        // Creates the adapter on the first build. If one already exists, it swaps in the list and
        // refreshes.
        if (childPagerAdapter == null) {
            childPagerAdapter = new ExerciseChildPagerAdapter(listChildView);
            vpChildContent.setAdapter(childPagerAdapter);
        } else {
            childPagerAdapter.setData(listChildView);
            childPagerAdapter.notifyDataSetChanged();
        }

        // Applies a position that setCurrent stored before the pager existed, jumping without
        // animation. Position 0 needs no jump.
        if (qdposition > 0) {
            vpChildContent.setCurrentItem(qdposition, false);
        }
    }

    /**
     * Pending child position, written by setCurrent when the pager view was not yet created.
     */
    int qdposition = 0;

    /**
     * Jumps to a child page without animation. If vpChildContent is still null, the
     * NullPointerException is caught and the position is saved for initData to apply.
     */
    public void setCurrent(int qdposition) {
        try {
            vpChildContent.setCurrentItem(qdposition, false);
        } catch (NullPointerException e) {
            this.qdposition = qdposition;
        }
    }

    /**
     * Child views in pager order. genChildView output is appended here by initData and
     * loadNextPage, and the adapter is given this list.
     */
    private List<View> listChildView = new ArrayList<>();
    /**
     * Number of child questions, set in initData from uiList.size().
     */
    public int curChildPagerTotal = 0;
    /**
     * Position of the currently selected child, updated by the pager listener and read by
     * refreshParentBottomButton.
     */
    public int curChildPagerPos = 0;
    private int lastChildPagePos = 0;
    /**
     * Last position for which an idle pager triggered loadNextPage.
     */
    private int tempChildPagePos = 0;

    /**
     * Opens the full-screen preview for the tapped image. Only the tapped URL is passed; the full
     * URL list and the position are not.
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
     * One holder per generated child view, appended in build order.
     */
    private List<ChildViewHolder> childViewHolderList = new ArrayList<>();
    private List<DraweeTextView> tvMaterialContentList = new ArrayList<>();
    /**
     * One note adapter per child page, appended as each page is filled.
     */
    private List<ExerNoteAdapter> noteAdapterList = new ArrayList<>();

    /**
     * Registers the holder, inflates the question layout and binds every sub-view into the holder,
     * then styles the page and fills it with data. initChildView must run before initChildData so
     * the data step's colour and visibility changes are not overwritten.
     */
    private View genChildView(ChildViewHolder childViewHolder, String childViewData, int pagerIndex) {
        childViewHolderList.add(childViewHolder);

        View view = View.inflate(activity, R.layout.fragment_exer_doexercise, null);
        childViewHolder.fragmentEoExercise = (FrameLayout) view.findViewById(R.id.fragment_do_exercise);
        childViewHolder.llQvContainer = (LinearLayout) view.findViewById(R.id.ll_qv_container);
        childViewHolder.tvGroup = (TextView) view.findViewById(R.id.tv_group);
        childViewHolder.tvLookVideo = (TextView) view.findViewById(R.id.tv_look_video);
        childViewHolder.tvCurrentPos = (TextView) view.findViewById(R.id.tv_current_pos);
        childViewHolder.tvSumPos = (TextView) view.findViewById(R.id.tv_sum_pos);
        childViewHolder.tvQuestionType = (TextView) view.findViewById(R.id.tv_question_type);
        childViewHolder.tvQuestionContent = (DraweeTextView) view.findViewById(R.id.tv_question_content);
        childViewHolder.llOrder = (LinearLayout) view.findViewById(R.id.ll_order);
        childViewHolder.tvConsolidate = (TextView) view.findViewById(R.id.tv_consolidate);
        childViewHolder.flConsolidate = (FrameLayout) view.findViewById(R.id.fl_consolidate);
        // The consolidate button, the question icon and the "no answer" row are hidden by default
        // on every page.
        childViewHolder.flConsolidate.setVisibility(View.GONE);
        childViewHolder.flFavorite = (FrameLayout) view.findViewById(R.id.fl_favorite);//收藏
        childViewHolder.underline = (View) view.findViewById(R.id.underline);
        childViewHolder.ivFavorite = (ImageView) view.findViewById(R.id.iv_favorite);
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
        childViewHolder.linearAnswerFalse = (LinearLayout) view.findViewById(R.id.linear_answer_false);
        childViewHolder.answerTextNo = (TextView) view.findViewById(R.id.answer_text_no);
        childViewHolder.linearAnswerNo = (LinearLayout) view.findViewById(R.id.linear_answer_no);
        childViewHolder.linearAnswerNo.setVisibility(View.GONE);

        childViewHolder.linearChoiceQuestion = (LinearLayout) view.findViewById(R.id.linear_choice_question);
        childViewHolder.trueOrFalseQuestions = (LinearLayout) view.findViewById(R.id.true_or_false_questions);
        childViewHolder.underline2 = (View) view.findViewById(R.id.underline2);
        childViewHolder.underline3 = (View) view.findViewById(R.id.underline3);
        childViewHolder.underline4 = (View) view.findViewById(R.id.underline4);
        childViewHolder.underline5 = (View) view.findViewById(R.id.underline5);
        childViewHolder.underline6 = (View) view.findViewById(R.id.underline6);
        childViewHolder.underline7 = (View) view.findViewById(R.id.underline7);
        childViewHolder.answerLine = (View) view.findViewById(R.id.answer_line);
        childViewHolder.middleWhiteSpace = (View) view.findViewById(R.id.middle_white_space);
        childViewHolder.bottomWhiteSpace = (View) view.findViewById(R.id.bottom_white_space);
        childViewHolder.tvCorrectAnswerTitle = (TextView) view.findViewById(R.id.tv_correct_answer_title);
        childViewHolder.tvCorrectAnswer = (TextView) view.findViewById(R.id.tv_correct_answer);
        childViewHolder.tvYourAnswerTitle = (TextView) view.findViewById(R.id.tv_your_answer_title);
        childViewHolder.tvYourAnswer = (TextView) view.findViewById(R.id.tv_your_answer);
        childViewHolder.tvParsemanTitle = (TextView) view.findViewById(R.id.tv_parseman_title);
        childViewHolder.tvParsemanName = (TextView) view.findViewById(R.id.tv_parseman_name);//名字
        childViewHolder.tvParsemanContent = (DraweeTextView) view.findViewById(R.id.tv_parseman_content);
        childViewHolder.tvNoteTitle = (TextView) view.findViewById(R.id.tv_note_title);
        childViewHolder.llParseAnswerBg = (LinearLayout) view.findViewById(R.id.ll_parse_answer_bg);
        childViewHolder.llBottomParse = (LinearLayout) view.findViewById(R.id.ll_bottom_parse);
        childViewHolder.ivParsemanHead = (ImageView) view.findViewById(R.id.iv_parseman_head);//头像
        childViewHolder.ivQuestion = (ImageView) view.findViewById(R.id.iv_question);
        childViewHolder.ivQuestion.setVisibility(View.GONE);
        childViewHolder.ivWriteNote = (ImageView) view.findViewById(R.id.iv_write_note);
        childViewHolder.tflPointLabel = (TagFlowLayout) view.findViewById(R.id.tfl_point_label);
        childViewHolder.llBottomNote = (LinearLayout) view.findViewById(R.id.ll_bottom_note);
        childViewHolder.ervNote = (EasyRecyclerView) view.findViewById(R.id.erv_note);
        childViewHolder.llShoppingLink = (LinearLayout) view.findViewById(R.id.ll_shopping_link);
        childViewHolder.llTitleContainer = (LinearLayout) view.findViewById(R.id.ll_title_container);
        childViewHolder.tvShoppingText = (TextView) view.findViewById(R.id.tv_shopping_text);
        childViewHolder.tvShoppingButton = (TextView) view.findViewById(R.id.tv_shopping_button);
        childViewHolder.scroll_view = (ScrollView) view.findViewById(R.id.scroll_view);
        // Styling first, then data, for the same holder and view.
        initChildView(childViewHolder);
        initChildData(childViewHolder, childViewData, pagerIndex);

        return view;

    }

    /**
     * Applies font sizes (copied from the host in initView) and Style colours to one page's views.
     * It sets no data.
     */
    private void initChildView(ChildViewHolder childViewHolder) {
        childViewHolder.tvParsemanTitle.setTextSize(sp24);
        childViewHolder.tvConsolidate.setTextSize(sp24);

        childViewHolder.tvGroup.setTextSize(sp28);
        childViewHolder.tvCurrentPos.setTextSize(sp28);
        childViewHolder.tvSumPos.setTextSize(sp28);
        childViewHolder.tvQuestionType.setTextSize(sp28);
        childViewHolder.tvCorrectAnswerTitle.setTextSize(sp28);
        childViewHolder.tvYourAnswerTitle.setTextSize(sp28);
        childViewHolder.tvParsemanName.setTextSize(sp28);
        childViewHolder.answerTextA.setTextSize(sp28);
        childViewHolder.answerTextB.setTextSize(sp28);
        childViewHolder.answerTextC.setTextSize(sp28);
        childViewHolder.answerTextD.setTextSize(sp28);
        childViewHolder.answerTextE.setTextSize(sp28);
        childViewHolder.answerTextF.setTextSize(sp28);
        childViewHolder.answerTextG.setTextSize(sp28);
        childViewHolder.answerTextTrue.setTextSize(sp28);
        childViewHolder.answerTextFalse.setTextSize(sp28);
        childViewHolder.answerTextNo.setTextSize(sp28);

        childViewHolder.tvQuestionContent.setTextSize(sp30);
        childViewHolder.tvParsemanContent.setTextSize(sp30);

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
        childViewHolder.fragmentEoExercise.setBackgroundColor(Style.white1);
        childViewHolder.llQvContainer.setBackgroundColor(Style.white1);
        childViewHolder.tvParsemanName.setTextColor(Style.gray1);//名字
        childViewHolder.tvParsemanTitle.setTextColor(Style.gray3);//解析标签
        childViewHolder.tvParsemanContent.setTextColor(Style.gray1);
        childViewHolder.tvShoppingText.setTextColor(Style.gray1);
        childViewHolder.tvShoppingButton.setTextColor(Style.themeA1);
        // setFlags replaces all paint flags with underline alone, which also clears anti-aliasing.
        // The next line turns anti-aliasing back on.
        childViewHolder.tvShoppingButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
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
        childViewHolder.llShoppingLink.setBackgroundColor(Style.white1);

        // Vertical scrolling is disabled on the note list's layout manager, so the list does not
        // scroll separately within the page.
        childViewHolder.ervNote.setLayoutManager(new LinearLayoutManager(this.activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    /**
     * Fills one child page from its JSON "data" object. It sets the header, options, the correct
     * and the user's answers, the explanation, knowledge-point tags and notes, using the host's
     * saved submission and answer records for the question id. The nested "question",
     * "doexam.notearea", "doexam.answerarea" and "note.self" objects must all be present.
     */
    private void initChildData(ChildViewHolder childViewHolder, String childViewData, int pagerIndex) {
        JSONObject childViewDataJsonObj = JsonUtil.toJSONObject(childViewData).getJSONObject("data");
        int cur_question_index = childViewDataJsonObj.getIntValue("cur_question_index");
        // getInteger returns a boxed value, so a missing "group_size" fails when it is unboxed to
        // int. The other numeric fields read with getIntValue default to 0.
        int group_size = childViewDataJsonObj.getInteger("group_size");
        int answerStatusCode = childViewDataJsonObj.getIntValue("answerStatusCode");
        JSONObject questionJsonObj = childViewDataJsonObj.getJSONObject("question");
        String groupTitle = childViewDataJsonObj.getString("group_title");
        String question_type = childViewDataJsonObj.getString("question_type");
        ExerQuestionsBean exerQuestionsBean = JsonUtil.toJSONObject(questionJsonObj, ExerQuestionsBean.class);

        String noteAreaTextNoSelfNote = childViewDataJsonObj.getJSONObject("doexam").getJSONObject("notearea").getString("text_noselfnote");


        JSONObject selfJsonObj = childViewDataJsonObj.getJSONObject("note").getJSONObject("self");
        NoteBean noteSelfBean = JsonUtil.toJSONObject(selfJsonObj, NoteBean.class);

        // The host's saved record for this question. Absent keys make wstatus 0 and favourite
        // false.
        String submitData = activity.getSubmitData(exerQuestionsBean.id);//获取历史记录
        JSONObject submitDataJsonObj = JsonUtil.toJSONObject(submitData);

        int wstatus = submitDataJsonObj.getIntValue("wstatus");
        boolean isFavorite = submitDataJsonObj.getBooleanValue("favorite");

        // Codes 0, 1 and 2 select white, green2 or red2 for the title bar. Any other code keeps
        // the layout's background.
        switch (answerStatusCode) {//根据答案的状态码修改标题背景色
            case 0:
                childViewHolder.llTitleContainer.setBackgroundColor(Style.white1);
                break;
            case 1:
                childViewHolder.llTitleContainer.setBackgroundColor(Style.green2);
                break;
            case 2:
                childViewHolder.llTitleContainer.setBackgroundColor(Style.red2);
                break;
        }

        // One listener instance serves every clickable view on this page and keeps its own
        // favourite flag, so toggling favourite on one page does not affect another.
        ChildPagerClick childPagerClick = new ChildPagerClick(childViewHolder, wstatus, isFavorite, exerQuestionsBean, noteSelfBean.c);
        childViewHolder.flFavorite.setOnClickListener(childPagerClick);//收藏
        childViewHolder.flConsolidate.setOnClickListener(childPagerClick);
        childViewHolder.tvLookVideo.setOnClickListener(childPagerClick);//看视频
        childViewHolder.linearAnswerA.setOnClickListener(childPagerClick);//A选项内容点击
        childViewHolder.linearAnswerB.setOnClickListener(childPagerClick);//B选项内容点击
        childViewHolder.linearAnswerC.setOnClickListener(childPagerClick);//C选项内容点击
        childViewHolder.linearAnswerD.setOnClickListener(childPagerClick);//D选项内容点击
        childViewHolder.linearAnswerE.setOnClickListener(childPagerClick);//E选项内容点击
        childViewHolder.linearAnswerF.setOnClickListener(childPagerClick);//F选项内容点击
        childViewHolder.linearAnswerG.setOnClickListener(childPagerClick);//G选项内容点击
        childViewHolder.linearAnswerTrue.setOnClickListener(childPagerClick);//正确选项内容点击
        childViewHolder.linearAnswerFalse.setOnClickListener(childPagerClick);//错误选项内容点击
        childViewHolder.linearAnswerNo.setOnClickListener(childPagerClick);
        childViewHolder.tvShoppingButton.setOnClickListener(childPagerClick);
        childViewHolder.ivWriteNote.setOnClickListener(childPagerClick);
        childViewHolder.ivQuestion.setOnClickListener(childPagerClick);

        childViewHolder.tvGroup.setText(groupTitle);
        // Shows index + 1 over group_size. For example, index 0 of 10 reads "1" and "/10".
        childViewHolder.tvCurrentPos.setText("" + (cur_question_index + 1));//序号从0开始，显示时+1
        childViewHolder.tvSumPos.setText("/" + group_size);
        childViewHolder.tvQuestionType.setText(question_type);

        refreshFavoriteImg(isFavorite, childViewHolder.ivFavorite);//根据是否收藏获取图标

        //纠错图标用gray2，写笔记图标用green1
        CommonUtil.bindImgWithColor(questionUrl, Style.gray2, childViewHolder.ivQuestion);
        CommonUtil.bindImgWithColor(writenoteUrl, Style.green1, childViewHolder.ivWriteNote);
        //如果视频url有值，就显示相关按钮
        if (!exerQuestionsBean.q_v.equals("")) {
            childViewHolder.tvLookVideo.setVisibility(View.VISIBLE);
        }

        // The question text is rendered with inline images and opens the image preview on tap.
        SpannableStringBuilder builder = builderText(exerQuestionsBean.c.c);
        childViewHolder.tvQuestionContent.setContent(builder);
        childViewHolder.tvQuestionContent.setOnImageClickListener(new ImageClickListener());

        // Option rows are set up before showParse so the correct and wrong icons below can
        // overwrite the default icons.
        initAnswerOptUI(exerQuestionsBean, childViewHolder);
        //获取答案
        JSONObject answerJsonObj = activity.getParseAnswer(exerQuestionsBean.id);

        // The host's answer record supplies "a" (shown as the user's choice) and "r" (parsed as an
        // int result). showParse highlights wrong choices when r is 0, and Integer.parseInt throws
        // if "r" is missing or not numeric.
        if (answerJsonObj != null) {
            String answer_a = answerJsonObj.getString("a");
            String answer_r = answerJsonObj.getString("r");

            showParse(answer_a, Integer.parseInt(answer_r), childViewHolder, exerQuestionsBean, answerStatusCode);
        } else {
            //未做答
            showParse("?", 0, childViewHolder, exerQuestionsBean, answerStatusCode);
        }

        JSONObject answerareaJsonObj = childViewDataJsonObj.getJSONObject("doexam").getJSONObject("answerarea");
        String answerarea_text1 = answerareaJsonObj.getString("text1");
        String answerarea_text2 = answerareaJsonObj.getString("text2");
        childViewHolder.tvCorrectAnswerTitle.setText(answerarea_text1);
        childViewHolder.tvYourAnswerTitle.setText(answerarea_text2);

        // Text for tvCorrectAnswer depends on a.a. "t" shows the c of the first option, "?" shows
        // "不会", "f" shows "错", multiple-choice joins letters with "、" (for example "A,C" becomes
        // "A、C"), and anything else is shown as is.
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

        JSONObject parsemanJsonObj = childViewDataJsonObj.getJSONObject("parseman");

        // The explainer block is optional. Without "parseman" the avatar, name and title keep
        // their layout defaults.
        if (parsemanJsonObj != null) {
            String parseman_icon = parsemanJsonObj.getString("portrait");
            // The avatar is loaded asynchronously through Glide with the application context.
            Glide.with(SkbApp.getmContext())
                    .load(parseman_icon)
                    .into(childViewHolder.ivParsemanHead);

            String parseman_name = parsemanJsonObj.getString("name");
            childViewHolder.tvParsemanName.setText(parseman_name);

            String parseman_title = parsemanJsonObj.getString("title");
            childViewHolder.tvParsemanTitle.setText(parseman_title);
        }

        childViewHolder.tvParsemanContent.setText(exerQuestionsBean.p.c);
        SpannableStringBuilder spannableStringBuilder = builderText(exerQuestionsBean.p.c);
        childViewHolder.tvParsemanContent.setContent(spannableStringBuilder);
        childViewHolder.tvParsemanContent.setOnImageClickListener(new ImageClickListener());

        // Without isParsePermissions the explanation text is hidden and the shopping link is shown
        // instead. With it, the reverse.
        if (activity.isParsePermissions) {//拥有权限-显示解析
            childViewHolder.llShoppingLink.setVisibility(View.GONE);
            childViewHolder.tvParsemanContent.setVisibility(View.VISIBLE);
        } else {//不拥有权限-引导购买
            childViewHolder.llShoppingLink.setVisibility(View.VISIBLE);
            childViewHolder.tvParsemanContent.setVisibility(View.GONE);
        }

        // Resolves knowledge-point names: Pdu.dp supplies a subject key and the point array for
        // that subject, which is wrapped as {"point": [...]} so it maps onto KonwledgeModel. Each
        // key in po is then matched against every catalogue entry, so names follow po's order and
        // a duplicate catalogue key adds its name twice.
        String subjectKey = Pdu.dp.get("p.user.setting.subject");
        JSONArray pointJsonArr = Pdu.dp.getJsonArray("p.point." + subjectKey);
        Map<String, Object> map = new HashMap<>();
        map.put("point", pointJsonArr);
        JSONObject jsonObject1 = new JSONObject(map);
        KonwledgeModel konwledgeModel = JsonUtil.toJSONObject(jsonObject1, KonwledgeModel.class);

        List<String> list = new ArrayList<>();
        for (String pointKey : exerQuestionsBean.po) {
            for (PointBean pointBean : konwledgeModel.point) {
                if (pointKey.equals(pointBean.key))
                    list.add(pointBean.name);
            }
        }
        childViewHolder.tflPointLabel.setAdapter(new PointLabelAdapter(list));

        String notearea_title = childViewDataJsonObj.getJSONObject("doexam").getJSONObject("notearea").getString("title");
        childViewHolder.tvNoteTitle.setText(notearea_title);

        // One note adapter per page. It gets the question id and the "text_noselfnote" string read
        // earlier.
        ExerNoteAdapter exerNoteAdapter = new ExerNoteAdapter(activity, exerQuestionsBean.id, noteAreaTextNoSelfNote);
        noteAdapterList.add(exerNoteAdapter);
        childViewHolder.ervNote.setAdapter(exerNoteAdapter);

        // The child JSON is re-parsed to read the "other" notes array and the "more" flag.
        JSONObject noteJsonObj = JsonUtil.toJSONObject(childViewData).getJSONObject("data").getJSONObject("note");
        List<NoteBean> otherNoteBeanList = noteJsonObj.getJSONArray("other").toJavaList(NoteBean.class);

        // The user's own note goes first and is flagged isSelf, and the last entry is flagged
        // isEnd. For example, two other notes give [self, o1, o2(isEnd)].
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

        // When "more" is true, an empty string is appended after the notes as one extra adapter
        // item.
        if (noteJsonObj.getBooleanValue("more")) {
            arrAll.add("");
        }

        exerNoteAdapter.addAll(arrAll);
    }

    /**
     * 构建文本
     */
    @NonNull
    private SpannableStringBuilder builderText(String content) {
        // Splits the content into text runs and "[img=...]" tokens. Text is appended as is, and
        // each image becomes a "[img]" placeholder covered by a DraweeSpan sized to fit the
        // screen.
        List<String> list = trimTextContent(content);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Image spans get a 0dp top margin.
        int topMargin = DensityUtil.dp2px(activity, 0);
        for (int i = 0; i < list.size(); i++) {
            String str = list.get(i);
            if (str.startsWith("[img")) {
                int start = builder.length();
                builder.append("[img]");

                // Drops the 5-character "[img=" prefix and the closing "]". For example,
                // "[img=pic.png(300,200)]" becomes "pic.png(300,200)".
                String imgUrl = str.substring(5, str.length() - 1);

                // The first "(w,h)" suffix gives the pixel size. Without one, the size defaults to
                // (100,100). The suffix is then removed from the URL.
                Pattern imgPattern = Pattern.compile("\\(\\d+,\\d+\\)");
                Matcher imgMatcher = imgPattern.matcher(imgUrl);
                String width_height = "(100,100)";
                if (imgMatcher.find()) {
                    width_height = imgMatcher.group();
                }

                imgUrl = imgUrl.replace(width_height, "");

                // For example, (300,200) gives a ratio of 1.5; 600 is under 1008, so the image is
                // drawn at 600×400. With (600,400), 1200 exceeds 1008, so it is drawn at 1008×672.
                String[] sizeParts = width_height.substring(1, width_height.length() - 1).split(",");
                int width = Integer.parseInt(sizeParts[0]);
                int height = Integer.parseInt(sizeParts[1]);
                float ratio = width * 1f / (float) height;

                int viewWidth;
                if (width * 2 < screentWidthNoPadding) {
                    viewWidth = width * 2;
                } else {
                    viewWidth = screentWidthNoPadding;
                }

                int newHeight = (int) (viewWidth / ratio);

                DraweeSpan imageSpan = new DraweeSpan.Builder(imgUrl, true)
                        .setLayout(viewWidth, newHeight)
                        .setMargin(0, topMargin, 0)
                        .build();
                builder.setSpan(imageSpan, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            } else {
                builder.append(str);
            }
        }
        return builder;
    }

    /**
     * Returns text runs and image tags in document order. Text next to an image is padded with
     * '\n' so each image sits on its own line. For example, "ab[img=x]cd" yields "ab\n",
     * "[img=x]", "\ncd".
     */
    private List<String> trimTextContent(String content) {
        List<String> resultList = new ArrayList<>();
        List<String> picList = new ArrayList<>();
        // Matches "[img=" plus at least one character, lazily up to the first ']', so adjacent
        // tags stay separate.
        String regex = "\\[img=..*?\\]";

        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(content);
        while (m.find()) {
            picList.add(m.group());
        }

        // A limit of -1 keeps empty leading and trailing pieces, so text piece i is always
        // followed by image tag i. For example, "[img=x]" alone splits into "" and "", which
        // surround the single tag.
        String[] split = content.split(regex, -1);

        for (int i = 0; i < split.length; i++) {
            String text = split[i];
            if (!TextUtils.isEmpty(text)) {
                int startChar = text.charAt(0);
                // Pieces after an image get a leading newline, and pieces before an image get a
                // trailing newline. Empty pieces are added unchanged.
                if (i > 0 && startChar != '\n') {
                    text = '\n' + text;
                }

                int endChar = text.charAt(text.length() - 1);
                if (i < split.length - 1 && endChar != '\n') {
                    text = text + '\n';
                }
            }

            resultList.add(text);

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

    // A-G 的图片icon 反选
    private int[] image_default = new int[]{R.drawable.answer_a, R.drawable.answer_b,
            R.drawable.answer_c, R.drawable.answer_d, R.drawable.answer_e, R.drawable.answer_f,
            R.drawable.answer_g, R.drawable.npd_1, R.drawable.npd_2};// 7个ABCDEFG,第八个为正确选项，第九个为错误选项

    // A-G 正确的图片正选
    private int[] image_true = new int[]{R.drawable.r_1, R.drawable.r_2, R.drawable.r_3,
            R.drawable.r_4, R.drawable.r_5, R.drawable.r_6, R.drawable.r_7, R.drawable.rpd_1,
            R.drawable.rpd_2};// 7个ABCDEFG,第八个为正确选项，第九个为错误选项

    // A-G 选错的图片
    private int[] image_false = new int[]{R.drawable.w_1, R.drawable.w_2, R.drawable.w_3,
            R.drawable.w_4, R.drawable.w_5, R.drawable.w_6, R.drawable.w_7, R.drawable.wpd_1,
            R.drawable.wpd_2};// 7个ABCDEFG,第八个为正确选项，第九个为错误选项

    // A-G 多选错误的图片
    private int[] image_duoxuan_false = new int[]{R.drawable.dc_1, R.drawable.dc_2,
            R.drawable.dc_3, R.drawable.dc_4, R.drawable.dc_5, R.drawable.dc_6, R.drawable.dc_7};

    // A-G 多选正确 和 错误的图片
    private int[] image_duoxuan_tAndf = new int[]{R.drawable.ddc_1, R.drawable.ddc_2,
            R.drawable.ddc_3, R.drawable.ddc_4, R.drawable.ddc_5, R.drawable.ddc_6, R.drawable.ddc_7};

    // A-G 多选正确
    private int[] image_duoxuan_true = new int[]{R.drawable.dr_1, R.drawable.dr_2,
            R.drawable.dr_3, R.drawable.dr_4, R.drawable.dr_5, R.drawable.dr_6, R.drawable.dr_7};

    // A-G 多选没选的图片
    private int[] image_duoxuan_default = new int[]{R.drawable.dn_1, R.drawable.dn_2,
            R.drawable.dn_3, R.drawable.dn_4, R.drawable.dn_5, R.drawable.dn_6, R.drawable.dn_7};

    /**
     * Shows one row per option in a.opt, keyed by k: it sets the option icon (the multiple-choice
     * or single-choice set, depending on t), the option text and a white-to-gray pressed
     * background. Rows whose key never appears keep their layout visibility, and unknown keys are
     * ignored.
     */
    private void initAnswerOptUI(ExerQuestionsBean exerQuestionsBean, ChildViewHolder childViewHolder) {
        Drawable normal_img = DrawableUtil.generateDrawable(Style.white1, 1f);
        Drawable pressed_img = DrawableUtil.generateDrawable(Style.gray5, 1f);
        // The "no answer" row also gets the pressed background, even though genChildView hides it.
        childViewHolder.linearAnswerNo.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        // 循环——选项
        for (int i = 0; i < exerQuestionsBean.a.opt.size(); i++) {
            ExerQuestionsBean.ABean.OptBean optBean = exerQuestionsBean.a.opt.get(i);

            // The switch on a String needs a non-null k. Matching is case-sensitive, and "t" and
            // "f" are the lowercase keys of the two true/false rows.
            switch (optBean.k) {
                case "A":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerA.setImageResource(image_duoxuan_default[0]);
                    } else {
                        childViewHolder.answerA.setImageResource(image_default[0]);
                    }
                    childViewHolder.answerTextA.setText(optBean.c);
                    childViewHolder.linearAnswerA.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerA.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
                case "B":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerB.setImageResource(image_duoxuan_default[1]);
                    } else {
                        childViewHolder.answerB.setImageResource(image_default[1]);
                    }
                    childViewHolder.answerTextB.setText(optBean.c);
                    childViewHolder.linearAnswerB.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerB.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;

                case "C":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerC.setImageResource(image_duoxuan_default[2]);
                    } else {
                        childViewHolder.answerC.setImageResource(image_default[2]);
                    }
                    childViewHolder.answerTextC.setText(optBean.c);
                    childViewHolder.linearAnswerC.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerC.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
                case "D":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerD.setImageResource(image_duoxuan_default[3]);
                    } else {
                        childViewHolder.answerD.setImageResource(image_default[3]);
                    }
                    childViewHolder.answerTextD.setText(optBean.c);
                    childViewHolder.linearAnswerD.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerD.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
                case "E":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerE.setImageResource(image_duoxuan_default[4]);
                    } else {
                        childViewHolder.answerE.setImageResource(image_default[4]);
                    }
                    childViewHolder.answerTextE.setText(optBean.c);
                    childViewHolder.linearAnswerE.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerE.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
                case "F":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerF.setImageResource(image_duoxuan_default[5]);
                    } else {
                        childViewHolder.answerF.setImageResource(image_default[5]);
                    }
                    childViewHolder.answerTextF.setText(optBean.c);
                    childViewHolder.linearAnswerF.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerF.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
                case "G":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerG.setImageResource(image_duoxuan_default[6]);
                    } else {
                        childViewHolder.answerG.setImageResource(image_default[6]);
                    }
                    childViewHolder.answerTextG.setText(optBean.c);
                    childViewHolder.linearAnswerG.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerG.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
                case "t":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerTrue.setImageResource(image_duoxuan_default[7]);
                    } else {
                        childViewHolder.answerTrue.setImageResource(image_default[7]);
                    }
                    childViewHolder.answerTextTrue.setText(optBean.c);
                    childViewHolder.linearAnswerTrue.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerTrue.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
                case "f":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerFalse.setImageResource(image_duoxuan_default[8]);
                    } else {
                        childViewHolder.answerFalse.setImageResource(image_default[8]);
                    }
                    childViewHolder.answerTextFalse.setText(optBean.c);
                    childViewHolder.linearAnswerFalse.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerFalse.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
            }
        }
    }


    /**
     * Passes the unit, the question id and the host's correction list to the correction screen. No
     * result is expected.
     */
    private void openErrorCorrectionActivity(String qId) {
        Intent writeNoteIntent = new Intent(activity, ErrorCorrectionActivity.class);
        writeNoteIntent.putExtra("unit", activity.unit);
        writeNoteIntent.putExtra("qId", qId);
        writeNoteIntent.putExtra("correction", activity.correctionData);/*动态获取错误纠正列表*/
        activity.startActivity(writeNoteIntent);
    }

    /**
     * Started through the host activity with request code 7, so the result is delivered to the
     * activity rather than to this fragment.
     */
    private void openWriteNoteActivity(String qId, String noteContent) {
        Intent writeNoteIntent = new Intent(activity, WriteNoteActivity.class);
        writeNoteIntent.putExtra("unit", activity.unit);
        writeNoteIntent.putExtra("qId", qId);
        writeNoteIntent.putExtra("noteContent", noteContent);
        activity.startActivityForResult(writeNoteIntent, 7);
    }

    /**
     * 收藏
     *
     * @param isFavorite true 收藏
     * @param id         q id
     */
    private void changeFavoriteIcon(boolean isFavorite, String id) {
        // Writes only the favourite flag for the question to the host's submission store, passing
        // null and 0 for the other arguments.
        activity.setSubmitData(id, null, isFavorite, 0);
    }

    /**
     * 功能描述:刷新收藏的图标颜色
     */
    private void refreshFavoriteImg(final boolean isFavorite, final ImageView ivFavorite) {
        // Loads the favourite or plain icon URL as a bitmap and tints it yellow1 when the question
        // is a favourite, gray2 otherwise. The ImageView changes only when the load finishes.
        String icon_url;

        if (isFavorite) {
            icon_url = favoriteActiveUrl;
        } else {
            icon_url = favoriteUrl;
        }

        Glide.with(SkbApp.getmContext())
                .asBitmap()
                .load(icon_url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable,
                                isFavorite ? Style.yellow1 : Style.gray2);
                        ivFavorite.setImageDrawable(tint_drawable);
                    }
                });
    }

    /**
     * Stores wstatus together with the current favourite flag for the question, passing null for
     * the remaining argument.
     */
    private void changeWstatus(int wstatus, String id, boolean isFavorite) {
        activity.setSubmitData(id, null, isFavorite, wstatus);
    }

    /**
     * One list is appended per ChildPagerClick created, so there is one list per child page, in
     * build order.
     */
    private List<List<String>> multipleAnswerListOfList = new ArrayList<>();

    /**
     * Holds one page's click state: its holder, wstatus, the current favourite flag, the question
     * bean and the own-note text passed to the note editor.
     */
    public class ChildPagerClick implements View.OnClickListener {
        private ChildViewHolder childViewHolder;
        private int wstatus;
        private boolean isFavorite;
        private ExerQuestionsBean exerQuestionsBean;
        private String noteContent;

        public ChildPagerClick(ChildViewHolder childViewHolder, int wstatus, boolean isFavorite, ExerQuestionsBean exerQuestionsBean, String noteContent) {
            this.childViewHolder = childViewHolder;
            this.wstatus = wstatus;
            this.isFavorite = isFavorite;
            this.exerQuestionsBean = exerQuestionsBean;
            this.noteContent = noteContent;

            List<String> multipleAnswerList = new ArrayList<>();
            multipleAnswerListOfList.add(multipleAnswerList);
        }

        @Override
        public void onClick(View v) {
            // Only favourite, video, question and write-note clicks are handled. Answer rows,
            // consolidate and shopping clicks fall through without action.
            switch (v.getId()) {
                case R.id.fl_favorite://更新收藏的icon
                    // Acts only when CommonUtil.bindingMobileWithKey returns false. It flips the
                    // page's flag, reloads the tinted icon and persists the new flag to the host.
                    if (!CommonUtil.bindingMobileWithKey("favorite", activity)) {
                        isFavorite = !isFavorite;

                        refreshFavoriteImg(isFavorite, childViewHolder.ivFavorite);
                        changeFavoriteIcon(isFavorite, exerQuestionsBean.id);
                    }
                    break;
                case R.id.tv_look_video:
                    //播放视频
                    startActivity(new Intent(activity, ExerVideoActivity.class).
                            putExtra("unit", new User_course_vod()).putExtra("url", exerQuestionsBean.q_v));
                    break;

                case R.id.iv_question://到纠错页
                    openErrorCorrectionActivity(exerQuestionsBean.id);
                    break;
                case R.id.iv_write_note:
                    if (!CommonUtil.bindingMobileWithKey("note", activity))
                        openWriteNoteActivity(exerQuestionsBean.id, noteContent);
                    break;
            }
        }
    }

    /**
     * Renders each knowledge-point name as a small gray tag with the tag_bg background.
     */
    public class PointLabelAdapter extends TagAdapter<String> {

        public PointLabelAdapter(List<String> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, String s) {
            TextView tv = new TextView(activity);
            tv.setTextSize(SkbApp.style.fontsize(24, false));
            tv.setTextColor(Style.gray1);
            tv.setBackgroundResource(R.drawable.tag_bg);
            tv.setText(s);

            return tv;
        }
    }

    /**
     * Lets the user drag the handle to resize the material panel. Total movement from touch-down
     * below clickLimitValue is treated as a click.
     */
    private class StackViewTouchListener implements View.OnTouchListener {
        private boolean isClickState;//是否是点击状态
        private View stackView;
        private float dY = 0;
        private float downY = 0;
        private int lastY = 0;
        private int clickLimitValue;//判定为点击的最大移动距离

        StackViewTouchListener(View stackView, int clickLimitValue) {
            this.stackView = stackView;
            this.clickLimitValue = clickLimitValue;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean consumed = false;
            float rawYFloat = event.getRawY();
            int rawY = (int) event.getRawY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isClickState = true;

                    downY = rawYFloat;
                    dY = stackView.getY() - event.getRawY();
                    lastY = rawY;

                    consumed = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Change in y since the previous event. It is added to the panel's current
                    // height on each move.
                    int offsetY = rawY - lastY;

                    // Once the finger moves clickLimitValue or more from the down point, the
                    // gesture stays a drag until the next touch-down.
                    if (Math.abs(rawYFloat - downY) < clickLimitValue && isClickState) {
                        isClickState = true;
                    } else {
                        isClickState = false;

                        ViewGroup.LayoutParams layoutParams = fl_material_container.getLayoutParams();
                        // The new height is clamped to [100, screenHeightPercent6]. For example,
                        // on a 2000 px screen a 500 px panel dragged 30 px down becomes 530, a
                        // result of 1250 is held at 1200, and one of 80 becomes 100.
                        int ll_material_container_height = fl_material_container.getHeight() + offsetY;

                        if (ll_material_container_height < 100) {
                            layoutParams.height = 100;
                        } else if (ll_material_container_height > screenHeightPercent6) {
                            layoutParams.height = screenHeightPercent6;
                        } else {
                            layoutParams.height = ll_material_container_height;
                        }

                        fl_material_container.setLayoutParams(layoutParams);
                    }

                    lastY = rawY;

                    consumed = true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A gesture that never left the click zone fires performClick on the handle;
                    // this includes ACTION_CANCEL.
                    if (isClickState) {
                        stackView.performClick();
                    }
                    consumed = true;
                    break;

            }

            // Returns true for down, move, up and cancel, so the handle receives the whole
            // gesture.
            return consumed;
        }
    }

    /**
     * View references for one child page, filled in genChildView and shared by the styling, data
     * and click code for that page.
     */
    class ChildViewHolder {
        TextView tvGroup;

        TextView tvCurrentPos;
        TextView tvSumPos;
        TextView tvQuestionType;//题目类型:单选，多选，或者主观题

        DraweeTextView tvQuestionContent;//题目内容

        LinearLayout llOrder;
        TextView tvConsolidate;
        ImageView ivFavorite;
        ImageView ivQuestion;
        ImageView ivWriteNote;
        FrameLayout flFavorite;
        FrameLayout flConsolidate;

        TextView tvShoppingText;
        TextView tvShoppingButton;

        TextView tvLookVideo;//查看视频


        /*选择题相关*/
        LinearLayout linearChoiceQuestion;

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


        /*判断题相关*/
        LinearLayout trueOrFalseQuestions;//判断题整体布局
        ImageView answerTrue;
        TextView answerTextTrue;
        LinearLayout linearAnswerTrue;

        ImageView answerFalse;
        TextView answerTextFalse;
        LinearLayout linearAnswerFalse;

        TextView answerTextNo;
        LinearLayout linearAnswerNo;

        View answerLine;//答案底部分割线
        View middleWhiteSpace;//答案——解析 中间的灰色部分
        View bottomWhiteSpace;//解析——笔记 中间的灰色部分

        TextView tvCorrectAnswerTitle;
        TextView tvCorrectAnswer;//正确答案
        TextView tvYourAnswerTitle;
        TextView tvYourAnswer;//你的答案

        LinearLayout llBottomParse;//答案解析模块

        ImageView ivParsemanHead;//解析头像

        TextView tvParsemanName;//解析名字
        TextView tvParsemanTitle;//解析头衔

        DraweeTextView tvParsemanContent;//解析内容

        LinearLayout llBottomNote;// 笔记模块
        TextView tvNoteTitle;

        LinearLayout llShoppingLink;

        FrameLayout fragmentEoExercise;

        LinearLayout llParseAnswerBg;

        LinearLayout llQvContainer;

        ScrollView scroll_view;

        View underline;
        View underline2;
        View underline3;
        View underline4;
        View underline5;
        View underline6;
        View underline7;

        LinearLayout llTitleContainer;

        TagFlowLayout tflPointLabel;

        EasyRecyclerView ervNote;
    }

    /**
     * Sets tvYourAnswer from the user's choice. "t" shows the c of the option whose k is "t" and
     * is left unchanged if no such option exists. "f" shows "错", "?" shows "未作答", and anything
     * else has commas replaced by "、".
     */
    public void setYourAnswerText(String userSelectOpt, TextView tvYourAnswer, ExerQuestionsBean exerQuestionsBean, int
            answerStatusCode) {
        if ("t".equals(userSelectOpt)) {
            for (ExerQuestionsBean.ABean.OptBean optBean : exerQuestionsBean.a.opt) {
                if ("t".equals(optBean.k)) {
                    tvYourAnswer.setText(optBean.c);
                }
            }
        } else if ("f".equals(userSelectOpt)) {
            tvYourAnswer.setText("错");
        } else if ("?".equals(userSelectOpt)) {
            if (answerStatusCode == 0) {
                tvYourAnswer.setText("未作答");
            } else {
                tvYourAnswer.setText("未作答");
            }
        } else {
            tvYourAnswer.setText(userSelectOpt.replace(",", "、"));
        }
    }

    /**
     * Shows the parse state of a page. It fills the user's answer, disables every option row,
     * reveals the parse and note sections, and marks the options in a.a with correct icons. When
     * result is 0, it then overwrites the icons of the user's choices. For example, with a.a
     * "A,C", user "A,B" and result 0, A gets ddc_1, B gets dc_2 and C keeps dr_3.
     */
    public void showParse(String userSelectOpt, int result, ChildViewHolder childViewHolder, ExerQuestionsBean
            exerQuestionsBean, int answerStatusCode) {
        setYourAnswerText(userSelectOpt, childViewHolder.tvYourAnswer, exerQuestionsBean, answerStatusCode);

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

        // 显示正确答案
        if (exerQuestionsBean != null) {
            // 多选展示答案
            if ("multiple".equals(exerQuestionsBean.t)) {
                // Each comma-separated letter in a.a gets its multiple-choice correct icon.
                String[] split = exerQuestionsBean.a.a.split(",");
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
                    }
                }
            } else {// 非多选展示答案
                // a.a must match one key exactly. A combined value such as "A,C" matches no case
                // and leaves all icons unchanged.
                String a = exerQuestionsBean.a.a;
                switch (a) {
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

            // 显示错误答案
            if (result == 0) {
                // For multiple choice, each letter the user picked is checked against a.a. Letters
                // present in a.a get the mixed icon, replacing the correct icon set above, and the
                // others get the wrong icon.
                if ("multiple".equals(exerQuestionsBean.t)) {// 标识显示题的类型是多选
                    String[] split = exerQuestionsBean.a.a.split(",");
                    List<String> multipleAnswerList = Arrays.asList(userSelectOpt.split(","));//里面包含所有选过的答案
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
                                childViewHolder.answerA.setImageResource(isCorrect ? image_duoxuan_tAndf[0] : image_duoxuan_false[0]);
                                break;
                            case "B":
                                childViewHolder.answerB.setImageResource(isCorrect ? image_duoxuan_tAndf[1] : image_duoxuan_false[1]);
                                break;
                            case "C":
                                childViewHolder.answerC.setImageResource(isCorrect ? image_duoxuan_tAndf[2] : image_duoxuan_false[2]);
                                break;
                            case "D":
                                childViewHolder.answerD.setImageResource(isCorrect ? image_duoxuan_tAndf[3] : image_duoxuan_false[3]);
                                break;
                            case "E":
                                childViewHolder.answerE.setImageResource(isCorrect ? image_duoxuan_tAndf[4] : image_duoxuan_false[4]);
                                break;
                            case "F":
                                childViewHolder.answerF.setImageResource(isCorrect ? image_duoxuan_tAndf[5] : image_duoxuan_false[5]);
                                break;
                            case "G":
                                childViewHolder.answerG.setImageResource(isCorrect ? image_duoxuan_tAndf[6] : image_duoxuan_false[6]);
                                break;
                            case "t":
                                childViewHolder.answerTrue.setImageResource(isCorrect ? image_duoxuan_tAndf[7] : image_duoxuan_false[7]);
                                break;
                            case "f":
                                childViewHolder.answerFalse.setImageResource(isCorrect ? image_duoxuan_tAndf[8] : image_duoxuan_false[8]);
                                break;
                        }
                    }
                } else {// 不是多选展示错误
                    // The single letter the user picked gets the wrong icon. "?" matches no case,
                    // so an unanswered question shows only the correct marking.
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
}
