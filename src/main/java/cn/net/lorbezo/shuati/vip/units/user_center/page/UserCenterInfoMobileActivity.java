/*
 * Screen where the user changes their mobile number. It reads a JSON page config from the start
 * bundle for the title, hints, button labels and back command. It then sends a code request and a
 * final submit that carries the number and the code. initData must run before initView, because
 * initView reads the fields that initData fills. One TextWatcher class, created once per input,
 * enables the resend button only when the mobile text is exactly 11 characters long. It enables
 * the complete button only when a code is also entered. After a successful code request, a Handler
 * runs a one-second countdown on the resend button. Both server calls wrap the request in
 * loading.start()/finish() and read a reply of the form rt.s and rt.d.msg.
 */
package cn.net.lorbezo.shuati.vip.units.user_center.page;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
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

public class UserCenterInfoMobileActivity extends BaseActivity {

    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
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
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.activity_user_center_info_mobile)
    LinearLayout activityUserCenterInfoMobile;
    @BindView(R.id.mobile_clear)
    Button mobileClear;
    @BindView(R.id.met_mobile)
    MaterialEditText metMobile;
    @BindView(R.id.authcode_clear)
    Button authcodeClear;
    @BindView(R.id.met_authcode)
    MaterialEditText metAuthcode;
    @BindView(R.id.btn_resend)
    StateButton btnResend;
    @BindView(R.id.btn_complete)
    StateButton btnComplete;

    /**
     * Text sizes taken from SkbApp.style for the nominal sizes 28, 32 and 36; they are set in
     * initData and applied in initView.
     */
    private int sp28;
    private int sp32;
    private int sp36;

    private String btn_left_icon;
    private String pages_userinfo_mobile;
    /**
     * Starts as the empty string so it is not null before initView sets it. It then holds the
     * resend label that the countdown puts back. The watcher compares the button text with it to
     * tell whether a countdown is running.
     */
    private String btn_submit_1_text = "";


    /**
     * The one command used by both the top-bar left button and the back key.
     */
    private String topbar_btn_left_cmdType;
    private String topbar_btn_left_param;
    private String topbar_title;



    @Override
    public void initData(Bundle initData) {
        sp28 = SkbApp.style.fontsize(28, false);
        sp32 = SkbApp.style.fontsize(32, false);
        sp36 = SkbApp.style.fontsize(36, false);

        // Only the raw config string is stored; initView parses it again to read the form texts.
        pages_userinfo_mobile = initData.getString("pages_userinfo_mobile");

        JSONObject pagesUserinfoMobileJsonObj = JsonUtil.toJSONObject(pages_userinfo_mobile);
        topbar_btn_left_cmdType = JsonUtil.getJsonData(pagesUserinfoMobileJsonObj, "topbar.btn_left.cmd_click.cmdType");
        topbar_btn_left_param = JsonUtil.getJsonData(pagesUserinfoMobileJsonObj,"topbar.btn_left.cmd_click.param");
        topbar_title = JsonUtil.getJsonData(pagesUserinfoMobileJsonObj, "topbar.title");

        btn_left_icon = JsonUtil.getJsonData(pagesUserinfoMobileJsonObj, "topbar.btn_left.icon");
        // The icon name from the config is turned by the style into the string that initView binds
        // to ivTopbarLeft.
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
    }



    @Override
    public int bindLayout() {
        return R.layout.activity_user_center_info_mobile;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Must run first; every @BindView field used below is null until this call.
        ButterKnife.bind(this, contentView);

        tvTopbarTitle.setTextSize(sp36);
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);

        activityUserCenterInfoMobile.setBackgroundColor(Style.white1);

        metMobile.setTextSize(sp32);
        metMobile.setHintTextColor(Style.gray3);
        metMobile.setTextColor(Style.black1);
        metMobile.setPrimaryColor(Style.themeA1);
        metMobile.setUnderlineColor(Style.gray3);
        // Each input gets its own watcher, which remembers the field it watches, so only edits to
        // the mobile field can toggle the resend button.
        metMobile.addTextChangedListener(new MyWatcher(metMobile));
        metMobile.requestFocus();

        metAuthcode.setTextSize(sp32);
        metAuthcode.setHintTextColor(Style.gray3);
        metAuthcode.setTextColor(Style.black1);
        metAuthcode.setPrimaryColor(Style.themeA1);
        metAuthcode.setUnderlineColor(Style.gray3);
        metAuthcode.addTextChangedListener(new MyWatcher(metAuthcode));

        btnResend.setTextSize(sp28);
        btnResend.setStateStrokeColor(Style.themeA1, Style.gray3, Style.gray3);
        btnResend.setStateTextColor(Style.themeA1, Style.gray3, Style.gray3);
        // Both action buttons start disabled; only the watcher and the countdown enable them
        // again.
        btnResend.setEnabled(false);

        btnComplete.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.themeA2);
        btnComplete.setStateTextColor(Style.white1, Style.themeA3, Style.themeA3);
        btnComplete.setEnabled(false);

        tvTopbarTitle.setText(topbar_title);

        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft); //返回按钮图标

        JSONObject pagesUserinfoMobileJsonObj = JsonUtil.toJSONObject(pages_userinfo_mobile);



        String input_mobile_placeholder=  JsonUtil.getJsonData(pagesUserinfoMobileJsonObj,"form.input_mobile.placeholder");
        metMobile.setHint(input_mobile_placeholder);

        String input_code_placeholder = JsonUtil.getJsonData(pagesUserinfoMobileJsonObj, "form.input_code.placeholder");
        metAuthcode.setHint(input_code_placeholder);


        btn_submit_1_text = JsonUtil.getJsonData(pagesUserinfoMobileJsonObj,"form.btn_submit_1.text");
        // Also stored in the field so the watcher and the countdown can compare with it and
        // restore it.
        btnResend.setText(btn_submit_1_text);

        String btn_submit_2_text = JsonUtil.getJsonData(pagesUserinfoMobileJsonObj,"form.btn_submit_2.text");
        btnComplete.setText(btn_submit_2_text);
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onConstructUnitData(String unitData, boolean withServerData, String serverResult) {

    }

    @Override
    public void reload(String backData) {

    }

    @OnClick({R.id.ll_topbar_Left, R.id.mobile_clear, R.id.authcode_clear, R.id.btn_resend, R.id.btn_complete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                // Runs the configured command, the same one the back key runs.
                Pdu.cmd.run(UserCenterInfoMobileActivity.this,topbar_btn_left_cmdType,topbar_btn_left_param);
                break;
            case R.id.mobile_clear:
                //清除文本
                metMobile.setText("");
                break;
            case R.id.authcode_clear:
                //清除文本
                metAuthcode.setText("");
                break;
            case R.id.btn_resend:

                //验证码重发
                String mobileText = metMobile.getText().toString().trim();

                Map<String, Object> map = new HashMap<>();
                // Typing 12345678901 sends the body {"mobile":"12345678901"} as the submit_1
                // parameter.
                map.put("mobile", mobileText);
                JSONObject jsonObj = new JSONObject(map);
                String param = jsonObj.toJSONString();

                Api api = new Api(unit.unitKey, "submit_1", param, new ApiCallBack() {

                    @Override
                    public void onResponse(String success_result, boolean dp_isupdated) {
                        // Both callbacks end the loading indicator started below, so it closes on
                        // success and on error alike.
                        loading.finish();

                        JSONObject  jsonObject = JsonUtil.toJSONObject(success_result);
                        JSONObject rjsonObj = jsonObject.getJSONObject("rt");

                        // The reply must contain rt.d.msg; the message is shown whether or not s
                        // is true.
                        boolean s = rjsonObj.getBooleanValue("s");
                        JSONObject dJsonObj = rjsonObj.getJSONObject("d");
                        String msgText = dJsonObj.getString("msg");
                        Alert.open(msgText);

                        if(s){
                            //执行60s倒计时
                            btnResend.setEnabled(false);
                            Message msg = handler.obtainMessage(1);
                            handler.sendMessageDelayed(msg, 1000);
                        }
                     }

                    @Override
                    public void onError(String failed_result) {
                        loading.finish();
                     }

                }, this);

                // The indicator starts before the request, so a reply can never call finish()
                // before start().
                loading.start();
                api.request();
                break;
            case R.id.btn_complete:


                String phoneNumberText = metMobile.getText().toString().trim();
                String authCodeText = metAuthcode.getText().toString().trim();

                // The nesting builds {"data":{"mobile":{"v":number,"vc":code}}}; for example
                // 12345678901 with code 1234 gives v "12345678901" and vc "1234".
                Map<String, Object> mobileMap = new HashMap<>();
                Map<String, Object> map2 = new HashMap<>();
                Map<String, Object> map3 = new HashMap<>();
                map3.put("v",phoneNumberText);
                map3.put("vc",authCodeText);
                JSONObject jsonObjmobile = new JSONObject(map3);
                map2.put("mobile",jsonObjmobile);
                JSONObject jsonObj2 = new JSONObject(map2);
                mobileMap.put("data",jsonObj2);

                JSONObject jsonObjmobile2 = new JSONObject(mobileMap);

                String mobileParam = jsonObjmobile2.toJSONString();

                // Unlike the resend request, this Api is built without the extra trailing
                // argument.
                Api mobileApi = new Api(unit.unitKey, "submit_userinfo", mobileParam, new ApiCallBack() {

                    @Override
                    public void onResponse(String success_result, boolean dp_isupdated) {
                        loading.finish();

                        JSONObject  jsonObject = JsonUtil.toJSONObject(success_result);
                        JSONObject rjsonObj = jsonObject.getJSONObject("rt");

                        boolean s = rjsonObj.getBooleanValue("s");
                        JSONObject dJsonObj = rjsonObj.getJSONObject("d");
                        String msgText = dJsonObj.getString("msg");
                        Alert.open(msgText);

                        // On success the reply must carry d.cmd_next with a cmdType, which is run
                        // on this activity.
                        if(s){
                            //执行下一层
                            String cmdType = dJsonObj.getJSONObject("cmd_next").getString("cmdType");
                            JSONObject jsonObjparam = dJsonObj.getJSONObject("cmd_next").getJSONObject("param");
                            // The parameter stays an empty string when cmd_next has no param
                            // object.
                            String param = "";
                            if(jsonObjparam != null){
                                param = jsonObjparam.toJSONString();
                            }
                            Pdu.cmd.run(UserCenterInfoMobileActivity.this,cmdType,param);
                        }

                    }

                    @Override
                    public void onError(String failed_result) {
                        loading.finish();

                    }

                });
                loading.start();
                mobileApi.request();



                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so leaving the screen depends on what the configured left-button
        // command does.
        Pdu.cmd.run(UserCenterInfoMobileActivity.this,topbar_btn_left_cmdType,topbar_btn_left_param);
    }

    /**
     * One instance per input field; it updates the clear buttons and the enabled state of both
     * action buttons after each text change.
     */
    public class MyWatcher implements TextWatcher {

        private EditText editText;

        public MyWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence cs, int start, int before, int count) {
            // Both clear buttons are updated on every change, whichever field changed.
            mobileClear.setVisibility(metMobile.getText().length() == 0? View.GONE : View.VISIBLE);
            authcodeClear.setVisibility(metAuthcode.getText().length() == 0? View.GONE : View.VISIBLE);
            //发送验证码按钮置灰及可用
            if((editText == metMobile) && btn_submit_1_text.equals(btnResend.getText().toString().trim())){
                // Exactly 11 characters enables resend; 10 or 12 disables it.
                if(metMobile.getText().length() == 11){
                    btnResend.setEnabled(true);
                }else {
                    btnResend.setEnabled(false);
                }
            }
            //完成按钮置灰及可用
            if(metMobile.getText().length() == 11 && metAuthcode.getText().length() > 0){
                btnComplete.setEnabled(true);
            }else {
                btnComplete.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }


    /**
     * Shared between clicks and handler ticks; it counts down from 60 and is reset to 60 when the
     * countdown ends.
     */
    private int timeCount = 60;
    //验证码重发按钮的倒计时

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // Trace: the first tick after success shows "59s", and each later tick shows
                    // one less. On the 60th tick it shows "0s", then the count resets to 60 and
                    // the label and enabled state are restored at once.
                    timeCount--;
                    //做控件的倒计时
                    btnResend.setText(timeCount+"s");
                    //继续发消息数据
                    Message msgN;
                    if(timeCount>0){
                        msgN = handler.obtainMessage(1);
                        handler.sendMessageDelayed(msgN,1000);
                     }else {
                        timeCount = 60;
                        //恢复按钮文字并可用
                        btnResend.setText(btn_submit_1_text);
                        btnResend.setEnabled(true);
                    }
                    break;
                default:
                    break;
            }

            // Returning false lets the Handler also call its own handleMessage, which does nothing
            // here.
            return false;
        }
    });


}
