/*
 * Shows a wallet screen whose text, buttons and actions all come from unit JSON. initView binds
 * the views with ButterKnife and applies colors and font sizes once. onConstructUnitData then
 * parses the unit data, fills the title, main balance, up to three secondary amounts and the
 * button labels, and stores command types, params and sub-page JSON in fields. onClick and
 * onBackPressed read those fields later, so they only carry values after onConstructUnitData has
 * run.
 */
package cn.net.lorbezo.shuati.vip.units.user_wallet.page;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.ui.adapter.RotateTransformation;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.widgets.StateButton;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class UserWalletActivity extends BaseActivity {
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.activity_user_wallet)
    LinearLayout activityMyWallet;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.iv_arrow_r)
    ImageView ivArrowR;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.tv_currency)
    TextView tvCurrency;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_label2)
    TextView tvLabel2;
    @BindView(R.id.tv_money2)
    TextView tvMoney2;
    @BindView(R.id.tv_label3)
    TextView tvLabel3;
    @BindView(R.id.tv_money3)
    TextView tvMoney3;
    @BindView(R.id.tv_label4)
    TextView tvLabel4;
    @BindView(R.id.tv_money4)
    TextView tvMoney4;
    @BindView(R.id.btn_balance)
    StateButton btnBalance;
    @BindView(R.id.btn_code)
    StateButton btnCode;
    @BindView(R.id.btn_draw)
    StateButton btnDraw;
    @BindView(R.id.tv_coupon_label)
    TextView tvCouponLabel;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    /**
     * Command type and param pairs for the left topbar button, the recharge button and the coupon
     * area. They are filled in onConstructUnitData and passed unchanged to Pdu.cmd.run, so they
     * stay null until that runs.
     */
    private String topbar_btn_left_cmdType;
    private String topbar_btn_left_param;
    private String recharge_cmdType;
    private String recharge_param;
    private String coupon_cmdType;
    private String coupon_param;
    /**
     * Raw JSON strings for the detail, code and draw pages, forwarded as Intent extras to the
     * matching activities rather than parsed here.
     */
    private String page_detail;
    private String codeJson;
    private String drawJson;

    @Override
    public int bindLayout() {
        return R.layout.activity_user_wallet;
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        // Must come first: every @BindView field stays null until ButterKnife binds it to the
        // inflated view v, and every styling call below uses one.
        ButterKnife.bind(this, v);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        activityMyWallet.setBackgroundColor(Style.white1);

        // The right side of the top bar shows text instead of an icon; its label is set later from
        // topbar.btn_right.text.
        ivTopbarRight.setVisibility(View.GONE);
        tvTopbarRight.setVisibility(View.VISIBLE);
        tvTopbarRight.setTextSize(SkbApp.style.fontsize(32, false));
        // The three-color state list has themeA1 first and gray3 for both other states, so the
        // right text changes color with its state.
        ColorStateList csl = DrawableUtil.createColorStateList(Style.themeA1, Style.gray3, Style.gray3);
        tvTopbarRight.setTextColor(csl);

        tvLabel.setTextColor(Style.gray2);
        tvLabel.setTextSize(SkbApp.style.fontsize(28, false));
        tvCurrency.setTextColor(Style.themeA1);
        tvCurrency.setTextSize(SkbApp.style.fontsize(28, false));
        tvMoney.setTextColor(Style.themeA1);
        tvMoney.setTextSize(SkbApp.style.fontsize(90, false));

        tvLabel2.setTextColor(Style.gray2);
        tvLabel2.setTextSize(SkbApp.style.fontsize(28, false));
        tvMoney2.setTextColor(Style.black1);
        tvMoney2.setTextSize(SkbApp.style.fontsize(28, false));

        tvLabel3.setTextColor(Style.gray2);
        tvLabel3.setTextSize(SkbApp.style.fontsize(28, false));
        tvMoney3.setTextColor(Style.black1);
        tvMoney3.setTextSize(SkbApp.style.fontsize(28, false));

        // All three wallet buttons get the same state colors; their labels and visibility are
        // decided later in onConstructUnitData.
        btnBalance.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.themeA2);
        btnBalance.setStateTextColor(Style.white1, Style.themeA3, Style.themeA3);

        btnCode.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.themeA2);
        btnCode.setStateTextColor(Style.white1, Style.themeA3, Style.themeA3);

        btnDraw.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.themeA2);
        btnDraw.setStateTextColor(Style.white1, Style.themeA3, Style.themeA3);

        tvCouponLabel.setTextColor(Style.themeA1);
        tvCouponLabel.setTextSize(SkbApp.style.fontsize(28, false));
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void doBusiness() {
        // Calls constructUnitData with no argument, unlike reload, which passes LOCAL.
        constructUnitData();
    }

    @Override
    @SuppressLint("CheckResult")
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // Only curUnitData is read; isServer and serverResData are ignored, so the same parsing
        // runs whatever the source.
        JSONObject json = JsonUtil.toJSONObject(curUnitData);
        // The pages object holds separate JSON strings for the main, detail, code and draw
        // screens. Only main is parsed here; the other three are kept as strings for the
        // activities opened in onClick.
        page_detail = JsonUtil.getJsonData(json, "data.pages.detail");
        String page_mian = JsonUtil.getJsonData(json, "data.pages.main");
        codeJson = JsonUtil.getJsonData(json, "data.pages.code");
        drawJson = JsonUtil.getJsonData(json, "data.pages.draw");
        JSONObject page_mian_json = JsonUtil.toJSONObject(page_mian);
        topbar_btn_left_cmdType = JsonUtil.getJsonData(page_mian_json, "topbar.btn_left.cmd_click.cmdType");
        topbar_btn_left_param = JsonUtil.getJsonData(page_mian_json, "topbar.btn_left.cmd_click.param");
        String title = JsonUtil.getJsonData(page_mian_json, "topbar.title");
        tvTopbarTitle.setText(title);
        String btn_left_icon = JsonUtil.getJsonData(page_mian_json, "topbar.btn_left.icon");
        // The icon string is resolved through SkbApp.style.iconStr once, and the same resolved
        // value is loaded again at the end of this method for the right arrow.
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);
        String btn_right_text = JsonUtil.getJsonData(page_mian_json, "topbar.btn_right.text");
        tvTopbarRight.setText(btn_right_text);

        String currency = JsonUtil.getJsonData(page_mian_json, "area1.currency");
        String label = JsonUtil.getJsonData(page_mian_json, "area1.label");
        String money = JsonUtil.getJsonData(page_mian_json, "area1.money");
        // Each money value passes through Pdu.dp.str before display, both here and for every area2
        // entry.
        money = Pdu.dp.str(money);
        tvLabel.setText(label);
        tvCurrency.setText(currency);
        tvMoney.setText(money);

        // area2 is an array of objects with currency, label and money. Entry 0 is read
        // unconditionally, so the array must hold at least one element; entries 1 and 2 are filled
        // only when present. For example, a two-entry array fills rows 2 and 3 and leaves tvLabel4
        // and tvMoney4 with their layout text.
        String area2 = JsonUtil.getJsonData(page_mian_json, "area2");
        JSONArray area2JsonArray = JsonUtil.toJSONArray(area2);
        JSONObject area2JsonObj = area2JsonArray.getJSONObject(0);
        currency = area2JsonObj.getString("currency");
        label = area2JsonObj.getString("label");
        money = area2JsonObj.getString("money");
        money = Pdu.dp.str(money);
        tvLabel2.setText(label);
        // Currency and money are joined with no separator, so currency "¥" and a converted money
        // of "8.50" display as "¥8.50".
        tvMoney2.setText(currency + money);
        if (area2JsonArray.size() > 1) {
            area2JsonObj = area2JsonArray.getJSONObject(1);
            currency = area2JsonObj.getString("currency");
            label = area2JsonObj.getString("label");
            money = area2JsonObj.getString("money");
            money = Pdu.dp.str(money);
            tvLabel3.setText(label);
            tvMoney3.setText(currency + money);
        }
        if (area2JsonArray.size() > 2) {
            area2JsonObj = area2JsonArray.getJSONObject(2);
            currency = area2JsonObj.getString("currency");
            label = area2JsonObj.getString("label");
            money = area2JsonObj.getString("money");
            money = Pdu.dp.str(money);
            tvLabel4.setText(label);
            tvMoney4.setText(currency + money);
        }

        Pdu.dp.get("p.user");

        // btnlist holds label and cmd_click data per button key. Recharge and coupon carry
        // commands that are stored for onClick, while code and draw open local activities, so only
        // their labels are read.
        String btnlist = JsonUtil.getJsonData(page_mian_json, "btnlist");
        JSONObject btnlist_json = JsonUtil.toJSONObject(btnlist);
        coupon_cmdType = JsonUtil.getJsonData(btnlist_json, "coupon.cmd_click.cmdType");
        coupon_param = JsonUtil.getJsonData(btnlist_json, "coupon.cmd_click.param");
        recharge_cmdType = JsonUtil.getJsonData(btnlist_json, "recharge.cmd_click.cmdType");
        recharge_param = JsonUtil.getJsonData(btnlist_json, "recharge.cmd_click.param");

        String recharge_label = JsonUtil.getJsonData(btnlist_json, "recharge.label");
        btnBalance.setText(recharge_label);

        String code_label = JsonUtil.getJsonData(btnlist_json, "code.label");
        // The code button is made visible only for a non-empty label; otherwise its visibility is
        // left as the layout declares it.
        if (!code_label.equals("")) {
            btnCode.setText(code_label);
            btnCode.setVisibility(View.VISIBLE);
        }

        String draw_label = JsonUtil.getJsonData(btnlist_json, "draw.label");
        // The draw button needs both a non-empty label and a user is_factor other than "0". A
        // label with is_factor "0" still leaves its visibility untouched.
        if (!draw_label.equals("")) {
            String user_is_factor = Pdu.dp.get("p.user.distribution.is_factor");
            if (!user_is_factor.equals("0")) {
                btnDraw.setText(draw_label);
                btnDraw.setVisibility(View.VISIBLE);
            }
        }

        String coupon_label = JsonUtil.getJsonData(btnlist_json, "coupon.label");
        tvCouponLabel.setText(coupon_label);

        // Reuses the left icon, rotated 180 degrees and tinted themeA1, as the right-pointing
        // arrow, so both arrows come from one configured icon.
        RequestOptions options = new RequestOptions();
        options.transform(new RotateTransformation(this, 180.0f));
        // Loading through the application context ties the Glide request to the application rather
        // than to this activity. The bitmap is turned into a drawable before tinting.
        Glide.with(SkbApp.getmContext())
                .asBitmap()
                .load(btn_left_icon)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                        Drawable btnIcon = DrawableUtil.tintDrawable(drawable, Style.themeA1);
                        ivArrowR.setImageDrawable(btnIcon);
                    }
                });
    }

    @Override
    public void reload(String options) {
        // The options argument is ignored; every reload calls constructUnitData with LOCAL.
        constructUnitData(LOCAL);
    }

    @OnClick({R.id.ll_topbar_Left, R.id.ll_topbar_right, R.id.btn_balance, R.id.ll_area_coupon, R.id.btn_code, R.id.btn_draw})
    public void onClick(View v) {
        // Three branches run commands from the stored fields. The other three start activities,
        // each carrying the unit plus one JSON string.
        switch (v.getId()) {
            case R.id.ll_topbar_right:
                // The detail page receives page_detail, the string saved from data.pages.detail.
                Intent intent = new Intent(this, UserWalletDetailActivity.class);
                intent.putExtra("unit", unit);
                intent.putExtra("page_detail", page_detail);
                startActivity(intent);
                break;
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
                break;
            case R.id.btn_balance:
                Pdu.cmd.run(this, recharge_cmdType, recharge_param);
                break;
            case R.id.btn_code:
                intent = new Intent(this, UserWalletCodeActivity.class);
                intent.putExtra("unit", unit);
                intent.putExtra("json", codeJson);
                // Code and draw both use request code 16, so their results cannot be told apart by
                // request code alone.
                startActivityForResult(intent, 16);
                break;
            case R.id.btn_draw:
                intent = new Intent(this, UserWalletDrawActivity.class);
                intent.putExtra("unit", unit);
                intent.putExtra("json", drawJson);
                startActivityForResult(intent, 16);
                break;
            case R.id.ll_area_coupon:
                Pdu.cmd.run(this, coupon_cmdType, coupon_param);
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key does not finish the activity by
        // default. Instead it runs the same command as the left topbar button.
        Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }
}
