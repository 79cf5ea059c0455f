/*
 * Builds a settings screen from a JSON page description and turns taps on it into commands.
 * initData keeps the page JSON from the launch bundle, initView styles the top bar and attaches
 * the list adapter, and doBusiness passes the stored JSON to setPageData; onConstructUnitData
 * sends unit data down the same path. setPageData fills the title, the left icon and the
 * left-button command fields (which onClick and onBackPressed both run), and flattens the grouped
 * button list into the adapter. onItemClick acts on each row's type: it runs the row's own
 * command, sends a logout request and runs the command it returns, or toggles dark mode.
 */
package cn.net.lorbezo.shuati.vip.units.user_center.page;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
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
import cn.net.lorbezo.shuati.vip.units.user_center.adapter.UserCenterSettingAdapter;
import cn.net.lorbezo.shuati.vip.units.user_center.model.UserCenterBtnBean;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.ScreenUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.ArrayList;

public class UserCenterSettingActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener {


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
    @BindView(R.id.erv_btn)
    EasyRecyclerView ervBtn;
    @BindView(R.id.activity_user_center_setting)
    LinearLayout activityUserCenterSetting;
    private UserCenterSettingAdapter btnAdapter;
    private int sp36;
    /**
     * Read once in initData and used only by doBusiness; onConstructUnitData parses its own copy
     * and leaves this field as it was.
     */
    private String pages_setting;//设置页面JSON
    private String topbar_btn_left_cmdType;
    private String topbar_btn_left_param;

    @Override
    public void initData(Bundle bundle) {
        // Font size that SkbApp.style.fontsize derives from 36; initView applies it to the title
        // text.
        sp36 = SkbApp.style.fontsize(36, false);
        // Bundle.getString returns null when the key is absent, so setPageData then receives null.
        pages_setting = bundle.getString("pages_setting");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_center_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);

        tvTopbarTitle.setTextSize(sp36);
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        activityUserCenterSetting.setBackgroundColor(Style.gray6);
        ervBtn.setLayoutManager(new LinearLayoutManager(this));
        // Divider of gray4, 0.5dp thick, with 12dp passed for each of the two inset arguments; the
        // last item is set to draw no divider.
        DividerDecoration dividerDecoration = new DividerDecoration(Style.gray4, DensityUtil.dp2px(this, 0.5f), DensityUtil.dp2px(this, 12), DensityUtil.dp2px(this, 12));
        dividerDecoration.setDrawLastItem(false);
        // setPageData fills this adapter, so initView has to run before any page data is applied.
        btnAdapter = new UserCenterSettingAdapter(this);
        ervBtn.setAdapter(btnAdapter);
        btnAdapter.setOnItemClickListener(this);
    }

    @Override
    public void doBusiness() {
        setPageData(pages_setting);
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // Unit data wraps the page under data.pages.setting, one level deeper than the bundle
        // copy, so the same setPageData handles both sources.
        String pages_setting = JsonUtil.getJsonData(JsonUtil.toJSONObject(curUnitData), "data.pages.setting");
        setPageData(pages_setting);
    }

    private void setPageData(String page_setting) {
        JSONObject pageDataJsonObj = JsonUtil.toJSONObject(page_setting);

        // Stored in fields because the top-left click and the back key both run this command
        // later, long after parsing.
        topbar_btn_left_cmdType = JsonUtil.getJsonData(pageDataJsonObj, "topbar.btn_left.cmd_click.cmdType");
        topbar_btn_left_param = JsonUtil.getJsonData(pageDataJsonObj, "topbar.btn_left.cmd_click.param");

        String topbar_title = JsonUtil.getJsonData(pageDataJsonObj, "topbar.title");
        tvTopbarTitle.setText(topbar_title);

        String btn_left_icon = JsonUtil.getJsonData(pageDataJsonObj, "topbar.btn_left.icon");
        // The raw icon value is mapped through SkbApp.style.iconStr before it is bound and tinted
        // gray2.
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);

        String btnlist = JsonUtil.getJsonData(pageDataJsonObj, "btnlist");
        // btnlist is an array of groups, and each group is an array of button objects.
        JSONArray btnlistJsonArray = JsonUtil.toJSONArray(btnlist);
        ArrayList<Object> arrAll = new ArrayList<>();
        for (int i = 0; i < btnlistJsonArray.size(); i++) {
            JSONArray btnlistChildJsonArray = btnlistJsonArray.getJSONArray(i);
            for (int j = 0; j < btnlistChildJsonArray.size(); j++) {
                UserCenterBtnBean userCenterBtnBean = btnlistChildJsonArray.getJSONObject(j).toJavaObject(UserCenterBtnBean.class);
                // Flags the last button of its group. For btnlist [[a,b],[c]] the list becomes a,
                // b (isEnd), "", c (isEnd).
                if (j == btnlistChildJsonArray.size() - 1) {
                    userCenterBtnBean.isEnd = true;
                }
                arrAll.add(userCenterBtnBean);
            }
            //每一组按钮后面添加一个分隔行（最后一组除外）
            if (i < btnlistJsonArray.size() - 1)
                arrAll.add("");
        }
        // Clearing first means a reload replaces the rows instead of adding the new ones after the
        // old.
        btnAdapter.clear();
        btnAdapter.addAll(arrAll);
    }

    /**
     * 使用本地数据重新构建页面
     */
    @Override
    public void reload(String options) {
        // Rebuilds from local data only, through the base class's constructUnitData.
        constructUnitData(LOCAL);
    }

    @OnClick(R.id.ll_topbar_Left)
    public void onClick() {
        Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }

    @Override
    public void onItemClick(int position) {
        // Separator rows are plain strings, so the instanceof check lets taps on them do nothing.
        Object item = btnAdapter.getItem(position);
        if (item instanceof UserCenterBtnBean) {
            UserCenterBtnBean userCenterBtnBean = (UserCenterBtnBean) item;
            // The literal is compared first, so a null type does not reach equals; any type other
            // than "normal" goes to the switch below.
            if ("normal".equals(userCenterBtnBean.type)) {
                if (userCenterBtnBean.cmd_click != null) {
                    // A missing param is sent as an empty string instead of null.
                    String paramStr = "";
                    if (userCenterBtnBean.cmd_click.param != null)
                        paramStr = userCenterBtnBean.cmd_click.param.toString();
                    Pdu.cmd.run(this, userCenterBtnBean.cmd_click.cmdType, paramStr);
                }
            } else {
                switch (userCenterBtnBean.type) {
                    case "logout":
                        //用户退出登录请求
                        Api logoutApi = new Api(unit.unitKey, "logout", "", new ApiCallBack() {
                            @Override
                            public void onResponse(String success_result, boolean dp_isupdated) {
                                // Expects {"rt":{"s":…,"d":…}}. On success d.cmd_next holds the
                                // next command, and its param object is turned back into a JSON
                                // string. On failure d.msg is shown in an alert.
                                JSONObject rt = JsonUtil.toJSONObject(success_result).getJSONObject("rt");
                                boolean s = rt.getBooleanValue("s");
                                if (s) {
                                    JSONObject cmd_next = rt.getJSONObject("d").getJSONObject("cmd_next");
                                    String cmdType = cmd_next.getString("cmdType");
                                    String param = cmd_next.getJSONObject("param").toJSONString();
                                    Pdu.cmd.run(UserCenterSettingActivity.this, cmdType, param);
                                } else {
                                    String msg = rt.getJSONObject("d").getString("msg");
                                    Alert.open(msg);
                                }
                            }

                            @Override
                            public void onError(String failed_result) {

                            }
                        }, this);
                        logoutApi.request();
                        break;
                    case "pattern":
                        // The current mode is read from the private "config" preferences,
                        // defaulting to false, and setDarkMode is called with the opposite value.
                        SharedPreferences config = getSharedPreferences("config", MODE_PRIVATE);
                        boolean isDark = config.getBoolean("isDark", false);
                        ScreenUtils.setDarkMode(this, !isDark);
                        // Redraws only the tapped row so it reflects the new mode.
                        btnAdapter.notifyItemChanged(position);
                        break;
                    case "user_fontsize":
                        break;
                    case "subject":
                        // Handled the same way as a "normal" row: the row's command runs, with its
                        // param as a string or "" when absent.
                        if (userCenterBtnBean.cmd_click != null) {
                            String subjectParamStr = "";
                            if (userCenterBtnBean.cmd_click.param != null)
                                subjectParamStr = userCenterBtnBean.cmd_click.param.toString();
                            Pdu.cmd.run(this, userCenterBtnBean.cmd_click.cmdType, subjectParamStr);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key runs the same command as the top-left button instead of the default back
        // handling.
        Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }
}
