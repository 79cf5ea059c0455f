/*
 * Runs a screen for changing the account password with a verification code sent to the account's
 * mobile number. initData reads the page JSON from the bundle and keeps the top-bar command and
 * texts. initView binds the views, styles them and fills hints and labels from the same JSON. A
 * resend click posts the configured mobile to "submit_2"; on success a Handler counts down from 60
 * before re-enabling the button. MyWatcher shows the clear buttons and enables the two buttons as
 * the fields fill, and a complete click posts password and code to "submit_userinfo", then runs
 * the server's next command on success.
 */
package cn.net.lorbezo.shuati.vip.units.user_center.page;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.widgets.StateButton;
import cn.net.lorbezo.shuati.vip.widgets.edittext.MaterialEditText;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UserCenterInfoPasswordActivity extends BaseActivity {
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.met_authcode)
    MaterialEditText metAuthcode;
    @BindView(R.id.authcode_clear)
    Button authcodeClear;
    @BindView(R.id.btn_resend)
    StateButton btnResend;
    @BindView(R.id.met_password)
    MaterialEditText metPassword;
    @BindView(R.id.password_clear)
    Button passwordClear;
    @BindView(R.id.btn_complete)
    StateButton btnComplete;
    @BindView(R.id.activity_user_center_info_password)
    LinearLayout activityUserCenterInfoPassword;

    private String pages_userinfo_password;
    private String topbar_btn_left_cmdType;
    private String topbar_btn_left_param;
    private String btn_left_icon;
    private String topbar_title;
    private String input_mobile_value;
    private String btn_submit_1_text = "";
    /**
     * Font sizes computed once in initData and applied to the views in initView.
     */
    private int sp28, sp32, sp36;

    @Override
    public void initData(Bundle savedInstanceState) {
        sp28 = SkbApp.style.fontsize(28, false);
        sp32 = SkbApp.style.fontsize(32, false);
        sp36 = SkbApp.style.fontsize(36, false);

        // The page configuration arrives as a JSON string in the bundle; savedInstanceState is
        // dereferenced directly, so the caller must always supply it.
        pages_userinfo_password = savedInstanceState.getString("pages_userinfo_password");
        JSONObject pages_userinfo_passwordJsonObj = JsonUtil.toJSONObject(pages_userinfo_password);
        // The left button's command is kept in fields so the top-bar click and onBackPressed run
        // the same command.
        topbar_btn_left_cmdType = JsonUtil.getJsonData(pages_userinfo_passwordJsonObj, "topbar.btn_left.cmd_click.cmdType");
        topbar_btn_left_param = JsonUtil.getJsonData(pages_userinfo_passwordJsonObj, "topbar.btn_left.cmd_click.param");
        btn_left_icon = JsonUtil.getJsonData(pages_userinfo_passwordJsonObj, "topbar.btn_left.icon");
        // The raw icon value is passed through SkbApp.style.iconStr before initView hands it to
        // bindImgWithColor.
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        topbar_title = JsonUtil.getJsonData(pages_userinfo_passwordJsonObj, "topbar.title");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_center_info_password;
    }

    @Override
    public void initView(Bundle view_state, View root) {

        // Binding must come before any @BindView field is touched below, or those fields are still
        // null.
        ButterKnife.bind(this, root);

        tvTopbarTitle.setTextSize(sp36);
        // 组件样式处理
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);

        activityUserCenterInfoPassword.setBackgroundColor(Style.white1);
        metPassword.setTextSize(sp32);
        metPassword.setHintTextColor(Style.gray3);
        metPassword.setTextColor(Style.black1);
        metPassword.setPrimaryColor(Style.themeA1);
        metPassword.setUnderlineColor(Style.gray3);
        // Each field gets its own watcher that knows which field it watches, so that only password
        // edits re-evaluate the resend button.
        metPassword.addTextChangedListener(new MyWatcher(metPassword));
        metPassword.requestFocus();

        metAuthcode.setTextSize(sp32);
        metAuthcode.setHintTextColor(Style.gray3);
        metAuthcode.setTextColor(Style.black1);
        metAuthcode.setPrimaryColor(Style.themeA1);
        metAuthcode.setUnderlineColor(Style.gray3);
        metAuthcode.addTextChangedListener(new MyWatcher(metAuthcode));

        btnResend.setTextSize(sp28);
        btnResend.setStateStrokeColor(Style.themeA1, Style.gray3, Style.gray3); // stroke
        btnResend.setStateTextColor(Style.themeA1, Style.gray3, Style.gray3); // text
        // Both buttons start disabled; MyWatcher enables them once the fields pass its length
        // checks.
        btnResend.setEnabled(false);

        btnComplete.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.themeA2); // background color
        btnComplete.setStateTextColor(Style.white1, Style.themeA3, Style.themeA3); // text color
        btnComplete.setEnabled(false);

        // 内容
        tvTopbarTitle.setText(topbar_title);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);

        // The JSON string is parsed again here rather than reused from initData.
        JSONObject pages_userinfo_passwordJsonObj = JsonUtil.toJSONObject(pages_userinfo_password);
        String input_password_placeholder = JsonUtil.getJsonData(pages_userinfo_passwordJsonObj, "form.input_password.placeholder");
        input_mobile_value = JsonUtil.getJsonData(pages_userinfo_passwordJsonObj, "form.input_mobile.value");
        // The mobile value goes through Pdu.dp.str and is kept for the resend request body.
        input_mobile_value = Pdu.dp.str(input_mobile_value);

        metPassword.setHint(input_password_placeholder);

        String input_code_placeholder = JsonUtil.getJsonData(pages_userinfo_passwordJsonObj, "form.input_code.placeholder");
        metAuthcode.setHint(input_code_placeholder);

        // Kept in a field because the countdown restores this label when it ends, and MyWatcher
        // compares against it to tell the idle state from a running countdown.
        btn_submit_1_text = JsonUtil.getJsonData(pages_userinfo_passwordJsonObj, "form.btn_submit_1.text");
        btnResend.setText(btn_submit_1_text);

        String btn_submit_2_text = JsonUtil.getJsonData(pages_userinfo_passwordJsonObj, "form.btn_submit_2.text");
        btnComplete.setText(btn_submit_2_text);
    }

    @Override
    public void doBusiness() {

    }

    @OnClick({R.id.ll_topbar_Left, R.id.authcode_clear, R.id.btn_resend, R.id.password_clear, R.id.btn_complete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
                break;
            case R.id.authcode_clear:
                metAuthcode.setText("");
                break;
            case R.id.btn_resend:
                // The body is only {"mobile": value} taken from the page configuration; nothing
                // the user typed is sent.
                Map<String, Object> map = new HashMap<>();
                map.put("mobile", input_mobile_value);

                String param = new JSONObject(map).toJSONString();

                // The response is read as rt.s for success and rt.d.msg for the message, which is
                // shown whatever s is. Success disables the resend button and starts the countdown
                // by posting message 1 one second later.
                Api api = new Api(unit.unitKey, "submit_2", param, new ApiCallBack() {
                    @Override
                    public void onResponse(String success_result, boolean dp_isupdated) {
                        loading.finish();

                        JSONObject rt = JsonUtil.toJSONObject(success_result).getJSONObject("rt");

                        boolean s = rt.getBooleanValue("s");
                        String msgText = rt.getJSONObject("d").getString("msg");

                        Alert.open(msgText);

                        if (s) {
                            btnResend.setEnabled(false);
                            Message msg = handler.obtainMessage(1);
                            handler.sendMessageDelayed(msg, 1000);
                        }

                    }

                    @Override
                    public void onError(String failed_result) {
                        loading.finish();
                    }
                });

                // The loading indicator starts before the request, and both callbacks finish it.
                loading.start();

                api.request();
                break;
            case R.id.password_clear:
                metPassword.setText("");
                break;
            case R.id.btn_complete:
                // Despite the variable name, this holds the trimmed password text. An empty result
                // stops the submit with an alert before any request is made.
                String phoneNumberText = metPassword.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumberText)) {
                    Alert.open("密码不能含有空格");
                    break;
                }

                String authCodeText = metAuthcode.getText().toString().trim();
                Map<String, Object> mobileMap = new HashMap<>();

                // The body nests as {"data":{"password":{"v":password,"vc":code}}}.
                Map<String, Object> map2 = new HashMap<>();

                Map<String, Object> map3 = new HashMap<>();
                map3.put("v", phoneNumberText);
                map3.put("vc", authCodeText);

                map2.put("password", new JSONObject(map3));
                mobileMap.put("data", new JSONObject(map2));

                String mobileParam = new JSONObject(mobileMap).toJSONString();

                // On success the command in d.cmd_next runs with its param serialized, or with ""
                // when param is absent.
                Api mobileApi = new Api(unit.unitKey, "submit_userinfo", mobileParam, new ApiCallBack() {
                    @Override
                    public void onResponse(String success_result, boolean dp_isupdated) {
                        loading.finish();

                        JSONObject rt = JsonUtil.toJSONObject(success_result).getJSONObject("rt");

                        boolean s = rt.getBooleanValue("s");
                        JSONObject d = rt.getJSONObject("d");
                        String msgText = d.getString("msg");

                        Alert.open(msgText);

                        if (s) {
                            String cmdType = d.getJSONObject("cmd_next").getString("cmdType");

                            JSONObject jsonObject = d.getJSONObject("cmd_next").getJSONObject("param");
                            String param = "";
                            if (jsonObject != null) {
                                param = jsonObject.toJSONString();
                            }

                            Pdu.cmd.run(UserCenterInfoPasswordActivity.this, cmdType, param);
                        }

                    }

                    @Override
                    public void onError(String failed_result) {
                        loading.finish();
                    }
                }, this);

                loading.start();

                mobileApi.request();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key runs the same command as the top-bar left button, and super is not called,
        // so the default back handling does not happen.
        Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }

    @Override
    public void onConstructUnitData(String constructUnitData, boolean isConstructUnitSeverData, String constructUnitServerData) {

    }

    @Override
    public void reload(String newPdu) {

    }

    /**
     * Seconds left in the resend countdown; it is reset to 60 when the countdown ends, so the next
     * success starts a full minute.
     */
    private int timeCount = 60;
    /**
     * Each message with what 1 decrements the count, shows it and reposts itself one second later
     * until zero. Example: the first tick after success shows "59s", and the sixtieth tick sets
     * "0s", which the else branch replaces at once with the idle label while re-enabling the
     * button.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    timeCount--;
                    btnResend.setText(timeCount + "s");
                    if (timeCount > 0) {
                        Message msg2 = handler.obtainMessage(1);
                        handler.sendMessageDelayed(msg2, 1000);
                    } else {
                        timeCount = 60;
                        btnResend.setText(btn_submit_1_text);
                        btnResend.setEnabled(true);
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    public class MyWatcher implements TextWatcher {
        private EditText editText;

        public MyWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Visibility of both clear buttons is recomputed on any change to either field.
            passwordClear.setVisibility(metPassword.getText().length() == 0 ? View.GONE : View.VISIBLE);
            authcodeClear.setVisibility(metAuthcode.getText().length() == 0 ? View.GONE : View.VISIBLE);

            if (editText == metPassword) {
                // The button is re-evaluated only while it shows its idle label. During a
                // countdown its text is like "42s", the check fails, and the button stays disabled
                // until the Handler re-enables it.
                if (btn_submit_1_text.equals(btnResend.getText().toString().trim())) {
                    // The resend button enables once the password has six or more characters.
                    if (metPassword.getText().length() >= 6) {
                        btnResend.setEnabled(true);
                    } else {
                        btnResend.setEnabled(false);
                    }
                }
            }

            // Complete needs at least six password characters and a non-empty code. For example,
            // "abc123" with code "1" enables it, and "abc12" does not; lengths are untrimmed.
            if (metPassword.getText().length() >= 6 && metAuthcode.getText().length() > 0) {
                btnComplete.setEnabled(true);
            } else {
                btnComplete.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
