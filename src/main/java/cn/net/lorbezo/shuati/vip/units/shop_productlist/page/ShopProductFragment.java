/*
 * Shows a store's product list as a scrollable tab strip over a view pager, with one page for each
 * entry of the "tags" array in the global "p.store" data. When the activity is created, the
 * fragment reads the "tag" key from the host page's base unit parameters and then asks for unit
 * data. The unit-data callback requests product info and copies each key/value pair of the
 * response's "rt.d.participants" object into list_nums. It then builds the pager, selects the tab
 * whose name matches the tag, and fills the top bar and the cart badge. The MainPage reference
 * captured in onAttach is read by every later step.
 */
package cn.net.lorbezo.shuati.vip.units.shop_productlist.page;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import cn.net.lorbezo.shuati.vip.container.MainPage;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.ui.base.BaseMainFragment;
import cn.net.lorbezo.shuati.vip.units.shop_productlist.adapter.ShopProductPageAdapter;
import cn.net.lorbezo.shuati.vip.units.shop_productlist.model.NumsBean;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.ShoppingcartUtil;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopProductFragment extends BaseMainFragment {

    @BindView(R.id.stl_label)
    TabLayout stlLabel;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_car_num)
    TextView tvCarNum;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;

    /**
     * Stays null until the first setViewpagerAdapter call that finds a tags array, and
     * onHiddenChanged checks it before reading tagsArray.
     */
    ShopProductPageAdapter pagerAdapter;
    /**
     * Tab, page and array indexes line up, and each element is read through its "name" string.
     */
    JSONArray tagsArray;
    private MainPage activity;
    /**
     * Both right-button values come from the top bar config and are handed to Pdu.cmd.run on
     * click. They stay null until setViewpagerAdapter runs.
     */
    private String btnRightCmdType;
    private String btnRightParam;
    private String btnLeftIcon;
    private String topbarTitle;
    private String btnRightIcon;
    /**
     * Serves both as the log tag and as the tag name whose tab gets selected. It starts empty and
     * is set in onActivityCreated.
     */
    private String TAG = "";
    /**
     * Every product-info response appends to this list. Nothing here clears it.
     */
    public List<NumsBean> list_nums = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_productlist, null);
        // Binding has to happen before initView, because initView uses the @BindView fields that
        // this call assigns.
        ButterKnife.bind(this, view);

        initView();
        return view;
    }

    private void initView() {
        // 设置tabLayout文字选择状态时的颜色变化
        ColorStateList colorStateListSelected = DrawableUtil.createColorStateListSelected(Style.gray1, Style.themeA1);

        // Scrollable mode keeps tabs at their natural width, so many tags do not squeeze together.
        stlLabel.setTabMode(TabLayout.MODE_SCROLLABLE);
        stlLabel.setSelectedTabIndicatorColor(Style.themeA1);
        stlLabel.setTabTextColors(colorStateListSelected);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 在最前端显示时重新选中标签
        if (!hidden) {
            if (pagerAdapter != null) {
                // The tag is read again on every show, so the selected tab follows the base unit's
                // current constructParam.
                com.alibaba.fastjson.JSONObject baseUnitJsonObj = JsonUtil.toJSONObject(activity.baseUnit.constructParam);
                TAG = JsonUtil.getJsonData(baseUnitJsonObj, "tag");

                // The loop never breaks, so with duplicate names the last match wins. For example,
                // names [a, b, a] with TAG "a" end on index 2.
                for (int i = 0; i < tagsArray.size(); i++) {
                    if (tagsArray.getJSONObject(i).getString("name").equals(TAG)) {
                        stlLabel.getTabAt(i).select();
                        vpContent.setCurrentItem(i);
                    }
                }
            }
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The tag has to be known before the pager is built, because setViewpagerAdapter's
        // selection loop compares against it.
        com.alibaba.fastjson.JSONObject baseUnitJsonObj = JsonUtil.toJSONObject(activity.baseUnit.constructParam);
        TAG = JsonUtil.getJsonData(baseUnitJsonObj, "tag");

        constructUnitData();

    }

    @Override
    public void onConstructUnitData(String pb_unitData, boolean validateByParse, String msg) {

        // The pager is built only after the product-info request returns, on either its success or
        // its error path.
        get_product_info(pb_unitData);
    }


    @Override
    public void reload(String s) {

    }

    @OnClick({R.id.ll_topbar_Left, R.id.ll_topbar_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                // Opens the search screen with this fragment's base unit, using a fade transition
                // in place of the default.
                Intent intent = new Intent(getActivity(), ProductSearchActivity.class);
                intent.putExtra("unit", baseUnit);
                startActivity(intent);
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.ll_topbar_right:
                // Runs whatever command the top bar config defined for the right button.
                Pdu.cmd.run(getActivity(), btnRightCmdType, btnRightParam);
                break;
            default:
                break;
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not a MainPage.
        activity = (MainPage) context;
    }


    private void get_product_info(String pb_unitData) {
        // Calls the "get_product_info" action for the host's unit key, with an empty parameter
        // string.
        Api api = new Api(activity.baseUnit.unitKey, "get_product_info", "", new ApiCallBack() {

            @Override
            public void onResponse(String responseString, boolean fromServer) {
                Log.e(TAG, "onResponse: " + responseString);
                // An empty result skips parsing. For example, {"p1":"3"} yields one NumsBean with
                // key "p1" and value "3".
                String participants = JsonUtil.getJsonData(JsonUtil.toJSONObject(responseString), "rt.d.participants");
                if (!participants.equals("")) {
                    try {
                        JSONObject productsObJ = new JSONObject(participants);
                        Iterator<String> sIterator = productsObJ.keys();
                        while (sIterator.hasNext()) {
                            String key = sIterator.next();
                            String value = productsObJ.getString(key);
                            NumsBean product = new NumsBean();
                            product.key = key;
                            product.value = value;
                            list_nums.add(product);
                        }

                        //设置显示数据
                        setViewpagerAdapter(pb_unitData);
                    } catch (JSONException e) {
                        // When this catch is reached, setViewpagerAdapter is not called for this
                        // response, and pairs already added stay in list_nums.
                        e.printStackTrace();
                    }
                } else {
                    //设置显示数据
                    setViewpagerAdapter(pb_unitData);
                }
            }

            @Override
            public void onError(String msg) {
                Log.e(TAG, "onError: " + msg);
                //设置显示数据
                setViewpagerAdapter(pb_unitData);
            }
        }, activity);
        api.request();
    }

    private void setViewpagerAdapter(String pb_unitData) {
        com.alibaba.fastjson.JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(pb_unitData);
        // The tag list comes from global Pdu data, not from pb_unitData.
        com.alibaba.fastjson.JSONObject storeObj = Pdu.dp.getJsonObject("p.store");
        if (storeObj != null) {
            tagsArray = storeObj.getJSONArray("tags");
            if (tagsArray != null) {
                // The adapter is created once, so later calls keep the first tags array and unit
                // data it was given.
                if (pagerAdapter == null) {
                    pagerAdapter = new ShopProductPageAdapter(getChildFragmentManager(), tagsArray, pb_unitData);
                    vpContent.setAdapter(pagerAdapter);
                }

                // Runs on every call so the tab strip is rebuilt from the adapter's pages.
                stlLabel.setupWithViewPager(vpContent);
                // Keeps up to five pages on each side of the current one alive, so nearby tabs are
                // not recreated when swiping.
                vpContent.setOffscreenPageLimit(5);
                // With zero or one tag there is nothing to switch between, so the strip is hidden.
                if (tagsArray.size() <= 1) {
                    stlLabel.setVisibility(View.GONE);
                } else {
                    stlLabel.setVisibility(View.VISIBLE);
                }
                // 选中之前的标签
                for (int i = 0; i < tagsArray.size(); i++) {
                    if (tagsArray.getJSONObject(i).getString("name").equals(TAG)) {
                        stlLabel.getTabAt(i).select();
                        vpContent.setCurrentItem(i);
                    }
                }
            }
        }
        // All top bar settings are read from pb_unitData under this path.
        String topbarData = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.topbar");
        com.alibaba.fastjson.JSONObject jsonObject = JsonUtil.toJSONObject(topbarData);
        btnRightCmdType = JsonUtil.getJsonData(jsonObject, "btn_right.cmd_click.cmdType");
        btnRightParam = JsonUtil.getJsonData(jsonObject, "btn_right.cmd_click.param");

        btnLeftIcon = JsonUtil.getJsonData(jsonObject, "btn_left.icon");
        btnLeftIcon = SkbApp.style.iconStr(btnLeftIcon);
        topbarTitle = JsonUtil.getJsonData(jsonObject, "title");
        btnRightIcon = JsonUtil.getJsonData(jsonObject, "btn_right.icon");
        btnRightIcon = SkbApp.style.iconStr(btnRightIcon);

        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        tvTopbarTitle.setText(topbarTitle);

        CommonUtil.bindImgWithColor(btnLeftIcon, Style.gray2, ivTopbarLeft);
        CommonUtil.bindImgWithColor(btnRightIcon, Style.gray2, ivTopbarRight);
        //设置购物车上角标
        int carNum = ShoppingcartUtil.getInstance().gettotalcount();
        tvCarNum.setText(String.valueOf(carNum));
        if (carNum == 0) {
            tvCarNum.setVisibility(View.GONE);
        } else {
            tvCarNum.setVisibility(View.VISIBLE);
        }

    }
}
