/*
 * Builds a question-set detail screen from two JSON sources: the unit's page config, and the
 * data-store entry "p.question_set.<no>", where no comes from the unit's construct parameter.
 * doBusiness asks for the unit data, and onConstructUnitData fills the header, notice, progress
 * counters, tabbed pager and options popup. It keeps command strings in fields for the click
 * handlers to use later. Clicking an exercise in the list fragment opens the popup, and its items
 * either start the exercise or confirm and post a reset request. Scrolling fades the top bar from
 * transparent to solid over the height of the header.
 */
package cn.net.lorbezo.shuati.vip.units.user_question_set.page;

import android.animation.ArgbEvaluator;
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
import android.view.ViewTreeObserver;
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
import cn.net.lorbezo.shuati.vip.model.PopOptionsBtnBean;
import cn.net.lorbezo.shuati.vip.model.QVArrangeBean;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;
import cn.net.lorbezo.shuati.vip.pdu.widget.Confirm;
import cn.net.lorbezo.shuati.vip.ui.adapter.PopOptionsAdapter;
import cn.net.lorbezo.shuati.vip.ui.adapter.RotateTransformation;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.units.user_course.model.CourseAreaBean;
import cn.net.lorbezo.shuati.vip.units.user_question_set.adapter.QuestionSGPagerAdapter;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.ScreenUtils;
import cn.net.lorbezo.shuati.vip.widgets.ObservableScrollView;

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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Registers itself for three callbacks: scroll changes drive the title-bar fade, item clicks in
 * the popup's button list, and exercise clicks from the list fragment that the pager adapter
 * exposes.
 */
public class UserQuestionSetDetailActivity extends BaseActivity implements
        ObservableScrollView.ScrollViewListener,
        RecyclerArrayAdapter.OnItemClickListener,
        UserQuestionExerListFragment.ExerListOnClickListener {
    /**
     * Container whose measured height becomes headerHeight, the scroll distance over which the top
     * bar finishes fading in.
     */
    @BindView(R.id.fl_header_container)
    FrameLayout flHeaderContainer;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.iv_head_left)
    ImageView ivHeadLeft;
    @BindView(R.id.ll_head_left)
    LinearLayout llHeadLeft;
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
    @BindView(R.id.stl_label)
    SmartTabLayout stlLabel;
    @BindView(R.id.ll_head_right)
    LinearLayout llHeadRight;
    @BindView(R.id.iv_top_right)
    ImageView ivTopRight;
    @BindView(R.id.tv_label_left1)
    TextView tvLabelLeft1;
    @BindView(R.id.tv_label_left1_sub)
    TextView tvLabelLeft1Sub;
    @BindView(R.id.tv_label_left2)
    TextView tvLabelLeft2;
    @BindView(R.id.tv_label_middle1)
    TextView tvLabelMiddle1;
    @BindView(R.id.tv_label_middle1_sub)
    TextView tvLabelMiddle1Sub;
    @BindView(R.id.tv_label_middle2)
    TextView tvLabelMiddle2;
    @BindView(R.id.tv_label_right1)
    TextView tvLabelRight1;
    @BindView(R.id.tv_label_right1_sub)
    TextView tvLabelRight1Sub;
    @BindView(R.id.tv_label_right2)
    TextView tvLabelRight2;
    @BindView(R.id.ll_label_right)
    LinearLayout llLabelRight;
    @BindView(R.id.rl_head_top)
    RelativeLayout rlHeadTop;
    @BindView(R.id.iv_notice_arrow)
    ImageView ivNoticeArrow;
    @BindView(R.id.tv_notice_title)
    TextView tvNoticeTitle;
    @BindView(R.id.tv_notice_content)
    TextView tvNoticeContent;
    @BindView(R.id.underline)
    View underline;
    @BindView(R.id.ll_notice)
    LinearLayout llNotice;
    @BindView(R.id.ll_header_container)
    LinearLayout llHeaderContainer;
    @BindView(R.id.scrollview)
    ObservableScrollView scrollview;
    @BindView(R.id.title_bar_underline)
    View title_bar_underline;
    @BindView(R.id.tv_head_title)
    TextView tv_head_title;
    @BindView(R.id.iv_notice_icon)
    ImageView ivNoticeIcon;
    @BindView(R.id.activity_question_set_detail)
    RelativeLayout activityQuestionSetDetail;

    /**
     * Created on the first onConstructUnitData call; later calls only pass it new tab data through
     * setNewData, so the fragments are kept.
     */
    private QuestionSGPagerAdapter pagerAdapter;
    /**
     * Command of the header's left button, read from area_info. Both the left-button click and
     * onBackPressed run it.
     */
    private String topbar_btn_left_cmdType;
    private String topbar_btn_left_param;
    /**
     * Command bound to the right-hand progress label (ll_label_right), read from
     * area_process.btn3.
     */
    private String btn3_cmdType;
    private String btn3_param;
    /**
     * Discussion group type and the value found under "value.androidkey". The value is used as the
     * key for joinQQGroup only when the type is "qq".
     */
    private String discussionGroupType;
    private String discussionGroupValue;
    /**
     * Style icon for "back". It is rotated 270 degrees and tinted to draw the notice's expand
     * arrow.
     */
    private String back_url;

    /**
     * Interpolates ARGB colors for the title-bar fade in onScrollChanged.
     */
    private ArgbEvaluator evaluator = new ArgbEvaluator();
    /**
     * Stays zero until the header's first global layout. The scroll listener is only attached
     * after it is set, so onScrollChanged never divides by a zero height.
     */
    private int headerHeight;
    private int screenHeight;
    /**
     * Command and JSON parameter for starting an exercise. onExerListClick rewrites the
     * parameter's qvid node on every exercise click, so it always names the last exercise chosen.
     */
    private String doexerCmdType;
    private String doexerParam;
    /**
     * A single popup, built in initView and reused for every exercise click. onDestroy dismisses
     * it if it is still showing.
     */
    private PopupWindow popupWindow;

    private TextView tvPopTitle;
    private PopOptionsAdapter popOptionsAdapter;
    private UserQuestionExerListFragment questionExerListFragment;
    /**
     * Id of the last exercise clicked; postRestData sends it as "qvid".
     */
    private String qvNo;
    /**
     * Title and button JSON for the reset confirmation dialog, taken from pages.detail.confirm.
     */
    private String confirmTitle;
    private String confirmBtns;

    /**
     * Progress totals summed off the main thread in onConstructUnitData and read by the
     * main-thread subscriber that fills the three counters.
     */
    private int allDone;
    private int allConsolidate;
    private int allWrong;
    private int allQuestiontotal;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Resolves the back-icon URL and screen height early, because initView uses screenHeight
        // to size the popup list.
        back_url = SkbApp.style.icon("back");
        screenHeight = ScreenUtils.getScreenHeight();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_question_set_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this, view);
        activityQuestionSetDetail.setBackgroundColor(Style.white1);
        tvTitle.setTextColor(Style.white1);
        tvTitle.setTextSize((float) SkbApp.style.fontsize(36, false));
        tvSubtitle.setTextColor(Style.white1);
        tvSubtitle.setTextSize((float) SkbApp.style.fontsize(28, false));
        // The validity line is drawn at 30% opacity and stays hidden until a server response
        // carries an expiry.
        tvValidity.setAlpha(0.3f);
        tvValidity.setTextColor(Style.white1);
        tvValidity.setTextSize((float) SkbApp.style.fontsize(28, false));
        tvHeadRight.setTextColor(Style.white1);
        tvHeadRight.setTextSize((float) SkbApp.style.fontsize(20, false));

        tvLabelLeft2.setTextColor(Style.white1);
        tvLabelLeft2.setTextSize((float) SkbApp.style.fontsize(24, false));
        tvLabelMiddle2.setTextColor(Style.white1);
        tvLabelMiddle2.setTextSize((float) SkbApp.style.fontsize(24, false));
        tvLabelRight2.setTextColor(Style.white1);
        tvLabelRight2.setTextSize((float) SkbApp.style.fontsize(24, false));
        tvLabelLeft1.setTextColor(Style.white1);
        tvLabelLeft1Sub.setTextColor(Style.white1);
        tvLabelMiddle1.setTextColor(Style.white1);
        tvLabelMiddle1Sub.setTextColor(Style.white1);
        tvLabelRight1.setTextColor(Style.white1);
        tvLabelRight1Sub.setTextColor(Style.white1);

        tvNoticeTitle.setTextSize((float) SkbApp.style.fontsize(24, false));
        tvNoticeTitle.setTextColor(Style.gray1);
        tvNoticeContent.setTextSize((float) SkbApp.style.fontsize(22, false));
        tvNoticeContent.setTextColor(Style.gray2);
        tvNoticeContent.setBackgroundColor(Style.gray6);
        underline.setBackgroundColor(Style.gray4);

        tvLabelLeft1.setTextSize((float) SkbApp.style.fontsize(48, false));
        tvLabelLeft1Sub.setTextSize((float) SkbApp.style.fontsize(24, false));
        tvLabelMiddle1.setTextSize((float) SkbApp.style.fontsize(48, false));
        tvLabelMiddle1Sub.setTextSize((float) SkbApp.style.fontsize(24, false));
        tvLabelRight1.setTextSize((float) SkbApp.style.fontsize(48, false));
        tvLabelRight1Sub.setTextSize((float) SkbApp.style.fontsize(24, false));

        // The header has no height until it is laid out, so its height is read in the first
        // global-layout pass.
        flHeaderContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener makes this run once; later layouts do not reset
                        // headerHeight or register the scroll listener again.
                        flHeaderContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        headerHeight = flHeaderContainer.getHeight();

                        scrollview.setScrollViewListener(UserQuestionSetDetailActivity.this);
                    }
                });

        tv_head_title.setTextSize((float) SkbApp.style.fontsize(36, false));
        // 0xffffff has a zero alpha byte, so the bar title starts fully transparent and becomes
        // visible only as onScrollChanged fades it in.
        tv_head_title.setTextColor(0xffffff);

        // Rotating the back icon by 270 degrees turns it into the notice arrow. The ll_notice
        // click loads the same rotated image again when it toggles.
        RequestOptions optionsBack = new RequestOptions();
        optionsBack.transform(new RotateTransformation(this, 270));

        // Loads asynchronously and sets the arrow only when the bitmap is ready, tinted gray2.
        Glide.with(SkbApp.getmContext())//
                .asBitmap()
                .load(back_url)
                .apply(optionsBack)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                        Drawable drawable = DrawableUtil.bitmap2drawable(resource); //将位图转换为Drawable
                        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                        ivNoticeArrow.setImageDrawable(tint_drawable);
                    }
                });

        stlLabel.setBackgroundColor(Style.white1);
        stlLabel.setSelectedIndicatorColors(Style.themeA1);
        // The tab text color state list is built from gray1 and themeA1, so the selected tab's
        // text matches the themeA1 indicator.
        ColorStateList colorStateListSelected = DrawableUtil.createColorStateListSelected(Style.gray1, Style.themeA1);
        stlLabel.setDefaultTabTextColor(colorStateListSelected);

        // Inflates the popup content once. tvPopTitle is kept in a field so each exercise click
        // can retitle it.
        View viewPopExerOptions = View.inflate(this, R.layout.view_pop_exer_options, null);
        LinearLayout llTitleContainer = (LinearLayout) viewPopExerOptions.findViewById(R.id.ll_title_container);
        tvPopTitle = (TextView) viewPopExerOptions.findViewById(R.id.tv_pop_title);
        EasyRecyclerView ervBtn = (EasyRecyclerView) viewPopExerOptions.findViewById(R.id.erv_btn);

        llTitleContainer.setBackgroundColor(Style.white1);
        tvPopTitle.setTextColor(Style.gray2);
        tvPopTitle.setTextSize((float) SkbApp.style.fontsize(28, false));

        ervBtn.setLayoutManager(new LinearLayoutManager(this));
        // The button list's height is fixed at 15% of the screen height, for example 288 px on a
        // 1920 px screen, whatever the number of buttons.
        ervBtn.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, //
                (int) (screenHeight * 0.15F)));
        DividerDecoration itemDecoration = new DividerDecoration(Style.gray4,
                1,
                DensityUtil.dp2px(this, 44),
                0);
        ervBtn.addItemDecoration(itemDecoration);
        // The adapter is still null on the first run, so it is created and attached here. The else
        // branch only refreshes an existing adapter.
        if (popOptionsAdapter == null) {
            popOptionsAdapter = new PopOptionsAdapter(this);
            ervBtn.setAdapter(popOptionsAdapter);
        } else {
            popOptionsAdapter.notifyDataSetChanged();
        }
        // Routes button taps to onItemClick, which chooses an action by each item's type.
        popOptionsAdapter.setOnItemClickListener(this);

        // The popup is full width and wraps its content. Because it is focusable and touchable
        // outside, a tap outside it or a back press dismisses it.
        popupWindow = new PopupWindow(viewPopExerOptions,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A translucent black background: alpha byte 0xb0 is 176 of 255, about 69% opaque.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        //动画
        popupWindow.setAnimationStyle(R.style.setting_anim);  //设置加载动画
        // Undoes the 0.5 window dim that showPopWin applies, whichever way the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override

            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        // Keeps up to five pages on each side of the current one alive, so switching tabs does not
        // rebuild their fragments.
        vpContent.setOffscreenPageLimit(5);
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);

        // The confirm title and buttons are kept for the "reset_data" popup option. A null parse
        // leaves the previous values unchanged.
        if (pbUnitDataJsonObj != null) {
            JSONObject dataJsonObj = pbUnitDataJsonObj.getJSONObject("data");
            JSONObject confirmJsonObj = dataJsonObj.getJSONObject("pages")
                    .getJSONObject("detail").getJSONObject("confirm");
            confirmTitle = confirmJsonObj.getString("title");

            confirmBtns = confirmJsonObj.getJSONArray("btns")
                    .toJSONString();
        }

        String area_info = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.detail.area_info");
        String questionSet = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.detail.area_list");
        JSONObject qsJsonObj = JsonUtil.toJSONObject(questionSet);
        // From area_list, area_left.btn_list fills the popup's buttons and
        // area_right.btn_doexercise supplies the start-exercise command.
        if (qsJsonObj != null) {
            List<PopOptionsBtnBean> btnBeanList = qsJsonObj.getJSONObject("area_left").getJSONArray("btn_list").toJavaList(PopOptionsBtnBean.class);
            // Clearing first keeps a reload from showing each button twice.
            popOptionsAdapter.clear();
            popOptionsAdapter.addAll(btnBeanList);
            JSONObject btnDoexerciseJsonObj = qsJsonObj.getJSONObject("area_right").getJSONObject("btn_doexercise");
            if (btnDoexerciseJsonObj != null) {
                JSONObject cmd_click = btnDoexerciseJsonObj.getJSONObject("cmd_click");
                doexerCmdType = cmd_click.getString("cmdType");

                JSONObject param = cmd_click.getJSONObject("param");
                // Without a param object, doexerParam keeps whatever value it had before.
                if (param != null) {
                    doexerParam = param.toJSONString();
                }
            }
        }

        // The header color from area_info is resolved through Pdu.dp.str and applied to both the
        // status bar and the header. If the value is null, the themeA1 color is used.
        JSONObject areaInfoJosnObj = JsonUtil.toJSONObject(area_info);
        String defaultHeadBgColor = JsonUtil.getJsonData(areaInfoJosnObj, "color");
        if (!TextUtils.isEmpty(defaultHeadBgColor)) {
            defaultHeadBgColor = Pdu.dp.str(defaultHeadBgColor);
        }
        if (defaultHeadBgColor != null) {
            StatusBarUtil.setColor(this, Color.parseColor(defaultHeadBgColor));
            flHeaderContainer.setBackgroundColor(Color.parseColor(defaultHeadBgColor));
        } else {
            StatusBarUtil.setColor(this, Style.themeA1);
            flHeaderContainer.setBackgroundColor(Style.themeA1);
        }
        // The background image is loaded asynchronously into the inner header container, drawn
        // over the solid header color.
        String backgroundUrl = JsonUtil.getJsonData(areaInfoJosnObj, "background");
        backgroundUrl = SkbApp.style.iconStr(backgroundUrl);

        Glide.with(SkbApp.getmContext())//
                .asBitmap()
                .load(backgroundUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                        Drawable drawable = DrawableUtil.bitmap2drawable(resource); //将位图转换为Drawable

                        llHeaderContainer.setBackground(drawable);
                    }
                });

        // Stored for the ll_head_left click and for onBackPressed.
        topbar_btn_left_cmdType = JsonUtil.getJsonData(areaInfoJosnObj, "btn_left.cmd_click.cmdType");
        topbar_btn_left_param = JsonUtil.getJsonData(areaInfoJosnObj, "btn_left.cmd_click.param");
        String btn_left_icon = JsonUtil.getJsonData(areaInfoJosnObj, "btn_left.icon");
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);

        CommonUtil.bindImgWithColor(btn_left_icon, Style.white1, ivHeadLeft);

        // The share icon comes from the page's topbar config rather than area_info.
        String btn_share_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.detail.topbar.btn_right.icon");
        btn_share_icon = SkbApp.style.iconStr(btn_share_icon);
        CommonUtil.bindImgWithColor(btn_share_icon, Style.white1, ivTopRight);

        // Expiry is shown only for server data whose rt.s is true and whose rt.d.expiry is
        // non-empty. The shown text is the area_expiry.text prefix followed by the expiry value.
        // Local data leaves the line as it was.
        String expiry_text = JsonUtil.getJsonData(areaInfoJosnObj, "area_expiry.text");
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

        // All three progress labels get captions, but only btn3 has a command; the ll_label_right
        // click runs it.
        String btn1_label = JsonUtil.getJsonData(areaInfoJosnObj, "area_process.btn1.label");
        String btn2_label = JsonUtil.getJsonData(areaInfoJosnObj, "area_process.btn2.label");
        String btn3_label = JsonUtil.getJsonData(areaInfoJosnObj, "area_process.btn3.label");
        btn3_cmdType = JsonUtil.getJsonData(areaInfoJosnObj, "area_process.btn3.cmd_click.cmdType");
        btn3_param = JsonUtil.getJsonData(areaInfoJosnObj, "area_process.btn3.cmd_click.param");
        tvLabelLeft2.setText(btn1_label);
        tvLabelMiddle2.setText(btn2_label);
        tvLabelRight2.setText(btn3_label);

        // The question-set number comes from the unit's construct parameter. For example, no "12"
        // reads the data-store key "p.question_set.12".
        String jsonData = unit.constructParam;
        String no = JsonUtil.getJsonData(JsonUtil.toJSONObject(jsonData), "no");

        String questionSetData = Pdu.dp.get("p.question_set." + no);
        JSONObject questionSetDataJsonObj = JsonUtil.toJSONObject(questionSetData);
        String name = JsonUtil.getJsonData(questionSetDataJsonObj, "name");
        tvTitle.setText(name);
        tv_head_title.setText(name);

        String subtitle = JsonUtil.getJsonData(questionSetDataJsonObj, "subtitle");
        tvSubtitle.setText(subtitle);

        // A non-empty discussion group shows the right header button. Its icon is picked by type
        // from btn_right.icon_qq or btn_right.icon_weixin; any other type passes an empty string
        // to iconStr.
        String discussion_group = JsonUtil.getJsonData(questionSetDataJsonObj, "discussion_group");
        if (!TextUtils.isEmpty(discussion_group)) {
            ivHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setVisibility(View.VISIBLE);

            JSONObject discussionGroupJsonObj = JsonUtil.toJSONObject(discussion_group);
            discussionGroupType = JsonUtil.getJsonData(discussionGroupJsonObj, "type");
            discussionGroupValue = JsonUtil.getJsonData(discussionGroupJsonObj, "value.androidkey");

            String btn_right_icon = "";
            switch (discussionGroupType) {
                case "qq":
                    btn_right_icon = JsonUtil.getJsonData(areaInfoJosnObj, "btn_right.icon_qq");
                    break;
                case "weixin":
                    btn_right_icon = JsonUtil.getJsonData(areaInfoJosnObj, "btn_right.icon_weixin");
                    break;
            }

            btn_right_icon = SkbApp.style.iconStr(btn_right_icon);

            CommonUtil.bindImgWithColor(btn_right_icon, Style.white1, ivHeadRight);
            String btn_right_label = JsonUtil.getJsonData(areaInfoJosnObj, "btn_right.label");
            tvHeadRight.setText(btn_right_label);
            String btn_right_type = JsonUtil.getJsonData(areaInfoJosnObj, "btn_right.type");
        } else {
            ivHeadRight.setVisibility(View.INVISIBLE);
            tvHeadRight.setVisibility(View.INVISIBLE);
        }

        // The notice box is shown only when the entry has a notice; its title and content are read
        // from that notice's JSON.
        String notice = JsonUtil.getJsonData(questionSetDataJsonObj, "notice");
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
        // The entry's area_list becomes the pager's tabs. If it is missing or cannot be parsed, an
        // empty list gives no tabs.
        String qsAreaList = JsonUtil.getJsonData(questionSetDataJsonObj, "area_list");
        JSONArray areaListJsonArr = JsonUtil.toJSONArray(qsAreaList);
        List<CourseAreaBean> courseAreaBeanList = areaListJsonArr == null ? new ArrayList<>() : areaListJsonArr.toJavaList(CourseAreaBean.class);

        String area_list = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.detail.area_list");
        String area_exam_doexam = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.detail.area_exam_doexam");

        // Joins the page's question-set and exam configs under the keys "question_set" and
        // "exam_doexam". Each fragment the adapter builds receives them as one JSON string, along
        // with the marker "qs".
        JSONObject areaJsonObject = new JSONObject();
        areaJsonObject.put("question_set", JsonUtil.toJSONObject(area_list));
        areaJsonObject.put("exam_doexam", JsonUtil.toJSONObject(area_exam_doexam));
        if (pagerAdapter == null) {
            pagerAdapter = new QuestionSGPagerAdapter(getSupportFragmentManager(),
                    courseAreaBeanList,
                    unit.unitKey,
                    no,
                    areaJsonObject.toJSONString(), "qs");
            vpContent.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setNewData(courseAreaBeanList);
        }
        // Binds the tab strip to the pager only after the adapter is set, so the tabs match its
        // pages.
        stlLabel.setViewPager(vpContent);

        // Null when the adapter exposes no exercise list; then exercise clicks never reach this
        // activity.
        questionExerListFragment = pagerAdapter.getQuestionExerListFragment();
        if (questionExerListFragment != null) {

            questionExerListFragment.setExerListOnClickListener(this);
        }

        // Reads each exercise arrangement for this set on the io thread and adds them into the
        // four totals. An empty number gives an empty list and all totals zero.
        Observable.create(new Observable.OnSubscribe<List<QVArrangeBean>>() {
            @Override
            public void call(Subscriber<? super List<QVArrangeBean>> subscriber) {
                List<QVArrangeBean> qvArrangeList;
                if (!TextUtils.isEmpty(no)) {
                    qvArrangeList = CommonUtil.getQVArrangeList(no);

                } else {
                    qvArrangeList = new ArrayList<>();
                }
                // Resetting before summing keeps a reload from adding onto the previous totals.
                allConsolidate = 0;
                allDone = 0;
                allWrong = 0;
                allQuestiontotal = 0;
                for (int i = 0; i < qvArrangeList.size(); i++) {
                    QVArrangeBean qvArrangeBean = qvArrangeList.get(i);
                    allConsolidate += qvArrangeBean.consolidate;
                    allDone += qvArrangeBean.done;
                    allWrong += qvArrangeBean.wrong;
                    allQuestiontotal += qvArrangeBean.questiontotal;
                }

                // The emitted list is not used by the subscriber, which reads the total fields
                // instead.
                subscriber.onNext(qvArrangeList);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<QVArrangeBean>>() {
                    @Override
                    public void call(List<QVArrangeBean> qvArrangeBeen) {
                        // Rounds the completion percentage to the nearest whole number. For
                        // example, 7 done of 9 gives 77.78 + 0.5 = 78.28, shown as 78. With 0 of 0
                        // the quotient is NaN, and casting NaN to int gives 0.
                        int donePercent = (int) ((allDone * 100D / allQuestiontotal) + 0.5);
                        tvLabelLeft1.setText(donePercent + "");
                        tvLabelLeft1Sub.setText("%");

                        // The middle counter shows done over total, such as "7" and "/9". The
                        // right counter shows consolidated over wrong.
                        tvLabelMiddle1.setText(allDone + "");
                        tvLabelMiddle1Sub.setText("/" + allQuestiontotal);

                        tvLabelRight1.setText(allConsolidate + "");
                        tvLabelRight1Sub.setText("/" + allWrong);
                    }
                });
        passivecmd();
    }

    @Override
    public void reload(String options) {
        constructUnitData(LOCAL);

        if (questionExerListFragment != null) {
            questionExerListFragment.refreshList();
        }
        passivecmd();
    }

    @OnClick({R.id.ll_head_left,
            R.id.ll_head_right,
            R.id.ll_notice,
            R.id.ll_top_right,
            R.id.ll_label_right})
    public void onClick(View view) {
        // Each header or label click runs a command kept from the last onConstructUnitData. Before
        // that has run, the command fields are still null.
        switch (view.getId()) {
            case R.id.ll_head_left:
                Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
                break;
            case R.id.ll_head_right:
                // Only the "qq" group type acts on a click; any other type does nothing.
                if ("qq".equals(discussionGroupType)) {
                    joinQQGroup(discussionGroupValue);
                }
                break;
            case R.id.ll_notice:
                // Toggles the notice. Hiding the content shows the underline and showing the
                // content hides it, so exactly one of the two is visible. Both branches load the
                // same rotated arrow image.
                RequestOptions optionsBack2 = new RequestOptions();
                optionsBack2.transform(new RotateTransformation(this, 270));

                if (tvNoticeContent.isShown()) {
                    underline.setVisibility(View.VISIBLE);
                    tvNoticeContent.setVisibility(View.GONE);

                    Glide.with(SkbApp.getmContext())//
                            .asBitmap()
                            .load(back_url)
                            .apply(optionsBack2)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                                    Drawable drawable = DrawableUtil.bitmap2drawable(resource); //将位图转换为Drawable
                                    Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                                    ivNoticeArrow.setImageDrawable(tint_drawable);
                                }
                            });
                } else {
                    underline.setVisibility(View.GONE);
                    tvNoticeContent.setVisibility(View.VISIBLE);

                    Glide.with(SkbApp.getmContext())//
                            .asBitmap()
                            .load(back_url)
                            .apply(optionsBack2)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                                    Drawable drawable = DrawableUtil.bitmap2drawable(resource); //将位图转换为Drawable
                                    Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                                    ivNoticeArrow.setImageDrawable(tint_drawable);
                                }
                            });
                }
                break;
            case R.id.ll_top_right:
                // Share settings come from the data store. A "[title]" placeholder in the title is
                // replaced with the title currently shown. An "openWidget" command then opens the
                // "share_page" widget with these options.
                JSONObject share_questionset = Pdu.dp.getJsonObject("c.other.share_config.share_questionset");
                if (share_questionset != null) {
                    String title = share_questionset.getString("title");
                    title = title.replace("[title]", tvTitle.getText().toString());
                    String jsonData = unit.constructParam;
                    String no = JsonUtil.getJsonData(JsonUtil.toJSONObject(jsonData), "no");
                    String cmdType = "openWidget";
                    JSONObject js2 = new JSONObject();
                    js2.put("title", title);
                    js2.put("description", share_questionset.getString("content"));
                    js2.put("thumbUrl", share_questionset.getString("img"));
                    // The share URL is built by spellShareUrl from the configured url and the
                    // question-set number.
                    js2.put("shareUrl", CommonUtil.spellShareUrl(this, share_questionset.getString("url"), no));

                    JSONObject js = new JSONObject();
                    js.put("widget", "share_page");
                    js.put("options", js2);
                    Pdu.cmd.run(this, cmdType, js.toJSONString());
                }
                break;
            case R.id.ll_label_right:
                Pdu.cmd.run(this, btn3_cmdType, btn3_param);
                break;
            default:
                break;
        }
    }

    /****************
     * 发起添加群流程。
     *
     * @param key 由官网生成的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The group key is appended to the end of a fixed URI without escaping. If no installed
        // app can handle the URI, startActivity throws, the exception is caught here, and the
        // method returns false.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            Alert.open("未安装手Q或安装的版本不支持");
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling is never invoked. Leaving the screen depends entirely on the
        // left button's configured command.
        Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a popup that is still showing when the activity is destroyed avoids a window
        // that outlives the activity.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        int bgColor, imgColor, underlineColor, titleColor;
        if (y <= 0) {
            bgColor = 0xffffff;
            imgColor = Style.white1;
            underlineColor = 0xffffff;
            titleColor = 0xffffff;
        } else if (y > headerHeight) {
            bgColor = Style.white1;
            imgColor = Style.gray2;
            underlineColor = Style.gray4;
            titleColor = Style.gray2;
        } else {
            bgColor = (int) evaluator.evaluate(y * 1F / headerHeight, 0xffffff, Style.white1);
            imgColor = (int) evaluator.evaluate(y * 1F / headerHeight, Style.white1, Style.gray2);
            underlineColor = (int) evaluator.evaluate(y * 1F / headerHeight, 0xffffff, Style.gray4);
            titleColor = (int) evaluator.evaluate(y * 1F / headerHeight, 0xffffff, Style.gray2);
        }
        rlHeadTop.setBackgroundColor(bgColor);
        // The left icon is re-tinted on every scroll event. Its drawable stays null until
        // bindImgWithColor sets it, and the null check skips the tint until then.
        Drawable drawable = ivHeadLeft.getDrawable();
        if (drawable != null) {
            Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, imgColor);
            ivHeadLeft.setImageDrawable(tint_drawable);
        }
        title_bar_underline.setBackgroundColor(underlineColor);

        tv_head_title.setTextColor(titleColor);
    }

    @Override
    public void onExerListClick(String id, String title) {
        qvNo = id;
        tvPopTitle.setText(title);
        showPopWin();

        doexerParam = Pdu.dp.updateNode(doexerParam,
                "options.constructParam.qvid",
                id);
    }

    /**
     * Casts the given activity to this class and starts the reset request on it. Passing any other
     * activity type throws ClassCastException.
     */
    public void reset_data(Activity activity) {
        UserQuestionSetDetailActivity mActivity = (UserQuestionSetDetailActivity) activity;
        mActivity.postRestData();
    }

    /**
     * Closes the popup and posts {"qvid": qvNo} as the "reset_data" action under this unit's key.
     * Both callbacks stop the loading indicator. On a parsed response the server message is always
     * shown, the exercise list refreshes only when rt.s is true, and passivecmd runs either way.
     */
    private void postRestData() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("qvid", qvNo);
        loading.start();
        Api api = new Api(
                unit.unitKey,//
                "reset_data",//
                jsonObject.toJSONString(),//
                new ApiCallBack() {
                    @Override
                    public void onResponse(String success_result, boolean dp_isupdated) {
                        loading.finish();
                        JSONObject resultJsonObj = JsonUtil.toJSONObject(success_result);
                        if (resultJsonObj != null) {
                            JSONObject rt = resultJsonObj.getJSONObject("rt");
                            String msg = rt.getJSONObject("d").getString("msg");

                            boolean s = rt.getBooleanValue("s");
                            Alert.open(msg);
                            if (s) {
                                if (questionExerListFragment != null) {
                                    questionExerListFragment.refreshList();
                                }
                            }
                            passivecmd();
                        } else {
                            // A response that cannot be parsed as JSON shows a generic busy
                            // message, and no list refresh or passivecmd follows.
                            Alert.open("服务器忙");
                        }
                    }

                    @Override
                    public void onError(String failed_result) {
                        loading.finish();
                        Alert.open(failed_result);
                    }
                },
                this);
        api.request();
    }

    @Override
    public void onItemClick(int position) {
        PopOptionsBtnBean item = popOptionsAdapter.getItem(position);
        switch (item.type) {
            case "doexercise":
                Pdu.cmd.run(this, doexerCmdType, doexerParam);   //开始练习
                popupWindow.dismiss();
                break;
            case "reset_data":
                Confirm.open(this, confirmTitle, "", confirmBtns);
                break;
        }
    }

    /**
     * Toggles the popup. When it opens, the window is dimmed to 0.5 alpha after a 300 ms delay,
     * but only if the popup is still showing by then; the dismiss listener restores full alpha.
     */
    private void showPopWin() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAtLocation(activityQuestionSetDetail, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            Observable.timer(300, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {

                            if (popupWindow.isShowing()) {
                                WindowManager.LayoutParams lp = getWindow().getAttributes();
                                lp.alpha = 0.5f;
                                getWindow().setAttributes(lp);
                            }
                        }
                    });
        }
    }

}
