/*
 * Shows wallet record lists in tabs, with the page described by a JSON string. initData takes that
 * string from the saved-state bundle under "page_detail". initView binds the views, colours them
 * and links the tab strip to the pager. doBusiness hands the string to setPageData, which sets the
 * title and back icon, stores the left button's command, and turns catalog.switch into beans for
 * the pager adapter. It then gives each tab a custom text view whose colour follows the selected
 * tab. Both the top-left button and the system back key run the stored command through Pdu.cmd.
 */
package cn.net.lorbezo.shuati.vip.units.user_wallet.page;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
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
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.units.user_wallet.adapter.UserWalletDetailRecordPagerAdapter;
import cn.net.lorbezo.shuati.vip.units.user_wallet.model.UserWalletSwitchBean;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UserWalletDetailActivity extends BaseActivity {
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
    @BindView(R.id.activity_user_wallet_detail)
    LinearLayout activityUserWalletDetail;
    @BindView(R.id.tl_record)
    TabLayout tlRecord;
    @BindView(R.id.vp_record)
    ViewPager vpRecord;
    @BindView(R.id.tablayout_container)
    FrameLayout tablayoutContainer;
    @BindView(R.id.tablayout_underline)
    View tablayoutUnderline;
    /**
     * Filled from the page JSON's "noitem" key and left public so it can be read from outside this
     * class.
     */
    public String noitem;
    private String page_detail;
    /**
     * Created on the first setPageData call and reused on later calls.
     */
    private UserWalletDetailRecordPagerAdapter adapter;
    /**
     * The command type and parameter for the left top-bar button, taken from the JSON; they are
     * null until setPageData has run.
     */
    private String topbar_btn_left_cmdType;
    private String topbar_btn_left_param;
    /**
     * One label per tab, in tab order, recoloured by the tab listener; it is rebuilt on every
     * setPageData call.
     */
    private List<TextView> textViewList;

    @Override
    public void onConstructUnitData(String unitData, boolean isServer, String serverResData) {

    }

    @Override
    public void reload(String unitData) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The page JSON is read from the saved-state bundle rather than from the intent.
        page_detail =  savedInstanceState.getString("page_detail");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_wallet_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this, view);

        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false)); //导航标题
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        activityUserWalletDetail.setBackgroundColor(Style.white1);
        // Linking the tabs to the pager makes the tab strip build one tab per adapter page from
        // the page titles whenever the adapter is set or changes.
        tlRecord.setupWithViewPager(vpRecord);
        tlRecord.setTabMode(TabLayout.MODE_FIXED);
        tlRecord.setTabTextColors(Style.gray1, Style.themeA1);
        tlRecord.setSelectedTabIndicatorColor(Style.themeA1);
        tablayoutContainer.setBackgroundColor(Style.white1);
        tablayoutUnderline.setBackgroundColor(Style.gray4);
    }

    @Override
    public void doBusiness() {

        setPageData(page_detail);
    }

    @OnClick(R.id.ll_topbar_Left)
    public void onClick() {
        // Runs whatever command the page JSON configured for the left button; the screen closes
        // only if that command closes it.
        Pdu.cmd.run(UserWalletDetailActivity.this,topbar_btn_left_cmdType,topbar_btn_left_param);
    }

    public void setPageData(String pageData) {
        JSONObject pageDataJsonObj = JsonUtil.toJSONObject(pageData);
        noitem = JsonUtil.getJsonData(pageDataJsonObj, "noitem");


        topbar_btn_left_cmdType = JsonUtil.getJsonData(pageDataJsonObj, "topbar.btn_left.cmd_click.cmdType");
        topbar_btn_left_param = JsonUtil.getJsonData(pageDataJsonObj, "topbar.btn_left.cmd_click.param");
        String topbar_title = JsonUtil.getJsonData(pageDataJsonObj, "topbar.title");
        tvTopbarTitle.setText(topbar_title);
        String btn_left_icon = JsonUtil.getJsonData(pageDataJsonObj, "topbar.btn_left.icon");



        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);

        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);
        String catalog_switch = JsonUtil.getJsonData(pageDataJsonObj, "catalog.switch");
        // Each array element is serialised back to text and parsed into a UserWalletSwitchBean,
        // giving one bean per tab.
        JSONArray jsonArray = JsonUtil.toJSONArray(catalog_switch);
        List<UserWalletSwitchBean> catalogSwitchBeanList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            UserWalletSwitchBean catalogSwitchBean = JsonUtil.toJSONObject(jsonObject.toJSONString(), UserWalletSwitchBean.class);
            catalogSwitchBeanList.add(catalogSwitchBean);
        }

        // Setting the adapter only the first time keeps the pager's adapter instance; later calls
        // pass the new list through updateData instead.
        if (adapter == null) {
            adapter = new UserWalletDetailRecordPagerAdapter(getSupportFragmentManager(), catalogSwitchBeanList);
            vpRecord.setAdapter(adapter);

        } else {
            adapter.updateData(catalogSwitchBeanList);
        }
        // A fresh label is made for every page and replaces that tab's default view, so the tab
        // text is taken from the adapter's page titles.
        textViewList = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView textView = new TextView(this);
            textView.setText(adapter.getPageTitle(i));
            textView.setTextSize(SkbApp.style.fontsize(30, false));
            textView.setGravity(Gravity.CENTER);
            textView.getPaint().setFakeBoldText(true);
            // At build time tab 0 is drawn in the selected colour and every other tab in gray1.
            if (i == 0) {
                textView.setTextColor(Style.themeA1);
            } else {
                textView.setTextColor(Style.gray1);
            }
            textViewList.add(textView);
            // getTabAt(i) expects the tab count to equal adapter.getCount(), which the pager link
            // set up in initView provides.
            tlRecord.getTabAt(i).setCustomView(textView);

        }
        // On each selection every label is recoloured: with three tabs and position 2 selected,
        // labels 0 and 1 get gray1 and label 2 gets themeA1.
        tlRecord.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                for (int i = 0; i < textViewList.size(); i++) {
                    if (i == position) {
                        textViewList.get(i).setTextColor(Style.themeA1);
                    } else {
                        textViewList.get(i).setTextColor(Style.gray1);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not close the screen by itself and instead
        // runs the same configured command as the top-left button.
        Pdu.cmd.run(UserWalletDetailActivity.this,topbar_btn_left_cmdType,topbar_btn_left_param);
    }
}
