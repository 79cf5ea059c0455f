/*
 * Runs the screen for resetting a password by phone number. doBusiness starts constructUnitData,
 * and the unit JSON that arrives in onConstructUnitData supplies the title, the hints, the button
 * labels, the back command and nextaction. The resend button sends the number as "submit_1", and
 * the submit button sends number, password, code and nextaction as "submit_2". Text watchers keep
 * the clear buttons and the enabled state of both action buttons in step with the three fields. A
 * Handler owns the timed steps: a one-second countdown on the resend button, and a delayed run of
 * the server's next command after a successful submit.
 */
package cn.net.lorbezo.shuati.vip.units.user_findpassword.page;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import cn.net.lorbezo.shuati.vip.utils.LogUtil;
import cn.net.lorbezo.shuati.vip.widgets.StateButton;
import cn.net.lorbezo.shuati.vip.widgets.edittext.MaterialEditText;

import com.alibaba.fastjson.JSONObject;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class UserFindpasswordActivity extends BaseActivity {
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
    @BindView(R.id.stl_middle)
    SmartTabLayout stlMiddle;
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
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phone)
    MaterialEditText etPhone;
    @BindView(R.id.phone_clear)
    Button phoneClear;
    @BindView(R.id.et_authcode)
    MaterialEditText etAuthcode;
    @BindView(R.id.authcode_clear)
    Button authcodeClear;
    @BindView(R.id.btn_resend)
    StateButton btnResend;
    @BindView(R.id.et_password)
    MaterialEditText etPassword;
    @BindView(R.id.password_clear)
    Button passwordClear;
    @BindView(R.id.loging)
    StateButton loging;
    /**
     * Kept from initView.
     */
    private InputMethodManager manager;
    /**
     * Filled only from a successful "submit_2" response, and read when the delayed message of kind
     * 2 runs. It is a field because the callback and the Handler run at different times.
     */
    private String cmdType;
    /**
     * Read from the unit data and echoed back in the "submit_2" request body.
     */
    private String nextaction;
    /**
     * Command and parameter for the top-bar back area, also used for the hardware back key.
     */
    private String btn_left_cmdType;
    private String btn_left_param;
    /**
     * Idle label of the resend button. The watcher compares the button text with it to tell an
     * idle button from one showing a countdown such as "42s".
     */
    private String btn_submit1 = "";
    /**
     * Seconds left in the resend countdown. Each tick lowers it by one, and it is reset to 60 when
     * it reaches zero.
     */
    private int timeCount = 60;


    @Override
    public int bindLayout() {
        return R.layout.activity_user_findpwd;
    }

    @Override
    public void initView(Bundle view, final View rootView) {
        ButterKnife.bind(this, rootView);
        tvTopbarTitle.setVisibility(View.INVISIBLE);
        llTopbarRight.setVisibility(View.INVISIBLE);

        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Each watcher keeps its own field, so onTextChanged can tell when the phone field is the
        // one that changed.
        etPhone.addTextChangedListener(new MyWatcher(etPhone));
        etAuthcode.addTextChangedListener(new MyWatcher(etAuthcode));
        etPassword.addTextChangedListener(new MyWatcher(etPassword));


        // Stays disabled until all three fields hold text, which the watcher checks on every edit.
        loging.setEnabled(false);
        etPhone.requestFocus();
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void doBusiness() {
        constructUnitData();

    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // Every value below is looked up by a dotted path into this object.
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);

        btn_left_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.cmdType");
        btn_left_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.param");
        String title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.title");
        String default_mobile = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.default_mobile");
        nextaction = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.nextaction");
        btn_submit1 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.btn_submit_1.text");
        String btn_submit2 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.btn_submit_2.text");

        //form
        String authcode_hint = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.input_authcode.placeholder");
        String mobile_hint = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.input_mobile.placeholder");
        String pwd_hint = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.input_password.placeholder");


        tvTitle.setText(title);
        tvTitle.setTextSize(SkbApp.style.fontsize(70, false));
        tvTitle.setTextColor(Style.black1);

        // setText here runs the phone watcher, but resend is enabled again explicitly below once
        // its label is set.
        etPhone.setText(default_mobile);
        etPhone.setHint(mobile_hint);
        etPhone.setTextSize(SkbApp.style.fontsize(32, false));
        etPhone.setHintTextColor(Style.gray3);
        etPhone.setTextColor(Style.black1);
        etPhone.setPrimaryColor(Style.themeA1);
        etPhone.setUnderlineColor(Style.gray3);

        etAuthcode.setHint(authcode_hint);
        etAuthcode.setTextSize(SkbApp.style.fontsize(32, false));
        etAuthcode.setHintTextColor(Style.gray3);
        etAuthcode.setTextColor(Style.black1);
        etAuthcode.setPrimaryColor(Style.themeA1);
        etAuthcode.setUnderlineColor(Style.gray3);
        btnResend.setText(btn_submit1);

        etPassword.setHint(pwd_hint);
        etPassword.setTextSize(SkbApp.style.fontsize(32, false));
        etPassword.setHintTextColor(Style.gray3);
        etPassword.setTextColor(Style.black1);
        etPassword.setPrimaryColor(Style.themeA1);
        etPassword.setUnderlineColor(Style.gray3);
        loging.setText(btn_submit2);
        loging.setTextSize(SkbApp.style.fontsize(36, false));
        loging.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.themeA2);
        loging.setStateTextColor(Style.white1, Style.themeA3, Style.themeA3);

        btnResend.setTextSize(SkbApp.style.fontsize(28, false));
        btnResend.setStateStrokeColor(Style.themeA1, Style.gray3, Style.gray3);
        btnResend.setStateTextColor(Style.themeA1, Style.gray3, Style.gray3);

        // Uses the same rule as the watcher: exactly 11 characters enable resend. An 11-digit
        // number enables it, and a 10-digit number leaves it disabled.
        if (default_mobile.length() == 11) {
            btnResend.setEnabled(true);
        } else {
            btnResend.setEnabled(false);
        }

        String back_url = SkbApp.style.icon("back");
        CommonUtil.bindImgWithColor(back_url, Style.gray2, ivTopbarLeft);
    }

    @Override
    public void reload(String options) {

    }

    @Override
    public void onBackPressed() {
        // Runs the same command as the top-bar back area instead of the default back handling,
        // then turns off the transition animation.
        Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
        overridePendingTransition(0, 0);
    }


    @OnClick({R.id.ll_topbar_Left, R.id.phone_clear, R.id.authcode_clear, R.id.btn_resend, R.id.password_clear, R.id.loging})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
                break;
            case R.id.phone_clear:
                etPhone.setText("");
                break;
            case R.id.authcode_clear:
                etAuthcode.setText("");
                break;
            case R.id.password_clear:
                etPassword.setText("");
                break;
            case R.id.btn_resend: {
                String mobile = etPhone.getText().toString();
                // Only emptiness is checked here. The 11-character rule is applied only through
                // the button's enabled state.
                if (TextUtils.isEmpty(mobile)) {
                    Alert.open("手机号不能为空");
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mobile", mobile);
                loading.start();
                Api api = new Api(unit.unitKey, "submit_1", jsonObject.toString(), new ApiCallBack() {
                    @Override
                    public void onResponse(String success_result, boolean useCache) {
                        loading.finish();
                        LogUtil.e("success_result=" + success_result);
                        JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                        String status = JsonUtil.getJsonData(jsonObject, "rt.s");
                        // On success the button is disabled and the first tick is posted after
                        // 1000 ms. The server message is shown whatever the status.
                        if ("true".equals(status)) {
                            btnResend.setEnabled(false);
                            Message msg = handler.obtainMessage(1);
                            handler.sendMessageDelayed(msg, 1000);
                        }
                        String msg = JsonUtil.getJsonData(jsonObject, "rt.d.msg");
                        Alert.open(msg);
                        passivecmd();
                    }

                    @Override
                    public void onError(String failed_result) {
                        loading.finish();
                        LogUtil.e("failed_result=" + failed_result);
                    }
                }, this);
                api.request();
            }
            break;
            case R.id.loging: {
                // All three values are trimmed before the checks and before they are sent.
                String authcode = etAuthcode.getText().toString().trim();
                String mobile = etPhone.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                if (TextUtils.isEmpty(authcode)) {
                    Alert.open("验证码不能为空");
                    return;
                }

                if (TextUtils.isEmpty(password)) {
                    Alert.open("密码不能含有空格");
                    return;
                }

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mobile", mobile);
                jsonObject.put("password", password);
                jsonObject.put("authcode", authcode);
                jsonObject.put("nextaction", nextaction);

                Api api = new Api(unit.unitKey, "submit_2", jsonObject.toString(), new ApiCallBack() {
                    @Override
                    public void onResponse(String success_result, boolean useCache) {
                        loading.finish();
                        LogUtil.e("success_result=" + success_result);
                        JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                        String status = JsonUtil.getJsonData(jsonObject, "rt.s");
                        String msg = JsonUtil.getJsonData(jsonObject, "rt.d.msg");
                        Alert.open(msg);
                        // Only on success is the next command stored. Its parameter travels in the
                        // message, which runs two seconds after the alert opens.
                        if ("true".equals(status)) {
                            cmdType = JsonUtil.getJsonData(jsonObject, "rt.d.cmd_next.cmdType");
                            String param = JsonUtil.getJsonData(jsonObject, "rt.d.cmd_next.param");
                            Message message = Message.obtain();
                            message.what = 2;
                            message.obj = param;
                            handler.sendMessageDelayed(message, 2000);
                        }
                    }

                    @Override
                    public void onError(String failed_result) {
                        loading.finish();
                        LogUtil.e("failed_result=" + failed_result);
                    }
                }, this);
                // The loading indicator starts just before the request, after the callback is
                // built.
                loading.start();
                api.request();
            }
            break;
            default:
                break;
        }
    }


    /**
     * Shared by all three fields. Every edit recomputes the whole form state, not just the state
     * of the edited field.
     */
    public class MyWatcher implements TextWatcher {

        private EditText editText;

        public MyWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Each clear button is visible only while its field is non-empty, and all three are
            // checked whatever field changed.
            phoneClear.setVisibility(etPhone.getText().length() == 0 ? View.GONE : View.VISIBLE);
            passwordClear.setVisibility(etPassword.getText().length() == 0 ? View.GONE : View.VISIBLE);
            authcodeClear.setVisibility(etAuthcode.getText().length() == 0 ? View.GONE : View.VISIBLE);

            // Only phone edits while the button shows its idle label can change it. During a
            // countdown the text is "Ns", so typing cannot re-enable the button early.
            if (editText == etPhone && btn_submit1.equals(btnResend.getText().toString().trim())) {
                if (etPhone.getText().length() == 11) {
                    btnResend.setEnabled(true);
                } else {
                    btnResend.setEnabled(false);
                }
            }

            // Untrimmed lengths are used, so a field holding only spaces still counts as filled.
            // The submit handler then catches that after trimming.
            if (etPhone.getText().length() > 0 && etPassword.getText().length() > 0 && etAuthcode.getText().length() > 0) {
                loging.setEnabled(true);
            } else {
                loging.setEnabled(false);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Bound to the looper of the thread that builds the activity, so the callbacks may touch the
     * views.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Starting at 60, the first tick shows "59s". The tick that reaches 0 shows
                    // "0s", then at once restores the label, re-enables the button and resets the
                    // count to 60, so the countdown lasts about 60 seconds.
                    timeCount--;
                    btnResend.setText(timeCount + "s");
                    if (timeCount > 0) {
                        Message message = handler.obtainMessage(1);
                        handler.sendMessageDelayed(message, 1000);
                    } else {
                        timeCount = 60;
                        btnResend.setText(btn_submit1);
                        btnResend.setEnabled(true);
                    }
                    break;
                case 2:
                    String data = (String) msg.obj;
                    // Uses the cmdType stored by the "submit_2" callback together with the
                    // parameter carried in the message.
                    Pdu.cmd.run(UserFindpasswordActivity.this, cmdType, data);
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });


}
