/*
 * Shows a page where the user types a new nickname and submits it to the server. The page is
 * driven by a JSON string passed in the launching Bundle. initData reads the top bar command,
 * title and icon from that JSON into fields, and initView parses it again for the input's hint and
 * the submit button's label after binding the views. While the user types, MyWatcher toggles the
 * clear and submit buttons. onClick sends the trimmed nickname as a submit_userinfo request, and
 * the ApiCallBack methods stop the loading indicator and then run the server's next command or
 * show the error. initView uses fields that initData fills, so initData must run first.
 */
package cn.net.lorbezo.shuati.vip.units.user_center.page;

import android.os.Bundle;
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

/**
 * 设置昵称修改页面
 */
public class UserCenterInfoNicknameActivity extends BaseActivity implements ApiCallBack {

    // 页面数据

    private String pages_userinfo_nickname;

    /**
     * Values read from the page JSON in initData and used later in initView, onClick and
     * onBackPressed.
     */
    private String topbar_title;
    private String topbar_btn_left_cmdType;
    private String topbar_btn_left_param;
    private String btn_left_icon;
    /**
     * Text sizes from the app style for the values 32 and 36. The smaller one is used for the
     * input and the larger one for the title.
     */
    private int sp32;
    private int sp36;

    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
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
    @BindView(R.id.met_nickname)
    MaterialEditText metNickname;
    @BindView(R.id.btn_complete)
    StateButton btnComplete;
    @BindView(R.id.activity_user_center_info_nickname)
    LinearLayout activityUserCenterInfoNickname;
    @BindView(R.id.nickname_clear)
    Button nicknameClear;

    @Override
    public void initData(Bundle bundle) {
        sp32 = SkbApp.style.fontsize(32, false);
        sp36 = SkbApp.style.fontsize(36, false);

        // The Bundle is expected to carry the page JSON under pages_userinfo_nickname. The raw
        // string is kept because initView parses it again for the form values.
        pages_userinfo_nickname = bundle.getString("pages_userinfo_nickname");
        JSONObject pagesUserinfoNicknameJsonObj = JsonUtil.toJSONObject(pages_userinfo_nickname);
        topbar_btn_left_cmdType = JsonUtil.getJsonData(pagesUserinfoNicknameJsonObj, "topbar.btn_left.cmd_click.cmdType");
        topbar_btn_left_param = JsonUtil.getJsonData(pagesUserinfoNicknameJsonObj, "topbar.btn_left.cmd_click.param");
        topbar_title = JsonUtil.getJsonData(pagesUserinfoNicknameJsonObj, "topbar.title");
        btn_left_icon = JsonUtil.getJsonData(pagesUserinfoNicknameJsonObj, "topbar.btn_left.icon");
        // The icon value from the JSON is mapped through the app style before initView draws it
        // tinted gray.
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_center_info_nickname;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Views must be bound before any of them are styled below. Binding throws if any required
        // id is missing from the layout.
        ButterKnife.bind(this, contentView);

        tvTopbarTitle.setTextSize(sp36);
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);

        activityUserCenterInfoNickname.setBackgroundColor(Style.white1);
        metNickname.setTextSize(sp32);
        metNickname.setHintTextColor(Style.gray3);
        metNickname.setTextColor(Style.black1);
        metNickname.setPrimaryColor(Style.themeA1);
        metNickname.setUnderlineColor(Style.gray3);
        // The watcher keeps the clear and submit buttons in step with the input. Focus is
        // requested so the user can type right away.
        metNickname.addTextChangedListener((new MyWatcher(metNickname)));
        metNickname.requestFocus();

        btnComplete.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.themeA2);
        btnComplete.setStateTextColor(Style.white1, Style.themeA3, Style.themeA3);
        // Submit starts disabled because the input starts empty, and the watcher enables it on the
        // first typed character.
        btnComplete.setEnabled(false);

        tvTopbarTitle.setText(topbar_title);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);

        JSONObject pagesUserinfoNicknameJsonObj = JsonUtil.toJSONObject(pages_userinfo_nickname);
        String input_nickname_placeholder = JsonUtil.getJsonData(pagesUserinfoNicknameJsonObj, "form.input_nickname.placeholder");
        String input_nickname_value = JsonUtil.getJsonData(pagesUserinfoNicknameJsonObj, "form.input_nickname.value");
        // The current nickname is shown only as a hint, never as text, so the field stays empty
        // and submit stays disabled until the user types. When there is no current value, the
        // placeholder is shown instead.
        input_nickname_value = Pdu.dp.str(input_nickname_value);
        if (TextUtils.isEmpty(input_nickname_value)) {
            metNickname.setHint(input_nickname_placeholder);
        } else {
            metNickname.setHint(input_nickname_value);
        }

        String btn_submit_1_text = JsonUtil.getJsonData(pagesUserinfoNicknameJsonObj, "form.btn_submit_1.text");
        btnComplete.setText(btn_submit_1_text);
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onConstructUnitData(String pageData, boolean initFromServer, String pageDataFromServer) {

    }

    @Override
    public void reload(String reloadOptions) {

    }

    /**
     * One handler serves three views, told apart by id, and the binding class wires all three to
     * it.
     */
    @OnClick({R.id.ll_topbar_Left, R.id.btn_complete, R.id.nickname_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
                break;
            case R.id.btn_complete:
                // Because the text is trimmed, input of only spaces enables the button but is
                // rejected here with an alert, and no request is made.
                String nicknameText = metNickname.getText().toString().trim();
                if (TextUtils.isEmpty(nicknameText)) {
                    Alert.open("请输入修改昵称");
                    return;
                }
                // submit_userinfo 提交信息
                Map<String, Object> map = new HashMap<>();
                // Builds the request body as nested objects. For the input Tom, the param becomes
                // {"data":{"nickname":{"v":"Tom"}}}.
                Map<String, Object> map2 = new HashMap<>();
                Map<String, Object> map3 = new HashMap<>();
                map3.put("v", nicknameText);
                map2.put("nickname", new JSONObject(map3));
                map.put("data", new JSONObject(map2));
                String param = new JSONObject(map).toJSONString();
                // This activity is passed as the callback, so the result arrives in onResponse or
                // onError, and both stop the loading indicator started here.
                Api api = new Api(unit.unitKey, "submit_userinfo", param, this, this);
                loading.start();
                api.request();
                break;
            case R.id.nickname_clear:
                // Clearing the text fires the watcher, which hides this button and disables
                // submit.
                metNickname.setText("");
                break;
        }
    }

    /**
     * Reads the rt object. When its s flag is true, the d object must hold msg and cmd_next, and
     * the message is shown before cmd_next runs. When s is false, nothing happens beyond stopping
     * the loading indicator.
     */
    @Override
    public void onResponse(String rJsonStr, boolean cached) {
        loading.finish();
        JSONObject jsonObject = JsonUtil.toJSONObject(rJsonStr);
        jsonObject = jsonObject.getJSONObject("rt");
        boolean s = jsonObject.getBooleanValue("s");
        if (s) {
            JSONObject d = jsonObject.getJSONObject("d");
            String msg = d.getString("msg");
            Alert.open(msg);
            String cmdType = d.getJSONObject("cmd_next").getString("cmdType");
            JSONObject jsonObject1 = d.getJSONObject("cmd_next").getJSONObject("param");
            // A missing param object becomes an empty string rather than null, so the command
            // always receives a string.
            String param = "";
            if (jsonObject1 != null)
                param = jsonObject1.toJSONString();
            Pdu.cmd.run(this, cmdType, param);
        }
    }

    /**
     * Stops loading and shows the error text exactly as given.
     */
    @Override
    public void onError(String errorInfo) {
        loading.finish();
        Alert.open(errorInfo);
    }

    /**
     * System back runs the same configured command as the top bar's left button, and the
     * superclass back handling is not called.
     */
    @Override
    public void onBackPressed() {
        Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }

    /**
     * An inner class, so it can reach the activity's views. It reads metNickname directly rather
     * than the CharSequence passed in.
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
            // Uses the raw, untrimmed length, so a single space shows the clear button and enables
            // submit.
            nicknameClear.setVisibility(metNickname.getText().length() == 0 ? View.GONE : View.VISIBLE);
            if (metNickname.getText().length() > 0) {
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
