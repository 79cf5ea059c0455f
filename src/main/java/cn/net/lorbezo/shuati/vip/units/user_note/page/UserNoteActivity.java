/*
 * Shows the user note page: a top bar with a left button and a tab strip, above a ViewPager of
 * note pages. initView binds the views through ButterKnife and styles the bar and the tabs.
 * onConstructUnitData receives the unit JSON, stores command and list strings in fields, draws the
 * left icon and fills the pager from the topbar switch array. The left button and the back key
 * both run the command stored in those fields.
 */
package cn.net.lorbezo.shuati.vip.units.user_note.page;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.units.user_note.adapter.UserNotePagerAdapter;
import cn.net.lorbezo.shuati.vip.units.user_note.model.UserNoteSwitchBean;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class UserNoteActivity extends BaseActivity {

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
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.activity_user_note)
    LinearLayout activityUserNote;

    /**
     * Command type and parameter for the left button, read from topbar btn_left.cmd_click. They
     * stay null until onConstructUnitData has run.
     */
    private String btn_left_cmdType;
    private String btn_left_param;
    /**
     * Raw JSON strings from the unit data, kept in public fields. This class only stores them.
     */
    public String notelist, listarea;
    public String subjectswitchbar_label, subjectswitchbar_cmdType, subjectswitchbar_param;

    private UserNotePagerAdapter userNotePagerAdapter;

    @Override
    public int bindLayout() {
        return R.layout.activity_user_note;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);


        llMiddleType1.setVisibility(View.GONE);
        llMiddleType2.setVisibility(View.VISIBLE);
        stlMiddle.setBackgroundColor(Style.white1);
        stlMiddle.setSelectedIndicatorColors(Style.themeA1);
        // One ColorStateList built from gray1 and themeA1 is shared by every tab view the provider
        // creates.
        final ColorStateList colorStateListSelected = DrawableUtil.createColorStateListSelected(Style.gray1, Style.themeA1);
        SmartTabLayout.TabProvider tabProvider = new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                // Only a TextView root is sized, colored and given the adapter's page title. Any
                // other root is returned as inflated.
                View item = LayoutInflater.from(UserNoteActivity.this).inflate(R.layout.view_tab_text, container, false);
                TextView tv = null;
                if (tv == null && TextView.class.isInstance(item)) {
                    tv = (TextView) item;
                    tv.setTextSize(SkbApp.style.fontsize(36, false));
                    tv.setTextColor(colorStateListSelected);
                }
                if (tv != null) tv.setText(adapter.getPageTitle(position));
                return item;
            }
        };
        stlMiddle.setCustomTabView(tabProvider);

        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);


    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void doBusiness() {
        // Calls the base class's constructUnitData with no arguments, while reload uses the LOCAL
        // variant.
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // Only curUnitData is read, and isServer and serverResData are unused. getJsonData takes a
        // dotted path and returns a string, which is parsed again where nested fields are needed;
        // for example, topbar becomes topbarJsonObj for the btn_left paths.
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        String topbar = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.catalog.topbar");
        listarea = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.catalog.listarea");
        notelist = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.notelist");
        JSONObject topbarJsonObj = JsonUtil.toJSONObject(topbar);
        btn_left_cmdType = JsonUtil.getJsonData(topbarJsonObj, "btn_left.cmd_click.cmdType");
        btn_left_param = JsonUtil.getJsonData(topbarJsonObj, "btn_left.cmd_click.param");
        String subjectswitchbar = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.catalog.subjectswitchbar");
        JSONObject subjectswitchbarJsonObj = JsonUtil.toJSONObject(subjectswitchbar);
        subjectswitchbar_label = JsonUtil.getJsonData(subjectswitchbarJsonObj, "label");
        subjectswitchbar_cmdType = JsonUtil.getJsonData(subjectswitchbarJsonObj, "cmd_click.cmdType");
        subjectswitchbar_param = JsonUtil.getJsonData(subjectswitchbarJsonObj, "cmd_click.param");

        String btn_left_icon = JsonUtil.getJsonData(topbarJsonObj, "btn_left.icon");
        // The icon value is mapped through SkbApp.style.iconStr, then drawn into ivTopbarLeft with
        // Style.gray2.
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);


        String topbar_switch = JsonUtil.getJsonData(topbarJsonObj, "switch");
        JSONArray topbar_switch_jsonarr = JsonUtil.toJSONArray(topbar_switch);
        // With no switch array, the pager and tabs are left as they were. Each entry is
        // re-serialized and parsed into a UserNoteSwitchBean, so an array of three entries yields
        // three beans in the same order.
        if (topbar_switch_jsonarr != null) {
            List<UserNoteSwitchBean> userNoteSwitchBeanList = new ArrayList<UserNoteSwitchBean>();
            for (int i = 0; i < topbar_switch_jsonarr.size(); i++) {
                JSONObject switchJsonObj = topbar_switch_jsonarr.getJSONObject(i);
                UserNoteSwitchBean userNoteSwitchBean = JsonUtil.toJSONObject(switchJsonObj.toJSONString(), UserNoteSwitchBean.class);
                userNoteSwitchBeanList.add(userNoteSwitchBean);
            }

            // The adapter is created once. Later calls pass the new list to updateData instead of
            // giving the ViewPager a new adapter.
            if (userNotePagerAdapter == null) {
                userNotePagerAdapter = new UserNotePagerAdapter(getSupportFragmentManager(), userNoteSwitchBeanList);
                vpContent.setAdapter(userNotePagerAdapter);
            } else {
                userNotePagerAdapter.updateData(userNoteSwitchBeanList);
            }

            // Runs on every pass, so the tab strip rebuilds its tabs from the pager's current
            // titles.
            stlMiddle.setViewPager(vpContent);
        }

    }

    @Override
    public void reload(String options) {
        constructUnitData(this.LOCAL);
    }


    @OnClick(R.id.ll_topbar_Left)
    public void onClick() {
        Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key does only what the left button's
        // command does.
        Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
    }
}
