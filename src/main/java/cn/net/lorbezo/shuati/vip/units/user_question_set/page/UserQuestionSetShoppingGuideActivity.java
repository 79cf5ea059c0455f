/*
 * Builds a purchase-guide screen for one question set from two JSON sources: the unit's page
 * configuration under "data.pages.buy" and the cached question-set record read from Pdu.dp. The
 * qualification flag and the set's usability string together pick the left-hand buy text, the buy
 * button label and the command that onClick later runs; onConstructUnitData stores those choices
 * in fields for the click handlers to use. A popup list of purchase cases lets the user pick one,
 * which updates caseId and the spanned price text that the buy command sends. Claiming a coupon
 * and submitting virtual goods go through Api requests, and both refresh screen state when they
 * succeed.
 */
package cn.net.lorbezo.shuati.vip.units.user_question_set.page;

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
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
 * Implements the case adapter's item-click callback, so tapping a row in the popup case list
 * reaches onItemClick below.
 */
public class UserQuestionSetShoppingGuideActivity extends BaseActivity implements
        RecyclerArrayAdapter.OnItemClickListener {

    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;
    @BindView(R.id.iv_icon1)
    ImageView ivIcon1;
    @BindView(R.id.iv_icon2)
    ImageView ivIcon2;
    @BindView(R.id.tv_label1)
    TextView tvLabel1;
    @BindView(R.id.tv_label2)
    TextView tvLabel2;
    @BindView(R.id.ll_coupon)
    LinearLayout llCoupon;
    @BindView(R.id.tv_buy_info)
    TextView tvBuyInfo;
    @BindView(R.id.tv_buy_info2)
    TextView tvBuyInfo2;
    @BindView(R.id.ll_coupons)
    LinearLayout llCoupons;
    @BindView(R.id.tv_coupons_desc)
    TextView tvCouponsDesc;
    @BindView(R.id.tv_get_coupon)
    TextView tvGetCoupon;
    @BindView(R.id.blank_line)
    View blankLine;
    @BindView(R.id.iv_prompt)
    ImageView ivPrompt;
    @BindView(R.id.tv_prompt)
    TextView tvPrompt;
    @BindView(R.id.ll_prompt)
    LinearLayout llPrompt;
    @BindView(R.id.blank_line_underline)
    View blankLineUnderline;
    /**
     * Placeholder view that takes the subtitle's place when the record's subtitle is empty.
     */
    @BindView(R.id.tv_subtitlev)
    View tv_subtitlev;
    @BindView(R.id.ll_area_buy_left)
    LinearLayout llAreaBuyLeft;
    @BindView(R.id.ll_area_buy_left2)
    LinearLayout llAreaBuyLeft2;
    /**
     * Its label, and the command it runs, depend on which qualification and usability branch
     * onConstructUnitData takes.
     */
    @BindView(R.id.btn_buy)
    StateButton btnBuy;
    @BindView(R.id.ll_area_buy)
    LinearLayout llAreaBuy;
    @BindView(R.id.area_buy_underline)
    View areaBuyUnderline;
    @BindView(R.id.stl_label)
    SmartTabLayout stlLabel;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.iv_coupons)
    ImageView ivCoupons;
    @BindView(R.id.iv_arrow_t)
    ImageView ivArrowT;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    /**
     * The layout needs to know which page of vpContent currently scrolls, so the current container
     * is swapped on every page change.
     */
    @BindView(R.id.sl_root)
    ScrollableLayout slRoot;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    /**
     * Root layout, also used as the anchor view when the case popup is shown at the bottom.
     */
    @BindView(R.id.activity_question_set_shopping_guide)
    RelativeLayout activityQuestionSetShoppingGuide;
    @BindView(R.id.blank_line_topline)
    View blankLineTopline;
    @BindView(R.id.ll_prompt_bg)
    LinearLayout llPromptBg;
    @BindView(R.id.ll_area_info)
    LinearLayout llAreaInfo;

    /**
     * Holds the case list; created in initView and toggled by the ll_area_buy_left click, with its
     * dismiss listener restoring the window alpha.
     */
    private PopupWindow popupWindow;
    private EasyRecyclerView ervCase;
    /**
     * Created on the first data pass only, because the currency and icon passed to its constructor
     * are fixed from then on.
     */
    private ShoppingGuideCaseAdapter caseAdapter;

    /**
     * These four hold command type and parameter strings read from configuration; onClick and
     * onBackPressed pass them to Pdu.cmd.run.
     */
    private String topbar_btn_left_cmdType;
    private String topbar_btn_left_param;
    private String buy_btn_right_cmdType;
    private String buy_btn_right_param;
    private String back_url;
    private String iconCoupons;
    private String no;//试题集编号
    /**
     * Only the values "free" and "identity" are branched on; any other value falls into the
     * default paths.
     */
    private String usability;//试题集可用性
    /**
     * Read from "associated_no"; used to look up the identity name and placed into buy parameters,
     * as null when empty.
     */
    private String productNo = "";//对应商品编号
    /**
     * Set by setAreaBuyInfo from the selected case and sent as "case" with the product purchase
     * command; it stays "" until a case is chosen.
     */
    private String caseId = "";//商品案例id
    private String area_case_currency = "";//货币符号
    /**
     * Computed in initData and again in reload; it decides both the buy-area branch and the
     * btn_buy behaviour.
     */
    private boolean isQualified; //判断是否具有试题集
    /**
     * Only set on the qualified path; when true, btn_buy opens the detail screen instead of
     * running a command.
     */
    private boolean isExistVirtualGoods;      //是否存在虚拟商品
    private ShoppingGuidePagerAdapter guidePagerAdapter;

    private String c_no;//优惠券编号
    private String limit;//优惠券限制说明
    private String coupontext;//领优惠券文本
    /**
     * Guards tv_get_coupon, so a coupon that is already held is not requested again.
     */
    private boolean isGetCoupon = false;//优惠券是否被领取

    /**
     * Pixel sizes cached once in initData so setAreaBuyInfo can size spans without converting
     * again on every case change.
     */
    private int px22;
    private int px24;
    private int px36;
    private MyCouponModel model;


    /**
     * Runs before the views exist, so it only prepares values: pixel font sizes, the back icon,
     * the set number and the first qualification check.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        int fz22 = SkbApp.style.fontsize(22, false);//辅助次要文本
        int fz24 = SkbApp.style.fontsize(24, false);//辅助主要文本
        int fz36 = SkbApp.style.fontsize(36, false);//重要文本

        // The style font sizes are in sp, and AbsoluteSizeSpan with a single argument takes
        // pixels, so each size is converted here.
        px22 = DensityUtil.sp2px(this, fz22);//辅助次要文本
        px24 = DensityUtil.sp2px(this, fz24);//辅助主要文本
        px36 = DensityUtil.sp2px(this, fz36);//重要文本

        back_url = SkbApp.style.icon("back");//返回图标
        // The set number comes from the unit's construct parameters and also keys the cached
        // record "p.question_set.<no>".
        no = JsonUtil.getJsonData(JsonUtil.toJSONObject(unit.constructParam), "no");
        isQualified = CommonUtil.checkQualification("question_set", no);
        model = new MyCouponModel();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_question_set_shopping_guide;
    }

    @SuppressLint("CheckResult")
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Binding must happen before any styling below touches the annotated fields.
        ButterKnife.bind(this, view);

        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));//重要文本
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        activityQuestionSetShoppingGuide.setBackgroundColor(Style.gray6);
        llAreaInfo.setBackgroundColor(Style.white1);

        tvTitle.setTextSize(SkbApp.style.fontsize(32, false));//摘要性文本
        tvTitle.setTextColor(Style.gray1);
        tvSubtitle.setTextSize(SkbApp.style.fontsize(24, false));//辅助主要文本
        tvSubtitle.setTextColor(Style.gray2);
        tvLabel1.setTextSize(SkbApp.style.fontsize(22, false));//辅助次要文本
        tvLabel1.setTextColor(Style.gray2);
        tvLabel2.setTextSize(SkbApp.style.fontsize(22, false));//辅助次要文本
        tvLabel2.setTextColor(Style.gray2);
        tvBuyInfo2.setTextSize(SkbApp.style.fontsize(36, false));//重要文本
        tvBuyInfo2.setTextColor(Style.red1);
        blankLineTopline.setBackgroundColor(Style.gray4);
        blankLine.setBackgroundColor(Style.gray6);
        llPrompt.setBackgroundColor(Style.gray6);
        blankLineUnderline.setBackgroundColor(Style.gray4);
        areaBuyUnderline.setBackgroundColor(Style.gray4);
        llAreaBuy.setBackgroundColor(Style.white1);
        stlLabel.setBackgroundColor(Style.white1);
        stlLabel.setSelectedIndicatorColors(Style.themeA1);
        // Builds a selected/unselected colour pair from gray1 and themeA1 so tab titles change
        // colour with selection.
        ColorStateList colorStateListSelected = DrawableUtil.createColorStateListSelected(Style.gray1, Style.themeA1);
        stlLabel.setDefaultTabTextColor(colorStateListSelected);

        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Page index i is also the index into the adapter's fragment list, and each
                // fragment must implement ScrollableContainer or this cast throws.
                slRoot.getHelper().setCurrentScrollableContainer((ScrollableHelper.
                        ScrollableContainer) guidePagerAdapter.getmFragmentList().get(i));//切换页面时更新当前可滚动容器
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });//设置viewpager与滚动布局联动

        // Three colours are passed for three button states, for both background and text.
        btnBuy.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.themeA2);
        btnBuy.setStateTextColor(Style.white1, Style.themeA3, Style.themeA3);

        // 加载返回图标并旋转90度
        RequestOptions requestOptions = new RequestOptions();
        // The back icon is reused as the arrow in ivArrowT: it is rotated 90 degrees here and
        // tinted gray2 once loaded.
        requestOptions.transform(new RotateTransformation(UserQuestionSetShoppingGuideActivity.this, 90f));//自定义旋转转换类
        // Loading with the application context ties the request to the application lifecycle
        // rather than this activity's.
        Glide.with(SkbApp.getmContext())
                .asBitmap()
                .load(back_url)
                .apply(requestOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);//调整颜色
                        ivArrowT.setImageDrawable(tint_drawable);
                    }
                });
        // The case list gets half the screen height, for example 960 px on a 1920 px tall display.
        int height = getWindowManager().getDefaultDisplay().getHeight();//获取屏幕高度
        View caseView = View.inflate(this, R.layout.view_case_list, null);
        ervCase = caseView.findViewById(R.id.erv_case);
        ervCase.setBackgroundColor(Style.white1);
        ervCase.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (height * 0.5f)));
        ervCase.setLayoutManager(new LinearLayoutManager(this));
        // A 0.5 dp divider in gray4 with zero left and right insets; setDrawHeaderFooter also
        // draws it around the header row.
        DividerDecoration itemDecoration = new DividerDecoration(Style.gray4, DensityUtil.dp2px(this, 0.5f), 0, 0);
        itemDecoration.setDrawHeaderFooter(true);
        ervCase.addItemDecoration(itemDecoration);

        // Width fills the screen, and height wraps the list, whose own height is fixed above.
        popupWindow = new PopupWindow(caseView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Semi-transparent black background, with ARGB alpha 0x80.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        popupWindow.setFocusable(true);//设置页面响应焦点
        popupWindow.setOutsideTouchable(true);//外层可触
        popupWindow.setAnimationStyle(R.style.setting_anim);//设置显示隐藏动画
        // Every dismissal path (outside touch, item click, toggle, onDestroy) passes through here,
        // so the 0.5 alpha set on show is always undone.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //设置pop消失的监听
            @Override
            public void onDismiss() {
                //恢复窗口透明度
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        //设置 view pager
        vpContent.setOffscreenPageLimit(5);
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    /**
     * Written to run more than once: the adapters are created only when null and the header is
     * removed before being re-added. Configuration paths are dotted keys under data.pages.buy.
     */
    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        // Saved for both the top-bar left click and onBackPressed, which run the same command.
        topbar_btn_left_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.topbar.btn_left.cmd_click.cmdType");
        topbar_btn_left_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.topbar.btn_left.cmd_click.param");
        String topbar_title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.topbar.title");
        tvTopbarTitle.setText(topbar_title);

        String btn_left_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.topbar.btn_left.icon");
        // Icon names from configuration go through style.iconStr before being bound with a tint.
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        String btn_right_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.topbar.btn_right.icon");
        btn_right_icon = SkbApp.style.iconStr(btn_right_icon);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);
        CommonUtil.bindImgWithColor(btn_right_icon, Style.gray2, ivTopbarRight);

        // Cached set record keyed by the number, for example no "123" gives key
        // "p.question_set.123".
        String questionSetData = Pdu.dp.get("p.question_set." + no);

        JSONObject qsJsonObj = JsonUtil.toJSONObject(questionSetData);
        // With no cached record, nothing below runs, so labels, buy text and the buy command
        // fields keep their previous or initial values.
        if (qsJsonObj != null) {
            productNo = JsonUtil.getJsonData(qsJsonObj, "associated_no");
            String name = JsonUtil.getJsonData(qsJsonObj, "name");
            tvTitle.setText(name);
            String subtitle = JsonUtil.getJsonData(qsJsonObj, "subtitle");
            tvSubtitle.setText(subtitle);
            // An empty subtitle hides the text view and shows the placeholder view in its place.
            if (subtitle.equals("")){
                tvSubtitle.setVisibility(View.GONE);
                tv_subtitlev.setVisibility(View.VISIBLE);
            }
            // fastjson's getBooleanValue yields false when the key is missing, which hides the
            // coupon tag.
            boolean isCoupon = qsJsonObj.getBooleanValue("coupon");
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
            // The coupon strip appears only when the record carries a "coupon_got" object; c_no
            // and limit from it are later sent by submit_buy_coupon.
            JSONObject couponsObject = qsJsonObj.getJSONObject("coupon_got");
            if (couponsObject != null) {
                //配置优惠券布局
                coupontext = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.coupons.text");
                iconCoupons = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.coupons.icon");
                llCoupons.setVisibility(View.VISIBLE);
                iconCoupons = SkbApp.style.iconStr(iconCoupons);
                CommonUtil.bindImgWithColor(iconCoupons, Style.white1, ivCoupons);
                tvCouponsDesc.setText(couponsObject.getString("text"));
                tvGetCoupon.setText(coupontext);
                tvGetCoupon.setTextColor(Style.themeA1);
                EasyShapeUtils.setShapeCorner_Color(llCoupons, Style.themeA1, DensityUtil.dp2px(this, 2));
                EasyShapeUtils.setShapeCorner_Color(tvGetCoupon, Style.white1, DensityUtil.dp2px(this, 6));
                c_no = couponsObject.getString("c_no");
                limit = couponsObject.getString("limit");
                // Possession is checked through the coupon model, and when the coupon is held the
                // button shows "已领取" instead of the claim text.
                isGetCoupon = model.checkPossessCoupon(c_no);
                if (isGetCoupon) {
                    tvGetCoupon.setText("已领取");
                } else {
                    tvGetCoupon.setText(coupontext);
                }
            } else {
                llCoupons.setVisibility(View.GONE);
            }
            boolean isExpress = qsJsonObj.getBooleanValue("express");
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
            // The tag row is hidden only when both the coupon and express tags are off.
            if (!isCoupon && !isExpress) {
                llCoupon.setVisibility(View.GONE);
            }
            String prompt = qsJsonObj.getString("prompt");
            // A non-empty prompt shows the prompt panel and hides the three separator lines that
            // would otherwise frame the gap.
            if (!prompt.equals("")) {
                llPrompt.setVisibility(View.VISIBLE);
                blankLineTopline.setVisibility(View.GONE);
                blankLine.setVisibility(View.GONE);
                blankLineUnderline.setVisibility(View.GONE);
                // Turns literal backslash-n pairs from the data into real line breaks, so "a\\nb"
                // shows as two lines.
                tvPrompt.setText(prompt.replace("\\n", "\n"));
                String promptIcon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.prompt.icon_prompt");
                promptIcon = SkbApp.style.iconStr(promptIcon);
                String promptBgIcon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.prompt.icon_backgroud");
                promptBgIcon = SkbApp.style.iconStr(promptBgIcon);
                CommonUtil.bindImgWithColor(promptIcon, Style.themeA1, ivPrompt);
                //设置背景图片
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

            String area_case_title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_case.title");
            String area_case_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_case.icon");
            area_case_currency = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_case.currency");

            // Later passes only notify, so changes to the case title icon or currency after the
            // first pass do not reach the adapter.
            if (caseAdapter == null) {
                caseAdapter = new ShoppingGuideCaseAdapter(this, area_case_icon, area_case_currency);
                ervCase.setAdapter(caseAdapter);
            } else {
                caseAdapter.notifyDataSetChanged();
            }
            caseAdapter.setOnItemClickListener(this);
            // Removing existing headers first keeps repeated passes from stacking duplicate title
            // rows.
            caseAdapter.removeAllHeader();
            caseAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
                @Override
                public View onCreateView(ViewGroup parent) {
                    View view = View.inflate(parent.getContext(), R.layout.view_header_case, null);
                    TextView tvHeadTitle = view.findViewById(R.id.tv_head_title);
                    tvHeadTitle.setText(area_case_title);
                    tvHeadTitle.setTextColor(Style.black1);
                    tvHeadTitle.setTextSize(SkbApp.style.fontsize(36, false));
                    return view;
                }

                @Override
                public void onBindView(View headerView) {
                    ((ViewGroup) headerView).requestDisallowInterceptTouchEvent(true);
                }
            });
            // Each intro entry becomes one page; with a single entry the tab strip is hidden,
            // since there is nothing to switch between.
            JSONArray introJsonArr = qsJsonObj.getJSONArray("intro");
            List<IntroBean> introBeanList = introJsonArr.toJavaList(IntroBean.class);
            if (introBeanList.size() <= 1) {
                // 只有一个的时候不显示标题
                stlLabel.setVisibility(View.GONE);
            } else {
                stlLabel.setVisibility(View.VISIBLE);
            }

            if (introBeanList.size() > 0) {
                if (guidePagerAdapter == null) {
                    guidePagerAdapter = new ShoppingGuidePagerAdapter(getSupportFragmentManager(), introBeanList);
                    vpContent.setAdapter(guidePagerAdapter);
                } else {
                    guidePagerAdapter.setNewData(introBeanList);
                }
                stlLabel.setViewPager(vpContent);
                // onPageSelected fires only on a change, so the first page's container is set here
                // for the initial state.
                slRoot.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) guidePagerAdapter.getmFragmentList().get(0));
            } else {
                // With no intro pages, the scroll layout is instead told not to intercept touch
                // events.
                slRoot.requestScrollableLayoutDisallowInterceptTouchEvent(true);
            }

            //获取试题集信息
            JSONObject questionSetDataJsonObj = JsonUtil.toJSONObject(questionSetData);
            usability = JsonUtil.getJsonData(questionSetDataJsonObj, "usability");//试题集可用性
            // btn_right and text_left each hold variants keyed can_use, has_buy, identity and
            // product; the branch below picks one.
            String btn_right = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_buy.btn_right");
            String text_left = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_buy.text_left");
            JSONObject btnRightJsonObj = JsonUtil.toJSONObject(btn_right);
            JSONObject textLeftJsonObj = JsonUtil.toJSONObject(text_left);
            String text1 = JsonUtil.getJsonData(textLeftJsonObj, "can_use.text1");
            String text2 = JsonUtil.getJsonData(textLeftJsonObj, "can_use.text2");
            String text3 = JsonUtil.getJsonData(textLeftJsonObj, "can_use.text3");
            // Qualified with virtual goods: has_buy label, text3 unless free, and no command is
            // stored because btn_buy opens the detail screen. Qualified without them: can_use text
            // and command.
            if (isQualified) {
                isExistVirtualGoods = CommonUtil.checkVirtualGoods("question_set", no);
                if (isExistVirtualGoods) {
                    llAreaBuyLeft.setVisibility(View.INVISIBLE);
                    llAreaBuyLeft2.setVisibility(View.VISIBLE);
                    if (!"free".equals(usability)) {//非免费时
                        setAreaBuyInfo2(text3);
                    }
                    String buy_btn_right_label = JsonUtil.getJsonData(btnRightJsonObj, "has_buy.label");
                    btnBuy.setText(buy_btn_right_label);
                } else {
                    llAreaBuyLeft.setVisibility(View.INVISIBLE);
                    llAreaBuyLeft2.setVisibility(View.VISIBLE);
                    // "free" shows text1 and "identity" shows the identity name plus text2; any
                    // other value leaves the buy text unchanged.
                    switch (usability) {
                        case "free":
                            setAreaBuyInfo2(text1);
                            break;
                        case "identity":
                            //设置身份名称
                            String leftText = Pdu.dp.get("p.identity." + productNo + ".name");
                            setAreaBuyInfo2(leftText + text2);
                            break;
                    }
                    buy_btn_right_cmdType = JsonUtil.getJsonData(btnRightJsonObj, "can_use.cmd_click.cmdType");
                    buy_btn_right_param = JsonUtil.getJsonData(btnRightJsonObj, "can_use.cmd_click.param");
                    String buy_btn_right_label = JsonUtil.getJsonData(btnRightJsonObj, "can_use.label");
                    btnBuy.setText(buy_btn_right_label);
                }
            } else {
                // Not qualified but identity-based: the identity name is shown and the identity
                // variant of the command is stored.
                if ("identity".equals(usability)) {
                    llAreaBuyLeft.setVisibility(View.INVISIBLE);
                    llAreaBuyLeft2.setVisibility(View.VISIBLE);
                    String leftText = Pdu.dp.get("p.identity." + productNo + ".name");
                    setAreaBuyInfo2(leftText + text2);
                    buy_btn_right_cmdType = JsonUtil.getJsonData(btnRightJsonObj, "identity.cmd_click.cmdType");
                    buy_btn_right_param = JsonUtil.getJsonData(btnRightJsonObj, "identity.cmd_click.param");
                    String buy_btn_right_label = JsonUtil.getJsonData(btnRightJsonObj, "identity.label");
                    btnBuy.setText(buy_btn_right_label);
                } else {
                    // Only this branch shows the case picker trigger, and only it fills the case
                    // list and sets the price text.
                    llAreaBuyLeft.setVisibility(View.VISIBLE);
                    llAreaBuyLeft2.setVisibility(View.INVISIBLE);
                    String case_list = JsonUtil.getJsonData(questionSetDataJsonObj, "case_list");//案例列表
                    // An empty case list leaves the adapter and caseId as they were.
                    if (!TextUtils.isEmpty(case_list)) {
                        JSONArray caseJsonArr = JsonUtil.toJSONArray(case_list);
                        List<ShoppingGuideCaseBean> caseBeanList = caseJsonArr.toJavaList(ShoppingGuideCaseBean.class);
                        caseAdapter.clear();
                        caseAdapter.addAll(caseBeanList);
                        // Every case flagged defaultX goes through setAreaBuyInfo, so with several
                        // flagged the last one wins; with none, caseId stays "" or keeps its
                        // earlier value.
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


    }

    /**
     * Records the chosen case id and builds the red price text in mixed sizes. For currency "¥",
     * amount "19.90" and shortname "Std": "¥" at px24, "19" at px36, "." at px24, "90" at px22,
     * then "  Std" in gray2 at px24.
     */
    private void setAreaBuyInfo(ShoppingGuideCaseBean bean) {
        caseId = bean.id;//商品案例ID
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        int start = ssb.length();
        ssb.append(area_case_currency);
        ssb.setSpan(new AbsoluteSizeSpan(px24), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//辅助主要文本
        ssb.setSpan(new ForegroundColorSpan(Style.red1), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Splits on a literal dot; an amount with no dot yields one part, so only the large
        // integer part is shown.
        String[] amountArr = bean.amount.split("\\.");
        for (int i = 0; i < amountArr.length; i++) {
            start = ssb.length();
            if (i == 0) {
                ssb.append(amountArr[i]);
                ssb.setSpan(new AbsoluteSizeSpan(px36), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//重要文本
                ssb.setSpan(new ForegroundColorSpan(Style.red1), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ssb.append(".");
                ssb.setSpan(new AbsoluteSizeSpan(px24), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//辅助主要文本
                ssb.setSpan(new ForegroundColorSpan(Style.red1), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = ssb.length();
                ssb.append(amountArr[i]);
                ssb.setSpan(new AbsoluteSizeSpan(px22), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//辅助次要文本
                ssb.setSpan(new ForegroundColorSpan(Style.red1), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        start = ssb.length();
        // Two spaces separate the price from the case's short name.
        ssb.append("  " + bean.shortname);
        ssb.setSpan(new AbsoluteSizeSpan(px24), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//辅助主要文本
        ssb.setSpan(new ForegroundColorSpan(Style.gray2), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvBuyInfo.setText(ssb);
    }

    /**
     * Re-checks qualification and rebuilds from local data. Qualified sets that are not
     * identity-based open the detail screen with request code 1; otherwise passivecmd runs.
     */
    @Override
    public void reload(String options) {
        isQualified = CommonUtil.checkQualification("question_set", no);
        constructUnitData(LOCAL);
        if (isQualified && !"identity".equals(usability)) {
            Intent intent = new Intent(this, UserQuestionSetDetailActivity.class);
            intent.putExtra("unit", unit);
            JSONObject constructParamJsonObj = JsonUtil.toJSONObject(unit.constructParam);
            constructParamJsonObj.put("type", isQualified);
            startActivityForResult(intent, 1);
        } else {
            passivecmd();
        }
    }

    @OnClick({R.id.ll_topbar_Left, R.id.ll_topbar_right, R.id.ll_area_buy_left, R.id.btn_buy, R.id.tv_get_coupon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this,
                        topbar_btn_left_cmdType,
                        topbar_btn_left_param);
                break;
            case R.id.ll_area_buy_left:
                // Toggles the case list; showing it dims the window to half alpha, and the dismiss
                // listener restores it.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAtLocation(activityQuestionSetShoppingGuide, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                    //设置背景颜色变暗
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 0.5f;
                    getWindow().setAttributes(params);

                }
                break;
            case R.id.btn_buy:
                // Not qualified: copies the configured parameter, writes the target into
                // options.constructParam and runs the stored command. For example product "P1" and
                // case "c2" add "product":"P1" and "case":"c2".
                if (!isQualified) {//未购买
                    JSONObject jsonObject = JsonUtil.toJSONObject(buy_btn_right_param);
                    // An unparseable or missing parameter string makes the tap do nothing.
                    if (jsonObject != null) {
                        JSONObject constructParam = jsonObject.getJSONObject("options").getJSONObject("constructParam");
                        if ("identity".equals(usability)) {
                            // Empty productNo is written as null, and fastjson drops null-valued
                            // keys when serializing by default.
                            constructParam.put("no", TextUtils.isEmpty(productNo)?null:productNo);
                        } else {
                            constructParam.put("product", TextUtils.isEmpty(productNo)?null:productNo);
                            constructParam.put("case", caseId);
                        }
                        String param = jsonObject.toJSONString();
                        Pdu.cmd.run(this,
                                buy_btn_right_cmdType,
                                param);
                    }
                } else {
                    // Qualified with virtual goods opens the detail screen with request code 1;
                    // otherwise the stored can_use command runs unchanged.
                    if (isExistVirtualGoods) {
                        JSONObject constructParamJsonObj = JsonUtil.toJSONObject(unit.constructParam);
                        constructParamJsonObj.put("type", isQualified);
                        Intent intent = new Intent(this, UserQuestionSetDetailActivity.class);
                        intent.putExtra("unit", unit);
                        startActivityForResult(intent, 1);
                    } else {
                        Pdu.cmd.run(this,
                                buy_btn_right_cmdType,
                                buy_btn_right_param);
                    }
                }
                break;
            case R.id.ll_topbar_right:
                //分享
                JSONObject share_questionset = Pdu.dp.getJsonObject("c.other.share_config.share_questionset");
                if (share_questionset != null) {
                    String title = share_questionset.getString("title");
                    // The "[title]" placeholder is replaced by the title currently shown on
                    // screen.
                    title = title.replace("[title]", tvTitle.getText().toString());
                    // The local no is read from the same construct parameters as the field of that
                    // name.
                    String no = JsonUtil.getJsonData(JsonUtil.toJSONObject(unit.constructParam), "no");
                    String cmdType = "openWidget";
                    // 原生widget
                    JSONObject js2 = new JSONObject();
                    js2.put("title", title);
                    js2.put("description", share_questionset.getString("content"));
                    js2.put("thumbUrl", share_questionset.getString("img"));

                    js2.put("shareUrl", CommonUtil.spellShareUrl(this, share_questionset.getString("url"), no));

                    JSONObject js = new JSONObject();
                    // Wrapped as an openWidget command that opens the "share_page" widget with the
                    // options built above.
                    js.put("widget", "share_page");
                    js.put("options", js2);
                    String param = js.toJSONString();

                    Pdu.cmd.run(this, cmdType, param);
                }
                break;
            case R.id.tv_get_coupon:
                // Already-held coupons ignore taps.
                if (!isGetCoupon) {
                    submit_buy_coupon();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the construct parameters plus the coupon code and limit as "submit_buy_coupon";
     * loading starts here and is finished in both callbacks.
     */
    private void submit_buy_coupon() {
        loading.start();
        JSONObject json = JsonUtil.toJSONObject(unit.constructParam);
        json.put("code", c_no);
        json.put("limit", limit);
        String param = json.toJSONString();

        Api api = new Api(unit.unitKey, "submit_buy_coupon", param, new ApiCallBack() {
            @Override
            public void onResponse(String s, boolean b) {
                loading.finish();
                JSONObject jsonObject = JsonUtil.toJSONObject(s);
                // An unparseable response shows "服务器忙".
                if (jsonObject == null) {
                    Alert.open("服务器忙");
                } else {
                    JSONObject rt = jsonObject.getJSONObject("rt");
                    if (rt != null) {
                        boolean ss = rt.getBoolean("s");

                        // On success, possession is checked again through the coupon model, and
                        // the label switches to "已领取" only if that check passes.
                        if (ss) {
                            isGetCoupon = model.checkPossessCoupon(c_no);
                            if (isGetCoupon) {
                                tvGetCoupon.setText("已领取");
                            }
                        }

                        // Any message in rt.d is shown, whether or not the request succeeded.
                        JSONObject dJson = rt.getJSONObject("d");
                        if (dJson != null) {
                            String msg = dJson.getString("msg");
                            Alert.open(msg);
                        }
                    }
                }

            }

            @Override
            public void onError(String s) {
                loading.finish();
                Alert.open("网络错误");
            }
        }, this);
        api.request();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a popup still on screen so its window is not left attached to the destroyed
        // activity.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onItemClick(int position) {
        List<ShoppingGuideCaseBean> allData = caseAdapter.getAllData();
        for (ShoppingGuideCaseBean caseBean : allData) {
            caseBean.defaultX = false;
        }
        ShoppingGuideCaseBean item = allData.get(position);
        item.defaultX = true;
        setAreaBuyInfo(item);
        caseAdapter.notifyDataSetChanged();
        popupWindow.dismiss();
    }

    /**
     * Plain text for the left buy area, unlike the spanned price text set by setAreaBuyInfo.
     */
    public void setAreaBuyInfo2(String text) {
        tvBuyInfo2.setText(text);
    }

    /**
     * Posts {"no": <set number>} as "submit_user_virtual_goods" for the given activity, which must
     * be this screen type for the cast. On success it rebuilds from local data and runs
     * passivecmd; on failure it shows rt.d.msg.
     */
    public void submit_user_virtual_goods(Activity activity) {
        UserQuestionSetShoppingGuideActivity shoppingGuideActivity = (UserQuestionSetShoppingGuideActivity) activity;
        Map<String, Object> map = new HashMap<>();
        map.put("no", shoppingGuideActivity.no);
        String param = new JSONObject(map).toJSONString();
        Api api = new Api(shoppingGuideActivity.unit.unitKey, "submit_user_virtual_goods", param, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                shoppingGuideActivity.loading.finish();
                JSONObject rt = JsonUtil.toJSONObject(success_result).getJSONObject("rt");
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
                // Errors only stop the loading indicator, with no alert.
                shoppingGuideActivity.loading.finish();
            }
        }, this);
        // Loading starts before the request and is finished in both callbacks.
        shoppingGuideActivity.loading.start();
        api.request();
    }

    @Override
    public void onBackPressed() {
        // Back runs the same configured command as the top-bar left button, without the default
        // finish from super.
        Pdu.cmd.run(this,
                topbar_btn_left_cmdType,
                topbar_btn_left_param);
    }


}
