/*
 * Shows a withdrawal screen whose title, left icon, label, button text and explanation list come
 * from a JSON string passed in the launching intent under "json". initData stores that string,
 * initView binds the views and applies theme colours, and doBusiness reads the JSON to fill the
 * views; doBusiness depends on both earlier steps. Pressing the button sends the trimmed amount to
 * the server as "draw_money". On success a confirm dialog appears, and confirming it finishes the
 * activity with result code 17. An unparseable or unsuccessful response shows an alert.
 */
package cn.net.lorbezo.shuati.vip.units.user_wallet.page;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.units.user_order_details.adapter.PromptAdapter;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.widgets.StateButton;
import cn.net.lorbezo.shuati.vip.widgets.dialog.ConfirmDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class UserWalletDrawActivity extends BaseActivity {

    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.btn_code)
    StateButton btnCode;
    @BindView(R.id.rv_prompt)
    RecyclerView rvPrompt;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    /**
     * Raw screen configuration from the intent; null when the "json" extra is missing.
     */
    private String jsonStr;

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {

    }

    @Override
    public void reload(String options) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        jsonStr = getIntent().getStringExtra("json");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_wallet_code;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Must run before any bound view is touched below or in doBusiness.
        ButterKnife.bind(this, contentView);

        tvLabel.setTextColor(Style.gray2);
        // The button takes one colour per state; the second and third states share the same
        // colours here.
        btnCode.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.themeA2);
        btnCode.setStateTextColor(Style.white1, Style.themeA3, Style.themeA3);

        topbarUnderline.setBackgroundColor(Style.gray4);

    }

    @Override
    public void doBusiness() {
        JSONObject json = JsonUtil.toJSONObject(jsonStr);
        // Keys are dotted paths into the configuration, such as title inside topbar.
        String title = JsonUtil.getJsonData(json, "topbar.title");
        tvTopbarTitle.setText(title);

        String leftIcon = JsonUtil.getJsonData(json, "topbar.btn_left.icon");
        // The icon name goes through the app style before it is bound and tinted gray.
        leftIcon = SkbApp.style.iconStr(leftIcon);
        CommonUtil.bindImgWithColor(leftIcon, Style.gray2, ivTopbarLeft);

        String label = JsonUtil.getJsonData(json, "content.label");
        tvLabel.setText(label);
        String btn = JsonUtil.getJsonData(json, "content.btn");
        btnCode.setText(btn);

        // The explanation is a JSON array stored as a string, so it is parsed a second time before
        // it goes to the adapter.
        String jsStr = JsonUtil.getJsonData(json, "content.explain.text");
        JSONArray js = JsonUtil.toJSONArray(jsStr);

        rvPrompt.setLayoutManager(new LinearLayoutManager(this));
        PromptAdapter adapter = new PromptAdapter(this, js);
        rvPrompt.setAdapter(adapter);

    }

    /**
     * One handler covers both ids; the back action is on the top-bar container, not on the icon
     * view.
     */
    @OnClick({R.id.ll_topbar_Left, R.id.btn_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                finish();
                break;
            case R.id.btn_code:
                // Trimmed, so whitespace-only input counts as empty; otherwise the text is sent as
                // typed, e.g. " 50 " becomes "50".
                String data = etCode.getText().toString().trim();
                if (data.equals("")) {
                    Alert.open("请输入提现金额");
                } else {

                    JSONObject jsonObject = new JSONObject();
                    // The amount is sent as a string under "money", not as a number.
                    jsonObject.put("money", data);
                    String param = jsonObject.toJSONString();
                    // unit comes from BaseActivity; the anonymous callback keeps a reference to
                    // this activity until the request finishes.
                    Api api = new Api(unit.unitKey, "draw_money", param, new ApiCallBack() {
                        @Override
                        public void onResponse(String success_result, boolean dp_isupdated) {

                            Log.e("TAG", "onResponse: " + success_result );

                            JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                            // An unparseable response is reported as a busy server instead of
                            // being ignored.
                            if (jsonObject == null) {
                                Alert.open("服务器忙");
                            } else {
                                JSONObject rt = jsonObject.getJSONObject("rt");
                                boolean s = rt.getBooleanValue("s");
                                // Success depends only on the "s" flag inside "rt".
                                if (s) {

                                    new ConfirmDialog(UserWalletDrawActivity.this, R.style.AlertDialogStyle, new ConfirmDialog.OnCloseListener() {
                                        @Override
                                        public void onClick(Dialog dialog, boolean confirm) {
                                            if (confirm) {
                                                // Result code 17 tells the caller that a withdrawal
                                                // went through; if the listener reports confirm as
                                                // false, the screen stays open.
                                                UserWalletDrawActivity.this.setResult(17);
                                                UserWalletDrawActivity.this.finish();

                                            }
                                        }
                                    }).setTitle("提示").setDesc("提现成功").setPositiveButton("确认").show();
                                } else {
                                    Alert.open("提现失败");
                                }

                            }

                        }

                        @Override
                        public void onError(String failed_result) {

                        }
                    });
                    api.request();


                }
                break;
        }
    }
}
