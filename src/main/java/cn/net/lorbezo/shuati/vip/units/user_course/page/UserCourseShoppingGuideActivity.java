/*
 * Builds a course purchase guide screen from two JSON sources: the page configuration passed to
 * onConstructUnitData and the course record read through Pdu.dp under the key p.course.<no>.
 * initView styles the bound views, builds a popup list of price plans and a page-change listener,
 * and onConstructUnitData then fills the title block, tag row, coupon strip, prompt banner, tabbed
 * intro pages and the bottom buy bar. onConstructUnitData uses ervCase, popupWindow and the bound
 * views, so it depends on initView having run first. It also stores command strings, flags and the
 * chosen plan id in fields that onClick, reload and onItemClick read later. Coupon claims and
 * virtual-goods submissions go to the server through Api and update the screen in their callbacks.
 */
package cn.net.lorbezo.shuati.vip.units.user_course.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import cn.net.lorbezo.shuati.vip.model.IntroBean;
import cn.net.lorbezo.shuati.vip.model.ShoppingGuideCaseBean;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;
import cn.net.lorbezo.shuati.vip.ui.adapter.RotateTransformation;
import cn.net.lorbezo.shuati.vip.ui.adapter.ShoppingGuideCaseAdapter;
import cn.net.lorbezo.shuati.vip.ui.adapter.ShoppingGuidePagerAdapter;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.units.coupon_my.model.MyCouponModel;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;
import cn.net.lorbezo.shuati.vip.utils.EasyShapeUtils;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;
import cn.net.lorbezo.shuati.vip.widgets.ScrollableHelper;
import cn.net.lorbezo.shuati.vip.widgets.ScrollableLayout;
import cn.net.lorbezo.shuati.vip.widgets.StateButton;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程购买引导页
 */
public class UserCourseShoppingGuideActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener {
    /**
     * Every view field below is injected by ButterKnife.bind in initView and stays null before
     * that call, so nothing may touch these views earlier.
     */
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.activity_user_course_shopping_guide)
    RelativeLayout activityUserCourseShoppingGuide;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;
    @BindView(R.id.tv_subtitlev)
    View tv_subtitlev;
    @BindView(R.id.iv_icon1)
    ImageView ivIcon1;
    @BindView(R.id.tv_label1)
    TextView tvLabel1;
    @BindView(R.id.iv_icon2)
    ImageView ivIcon2;
    @BindView(R.id.tv_label2)
    TextView tvLabel2;
    @BindView(R.id.ll_coupon)
    LinearLayout llCoupon;
    @BindView(R.id.ll_area_info)
    LinearLayout llAreaInfo;
    @BindView(R.id.blank_line)
    View blankLine;
    @BindView(R.id.iv_coupons)
    ImageView ivCoupons;
    @BindView(R.id.tv_coupons_desc)
    TextView tvCouponsDesc;
    @BindView(R.id.tv_get_coupon)
    TextView tvGetCoupon;
    @BindView(R.id.ll_coupons)
    LinearLayout llCoupons;
    @BindView(R.id.iv_prompt)
    ImageView ivPrompt;
    @BindView(R.id.tv_prompt)
    TextView tvPrompt;
    @BindView(R.id.ll_prompt)
    LinearLayout llPrompt;
    @BindView(R.id.ll_prompt_bg)
    LinearLayout llPromptBg;
    @BindView(R.id.blank_line_topline)
    View blankLineTopline;
    @BindView(R.id.blank_line_underline)
    View blankLineUnderline;
    @BindView(R.id.iv_arrow_t)
    ImageView ivArrowT;
    @BindView(R.id.area_buy_underline)
    View areaBuyUnderline;
    @BindView(R.id.ll_area_buy_left)
    LinearLayout llAreaBuyLeft;
    @BindView(R.id.tv_buy_info)
    TextView tvBuyInfo;
    @BindView(R.id.ll_area_buy_left2)
    LinearLayout llAreaBuyLeft2;
    @BindView(R.id.tv_buy_info2)
    TextView tvBuyInfo2;
    @BindView(R.id.ll_area_buy)
    LinearLayout llAreaBuy;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.btn_buy)
    StateButton btnBuy;
    @BindView(R.id.stl_label)
    SmartTabLayout stlLabel;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.sl_root)
    ScrollableLayout slRoot;

    /**
     * Course number from the unit's constructParam, used as the suffix of the course record key,
     * for the qualification and virtual-goods checks, for the pager adapter and for the share URL.
     */
    private String no;
    /**
     * Command type and parameter JSON run by the buy button, taken from the can_use, identity or
     * product branch in onConstructUnitData. The has_buy branch does not assign them, so they keep
     * whatever they held before.
     */
    private String buy_btn_right_cmdType;
    private String buy_btn_right_param;
    /**
     * Command for the top-left button. onBackPressed runs it as well, so the back key and the
     * on-screen button act the same.
     */
    private String topbar_btn_left_cmdType;
    private String topbar_btn_left_param;
    /**
     * Icon string for "back". initView rotates it by 90 degrees and tints it for ivArrowT.
     */
    private String back_url;
    private String iconCoupons;
    /**
     * Coupon code and limit from the course's coupon_got object. submit_buy_coupon sends both, and
     * c_no is also the key for checkPossessCoupon.
     */
    private String c_no;
    private String limit;
    private String coupontext;
    /**
     * Course usability string. The values tested are free and identity, and they choose the
     * buy-bar text and the key under which productNo goes into the buy parameters.
     */
    private String usability;
    /**
     * Associated product number. It starts empty, and because of TextUtils.isEmpty in onClick an
     * empty value is sent as null rather than as an empty string.
     */
    private String productNo = "";

    /**
     * Used only for checkPossessCoupon, both when the screen is built and after a claim.
     */
    private MyCouponModel model;
    private ShoppingGuidePagerAdapter guidePagerAdapter;

    /**
     * List shown inside popupWindow. It is inflated in initView, not bound by ButterKnife, because
     * it is not part of the activity layout.
     */
    private EasyRecyclerView ervCase;
    private PopupWindow popupWindow;
    private ShoppingGuideCaseAdapter caseAdapter;
    /**
     * Id of the price plan currently shown in the buy bar. setAreaBuyInfo sets it and onClick
     * sends it as case. It stays empty if no plan has defaultX set.
     */
    private String caseId = "";
    /**
     * Currency prefix placed before every price that setAreaBuyInfo builds, and passed once to the
     * plan adapter.
     */
    private String area_case_currency = "";

    /**
     * Text sizes in sp from the app style, for setTextSize. The px values are the same sizes
     * converted to pixels because AbsoluteSizeSpan(int) measures in pixels. No span uses size 32,
     * so it has no px version.
     */
    private int sp22;
    private int sp24;
    private int sp32;
    private int sp36;
    private int px22;
    private int px24;
    private int px36;

    /**
     * True once the user holds coupon c_no. It blocks repeat claims in onClick and switches the
     * button to the fixed claimed label.
     */
    private boolean isGetCoupon = false;

    /**
     * Set only on the qualified path of onConstructUnitData. It decides whether the buy button
     * opens UserCourseDetailActivity or runs the stored command.
     */
    private boolean isExistVirtualGoods;
    /**
     * Result of checkQualification for this course. The buy button, reload and the buy-bar
     * branches all read it.
     */
    private boolean isQualified;
    @Override
    public void initData(Bundle savedInstanceState) {
        // Every size in this class is asked for with false as the second argument. The results are
        // reused by initView and setAreaBuyInfo and are not recomputed.
        sp22 = SkbApp.style.fontsize(22,false);
        sp24 = SkbApp.style.fontsize(24,false);
        sp32 = SkbApp.style.fontsize(32,false);
        sp36 = SkbApp.style.fontsize(36,false);
        px22 = DensityUtil.sp2px(this, sp22);
        px24 = DensityUtil.sp2px(this, sp24);
        px36 = DensityUtil.sp2px(this, sp36);

        // Also creates the coupon model here, before any claim or possession check can run.
        back_url = SkbApp.style.icon("back");
        model = new MyCouponModel();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_course_shopping_guide;
    }

    @SuppressLint("CheckResult")
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Binding must come first, because every view styled below is a ButterKnife field.
        ButterKnife.bind(this, view);

        tvTopbarTitle.setTextSize(sp36);
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        activityUserCourseShoppingGuide.setBackgroundColor(Style.gray6);

        llAreaInfo.setBackgroundColor(Style.white1);
        tvTitle.setTextSize(sp32);
        tvTitle.setTextColor(Style.gray1);
        tvSubtitle.setTextSize(sp24);
        tvSubtitle.setTextColor(Style.gray2);
        tvLabel1.setTextSize(sp22);
        tvLabel1.setTextColor(Style.gray2);
        tvLabel2.setTextSize(sp22);
        tvLabel2.setTextColor(Style.gray2);
        tvPrompt.setTextSize(sp22);
        tvPrompt.setTextColor(Style.gray1);
        tvBuyInfo2.setTextSize(sp36);
        tvBuyInfo2.setTextColor(Style.red1);

        blankLineTopline.setBackgroundColor(Style.gray4);
        blankLine.setBackgroundColor(Style.gray6);
        llPrompt.setBackgroundColor(Style.gray6);
        blankLineUnderline.setBackgroundColor(Style.gray4);
        areaBuyUnderline.setBackgroundColor(Style.gray4);
        llAreaBuy.setBackgroundColor(Style.white1);

        stlLabel.setBackgroundColor(Style.white1);
        stlLabel.setSelectedIndicatorColors(Style.themeA1);
        // The tab text colour is a state list built from gray1 and themeA1, and the indicator uses
        // themeA1, so the active tab stands out in the theme colour.
        ColorStateList colorStateListSelected = DrawableUtil.createColorStateListSelected(Style.gray1, Style.themeA1);
        stlLabel.setDefaultTabTextColor(colorStateListSelected);
        // Only page selection matters here. The other two callbacks are left empty.
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Points ScrollableLayout at the fragment of the newly selected page, so the outer
                // scroll hands off to the right inner list. Each fragment in getmFragmentList must
                // implement ScrollableContainer, otherwise this cast throws ClassCastException.
                slRoot.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) guidePagerAdapter.getmFragmentList().get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The first colour is the normal state and the other two the remaining StateButton states,
        // which share themeA2 for the background and themeA3 for the text.
        btnBuy.setStateBackgroundColor(Style.themeA1, Style.themeA2,Style.themeA2);
        btnBuy.setStateTextColor(Style.white1, Style.themeA3,Style.themeA3);

        // The back icon is rotated by 90 degrees, then tinted gray2 in the callback before it is
        // shown in ivArrowT. The icon file itself is reused, so no extra arrow image is needed.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.transform(new RotateTransformation(this, 90f));
        // Glide.with on the application context ties the load to the application lifecycle, not
        // this activity, so the callback may still arrive after the activity has gone.
        Glide.with(SkbApp.getmContext())
                .asBitmap()
                .load(back_url)
                .apply(requestOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        //tindrawable
                        Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                        ivArrowT.setImageDrawable(tint_drawable);
                    }
                });

        // The plan list takes half the screen height. For example, a 1920 px display gives a 960
        // px tall list.
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        View caseView = View.inflate(this, R.layout.view_case_list, null);
        ervCase = (EasyRecyclerView) caseView.findViewById(R.id.erv_case);
        ervCase.setBackgroundColor(Style.white1);
        ervCase.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.5f)));
        ervCase.setLayoutManager(new LinearLayoutManager(this));
        // The divider is a 0.5 dp gray4 line with no side insets. setDrawHeaderFooter also draws
        // it around the header row added in onConstructUnitData.
        DividerDecoration itemDecoration = new DividerDecoration(Style.gray4, DensityUtil.dp2px(this, 0.5f), 0, 0);
        itemDecoration.setDrawHeaderFooter(true);
        ervCase.addItemDecoration(itemDecoration);

        // Full width, with height wrapping the list, under a half-transparent black background.
        // Because the popup is focusable and outside-touchable, a tap outside it or the back key
        // dismisses it.
        popupWindow = new PopupWindow(caseView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.setting_anim);
        // Puts the window alpha back to 1, undoing the 0.5 dim set in onClick. This runs for every
        // dismissal: an outside tap, the toggle in onClick, onItemClick and onDestroy.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // Keeps up to five pages on each side alive, so switching tabs does not destroy the
        // fragments that serve as scroll containers.
        vpContent.setOffscreenPageLimit(5);
    }

    @Override
    public void doBusiness() {
        // Starts building the unit data. All screen content is filled in onConstructUnitData, not
        // here.
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // curUnitData is the page configuration. All labels, icons and button commands are read
        // from it by dotted paths under data.pages.
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        topbar_btn_left_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.topbar.btn_left.cmd_click.cmdType");
        topbar_btn_left_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.topbar.btn_left.cmd_click.param");

        String topbar_title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.topbar.title");
        tvTopbarTitle.setText(topbar_title);
        String btn_left_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.topbar.btn_left.icon");
        // Icon names from the configuration go through iconStr before being bound with a gray2
        // tint.
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        String btn_right_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.topbar.btn_right.icon");
        btn_right_icon = SkbApp.style.iconStr(btn_right_icon);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);
        CommonUtil.bindImgWithColor(btn_right_icon, Style.gray2, ivTopbarRight);

        // Everything below depends on the course record stored for this number. If the record is
        // missing or does not parse, the null check skips the whole body and only the top bar is
        // filled.
        no = JsonUtil.getJsonData(JsonUtil.toJSONObject(unit.constructParam), "no");
        String courseData = Pdu.dp.get("p.course." + no);
        JSONObject courseDataJsonObj = JsonUtil.toJSONObject(courseData);
        if (courseDataJsonObj != null) {
            productNo = JsonUtil.getJsonData(courseDataJsonObj, "associated_no");

            String name = JsonUtil.getJsonData(courseDataJsonObj, "name");
            tvTitle.setText(name);

            String subtitle = JsonUtil.getJsonData(courseDataJsonObj, "subtitle");
            tvSubtitle.setText(subtitle);
            // An empty subtitle hides tvSubtitle and shows the tv_subtitlev view in its place.
            if (subtitle.equals("")){
                tvSubtitle.setVisibility(View.GONE);
                tv_subtitlev.setVisibility(View.VISIBLE);
            }

            // getBooleanValue returns false when the key is absent, so a course without a coupon
            // flag shows no coupon tag.
            boolean isCoupon = courseDataJsonObj.getBooleanValue("coupon");
            if (isCoupon) {
                tvLabel1.setVisibility(View.VISIBLE);
                ivIcon1.setVisibility(View.VISIBLE);
                String tagCouponIcon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.tags.coupon.icon");
                tagCouponIcon = SkbApp.style.iconStr(tagCouponIcon);
                String tagCouponLabel = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.tags.coupon.label");
                tvLabel1.setText(tagCouponLabel);
                CommonUtil.bindImgWithColor(tagCouponIcon, Style.gray2, ivIcon1);
            } else {
                tvLabel1.setVisibility(View.GONE);
                ivIcon1.setVisibility(View.GONE);
            }

            // A coupon_got object turns on the coupon strip with its own text, code and limit.
            // Without it the strip is hidden.
            JSONObject couponsObject = courseDataJsonObj.getJSONObject("coupon_got");
            if (couponsObject != null) {
                coupontext =  JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.coupons.text");
                iconCoupons = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.coupons.icon");

                llCoupons.setVisibility(View.VISIBLE);
                iconCoupons = SkbApp.style.iconStr(iconCoupons);
                CommonUtil.bindImgWithColor(iconCoupons, Style.white1, ivCoupons);

                tvCouponsDesc.setText(couponsObject.getString("text"));
                tvGetCoupon.setTextColor(Style.themeA1);
                // The strip gets a themeA1 shape with a 2 dp corner radius, and the claim label a
                // white shape with a 6 dp radius, drawn over the strip.
                EasyShapeUtils.setShapeCorner_Color(llCoupons, Style.themeA1, DensityUtil.dp2px(this, 2));
                EasyShapeUtils.setShapeCorner_Color(tvGetCoupon, Style.white1, DensityUtil.dp2px(this, 6));

                c_no = couponsObject.getString("c_no");
                limit = couponsObject.getString("limit");
                // Checks local holdings so that a coupon already held shows the fixed claimed
                // label straight away, and onClick will not submit it again.
                isGetCoupon = model.checkPossessCoupon(c_no);
                if (isGetCoupon) {
                    tvGetCoupon.setText("已领取");
                } else {
                    tvGetCoupon.setText(coupontext);
                }
            } else {
                llCoupons.setVisibility(View.GONE);
            }

            boolean isExpress = courseDataJsonObj.getBooleanValue("express");
            if (isExpress) {
                tvLabel2.setVisibility(View.VISIBLE);
                ivIcon2.setVisibility(View.VISIBLE);
                String tagExpressIcon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.tags.express.icon");
                tagExpressIcon = SkbApp.style.iconStr(tagExpressIcon);
                String tagExpressLabel = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.tags.express.label");
                tvLabel2.setText(tagExpressLabel);
                CommonUtil.bindImgWithColor(tagExpressIcon, Style.gray2, ivIcon2);
            } else {
                tvLabel2.setVisibility(View.GONE);
                ivIcon2.setVisibility(View.GONE);
            }

            // When neither tag applies, the whole tag row is hidden instead of leaving an empty
            // row.
            if (!isCoupon && !isExpress) {
                llCoupon.setVisibility(View.GONE);
            }

            String prompt = courseDataJsonObj.getString("prompt");
            // A prompt that is neither null nor empty shows the prompt banner, and the three blank
            // spacer lines are hidden because the banner takes their place.
            if (prompt != null && !prompt.equals("")) {
                llPrompt.setVisibility(View.VISIBLE);
                blankLineTopline.setVisibility(View.GONE);
                blankLine.setVisibility(View.GONE);
                blankLineUnderline.setVisibility(View.GONE);

                tvPrompt.setText(prompt);
                String promptIcon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.prompt.icon_prompt");
                promptIcon = SkbApp.style.iconStr(promptIcon);
                String promptBgIcon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.prompt.icon_backgroud");
                promptBgIcon = SkbApp.style.iconStr(promptBgIcon);
                CommonUtil.bindImgWithColor(promptIcon, Style.themeA1, ivPrompt);

                // The banner background arrives asynchronously as a bitmap and is set as the
                // layout background when ready. The banner is visible with its text before then.
                Glide.with(SkbApp.getmContext())
                        .asBitmap()
                        .load(promptBgIcon)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                                llPromptBg.setBackground(drawable);
                            }
                        });
            }

            // This check runs after the prompt block, so when both tags show, the prompt row is
            // hidden even if a prompt was set, and the blank spacer line comes back.
            if (isCoupon && isExpress) {
                llPrompt.setVisibility(View.GONE);
                blankLine.setVisibility(View.VISIBLE);
            }

            String area_case_title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_case.title");
            String area_case_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_case.icon");
            area_case_currency = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_case.currency");

            // The adapter is built only on the first call, with the icon and currency of that
            // call. Later calls keep those values and only notify.
            if (caseAdapter == null) {
                caseAdapter = new ShoppingGuideCaseAdapter(this,area_case_icon,area_case_currency);
                ervCase.setAdapter(caseAdapter);
            } else {
                caseAdapter.notifyDataSetChanged();
            }
            caseAdapter.setOnItemClickListener(this);
            // The header is removed before being added, so repeated calls to onConstructUnitData
            // never stack several title rows.
            caseAdapter.removeAllHeader();
            caseAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
                @Override
                public View onCreateView(ViewGroup parent) {
                    View view = View.inflate(parent.getContext(), R.layout.view_header_case, null);
                    TextView tvHeadTitle = (TextView) view.findViewById(R.id.tv_head_title);
                    tvHeadTitle.setText(area_case_title);
                    tvHeadTitle.setTextColor(Style.black1);
                    tvHeadTitle.setTextSize(SkbApp.style.fontsize(36, false));
                    return view;
                }

                @Override
                public void onBindView(View headerView) {
                    ViewGroup view = (ViewGroup) headerView;
                    view.requestDisallowInterceptTouchEvent(true);
                }
            });

            // The tabs are the intro entries followed by one extra entry for each area_list item
            // of type vod or live, in list order. For example, two intro entries and one live area
            // give three tabs.
            JSONArray introJsonArr = courseDataJsonObj.getJSONArray("intro");
            if (introJsonArr != null) {
                List<IntroBean> introBeanList = introJsonArr.toJavaList(IntroBean.class);

                JSONArray areaArray = courseDataJsonObj.getJSONArray("area_list");
                for(int i = 0; areaArray != null && i < areaArray.size(); i++){
                    JSONObject json = areaArray.getJSONObject(i);
                    String type = json.getString("type");
                    String title = json.getString("title");
                    // A null type in an area_list item throws here, so each item is expected to
                    // have one.
                    if(type.equals("vod") || type.equals("live")){
                        IntroBean bean = new IntroBean();
                        bean.setTitle(title);
                        bean.setType(type);
                        introBeanList.add(bean);
                    }
                }

                // With zero or one tab the tab strip is hidden, since there is nothing to switch
                // between.
                if (introBeanList.size()<=1){
                    stlLabel.setVisibility(View.GONE);
                }else {
                    stlLabel.setVisibility(View.VISIBLE);
                }

                String area_list = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.detail.area_list");
                if (introBeanList.size() > 0) {
                    // The pager adapter is created once and fed new data on later calls, so the
                    // ViewPager keeps the same adapter instance.
                    if (guidePagerAdapter==null) {
                        guidePagerAdapter = new ShoppingGuidePagerAdapter(getSupportFragmentManager(), introBeanList, unit.unitKey, no, area_list);
                        vpContent.setAdapter(guidePagerAdapter);
                    } else {
                        guidePagerAdapter.setNewData(introBeanList,unit.unitKey,no,area_list);
                    }
                    stlLabel.setViewPager(vpContent);
                    // The first page is made the scroll container here because onPageSelected does
                    // not fire for the page shown when the adapter is first attached.
                    slRoot.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) guidePagerAdapter.getmFragmentList().get(0));
                } else {
                    // With no pages there is no inner container, so the outer layout is told not
                    // to intercept touches.
                    slRoot.requestScrollableLayoutDisallowInterceptTouchEvent(true);
                }
            }

            usability = JsonUtil.getJsonData(courseDataJsonObj, "usability");
            String btn_right = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_buy.btn_right");
            String text_left = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_buy.text_left");
            JSONObject btnRightJsonObj = JsonUtil.toJSONObject(btn_right);
            JSONObject textLeftJsonObj = JsonUtil.toJSONObject(text_left);
            // text1 is shown for free courses, text2 is appended to the identity name, and text3
            // is shown when virtual goods exist for a course that is not free.
            String text1 = JsonUtil.getJsonData(textLeftJsonObj, "can_use.text1");
            String text2 = JsonUtil.getJsonData(textLeftJsonObj, "can_use.text2");
            String text3 = JsonUtil.getJsonData(textLeftJsonObj, "can_use.text3");

            isQualified = CommonUtil.checkQualification("course", no);
            // Qualified courses hide the plan selector with INVISIBLE, which keeps its space in
            // the row, and show the status text instead.
            if (isQualified){//已购
                 isExistVirtualGoods = CommonUtil.checkVirtualGoods("course", no);
                if (isExistVirtualGoods){
                    llAreaBuyLeft.setVisibility(View.INVISIBLE);
                    llAreaBuyLeft2.setVisibility(View.VISIBLE);
                    if (!"free".equals(usability)) {
                        setAreaBuyInfo2(text3);
                    }
                    // Only the label changes here. The buy button then opens the detail page,
                    // handled in onClick.
                    String buy_btn_right_label = JsonUtil.getJsonData(btnRightJsonObj, "has_buy.label");
                    btnBuy.setText(buy_btn_right_label);
                }else {
                    llAreaBuyLeft.setVisibility(View.INVISIBLE);
                    llAreaBuyLeft2.setVisibility(View.VISIBLE);
                    buy_btn_right_cmdType = JsonUtil.getJsonData(btnRightJsonObj, "can_use.cmd_click.cmdType");
                    buy_btn_right_param = JsonUtil.getJsonData(btnRightJsonObj, "can_use.cmd_click.param");
                    String buy_btn_right_label = JsonUtil.getJsonData(btnRightJsonObj, "can_use.label");
                    btnBuy.setText(buy_btn_right_label);

                    // Only free and identity change the status text. Any other value leaves
                    // tvBuyInfo2 as it was.
                    switch (usability){
                        case "free":
                            setAreaBuyInfo2(text1);
                            break;
                        case "identity":
                            // The identity name is looked up under p.identity.<productNo>.name.
                            // With an empty productNo the key becomes p.identity..name.
                            String leftText =  Pdu.dp.get("p.identity." + productNo + ".name");
                            setAreaBuyInfo2(leftText+text2);
                            break;
                    }
                }
            } else if ("identity".equals(usability)) {//权限类
                // Not qualified but identity-based: the status line names the identity, and the
                // buy command comes from the identity block.
                llAreaBuyLeft.setVisibility(View.INVISIBLE);
                llAreaBuyLeft2.setVisibility(View.VISIBLE);
                String leftText =  Pdu.dp.get("p.identity." + productNo + ".name");

                setAreaBuyInfo2(leftText+text2);
                buy_btn_right_cmdType = JsonUtil.getJsonData(btnRightJsonObj, "identity.cmd_click.cmdType");
                buy_btn_right_param = JsonUtil.getJsonData(btnRightJsonObj, "identity.cmd_click.param");
                String buy_btn_right_label = JsonUtil.getJsonData(btnRightJsonObj, "identity.label");
                btnBuy.setText(buy_btn_right_label);
            } else {
                // Product purchase: the plan selector is shown and the plan list is loaded from
                // the course's case_list.
                llAreaBuyLeft.setVisibility(View.VISIBLE);
                llAreaBuyLeft2.setVisibility(View.INVISIBLE);
                String case_list = JsonUtil.getJsonData(courseDataJsonObj, "case_list");
                if (!TextUtils.isEmpty(case_list)) {
                    JSONArray caseJsonArr = JsonUtil.toJSONArray(case_list);
                    List<ShoppingGuideCaseBean> caseBeanList = caseJsonArr.toJavaList(ShoppingGuideCaseBean.class);
                    // The list is cleared before it is filled, so rebuilding the screen never
                    // duplicates plans.
                    caseAdapter.clear();
                    caseAdapter.addAll(caseBeanList);

                    // Every plan with defaultX set calls setAreaBuyInfo, so if several are marked,
                    // the last one decides the price shown and caseId.
                    for (ShoppingGuideCaseBean bean : caseBeanList) {
                        if (bean.defaultX) {
                            setAreaBuyInfo(bean);
                        }
                    }
                }

                buy_btn_right_cmdType = JsonUtil.getJsonData(btnRightJsonObj, "product.cmd_click.cmdType");
                buy_btn_right_param = JsonUtil.getJsonData(btnRightJsonObj, "product.cmd_click.param");
                String buy_btn_right_label = JsonUtil.getJsonData(btnRightJsonObj, "product.label");
                btnBuy.setText(buy_btn_right_label);
            }
        }
    }

    /**
     * Builds the price line from the selected plan and records its id. Each part gets its own size
     * and colour span.
     */
    private void setAreaBuyInfo(ShoppingGuideCaseBean bean) {
        LogUtil.e("读取信息：" + bean.toString());
        caseId = bean.id;
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        int start = 0;
        // start is taken before every append, so each span covers only the text just added.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps spans from growing onto later appends.
        start = ssb.length();
        ssb.append(area_case_currency);
        ssb.setSpan(new AbsoluteSizeSpan(px24), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Style.red1), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The split takes a regex, so the dot is escaped. For example, amount 199.50 gives parts
        // 199 and 50: 199 is drawn at px36, then a dot at px24 and 50 at px22. An amount without a
        // dot yields only the large integer part.
        String[] amountArr = bean.amount.split("\\.");

        for (int i = 0; i < amountArr.length; i++) {
            start = ssb.length();
            if (i == 0) {
                ssb.append(amountArr[i]);
                ssb.setSpan(new AbsoluteSizeSpan(px36), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(Style.red1), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ssb.append(".");
                ssb.setSpan(new AbsoluteSizeSpan(px24), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(Style.red1), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                start = ssb.length();
                ssb.append(amountArr[i]);
                ssb.setSpan(new AbsoluteSizeSpan(px22), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(Style.red1), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        start = ssb.length();
        // Two spaces separate the price from the plan short name, which is drawn smaller and in
        // gray2 to set it apart from the red price.
        ssb.append("  " + bean.shortname);
        ssb.setSpan(new AbsoluteSizeSpan(px24), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Style.gray2), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        LogUtil.e("信息：" + ssb.toString());
        tvBuyInfo.setText(ssb);
    }

    @Override
    public void reload(String options) {
        // Rebuilds from local data, then branches on isQualified and usability as last set by
        // onConstructUnitData. Qualified courses that are not identity-based open the detail page
        // with request code 1, and every other case calls passivecmd.
        constructUnitData(LOCAL);
        if (isQualified && !"identity".equals(usability)){
            Intent intent = new Intent(this, UserCourseDetailActivity.class);
            intent.putExtra("unit",unit);
            JSONObject constructParamJsonObj = JsonUtil.toJSONObject(unit.constructParam);
            constructParamJsonObj.put("type",isQualified);
            startActivityForResult(intent,1);
        } else {
            passivecmd();
        }
    }

    @OnClick({R.id.ll_topbar_Left, R.id.ll_area_buy_left, R.id.btn_buy, R.id.ll_topbar_right, R.id.tv_get_coupon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
                break;
            case R.id.ll_area_buy_left:
                // The plan area toggles the popup. Showing it dims the window to alpha 0.5, and
                // the dismiss listener restores it.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAtLocation(activityUserCourseShoppingGuide, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.5f;
                    getWindow().setAttributes(lp);
                }
                break;
            case R.id.btn_buy:
                // Before purchase, the stored buy parameters are extended with
                // options.constructParam, which must exist in that JSON. Identity courses get
                // productNo as no, other courses get it as product plus caseId as case. For
                // example, productNo P1 and caseId 3 give product P1 and case 3, and an empty
                // productNo is sent as null.
                if(!isQualified){
                    JSONObject jsonObject = JsonUtil.toJSONObject(buy_btn_right_param);
                    if (jsonObject != null) {
                        JSONObject constructParam = jsonObject.getJSONObject("options").getJSONObject("constructParam");
                        if ("identity".equals(usability)) {
                            constructParam.put("no", TextUtils.isEmpty(productNo)?null:productNo);
                        } else {
                            constructParam.put("product", TextUtils.isEmpty(productNo)?null:productNo);
                            constructParam.put("case", caseId);
                        }
                        String param = jsonObject.toJSONString();
                        Pdu.cmd.run(this, buy_btn_right_cmdType, param);
                    }
                } else if (isExistVirtualGoods) {
                    Intent intent = new Intent(this, UserCourseDetailActivity.class);
                    intent.putExtra("unit",unit);
                    JSONObject constructParamJsonObj = JsonUtil.toJSONObject(unit.constructParam);
                    constructParamJsonObj.put("type",isQualified);
                    startActivityForResult(intent,1);
                } else {
                    Pdu.cmd.run(this, buy_btn_right_cmdType, buy_btn_right_param);
                }
                break;
            case R.id.ll_topbar_right:
                // Sharing needs the share_course configuration and does nothing without it. The
                // [title] placeholder in its content is replaced by the course title now shown,
                // and the share URL is built from the configured url and this course number.
                JSONObject share_course = Pdu.dp.getJsonObject("c.other.share_config.share_course");
                if (share_course != null) {
                    String cmdType = "openWidget";
                    String content = share_course.getString("content");
                    content = content.replace("[title]", tvTitle.getText().toString());

                    JSONObject js2 = new JSONObject();
                    js2.put("title", share_course.getString("title"));
                    js2.put("description", content);
                    js2.put("thumbUrl", share_course.getString("img"));
                    js2.put("shareUrl", CommonUtil.spellShareUrl(this,share_course.getString("url"),no));
                    JSONObject js = new JSONObject();
                    js.put("widget", "share_page");
                    js.put("options", js2);

                    Pdu.cmd.run(this, cmdType, js.toJSONString());
                }
                break;
            case R.id.tv_get_coupon:
                // A held coupon is never submitted again. The label already reads as claimed.
                if (!isGetCoupon) {
                    submit_buy_coupon();
                }
                break;
        }
    }

    private void submit_buy_coupon() {
        // Sends the unit's constructParam plus code and limit. Both callbacks finish the loading
        // indicator, so it stops on success and on failure alike.
        loading.start();
        JSONObject json = JsonUtil.toJSONObject(unit.constructParam);
        json.put("code", c_no);
        json.put("limit", limit);
        String param = json.toJSONString();

        Api api = new Api(unit.unitKey, "submit_buy_coupon", param, new ApiCallBack() {
            @Override
            public void onResponse(String response, boolean updated) {
                loading.finish();
                // A response that does not parse shows a fixed alert. Otherwise rt.s decides
                // whether to re-check holdings.
                JSONObject jsonObject = JsonUtil.toJSONObject(response);
                if (jsonObject == null) {
                    Alert.open("服务器忙");
                } else {
                    JSONObject rt = jsonObject.getJSONObject("rt");
                    if (rt != null) {
                        boolean ss = rt.getBoolean("s");
                        if (ss) {
                            // Holdings are re-checked through the model instead of trusting s
                            // alone. The label changes only if the coupon is now found locally.
                            isGetCoupon = model.checkPossessCoupon(c_no);
                            if (isGetCoupon) {
                                tvGetCoupon.setText("已领取");
                            }
                        }
                        // The server message in rt.d is shown whether or not the claim succeeded.
                        JSONObject dJson = rt.getJSONObject("d");
                        if (dJson != null) {
                            Alert.open(dJson.getString("msg"));
                        }
                    }
                }
            }

            @Override
            public void onError(String error) {
                // A transport failure shows a fixed alert and leaves isGetCoupon unchanged, so the
                // user can try again.
                loading.finish();
                Alert.open("网络错误");
            }
        }, this);
        api.request();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A PopupWindow still showing when the activity is destroyed is dismissed, so its window
        // is not left attached to a finished activity.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onItemClick(int position) {
        // Single selection: every plan is cleared, then the tapped one is marked, shown in the buy
        // bar and stored as caseId.
        List<ShoppingGuideCaseBean> allData = caseAdapter.getAllData();
        for (ShoppingGuideCaseBean bean : allData) {
            bean.defaultX = false;
        }
        ShoppingGuideCaseBean item = allData.get(position);
        item.defaultX = true;
        setAreaBuyInfo(item);
        caseAdapter.notifyDataSetChanged();

        // Dismissing also runs the dismiss listener, which restores the window alpha.
        popupWindow.dismiss();
    }

    /**
     * 设置权限状态
     * @param text
     */
    public void setAreaBuyInfo2(String text) {
        tvBuyInfo2.setText(text);
    }

    /*
    * 提交用户虚拟物品到服务器
    * */
    public void submit_user_virtual_goods(Activity activity) {
        // The passed activity must be this class, or the cast throws. Only its no is posted. On
        // success the screen is rebuilt from local data and passivecmd runs; on failure the
        // message in rt.d is shown.
        UserCourseShoppingGuideActivity shoppingGuideActivity = (UserCourseShoppingGuideActivity) activity;
        Map<String,Object> map = new HashMap<>();
        map.put("no",shoppingGuideActivity.no);
        String param = new JSONObject(map).toJSONString();
        Api api = new Api(shoppingGuideActivity.unit.unitKey, "submit_user_virtual_goods", param, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                shoppingGuideActivity.loading.finish();
                // The response must parse and contain rt, and a failed rt must contain d.
                // Otherwise these chained calls throw.
                JSONObject rt  = JsonUtil.toJSONObject(success_result).getJSONObject("rt");
                boolean s = rt.getBooleanValue("s");
                if (s) {
                    shoppingGuideActivity.constructUnitData(LOCAL);
                    shoppingGuideActivity.passivecmd();

                } else {
                    String msg = rt.getJSONObject("d").getString("msg");
                    Alert.open(msg);
                }
            }

            @Override
            public void onError(String failed_result) {
                shoppingGuideActivity.loading.finish();
            }
        }, this);

        // Loading starts before the request is sent, and each callback finishes it.
        shoppingGuideActivity.loading.start();
        api.request();
    }

    @Override
    public void onBackPressed() {
        // Runs the top-left command instead of calling super, so the activity closes only if that
        // command closes it.
        Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }
}
