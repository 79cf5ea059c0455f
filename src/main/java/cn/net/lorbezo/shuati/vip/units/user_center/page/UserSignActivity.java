/*
 * Shows a daily sign-in screen configured by a JSON string passed in the intent extra "sign".
 * initData parses that string, and initView reads the top-bar, sign-area and total labels from it.
 * initView also sets the sign button's look from the profile value p.user.profile.sign, fills the
 * day grid and sends the "sign_rank" request, whose response fills the ranking list. Tapping the
 * sign button while isSigned is true sends "signin"; on success the button switches to its signed
 * look and the grid is rebuilt from the profile values.
 */
package cn.net.lorbezo.shuati.vip.units.user_center.page;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.units.user_center.adapter.UserSignGridAdapter;
import cn.net.lorbezo.shuati.vip.units.user_center.adapter.UserSignListAdapter;
import cn.net.lorbezo.shuati.vip.units.user_center.model.UserSignListBean;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.EasyShapeUtils;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;
import cn.net.lorbezo.shuati.vip.widgets.MyGridView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class UserSignActivity extends BaseActivity {


    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.tvSign)
    TextView tvSign;
    @BindView(R.id.tvTop)
    TextView tvTop;
    @BindView(R.id.tvTotalSign)
    TextView tvTotalSign;
    @BindView(R.id.gridView)
    MyGridView gridView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    UserSignListAdapter adapter;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.viewBg)
    View viewBg;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.tvTotalLabel)
    TextView tvTotalLabel;
    JSONObject jsonObject;
    String signLabel;
    String signedLabel;
    private String sign;
    /**
     * Set in initView from the profile sign flag. While true, a tap on tvSign calls sign(); a
     * successful sign() flips it.
     */
    private boolean isSigned;
    private String shareCmdtype;
    private String shareParam;
    private String backCmdtype;
    private String backParam;
    /**
     * Stays 0 until the profile gives a non-empty sign_day; initGridDate passes it to the grid
     * adapter.
     */
    int sign_day;

    /**
     * Icon key that initView resolves through SkbApp.style.iconStr, replacing this value.
     */
    String backUrl = "{icon.back}";

    @Override
    public void initData(Bundle bundle) {
        // Read from the activity's intent, not from the bundle passed in.
        sign = getIntent().getStringExtra("sign");
        jsonObject = JsonUtil.toJSONObject(sign);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_sign;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);
        viewBg.setBackgroundColor(Style.themeA1);
        tvTopbarRight.setTextColor(Style.themeA1);

        backUrl = SkbApp.style.iconStr(backUrl);
        CommonUtil.bindImgWithColor(backUrl, Style.gray2, ivTopbarLeft);

        String title = JsonUtil.getJsonData(jsonObject, "detail.topbar.title");
        tvTopbarTitle.setText(title);
        backCmdtype = JsonUtil.getJsonData(jsonObject, "detail.topbar.btn_left.cmd_click.cmdType");
        // The back command is stored for both the top-left click and onBackPressed.
        backParam = JsonUtil.getJsonData(jsonObject, "detail.topbar.btn_left.cmd_click.param");
        shareCmdtype = JsonUtil.getJsonData(jsonObject, "detail.topbar.btn_right.cmd_click.cmdType");
        shareParam = JsonUtil.getJsonData(jsonObject, "detail.topbar.btn_right.cmd_click.param");
        String shareLabel = JsonUtil.getJsonData(jsonObject, "detail.topbar.btn_right.label");
        tvTopbarRight.setText(shareLabel);

        signLabel = JsonUtil.getJsonData(jsonObject, "detail.area_sign.btn.label1.text");
        signedLabel = JsonUtil.getJsonData(jsonObject, "detail.area_sign.btn.label2.text");
        String top = JsonUtil.getJsonData(jsonObject, "detail.area_sign.rank.label");
        String totalLabel = JsonUtil.getJsonData(jsonObject, "detail.area_total.text1");
        tvTotalLabel.setText(totalLabel);
        tvTop.setText(top);

        // When the profile sign value is "0", the button gets the theme colour, signLabel and
        // tap-to-sign. Any other value gives gray3 and signedLabel, and taps do nothing.
        isSigned = Pdu.dp.get("p.user.profile.sign").equals("0");
        if (isSigned) {
            EasyShapeUtils.setShapeCorner_Color(tvSign, Style.themeA1, DensityUtil.dp2px(this, 2));
            tvSign.setText(signLabel);
        } else {
            EasyShapeUtils.setShapeCorner_Color(tvSign, Style.gray3, DensityUtil.dp2px(this, 2));
            tvSign.setText(signedLabel);
        }

        initGridDate();

        // The list adapter filled by this request's callback is created a few lines below.
        sign_rank();


        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Nested scrolling is switched off so the list scrolls with its parent instead of on its
        // own.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new UserSignListAdapter(R.layout.item_sign_list);

        recyclerView.setAdapter(adapter);

    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {

    }

    @Override
    public void reload(String data_obj_str) {
    }

    private void initGridDate() {
        Pdu.dp.get("p.user");
        String str = JsonUtil.getJsonData(jsonObject, "detail.area_sign.list");
        JSONArray array = JsonUtil.toJSONArray(str);
        // An empty value leaves sign_day at its previous value; a non-empty value must be an
        // integer, or Integer.parseInt throws.
        String sDay = Pdu.dp.get("p.user.profile.sign_day");
        if (!sDay.equals("")) {
            sign_day = Integer.parseInt(sDay);
        }
        tvTotalSign.setText(Pdu.dp.get("p.user.profile.sign_total"));
        // A new grid adapter is built on each call, so calling again after signing shows the
        // updated day count.
        UserSignGridAdapter gridAdapter = new UserSignGridAdapter(this, array, sign_day);
        gridView.setAdapter(gridAdapter);
    }

    @OnClick({R.id.ll_topbar_Left, R.id.ll_topbar_right, R.id.tvSign})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, backCmdtype, backParam);
                break;
            case R.id.ll_topbar_right:
                Pdu.cmd.run(this, shareCmdtype, shareParam);
                break;
            case R.id.tvSign:
                // Taps are ignored unless isSigned is true, so the sign request is not repeated
                // once it succeeds.
                if (isSigned)
                    sign();
                break;
        }
    }

    private void sign_rank() {
        Api api = new Api(unit.unitKey, "sign_rank", "", new ApiCallBack() {
            @Override
            public void onResponse(String ss, boolean b) {
                try {
                    // The list is read from rt.d.data and mapped to UserSignListBean. Any
                    // exception while parsing is logged, and the list keeps its current rows.
                    String data = JsonUtil.getJsonData(JsonUtil.toJSONObject(ss).getJSONObject("rt"), "d.data");
                    List<UserSignListBean> list = JsonUtil.toJSONArray(data, UserSignListBean.class);
                    adapter.setNewData(list);

                } catch (Exception e) {
                    LogUtil.e("UserCenterInfoActivity error");
                }

            }

            @Override
            public void onError(String s) {

            }
        }, this);
        api.request();

    }

    private void sign() {
        Api api = new Api(unit.unitKey, "signin", "", new ApiCallBack() {
            @Override
            public void onResponse(String ss, boolean b) {
                try {
                    JSONObject rt = JsonUtil.toJSONObject(ss).getJSONObject("rt");
                    // Reads rt.d.msg and rt.s. The message is shown whatever the outcome, and the
                    // button and grid change only when s is true.
                    String msg = rt.getJSONObject("d").getString("msg");
                    boolean s = rt.getBooleanValue("s");
                    Alert.openCenter(msg);
                    if (s) {
                        // Flipping the flag makes later taps on tvSign do nothing.
                        isSigned = !isSigned;
                        EasyShapeUtils.setShapeCorner_Color(tvSign, Style.gray4, DensityUtil.dp2px(UserSignActivity.this, 4));
                        tvSign.setText(signedLabel);
                        // Rereads sign_day and sign_total from the profile and rebuilds the grid.
                        initGridDate();
                    }

                } catch (Exception e) {
                    LogUtil.e("UserCenterInfoActivity error");
                }

            }

            @Override
            public void onError(String s) {

            }

        }, this);
        api.request();

    }

    @Override
    public void onBackPressed() {
        // Runs the same command as the top-left button instead of closing the screen by default.
        Pdu.cmd.run(this, backCmdtype, backParam);
    }
}
