/*
 * Shows a purchased course's detail screen. The screen has a header with the title, subtitle,
 * validity and buttons, a row of tag buttons, a collapsible notice, and a tabbed pager of course
 * areas. initData computes font sizes and the arrow icon key that initView uses to style views and
 * to build a bottom popup of exercise options once. doBusiness starts loading unit data, and
 * onConstructUnitData reads the page config JSON and the course record from Pdu.dp to fill every
 * view and store the commands that the click handlers later run. Clicking an exercise in the list
 * fragment stores its id and opens the popup. From there the user either runs the exercise command
 * or confirms a reset, which posts a reset_data request and refreshes the exercise list.
 */
package cn.net.lorbezo.shuati.vip.units.user_course.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.model.PopOptionsBtnBean;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;
import cn.net.lorbezo.shuati.vip.pdu.widget.Confirm;
import cn.net.lorbezo.shuati.vip.ui.adapter.PopOptionsAdapter;
import cn.net.lorbezo.shuati.vip.ui.adapter.RotateTransformation;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.units.user_course.adapter.UserCourseSGPagerAdapter;
import cn.net.lorbezo.shuati.vip.units.user_course.model.CourseAreaBean;
import cn.net.lorbezo.shuati.vip.units.user_course.model.CourseBtnBean;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;
import cn.net.lorbezo.shuati.vip.utils.ScreenUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jaeger.library.StatusBarUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UserCourseDetailActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener, UserCourseExerListFragment.ExerListOnClickListener {


    @BindView(R.id.fl_header_container)
    FrameLayout flHeaderContainer;

    @BindView(R.id.iv_head_left)
    ImageView ivHeadLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;
    @BindView(R.id.tv_validity)
    TextView tvValidity;
    @BindView(R.id.iv_head_right)
    ImageView ivHeadRight;
    @BindView(R.id.tv_head_right)
    TextView tvHeadRight;
    @BindView(R.id.ll_cache)
    LinearLayout llCache;
    @BindView(R.id.ll_header_container)
    LinearLayout llHeaderContainer;
    @BindView(R.id.ll_head_left)
    LinearLayout llHeadLeft;
    @BindView(R.id.ll_head_right)
    LinearLayout llHeadRight;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.iv_cache)
    ImageView ivCache;
    @BindView(R.id.iv_notice_icon)
    ImageView ivNoticeIcon;
    @BindView(R.id.tv_notice_title)
    TextView tvNoticeTitle;
    @BindView(R.id.iv_notice_arrow)
    ImageView ivNoticeArrow;
    @BindView(R.id.underline)
    View underline;
    @BindView(R.id.ll_notice)
    LinearLayout llNotice;
    @BindView(R.id.tv_notice_content)
    TextView tvNoticeContent;
    @BindView(R.id.tag_flow_layout)
    TagFlowLayout tagFlowLayout;
    @BindView(R.id.stl_label)
    SmartTabLayout stlLabel;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.activity_user_course_detail)
    LinearLayout activityUserCourseDetail;

    /**
     * Command type and parameter of the header's left button, read from area_info in
     * onConstructUnitData; both that button and the system back key run this same command.
     */
    private String topbar_btn_left_cmdType;
    private String topbar_btn_left_param;
    /**
     * Icon key resolved through the style; the image is loaded rotated to draw the notice arrow,
     * 270 degrees in the collapsed state and 90 degrees in the expanded state.
     */
    private String back_url;
    private UserCourseSGPagerAdapter pagerAdapter;
    /**
     * Discussion group type and its androidkey value from the course record; only the type "qq"
     * gives the right header button a click action, while "weixin" only selects a different icon.
     */
    private String discussionGroupType;
    private String discussionGroupValue;

    private String cache_label;
    private String cache_icon;
    /**
     * Cache button command; the parameter is rewritten on every cache click so that
     * options.constructParam.no holds the current course number.
     */
    private String cacheCmdParam;
    private String cacheCmdType;
    private MyTagAdapter tagAdapter;


    /**
     * Font sizes computed once from the style in initData, so initView and onConstructUnitData can
     * reuse them without asking the style again.
     */
    private int sp20;
    private int sp22;
    private int sp24;
    private int sp28;
    private int sp36;
    private int screenHeight;
    private PopOptionsAdapter popOptionsAdapter;
    private TextView tvPopTitle;
    /**
     * Command for the popup's "doexercise" item; onExerListClick rewrites doexerParam so that
     * options.constructParam.qvid names the exercise that was last clicked.
     */
    private String doexerCmdType;
    private String doexerParam;
    /**
     * Title and button array (kept as JSON text) of the confirm dialog opened by the popup's
     * "reset_data" item, read from question_set.confirm.
     */
    private String confirmTitle;
    private String confirmBtns;
    private PopupWindow popupWindow;
    /**
     * Exercise list fragment taken from the pager adapter; it gets this activity as its click
     * listener and is refreshed by reload and by a successful reset.
     */
    private UserCourseExerListFragment courseExerListFragment;
    /**
     * Id of the exercise last clicked in the list; postRestData sends it as "qvid", and it is null
     * until a list click happens.
     */
    private String qvNo;

    /**
     * initView reads the font sizes, back_url and screenHeight set here, so these values must be
     * assigned before the views are styled.
     */
    @Override
    public void initData(Bundle bundle) {
        sp20 = SkbApp.style.fontsize(20, false);
        sp22 = SkbApp.style.fontsize(22, false);
        sp24 = SkbApp.style.fontsize(24, false);
        sp28 = SkbApp.style.fontsize(28, false);
        sp36 = SkbApp.style.fontsize(36, false);
        back_url = SkbApp.style.icon("back");
        screenHeight = ScreenUtils.getScreenHeight();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_course_detail;
    }

    @SuppressLint("CheckResult")
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Binds every @BindView field and the @OnClick handler to the inflated layout; each view
        // access below depends on this call having run first.
        ButterKnife.bind(this, view);
        activityUserCourseDetail.setBackgroundColor(Style.white1);
        tvTitle.setTextColor(Style.white1);
        tvTitle.setTextSize(sp36);
        tvSubtitle.setTextColor(Style.white1);
        tvSubtitle.setTextSize(sp28);
        // The validity text is drawn at 30% opacity; onConstructUnitData sets it visible only when
        // the server response carries a non-empty expiry.
        tvValidity.setAlpha(0.3f);
        tvValidity.setTextColor(Style.white1);
        tvValidity.setTextSize(sp28);
        tvHeadRight.setTextColor(Style.white1);
        tvHeadRight.setTextSize(sp20);
        tvCache.setTextColor(Style.white1);
        tvCache.setTextSize(sp20);
        tvNoticeTitle.setTextSize(sp24);
        tvNoticeTitle.setTextColor(Style.gray1);
        tvNoticeContent.setTextSize(sp22);
        tvNoticeContent.setTextColor(Style.gray2);
        tvNoticeContent.setBackgroundColor(Style.gray6);
        underline.setBackgroundColor(Style.gray4);
        // The first arrow uses the same 270-degree rotation as the collapse branch of onClick.
        // Glide loads it asynchronously, so the callback converts the bitmap to a drawable, tints
        // it gray2 and only then sets it on the arrow view.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.transform(new RotateTransformation(this, 270));
        Glide.with(SkbApp.getmContext()).asBitmap().load(back_url).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                ivNoticeArrow.setImageDrawable(tint_drawable);
            }
        });
        stlLabel.setBackgroundColor(Style.white1);
        stlLabel.setSelectedIndicatorColors(Style.themeA1);
        ColorStateList colorStateListSelected = DrawableUtil.createColorStateListSelected(Style.gray1, Style.themeA1);
        stlLabel.setDefaultTabTextColor(colorStateListSelected);
        // Only tags whose type is "webview" react. Their content URL is wrapped as
        // {"constructParam":{"wv":{"url":...,"model":"url"}}} and turned into click-event JSON for
        // "user_webview", which is run with the "openUnit" command. Tags of any other type do
        // nothing.
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // tagAdapter is created in onConstructUnitData, so tags only exist, and can only
                // be clicked, after the unit data has arrived.
                CourseBtnBean btnBean = tagAdapter.getItem(position);
                String cmdType="";
                String param="";
                switch (btnBean.type) {
                    case "webview":
                        cmdType = "openUnit";
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("url", btnBean.content);
                        map.put("model", "url");

                        JSONObject jsonObject2 = new JSONObject();
                        jsonObject2.put("wv", new JSONObject(map));

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("constructParam", jsonObject2);

                        param = CommonUtil.genClickEventJson("user_webview", jsonObject, "");
                        Pdu.cmd.run(UserCourseDetailActivity.this, cmdType, param);
                        break;
                }
                return false;
            }
        });


        // The bottom popup is built a single time here and reused afterwards; its option list is
        // filled by onConstructUnitData and its title by onExerListClick.
        View viewPopExerOptions = View.inflate(this, R.layout.view_pop_exer_options, null);
        LinearLayout llTitleContainer = viewPopExerOptions.findViewById(R.id.ll_title_container);
        tvPopTitle = viewPopExerOptions.findViewById(R.id.tv_pop_title);
        EasyRecyclerView ervBtn = viewPopExerOptions.findViewById(R.id.erv_btn);
        llTitleContainer.setBackgroundColor(Style.white1);
        tvPopTitle.setTextColor(Style.gray2);
        tvPopTitle.setTextSize(SkbApp.style.fontsize(28, false));

        ervBtn.setLayoutManager(new LinearLayoutManager(this));
        // The option list gets a fixed height of 15% of the screen whatever the number of items,
        // e.g. a 1920 px tall screen gives (int)(1920 * 0.15) = 288 px.
        ervBtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.15f)));
        // A gray4 divider is drawn between options, inset 44 dp from the left edge.
        DividerDecoration itemDecoration = new DividerDecoration(Style.gray4, 1, DensityUtil.dp2px(this, 44), 0);
        ervBtn.addItemDecoration(itemDecoration);
        // On the first initView the adapter is still null, so it is created and attached to the
        // list; the else branch only tells an existing adapter to redraw.
        if (popOptionsAdapter == null) {
            popOptionsAdapter = new PopOptionsAdapter(this);
            ervBtn.setAdapter(popOptionsAdapter);
        } else {
            popOptionsAdapter.notifyDataSetChanged();
        }
        // Option clicks are routed to onItemClick, which dispatches on the option's type.
        popOptionsAdapter.setOnItemClickListener(this);
        popupWindow = new PopupWindow(viewPopExerOptions,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A translucent dark background combined with focusable and outside-touchable lets a tap
        // outside the popup or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.setting_anim);

        // Dismissal restores the window alpha to 1, undoing the 0.5 dimming that showPopWin
        // applies after the popup opens.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow()
                        .getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        // Keeps up to five pages on each side of the current one alive, so the area fragments keep
        // their loaded lists when the user swipes between tabs.
        vpContent.setOffscreenPageLimit(5);
    }

    @Override
    public void doBusiness() {
        // Starts loading the unit data through the base class; the rest of the screen is filled in
        // onConstructUnitData.
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {


        // curUnitData holds page config under data.pages.detail, such as icons, colors, labels and
        // commands. Course-specific content like the name, buttons, notice and areas is read
        // further down from the Pdu.dp record of the course.
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        String area_info = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.detail.area_info");
        String questionSet = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.detail.area_list.question_set");
        JSONObject qsJsonObj = JsonUtil.toJSONObject(questionSet);
        // Popup options, the confirm dialog and the doexercise command are set only when the page
        // config has a question_set entry; otherwise they keep their earlier values.
        if (qsJsonObj != null) {
            List<PopOptionsBtnBean> btnBeanList = qsJsonObj.getJSONObject("area_left").getJSONArray("btn_list").toJavaList(PopOptionsBtnBean.class);
            // The option list is cleared before adding, so calling this again replaces the options
            // instead of appending duplicates.
            popOptionsAdapter.clear();
            popOptionsAdapter.addAll(btnBeanList);

            JSONObject confirmJsonObj = qsJsonObj.getJSONObject("confirm");
            confirmTitle = confirmJsonObj.getString("title");
            confirmBtns = confirmJsonObj.getJSONArray("btns").toJSONString();

            JSONObject btnDoexerciseJsonObj = qsJsonObj.getJSONObject("area_right").getJSONObject("btn_doexercise");
            if (btnDoexerciseJsonObj != null) {
                JSONObject cmd_click = btnDoexerciseJsonObj.getJSONObject("cmd_click");
                doexerCmdType = cmd_click.getString("cmdType");
                JSONObject param = cmd_click.getJSONObject("param");
                // When cmd_click has no param, doexerParam keeps whatever value it already had.
                if (param != null) {
                    doexerParam = param.toJSONString();
                }
            }
        }

        JSONObject areaInfoJsonObj = JsonUtil.toJSONObject(area_info);
        String defaultHeadBgColor = JsonUtil.getJsonData(areaInfoJsonObj, "color");
        // The color is resolved through Pdu.dp.str and then parsed. Color.parseColor accepts forms
        // like "#3366FF"; any value it rejects is caught and logged, which leaves the status bar
        // and header without the color.
        defaultHeadBgColor = Pdu.dp.str(defaultHeadBgColor);
        try {
            StatusBarUtil.setColor(UserCourseDetailActivity.this, Color.parseColor(defaultHeadBgColor));
            flHeaderContainer.setBackgroundColor(Color.parseColor(defaultHeadBgColor));
        } catch (Exception e) {
            LogUtil.e("UserCourseDetailActivity  颜色设置失败");
        }
        String backgroundUrl = JsonUtil.getJsonData(areaInfoJsonObj, "background");
        backgroundUrl = SkbApp.style.iconStr(backgroundUrl);
        // The background image arrives asynchronously, and the header container gets it as a
        // drawable only once loading succeeds.
        Glide.with(SkbApp.getmContext()).asBitmap().load(backgroundUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                llHeaderContainer.setBackground(drawable);
            }
        });


        // Stored for onClick and onBackPressed, which both run this command.
        topbar_btn_left_cmdType = JsonUtil.getJsonData(areaInfoJsonObj, "btn_left.cmd_click.cmdType");
        topbar_btn_left_param = JsonUtil.getJsonData(areaInfoJsonObj, "btn_left.cmd_click.param");
        String btn_left_icon = JsonUtil.getJsonData(areaInfoJsonObj, "btn_left.icon");
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.white1, ivHeadLeft);


        String btn_share_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.detail.topbar.btn_right.icon");
        btn_share_icon = SkbApp.style.iconStr(btn_share_icon);
        CommonUtil.bindImgWithColor(btn_share_icon, Style.white1, ivShare);

        String expiry_text = JsonUtil.getJsonData(areaInfoJsonObj, "area_expiry.text");
        // The validity line is shown only for server data whose rt.s is true and whose rt.d.expiry
        // is non-empty. It joins the configured prefix and the expiry, e.g. prefix "Valid: " and
        // expiry "30 days" give "Valid: 30 days".
        if (isServer) {
            JSONObject rt = JsonUtil.toJSONObject(serverResData).getJSONObject("rt");
            boolean s = rt.getBooleanValue("s");
            if (s) {
                JSONObject d = rt.getJSONObject("d");
                if (d != null) {
                    String expiry = d.getString("expiry");
                    if (!TextUtils.isEmpty(expiry)) {
                        tvValidity.setVisibility(View.VISIBLE);
                        tvValidity.setText(expiry_text + expiry);
                    }
                }
            }
        }


        // The course number comes from the unit's constructParam, and the course record is read
        // from the key "p.course." plus that number, e.g. no "12" reads "p.course.12".
        String no = JsonUtil.getJsonData(JsonUtil.toJSONObject(unit.constructParam), "no");
        String courseData = Pdu.dp.get("p.course." + no);
        JSONObject courseDataJsonObj = JsonUtil.toJSONObject(courseData);
        String name = JsonUtil.getJsonData(courseDataJsonObj, "name");
        tvTitle.setText(name);

        String subtitle = JsonUtil.getJsonData(courseDataJsonObj, "subtitle");
        tvSubtitle.setText(subtitle);


        String discussion_group = JsonUtil.getJsonData(courseDataJsonObj, "discussion_group");
        // The right header button is shown only when the course record has a discussion_group. For
        // a type other than "qq" or "weixin", the icon key stays the empty string before it is
        // resolved.
        if (!TextUtils.isEmpty(discussion_group)) {
            JSONObject discussionGroupJsonObj = JsonUtil.toJSONObject(discussion_group);
            discussionGroupType = JsonUtil.getJsonData(discussionGroupJsonObj, "type");
            discussionGroupValue = JsonUtil.getJsonData(discussionGroupJsonObj, "value.androidkey");
            String btn_right_icon = "";
            switch (discussionGroupType) {
                case "qq":
                    btn_right_icon = JsonUtil.getJsonData(areaInfoJsonObj, "btn_right.icon_qq");
                    break;
                case "weixin":
                    btn_right_icon = JsonUtil.getJsonData(areaInfoJsonObj, "btn_right.icon_weixin");
                    break;
            }
            btn_right_icon = SkbApp.style.iconStr(btn_right_icon);
            CommonUtil.bindImgWithColor(btn_right_icon, Style.white1, ivHeadRight);
            String btn_right_label = JsonUtil.getJsonData(areaInfoJsonObj, "btn_right.label");
            tvHeadRight.setText(btn_right_label);
            llHeadRight.setVisibility(View.VISIBLE);
        } else {
            llHeadRight.setVisibility(View.GONE);
        }

        cache_label = JsonUtil.getJsonData(areaInfoJsonObj, "btn_cache.label");
        tvCache.setText(cache_label);
        cache_icon = JsonUtil.getJsonData(areaInfoJsonObj, "btn_cache.icon");
        cache_icon = SkbApp.style.iconStr(cache_icon);
        CommonUtil.bindImgWithColor(cache_icon, Style.white1, ivCache);
        cacheCmdParam = JsonUtil.getJsonData(areaInfoJsonObj, "btn_cache.cmd_click.param");
        cacheCmdType = JsonUtil.getJsonData(areaInfoJsonObj, "btn_cache.cmd_click.cmdType");

        // The tag row starts with the course record's own buttons.
        String btns_list = JsonUtil.getJsonData(courseDataJsonObj, "btns_list");
        List<CourseBtnBean> tagBeanList = new ArrayList<>();
        tagBeanList = JsonUtil.toJSONArray(btns_list).toJavaList(CourseBtnBean.class);


         // The course introduction button comes from the page config, not from the course record,
         // and when present it is appended as the last tag.
         String introduceinfo = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.detail.area_info.btn_course_introduce");
         LogUtil.e("课程介绍：："+introduceinfo);
         if(!TextUtils.isEmpty(introduceinfo)) {
             JSONObject introducedata = JsonUtil.toJSONObject(introduceinfo);
             CourseBtnBean addtag= new CourseBtnBean();
             addtag.label=introducedata.getString("label");
             addtag.type=introducedata.getString("type");
             addtag.icon=introducedata.getString("icon");
             addtag.content=introducedata.getString("content");
             tagBeanList.add(addtag);
         }
        // A new adapter is set on each call, so the tag row is rebuilt from the current list.
        tagAdapter = new MyTagAdapter(tagBeanList);
        tagFlowLayout.setAdapter(tagAdapter);

        String notice = JsonUtil.getJsonData(courseDataJsonObj, "notice");
        // The notice area appears only when the course record has a notice; its title and content
        // come from that notice, while its icon comes from the page config and is tinted gray2.
        if (!TextUtils.isEmpty(notice)) {
            llNotice.setVisibility(View.VISIBLE);
            JSONObject noticeJsonObj = JsonUtil.toJSONObject(notice);
            String noticeTitle = noticeJsonObj.getString("title");
            String noticeContent = noticeJsonObj.getString("content");
            tvNoticeTitle.setText(noticeTitle);
            tvNoticeContent.setText(noticeContent);
            String areaNoticeIcon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.detail.area_notice.icon");
            areaNoticeIcon = SkbApp.style.iconStr(areaNoticeIcon);
            CommonUtil.bindImgWithColor(areaNoticeIcon, Style.gray2, ivNoticeIcon);
        } else {
            llNotice.setVisibility(View.GONE);
        }

        String qsAreaList = JsonUtil.getJsonData(courseDataJsonObj, "area_list");
        JSONArray areaListJsonArr = JsonUtil.toJSONArray(qsAreaList);
        // A missing or unparseable area_list becomes an empty list, so the size check and adapter
        // below never receive null.
        List<CourseAreaBean> courseAreaBeanList = areaListJsonArr == null ? new ArrayList<>() : areaListJsonArr.toJavaList(CourseAreaBean.class);

        // With zero or one area the tab strip is hidden; the pager still shows the single page.
        if (courseAreaBeanList.size() <= 1) {
            stlLabel.setVisibility(View.GONE);
        } else {
            stlLabel.setVisibility(View.VISIBLE);
        }
        // The adapter is created only once, with the fragment manager, areas, unit key, course
        // number, the page's area_list config and "cs". Later calls pass only the new area list,
        // so the other constructor arguments keep their first values.
        if (pagerAdapter == null) {
            String area_list = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.detail.area_list");
            pagerAdapter = new UserCourseSGPagerAdapter(getSupportFragmentManager(), courseAreaBeanList, unit.unitKey, no, area_list, "cs");
            vpContent.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setNewData(courseAreaBeanList);
        }
        // The tab strip is re-bound on every call so its tabs follow the adapter's current data.
        stlLabel.setViewPager(vpContent);


        // The exercise fragment may be null; in that case no list click listener is set and the
        // exercise popup cannot be reached.
        courseExerListFragment = pagerAdapter.getCourseExerListFragment();
        if (courseExerListFragment != null) {
            courseExerListFragment.setExerListOnClickListener(this);
        }
        // Runs passivecmd once the screen is filled; reload and the reset response call it as
        // well.
        passivecmd();
    }

    @Override
    public void reload(String options) {
        // Refreshes the live and video list fragments that the adapter holds, plus the exercise
        // list, without rebuilding the header or tabs; the options argument is not read.
        if (pagerAdapter != null) {
            UserCourseLiveListFragment courseLiveListFragment = pagerAdapter.getCourseLiveListFragment();
            if (courseLiveListFragment != null) {
                courseLiveListFragment.refreshList();
            }
            UserCourseVodListFragment courseVodListFragment = pagerAdapter.getCourseVodListFragment();
            if (courseVodListFragment != null) {
                courseVodListFragment.refreshList();
            }
        }
        if (courseExerListFragment != null) {
            courseExerListFragment.refreshList();
        }
        passivecmd();
    }

    @SuppressLint("CheckResult")
    @OnClick({R.id.ll_head_left,
            R.id.ll_head_right,
            R.id.ll_share,
            R.id.ll_cache,
            R.id.ll_notice})
    public void onClick(View view) {


        switch (view.getId()) {
            case R.id.ll_cache:
                // The current course number is written into options.constructParam.no of the
                // stored parameter before the cache command runs, replacing the value written by
                // the previous click.
                String no = JsonUtil.getJsonData(JsonUtil.toJSONObject(unit.constructParam), "no");
                cacheCmdParam = Pdu.dp.updateNode(cacheCmdParam, "options.constructParam.no", no);
                Pdu.cmd.run(this, cacheCmdType, cacheCmdParam);
                break;
            case R.id.ll_share:
                // Sharing happens only when c.other.share_config.share_course exists. "[title]" in
                // its content is replaced by the shown course title, e.g. "Study [title]" with
                // title "Math" gives "Study Math". The share URL is built from the configured url
                // and the course number.
                JSONObject share_course = Pdu.dp.getJsonObject("c.other.share_config.share_course");
                if (share_course != null) {
                    no = JsonUtil.getJsonData(JsonUtil.toJSONObject(unit.constructParam), "no");
                    JSONObject js2 = new JSONObject();
                    String cmdType = "openWidget";
                    String content = share_course.getString("content");
                    String name = tvTitle.getText().toString();
                    content = content.replace("[title]", name);
                    js2.put("title", share_course.getString("title"));//分享标题
                    js2.put("description", content);//分享内容
                    js2.put("thumbUrl", share_course.getString("img"));//缩略图地址,用于分享图标
                    js2.put("shareUrl", CommonUtil.spellShareUrl(this, share_course.getString("url"), no));
                    JSONObject js = new JSONObject();
                    js.put("widget", "share_page");
                    js.put("options", js2);
                    Pdu.cmd.run(this, cmdType, js.toJSONString());
                }
                break;
            case R.id.ll_head_left:
                // Runs the same command as the system back key.
                Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
                break;
            case R.id.ll_head_right:
                // Only "qq" groups have an action; other group types ignore the tap.
                if ("qq".equals(discussionGroupType)) {
                    joinQQGroup(discussionGroupValue);
                }
                break;
            case R.id.ll_notice:
                // isShown on the content serves as the expanded state. Collapsing hides the
                // content, shows the underline and reloads the arrow at 270 degrees, while
                // expanding does the reverse with a 90-degree arrow.
                if (tvNoticeContent.isShown()) {
                    underline.setVisibility(View.VISIBLE);
                    tvNoticeContent.setVisibility(View.GONE);
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.transform(new RotateTransformation(this, 270));
                    Glide.with(SkbApp.getmContext()).asBitmap().load(back_url).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                            Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                            ivNoticeArrow.setImageDrawable(tint_drawable);
                        }
                    });
                } else {
                    underline.setVisibility(View.GONE);
                    tvNoticeContent.setVisibility(View.VISIBLE);
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.transform(new RotateTransformation(this, 90));
                    Glide.with(SkbApp.getmContext()).asBitmap().load(back_url).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                            Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                            ivNoticeArrow.setImageDrawable(tint_drawable);
                        }
                    });
                }
                break;
        }
    }


    /***************
     * 发起添加QQ群流程。
     *
     * @param key 由官网生成的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean joinQQGroup(String key) {
        // The key is appended to a fixed deep-link URI and started as an intent; when no installed
        // app can handle it, startActivity throws, an alert is shown and false is returned.
        boolean result = true;
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            Alert.open("未安装手Q或安装的版本不支持");
            result = false;
        }
        return result;
    }


    public void reset_data(Activity activity) {
        // The given activity must be a UserCourseDetailActivity or the cast throws
        // ClassCastException; the reset request then runs on that instance.
        UserCourseDetailActivity mActivity = (UserCourseDetailActivity) activity;
        mActivity.postRestData();
    }

    //请求
    private void postRestData() {

        // Closing the popup first also restores the window alpha through its dismiss listener.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        //创建普通对象
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("qvid", qvNo);
        loading.start();
        // The request is sent under the current unit key with the action "reset_data" and a body
        // of {"qvid": qvNo}.
        Api api = new Api(unit.unitKey, "reset_data", jsonObject.toJSONString(), new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                // The loading indicator stops before the response is parsed, so it stops on every
                // response path, and onError stops it too.
                loading.finish();
                JSONObject resultJsonObj = JsonUtil.toJSONObject(success_result);
                if (resultJsonObj != null) {
                    JSONObject rt = resultJsonObj.getJSONObject("rt");
                    // The server message in rt.d.msg is always shown. The exercise list is
                    // refreshed only when rt.s is true, and passivecmd runs either way; an
                    // unparseable response shows a busy alert instead.
                    String msg = rt.getJSONObject("d").getString("msg");
                    boolean s = rt.getBooleanValue("s");
                    Alert.open(msg);
                    if (s) {
                        if (courseExerListFragment != null) {
                            courseExerListFragment.refreshList();
                        }
                    }
                    passivecmd();
                } else {
                    Alert.open("服务器忙");
                }
            }

            @Override
            public void onError(String failed_result) {
                loading.finish();
                Alert.open(failed_result);
            }
        }, this);
        api.request();
    }

    @Override
    public void onItemClick(int position) {


        // "doexercise" runs the stored command and closes the popup, while "reset_data" opens the
        // confirm dialog and leaves the popup open; any other type is ignored.
        PopOptionsBtnBean item = popOptionsAdapter.getItem(position);
        switch (item.type) {
            case "doexercise":
                Pdu.cmd.run(this, doexerCmdType, doexerParam);
                popupWindow.dismiss();
                break;
            case "reset_data":
                Confirm.open(this, confirmTitle, "", confirmBtns);
                break;
        }
    }


    @Override
    public void onExerListClick(String id, String title) {
        // The id is stored and the title set before the popup opens. Then doexerParam gets
        // options.constructParam.qvid set to this id, so a later doexercise runs the clicked
        // exercise, and each click overwrites the previous id.
        qvNo = id;
        tvPopTitle.setText(title);
        showPopWin();
        doexerParam = Pdu.dp.updateNode(doexerParam, "options.constructParam.qvid", id);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so leaving the screen with the back key depends entirely on the
        // left button's command.
        Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }


    /**
     * 显示弹出窗口
     */
    private void showPopWin() {
        // Each call toggles the popup. When opening, it waits 300 ms and dims the window to 0.5 on
        // the main thread, but only if the popup is still showing, so a dismissal within that
        // delay does not leave the window dimmed.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAtLocation(activityUserCourseDetail, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            Observable.timer(300, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            if (popupWindow.isShowing()) {
                                WindowManager.LayoutParams params = getWindow()
                                        .getAttributes();
                                params.alpha = 0.5f;
                                getWindow().setAttributes(params);
                            }
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (popupWindow != null || popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Each tag view is inflated fresh. Its background is tinted white1 and its label drawn in
     * white1 at the style's size 24; the icon is hidden when the bean's icon is empty, and is
     * otherwise resolved and tinted white1.
     */
    private class MyTagAdapter extends TagAdapter<CourseBtnBean> {


        public MyTagAdapter(List<CourseBtnBean> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, CourseBtnBean courseDetailTagBean) {
            View view = View.inflate(UserCourseDetailActivity.this, R.layout.item_course_tag, null);
            Drawable tint_drawable = DrawableUtil.tintDrawable(view.getBackground(), Style.white1);
            view.setBackground(tint_drawable);
            ImageView ivIcon = view.findViewById(R.id.iv_icon);
            TextView tvText = view.findViewById(R.id.tv_text);
            tvText.setTextColor(Style.white1);
            tvText.setTextSize(SkbApp.style.fontsize(24,false));
            tvText.setText(courseDetailTagBean.label);
            if (TextUtils.isEmpty(courseDetailTagBean.icon)) {
                ivIcon.setVisibility(View.GONE);
            } else {
                ivIcon.setVisibility(View.VISIBLE);
                String iconUrl = SkbApp.style.iconStr(courseDetailTagBean.icon);
                CommonUtil.bindImgWithColor(iconUrl, Style.white1, ivIcon);
            }
            return view;
        }
    }

}
