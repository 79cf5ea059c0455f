/*
 * Shows the result after a successful binding. doBusiness asks for the unit data, and
 * onConstructUnitData fills the title, result text, button text and top-bar icon from paths under
 * data.pages.result. The result text has the user's stored mobile number inserted into it. The
 * top-bar left button and the back button both go through onBackPressed, which runs closeUnit and
 * slides the page out downward.
 */
package cn.net.lorbezo.shuati.vip.units.tourist_binding.page;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.widgets.StateButton;

import com.alibaba.fastjson.JSONObject;

public class TouristSuccessActivity extends BaseActivity {
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.btn_back)
    StateButton btnBack;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_tourist_success;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);
        btnBack.setStateBackgroundColor(Style.themeA1, Style.themeA1, Style.themeA1);
        btnBack.setStateStrokeWidth(1, 1, 1);
        btnBack.setTextColor(Style.white1);
    }

    @Override
    public void doBusiness() {
        this.constructUnitData();
    }

    @Override
    public void onConstructUnitData(String unitData, boolean isServer, String serverResData) {
        JSONObject jsonObject = JsonUtil.toJSONObject(unitData);
        String basePath = "data.pages.result.";
        tvTitle.setText(JsonUtil.getJsonData(jsonObject, basePath + "area_content.title"));
        // Reads the bound mobile number from the Pdu data store under the profile key path.
        String pho = Pdu.dp.get("p.user.profile.mobile");

        // The "-" placeholder in the text is replaced by the user's mobile number
        String area_content_text = JsonUtil.getJsonData(jsonObject, basePath + "area_content.text");
        // String.replace swaps every "-", not only the first. For example, "Bound: -" becomes
        // "Bound: " followed by the number, but any other dash in the text would also be replaced.
        area_content_text = area_content_text.replace("-", pho);
        tvResult.setText(area_content_text);
        btnBack.setText(JsonUtil.getJsonData(jsonObject, basePath + "area_btn.text"));
        String icon = JsonUtil.getJsonData(jsonObject, basePath + "topbar.btn_left.icon");
        icon = SkbApp.style.iconStr(icon);
        CommonUtil.bindImgWithColor(icon, Style.gray2, ivTopbarLeft);


    }

    /**
     * Nothing needs refreshing on this page, so reload does nothing.
     */
    @Override
    public void reload(String param) {
    }

    @Override
    public void onBackPressed() {
        // Closes the same way as the binding page: the closeUnit command with an empty click-event
        // JSON, then a slide-out-to-bottom animation.
        String param = CommonUtil.genClickEventJson(null, null, null);
        Pdu.cmd.run(this, "closeUnit", param);
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    @OnClick({R.id.ll_topbar_Left, R.id.btn_back})
    public void onViewClicked(View view) {
        // Both buttons lead to the same close path through onBackPressed.
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                onBackPressed();
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }
}
