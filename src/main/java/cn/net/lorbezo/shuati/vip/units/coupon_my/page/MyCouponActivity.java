/*
 * Shows the user's coupons as a two-tab pager under a top bar whose title and back icon come from
 * the unit JSON. BaseActivity drives the order: initView binds views and sets tab colors,
 * doBusiness starts constructUnitData, and onConstructUnitData parses the JSON, stores unitObject
 * and noitem for the tab fragments, then attaches the pager adapter. Refreshes arrive through
 * reload, onActivityResult or direct calls from the tabs. Each refresh reaches a tab by asking the
 * adapter for position 0 (usable) or 1 (disabled) and calling that fragment's getData.
 */
package cn.net.lorbezo.shuati.vip.units.coupon_my.page;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.units.coupon_my.adapter.MyCouponPagerAdapter;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class MyCouponActivity extends BaseActivity {


    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.stl_label)
    SmartTabLayout stlLabel;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    private String backIcon;
    private String backCmd;
    private String backParam;
    /**
     * Read by the fragments when they build their views, so it must be set before the adapter
     * exists; it is public for that access.
     */
    public JSONObject unitObject;
    /**
     * Placeholder text the fragments pass to CommonUtil.getEmptyView when a list is empty.
     */
    public String noitem;
    MyCouponPagerAdapter adapter ;

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);


        // Fixed title shown until onConstructUnitData replaces it with the JSON title.
        tvTopbarTitle.setText("我的优惠券");
        tvTopbarTitle.setTextColor(Style.black1);
        stlLabel.setBackgroundColor(Style.white1);

        ColorStateList colorStateList = DrawableUtil.createColorStateListSelected(Style.gray1,Style.gray1);
        stlLabel.setDefaultTabTextColor(colorStateList);
        stlLabel.setSelectedIndicatorColors(Style.themeA1);


    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_coupon;
    }

    /**
     * 构造单元数据
     */
    @Override
    public void onConstructUnitData(String data, boolean dataFromServer, String dp_result) {
        unitObject = JsonUtil.toJSONObject(data);

        // All top-bar keys share this dotted prefix, e.g. base + "title" reads
        // data.pages.main.topbar.title.
        String base = "data.pages.main.topbar." ;
        String title = JsonUtil.getJsonData(unitObject, base + "title");
        backIcon = JsonUtil.getJsonData(unitObject, base + "btn_left.icon");
        backIcon = SkbApp.style.iconStr(backIcon);
        backCmd = JsonUtil.getJsonData(unitObject, base + "btn_left.cmd_click.cmdType");
        backParam = JsonUtil.getJsonData(unitObject, base + "btn_left.cmd_click.param");
        tvTopbarTitle.setText(title);

        CommonUtil.bindImgWithColor(backIcon, Style.gray2, ivTopbarLeft);

        noitem = JsonUtil.getJsonData(unitObject, "data.pages.main.area_list.noitem");


        // The adapter is created last so that unitObject and noitem are already filled when the
        // pager creates the fragments.
        adapter = new MyCouponPagerAdapter(getSupportFragmentManager());
        vpContent.setAdapter(adapter);
        stlLabel.setViewPager(vpContent);

    }

    @Override
    public void reload(String param) {
            /* param {
                "refresh":"success",
            }
            */

        JSONObject param_json = JsonUtil.toJSONObject(param);

        if (param_json == null)
            return;

        // The expected param looks like {"refresh":"success"}; any other value, or a missing key,
        // refreshes nothing.
        String refresh_flag = param_json.getString("refresh");

        if ("success".equals(refresh_flag)) {
            refreshUsableFragment();
            refreshUseFragment();
        }

    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @OnClick(R.id.iv_topbar_left)
    public void onViewClicked() {
        finish();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one UsableFragment uses to open ConvertCouponActivity; only that
        // screen's result code 2 refreshes the usable tab.
        if (requestCode == 1 && resultCode == 2) {
            refreshUsableFragment();
        }
    }

    public void refreshUsableFragment() {
        // Position 0 must hold a UsableFragment and position 1 a DisableFragment, or these casts
        // fail.
        UsableFragment usableFragment = (UsableFragment)adapter.getItem(0);
        usableFragment.getData();
    }

    public void refreshUseFragment() {
        DisableFragment disableFragment =  (DisableFragment) adapter.getItem(1);
        disableFragment.getData();
    }
}
