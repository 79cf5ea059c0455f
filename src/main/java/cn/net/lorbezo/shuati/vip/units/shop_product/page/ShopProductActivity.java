/*
 * Shows the detail page of one store product, looked up by the "no" value in the unit's construct
 * parameter, and lets the user add it to the cart, buy it, share it or claim its coupon. After
 * doBusiness asks for unit data, onConstructUnitData reads the configured labels, icons and
 * command types into fields (getUnitData) and only then fills the views, the picture pager and the
 * optional intro video, so these steps must keep that order. Cart counts live in the
 * ShoppingcartUtil singleton; the text on the join button doubles as this screen's record of
 * whether the product was added. Top bar, buy, share and product clicks are all passed as a
 * command type and parameter to Pdu.cmd.run.
 */
package cn.net.lorbezo.shuati.vip.units.shop_product.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.model.CartBean;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.pdu.utils.URLActionWebView;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.units.coupon_my.model.MyCouponModel;
import cn.net.lorbezo.shuati.vip.units.shop_product.adapter.ComboListAdapter;
import cn.net.lorbezo.shuati.vip.units.shop_product.adapter.MyViewPagerAdapter;
import cn.net.lorbezo.shuati.vip.units.shop_productlist.adapter.ProductListAdapter;
import cn.net.lorbezo.shuati.vip.units.shop_productlist.model.ProductListBean;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;
import cn.net.lorbezo.shuati.vip.utils.EasyShapeUtils;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;
import cn.net.lorbezo.shuati.vip.utils.ShoppingcartUtil;
import cn.net.lorbezo.shuati.vip.widgets.MyScrollView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dl7.player.media.IjkPlayerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 商品详情
 */

public class ShopProductActivity extends BaseActivity {


    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_car_num)
    TextView tvCarNum;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.tv_topbar_title)
    TextView tv_title;
    @BindView(R.id.v_recommend)
    View vRecommend;
    /**
     * Picture pager for the product; its adapter is set only from the Glide callbacks in
     * initViewPager.
     */
    @BindView(R.id.banner_view_pager)
    ViewPager ivPhoto;
    @BindView(R.id.ll_coupons)
    LinearLayout llCoupons;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.tv_intro)
    TextView tvIntro;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_old_price)
    TextView tvOldPrice;
    @BindView(R.id.iv_coupon)
    ImageView ivCoupon;
    @BindView(R.id.iv_coupons)
    ImageView ivCoupons;
    @BindView(R.id.tv_coupon)
    TextView tvCoupon;
    @BindView(R.id.tv_coupons_desc)
    TextView tvCouponsDesc;
    @BindView(R.id.tv_get_coupon)
    TextView tvGetCoupon;
    @BindView(R.id.rl_commend)
    RelativeLayout rlCommend;
    @BindView(R.id.iv_commend)
    ImageView ivCommend;
    @BindView(R.id.tv_teacher_name)
    TextView tvTeacherName;
    @BindView(R.id.tv_teacher_job)
    TextView tvTeacherJob;
    @BindView(R.id.iv_mark_left)
    ImageView ivMarkLeft;
    @BindView(R.id.iv_mark_right)
    ImageView ivMarkRight;
    @BindView(R.id.iv_tuijian)
    ImageView ivTuijian;
    @BindView(R.id.tv_teacher_commend)
    TextView tvTeacherCommend;
    @BindView(R.id.ll_combo)
    LinearLayout llCombo;
    @BindView(R.id.tv_combo)
    TextView tvCombo;
    @BindView(R.id.rv_combo)
    RecyclerView rvCombo;
    @BindView(R.id.tv_combo_price_label)
    TextView tvComboPriceLabel;
    @BindView(R.id.tv_combo_old_price)
    TextView tvComboOldPrice;
    @BindView(R.id.tv_combo_price)
    TextView tvComboPrice;
    @BindView(R.id.v_introduction)
    View vIntroduction;
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.webView)
    URLActionWebView webView;
    @BindView(R.id.v_goods_recommend)
    View vGoodsRecommend;
    @BindView(R.id.tv_goods_recommend)
    TextView tvGoodsRecommend;
    @BindView(R.id.rv_commend)
    RecyclerView rvCommend;
    @BindView(R.id.tv_join_cart)
    TextView tvJoinCart;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.bar_layout)
    RelativeLayout llGoodDetail;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.v_combo)
    View vCombo;
    @BindView(R.id.ll_view)
    LinearLayout llView;
    @BindView(R.id.ll_prompt)
    LinearLayout llPrompt;
    @BindView(R.id.tv_prompt)
    TextView tvPrompt;
    @BindView(R.id.iv_prompt)
    ImageView ivPrompt;
    @BindView(R.id.ll_prompt_bg)
    LinearLayout llPromptBg;
    @BindView(R.id.scroll_view)
    MyScrollView scrollView;
    @BindView(R.id.ll_introduction)
    LinearLayout llIntroduction;
    @BindView(R.id.ll_goods_recommend)
    LinearLayout llGoodsRecommend;
    @BindView(R.id.player_view)
    IjkPlayerView mPlayerView;
    @BindView(R.id.tv_index)
    TextView tvIndex;
    @BindView(R.id.tran_photo)
    ImageView tranPhoto;

    /**
     * Related products picked for the recommendation list, at most maxList of them; the adapter's
     * click and cart callbacks look items up here by position, so this list must keep the same
     * order as the adapter's items.
     */
    private List<ProductListBean> list_products_result;
    /**
     * Every product parsed from the store data, the one shown included; initProductRelevant
     * filters it into list_products_result.
     */
    private List<ProductListBean> list_products;

    /**
     * True once the user holds the coupon offered by coupon_got; while true, tapping the claim
     * button sends nothing.
     */
    private boolean isGetCoupon = false;
    /**
     * Used here only to ask whether a coupon number is already held.
     */
    private MyCouponModel model;

    private String iconBack;
    private String iconCart;
    private String iconNoImg;
    /**
     * Product number from the construct parameter; the key into the store products and part of the
     * share URL.
     */
    private String no;
    private JSONObject productObj;

    private String btnLeftCmdType;
    private String btnRightCmdType;
    private String btnRightParam;
    /**
     * Join button labels; joinCart compares the button text with join_add, so the two values must
     * differ for adding to work only once.
     */
    private String join_add;
    private String join_added;
    private String buy_label;
    private String buyCmdType;
    /**
     * Stays null when the store has no product with this number, in which case doBusiness closes
     * the screen.
     */
    private ProductListBean bean;
    private String iconPrompt;
    private String iconPromptBg;
    private String add_shoppingcart;
    private String added_shoppingcart;
    private String add_label;
    private String added_label;
    private String unitKey;
    private String action;
    private JSONObject pJsonObject;
    /**
     * Scaled font sizes from the style, computed in initView before init() applies them to the
     * text views.
     */
    private int sp32;
    private int sp30;
    private int sp22;
    private int sp24;
    private String currency;
    private String comboTocan;
    private String comboHeji;
    private String coupon;
    private String iconCoupon;
    private String iconCoupons;
    private String coupontext;
    /**
     * Configured cap on related products, kept as text and parsed with Integer.parseInt during
     * filtering, so it must hold an integer.
     */
    private String maxList;
    private String iconListNoimg;
    /**
     * Placeholder drawable, assigned only inside Glide callbacks, so it is null until one of the
     * placeholder loads finishes; the pager, the teacher portrait and the related list all read
     * it.
     */
    private Drawable NoImgDrawable;
    private String productCmdType;
    private ProductListAdapter listAdapter;
    private String productUniteKey;
    private String iconMarkLeft;
    private String iconMarkRight;
    private String iconReferralTeacher;
    private String combo;
    private String area_introduce;
    private String referral_teacher_text;
    private String teacherName;
    private String teacherTitle;
    /**
     * All teachers keyed by id; getUnitData clears it when the product's referral teacher has no
     * entry, so non-null means the teacher card can be filled.
     */
    private JSONObject teacherObj;
    private String teacherIv;
    /**
     * Buy command options, with this product appended to constructParam.products by getUnitData.
     */
    private JSONObject options;
    private String public_pool;


    @Override
    public void initData(Bundle savedInstanceState) {
        // The construct parameter is parsed as JSON and its "no" entry names the product to show.
        no = JsonUtil.getJsonData(JsonUtil.toJSONObject(unit.constructParam), "no");
        pJsonObject = Pdu.dp.getJsonObject("p");
        productObj = Pdu.dp.getJsonObject("p.store.products");
        Pdu.dp.get("p.store.products");
        // The bean is built only when the store has an entry for this number; otherwise it stays
        // null.
        if (productObj.getJSONObject(no) != null) {
            bean = JsonUtil.toJSONObject(productObj.getJSONObject(no), ProductListBean.class);
            // The teacher table is loaded only when the product names a referral teacher; an empty
            // string means none, and the value must not be null because equals is called on it.
            if (!bean.getReferral_teacher().equals("")) {
                teacherObj = Pdu.dp.getJsonObject("p.teacher");
            }
        }
        // Fresh coupon model used for possession checks both at bind time and after a claim.
        model = new MyCouponModel();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_shop_product;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Binds the views to the inflated layout; every later step reads these fields.
        ButterKnife.bind(this, view);
        // Sizes are computed here because init(), called below, sets them on the text views.
        sp32 = SkbApp.style.fontsize(32, false);
        sp30 = SkbApp.style.fontsize(30, false);
        sp24 = SkbApp.style.fontsize(24, false);
        sp22 = SkbApp.style.fontsize(22, false);

        list_products = new ArrayList<>();
        list_products_result = new ArrayList<>();

        // Applies colors, sizes and the cart badge before any product data is bound.
        init();
    }


    @Override
    public void doBusiness() {
        // A missing product shows a "product does not exist" toast and closes the screen instead
        // of loading unit data.
        if (bean == null) {
            Toast.makeText(this, "该商品不存在", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Requests the unit data; the result comes back through onConstructUnitData.
            constructUnitData();
        }
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // getUnitData must run first, since bindData, initViewPager and initVideo read the labels,
        // icons and currency it stores.
        JSONObject unitObj = JsonUtil.toJSONObject(curUnitData);
        getUnitData(unitObj);
        bindData();
        initViewPager();
        initVideo();
    }

    private void initVideo() {
        // The player is shown only when an intro video URL exists; onKeyDown, onBackPressed and
        // onDestroy check this visibility to know whether the player was set up.
        if (bean.getIntro_video() != null && !bean.getIntro_video().equals("")) {
            mPlayerView.setVisibility(View.VISIBLE);
            mPlayerView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer iMediaPlayer, int status, int extra) {
                    // Only logs the info codes; returning true marks the event as handled.
                    LogUtil.e(" vod   status=" + status);
                    LogUtil.e(" vod   extra=" + extra);
                    return true;
                }
            });
            mPlayerView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                    // Only logs the error codes and returns false.
                    LogUtil.e(" vod   i=" + i);
                    LogUtil.e(" vod   i1=" + i1);
                    return false;
                }
            });
            // Back and fullscreen buttons are hidden, so the video plays only inline in the page.
            mPlayerView.getmIvBack().setVisibility(View.GONE);
            mPlayerView.getFullBtn().setVisibility(View.GONE);
            // Set up as on-demand (not live) with media quality 1, then reset before a new source
            // is given.
            mPlayerView.init().isLive(false).setMediaQuality(1);
            mPlayerView.reset();
            // Only the third argument, the intro video URL, is set; playback starts right away.
            mPlayerView.setTitle("")
                    .setVideoSource(null, null, bean.getIntro_video(), null, null)
                    .start();
            // The control bar is hidden after start so the player opens without it.
            mPlayerView._setControlBarVisible(false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new configuration to the player after the activity has handled it.
        mPlayerView.configurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // && binds tighter than ||: a visible player that handles the volume key consumes it; in
        // every other case the key goes to the default handling.
        return mPlayerView.getVisibility() == View.VISIBLE &&
                mPlayerView.handleVolumeKey(keyCode) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The visible player gets the back press first; only when it is hidden or declines does
        // the configured left top-bar command run.
        if (mPlayerView.getVisibility() != View.VISIBLE || !mPlayerView.onBackPressed()) {
            Pdu.cmd.run(this, btnLeftCmdType, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released only when initVideo made it visible, which happens only for
        // products with an intro video.
        if (mPlayerView.getVisibility() == View.VISIBLE) {
            mPlayerView.onDestroy();
        }
    }

    @SuppressLint("CheckResult")
    private void initViewPager() {
        // The placeholder image is loaded first so the pager adapter can be given it for pictures
        // that fail to load.
        String noImgUrl = SkbApp.style.iconStr(iconNoImg);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(this)
                .asBitmap()
                .load(noImgUrl)
                .apply(requestOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        NoImgDrawable = DrawableUtil.bitmap2drawable(resource);
                        // The adapter is created only after the placeholder arrives, so the
                        // pictures appear once Glide finishes.
                        PagerAdapter adapter = new MyViewPagerAdapter(ShopProductActivity.this, bean.getPics(), NoImgDrawable);
                        ivPhoto.setAdapter(adapter);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // On failure the adapter is still built, with whatever NoImgDrawable holds
                        // at that point, so the pictures still show.
                        PagerAdapter adapter = new MyViewPagerAdapter(ShopProductActivity.this, bean.getPics(), NoImgDrawable);
                        ivPhoto.setAdapter(adapter);
                    }
                });

        // The counter starts at the first picture; for five pictures it reads "1/5".
        tvIndex.setText("1/" + bean.getPics().size());
        ivPhoto.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Positions are zero-based, so selecting the third of five pictures (position 2)
                // shows "3/5".
                tvIndex.setText((position + 1) + "/" + bean.getPics().size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });

    }

    @Override
    public void reload(String options) {
        // Recomputes the cart badge from the shared cart count each time the screen is reloaded.
        int sum = cn.net.lorbezo.shuati.vip.utils.ShoppingcartUtil.getInstance().gettotalcount();
        if (sum != 0) {
            tvCarNum.setText(String.valueOf(sum));
            tvCarNum.setVisibility(View.VISIBLE);
            // With other items in the cart but none of this product, the join button goes back to
            // its add label and white background so it can be used again.
            if (cn.net.lorbezo.shuati.vip.utils.ShoppingcartUtil.getInstance().getitemcount(bean.getNo()) == 0) {
                tvJoinCart.setText(join_add);
                tvJoinCart.setBackgroundColor(Style.white1);
            }
        } else {
            // An empty cart hides the badge and always resets the join button.
            tvCarNum.setVisibility(View.GONE);
            tvJoinCart.setText(join_add);
            tvJoinCart.setBackgroundColor(Style.white1);
        }
    }

    /**
     * Runs the left top-bar command on the given activity; the cast requires a
     * ShopProductActivity, any other type throws ClassCastException.
     */
    public void payment_success(Activity activity) {
        ShopProductActivity shopProductActivity = (ShopProductActivity) activity;
        Pdu.cmd.run(activity, shopProductActivity.btnLeftCmdType, null);
    }


    @OnClick({R.id.ll_topbar_Left, R.id.tv_buy, R.id.ll_share, R.id.tv_join_cart, R.id.ll_topbar_right, R.id.tv_get_coupon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, btnLeftCmdType, null);
                break;
            case R.id.tv_buy:
                // The buy command carries the options built in getUnitData, whose
                // constructParam.products already holds this product with count 1.
                String param = CommonUtil.genClickEventJson(unitKey, options, action);
                Pdu.cmd.run(this, buyCmdType, param);
                break;
            case R.id.ll_share:
                // Sharing does nothing when no share_product config exists.
                JSONObject share_product = Pdu.dp.getJsonObject("c.other.share_config.share_product");
                if (share_product != null) {
                    String title = share_product.getString("title");
                    // The "[title]" placeholder in the configured title is replaced by the product
                    // name; a title "Learn [title]" for product "Math" becomes "Learn Math".
                    title = title.replace("[title]", tvGoodsName.getText().toString());
                    String cmdType = "openWidget";
                    JSONObject js2 = new JSONObject();
                    js2.put("title", title);
                    js2.put("description", share_product.getString("content"));
                    js2.put("thumbUrl", share_product.getString("img"));
                    // The share URL is built from the configured URL and this product's number.
                    js2.put("shareUrl", CommonUtil.spellShareUrl(ShopProductActivity.this, share_product.getString("url"), no));
                    JSONObject js = new JSONObject();
                    // The share is opened as the share_page widget through an openWidget command
                    // whose options hold title, description, thumbnail and URL.
                    js.put("widget", "share_page");
                    js.put("options", js2);
                    Pdu.cmd.run(ShopProductActivity.this, cmdType, js.toJSONString());
                }
                break;
            case R.id.tv_join_cart:
                joinCart();
                break;
            case R.id.ll_topbar_right:
                Pdu.cmd.run(this, btnRightCmdType, btnRightParam);
                break;
            case R.id.tv_get_coupon:
                // A coupon already held is not claimed again.
                if (!isGetCoupon) {
                    submit_buy_coupon();
                }
                break;
        }
    }

    private void submit_buy_coupon() {
        loading.start();
        // The request body is the unit's construct parameter plus the coupon code and its limit.
        JSONObject json = JsonUtil.toJSONObject(unit.constructParam);
        json.put("code", bean.coupon_got.getC_no());
        json.put("limit", bean.coupon_got.getLimit());
        String param = json.toJSONString();
        Api api = new Api(unit.unitKey, "submit_buy_coupon", param, new ApiCallBack() {
            @Override
            public void onResponse(String s, boolean b) {
                loading.finish();
                JSONObject jsonObject = JsonUtil.toJSONObject(s);
                // An unparsable or empty reply shows a "server busy" alert.
                if (jsonObject == null) {
                    Alert.open("服务器忙");
                } else {
                    JSONObject rt = jsonObject.getJSONObject("rt");
                    if (rt != null) {
                        boolean ss = rt.getBoolean("s");
                        // On success the model is asked again rather than assuming the claim
                        // worked; only a confirmed coupon changes the label to "claimed" and
                        // blocks further taps.
                        if (ss) {
                            isGetCoupon = model.checkPossessCoupon(bean.coupon_got.getC_no());
                            if (isGetCoupon) {
                                tvGetCoupon.setText("已领取");
                            }
                        }

                        // Any message in rt.d is shown, whether the claim succeeded or not.
                        JSONObject dJson = rt.getJSONObject("d");
                        if (dJson != null) {
                            Alert.open(dJson.getString("msg"));
                        }

                    }
                }

            }

            @Override
            public void onError(String s) {
                // Network failures end the loading state and show a "network error" alert.
                loading.finish();
                Alert.open("网络错误");
            }
        }, this);
        api.request();
    }

    private void joinCart() {
        // Adds only while the button still shows the add label; after one add the label changes,
        // so repeated taps do not add again.
        if (tvJoinCart.getText().toString().equals(join_add)) {
            // The count returned by the cart's add call becomes the badge text.
            int num = cn.net.lorbezo.shuati.vip.utils.ShoppingcartUtil.getInstance().add(bean.getNo());
            if (tvCarNum.getVisibility() == View.GONE) {
                tvCarNum.setVisibility(View.VISIBLE);
            }
            tvCarNum.setText(String.valueOf(num));
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.car_num_scale_in);
            tvCarNum.startAnimation(anim);
            Alert.open(add_label);
            // The label and gray background now mark the product as added until reload or bindData
            // resets them.
            tvJoinCart.setText(join_added);
            tvJoinCart.setBackgroundColor(Style.gray3);
        }
    }

    @SuppressLint("CheckResult")
    private void bindData() {
        // Top-bar icon names are resolved to URLs and tinted gray.
        String iconBackUrl = SkbApp.style.iconStr(iconBack);
        CommonUtil.bindImgWithColor(iconBackUrl, Style.gray2, ivTopbarLeft);
        String iconCartUrl = SkbApp.style.iconStr(iconCart);
        CommonUtil.bindImgWithColor(iconCartUrl, Style.gray2, ivTopbarRight);
        tvGoodsName.setText(bean.getName());
        tv_title.setText(bean.getName());
        tvIntro.setText(bean.getSummary());
        // Prices are shown as the configured currency prefix followed by the raw amount text; the
        // crossed-out original price is set only when present.
        tvPrice.setText(currency + bean.getAmount());
        if (bean.getAmount_original() != null) {
            tvOldPrice.setText(currency + bean.getAmount_original());
        }

        String iconCouponUrl = SkbApp.style.iconStr(iconCoupon);
        // The coupon tag appears only when the product's coupon flag is "1"; the flag must not be
        // null.
        if (bean.getCoupon().equals("1")) {
            CommonUtil.bindImgWithColor(iconCouponUrl, Style.themeA1, ivCoupon);
            tvCoupon.setText(coupon);
        }

        // The claimable coupon block is shown only when the product carries coupon_got; otherwise
        // it is hidden.
        if (bean.coupon_got != null) {
            llCoupons.setVisibility(View.VISIBLE);
            // The field is overwritten with the resolved URL, replacing the configured icon name.
            iconCoupons = SkbApp.style.iconStr(iconCoupons);
            CommonUtil.bindImgWithColor(iconCoupons, Style.white1, ivCoupons);
            tvCouponsDesc.setText(bean.coupon_got.getText());
            tvGetCoupon.setTextColor(Style.themeA1);
            EasyShapeUtils.setShapeCorner_Color(llCoupons, Style.themeA1, DensityUtil.dp2px(this, 2.0F));
            EasyShapeUtils.setShapeCorner_Color(tvGetCoupon, Style.white1, DensityUtil.dp2px(this, 6.0F));
            // The claim button reads "claimed" when the user already holds this coupon, else the
            // configured claim text.
            isGetCoupon = model.checkPossessCoupon(bean.coupon_got.getC_no());
            if (isGetCoupon) {
                tvGetCoupon.setText("已领取");
            } else {
                tvGetCoupon.setText(coupontext);
            }
        } else {
            llCoupons.setVisibility(View.GONE);
        }
        // The prompt strip appears only for a non-empty prompt; its icon field is likewise
        // overwritten with the resolved URL.
        if (bean.prompt != null && !bean.prompt.equals("")) {
            llPrompt.setVisibility(View.VISIBLE);
            tvPrompt.setText(bean.prompt);
            iconPrompt = SkbApp.style.iconStr(iconPrompt);
            CommonUtil.bindImgWithColor(iconPrompt, Style.themeA1, ivPrompt);
            iconPromptBg = SkbApp.style.iconStr(iconPromptBg);
            // The background image is loaded with the application context and set as the strip's
            // background when ready.
            Glide.with(SkbApp.getmContext())
                    .asBitmap()
                    .load(iconPromptBg)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            Drawable drawable = DrawableUtil.bitmap2drawable(resource);//Bitmap再生成Drawable
                            llPromptBg.setBackground(drawable);
                        }
                    });
        }
        // The teacher card shows only when getUnitData kept teacherObj, meaning the referral
        // teacher has an entry.
        if (teacherObj != null) {
            vRecommend.setVisibility(View.VISIBLE);
            rlCommend.setVisibility(View.VISIBLE);
            tvTeacherName.setText(teacherName);
            tvTeacherJob.setText(teacherTitle);
            RequestOptions requestOptions = new RequestOptions();
            // The placeholder drawable is used as the portrait's error image.
            requestOptions.error(NoImgDrawable);
            Glide.with(this)
                    .load(teacherIv)
                    .apply(requestOptions)
                    .into(ivCommend);
            String iconMarkLeftUrl = SkbApp.style.iconStr(iconMarkLeft);
            CommonUtil.bindImgWithColor(iconMarkLeftUrl, Style.gray4, ivMarkLeft);
            String iconMarkRightUrl = SkbApp.style.iconStr(iconMarkRight);
            CommonUtil.bindImgWithColor(iconMarkRightUrl, Style.gray4, ivMarkRight);
            String iconReferralTeacherUrl = SkbApp.style.iconStr(iconReferralTeacher);
            CommonUtil.bindImgWithColor(iconReferralTeacherUrl, Style.themeA1, ivTuijian);
            tvTeacherCommend.setText(bean.getReferral_content());
        }

        // The bundle section appears only when the product has package contents; the list must not
        // be null.
        if (bean.getPackage_content().size() > 0) {
            llCombo.setVisibility(View.VISIBLE);
            tvCombo.setText(combo);
            rvCombo.setLayoutManager(new LinearLayoutManager(this));
            ComboListAdapter adapter = new ComboListAdapter(this, currency);
            rvCombo.setAdapter(adapter);
            adapter.addAll(bean.getPackage_content());
            // The struck-out bundle price is the sum of each item's amount, parsed as float; items
            // of "99.5" and "100" give 199.5.
            float old_price = 0;
            for (int i = 0; i < bean.getPackage_content().size(); i++) {
                old_price += Float.parseFloat(bean.getPackage_content().get(i).getAmount());
            }
            // Two decimals are always shown, so 199.5 is displayed as "199.50".
            DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
            String p = decimalFormat.format(old_price);//format 返回的是字符串
            tvComboPriceLabel.setText(comboHeji + "：");
            tvComboOldPrice.setText(currency + p);
            // The bundle price shown is the product's own amount, next to the summed item prices.
            tvComboPrice.setText(comboTocan + "：" + currency + bean.getAmount());
        }
        tvIntroduction.setText(area_introduce);
        // The intro is loaded as inline HTML for model "html" or as a page for model "url"; any
        // other model leaves the web view empty.
        if (bean.getIntro().getWv().getModel().equals("html")) {
            webView.loadDataWithBaseURL(null, bean.getIntro().getWv().getHtml(), "text/html", "utf-8", null);
        } else if (bean.getIntro().getWv().getModel().equals("url")) {
            webView.loadUrl(bean.getIntro().getWv().getUrl());
        }
        tvGoodsRecommend.setText(referral_teacher_text);
        // Builds the related-products list from all store products.
        initProductRelevant();

        // The join button's starting state comes from how many of this product are already in the
        // cart.
        if (cn.net.lorbezo.shuati.vip.utils.ShoppingcartUtil.getInstance().getitemcount(bean.getNo()) == 0) {
            tvJoinCart.setText(join_add);
            tvJoinCart.setBackgroundColor(Style.white1);
        } else {
            tvJoinCart.setText(join_added);
            tvJoinCart.setBackgroundColor(Style.gray2);
        }

    }

    @SuppressLint("CheckResult")
    private void initProductRelevant() {
        // Add and added icon names are resolved to URLs here, overwriting the configured names,
        // and copied into each product below.
        add_shoppingcart = SkbApp.style.iconStr(add_shoppingcart);
        added_shoppingcart = SkbApp.style.iconStr(added_shoppingcart);
        String products = JsonUtil.getJsonData(pJsonObject, "store.products");
        try {
            // org.json is used here so the product keys can be walked with an iterator.
            org.json.JSONObject productsObJ = new org.json.JSONObject(products);
            Iterator<String> sIterator = productsObJ.keys();
            while (sIterator.hasNext()) {
                String key = sIterator.next();
                String value = productsObJ.getString(key);
                // Each product gets the cart icons and currency the list adapter displays.
                ProductListBean product = JsonUtil.toJSONObject(value, ProductListBean.class);
                product.add_shoppingcart = add_shoppingcart;
                product.added_shoppingcart = added_shoppingcart;
                product.currency = currency;
                list_products.add(product);
            }

            // The result list is emptied before filtering.
            list_products_result.clear();
            for (int i = 0; i < list_products.size(); i++) {
                // A product matches when its name or its keywords contain the current product's
                // keywords, and it is kept only if its name differs from the current product's; an
                // empty keyword string is contained in every name, so then every differently named
                // product matches.
                if (list_products.get(i).getName().contains(bean.getKeywords())) {
                    if (!list_products.get(i).getName().equals(bean.getName())) {
                        list_products_result.add(list_products.get(i));
                    }
                } else if (list_products.get(i).getKeywords().contains(bean.getKeywords())) {
                    if (!list_products.get(i).getName().equals(bean.getName())) {
                        list_products_result.add(list_products.get(i));
                    }

                }
                // Filtering stops once the cap is reached; with max "3", the third match ends the
                // loop.
                if (list_products_result.size() == Integer.parseInt(maxList)) {
                    break;
                }
            }
            // The related section stays hidden when nothing matched.
            if (list_products_result.size() > 0) {
                llGoodsRecommend.setVisibility(View.VISIBLE);
                rvCommend.setLayoutManager(new LinearLayoutManager(ShopProductActivity.this));
                String noImgUrl = SkbApp.style.iconStr(iconListNoimg);
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                // The list adapter and its listeners are created only when the list placeholder
                // bitmap finishes loading.
                Glide.with(ShopProductActivity.this)
                        .asBitmap()
                        .load(noImgUrl)
                        .apply(requestOptions)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                NoImgDrawable = DrawableUtil.bitmap2drawable(resource);
                                listAdapter = new ProductListAdapter(ShopProductActivity.this, NoImgDrawable);
                                rvCommend.setAdapter(listAdapter);
                                listAdapter.addAll(list_products_result);
                                listAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        // A tap opens the product page unit with
                                        // {"constructParam":{"no": ...}} for the tapped product.
                                        JSONObject options = genParam(list_products_result.get(position).getNo());
                                        String param = CommonUtil.genClickEventJson(productUniteKey, options, "");
                                        Pdu.cmd.run(ShopProductActivity.this, productCmdType, param);
                                    }
                                });

                                listAdapter.setOnItemCartListener(new ProductListAdapter.OnItemCartListener() {
                                    @Override
                                    public void onItemCart(View view, int position, boolean isCheck) {
                                        // isCheck true adds the product and shows the returned
                                        // count with the scale animation; false removes it.
                                        if (isCheck) {
                                            int num = cn.net.lorbezo.shuati.vip.utils.ShoppingcartUtil.getInstance().add(list_products_result.get(position).getNo());
                                            if (tvCarNum.getVisibility() == View.GONE) {
                                                tvCarNum.setVisibility(View.VISIBLE);
                                            }
                                            tvCarNum.setText(String.valueOf(num));
                                            Animation anim = AnimationUtils.loadAnimation(ShopProductActivity.this, R.anim.car_num_scale_in);
                                            tvCarNum.startAnimation(anim);
                                            Alert.open(add_label);
                                        } else {
                                            // The count returned by delete drives the badge; zero
                                            // hides it.
                                            int num = cn.net.lorbezo.shuati.vip.utils.ShoppingcartUtil.getInstance().delete(list_products_result.get(position).getNo());
                                            if (num == 0) {
                                                tvCarNum.setVisibility(View.GONE);
                                            } else {
                                                tvCarNum.setText(String.valueOf(num));
                                            }
                                            Animation anim = AnimationUtils.loadAnimation(ShopProductActivity.this, R.anim.car_num_scale_in);
                                            tvCarNum.startAnimation(anim);
                                            // The alert after removal shows the configured
                                            // text_delete label.
                                            Alert.open(added_label);
                                        }
                                    }
                                });
                            }
                        });

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getUnitData(JSONObject unitObj) {
        // Reads every configured label, icon and command from the unit data into fields; bindData,
        // initViewPager and initProductRelevant depend on them.
        btnLeftCmdType = JsonUtil.getJsonData(unitObj, "data.topbar.btn_left.cmd_click.cmdType");
        iconBack = JsonUtil.getJsonData(unitObj, "data.topbar.btn_left.icon");
        btnRightCmdType = JsonUtil.getJsonData(unitObj, "data.topbar.btn_right.cmd_click.cmdType");
        btnRightParam = JsonUtil.getJsonData(unitObj, "data.topbar.btn_right.cmd_click.param");
        iconCart = JsonUtil.getJsonData(unitObj, "data.topbar.btn_right.icon");
        iconNoImg = JsonUtil.getJsonData(unitObj, "data.area_img.noimg");
        iconListNoimg = JsonUtil.getJsonData(unitObj, "data.area_related_recommendation.noimg");
        productCmdType = JsonUtil.getJsonData(unitObj, "data.area_related_recommendation.cmd_product_click.cmdType");
        productUniteKey = JsonUtil.getJsonData(unitObj, "data.area_related_recommendation.cmd_product_click.param.unitKey");
        currency = JsonUtil.getJsonData(unitObj, "data.area_info.currency");
        iconPrompt = JsonUtil.getJsonData(unitObj, "data.area_info.prompt.icon_prompt");
        iconPromptBg = JsonUtil.getJsonData(unitObj, "data.area_info.prompt.icon_backgroud");
        iconCoupon = JsonUtil.getJsonData(unitObj, "data.area_info.tags.coupon.icon");
        coupon = JsonUtil.getJsonData(unitObj, "data.area_info.tags.coupon.label");
        iconCoupons = JsonUtil.getJsonData(unitObj, "data.area_info.coupons.icon");
        coupontext = JsonUtil.getJsonData(unitObj, "data.area_info.coupons.text");
        // The share icon is bound here rather than in bindData.
        String shareIcon = JsonUtil.getJsonData(unitObj, "data.area_info.btn_share.icon");
        shareIcon = SkbApp.style.iconStr(shareIcon);
        CommonUtil.bindImgWithColor(shareIcon, Style.gray2, ivShare);
        combo = JsonUtil.getJsonData(unitObj, "data.area_products.label");
        comboHeji = JsonUtil.getJsonData(unitObj, "data.area_products.text1");
        comboTocan = JsonUtil.getJsonData(unitObj, "data.area_products.text2");
        area_introduce = JsonUtil.getJsonData(unitObj, "data.area_introduce.label");
        maxList = JsonUtil.getJsonData(unitObj, "data.area_related_recommendation.max");
        referral_teacher_text = JsonUtil.getJsonData(unitObj, "data.area_related_recommendation.label");
        add_shoppingcart = JsonUtil.getJsonData(unitObj, "data.area_related_recommendation.btn.icon_add");
        added_shoppingcart = JsonUtil.getJsonData(unitObj, "data.area_related_recommendation.btn.icon_added");
        // add_label holds text_added and is shown after an add; added_label holds text_delete and
        // is shown after a removal.
        add_label = JsonUtil.getJsonData(unitObj, "data.area_related_recommendation.btn.text_added");
        added_label = JsonUtil.getJsonData(unitObj, "data.area_related_recommendation.btn.text_delete");

        iconMarkLeft = JsonUtil.getJsonData(unitObj, "data.area_referral_teacher.icon_mark_left");
        iconMarkRight = JsonUtil.getJsonData(unitObj, "data.area_referral_teacher.icon_mark_right");
        iconReferralTeacher = JsonUtil.getJsonData(unitObj, "data.area_referral_teacher.icon_referral_teacher");
        // A referral teacher with no entry in the teacher table clears teacherObj, which hides the
        // teacher card in bindData.
        if (teacherObj != null && teacherObj.getJSONObject(bean.getReferral_teacher()) == null) {
            teacherObj = null;
        }
        if (teacherObj != null) {
            // Name, title and portrait URL of the product's referral teacher.
            teacherName = teacherObj.getJSONObject(bean.getReferral_teacher()).getString("name");
            teacherTitle = teacherObj.getJSONObject(bean.getReferral_teacher()).getString("title");
            teacherIv = teacherObj.getJSONObject(bean.getReferral_teacher()).getString("portrait");
        }
        join_add = JsonUtil.getJsonData(unitObj, "data.area_btn.btn_left.label_add");
        join_added = JsonUtil.getJsonData(unitObj, "data.area_btn.btn_left.label_added");
        buy_label = JsonUtil.getJsonData(unitObj, "data.area_btn.btn_right.label");
        buyCmdType = JsonUtil.getJsonData(unitObj, "data.area_btn.btn_right.cmd_click.cmdType");
        unitKey = JsonUtil.getJsonData(unitObj, "data.area_btn.btn_right.cmd_click.param.unitKey");
        action = JsonUtil.getJsonData(unitObj, "data.area_btn.btn_right.cmd_click.param.options.constructParam.action");
        // The buy options are read as text and parsed, so the command gets its own JSON object to
        // modify.
        String op = JsonUtil.getJsonData(unitObj, "data.area_btn.btn_right.cmd_click.param.options");
        options = JsonUtil.toJSONObject(op);
        if (options != null) {
            // This product is appended with count 1 to the options' constructParam.products and
            // written back, so the buy command carries it.
            JSONArray optinsArr = options.getJSONObject("constructParam").getJSONArray("products");
            CartBean cart = new CartBean();
            cart.count = 1;
            cart.no = bean.getNo();
            optinsArr.add(cart);
            options.getJSONObject("constructParam").put("products", optinsArr);
        }
    }

    private void init() {
        // Applies style colors and font sizes to the fixed parts of the page before data arrives.
        llGoodDetail.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray3);
        llView.setBackgroundColor(Style.gray4);
        vRecommend.setBackgroundColor(Style.gray4);
        vCombo.setBackgroundColor(Style.themeA1);
        vGoodsRecommend.setBackgroundColor(Style.themeA1);
        vIntroduction.setBackgroundColor(Style.themeA1);
        tvGoodsName.setTextColor(Style.black1);
        tvGoodsName.setTextSize(sp32);
        tvGoodsRecommend.setTextColor(Style.gray2);
        tvGoodsRecommend.setTextSize(sp24);
        tvPrice.setTextColor(Style.themeA1);
        tvPrice.setTextSize(sp32);
        tvOldPrice.setTextColor(Style.gray2);
        tvOldPrice.setTextSize(sp24);
        // The original prices are drawn with a strike-through.
        tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvCoupon.setTextColor(Style.themeA5);
        tvCoupon.setTextSize(sp22);
        tvTeacherName.setTextColor(Style.gray1);
        tvTeacherName.setTextSize(sp32);
        tvTeacherJob.setTextColor(Style.gray3);
        tvTeacherJob.setTextSize(sp24);
        tvTeacherCommend.setTextColor(Style.gray1);
        tvTeacherCommend.setTextSize(sp30);
        tvCombo.setTextColor(Style.black1);
        tvCombo.setTextSize(sp30);
        tvComboPriceLabel.setTextColor(Style.gray3);
        tvComboOldPrice.setTextColor(Style.gray3);
        tvComboOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvComboPrice.setTextColor(Style.themeA1);
        tvIntroduction.setTextColor(Style.black1);
        tvIntroduction.setTextSize(sp30);
        tvGoodsRecommend.setTextColor(Style.black1);
        tvGoodsRecommend.setTextSize(sp30);
        tvJoinCart.setTextSize(sp30);
        tvJoinCart.setBackgroundColor(Style.white1);
        tvBuy.setTextColor(Style.white1);
        tvBuy.setBackgroundColor(Style.themeA1);
        // The cart badge shows the total cart count, hidden when the cart is empty.
        int sum = cn.net.lorbezo.shuati.vip.utils.ShoppingcartUtil.getInstance().gettotalcount();
        if (sum != 0) {
            tvCarNum.setText(String.valueOf(sum));
            tvCarNum.setVisibility(View.VISIBLE);//显示
        } else {
            tvCarNum.setVisibility(View.GONE);//隐藏
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds views to the activity itself as well as to the layout view in initView.
        ButterKnife.bind(this);
    }

    /**
     * For product "A1" this returns {"constructParam":{"no":"A1"}}.
     */
    private JSONObject genParam(String no) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("no", no);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("constructParam", new JSONObject(map));
        return jsonObject;
    }
}
