/*
 * Lets the user redeem a typed code against the server and reports the outcome. initData reads the
 * page configuration as a JSON string from the intent extra "json". initView binds and colours the
 * views, and doBusiness then fills the title, back icon, label, button text and a list of prompt
 * lines from that JSON. doBusiness relies on jsonStr having been set by initData. Pressing the
 * button sends the trimmed input to the server action check_code; on success a confirm dialog is
 * shown, and confirming it finishes the screen with result code 17.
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

public class UserWalletCodeActivity extends BaseActivity {
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_code)
    StateButton btnCode;
    @BindView(R.id.rv_prompt)
    RecyclerView rvPrompt;
    /**
     * Raw JSON page configuration taken from the intent; it is null if the extra "json" was not
     * supplied.
     */
    private String jsonStr;


    @Override
    public void onConstructUnitData(String unitData, boolean isServer, String serverResData) {

    }

    @Override
    public void reload(String unitData) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        jsonStr=getIntent().getStringExtra("json");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_wallet_code;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Must run before the styling lines below, because the @BindView fields stay null until
        // bind fills them.
        ButterKnife.bind(this, view);
        tvLabel.setTextColor(Style.gray2);
        btnCode.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.themeA2);
        btnCode.setStateTextColor(Style.white1, Style.themeA3, Style.themeA3);
        topbarUnderline.setBackgroundColor(Style.gray4);
    }

    @Override
    public void doBusiness() {
        // Values are looked up with dotted key paths such as topbar.title, content.label and
        // content.btn.
        final JSONObject json = JsonUtil.toJSONObject(jsonStr);
        final String title = JsonUtil.getJsonData(json,"topbar.title");
        tvTopbarTitle.setText(title);
        String leftIcon = JsonUtil.getJsonData(json, "topbar.btn_left.icon");
        // The icon name from the JSON is passed through the app style before it is drawn, tinted
        // gray2.
        leftIcon = SkbApp.style.iconStr(leftIcon);
        CommonUtil.bindImgWithColor(leftIcon, Style.gray2, ivTopbarLeft);

       final String label = JsonUtil.getJsonData(json,"content.label");
       tvLabel.setText(label);
       final String btn = JsonUtil.getJsonData(json,"content.btn");
       btnCode.setText(btn);

       // content.explain.text holds a JSON array in string form; it is parsed on its own and shown
       // as a vertical list through PromptAdapter.
       String jsStr = JsonUtil.getJsonData(json,"content.explain.text");
       JSONArray js = JsonUtil.toJSONArray(jsStr);
       rvPrompt.setLayoutManager(new LinearLayoutManager(this));
        PromptAdapter adapter = new PromptAdapter(this,js);
        rvPrompt.setAdapter(adapter);

    }


    /**
     * The back area and the redeem button share this handler, which branches on the clicked view's
     * id.
     */
    @OnClick({R.id.ll_topbar_Left, R.id.btn_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                finish();
                break;
            case R.id.btn_code:
                // Trimming makes whitespace-only input count as empty, so it gets the input alert
                // and no request is sent.
                String data=etCode.getText().toString().trim();
                if(data.equals("")){
                    Alert.open("请输入充值码");
                }else{
                    // The request body is a single-field object, e.g. input " AB12 " becomes
                    // {"code":"AB12"}.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code",data);
                    String param = jsonObject.toJSONString();

                    // The call runs under the current unit's key with the action name check_code;
                    // the outcome is handled later in the callback, not after request() returns.
                    Api api = new Api(unit.unitKey, "check_code", param, new ApiCallBack() {
                        @Override
                        public void onResponse(String result, boolean isFullData) {
                            Log.e("TAG", "onResponse: "+result );
                            JSONObject jsonObject = JsonUtil.toJSONObject(result);
                            // If the response cannot be parsed, a server-busy alert is shown and
                            // nothing else happens.
                            if (jsonObject == null) {
                                Alert.open("服务器忙");
                                return;
                            }
                            // The outcome comes from rt.s; fastjson's getBooleanValue yields false
                            // when s is absent, which leads to the failure alert.
                            boolean s = jsonObject.getJSONObject("rt").getBooleanValue("s");
                            if(s){
                                new ConfirmDialog(UserWalletCodeActivity.this, R.style.AlertDialogStyle, new ConfirmDialog.OnCloseListener() {
                                    @Override
                                    public void onClick(Dialog dialog, boolean confirm) {
                                        // Only a confirming close sets result 17 and finishes the
                                        // screen; any other close leaves the user on this page.
                                        if(confirm){
                                            setResult(17);
                                            finish();
                                        }
                                    }
                                }).setTitle("提示").setDesc("充值成功").setPositiveButton("确认").show();

                            }else{
                                Alert.open("充值失败");
                            }
                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                    // The request is sent only here, after a non-empty code has been entered.
                    api.request();
                }


                break;



            default:
                break;
        }
    }


}
