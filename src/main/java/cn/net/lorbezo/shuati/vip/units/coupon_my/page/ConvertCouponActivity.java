/*
 * Screen where the user types an exchange code to get a coupon. The convert button is enabled only
 * while the field holds exactly 8 characters. onConstructUnitData fills the title, labels, error
 * colors and icons, and the explanation text from the unit's JSON configuration. Pressing the
 * button posts the code to the unit's "submit_exchange" API. On success the screen returns result
 * code 2 and closes. On failure it shows the server message in the error bar.
 */
package cn.net.lorbezo.shuati.vip.units.coupon_my.page;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;
import cn.net.lorbezo.shuati.vip.widgets.StateButton;
import cn.net.lorbezo.shuati.vip.widgets.edittext.VerificationCodeEditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ConvertCouponActivity extends BaseActivity {
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.et_code)
    VerificationCodeEditText etCode;
    @BindView(R.id.iv_tip)
    ImageView ivTip;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.ll_error)
    LinearLayout llError;
    @BindView(R.id.iv_san)
    ImageView ivSan;
    @BindView(R.id.btn_convert)
    StateButton btnConvert;
    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.tv_explain_title)
    TextView tvExplainTitle;
    @BindView(R.id.tv_explain_content)
    TextView tvExplainContent;

    /**
     * Error icon string after SkbApp.style.iconStr has resolved it, kept as a field although only
     * onConstructUnitData uses it.
     */
    private String errIcon;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_convert_coupon;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);
        btnConvert.setEnabled(false);
        btnConvert.setStateBackgroundColor(Style.themeA1,Style.themeA2,Style.themeA2);
        btnConvert.setStateTextColor(Style.white1,Style.themeA3,Style.themeA3);

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly 8 characters turns the button on. Any other length turns it off, and an
                // empty field also hides the error bar and its pointer icon, so the old message
                // goes away when the user clears the field.
                if (s.length() == 8) {
                    btnConvert.setEnabled(true);
                } else {
                    if (s.length() == 0) {
                        llError.setVisibility(View.GONE);
                        ivSan.setVisibility(View.GONE);
                    }
                    btnConvert.setEnabled(false);
                }
            }
        });


    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // All text, icons and colors come from paths under "data.pages.exchange". The error colors
        // must be strings Color.parseColor accepts, such as "#RRGGBB", or it throws
        // IllegalArgumentException.
        JSONObject unitObject = JsonUtil.toJSONObject(curUnitData);
        //头部标题
        String topbar = "data.pages.exchange.topbar.";
        String title = JsonUtil.getJsonData(unitObject, topbar + "title");
        tvTopbarTitle.setText(title);
        //左侧按钮图
        String leftIcon = JsonUtil.getJsonData(unitObject, topbar + "btn_left.icon");
        leftIcon = SkbApp.style.iconStr(leftIcon);
        CommonUtil.bindImgWithColor(leftIcon, Style.gray2, ivTopbarLeft);
        //内容区
        String areaContent = "data.pages.exchange.area_content.";
        String btn = JsonUtil.getJsonData(unitObject, areaContent + "btn");
        String label = JsonUtil.getJsonData(unitObject, areaContent + "label");
        String explain = JsonUtil.getJsonData(unitObject, areaContent + "explain.label");
        //错误提示
        errIcon = JsonUtil.getJsonData(unitObject, areaContent + "error.icon1");
        errIcon = SkbApp.style.iconStr(errIcon);
        String errBg = JsonUtil.getJsonData(unitObject, areaContent + "error.bgcolor");
        String errFontColor = JsonUtil.getJsonData(unitObject, areaContent + "error.fontcolor");
        String errSan = JsonUtil.getJsonData(unitObject, areaContent + "error.icon2");
        errSan = SkbApp.style.iconStr(errSan);

        String content = JsonUtil.getJsonData(unitObject, areaContent + "explain.content");
        JSONArray ContentArray = JsonUtil.toJSONArray(content);


        tvTip.setTextColor(Color.parseColor(errFontColor));
        CommonUtil.bindImgWithColor(errIcon, Color.parseColor(errFontColor), ivTip);
        CommonUtil.bindImgWithColor(errSan, Color.parseColor(errBg), ivSan);
        llError.setBackgroundColor(Color.parseColor(errBg));
        btnConvert.setText(btn);
        tvLabel.setText(label);
        tvExplainTitle.setText(explain);

        // Joins the explanation lines with newlines and adds none after the last one. For example,
        // ["a","b"] becomes "a\nb".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ContentArray.size(); i++) {
            if (i == ContentArray.size() - 1) {
                sb.append(ContentArray.get(i));
            } else {
                sb.append(ContentArray.get(i) + "\n");
            }
        }
        tvExplainContent.setText(sb.toString());

    }

    @Override
    public void reload(String options) {

    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @OnClick({R.id.btn_convert, R.id.ll_topbar_Left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_convert:
                String code = etCode.getText().toString();
                submit_exchange(code);
                break;
            case R.id.ll_topbar_Left:
                finish();
                break;
        }
    }

    /**
     * Sends {"code": code} as JSON under the current unit's key, and the result comes back through
     * the callback. loading.start runs right after the request is sent, and both callbacks call
     * loading.finish. The response is read as rt.s for success and rt.d.msg for the message to
     * show. The message is shown in an alert in both cases and also in the error bar on failure.
     */
    private void submit_exchange(final String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        String requestParam = new JSONObject(map).toJSONString();
        Api api = new Api(unit.unitKey, "submit_exchange", requestParam, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                loading.finish();
                LogUtil.e("提交答案结果：" + success_result);
                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                if (jsonObject == null) {
                    Alert.open("服务器忙");
                } else {
                    JSONObject rt = jsonObject.getJSONObject("rt");
                    String msg = rt.getJSONObject("d").getString("msg");
                    Alert.open(msg);
                    boolean s = rt.getBooleanValue("s");
                    if (s) {
                        // Result code 2 tells the screen that opened this one that the exchange
                        // worked.
                        setResult(2);
                        finish();
                    } else {
                        tvTip.setText(msg);
                        llError.setVisibility(View.VISIBLE);
                        ivSan.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(String failed_result) {
                loading.finish();
                Alert.open(failed_result);
            }
        }, this);
        api.request();
        loading.start();
    }

}
