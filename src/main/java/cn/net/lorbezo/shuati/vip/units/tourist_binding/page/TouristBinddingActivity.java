/*
 * Lets a tourist account bind a mobile number. doBusiness asks for the unit's JSON, and
 * onConstructUnitData fills every label, hint and the login command from paths under
 * data.pages.main. The send button posts the mobile number to the unit's submit_1 API; when the
 * reply's rt.s is "true", it disables itself and a Handler counts down once per second before
 * restoring it. The binding button posts the mobile number and authcode to submit_2, and on
 * success opens TouristSuccessActivity with the same unit. Back and the top-bar left button both
 * run a closeUnit command, and onDestroy clears any pending countdown messages.
 */
package cn.net.lorbezo.shuati.vip.units.tourist_binding.page;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.EasyShapeUtils;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.widgets.StateButton;

import com.alibaba.fastjson.JSONObject;

public class TouristBinddingActivity extends BaseActivity {


    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_send)
    StateButton btnSend;
    @BindView(R.id.ll_code)
    LinearLayout llCode;
    @BindView(R.id.btn_binding)
    StateButton btnBinding;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.btn_login)
    StateButton btnLogin;
    /**
     * The command type and parameter for the login button, read from the unit data and passed
     * unchanged to Pdu.cmd.run on click.
     */
    String loginType, loginParam;
    /**
     * The send button's normal text, kept so the countdown can put it back when it ends.
     */
    String getCodeLabel;
    /**
     * Seconds left before another code can be requested. It is reset to 60 when the countdown
     * finishes, so the next countdown starts fresh.
     */
    private int timeCount = 60;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_tourist_bindding;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);
        EasyShapeUtils.setShapeCorner_Color_Stroke(etPhone, Style.white1, 6, Style.themeA1, 1);
        EasyShapeUtils.setShapeCorner_Color_Stroke(llCode, Style.white1, 6, Style.themeA1, 1);
        btnSend.setStateBackgroundColor(Style.themeA1, Style.themeA1, Style.themeA1);
        btnSend.setStateStrokeWidth(1, 1, 1);
        btnSend.setTextColor(Style.white1);
        btnBinding.setStateBackgroundColor(Style.themeA1, Style.themeA1, Style.themeA1);
        btnBinding.setStateStrokeWidth(1, 1, 1);
        btnBinding.setTextColor(Style.white1);
        btnLogin.setStateStrokeColor(Style.themeA1, Style.themeA1, Style.themeA1);
        btnLogin.setStateStrokeWidth(1, 1, 1);
        btnLogin.setTextColor(Style.themeA1);
    }

    @Override
    public void doBusiness() {
        this.constructUnitData();
    }

    @Override
    public void onConstructUnitData(String unitData, boolean isServer, String serverResData) {
        // Every lookup below is a dot path under basePath. For example, basePath +
        // "area_title.text" reads data.pages.main.area_title.text.
        JSONObject jsonObject = JsonUtil.toJSONObject(unitData);
        String basePath = "data.pages.main.";
        String icon_left = JsonUtil.getJsonData(jsonObject, basePath + "topbar.btn_left.icon");
        icon_left = SkbApp.style.iconStr(icon_left);
        CommonUtil.bindImgWithColor(icon_left, Style.gray2, ivTopbarLeft);
        tvTitle.setText(JsonUtil.getJsonData(jsonObject, basePath + "area_title.text"));
        String prompt_label = JsonUtil.getJsonData(jsonObject, basePath + "area_prompt.label");
        String prompt_text = JsonUtil.getJsonData(jsonObject, basePath + "area_prompt.text");
        // The prompt label and prompt text share one TextView, on two lines.
        tvTip.setText(prompt_label+ "\n" + prompt_text);

        //登录
        loginType = JsonUtil.getJsonData(jsonObject, basePath + "area_login.cmd_click.cmdType");
        loginParam = JsonUtil.getJsonData(jsonObject, basePath + "area_login.cmd_click.param");
        btnLogin.setText(JsonUtil.getJsonData(jsonObject, basePath + "area_login.text"));
        //绑定
        btnBinding.setText(JsonUtil.getJsonData(jsonObject, basePath + "area_submit.text"));
        //验证码
        getCodeLabel = JsonUtil.getJsonData(jsonObject, basePath + "area_form.input_authcode.btn.label");
        // The label is also stored in getCodeLabel so the handler can restore it after the
        // countdown.
        btnSend.setText(getCodeLabel);
        tvCode.setText(JsonUtil.getJsonData(jsonObject, basePath + "area_form.input_authcode.label"));
        etCode.setHint(JsonUtil.getJsonData(jsonObject, basePath + "area_form.input_authcode.placeholder"));
        //手机号
        tvPhone.setText(JsonUtil.getJsonData(jsonObject, basePath + "area_form.input_mobile.label"));
        etPhone.setHint(JsonUtil.getJsonData(jsonObject, basePath + "area_form.input_mobile.placeholder"));
    }

    @Override
    public void reload(String param) {
        // reload goes straight to the success page and passes along the same unit object.
        Intent intent = new Intent(this, TouristSuccessActivity.class);
        intent.putExtra("unit", unit);
        startActivity(intent);
    }


    // Counts the resend button down once per second, then restores it
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The count is decremented before it is shown, so starting at 60 the button
                    // shows 59s down to 1s. On the tick where it reaches 0, "0s" is overwritten at
                    // once by the label, so the whole countdown spans about 60 seconds including
                    // the first 1000 ms delay.
                    timeCount--;
                    btnSend.setText(timeCount + "s");
                    if (timeCount > 0) {
                        // A new Message is obtained because the one being handled is recycled by
                        // the Looper after dispatch.
                        msg = handler.obtainMessage(1);
                        handler.sendMessageDelayed(msg, 1000);
                    } else {
                        // The counter is reset and the button re-enabled only at the end of the
                        // countdown. Until then, btnSend stays disabled and no new code can be
                        // requested.
                        timeCount = 60;
                        btnSend.setText(getCodeLabel);
                        btnSend.setEnabled(true);
                    }
                    break;
            }
            return false;
        }
    });

    @OnClick({R.id.btn_login, R.id.ll_topbar_Left, R.id.btn_send, R.id.btn_binding})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Runs whatever command type and parameter the unit data configured for login.
                Pdu.cmd.run(this, loginType,loginParam);
                break;
            case R.id.ll_topbar_Left:
                onBackPressed();
                break;
            case R.id.btn_send:
                String phone = etPhone.getText().toString();
                // Only an empty field is rejected. The raw, untrimmed text is sent, with no format
                // check.
                if (TextUtils.isEmpty(phone)) {
                    Alert.open("手机号不能为空");
                    return;
                }
                JSONObject params = new JSONObject();
                params.put("mobile", phone);
                // The loading indicator is stopped in both onResponse and onError.
                loading.start();
                Api api = new Api(unit.unitKey, "submit_1", params.toString(), new ApiCallBack() {


                    @Override
                    public void onResponse(String json, boolean isUpdate) {
                        loading.finish();
                        JSONObject obj = JsonUtil.toJSONObject(json);
                        String status = JsonUtil.getJsonData(obj, "rt.s");
                        // rt.s is compared as the string "true". Any other value, or a missing
                        // field, leaves the button enabled with no countdown.
                        if ("true".equals(status)) {
                            btnSend.setEnabled(false);
                            Message msg = handler.obtainMessage(1);
                            handler.sendMessageDelayed(msg, 1000);
                        }
                        // The server message under rt.d.msg is shown whether or not the request
                        // succeeded, and passivecmd runs after every response.
                        String message = JsonUtil.getJsonData(obj, "rt.d.msg");
                        Alert.open(message);
                        passivecmd();
                    }


                    @Override
                    public void onError(String result) {
                        // On a network or API error only the loading indicator is stopped. There
                        // is no alert, and the send button stays enabled.
                        loading.finish();
                    }
                }, this);
                api.request();
                break;
            case R.id.btn_binding:
                // The phone number is sent as typed, while the code is trimmed. Neither value is
                // checked for emptiness before the request.
                String etphone=etPhone.getText().toString();
                String code=etCode.getText().toString().trim();
                JSONObject result_params=new JSONObject();
                result_params.put("mobile",etphone);
                result_params.put("authcode",code);
                Api all=new Api(unit.unitKey, "submit_2", result_params.toString(), new ApiCallBack() {
                    @Override
                    public void onResponse(String json, boolean isUpdate) {
                        loading.finish();
                        JSONObject obj = JsonUtil.toJSONObject(json);
                        String status = JsonUtil.getJsonData(obj, "rt.s");
                        // On success the success page is opened with the same unit. This activity
                        // is not finished here.
                        if ("true".equals(status)) {
                          //绑定成功
                            Intent intent=new Intent(TouristBinddingActivity.this,TouristSuccessActivity.class);
                            intent.putExtra("unit",unit);
                            startActivity(intent);

                        }else {
                            // On failure only the server's rt.d.msg text is shown, and the user
                            // stays on the form.
                            String message = JsonUtil.getJsonData(obj, "rt.d.msg");
                            Alert.open(message);
                        }
                    }


                    @Override
                    public void onError(String result) {
                        loading.finish();
                    }
                }, this);
                loading.finish();
                all.request();

                break;


        }
    }

    @Override
    public void onBackPressed() {
        // Closing goes through the closeUnit command with an empty click-event JSON instead of
        // super.onBackPressed(), so the unit framework decides what closes.
        String param = CommonUtil.genClickEventJson(null, null, null);
        Pdu.cmd.run(this, "closeUnit", param);
        // The exit animation slides the page out toward the bottom, mirroring how Tourist_binding
        // opened it.
        overridePendingTransition(0, R.anim.slide_out_bottom);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued countdown tick, so handleMessage cannot touch btnSend after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
