/*
 * Shows the login form for the user_login unit, fills its texts from unit data and submits mobile
 * and password to the server. initView styles the views and disables the login button; doBusiness
 * calls constructUnitData, and onConstructUnitData receives the result and sets the title, hints
 * and top-bar left command. The shared TextWatcher keeps the clear buttons and the login button in
 * step with both fields. onClick sends a login only when the agreement box is ticked and both
 * trimmed fields are non-empty; its other branches open units through Pdu.cmd with JSON parameters
 * built here.
 */
package cn.net.lorbezo.shuati.vip.units.user_login.page;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import cn.net.dratelix.pdu.dp.Dp;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.AtyManager;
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
import com.umeng.socialize.utils.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录页面
 */
public class UserLoginActivity extends BaseActivity implements TextWatcher {

    /**
     * Views are injected by ButterKnife.bind in initView and are null until that call.
     */
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.stl_middle)
    SmartTabLayout stlMiddle;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phone)
    MaterialEditText etPhone;
    @BindView(R.id.phone_clear)
    Button phoneClear;
    @BindView(R.id.et_password)
    MaterialEditText etPassword;
    @BindView(R.id.password_clear)
    Button passwordClear;
    @BindView(R.id.loging)
    StateButton loging;
    @BindView(R.id.forget_password)
    TextView forgetPassword;
    @BindView(R.id.ll_pager1)
    LinearLayout llPager1;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.tv_car_num)
    TextView tvCarNum;
    @BindView(R.id.iv_check)
    ImageView ivCheck;
    @BindView(R.id.btn_agreement)
    TextView btnAgreement;

    /**
     * Top-bar left command read from unit data in onConstructUnitData; both the left button and
     * the system back key run it, and these stay null until unit data has been handled.
     */
    private String btn_left_cmdType, btn_left_param;
    private InputMethodManager manager;
    /**
     * Back-arrow icon source, set in initData and applied to ivTopbarLeft at the end of initView.
     */
    private String back_url;
    @BindView(R.id.tv_check)
    TextView tvCheck;
    /**
     * Agreement tick state, changed only by the iv_check branch; the login branch refuses to
     * submit while it is false.
     */
    boolean isCheck = false;


    @Override
    public void initData(Bundle bundle) {
        back_url = SkbApp.style.icon("back");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_login;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {

        ButterKnife.bind(this, contentView);

        // INVISIBLE hides the title and right-hand area but keeps their layout space.
        tvTopbarTitle.setVisibility(View.INVISIBLE);
        llTopbarRight.setVisibility(View.INVISIBLE);
        manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        // One watcher serves both fields; onTextChanged rechecks both each time, so it does not
        // need to know which field fired.
        etPhone.addTextChangedListener(this);
        etPassword.addTextChangedListener(this);

        etPhone.requestFocus();

        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));

        tvTitle.setTextSize(SkbApp.style.fontsize(70, false));
        tvTitle.setTextColor(Style.black1);

        etPhone.setTextSize(SkbApp.style.fontsize(32, false));
        etPhone.setHintTextColor(Style.gray3);
        etPhone.setTextColor(Style.black1);
        etPhone.setPrimaryColor(Style.themeA1);
        etPhone.setUnderlineColor(Style.gray3);

        btnAgreement.setTextColor(Style.themeA1);
        etPassword.setTextSize(SkbApp.style.fontsize(32, false));
        etPassword.setHintTextColor(Style.gray3);
        etPassword.setTextColor(Style.black1);
        etPassword.setPrimaryColor(Style.themeA1);
        etPassword.setUnderlineColor(Style.gray3);


        loging.setTextSize(SkbApp.style.fontsize(36, false));
        loging.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.themeA2);
        loging.setStateTextColor(Style.white1, Style.themeA3, Style.themeA3);
        // Starts disabled because both fields are empty; onTextChanged enables it once each field
        // has text.
        loging.setEnabled(false);

        forgetPassword.setTextSize(SkbApp.style.fontsize(28, false));
        forgetPassword.setTextColor(Style.gray2);

        ivCheck.setImageResource(R.drawable.ic_un_mq_check);
        SpannableString spannableString = new SpannableString("我已阅读并同意《用户协议及隐私条款》");

        // Index 7 skips the seven leading characters "我已阅读并同意", so only the bracketed agreement
        // title from 《 to the end is coloured.
        spannableString.setSpan(new ForegroundColorSpan(Style.blue1), 7, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvCheck.setText(spannableString);

        CommonUtil.bindImgWithColor(back_url, Style.gray2, ivTopbarLeft);
    }

    @Override
    public void doBusiness() {
        // Only starts unit data construction; the texts arrive later through onConstructUnitData.
        constructUnitData();
    }


    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        // Values are looked up by dotted JSON paths inside the unit data.
        btn_left_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.cmdType");
        btn_left_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.param");

        String title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.title");
        String input_mobile = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.input_mobile.placeholder");
        String input_password = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.input_password.placeholder");
        String btn_submit = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.btn_submit.text");
        String link_findpassword = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.link_findpassword.text");

        tvTitle.setText(title);
        etPhone.setHint(input_mobile);
        etPassword.setHint(input_password);
        loging.setText(btn_submit);
        forgetPassword.setText(link_findpassword);

    }

    @Override
    public void reload(String options) {

    }


    /**
     * A single handler for all listed views; the switch picks the branch by view id.
     */
    @OnClick({R.id.ll_topbar_Left, R.id.password_clear, R.id.loging, R.id.tv_check, R.id.forget_password, R.id.iv_check, R.id.btn_agreement, R.id.phone_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
                break;
            case R.id.phone_clear:
                etPhone.setText("");
                break;
            case R.id.password_clear:
                etPassword.setText("");
                break;
            case R.id.loging:
                // The agreement check comes first, so an unticked box shows its alert even when
                // the fields are empty.
                if (isCheck) {
                    final String mobile = etPhone.getText().toString().trim();
                    final String password = etPassword.getText().toString().trim();

                    // Values are trimmed first, so a field holding only spaces counts as empty and
                    // shows the alert instead of sending a request.
                    if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(password)) {
                        Map map = new HashMap();
                        map.put("mobile", mobile);
                        map.put("password", password);
                        JSONObject jsonObject = new JSONObject(map);
                        // Sends {"mobile": …, "password": …} as the "submit" action under this
                        // unit's key; the callbacks below handle the reply.
                        Api api = new Api(unit.unitKey, "submit", jsonObject.toJSONString(), new ApiCallBack() {
                            @Override
                            public void onResponse(String success_result, boolean dp_isupdated) {
                                // Hides the loading indicator that was started just before the
                                // request.
                                if (loading != null) {
                                    loading.finish();
                                }
                                JSONObject responseJson = JsonUtil.toJSONObject(success_result);
                                String s = JsonUtil.getJsonData(responseJson, "rt.s");
                                // Success is only the string "true" at rt.s; any other value,
                                // including a missing one, goes to the else branch and shows
                                // rt.d.msg.
                                if ("true".equals(s)) {
                                    // When no tourist_binding activity is open, the server's
                                    // rt.d.cmd_next command decides where to go; otherwise this
                                    // unit closes with a "reload" event.
                                    if (AtyManager.getInstance().getUnitActivityNum("tourist_binding") == 0) {
                                        String next_cmdType = JsonUtil.getJsonData(responseJson, "rt.d.cmd_next.cmdType");
                                        String next_param = JsonUtil.getJsonData(responseJson, "rt.d.cmd_next.param");
                                        Pdu.cmd.run(UserLoginActivity.this, next_cmdType, next_param);
                                    } else {
                                        String closeParamJson = CommonUtil.genClickEventJson(null, null, "reload");
                                        Pdu.cmd.run(UserLoginActivity.this, "closeUnit", closeParamJson);

                                    }

                                } else {
                                    String error = JsonUtil.getJsonData(responseJson, "rt.d.msg");
                                    Alert.open(error);
                                    LogUtil.e("登录失败,success_result=" + success_result);
                                }
                            }

                            @Override
                            public void onError(String failed_result) {
                                loading.finish();
                                LogUtil.e("登录失败,failed_result=" + failed_result);
                            }
                        }, this);
                        // The indicator starts before the request so it is already visible while
                        // the reply is pending.
                        loading.start();
                        api.request();
                    } else {
                        Alert.open("用户名或密码不能为空");
                    }
                } else {
                    Alert.open("请阅读并勾选用户协议及隐私条款");
                }
                break;
            case R.id.iv_check:
                // Flips the tick and its icon together so the image always matches isCheck.
                if (isCheck) {
                    ivCheck.setImageResource(R.drawable.ic_un_mq_check);
                    isCheck = false;
                } else {
                    ivCheck.setImageResource(R.drawable.ic_mq_check);
                    isCheck = true;
                }
                break;
            case R.id.tv_check:
                // The agreement URL comes from the data store key c.other.agree.url.
                String url = Pdu.dp.get("c.other.agree.url");
                Map<String, Object> wv = new HashMap<>();
                wv.put("url", url);
                wv.put("model", "url");
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("wv", new JSONObject(wv));
                JSONObject temp1 = new JSONObject();
                temp1.put("constructParam", jsonParam);
                // Opens user_webview with constructParam.wv = {url, model: "url"}, so the web view
                // loads that address.
                String param = CommonUtil.genClickEventJson("user_webview", temp1, "");
                Pdu.cmd.run(UserLoginActivity.this, "openUnit", param);

                break;
            case R.id.forget_password:
                String cmdType = "openUnit";
                // genParam passes the typed mobile number along so the find-password unit can
                // prefill it.
                JSONObject paramObj = genParam();
                String param1 = CommonUtil.genClickEventJson("user_findpassword", paramObj, "");
                Pdu.cmd.run(UserLoginActivity.this, cmdType, param1);
                break;
            case R.id.btn_agreement:
                String cmdType1 = "openUnit";
                Map<String, Object> wv1 = new HashMap<>();
                // Logs the agreement URL under the tag dev_user, then builds the same user_webview
                // parameters as the tv_check branch.
                Log.e("dev_user", Dp.getInstance(this).get("c.other.agree.url"));
                wv1.put("url", Dp.getInstance(this).get("c.other.agree.url"));
                wv1.put("model", "url");
                JSONObject jsonParam1 = new JSONObject();
                jsonParam1.put("wv", new JSONObject(wv1));
                JSONObject temp = new JSONObject();
                temp.put("constructParam", jsonParam1);
                String param2 = CommonUtil.genClickEventJson("user_webview", temp, "");
                Pdu.cmd.run(UserLoginActivity.this, cmdType1, param2);
                break;
        }
    }


    /**
     * Builds a Local construct whose unitData sets data.default_mobile to the trimmed phone text
     * and data.nextaction to "login"; for phone " 123 " the first entry becomes {"k":
     * "data.default_mobile", "v": "123"}. The text is assembled as a JSON string and parsed by
     * JsonUtil.toJSONObject.
     */
    private JSONObject genParam() {
        //默认手机号码
        String defaultMobileParam = "";
        String defaultMobile = etPhone.getText().toString().trim();
        if (!TextUtils.isEmpty(defaultMobile)) {
            defaultMobileParam = defaultMobile;
        }

        //返回登录的提交路径
        String data = "{\"construct\": \"Local\"," +
                "\"unitData\": [{" +
                "\"k\": \"data.default_mobile\"," +
                "\"v\": \"" + defaultMobileParam + "\"" +
                "},{" +
                "\"k\": \"data.nextaction\"," +
                "\"v\": \"login\"" +
                "}]}";
        JSONObject param = JsonUtil.toJSONObject(data, JSONObject.class);
        return param;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs for either field; with phone "123" and an empty password, the phone clear button
        // shows, the password clear button is gone and login stays disabled.
        phoneClear.setVisibility(etPhone.getText().length() == 0 ? View.GONE : View.VISIBLE);
        passwordClear.setVisibility(etPassword.getText().length() == 0 ? View.GONE : View.VISIBLE);
        if (etPhone.getText().length() > 0 && etPassword.getText().length() > 0) {
            loging.setEnabled(true);
        } else {
            loging.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onBackPressed() {
        // Back runs the same command as the top-bar left button instead of the default back
        // handling, because super is not called.
        Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the loading indicator so it does not outlive the activity if a login is still
        // pending.
        loading.finish();
    }
}
