/*
 * Shows the answer-analysis view for a group of exercise questions: one JSON argument supplies a
 * "uiList" array with one entry per question page and an optional "qdInfo" array of material tabs.
 * startBindData runs initView, which caches font sizes, icon URLs and screen-derived widths from
 * the host activity, and then initData, which builds the resizable material area and a nested
 * ViewPager of question pages that grows one page at a time as the user settles on new pages. Each
 * page is inflated by genChildView, styled by initChildView and filled by initChildData, which
 * reads the saved submission for that question from the activity and calls showParse to mark the
 * correct and chosen options. The lists of view holders, material text views and note adapters
 * grow as pages are built, and refreshFontSize walks them to apply the activity's current dynamic
 * font sizes. initView must run before initData because page building and image sizing read the
 * fields it sets.
 */
package cn.net.lorbezo.shuati.vip.units.exer_doexercise.page;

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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.ExerCommonBean;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.ExerQuestionsBean;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.NoteBean;
import cn.net.lorbezo.shuati.vip.units.user_course_vod.User_course_vod;
import cn.net.lorbezo.shuati.vip.units.user_course_vod.page.ExerVideoActivity;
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
 * 解析界面的 Fragment
 */
public class ExerParseDoexerciseParentFragment extends ExerParseBaseFragment {

    /**
     * Bundle key for the page-group JSON string; ARG_PARAM2 below holds the child page index to
     * open first.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Raw JSON text holding "uiList" and "qdInfo"; initData parses it twice, once for each array.
     */
    private String mParam1;
    /**
     * Index of the child page to jump to at the end of initData, used only when
     * activity.qd_position is zero or greater; defaults to 0 when the argument is absent.
     */
    private int id_position;//item 的id
    public ExerChildViewPager vpChildContent;//嵌套viewpager子类

    /**
     * Height of the material container measured on its first global layout, before it is capped at
     * 40% of the screen height.
     */
    private int flMaterialContainerInitHeight;//资料容器的初始高度

    private View mView;
    private LinearLayout llPageContent;//题目解析的内容模块
    private FrameLayout flContainer;//过度的 容器
    private FrameLayout flLoading;//加载动画模块
    private View tablayout_underline;//tablayout的下划线

    /**
     * Labels for the consolidate button, read from the first page built and reused for every later
     * page; text1 is shown for mark status 1 and text2 for mark status 3.
     */
    private String btn_consolidate_text1, btn_consolidate_text2;
    /**
     * Copied from the activity in initView; refreshFontSize re-reads the two dynamic sizes so
     * pages built afterwards also pick up the current values.
     */
    private int sp30dynamic;//动态字号大小 30号* 动态调节系数
    private int sp24;
    private int sp32;  //笔记 标题
    private int sp28;
    private int sp30;
    private int sp28dynamic;//动态字号大小 28号* 动态调节系数
    /**
     * Icon URLs copied from the activity; refreshFavoriteImg picks between the two favorite URLs,
     * and the question and write-note URLs are tinted per page.
     */
    private String favoriteUrl, favoriteActiveUrl, questionUrl, writenoteUrl;//收藏 纠错
    private JSONArray uiList;

    /**
     * Indexes 0 to 6 go with option keys A to G, and indexes 7 and 8 with the true/false keys "t"
     * and "f"; the other single-choice arrays below use the same order.
     */
    private int[] image_default = new int[]{R.drawable.answer_a, R.drawable.answer_b, R.drawable.answer_c,
            R.drawable.answer_d, R.drawable.answer_e, R.drawable.answer_f,
            R.drawable.answer_g
            , R.drawable.npd_1, R.drawable.npd_2};    //答案默认图片   (单选)

    private int[] image_true = new int[]{R.drawable.r_1, R.drawable.r_2, R.drawable.r_3,
            R.drawable.r_4, R.drawable.r_5, R.drawable.r_6,
            R.drawable.r_7
            , R.drawable.rpd_1, R.drawable.rpd_2};    //答案正确图片   (单选)

    private int[] image_false = new int[]{R.drawable.w_1, R.drawable.w_2, R.drawable.w_3,
            R.drawable.w_4, R.drawable.w_5, R.drawable.w_6,
            R.drawable.w_7
            , R.drawable.wpd_1, R.drawable.wpd_2};    //答案错误图片   (单选)

    /**
     * Multiple-choice icon arrays, indexed by option in the same A-to-G order as the single-choice
     * arrays.
     */
    private int[] image_duoxuan_false = new int[]{R.drawable.dc_1, R.drawable.dc_2, R.drawable.dc_3,
            R.drawable.dc_4, R.drawable.dc_5, R.drawable.dc_6,
            R.drawable.dc_7};    //用户选错的选项图片   (多选)

    private int[] image_duoxuan_tAndf = new int[]{R.drawable.ddc_1, R.drawable.ddc_2, R.drawable.ddc_3,
            R.drawable.ddc_4, R.drawable.ddc_5, R.drawable.ddc_6,
            R.drawable.ddc_7};    //用户选中的正确选项图片   (多选)

    private int[] image_duoxuan_true = new int[]{R.drawable.dr_1, R.drawable.dr_2, R.drawable.dr_3,
            R.drawable.dr_4, R.drawable.dr_5, R.drawable.dr_6,
            R.drawable.dr_7};    //答案正确图片   (多选)

    private int[] image_duoxuan_default = new int[]{R.drawable.dn_1, R.drawable.dn_2, R.drawable.dn_3,
            R.drawable.dn_4, R.drawable.dn_5, R.drawable.dn_6,
            R.drawable.dn_7};    //答案默认图片   (多选)

    /**
     * One JSON string per question page in uiList order; listChildView holds built pages as a
     * prefix of this list, so view index i always matches data index i.
     */
    private List<String> listChildData;
    private List<View> listChildView = new ArrayList<>();
    private ExerciseChildPagerAdapter childPagerAdapter;
    /**
     * Set in onPageSelected; lastChildPagePos keeps the value it replaced.
     */
    public int curChildPagerPos = 0;//当前子类 item 的下标
    private int lastChildPagePos = 0;
    /**
     * Position that last triggered a lazy load; the idle handler compares it with curChildPagerPos
     * so a drag that ends on the same page loads nothing.
     */
    private int tempChildPagePos = 0;//记录上一次的 pos 的值   用于监听 viewpager 的状态改变
    /**
     * Appended in genChildView in build order, so the holder at index i belongs to page i;
     * refreshFontSize walks this list.
     */
    private List<ChildViewHolder> childViewHolderList = new ArrayList<>();//存储 item(子类) view 的控件集合
    private List<DraweeTextView> tvMaterialContentList=new ArrayList<>();//存储資料区的內容，用于更新字体大小等
    /**
     * One note adapter per built page, added in initChildData in the same order as the pages.
     */
    private List<ExerNoteAdapter> noteAdapterList = new ArrayList<>();//存储子类 note adapterlist
    private TabLayout material_tablayout;
    private WrapHeightViewPager material_viewpager;
    private FrameLayout fl_material_container;//資料容器
    private FrameLayout tablayout_container;//tanlayout容器，用于设置背景颜色
    private LinearLayout buttom_tuodong;//资料页 底部的拖动框
    /**
     * 60% and 40% of the screen height: the drag limit and the initial cap for the material
     * container.
     */
    private int screenHeightPercent6;
    private int screenHeightPercent4;
    /**
     * Available width for inline images in builderText, which caps scaled image widths at this
     * value.
     */
    private int screentWidthNoPadding;//屏幕宽度  -  左右paddingleft 12dp   paddingright12dp
    /**
     * Custom tab label views; the tab listener recolours them because TabLayout's own text colours
     * do not apply to custom views.
     */
    private List<TextView> textViewList;//自定义的字号大小，用来实现tabLayout切换字体效果
    protected boolean isCreate = false;//是否已执行 onCreate
    /**
     * 每道题（按子页下标）用户所选的多选选项集合
     */
    private List<List<String>> multipleAnswerListOfList = new ArrayList<List<String>>();


    /**
     * Arguments go through a Bundle so they are restored with the fragment; onCreate reads them
     * back into mParam1 and id_position.
     */
    public static ExerParseDoexerciseParentFragment newInstance(String param1, int param2) {
        ExerParseDoexerciseParentFragment fragment = new ExerParseDoexerciseParentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mParam1 stays null and id_position stays 0.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            id_position = getArguments().getInt(ARG_PARAM2, 0);

        }
        isCreate = true;
    }

    /**
     * Nothing is fetched here; all page data arrives in the JSON argument and is bound in
     * startBindData.
     */
    @Override
    public void fetchData() {

    }

    @Override
    protected View getSuccessView() {
        // Inflates the layout and caches the views; binding waits for startBindData, so this view
        // starts with only theme colours applied.
        mView = View.inflate(activity, R.layout.fragment_exer_doexercise_parent, null);
        llPageContent = mView.findViewById(R.id.ll_page_content);
        flContainer = mView.findViewById(R.id.fl_container);
        flLoading = mView.findViewById(R.id.fl_loading);
        buttom_tuodong = mView.findViewById(R.id.buttom_tuodong);

        vpChildContent = mView.findViewById(R.id.vp_child_content);
        material_tablayout = mView.findViewById(R.id.material_tablayout);
        material_viewpager = mView.findViewById(R.id.material_viewpager);
        fl_material_container = mView.findViewById(R.id.fl_material_container);
        tablayout_underline = mView.findViewById(R.id.tablayout_underline);
        tablayout_container = mView.findViewById(R.id.tablayout_container);

        //设置背景颜色
        flLoading.setBackgroundColor(Style.white1);
        // Theme colours come from the shared Style values, so these backgrounds follow the app's
        // colour scheme rather than the layout XML.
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
        //若 view 初始化完成 && data 初始化未完成
        if (isViewInitiated && isStartBindData && !isDataInitiated && isAdded()) {
            // Content is hidden and the loading layer shown while initView and initData run; both
            // are switched back at the end of this block.
            llPageContent.setVisibility(View.INVISIBLE);//模块不可见
            flLoading.setVisibility(View.VISIBLE);//加载动画的模块可见
            initView();
            initData();
            flLoading.setVisibility(View.INVISIBLE);
            llPageContent.setVisibility(View.VISIBLE);
            isDataInitiated = true;
        }
    }


    /**
     * Copies sizes and URLs from the activity into fields that genChildView, initChildView and
     * builderText read, so it must run before initData.
     */
    private void initView() {
        sp24 = activity.sp24;
        sp28 = activity.sp28;
        sp30 = activity.sp30;
        sp32 = activity.sp32;
        sp30dynamic = activity.sp30dynamic;
        sp28dynamic = activity.sp28dynamic;
        favoriteActiveUrl = activity.favoriteActiveUrl;
        favoriteUrl = activity.favoriteUrl;
        questionUrl = activity.questionUrl;
        writenoteUrl = activity.writenoteUrl;
        // Tracks the selected child page and, once scrolling settles, builds the next page and
        // reapplies font sizes.
        vpChildContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // onPageSelected can fire more than once during one swipe; the last call leaves
                // the final position in curChildPagerPos.
                lastChildPagePos = curChildPagerPos;
                curChildPagerPos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Work waits for SCROLL_STATE_IDLE so it runs once per settled page change. For
                // example, settling on page 1 from page 0 finds temp 0 != 1, sets temp to 1 and
                // builds page 2 if it does not exist yet.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE://空闲状态
                        //滚动动画结束后 回调此状态
                        LogUtil.i("viewpager空闲状态");
                        // 相等  说明未滚动就结束了    在滚动过程中  SELECTED 会多次被调用，最后一次调用是最准确的数据（tempChildPagePos != curChildPagerPos）
                        if (tempChildPagePos != curChildPagerPos) {
                            // Updating the marker first means a repeated idle callback for the
                            // same page does nothing.
                            tempChildPagePos = curChildPagerPos;
                            loadNextPage();//下一个item 懒加载
                            refreshFontSize();//设置字体大小
                        }
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING://拖动滑动页面时调用
                        LogUtil.i("viewpager拖动状态");
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING://结束时调用
                        LogUtil.i("viewpager沉降状态");
                        break;
                }
            }
        });

        // For a 1920-pixel-high screen these are 1152 and 768 pixels, the drag maximum and the
        // initial cap.
        screenHeightPercent6 = (int) (activity.screenHeight * 0.6);
        screenHeightPercent4 = (int) (activity.screenHeight * 0.4);
        // 24 dp covers the 12 dp left and right padding; image spans in builderText are limited to
        // this width.
        screentWidthNoPadding = activity.screentWidth - DensityUtil.dp2px(activity, 24);//屏幕宽度  -  左右paddingleft 12dp   paddingright12dp
        //设置 拖动底部栏时的拉伸事件
        buttom_tuodong.setOnTouchListener(new StackViewTouchListener(buttom_tuodong, 9));
        //关联 tabLayout 与 viewpager
        material_tablayout.setupWithViewPager(material_viewpager);
        material_tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    /**
     * Builds at most one missing page per call, at index listChildView.size(). For example, with 5
     * data entries and 2 built pages it builds page 2; when all pages exist it returns without
     * touching the adapter.
     */
    private void loadNextPage() {
        int listChildViewCount = listChildView.size();
        int listChildDataCount = listChildData.size();

        // 如果 listChildView 数据源还未加载完整    则继续加载
        if (listChildViewCount < listChildDataCount) {
            int loadCount = 1;//每次滑动仅提前加载1页
            // The loop runs over all data entries, but loadCount lets only the first unbuilt index
            // through.
            for (int i = 0; i < listChildDataCount; i++) {
                // 只生成尚未加载的页面
                if (i >= listChildViewCount && loadCount > 0) {
                    loadCount--;
                    View child_view_item = genChildView(new ChildViewHolder(), listChildData.get(i), i);
                    listChildView.add(child_view_item);
                }
            }
            // The adapter is given the whole list again and told to redraw so the new page becomes
            // swipeable.
            childPagerAdapter.setData(listChildView);
            childPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the page data list, the optional material area and the first pages, then jumps to the
     * requested page.
     */
    private void initData() {
        listChildData = new ArrayList<>();

        // uiList is kept in a field; qdInfo is only used here to build the material tabs.
        uiList = JsonUtil.toJSONObject(mParam1).getJSONArray("uiList");
        //用于获取资料区的数据
        JSONArray qdInfo = JsonUtil.toJSONObject(mParam1).getJSONArray("qdInfo");

        // uiList装载对应的数据数组    qdInfo装载对应的资料区数据
        for (int i = 0; i < uiList.size(); i++) {
            String s = uiList.getJSONObject(i).toJSONString();
            listChildData.add(s);
        }

        //有资料区数据时显示资料区
        if (qdInfo != null) {
            fl_material_container.setVisibility(View.VISIBLE);

            //资料区的选项卡标题
            String[] tabTitles = new String[qdInfo.size()];
            // 选项卡下对应的资料数据列表
            String[] listData = new String[qdInfo.size()];
            //读取选项卡标题和资料内容
            for (int i = 0; i < qdInfo.size(); i++) {
                JSONObject jsonObject = qdInfo.getJSONObject(i);
                tabTitles[i] = jsonObject.getString("label");
                listData[i] = jsonObject.getString("text");
            }
            // 资料区   纵向  滑动列表
            List<View> listMaterialView = new ArrayList<>();
            //初始化   资料区的列表
            for (int i = 0; i < listData.length; i++) {
                View view = View.inflate(activity, R.layout.fragment_exer_material, null);
                DraweeTextView tvMaterialContent = view.findViewById(R.id.tv_material_content);
                // 将所有内容添加在list中
                tvMaterialContentList.add(tvMaterialContent);

                // 设置 tvMaterialContent 的自定义 spanbody
                SpannableStringBuilder spannableStringBuilder = builderText(listData[i]);
                tvMaterialContent.setContent(spannableStringBuilder);// 设置 spanbody
                tvMaterialContent.setOnImageClickListener(new ImageClickListener()); // 图片点击事件
                // The starting size comes from the app style; refreshFontSize later switches these
                // views to sp30dynamic.
                tvMaterialContent.setTextSize(SkbApp.style.fontsize(30, false));
                listMaterialView.add(view);
            }
            ExerMaterialPagerAdapter materialAdapter = new ExerMaterialPagerAdapter(listMaterialView, tabTitles);
            material_viewpager.setAdapter(materialAdapter);
            //先执行measure，才可以获取控件高度
            material_viewpager.measure(0, 0);

                /*资料区的容器高度设置    ****************************************************************/
            //获取 fl_material_container 容器的高度   ,改变该容器的初始高度，如果高度大于屏幕的0.4 则为屏幕的0.4，否则就用初始高度
            fl_material_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    //防止回调多次
                    fl_material_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    //获取初始高度
                    flMaterialContainerInitHeight = fl_material_container.getHeight();
                    //如果高度大于屏幕的0.4 则为屏幕的0.4，否则就用初始高度
                    if (flMaterialContainerInitHeight > screenHeightPercent4) {
                        ViewGroup.LayoutParams layoutParams = fl_material_container.getLayoutParams();
                        layoutParams.height = screenHeightPercent4;
                        fl_material_container.setLayoutParams(layoutParams);
                    }
                }
            });
            //资料区高度设置完成******************************************************************************


            // 自定义 tablayout 选中之后 的选中效果、
            textViewList = new ArrayList<>();
            // Tabs exist only after setupWithViewPager has seen the adapter, so getTabAt(i) is
            // valid here; tab 0 starts highlighted in themeA1.
            for (int i = 0; i < materialAdapter.getCount(); i++) {
                TextView textView = new TextView(activity);
                textView.setText(materialAdapter.getPageTitle(i));
                textView.setTextSize(SkbApp.style.fontsize(32, false));
                textView.setGravity(Gravity.CENTER);
                if (i == 0)
                    textView.setTextColor(Style.themeA1);
                else
                    textView.setTextColor(Style.black1);
                textViewList.add(textView);
                material_tablayout.getTabAt(i).setCustomView(textView);
            }
            // Selecting a tab colours its label themeA1 and all others gray1.
            material_tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    for (int i = 0; i < textViewList.size(); i++) {
                        if (i == position)
                            textViewList.get(i).setTextColor(Style.themeA1);
                        else
                            textViewList.get(i).setTextColor(Style.gray1);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });


        } else {  //否则资料区不显示
            fl_material_container.setVisibility(View.GONE);
        }


        // viewpager 加载   answer page
        for (int i = 0; i < listChildData.size(); i++) {
            if (i < 2) {// 默认提前加载两个页面
                View child_view_item = genChildView(new ChildViewHolder(), listChildData.get(i), i);
                listChildView.add(child_view_item);
            }
        }
        // The adapter is reused when it already exists and is given the current page list.
        if (childPagerAdapter == null) {
            childPagerAdapter = new ExerciseChildPagerAdapter(listChildView);
            vpChildContent.setAdapter(childPagerAdapter);
        } else {
            childPagerAdapter.setData(listChildView);
            childPagerAdapter.notifyDataSetChanged();
        }
        // 初始化视图后设置对应的 题目position
        if (activity.qd_position >= 0) {
            // 跳转到指定题目前先多加载一页
            do {
                loadNextPage();
            } while (listChildView.size() < Math.min(id_position + 2, listChildData.size()));
            // false jumps without the scroll animation.
            vpChildContent.setCurrentItem(id_position, false);
        }


    }

    // 生成一道题的子页面：绑定控件、设置样式并填充数据
    private View genChildView(ChildViewHolder childViewHolder, String childViewData, int pagerIndex) {

        // The holder is recorded before inflation, so its index in childViewHolderList matches
        // pagerIndex for pages built in order.
        childViewHolderList.add(childViewHolder);
        // Each page gets its own inflated layout and a fresh holder; the holder's fields stay null
        // until the lookups below.
        View view = View.inflate(activity, R.layout.fragment_exer_doexercise, null);
        childViewHolder.fragmentEoExercise = view.findViewById(R.id.fragment_do_exercise);
        childViewHolder.llQvContainer = view.findViewById(R.id.ll_qv_container);
        childViewHolder.tvGroup = view.findViewById(R.id.tv_group);
        childViewHolder.tvLookVideo = view.findViewById(R.id.tv_look_video);
        childViewHolder.tvLookVideo2 = view.findViewById(R.id.tv_look_video2);
        childViewHolder.tvCurrentPos = view.findViewById(R.id.tv_current_pos);
        childViewHolder.tvSumPos = view.findViewById(R.id.tv_sum_pos);
        childViewHolder.tvQuestionContent = view.findViewById(R.id.tv_question_content);
        childViewHolder.llOrder = view.findViewById(R.id.ll_order);
        childViewHolder.tvQuestionType = view.findViewById(R.id.tv_question_type);
        childViewHolder.tvConsolidate = view.findViewById(R.id.tv_consolidate);
        childViewHolder.flConsolidate = view.findViewById(R.id.fl_consolidate);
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
        childViewHolder.underline2 = view.findViewById(R.id.underline2);
        childViewHolder.underline3 = view.findViewById(R.id.underline3);
        childViewHolder.underline4 = view.findViewById(R.id.underline4);
        childViewHolder.underline5 = view.findViewById(R.id.underline5);
        childViewHolder.underline6 = view.findViewById(R.id.underline6);
        childViewHolder.underline7 = view.findViewById(R.id.underline7);
        childViewHolder.answerLine = view.findViewById(R.id.answer_line);
        childViewHolder.middleWhiteSpace = view.findViewById(R.id.middle_white_space);
        childViewHolder.bottomWhiteSpace = view.findViewById(R.id.bottom_white_space);
        childViewHolder.tvCorrectAnswerTitle = view.findViewById(R.id.tv_correct_answer_title);
        childViewHolder.tvCorrectAnswer = view.findViewById(R.id.tv_correct_answer);
        childViewHolder.tvYourAnswerTitle = view.findViewById(R.id.tv_your_answer_title);
        childViewHolder.tvYourAnswer = view.findViewById(R.id.tv_your_answer);
        childViewHolder.tvParsemanTitle = view.findViewById(R.id.tv_parseman_title);
        childViewHolder.tvParsemanName = view.findViewById(R.id.tv_parseman_name);
        childViewHolder.tvParsemanContent = view.findViewById(R.id.tv_parseman_content);
        childViewHolder.tvNoteTitle = view.findViewById(R.id.tv_note_title);
        childViewHolder.llParseAnswerBg = view.findViewById(R.id.ll_parse_answer_bg);
        childViewHolder.llBottomParse = view.findViewById(R.id.ll_bottom_parse);
        childViewHolder.ivParsemanHead = view.findViewById(R.id.iv_parseman_head);
        childViewHolder.ivQuestion = view.findViewById(R.id.iv_question);
        childViewHolder.ivWriteNote = view.findViewById(R.id.iv_write_note);
        childViewHolder.tflPointLabel = view.findViewById(R.id.tfl_point_label);
        childViewHolder.llBottomNote = view.findViewById(R.id.ll_bottom_note);
        childViewHolder.ervNote = view.findViewById(R.id.erv_note);
        childViewHolder.llShoppingLink = view.findViewById(R.id.ll_shopping_link);
        childViewHolder.llTitleContainer = view.findViewById(R.id.ll_title_container);
        childViewHolder.tvShoppingText = view.findViewById(R.id.tv_shopping_text);
        childViewHolder.tvShoppingButton = view.findViewById(R.id.tv_shopping_button);
        childViewHolder.scroll_view = view.findViewById(R.id.scroll_view);

        // 初始化view初始状态
        initChildView(childViewHolder);
        // 初始化view的数据
        initChildData(childViewHolder, childViewData, pagerIndex);

        return view;
    }

    /**
     * Applies cached font sizes and theme colours to a fresh page; option, question and parse
     * texts use the dynamic sizes that refreshFontSize later updates.
     */
    private void initChildView(ChildViewHolder childViewHolder) {
        //设置字号
        childViewHolder.tvParsemanTitle.setTextSize(sp24);
        childViewHolder.tvConsolidate.setTextSize(sp24);

        childViewHolder.tvGroup.setTextSize(sp28);
        childViewHolder.tvCurrentPos.setTextSize(sp28);
        childViewHolder.tvSumPos.setTextSize(sp28);
        childViewHolder.tvQuestionType.setTextSize(sp28);
        childViewHolder.tvCorrectAnswerTitle.setTextSize(sp28);
        childViewHolder.tvYourAnswerTitle.setTextSize(sp28);
        childViewHolder.tvParsemanName.setTextSize(sp28);
        childViewHolder.answerTextA.setTextSize(sp28dynamic);//28动态
        childViewHolder.answerTextB.setTextSize(sp28dynamic);
        childViewHolder.answerTextC.setTextSize(sp28dynamic);
        childViewHolder.answerTextD.setTextSize(sp28dynamic);
        childViewHolder.answerTextE.setTextSize(sp28dynamic);
        childViewHolder.answerTextF.setTextSize(sp28dynamic);
        childViewHolder.answerTextG.setTextSize(sp28dynamic);
        childViewHolder.answerTextTrue.setTextSize(sp28dynamic);
        childViewHolder.answerTextFalse.setTextSize(sp28dynamic);
        childViewHolder.answerTextNo.setTextSize(sp28dynamic);

        childViewHolder.tvQuestionContent.setTextSize(sp30dynamic);//30动态
        childViewHolder.tvParsemanContent.setTextSize(sp30dynamic);//30动态

        childViewHolder.tvShoppingText.setTextSize(sp30);
        childViewHolder.tvShoppingButton.setTextSize(sp30);
        childViewHolder.tvNoteTitle.setTextSize(sp32);

        childViewHolder.tvGroup.setTextColor(Style.gray1);
        childViewHolder.tvCurrentPos.setTextColor(Style.green1);
        childViewHolder.tvSumPos.setTextColor(Style.gray1);
        childViewHolder.tvQuestionType.setTextColor(Style.gray1);
        //题目文字色
        childViewHolder.tvQuestionContent.setTextColor(Style.gray1);
        childViewHolder.tvCorrectAnswerTitle.setTextColor(Style.gray1);
        childViewHolder.tvYourAnswerTitle.setTextColor(Style.gray1);
        childViewHolder.tvCorrectAnswer.setTextColor(Style.green1);
        childViewHolder.tvYourAnswer.setTextColor(Style.red1);
        childViewHolder.fragmentEoExercise.setBackgroundColor(Style.white1);
        childViewHolder.llQvContainer.setBackgroundColor(Style.white1);
        //题目解析的 文字色
        childViewHolder.tvParsemanName.setTextColor(Style.gray1);
        childViewHolder.tvParsemanTitle.setTextColor(Style.gray3);
        childViewHolder.tvParsemanContent.setTextColor(Style.gray1);
        childViewHolder.tvShoppingText.setTextColor(Style.gray1);
        childViewHolder.tvShoppingButton.setTextColor(Style.themeA1);
        // setFlags replaces all paint flags with the underline flag, so anti-aliasing has to be
        // switched back on in the next line.
        childViewHolder.tvShoppingButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        childViewHolder.tvShoppingButton.getPaint().setAntiAlias(true);//抗锯齿
        //设置 分割线
        childViewHolder.underline.setBackgroundColor(Style.gray4);
        childViewHolder.underline2.setBackgroundColor(Style.gray4);
        childViewHolder.underline3.setBackgroundColor(Style.gray4);
        childViewHolder.underline4.setBackgroundColor(Style.gray4);
        childViewHolder.underline5.setBackgroundColor(Style.gray4);
        childViewHolder.underline6.setBackgroundColor(Style.gray4);
        childViewHolder.underline7.setBackgroundColor(Style.gray4);


        childViewHolder.llParseAnswerBg.setBackgroundColor(Style.gray6);
        //选项文字颜色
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
        //设置答案 线条的背景颜色
        childViewHolder.answerLine.setBackgroundColor(Style.white1);
        // 遮罩空白的两个背景色
        childViewHolder.middleWhiteSpace.setBackgroundColor(Style.gray5);
        childViewHolder.bottomWhiteSpace.setBackgroundColor(Style.gray5);

        //设置当前的背景色
        childViewHolder.tvConsolidate.setBackgroundResource(R.drawable.btn_consolidate_bg);
        childViewHolder.llShoppingLink.setBackgroundColor(Style.white1);

        //设置note_EasyRecyclerView 不能滚动，自动自适应内容长度
        childViewHolder.ervNote.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

    }

    // 习题内容及相关数据的更新视图呈现
    private void initChildData(ChildViewHolder childViewHolder, String childViewData, int pagerIndex) {
        JSONObject childViewDataJsonObj = JsonUtil.toJSONObject(childViewData).getJSONObject("data");
        // getIntValue yields 0 for missing keys, so a page without answerStatusCode is treated as
        // status 0.
        int cur_question_index = childViewDataJsonObj.getIntValue("cur_question_index");
        int group_size = childViewDataJsonObj.getIntValue("group_size");
        int answerStatusCode = childViewDataJsonObj.getIntValue("answerStatusCode");

        JSONObject questionJsonObj = childViewDataJsonObj.getJSONObject("question");
        String groupTitle = childViewDataJsonObj.getString("group_title");
        String question_type = childViewDataJsonObj.getString("question_type");
        // The "question" object is mapped to ExerQuestionsBean, whose fields (id, t, a, c, p, po,
        // q_v, a_v) drive the rest of this method.
        ExerQuestionsBean exerQuestionsBean = JsonUtil.toJSONObject(questionJsonObj,ExerQuestionsBean.class);

        //获取 ExerNoteAdapter 适配器中底部的 注释文字
        String noteAreaTextNoSelfNote = childViewDataJsonObj.getJSONObject("doexercise").getJSONObject("notearea").getString("text_noselfnote");
        //获取note   下面的note头像和note_id
        JSONObject selfJsonObj = childViewDataJsonObj.getJSONObject("note").getJSONObject("self");
        NoteBean noteSelfBean = JsonUtil.toJSONObject(selfJsonObj,NoteBean.class);

        //获取submitData的本地数据
        String submitData = activity.getSubmitData(exerQuestionsBean.id);
        JSONObject submitDataJsonObj = JsonUtil.toJSONObject(submitData);
        //获取 wstatus - 标注状态
        int wstatus = submitDataJsonObj.getIntValue("wstatus");
        //获取 favorite 是否收藏
        boolean isFavorite = submitDataJsonObj.getBooleanValue("favorite");

        //设置答案标题的颜色  默认为白色
        switch (answerStatusCode) {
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

        // One listener per page handles all its clickable views and keeps that page's mark status
        // and favorite flag, updating both on click; the self note's text goes in as the note to
        // edit.
        ChildPagerClick childPagerClick = new ChildPagerClick(childViewHolder, wstatus, isFavorite, exerQuestionsBean,noteSelfBean.c);
        childViewHolder.flFavorite.setOnClickListener(childPagerClick);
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
        childViewHolder.tvShoppingButton.setOnClickListener(childPagerClick);
        childViewHolder.ivWriteNote.setOnClickListener(childPagerClick);
        childViewHolder.ivQuestion.setOnClickListener(childPagerClick);

        //设置题目头部 组件 ******************************************

        // 设置顶部文字
        childViewHolder.tvGroup.setText(groupTitle);
        // cur_question_index is zero-based, so index 4 in a group of 10 shows "5" and "/10".
        childViewHolder.tvCurrentPos.setText((cur_question_index + 1) + "");
        childViewHolder.tvSumPos.setText("/" + group_size);
        childViewHolder.tvQuestionType.setText(question_type);

        //      不会了已掌握按钮点击的时候改变文字
        if (TextUtils.isEmpty(btn_consolidate_text1))
            btn_consolidate_text1 = childViewDataJsonObj.getJSONObject("doexercise").getJSONObject("header").getJSONObject("btn_consolidate").getString("text1");
        if (TextUtils.isEmpty(btn_consolidate_text2))
            btn_consolidate_text2 = childViewDataJsonObj.getJSONObject("doexercise").getJSONObject("header").getJSONObject("btn_consolidate").getString("text2");
        // Mark status 1 or 3 shows the consolidate button with the matching label; other values
        // hide it.
        refreshConsolidateText(wstatus, childViewHolder.tvConsolidate, childViewHolder.flConsolidate);
        refreshFavoriteImg(isFavorite, childViewHolder.ivFavorite);
        CommonUtil.bindImgWithColor(questionUrl, Style.gray2, childViewHolder.ivQuestion);
        CommonUtil.bindImgWithColor(writenoteUrl, Style.green1, childViewHolder.ivWriteNote);

        // Each video button is shown only when its URL string is non-empty; q_v is the question
        // video and a_v the answer video.
        if (!exerQuestionsBean.q_v.equals("")) {
            childViewHolder.tvLookVideo.setVisibility(View.VISIBLE);//视频解析可见
        }
        if (!exerQuestionsBean.a_v.equals("")) {
            childViewHolder.tvLookVideo2.setVisibility(View.VISIBLE);//答案解析可见
        }

        // 设置富文本 spanbody
        SpannableStringBuilder builder = builderText(exerQuestionsBean.c.c);
        childViewHolder.tvQuestionContent.setContent(builder);// 设置 spanbody
        childViewHolder.tvQuestionContent.setOnImageClickListener(new ImageClickListener()); //图片点击事件
        //设置题目的 选项（初始样板和文字）
        initAnswerOptUI(exerQuestionsBean, childViewHolder);
        // 获取用户已选答案和更新解析区的试图
        JSONObject answerJsonObj = submitDataJsonObj.getJSONObject("answer");
        if (answerJsonObj!=null){
            String answer_a = answerJsonObj.getString("a");
            String answer_r = answerJsonObj.getString("r");
            //设置试题解析信息
            showParse(answer_a,Integer.parseInt(answer_r), childViewHolder, exerQuestionsBean,answerStatusCode);
        }else {
            //没有作答记录时按“?”显示解析和正确答案
            showParse("?",0,childViewHolder,exerQuestionsBean,answerStatusCode);
        }

        //解析正确答案 部分
        JSONObject answerareaJsonObj =  childViewDataJsonObj.getJSONObject("doexercise").getJSONObject("answerarea");
        String answerarea_text1 = answerareaJsonObj.getString("text1");
        String answerarea_text2 = answerareaJsonObj.getString("text2");
        childViewHolder.tvCorrectAnswerTitle.setText(answerarea_text1);
        childViewHolder.tvYourAnswerTitle.setText(answerarea_text2);
        String result;
        // 设置答案   -  单选  -  多选
        if ("t".equals(exerQuestionsBean.a.a)) {
            result = exerQuestionsBean.a.opt.get(0).c;//取第一个选项的文字
        } else if ("?".equals(exerQuestionsBean.a.a)) {
            result = "不会";
        } else if ("f".equals(exerQuestionsBean.a.a)) {
            result = "错";
        } else if ("multiple".equals(exerQuestionsBean.t)) {
            // 多选显示答案中的逗号替换为顿号
            result = exerQuestionsBean.a.a.replace(",", "、");
        } else {
            // 单选正确答案
            result = exerQuestionsBean.a.a;
        }
        childViewHolder.tvCorrectAnswer.setText(result);

        //设置 题目解析的部分（主要是名字 头像 title等） **************************************************************************************************


        // 获取老师信息（这里是  头像图片  名字   头衔 解析内容）
        JSONObject parsemanJsonObj = childViewDataJsonObj.getJSONObject("parseman");
        // 讲师头像
        String parseman_icon = parsemanJsonObj.getString("portrait");
        // Loading with the application context ties the request to the app's lifetime rather than
        // this fragment's.
        Glide.with(SkbApp.getmContext()).load(parseman_icon).into(childViewHolder.ivParsemanHead);

        //讲师名字
        String parseman_name = parsemanJsonObj.getString("name");
        childViewHolder.tvParsemanName.setText(parseman_name);

        // 讲师title
        String parseman_title = parsemanJsonObj.getString("title");
        childViewHolder.tvParsemanTitle.setText(parseman_title);

        // 讲师内容
        childViewHolder.tvParsemanContent.setText(exerQuestionsBean.p.c);
        // 设置富文本格式
        SpannableStringBuilder spannableStringBuilder = builderText(exerQuestionsBean.p.c);
        childViewHolder.tvParsemanContent.setContent(spannableStringBuilder);// 设置 spanbody
        childViewHolder.tvParsemanContent.setOnImageClickListener(new ImageClickListener()); // 图片点击事件
        //商用功能
        childViewHolder.tvShoppingText.setText(activity.exerCommonBean.parse.shopping_text);//商用的文字
        childViewHolder.tvShoppingButton.setText(activity.exerCommonBean.parse.shopping_btn);//商用的购买文字按钮
        // With parse permission the explanation is shown and the purchase prompt hidden; without
        // it, the reverse.
        if (activity.isParsePermissions) {
            childViewHolder.llShoppingLink.setVisibility(View.GONE);//设置控件不可见
            childViewHolder.tvParsemanContent.setVisibility(View.VISIBLE);


        } else {

            childViewHolder.llShoppingLink.setVisibility(View.VISIBLE);//设置控件可见
            childViewHolder.tvParsemanContent.setVisibility(View.GONE);

        }

        // 知识点标签Tag  ********************************************************
        String subjectKey = Pdu.dp.get("p.user.setting.subject");
        JSONArray pointJsonArr = Pdu.dp.getJsonArray("p.point." + subjectKey);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("point", pointJsonArr);
        JSONObject jsonObject1 = new JSONObject(map);
        KonwledgeModel konwledgeModel = JsonUtil.toJSONObject(jsonObject1, KonwledgeModel.class);

        List<String> list = new ArrayList<String>();
        for (String pointKey : exerQuestionsBean.po) {
            for (PointBean pointBean : konwledgeModel.point) {
                if (pointKey.equals(pointBean.key)) {
                    list.add(pointBean.name);
                }
            }
        }

        childViewHolder.tflPointLabel.setAdapter(new PointLabelAdapter(list));


        // 设置笔记部分从静态数据中获取
        String notearea_title = childViewDataJsonObj.getJSONObject("doexercise").getJSONObject("notearea").getString("title");
        childViewHolder.tvNoteTitle.setText(notearea_title);

        //noteArea
        ExerNoteAdapter exerNoteAdapter = new ExerNoteAdapter(activity, exerQuestionsBean.id, noteAreaTextNoSelfNote);
        noteAdapterList.add(exerNoteAdapter);
        //设置适配器
        childViewHolder.ervNote.setAdapter(exerNoteAdapter);

        // The page JSON is parsed again to read the other users' notes.
        JSONObject noteJsonObj = JsonUtil.toJSONObject(childViewData).getJSONObject("data").getJSONObject("note");
        List<NoteBean> otherNoteBeanList = noteJsonObj.getJSONArray("other").toJavaList(NoteBean.class);
        //更新note_item   自己的note
        noteSelfBean.isSelf = true;
        otherNoteBeanList.add(0, noteSelfBean);
        //加入到承载自己和别人的note的容器中
        ArrayList<Object> arrAll = new ArrayList<>();
        for (int i = 0; i < otherNoteBeanList.size(); i++) {
            NoteBean noteBean = otherNoteBeanList.get(i);
            if (i == otherNoteBeanList.size() - 1)
                noteBean.isEnd = true; //防止添加点击事件之后 动态添加 导致分割线显示上一个item布局
            arrAll.add(noteBean);
        }
        //有更多笔记时追加“更多”条目
        if (noteJsonObj.getBooleanValue("more")) {
            arrAll.add("");
        }
        exerNoteAdapter.addAll(arrAll);

    }

    // 将图文内容转换为带图片 span 的富文本
    @NonNull
    private SpannableStringBuilder builderText(String content) {
        List<String> list = trimTextContent(content);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        final int topMargin = DensityUtil.dp2px(activity, 0);
        // 遍历有文字有情况需要遍历添加
        for (int i = 0; i < list.size(); i++) {
            String segment = list.get(i);
            // Image segments are the raw tags kept by trimTextContent; substring(5, length - 1)
            // strips the leading "[img=" and the closing "]".
            if (segment.startsWith("[img")) {
                int start = builder.length();
                builder.append("[img]");
                // [img=http://img.example/path/pic.png(3648,2736)] 结构是这样的
                String imgUrl = segment.substring(5, segment.length() - 1);
                // 截取数据   width和height字符串
                Pattern sizePattern = Pattern.compile("\\(\\d+,\\d+\\)");
                Matcher sizeMatcher = sizePattern.matcher(imgUrl);
                String width_height = "(100,100)";
                if (sizeMatcher.find()) {
                    width_height = sizeMatcher.group();
                }
                // 再次除去宽高字符串仅留图片地址数据
                imgUrl = imgUrl.replace(width_height, "");
                // 截取width和height数字字符串
                String[] w_h = width_height.substring(1, width_height.length() - 1).split(",");
                int width = Integer.parseInt(w_h[0]);
                int height = Integer.parseInt(w_h[1]);
                float ratio = width * 1.0f / height;

                // 如果width的2X尺寸 小于可用宽度  则乘以2  否则取可用宽度
                int imageWidth;
                // Small images are shown at twice their width, and larger ones are limited to the
                // available width, keeping the aspect ratio. With 1032 pixels available, a
                // (300,200) image becomes 600x400, and (3648,2736) becomes 1032x774.
                if (width * 2 < screentWidthNoPadding)
                    imageWidth = width * 2;
                else
                    imageWidth = screentWidthNoPadding;
                int newHeight = (int) (imageWidth / ratio);
                // 根据比例重新计算width和height新值
                DraweeSpan imageSpan = new DraweeSpan.Builder(imgUrl, true).setLayout(imageWidth, newHeight)
                        .setMargin(0, topMargin, 0)
                        .build();

                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended after the placeholder outside the
                // image span.
                builder.setSpan(imageSpan, start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.append(segment);
            }
        }
        return builder;
    }

    // 图文混排一行分割中存在\n改行则隔开一行展示  不存在则为一行展示
    private List<String> trimTextContent(String content) {
        List<String> resultList = new ArrayList<>();
        List<String> picList = new ArrayList<>();
        // Matches "[img=" followed by at least one character, up to the first "]".
        String regex = "\\[img=..*?\\]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(content);
        while (m.find()) {
            // 得到匹配到的结果
            picList.add(m.group());
        }
        // A limit of -1 keeps empty trailing pieces, so each tag has a text piece before and after
        // it, possibly empty; "[img=x]" alone gives "", the tag, "".
        String[] split = content.split(regex, -1);
        // 分割极端情况  图片两边都是换行符\n  规定重新规则分割如图文紧挨在一起则图文分割循环一次添加一次且如果文字头尾没有\n则添加\n
        for (int i = 0; i < split.length; i++) {
            String text = split[i];
            if (!TextUtils.isEmpty(text)) {
                int startChar = text.charAt(0);
                // A newline is added before text that follows an image and after text that
                // precedes one, unless it is already there; empty pieces are added unchanged.
                if (i > 0 && startChar != '\n') {
                    text = '\n' + text;
                }
                int endChar = text.charAt(text.length() - 1);
                if (i < split.length - 1 && endChar != '\n') {
                    text = text + '\n';
                }
            }
            resultList.add(text);
            // The tag with index i belongs between text piece i and piece i + 1.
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

    // 更新不会已了解按钮文字及条目视图
    private void refreshConsolidateText(int wstatus, TextView tvConsolidate, FrameLayout flConsolidate) {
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

    // 初始化选项的视图状态并进行更新
    private void initAnswerOptUI(ExerQuestionsBean exerQuestionsBean, ChildViewHolder childViewHolder) {
        // One normal and pressed drawable pair is shared by every row's selector in this call.
        Drawable normal_img = DrawableUtil.generateDrawable(Style.white1, 1.0f);
        Drawable pressed_img = DrawableUtil.generateDrawable(Style.gray5, 1.0f);

        childViewHolder.linearAnswerNo.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        // 遍历选项列表
        for (int i = 0; i < exerQuestionsBean.a.opt.size(); i++) {
            ExerQuestionsBean.ABean.OptBean optBean = exerQuestionsBean.a.opt.get(i);
            switch (optBean.k) {
                case "A":
                    // The question type "multiple" picks the multiple-choice icon set; every other
                    // type uses the single-choice set.
                    if ("multiple".equals(exerQuestionsBean.t))
                        childViewHolder.answerA.setImageResource(image_duoxuan_default[0]);
                    else
                        childViewHolder.answerA.setImageResource(image_default[0]);
                    childViewHolder.answerTextA.setText(optBean.c);
                    childViewHolder.linearAnswerA.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerA.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
                case "B":
                    if ("multiple".equals(exerQuestionsBean.t))
                        childViewHolder.answerB.setImageResource(image_duoxuan_default[1]);
                    else
                        childViewHolder.answerB.setImageResource(image_default[1]);
                    childViewHolder.answerTextB.setText(optBean.c);
                    childViewHolder.linearAnswerB.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerB.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
                case "C":
                    if ("multiple".equals(exerQuestionsBean.t))
                        childViewHolder.answerC.setImageResource(image_duoxuan_default[2]);
                    else
                        childViewHolder.answerC.setImageResource(image_default[2]);
                    childViewHolder.answerTextC.setText(optBean.c);
                    childViewHolder.linearAnswerC.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerC.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
                case "D":
                    if ("multiple".equals(exerQuestionsBean.t))
                        childViewHolder.answerD.setImageResource(image_duoxuan_default[3]);
                    else
                        childViewHolder.answerD.setImageResource(image_default[3]);
                    childViewHolder.answerTextD.setText(optBean.c);
                    childViewHolder.linearAnswerD.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerD.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
                case "E":
                    if ("multiple".equals(exerQuestionsBean.t))
                        childViewHolder.answerE.setImageResource(image_duoxuan_default[4]);
                    else
                        childViewHolder.answerE.setImageResource(image_default[4]);
                    childViewHolder.answerTextE.setText(optBean.c);
                    childViewHolder.linearAnswerE.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerE.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
                case "F":
                    if ("multiple".equals(exerQuestionsBean.t))
                        childViewHolder.answerF.setImageResource(image_duoxuan_default[5]);
                    else
                        childViewHolder.answerF.setImageResource(image_default[5]);
                    childViewHolder.answerTextF.setText(optBean.c);
                    childViewHolder.linearAnswerF.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerF.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
                case "G":
                    if ("multiple".equals(exerQuestionsBean.t))
                        childViewHolder.answerG.setImageResource(image_duoxuan_default[6]);
                    else
                        childViewHolder.answerG.setImageResource(image_default[6]);
                    childViewHolder.answerTextG.setText(optBean.c);
                    childViewHolder.linearAnswerG.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerG.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
                case "t":
                    if ("multiple".equals(exerQuestionsBean.t))
                        childViewHolder.answerTrue.setImageResource(image_duoxuan_default[7]);
                    else
                        childViewHolder.answerTrue.setImageResource(image_default[7]);
                    childViewHolder.answerTextTrue.setText(optBean.c);
                    childViewHolder.linearAnswerTrue.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerTrue.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
                case "f":
                    if ("multiple".equals(exerQuestionsBean.t))
                        childViewHolder.answerFalse.setImageResource(image_duoxuan_default[8]);
                    else
                        childViewHolder.answerFalse.setImageResource(image_default[8]);
                    childViewHolder.answerTextFalse.setText(optBean.c);
                    childViewHolder.linearAnswerFalse.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerFalse.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
            }
        }
    }

    /**
     * Opens the error report screen with the unit, question id and the activity's correction data.
     */
    private void openErrorCorrectionActivity(String qId) {
        Intent writeNoteIntent = new Intent(activity, ErrorCorrectionActivity.class);
        writeNoteIntent.putExtra("unit", activity.unit);
        writeNoteIntent.putExtra("qId", qId);
        writeNoteIntent.putExtra("correction", activity.correctionData); // 纠错数据
        activity.startActivity(writeNoteIntent);
    }

    /**
     * Started from the activity with request code 7, so the result arrives in the activity's
     * onActivityResult instead of this fragment's.
     */
    private void openWriteNoteActivity(String qId, String noteContent) {
        Intent writeNoteIntent = new Intent(activity, WriteNoteActivity.class);
        writeNoteIntent.putExtra("unit", activity.unit);
        writeNoteIntent.putExtra("qId", qId);
        writeNoteIntent.putExtra("noteContent", noteContent);
        activity.startActivityForResult(writeNoteIntent, 7);
    }

    // 更新收藏状态
    private void changeFavoriteIcon(boolean isFavorite, String id) {
        activity.setSubmitData(id, null, isFavorite, 0);
    }
    /**
     * 更新收藏图标  -  根据本地缓存状态更新 初始化
     * @param isFavorite  是否收藏
     * @param ivFavorite  图标控件
     */
    private void refreshFavoriteImg(final boolean isFavorite, final ImageView ivFavorite) {
        String icon_url;
        if (isFavorite)
            icon_url = favoriteActiveUrl;
        else
            icon_url = favoriteUrl;

        Glide.with(SkbApp.getmContext()).asBitmap().load(icon_url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, isFavorite ? Style.yellow1 : Style.gray2);
                ivFavorite.setImageDrawable(tint_drawable);
            }
        });
    }
    /**
     * 点击标注状态后  更新并保存标注\收藏状态
     * @param wstatus 标注状态
     * @param id 题目id
     * @param isFavorite 是否收藏
     */
    private void changeWstatus(int wstatus, String id, boolean isFavorite) {
        //更新wstatus启动保存
        activity.setSubmitData(id, null, isFavorite, wstatus);
    }

    /**
     * 设置选项文本（我的答案）及控件状态
     *
     * @param userSelectOpt     选项内容    例：取出a里面的a  ->A
     * @param tvYourAnswer      内容显示控件
     * @param exerQuestionsBean json
     */
    private void setYourAnswerText(String userSelectOpt, TextView tvYourAnswer, ExerQuestionsBean exerQuestionsBean,int answerStatusCode) {
        if ("t".equals(userSelectOpt)) {
            for (ExerQuestionsBean.ABean.OptBean optBean : exerQuestionsBean.a.opt) {
                if ("t".equals(optBean.k)) {
                    tvYourAnswer.setText(optBean.c);
                }
            }

        } else if ("f".equals(userSelectOpt)) {
            tvYourAnswer.setText("错");
        } else if ("?".equals(userSelectOpt)) {
            // 代表不会  但是否作答需要进行二级判定
            if (answerStatusCode==0)
                tvYourAnswer.setText("未作答");
            else
                tvYourAnswer.setText("不会");
        } else {
            // 多选选项  ，转换为、
            tvYourAnswer.setText(userSelectOpt.replace(",", "、"));
        }
    }

    /**
     * @param userSelectOpt     用户选项
     * @param result            用户选择结果
     * @param childViewHolder   holder控件集合
     * @param exerQuestionsBean 本题json
     * @param answerStatusCode  是否切换/用户作答状态
     */
    public void showParse(String userSelectOpt, int result, final ChildViewHolder childViewHolder, ExerQuestionsBean exerQuestionsBean,int answerStatusCode) {

        // 我的答案 文本控件
        setYourAnswerText(userSelectOpt, childViewHolder.tvYourAnswer, exerQuestionsBean,answerStatusCode);

        // 禁止选项点击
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

        // 提交后显示  解析 和 笔记 的模块 gone-> visible
        childViewHolder.llBottomParse.setVisibility(View.VISIBLE);
        childViewHolder.llBottomNote.setVisibility(View.VISIBLE);


        if (exerQuestionsBean != null) {
            // For multiple choice the correct keys come from splitting a.a on commas, and each one
            // gets its correct icon.
            if ("multiple".equals(exerQuestionsBean.t)) {
                // 多选答案转数组
                String[] split = exerQuestionsBean.a.a.split(",");
                // 多选题  将所有正确答案都高亮显示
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
            } else {
                // 单选题   将正确选项进行高亮显示
                String answer = exerQuestionsBean.a.a;
                switch (answer) {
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

            // Result 0 marks the user's picks. In a multiple-choice question with correct "A,C"
            // and user "A,B", A gets the chosen-and-correct icon, B the wrong icon, and C keeps
            // its plain correct icon as a missed answer.
            if (result == 0) { // 选择错误答案时高亮选项
                if ("multiple".equals(exerQuestionsBean.t)) {
                    // 多选    用户所选选项按对错标记
                    String[] split = exerQuestionsBean.a.a.split(",");
                    // The user's selection is split on commas the same way, and each pick is
                    // checked against the correct key list.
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
                } else {
                    // 单选   用户选择高亮高亮错误 false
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
     * Holds the views of one question page, filled by the lookups in genChildView and kept in
     * childViewHolderList.
     */
    class ChildViewHolder {

        FrameLayout fragmentEoExercise;
        TextView tvGroup;
        TextView tvLookVideo;
        TextView tvLookVideo2;//答案视频
        TextView tvCurrentPos;
        TextView tvSumPos;
        TextView tvQuestionType;
        DraweeTextView tvQuestionContent;
        FrameLayout flConsolidate;
        TextView tvConsolidate;
        FrameLayout flFavorite;
        LinearLayout llQvContainer;//题目的容器（背景）
        View underline;
        View underline2;
        View underline3;
        View underline4;
        View underline5;
        View underline6;
        View underline7;
        ImageView answerA;
        TextView answerTextA;
        ImageView answerB;
        TextView answerTextB;
        ImageView answerC;
        TextView answerTextC;
        ImageView answerD;
        TextView answerTextD;
        ImageView answerE;
        TextView answerTextE;
        ImageView answerF;
        TextView answerTextF;
        ImageView answerG;
        TextView answerTextG;
        ImageView answerTrue;
        TextView answerTextTrue;
        ImageView answerFalse;
        TextView answerTextFalse;
        LinearLayout llOrder;
        ImageView ivFavorite;
        TextView answerTextNo;
        LinearLayout linearAnswerNo;
        LinearLayout linearChoiceQuestion;
        LinearLayout trueOrFalseQuestions;
        LinearLayout llParseAnswerBg;
        View answerLine;
        View middleWhiteSpace;//遮罩中间的背景
        View bottomWhiteSpace;//遮罩下面的部分
        TextView tvCorrectAnswerTitle;
        TextView tvCorrectAnswer;
        TextView tvYourAnswerTitle;
        TextView tvYourAnswer;
        LinearLayout linearAnswerA;
        LinearLayout linearAnswerB;
        LinearLayout linearAnswerC;
        LinearLayout linearAnswerD;
        LinearLayout linearAnswerE;
        LinearLayout linearAnswerF;
        LinearLayout linearAnswerG;
        LinearLayout linearAnswerTrue;
        LinearLayout linearAnswerFalse;
        TextView tvParsemanTitle;
        LinearLayout llBottomParse;
        ImageView ivParsemanHead;
        TextView tvParsemanName;
        DraweeTextView tvParsemanContent;
        ScrollView scroll_view;//滚动视图
        ImageView ivQuestion;
        ImageView ivWriteNote;
        TagFlowLayout tflPointLabel;//知识点标签容器 tagadapter
        LinearLayout llBottomNote;//笔记模块
        EasyRecyclerView ervNote;//筆记的適配器.
        TextView tvNoteTitle;//笔记标题
        LinearLayout llShoppingLink;//商用模块
        LinearLayout llTitleContainer;//题目标题的容器
        TextView tvShoppingText;//商用文字
        TextView tvShoppingButton;//商用链接

    }

    /**
     * 知识点标签的流式布局适配器
     */
    public class PointLabelAdapter extends TagAdapter<String> {

        /**
         * Tag adapter over the knowledge point names built in initChildData.
         */
        public PointLabelAdapter(List<String> datas) {
            super(datas);
        }

        /**
         * Each tag is a new TextView with the style's size-24 font, gray1 text and the tag
         * background.
         */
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
     * 子viewpager 内部点击事件
     */
    public class ChildPagerClick implements View.OnClickListener {

        /**
         * The holder and question of the page this listener was built for; wstatus and isFavorite
         * change as the user clicks and are saved through the activity.
         */
        private ChildViewHolder childViewHolder;
        private int wstatus;
        private boolean isFavorite;
        private ExerQuestionsBean exerQuestionsBean;
        //当前笔记的content 内容
        private String noteContent;


        /**
         * Each construction also adds an empty list to multipleAnswerListOfList, one per page in
         * build order.
         */
        public ChildPagerClick(ChildViewHolder childViewHolder, int wstatus, boolean isFavorite, ExerQuestionsBean exerQuestionsBean,String noteContent) {
            this.childViewHolder = childViewHolder;
            this.wstatus = wstatus;
            this.isFavorite = isFavorite;
            this.exerQuestionsBean = exerQuestionsBean;
            this.noteContent=noteContent;
            List<String> multipleAnswerList = new ArrayList<>();
            multipleAnswerListOfList.add(multipleAnswerList);//每个item初始化一个 多选的集合并添加到集合中


        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fl_favorite://点击收藏  取消收藏
                    // Favorite toggling goes ahead only when bindingMobileWithKey returns false;
                    // the icon is refreshed and the new flag saved.
                    if (!CommonUtil.bindingMobileWithKey("favorite", activity)) {
                        isFavorite = isFavorite ? false : true;
                        refreshFavoriteImg(isFavorite, childViewHolder.ivFavorite);
                        changeFavoriteIcon(isFavorite, exerQuestionsBean.id);

                    }
                    break;
                case R.id.tv_look_video://查看视频
                    // Opens the video screen with the question video URL and a new course unit
                    // object.
                    startActivity(new Intent(activity, ExerVideoActivity.class)
                            .putExtra("unit", new User_course_vod())
                            .putExtra("url", exerQuestionsBean.q_v));
                    break;
                case R.id.fl_consolidate://切换文字
                    // Status toggles between 1 and 3; any other value is kept, but it is still
                    // redrawn and saved.
                    if (wstatus == 1)
                        wstatus = 3;
                    else if (wstatus == 3)
                        wstatus = 1;
                    //点击了了解已掌握更新sticker视图
                    refreshConsolidateText(wstatus, childViewHolder.tvConsolidate, childViewHolder.flConsolidate);
                    changeWstatus(wstatus, exerQuestionsBean.id, isFavorite);
                    break;
                case R.id.iv_question://点击查看问题跳入错误纠正页面
                    openErrorCorrectionActivity(exerQuestionsBean.id);
                    break;
                case R.id.tv_shopping_button://商用点击的按钮 跳入订单购买页面
                    // A purchase command is run only when the common data has cmd_click; its unit
                    // key, options and action are packed into a JSON parameter for Pdu.cmd.run.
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
                case R.id.tv_look_video2://查看答案视频
                    startActivity(new Intent(activity, ExerVideoActivity.class)
                            .putExtra("unit", new User_course_vod())
                            .putExtra("url", exerQuestionsBean.a_v));
                    break;
                case R.id.iv_write_note://去记笔记界面点击编辑按钮
                    // Note editing opens only when bindingMobileWithKey returns false, passing the
                    // question id and the user's current note text.
                    if (!CommonUtil.bindingMobileWithKey("note", activity)) {
                        openWriteNoteActivity(exerQuestionsBean.id,noteContent);//传讲id和笔记的内容
                    }
                    break;
            }
        }


    }

    /**
     * 监听资料查看区底部白色条的接触拉伸
     */
    private class StackViewTouchListener implements View.OnTouchListener {

        /**
         * downY is the press position used for the click tolerance, and lastY the previous event's
         * position used for step-by-step resizing.
         */
        private float dY = 0, downY = 0;
        private int lastY = 0;
        private View stackView;
        private boolean isClickState; // 点击状态
        private int clickLimitValue; // 点击有效的范围误差值

        StackViewTouchListener(View stackView, int clickLimitValue) {
            this.stackView = stackView;
            this.clickLimitValue = clickLimitValue;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean hasHandle = false;
            float rawYFloat = event.getRawY();
            int rawY = (int) event.getRawY();
            switch (event.getAction()) {
                // Returning true on ACTION_DOWN is what makes the view receive the rest of the
                // gesture.
                case MotionEvent.ACTION_DOWN:
                    isClickState = true;
                    downY = rawYFloat;
                    dY = stackView.getY() - event.getRawY();
                    lastY = rawY;
                    hasHandle = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Each move adds the finger's step to the container's current height, clamped
                    // between 100 pixels and 60% of the screen. For example, height 500 with a
                    // 30-pixel move down becomes 530, and a drag that would reach 80 stops at 100.
                    int offsetY = rawY - lastY;
                    // Once the finger moves the tolerance or more from the press point,
                    // isClickState turns false and stays false for the rest of the gesture, even
                    // if the finger comes back. With a tolerance of 9, a 5-pixel move is still a
                    // click and a 12-pixel move starts resizing.
                    if (Math.abs(rawYFloat - downY) < clickLimitValue && isClickState) {
                        isClickState = true;
                    } else {
                        isClickState = false;
                        ViewGroup.LayoutParams layoutParams = fl_material_container.getLayoutParams();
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
                    hasHandle = true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Release or cancel counts as a click only if the gesture never passed the
                    // tolerance; performClick then runs the bar's click handling.
                    if (isClickState) { //  如果是点击事件则调用点击方法
                        stackView.performClick();
                    }
                    hasHandle = true;
                    break;
            }
            return hasHandle;
        }
    }

    /**
     * Opens the full-screen preview with the tapped image URL only; the other URLs and the
     * position are not passed on.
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
     * 滑动切换页面时刷新已加载页面的字体至动态字号大小
     */
    public void refreshFontSize() {
        if (activity != null && childViewHolderList.size() > 0) {

            //更新动态字体大小
            sp30dynamic = activity.sp30dynamic;
            sp28dynamic = activity.sp28dynamic;
            //更新资料区的内容
            for (int i = 0; i <tvMaterialContentList.size() ; i++) {
                tvMaterialContentList.get(i).setTextSize(sp30dynamic);//自定义的字号兼动态支持
            }

            for (int i = 0; i < childViewHolderList.size(); i++) {
                ChildViewHolder childViewHolder = childViewHolderList.get(i);
                childViewHolder.tvQuestionContent.setTextSize(sp30dynamic);
                childViewHolder.tvParsemanContent.setTextSize(sp30dynamic);

                childViewHolder.answerTextA.setTextSize(sp28dynamic);//28动态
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



}
