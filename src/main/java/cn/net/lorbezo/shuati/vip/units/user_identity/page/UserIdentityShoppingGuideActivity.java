/*
 * Builds a purchase-guide screen for one user identity, switching between a detail view for users
 * who already qualify and a buy view for those who do not. initView styles the static views and
 * builds the case-list popup and pager listener. onConstructUnitData then fills the screen from
 * the unit data and the `p.identity.<no>` record in `Pdu.dp`, and records the commands for the
 * back and buy buttons. Picking a case in the popup sets `caseId` and the price line, which the
 * buy click later injects into its order parameters. The coupon link posts `submit_buy_coupon` and
 * updates its label from the response.
 */
package cn.net.lorbezo.shuati.vip.units.user_identity.page;

import android.annotation.SuppressLint;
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

import java.util.List;

/**
 * 页面：用户身份
 */
public class UserIdentityShoppingGuideActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener {
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.activity_user_identity)
    RelativeLayout activityUserIdentity;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_icon1)
    ImageView ivIcon1;
    @BindView(R.id.tv_label1)
    TextView tvLabel1;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.iv_icon2)
    ImageView ivIcon2;
    @BindView(R.id.tv_label2)
    TextView tvLabel2;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.ll_tags)
    LinearLayout llTags;
    @BindView(R.id.tv_subtitlev)
    View tv_subtitlev;
    @BindView(R.id.ll_area_info)
    LinearLayout llAreaInfo;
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
    @BindView(R.id.tv_text1)
    TextView tvText1;
    @BindView(R.id.tv_text2)
    TextView tvText2;
    @BindView(R.id.ll_area_buy_left)
    LinearLayout llAreaBuyLeft;
    @BindView(R.id.ll_area_buy_left2)
    LinearLayout llAreaBuyLeft2;
    @BindView(R.id.btn_buy)
    StateButton btnBuy;
    @BindView(R.id.ll_area_buy)
    LinearLayout llAreaBuy;
    @BindView(R.id.blank_line_topline)
    View blankLineTopline;
    @BindView(R.id.iv_arrow_t)
    ImageView ivArrowT;
    @BindView(R.id.blank_line)
    View blankLine;
    @BindView(R.id.blank_line_underline)
    View blankLineUnderline;
    @BindView(R.id.tv_buy_info)
    TextView tvBuyInfo;
    @BindView(R.id.area_buy_underline)
    View areaBuyUnderline;
    @BindView(R.id.sl_root)
    ScrollableLayout slRoot;
    @BindView(R.id.stl_label)
    SmartTabLayout stlLabel;
    @BindView(R.id.vp_content)
    ViewPager vpContent;

    /**
     * Pixel text sizes computed once in initData and used only by the price spans in
     * setAreaBuyInfo.
     */
    private int px22, px24, px36;
    /**
     * Command type and parameter for the topbar back button, read from the chosen page's
     * `topbar.btn_left.cmd_click`. They are null until onConstructUnitData has run with a non-null
     * identity record, and back presses reuse them.
     */
    private String topbar_btn_left_cmdType, topbar_btn_left_param;
    /**
     * Buy button command. For qualified users it comes from `area_buy.btn_right.cmd_click`;
     * otherwise it comes from `area_buy.btn_right.product.cmd_click`, and its parameter is
     * rewritten on click.
     */
    private String buy_btn_right_cmdType, buy_btn_right_param;

    private EasyRecyclerView ervCase;
    private ShoppingGuideCaseAdapter userQuestionSetSGAdapter;
    private ShoppingGuidePagerAdapter userQuestionSetSGPagerAdapter;

    /**
     * Case-selection popup created in initView. The buy-left area toggles it, and item clicks and
     * onDestroy dismiss it.
     */
    private PopupWindow popupWindow;
    private String no;//身份编号
    /**
     * Decides detail versus buy layout and how the buy click behaves. It is re-evaluated on every
     * reload.
     */
    private boolean isQualified;//资格
    /**
     * Coupon code and limit come from the identity record's `coupon_got` object and are sent by
     * submit_buy_coupon.
     */
    private String c_no, limit, coupontext, iconCoupons;
    /**
     * Guards the coupon link so a claim is only submitted while the coupon is not yet owned.
     */
    private boolean isGetCoupon = false;

    private MyCouponModel model;
    /**
     * Empty-string defaults keep the buy click working before a product or case is known. An empty
     * productNo is sent as null, while caseId is sent as-is.
     */
    private String productNo ="", caseId ="";

    @Override
    public void initData(Bundle bundle) {
        // Style font sizes are converted from sp to pixels because AbsoluteSizeSpan, as used in
        // setAreaBuyInfo, takes a pixel size.
        int px_sp22 = SkbApp.style.fontsize(22, false);
        int px_sp24 = SkbApp.style.fontsize(24, false);
        int px_sp36 = SkbApp.style.fontsize(36, false);

        px22 = (int) DensityUtil.sp2px(this, px_sp22);
        px24 = (int) DensityUtil.sp2px(this, px_sp24);
        px36 = (int) DensityUtil.sp2px(this, px_sp36);

        // The identity number from the unit's construct parameter keys both the qualification
        // check and the `p.identity.` data lookup.
        no = JsonUtil.getJsonData(JsonUtil.toJSONObject(unit.constructParam), "no");
        isQualified = CommonUtil.checkQualification("identity", no);

        model = new MyCouponModel();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_identity_shopping_guide;
    }

    @SuppressLint("CheckResult")
    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);

        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);

        activityUserIdentity.setBackgroundColor(Style.gray6);

        llAreaInfo.setBackgroundColor(Style.white1);
        tvTitle.setTextSize(SkbApp.style.fontsize(32, false));
        tvTitle.setTextColor(Style.gray1);
        tvSubtitle.setTextSize(SkbApp.style.fontsize(24, false));
        tvSubtitle.setTextColor(Style.gray2);

        tvLabel1.setTextSize(SkbApp.style.fontsize(22, false));
        tvLabel1.setTextColor(Style.gray2);

        tvLabel2.setTextSize(SkbApp.style.fontsize(22, false));
        tvLabel2.setTextColor(Style.gray2);

        tvText1.setTextSize(SkbApp.style.fontsize(36, false));
        tvText1.setTextColor(Style.red1);

        tvText2.setTextSize(SkbApp.style.fontsize(24, false));
        tvText2.setTextColor(Style.gray2);

        blankLineTopline.setBackgroundColor(Style.gray4);
        blankLine.setBackgroundColor(Style.gray6);
        llPrompt.setBackgroundColor(Style.gray6);
        blankLineUnderline.setBackgroundColor(Style.gray4);

        areaBuyUnderline.setBackgroundColor(Style.gray4);
        llAreaBuy.setBackgroundColor(Style.white1);

        stlLabel.setBackgroundColor(Style.white1);
        stlLabel.setSelectedIndicatorColors(Style.themeA1);
        ColorStateList colorStateListSelected =
                DrawableUtil.createColorStateListSelected(Style.gray1, Style.themeA1);
        stlLabel.setDefaultTabTextColor(colorStateListSelected);

        // Keeps the ScrollableLayout's active container in step with the visible pager page. The
        // cast requires every fragment in the pager adapter to implement ScrollableContainer.
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                slRoot.getHelper().setCurrentScrollableContainer(
                        (ScrollableHelper.ScrollableContainer) userQuestionSetSGPagerAdapter.getmFragmentList().get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        btnBuy.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.themeA2);
        btnBuy.setStateTextColor(Style.white1,  Style.themeA3, Style.themeA3);


        // 箭头 icon
        RequestOptions requestOptions = new RequestOptions();
        // The shared back icon is rotated 90 degrees to serve as the arrow beside the buy info,
        // then tinted gray2 once the bitmap arrives.
        requestOptions.transform(new RotateTransformation(this, 90));
        String back_url = SkbApp.style.icon("back");
        Glide.with(SkbApp.getmContext())
                .asBitmap()
                .load(back_url)
                .apply(requestOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                        ivArrowT.setImageDrawable(tint_drawable);
                    }
                });


        // 布局
        int h = (int) getWindowManager().getDefaultDisplay().getHeight();
        View view = View.inflate(this, R.layout.view_case_list, null);
        ervCase = (EasyRecyclerView) view.findViewById(R.id.erv_case);
        ervCase.setBackgroundColor(Style.white1);
        ervCase.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (h * 0.5f)));
        ervCase.setLayoutManager(new LinearLayoutManager(this));
        DividerDecoration itemDecoration = new DividerDecoration(Style.gray4, (int) DensityUtil.dp2px(this, 0.5f), 0, 0);
        itemDecoration.setDrawHeaderFooter(true);
        ervCase.addItemDecoration(itemDecoration);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The translucent background gives the popup a dim backdrop. Together with focusable and
        // outside-touchable, a tap outside the list dismisses it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.setting_anim);

        // 关闭后 恢复正常状态
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String data, boolean isServer, String serverResData) {
        // `data` is the unit's page JSON. `serverResData` is parsed only when isServer is true.
        JSONObject jsonObject = JsonUtil.toJSONObject(data);
        // Header fields such as name, subtitle, flags, case list and intro come from the local
        // record at `p.identity.` plus the number; for example, number 12 reads `p.identity.12`.
        // When that record is missing, nothing on the screen is filled.
        String top = Pdu.dp.get("p.identity." + no);
        JSONObject topdata = JsonUtil.toJSONObject(top);

        if (topdata != null) {
            productNo = JsonUtil.getJsonData(topdata, "associated_no");

            String title = JsonUtil.getJsonData(topdata, "name");
            tvTitle.setText(title);

            String subtitle = JsonUtil.getJsonData(topdata, "subtitle");
            tvSubtitle.setText(subtitle);

            // An empty subtitle is hidden and a spacer view is shown in its place.
            if (subtitle.equals("")) {
                tvSubtitle.setVisibility(View.GONE);
                tv_subtitlev.setVisibility(View.VISIBLE);
            }

            String pageData;
            // Qualified users get the `detail` page, with tags and the case picker hidden and a
            // text-only left area. Everyone else gets the `buy` page with tags, coupons, prompt
            // and cases.
            if (isQualified) {
                llTags.setVisibility(View.GONE);
                llAreaBuyLeft.setVisibility(View.GONE);
                llAreaBuyLeft2.setVisibility(View.VISIBLE);

                pageData = JsonUtil.getJsonData(jsonObject, "data.pages.detail");
                JSONObject data_detail_obj = JsonUtil.toJSONObject(pageData);

                String text1 = JsonUtil.getJsonData(data_detail_obj, "area_buy.text_left.text1");
                String text2 = JsonUtil.getJsonData(data_detail_obj, "area_buy.text_left.text2");

                tvText1.setText(text1);

                // On a server load with `rt.s` true, the `rt.d.expiry` value is appended directly
                // after text2 with no separator. Cached loads and failed responses show text2
                // alone.
                if (isServer) {
                    JSONObject resDataJsonObj = JsonUtil.toJSONObject(serverResData);
                    JSONObject rtJsonObj = resDataJsonObj.getJSONObject("rt");
                    boolean s = rtJsonObj.getBooleanValue("s");
                    if (s) {
                        JSONObject dJsonObj = rtJsonObj.getJSONObject("d");
                        String expiry = dJsonObj.getString("expiry");
                        tvText2.setText(text2 + expiry);
                    } else {
                        tvText2.setText(text2);
                    }
                } else {
                    tvText2.setText(text2);
                }

                String btn_right = JsonUtil.getJsonData(data_detail_obj, "area_buy.btn_right");
                JSONObject btnRightJsonObject = JsonUtil.toJSONObject(btn_right);
                buy_btn_right_cmdType = JsonUtil.getJsonData(btnRightJsonObject, "cmd_click.cmdType");
                buy_btn_right_param = JsonUtil.getJsonData(btnRightJsonObject, "cmd_click.param");

                // 按钮label
                String buy_btn_right_label = JsonUtil.getJsonData(btnRightJsonObject, "label");
                btnBuy.setText(buy_btn_right_label);
            } else {
                llTags.setVisibility(View.VISIBLE);
                llAreaBuyLeft.setVisibility(View.VISIBLE);
                llAreaBuyLeft2.setVisibility(View.GONE);

                pageData = JsonUtil.getJsonData(jsonObject, "data.pages.buy");
                JSONObject data_buy_obj = JsonUtil.toJSONObject(pageData);

                // The coupon tag appears only when the identity record's `coupon` flag is true;
                // the missing flag reads as false.
                boolean coupon = topdata.getBooleanValue("coupon");
                if (coupon) {
                    tvLabel1.setVisibility(View.VISIBLE);
                    ivIcon1.setVisibility(View.VISIBLE);
                    String coupon_icon = JsonUtil.getJsonData(data_buy_obj, "area_info.tags.coupon.icon");
                    coupon_icon = SkbApp.style.iconStr(coupon_icon);
                    String coupon_label = JsonUtil.getJsonData(data_buy_obj, "area_info.tags.coupon.label");
                    tvLabel1.setText(coupon_label);
                    CommonUtil.bindImgWithColor(coupon_icon, Style.gray2, ivIcon1);
                } else {
                    tvLabel1.setVisibility(View.GONE);
                    ivIcon1.setVisibility(View.GONE);
                }

                // The coupon strip shows only when the record holds a `coupon_got` object. Its
                // description comes from that object, and its link text and icon come from the buy
                // page.
                JSONObject coupons = topdata.getJSONObject("coupon_got");
                if (coupons != null) {
                    coupontext = JsonUtil.getJsonData(jsonObject, "data.pages.buy.area_info.coupons.text");
                    iconCoupons = JsonUtil.getJsonData(jsonObject, "data.pages.buy.area_info.coupons.icon");

                    llCoupons.setVisibility(View.VISIBLE);
                    iconCoupons = SkbApp.style.iconStr(iconCoupons);
                    CommonUtil.bindImgWithColor(iconCoupons, Style.white1, ivCoupons);
                    tvCouponsDesc.setText(coupons.getString("text"));
                    tvGetCoupon.setText(coupontext);
                    tvGetCoupon.setTextColor(Style.themeA1);

                    EasyShapeUtils.setShapeCorner_Color(llCoupons, Style.themeA1, (int) DensityUtil.dp2px(this, 2));
                    EasyShapeUtils.setShapeCorner_Color(tvGetCoupon, Style.white1, (int) DensityUtil.dp2px(this, 6));

                    c_no = coupons.getString("c_no");
                    limit = coupons.getString("limit");
                    // Ownership is checked locally through MyCouponModel. An owned coupon shows
                    // the claimed label instead of the page's link text, and further clicks are
                    // blocked.
                    isGetCoupon = model.checkPossessCoupon(c_no);
                    if (isGetCoupon) {
                        tvGetCoupon.setText("已领取");
                    } else {
                        tvGetCoupon.setText(coupontext);
                    }
                } else {
                    llCoupons.setVisibility(View.GONE);
                }

                boolean express = topdata.getBooleanValue("express");
                if (express) {
                    tvLabel2.setVisibility(View.VISIBLE);
                    ivIcon2.setVisibility(View.VISIBLE);
                    String express_icon = JsonUtil.getJsonData(data_buy_obj, "area_info.tags.express.icon");
                    express_icon = SkbApp.style.iconStr(express_icon);
                    String express_label = JsonUtil.getJsonData(data_buy_obj, "area_info.tags.express.label");
                    tvLabel2.setText(express_label);
                    CommonUtil.bindImgWithColor(express_icon, Style.gray2, ivIcon2);
                } else {
                    tvLabel2.setVisibility(View.GONE);
                    ivIcon2.setVisibility(View.GONE);
                }

                // With neither the coupon nor the express tag shown, the whole tag row is hidden.
                if (!coupon && !express) {
                    llTags.setVisibility(View.GONE);
                }

                // A missing prompt is treated as empty. A non-empty prompt shows the prompt panel
                // instead of the three blank separator lines, and literal backslash-n sequences in
                // it become real line breaks.
                String prompt = topdata.getString("prompt");
                if (prompt == null) {
                    prompt = "";
                }

                if (!prompt.equals("")) {
                    llPrompt.setVisibility(View.VISIBLE);
                    blankLineTopline.setVisibility(View.GONE);
                    blankLine.setVisibility(View.GONE);
                    blankLineUnderline.setVisibility(View.GONE);

                    tvPrompt.setText(prompt.replace("\\n", "\n"));

                    String icon_prompt = JsonUtil.getJsonData(jsonObject, "data.pages.buy.area_info.prompt.icon_prompt");
                    icon_prompt = SkbApp.style.iconStr(icon_prompt);

                    String icon_prompt_bg = JsonUtil.getJsonData(jsonObject, "data.pages.buy.area_info.prompt.icon_backgroud");
                    icon_prompt_bg = SkbApp.style.iconStr(icon_prompt_bg);
                    CommonUtil.bindImgWithColor(icon_prompt, Style.themeA1, ivPrompt);

                    // The prompt panel's background image is loaded asynchronously and applied as
                    // the row's background when ready.
                    Glide.with(SkbApp.getmContext())
                            .asBitmap()
                            .load(icon_prompt_bg)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                                    llPromptBg.setBackground(drawable);
                                }
                            });
                }

                String area_case_title = JsonUtil.getJsonData(data_buy_obj, "area_case.title");
                String icon = JsonUtil.getJsonData(data_buy_obj, "area_case.icon");
                String currency = JsonUtil.getJsonData(data_buy_obj, "area_case.currency");

                // The adapter is created only on the first load, so the icon and currency it was
                // built with stay fixed across reloads.
                if (userQuestionSetSGAdapter == null) {
                    userQuestionSetSGAdapter = new ShoppingGuideCaseAdapter(this, icon, currency);
                    ervCase.setAdapter(userQuestionSetSGAdapter);
                } else {
                    userQuestionSetSGAdapter.notifyDataSetChanged();
                }
                userQuestionSetSGAdapter.setOnItemClickListener(this);

                // Existing headers are removed first so repeated loads do not stack several title
                // headers above the cases.
                userQuestionSetSGAdapter.removeAllHeader();
                userQuestionSetSGAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
                    @Override
                    public View onCreateView(ViewGroup parent) {
                        View view = View.inflate(parent.getContext(), R.layout.view_header_case, null);
                        TextView tv_head_title = (TextView) view.findViewById(R.id.tv_head_title);
                        tv_head_title.setText(area_case_title);
                        tv_head_title.setTextColor(Style.black1);
                        tv_head_title.setTextSize(SkbApp.style.fontsize(36, false));

                        return view;
                    }

                    @Override
                    public void onBindView(View headerView) {
                        ViewGroup parent = (ViewGroup) headerView;
                        // Asks the header's parents not to intercept touches, so gestures on the
                        // header stay with the list.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                });


                // The case list is replaced wholesale. Each case marked default updates the buy
                // line, so when several are marked, the last one sets caseId and the displayed
                // price.
                String casejson = JsonUtil.getJsonData(topdata, "case_list");
                if (!TextUtils.isEmpty(casejson)) {
                    JSONArray jsonArray = JsonUtil.toJSONArray(casejson);
                    List<ShoppingGuideCaseBean> datas = jsonArray.toJavaList(ShoppingGuideCaseBean.class);
                    userQuestionSetSGAdapter.clear();
                    userQuestionSetSGAdapter.addAll(datas);
                    for (ShoppingGuideCaseBean userQuestionSetSGCaseBean : datas) {
                        if (userQuestionSetSGCaseBean.defaultX) {
                            setAreaBuyInfo(userQuestionSetSGCaseBean);
                        }
                    }
                }

                JSONObject btnRightJsonObject = JsonUtil.toJSONObject(JsonUtil.getJsonData(data_buy_obj, "area_buy.btn_right"));
                buy_btn_right_cmdType = JsonUtil.getJsonData(btnRightJsonObject, "product.cmd_click.cmdType");
                buy_btn_right_param = JsonUtil.getJsonData(btnRightJsonObject, "product.cmd_click.param");

                // 按钮label
                String buy_btn_right_label = JsonUtil.getJsonData(btnRightJsonObject, "product.label");
                btnBuy.setText(buy_btn_right_label);
            }

            // pageData holds whichever page the branch above chose, so the topbar title, back icon
            // and back command come from `detail` or `buy` accordingly.
            JSONObject json = JsonUtil.toJSONObject(pageData);
            topbar_btn_left_cmdType = JsonUtil.getJsonData(json, "topbar.btn_left.cmd_click.cmdType");
            topbar_btn_left_param = JsonUtil.getJsonData(json, "topbar.btn_left.cmd_click.param");

            String topbarTitle = JsonUtil.getJsonData(json, "topbar.title");
            tvTopbarTitle.setText(topbarTitle);

            String icon_left = JsonUtil.getJsonData(json, "topbar.btn_left.icon");
            icon_left = SkbApp.style.iconStr(icon_left);
            CommonUtil.bindImgWithColor(icon_left, Style.gray2, ivTopbarLeft); // 返回按钮icon

            // Intro entries drive the pager below. With one entry or none, the tab strip is
            // hidden.
            JSONArray jsonArray = topdata.getJSONArray("intro");
            List<IntroBean> beans = jsonArray.toJavaList(IntroBean.class);

            if (beans.size() <= 1) {
                stlLabel.setVisibility(View.GONE);
            } else {
                stlLabel.setVisibility(View.VISIBLE);
            }

            // The pager adapter is built once and later refreshed with setNewData. The first
            // fragment becomes the scroll container because the page listener fires only on later
            // page changes.
            if (beans.size() > 0) {
                if (userQuestionSetSGPagerAdapter == null) {
                    userQuestionSetSGPagerAdapter = new ShoppingGuidePagerAdapter(getSupportFragmentManager(), beans);
                    vpContent.setAdapter(userQuestionSetSGPagerAdapter);
                } else {
                    userQuestionSetSGPagerAdapter.setNewData(beans);
                }
                stlLabel.setViewPager(vpContent);
                slRoot.getHelper().setCurrentScrollableContainer(
                        (ScrollableHelper.ScrollableContainer) userQuestionSetSGPagerAdapter.getmFragmentList().get(0));
            } else {
                // With no intro pages, the layout is told not to intercept touches, since there is
                // no inner scroll container to hand them to.
                slRoot.requestScrollableLayoutDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public void reload(String data) {
        // Qualification is rechecked before re-requesting data from the server, so a purchase made
        // elsewhere switches the screen to the detail layout.
        isQualified = CommonUtil.checkQualification("identity", no);
        constructUnitData(SERVER);
        passivecmd();
    }

    /**
     * Records the chosen case for the buy click and renders its price line into tvBuyInfo.
     */
    private void setAreaBuyInfo(ShoppingGuideCaseBean userQuestionSetSGCaseBean) {
        caseId = userQuestionSetSGCaseBean.id;

        SpannableStringBuilder builder = new SpannableStringBuilder();

        int priceFlag = builder.length();
        builder.append("￥");
        builder.setSpan(new AbsoluteSizeSpan(px24), priceFlag, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Style.red1), priceFlag, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The amount is split on dots. For example, "39.90" renders as the currency sign at px24,
        // "39" at px36, "." at px24 and "90" at px22, all red, followed by two spaces and the
        // short name at px24 in gray. An amount with no dot renders only the integer part after
        // the sign.
        String[] amounts = userQuestionSetSGCaseBean.amount.split("\\.");
        for (int i = 0; i < amounts.length; i++) {
            priceFlag = builder.length();
            if (i == 0) {
                builder.append(amounts[i]);
                builder.setSpan(new AbsoluteSizeSpan(px36), priceFlag, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Style.red1), priceFlag, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.append(".");
                builder.setSpan(new AbsoluteSizeSpan(px24), priceFlag, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Style.red1), priceFlag, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                priceFlag = builder.length();
                builder.append(amounts[i]);
                builder.setSpan(new AbsoluteSizeSpan(px22), priceFlag, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Style.red1), priceFlag, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        priceFlag = builder.length();
        builder.append("  " + userQuestionSetSGCaseBean.shortname);

        builder.setSpan(new AbsoluteSizeSpan(px24), priceFlag, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Style.gray2), priceFlag, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvBuyInfo.setText(builder);
    }


    @OnClick({R.id.ll_topbar_Left, R.id.ll_area_buy_left, R.id.btn_buy, R.id.tv_get_coupon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
                break;
            case R.id.ll_area_buy_left:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    // Shown at the bottom of the root layout, and the window is dimmed to half
                    // alpha until the dismiss listener restores it.
                    popupWindow.showAtLocation(activityUserIdentity, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 0.5f;
                    getWindow().setAttributes(params);
                }
                break;
            case R.id.btn_buy:
                // For buyers who are not yet qualified, the configured parameter is parsed and
                // `options.constructParam` is given the product number and the selected case
                // before the command runs. This requires the parameter to contain that nested
                // object. Qualified users run the parameter unchanged.
                if (!isQualified) {
                    // 订单参数，带产品和方案
                    JSONObject object = JsonUtil.toJSONObject(buy_btn_right_param);
                    if (object != null) {
                        JSONObject cons = object.getJSONObject("options");
                        JSONObject cons2 = cons.getJSONObject("constructParam");
                        // An empty product number is sent as null rather than as an empty string.
                        cons2.put("product", TextUtils.isEmpty(productNo) ? null : productNo);
                        cons2.put("case", caseId);

                        String str_cons2 = object.toJSONString();
                        Pdu.cmd.run(this, buy_btn_right_cmdType, str_cons2);
                    }
                } else {
                    Pdu.cmd.run(this, buy_btn_right_cmdType, buy_btn_right_param);
                }
                break;
            case R.id.tv_get_coupon:
                if (!isGetCoupon) {
                    submit_buy_coupon();
                }
                break;
        }
    }

    // 获取优惠券
    private void submit_buy_coupon() {
        // Sends the unit's construct parameter plus the coupon `code` and `limit` to the unit API
        // `submit_buy_coupon`. The loading indicator is stopped in both callbacks.
        loading.start();
        JSONObject jsonObject = JsonUtil.toJSONObject(unit.constructParam);
        jsonObject.put("code", c_no);
        jsonObject.put("limit", limit);
        String param = jsonObject.toJSONString();

        Api api = new Api(unit.unitKey, "submit_buy_coupon", param, new ApiCallBack() {
            @Override
            public void onResponse(String data, boolean isReload) {
                loading.finish();
                JSONObject jsonObj = JsonUtil.toJSONObject(data);
                // An unparsable response shows a busy alert.
                if (jsonObj == null) {
                    Alert.open("服务器忙");
                } else {
                    JSONObject rt = jsonObj.getJSONObject("rt");
                    if (rt != null) {
                        // After a reported success, ownership is re-read from MyCouponModel rather
                        // than assumed, and only then does the link switch to the claimed label.
                        boolean s = rt.getBoolean("s");
                        if (s) {
                            isGetCoupon = model.checkPossessCoupon(c_no);
                            if (isGetCoupon) {
                                tvGetCoupon.setText("已领取");
                            }
                        }
                        // Any server message in `rt.d.msg` is shown whether or not the claim
                        // succeeded.
                        JSONObject d = rt.getJSONObject("d");
                        if (d != null) {
                            Alert.open(d.getString("msg"));
                        }
                    }
                }
            }

            @Override
            public void onError(String errorStr) {
                loading.finish();
                Alert.open("网络错误");
            }
        }, this);
        api.request();
    }


    @Override
    public void onItemClick(int position) {
        List<ShoppingGuideCaseBean> shoppingGuideCaseBeanList = userQuestionSetSGAdapter.getAllData();
        for (ShoppingGuideCaseBean bean : shoppingGuideCaseBeanList) {
            bean.defaultX = false;
        }
        ShoppingGuideCaseBean bean = shoppingGuideCaseBeanList.get(position);
        bean.defaultX = true;
        setAreaBuyInfo(bean);
        userQuestionSetSGAdapter.notifyDataSetChanged();
        popupWindow.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a popup that is still showing so it is not left attached to the destroyed
        // activity.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses run the same command as the topbar back button instead of the default
        // handling, so leaving the screen depends on that command.
        Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }
}
