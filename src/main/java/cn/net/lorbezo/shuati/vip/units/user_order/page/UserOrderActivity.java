/*
 * Shows the user's orders as tabbed pages: a top bar and a TabLayout tied to a ViewPager whose
 * pages come from UserOrderPageAdapter. Server unit data supplies the title, back icon, back
 * command, tab names from area_menu and area_list. After reading these, the activity requests
 * get_order_list and builds the pager from the returned rt.d array. getRefreshList repeats the
 * same request but sends the raw response out as an EventBus RefreshMsgEvent instead of rebuilding
 * the pager. Both the top-left icon and the back key run the configured back command.
 */
package cn.net.lorbezo.shuati.vip.units.user_order.page;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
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
import cn.net.lorbezo.shuati.vip.units.user_order.adapter.UserOrderPageAdapter;
import cn.net.lorbezo.shuati.vip.units.user_order.model.RefreshMsgEvent;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单列表/我的订单：主页
 */
public class UserOrderActivity extends BaseActivity {

    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.stl_label)
    TabLayout stlLabel;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.ll_view)
    LinearLayout llView;
    /**
     * Created on the first successful load; once it is non-null, onConstructUnitData no longer
     * rebuilds the screen.
     */
    private UserOrderPageAdapter pagerAdapter;
    /**
     * Tab titles from data.area_menu in server order; their count also sets how many pages the
     * ViewPager keeps alive.
     */
    private List<String> list_menu;
    private String areaList;    /* area_list数据*/
    /**
     * Command type read from the top bar's left button, run by both the icon click and the back
     * key.
     */
    private String BackcmdType;

    @Override
    public void initData(Bundle bundle) {
        list_menu = new ArrayList<>();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_order;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this, view);
        // The loader started here is stopped in getListData's callbacks once the first order
        // request answers.
        loading.start();
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36,false));
        tvTopbarTitle.setTextColor(Style.black1);
        llView.setBackgroundColor(Style.gray4);
        barLayout.setBackgroundColor(Style.white1);
        stlLabel.setBackgroundColor(Style.white1);

        //tabLayout标题居中，文字颜色，下划线颜色
        stlLabel.setTabMode(TabLayout.MODE_FIXED);
        ColorStateList colorStateListSelected = DrawableUtil.createColorStateListSelected(
                Style.gray1, Style.themeA1);
        stlLabel.setSelectedTabIndicatorColor(Style.themeA1);
        stlLabel.setTabTextColors(colorStateListSelected);
    }


    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // Only the first server-provided unit data builds the screen; non-server data, and any
        // call after the pager exists, are ignored, so list_menu never gets its tabs appended
        // twice.
        if (pagerAdapter == null && isServer) {
            JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
            areaList = JsonUtil.getJsonData(pbUnitDataJsonObj,"data.area_list");
            String title = JsonUtil.getJsonData(pbUnitDataJsonObj,"data.topbar.title");
            String leftIcon = JsonUtil.getJsonData(pbUnitDataJsonObj,"data.topbar.btn_left.icon");
            BackcmdType = JsonUtil.getJsonData(pbUnitDataJsonObj,"data.topbar.btn_left.cmd_click.cmdType");
            tvTopbarTitle.setText(title);
            String leftUrl = SkbApp.style.iconStr(leftIcon);
            CommonUtil.bindImgWithColor(leftUrl, Style.gray2,ivTopbarLeft);

            JSONArray menuArr = JsonUtil.toJSONArray(JsonUtil.getJsonData(pbUnitDataJsonObj,"data.area_menu"));
            for (int i = 0; i < menuArr.size(); i++) {
                list_menu.add(menuArr.getString(i));
            }

            // The first request runs only after list_menu and areaList are filled, because the
            // pager built in the response needs both.
            getListData(false);

        }

    }


    @Override
    public void reload(String options) {
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Requests the orders again in refresh mode: the existing pager is kept and the result goes to
     * EventBus subscribers.
     */
    public void getRefreshList() {
        getListData(true);
    }

    public void getListData(final boolean isRefresh) {
        // The parameters are fixed, so a refresh asks for the same list as the first load; the
        // body is a JSON object holding last_no and status.
        String status = "0";
        String last_no = "";
        Map<String, Object> map = new HashMap<>();
        map.put("last_no", last_no);
        map.put("status", status);
        String param = new JSONObject(map).toJSONString();
        Api api = new Api(unit.unitKey, "get_order_list", param, new ApiCallBack() {


            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                LogUtil.e(success_result);
                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                if (jsonObject != null) {
                    // rt.s selects the branch; on success rt.d holds the orders array that is
                    // handed to the pager adapter.
                    JSONObject rt = jsonObject.getJSONObject("rt");
                    boolean s = rt.getBooleanValue("s");
                    if (s) {
                        if (!isRefresh) {
                            loading.finish();

                            JSONArray d = rt.getJSONArray("d");
                            pagerAdapter = new UserOrderPageAdapter(getSupportFragmentManager(), list_menu, areaList, d);
                            vpContent.setAdapter(pagerAdapter);
                            stlLabel.setupWithViewPager(vpContent);
                            // A limit of size - 1 keeps every tab's page alive: with 4 menu
                            // entries the limit is 3, so switching tabs destroys no page.
                            vpContent.setOffscreenPageLimit(list_menu.size() - 1);


                        } else {
                            // A refresh does not rebuild the pager; the whole response string is
                            // posted so subscribers can parse it themselves.
                            EventBus.getDefault().post(new RefreshMsgEvent(success_result));
                        }
                    } else {
                        loading.finish();
                        // A failed refresh shows the busy alert and still posts the response to
                        // subscribers, while a failed first load only stops the loader and leaves
                        // the pager unset.
                        if (isRefresh) {
                            Alert.open("服务器忙");
                            EventBus.getDefault().post(new RefreshMsgEvent(success_result));
                        }
                    }
                    // passivecmd runs after every response that parsed, whether rt.s is true or
                    // false, but not when parsing returned null.
                    passivecmd();
                } else {
                    // A response that cannot be parsed closes the screen after the busy alert.
                    loading.finish();
                    Alert.open("服务器忙");
                    finish();
                }

            }

            @Override
            public void onError(String failed_result) {
                LogUtil.e(failed_result);
                loading.finish();
                // On a transport error only a refresh notifies subscribers; a failed first load
                // just stops the loader.
                if (isRefresh) {
                    EventBus.getDefault().post(new RefreshMsgEvent(failed_result));
                }

            }

        }, this);
        api.request();
    }

    @OnClick(R.id.iv_topbar_left)
    public void onViewClicked() {
        Pdu.cmd.run(this,BackcmdType,null);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default back handling is replaced by running
        // BackcmdType.
        Pdu.cmd.run(this,BackcmdType,null);
    }

}
