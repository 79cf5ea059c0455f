/*
 * Entry screen whose logo, two buttons and a text link are filled from unit layout JSON. Each
 * button and the link also store a command type and parameter, which a tap hands to Pdu.cmd.run.
 * doBusiness starts loading unit data. onConstructUnitData shows the content and fills it, while
 * failInfo swaps the content for a refresh panel whose button calls constructUnitData again.
 * tourist_reg sends a tourist_reg request and runs the next command that the server returns.
 */
package cn.net.lorbezo.shuati.vip.units.portal.page;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.widgets.StateButton;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;

public class PortalActivity extends BaseActivity {
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.btn_login)
    StateButton btnLogin;
    @BindView(R.id.btn_register)
    StateButton btnRegister;
    @BindView(R.id.tv_user_try)
    TextView tvUserTry;
    @BindView(R.id.linearlayout)
    LinearLayout linearlayout;
    @BindView(R.id.shuaxin_button)
    Button shuaxinButton;
    @BindView(R.id.shuaxin_text)
    TextView shuaxinText;
    @BindView(R.id.shuaxin_linear)
    LinearLayout shuaxinLinear;
    /**
     * Command type and parameter pairs read from the layout JSON in onConstructUnitData. They stay
     * null until that runs, and onClick passes them on as they are.
     */
    private String btn1cmdType;
    private String btn2cmdType;
    private String btn1param;
    private String btn2param;
    private String link1cmdType;
    private String link1param;

    @Override
    public int bindLayout() {
        return R.layout.activity_portal;
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        ButterKnife.bind(this, v);
        // Start with the content shown and the refresh panel hidden; failInfo reverses this.
        linearlayout.setVisibility(View.VISIBLE);
        shuaxinLinear.setVisibility(View.GONE);
        // Of the three state colours, the first is the theme colour and the other two are both
        // gray3, for stroke and text alike.
        int c1 = Style.themeA1;
        int c2 = Style.gray3;
        int c3 = Style.gray3;
        // Both buttons use style size 32 and the link uses 28, each passed through the app style's
        // fontsize.
        btnLogin.setTextSize(SkbApp.style.fontsize(32,false));
        btnLogin.setStateStrokeColor(c1,c2,c3);
        btnLogin.setStateTextColor(c1,c2,c3);
        btnRegister.setTextSize(SkbApp.style.fontsize(32,false));
        btnRegister.setStateStrokeColor(c1,c2,c3);
        btnRegister.setStateTextColor(c1,c2,c3);
        tvUserTry.setTextSize(SkbApp.style.fontsize(28,false));

    }

    @Override
    public void doBusiness() {
        // Starts loading unit data; the refresh button repeats this same call.
        constructUnitData();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setStatusBar() {
        // Alpha 0 leaves the status bar fully transparent over the layout.
        StatusBarUtil.setTranslucent(this, 0);
    }

    @Override
    public void onConstructUnitData(String pbUnitDataJsonStr, boolean isFromServer, String dataStr) {
        // Restore the content in case an earlier failInfo had replaced it with the refresh panel.
        linearlayout.setVisibility(View.VISIBLE);
        shuaxinLinear.setVisibility(View.GONE);
        // Values are read by dotted paths under data.layout. btn2 feeds the login button and btn1
        // the register button, so JSON order and view names are crossed.
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(pbUnitDataJsonStr);
        String imgurl = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.logo");
        String btn2 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.btn2.text");
        String btn1 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.btn1.text");
        String link1 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.link1.text");
        // Command pairs are only stored here and are run later by onClick.
        this.btn1cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.btn1.cmd_click.cmdType");
        this.btn1param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.btn1.cmd_click.param");
        this.btn2cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.btn2.cmd_click.cmdType");
        this.btn2param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.btn2.cmd_click.param");
        this.link1cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.link1.cmd_click.cmdType");
        this.link1param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.link1.cmd_click.param");
        // The logo value is resolved through Pdu.dp.str before Glide loads it into the image view.
        String relImgUrl = Pdu.dp.str(imgurl);
        Glide.with(SkbApp.getmContext()).load(relImgUrl).into(image);
        btnLogin.setText(btn2);
        btnRegister.setText(btn1);
        // TextUtils.isEmpty treats null as empty. Either way the link becomes INVISIBLE rather
        // than GONE, so it keeps its space in the layout.
        if(TextUtils.isEmpty(link1)){
            tvUserTry.setVisibility(View.INVISIBLE);
        }else {
            tvUserTry.setVisibility(View.VISIBLE);
            tvUserTry.setText(link1);
        }
    }

    @Override
    public void failInfo(String msg) {
        // Hide the content and show the refresh panel; the content comes back when
        // onConstructUnitData runs again.
        linearlayout.setVisibility(View.GONE);
        shuaxinLinear.setVisibility(View.VISIBLE);
    }

    @Override
    public void reload(String pbUnitPagereloadDataStr) {

    }

    /**
     * Login runs the btn2 command, register the btn1 command and the link its own. Refresh reloads
     * unit data. A tap before data has loaded passes null type and parameter.
     */
    @OnClick({R.id.btn_login, R.id.btn_register, R.id.tv_user_try,R.id.shuaxin_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                Pdu.cmd.run(this, btn2cmdType, btn2param);
                break;
            case R.id.btn_register:
                Pdu.cmd.run(this, btn1cmdType, btn1param);
                break;
            case R.id.tv_user_try:
                Pdu.cmd.run(this, link1cmdType, link1param);
                break;
            case R.id.shuaxin_button:
                constructUnitData();
                break;
        }
    }

    /**
     * 免注册直接进入
     * @param pageContext
     */
    public void tourist_reg(Activity pageContext) {
        // The cast requires a PortalActivity instance; any other Activity throws
        // ClassCastException.
        PortalActivity portalContext = (PortalActivity) pageContext;
        portalContext.postTouristReg();
    }
    private void postTouristReg() {
        // Calls the tourist_reg action of this unit with an empty parameter string. The callback
        // decides what happens next.
        Api api = new Api(unit.unitKey, "tourist_reg", "", new ApiCallBack() {
            @Override
            public void onResponse(String res, boolean dbCacheExists) {
                JSONObject resJsonObj = JsonUtil.toJSONObject(res);
                // A null parse result is ignored. Otherwise rt.s is the success flag and rt.d the
                // payload, and fastjson's getBooleanValue reads a missing flag as false.
                if (resJsonObj != null) {
                    JSONObject rtJsonObj = resJsonObj.getJSONObject("rt");
                    boolean success = rtJsonObj.getBooleanValue("s");
                    JSONObject dJsonObj = rtJsonObj.getJSONObject("d");
                    // On success the payload's cmd_next gives the next command type. Its param
                    // object is re-serialized to a JSON string, or the parameter stays empty when
                    // it is absent.
                    if (success) {
                        JSONObject cmdNextJsonObj = dJsonObj.getJSONObject("cmd_next");
                        String cmdType = cmdNextJsonObj.getString("cmdType");
                        JSONObject paramJsonObj = cmdNextJsonObj.getJSONObject("param");
                        String cmdParam = "";
                        if (paramJsonObj != null)
                            cmdParam = paramJsonObj.toJSONString();
                        Pdu.cmd.run(PortalActivity.this, cmdType, cmdParam);
                    } else {
                        // On failure the payload's msg is shown in an alert.
                        Alert.open(dJsonObj.getString("msg"));
                    }
                }
            }

            @Override
            public void onError(String errMsg) {
            }
        }, this);
        // Sends the request; the outcome arrives only through the callback above.
        api.request();
    }
}
