/*
 * Shows a two-pane area picker: a left list of top-level areas built from the unit data JSON, a
 * right pane holding an AreaListFragment for the groups of the chosen entry, and an optional
 * sticky "recent" entry above the list. onConstructUnitData fills the top bar and calls
 * genAreaListBean, which preselects the stored area and starts a one-shot location lookup. The
 * location listener passes the address to location2City, which may move the selection. Row clicks,
 * the sticky entry and location all go through setCurrentFragment, which updates the shared static
 * keys that sendReqSelectArea later submits.
 */
package cn.net.lorbezo.shuati.vip.units.user_area.page;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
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
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.units.user_area.model.AreaListBean;
import cn.net.lorbezo.shuati.vip.units.user_area.model.GroupsBean;
import cn.net.lorbezo.shuati.vip.units.user_area.model.StickyAreaBean;
import cn.net.lorbezo.shuati.vip.units.user_area.viewholder.AreaViewHolder1;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.List;

public class UserAreaActivity extends BaseActivity {

    @BindView(R.id.iv_topbar_left)
    ImageView ivBack;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout linearLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.tv_topbar_right)
    TextView titleRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout linearRight;
    @BindView(R.id.bar_layout)
    RelativeLayout titleBg;
    @BindView(R.id.rv_area1)
    EasyRecyclerView rvArea1;
    @BindView(R.id.activity_user_area)
    LinearLayout activityUserArea;
    /**
     * Top-level areas parsed in genAreaListBean; indexes into this list are the positions used by
     * tempPosition and setCurrentFragment.
     */
    private List<AreaListBean> areaListBeen;
    @BindView(R.id.fl_list_right)
    FrameLayout fl_list_right;
    @BindView(R.id.fl_list_left)
    LinearLayout flListLeft;
    @BindView(R.id.tv_recently)
    TextView tvRecently;
    @BindView(R.id.recentyl_underline)
    View recentylUnderline;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;


    /**
     * Position of the left row currently marked isSelected, so the next selection can clear it;
     * starts at 0 and is then set to the stored or located area's index.
     */
    private int tempPosition = 0;
    private RecyclerArrayAdapter<AreaListBean> adapter;
    /**
     * Key passed to the last setCurrentFragment call; being public and static, it outlives this
     * instance and is readable from other classes.
     */
    public static String curAreaKey ="-1";
    /**
     * Key of the top-level area shown on the right, or "-1" while the sticky entry is shown;
     * submitted when selectedNum is not above 0.
     */
    public static String cityKey = "-1";
    public LocationClient mLocationClient = null;
    private MyLocationListener myLocationListener;
    private String nextaction;
    private String btn_left_cmdType;
    private String btn_left_param;
    /**
     * Decides which key sendReqSelectArea submits: curAreaKey when above 0, cityKey otherwise;
     * both click paths in this class reset it to 0.
     */
    public static int selectedNum=-1;
    private StickyAreaBean stickyAreaBean;
    private LinearLayoutManager layoutManager;


    @Override
    public int bindLayout() {
        return R.layout.activity_user_area;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);
        // The client is built with the application context and the listener registered here, but
        // no lookup runs until genAreaListBean calls start.
        mLocationClient = new LocationClient(getApplicationContext());
        if (myLocationListener == null) {
            myLocationListener = new MyLocationListener();
        }
        mLocationClient.registerLocationListener(myLocationListener);
        tvTopbarTitle.setVisibility(View.VISIBLE);
        linearRight.setVisibility(View.VISIBLE);
        titleRight.setVisibility(View.VISIBLE);
        ivTopbarRight.setVisibility(View.GONE);

        layoutManager = new LinearLayoutManager(this);
        rvArea1.setLayoutManager(layoutManager);
        adapter = new RecyclerArrayAdapter<AreaListBean>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new AreaViewHolder1(parent);
            }
        };
        rvArea1.setAdapterWithProgress(adapter);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Picking a left row leaves the sticky entry: selectedNum goes back to 0 and the
                // recent label is restyled as unselected.
                selectedNum = 0;
                tvRecently.setTextColor(Style.gray1);
                tvRecently.setBackgroundColor(Style.white1);

                List<AreaListBean> allData = adapter.getAllData();
                AreaListBean areaListBean = adapter.getItem(position);
                // curAreaKey is passed through unchanged, so only cityKey moves to this row's key.
                setCurrentFragment(areaListBean.groups,curAreaKey,position);

                // The old row is cleared before the new one is marked, and notifying both
                // positions rebinds just those two rows; clicking the already selected row clears
                // and then resets the same flag, so it stays selected.
                allData.get(tempPosition).isSelected = false;
                adapter.notifyItemChanged(tempPosition);
                tempPosition = position;
                allData.get(tempPosition).isSelected = true;
                adapter.notifyItemChanged(tempPosition);
                // Re-enables the submit button, which the sticky entry disables.
                titleRight.setEnabled(true);

            }
        });

        flListLeft.setBackgroundColor(Style.white1);
        titleBg.setBackgroundColor(Style.white1);
        tvTopbarTitle.setTextColor(Style.gray1);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36,false));
        titleRight.setTextSize(SkbApp.style.fontsize(32,false));
        	tvRecently.setTextSize(SkbApp.style.fontsize(28,false));
            recentylUnderline.setBackgroundColor(Style.gray4);
            topbarUnderline.setBackgroundColor(Style.gray4);

        // One-pixel gray divider between rows, with none drawn after the last row.
        DividerDecoration itemDecoration = new DividerDecoration(Style.gray4, 1, 0, 0);
        itemDecoration.setDrawLastItem(false);
        rvArea1.addItemDecoration(itemDecoration);

        ColorStateList colorStateList = DrawableUtil.createColorStateList(
                Style.themeA1,
                Style.gray3,
                Style.gray3
        );
        titleRight.setTextColor(colorStateList);

        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendReqSelectArea();
            }
        });
    }

    @Override
    public void doBusiness() {
        // Location options are applied here first so they are already set on the client when
        // genAreaListBean calls start.
        initLocation();
        constructUnitData();
    }

    /**
     * Swaps a new AreaListFragment holding groups into the right pane and records the selection in
     * the static keys. A position of -1 stands for the sticky entry; any other value must be a
     * valid index into areaListBeen. Example: position 2 sets cityKey to areaListBeen.get(2).key,
     * while -1 sets it to "-1".
     */
    private void setCurrentFragment(List<GroupsBean> groups, String curLabelKey, int position) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        AreaListFragment areaListFragment = new AreaListFragment();
        areaListFragment.setArealistBean(groups);
        curAreaKey = curLabelKey;
        cityKey = position==-1?"-1":areaListBeen.get(position).key;
        // commitAllowingStateLoss does not throw if the activity state was already saved, which
        // matters because this also runs from location callbacks; a change made then can be lost
        // on restore.
        fragmentTransaction.replace(R.id.fl_list_right, areaListFragment).commitAllowingStateLoss();
    }

    @Override
    public void onConstructUnitData(String unitData, boolean fromServer, String serverResData) {
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(unitData);
        // Kept for sendReqSelectArea, which sends it back together with the chosen area.
        nextaction = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.nextaction");
        // The left command is reused by the back key as well as by the top-bar button.
        btn_left_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.cmdType");
        btn_left_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.param");

        String title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.title");
        String btn_right = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_right.text");

        String btn_left = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left");
        // With no left button in the data, INVISIBLE rather than GONE keeps its space in the top
        // bar.
        if (TextUtils.isEmpty(btn_left)) {
            linearLeft.setVisibility(View.INVISIBLE);
        } else {
            linearLeft.setVisibility(View.VISIBLE);
            String btn_left_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.icon");
            String back_url = SkbApp.style.iconStr(btn_left_icon);
            CommonUtil.bindImgWithColor(back_url, Style.gray2, ivBack);
        }
        tvTopbarTitle.setText(title);
        titleRight.setText(btn_right);


        // Must run before the check below, because it is what sets stickyAreaBean.
        genAreaListBean(unitData);
        // Without a sticky entry, the recent row and its underline are removed from the layout.
        if (stickyAreaBean==null) {
            tvRecently.setVisibility(View.GONE);
            recentylUnderline.setVisibility(View.GONE);
        }else {
            tvRecently.setVisibility(View.VISIBLE);
            recentylUnderline.setVisibility(View.VISIBLE);
            tvRecently.setText(stickyAreaBean.label);
        }


    }

    @Override
    public void reload(String reloadParam) {
        LogUtil.e("当前是"+this.getClass().getName());
    }


    /**
     * Parses data.arealist into areaListBeen and data.stick into stickyAreaBean, clears every
     * selection flag, and starts location. It then highlights the row for the saved area setting
     * and shows that row's groups. A missing arealist or an empty list throws before the adapter
     * is touched, and the catch only logs it.
     */
    private void genAreaListBean(String pb_unitData) {
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(pb_unitData);
        String data = JsonUtil.getJsonData(pbUnitDataJsonObj, "data");
        String stick = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.stick");
        // This local shadows the static field; passing it to setCurrentFragment below makes the
        // saved setting the new static curAreaKey.
        String curAreaKey = Pdu.dp.get("p.user.setting.area");
        try {
            JSONObject jsonObject = JsonUtil.toJSONObject(data);
            JSONArray arealist = jsonObject.getJSONArray("arealist");
            areaListBeen = arealist.toJavaList(AreaListBean.class);
            stickyAreaBean = JsonUtil.toJSONObject(stick, StickyAreaBean.class);
            for (AreaListBean areaListBean : areaListBeen) {
                areaListBean.isSelected = false;
            }

            // Started only after areaListBeen exists, because the listener matches addresses
            // against it.
            mLocationClient.start();

            // Falls back to 0 when the saved key matches nothing.
            int cityindex = getCurrentCityIndex(curAreaKey);
            tempPosition = cityindex;
            areaListBeen.get(cityindex).isSelected = true;
            adapter.clear();
            adapter.addAll(areaListBeen);
            setCurrentFragment(areaListBeen.get(cityindex).groups,curAreaKey,cityindex);

        } catch (Exception e) {
            LogUtil.e("地区 error");
            e.printStackTrace();
        }

    }

    /**
     * Returns the index of the first top-level area whose own key equals curAreaKey, or that holds
     * a second-level area with that key; otherwise returns 0. needBreak carries a nested hit out
     * through both outer loops, so the first hit in scan order wins. Example: a key found in the
     * groups of index 3 returns 3, even if a later area also contains it. A null key throws
     * NullPointerException at equals.
     */
    private int getCurrentCityIndex(String curAreaKey) {
        int cityindex = 0;
        boolean needBreak = false;
        for (int i = 0; i < areaListBeen.size(); i++) {
            if (needBreak) break;
            AreaListBean areaListBean = areaListBeen.get(i);

            if (curAreaKey.equals(areaListBean.key)) {
                cityindex = i;
                break;
            }

            for (int j = 0; areaListBean.groups != null && j < areaListBean.groups.size(); j++) {
                if (needBreak) break;
                GroupsBean groupsBean = areaListBean.groups.get(j);
                    for (int k = 0; k < groupsBean.areas.size(); k++) {
                        GroupsBean.AreasBean areasBean = groupsBean.areas.get(k);
                        if (curAreaKey.equals(areasBean.key)) {
                            needBreak = true;
                            cityindex = i;
                            break;
                        }
                    }

                }
            }


        return cityindex;
    }

    /**
     * Both the top-bar left container and the recent label reach this method through the view
     * bindings.
     */
    @OnClick({R.id.ll_topbar_Left, R.id.tv_recently})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);

                break;
            case R.id.tv_recently:
                // Choosing the sticky entry clears the left highlight when the list has rows,
                // shows the sticky groups with position -1 so cityKey becomes "-1", and disables
                // submit; tempPosition still points at the cleared row.
                selectedNum=0;
                List<AreaListBean> allData = adapter.getAllData();
                if (allData.size()>0) {
                    allData.get(tempPosition).isSelected = false;
                    adapter.notifyItemChanged(tempPosition);
                }
                setCurrentFragment(stickyAreaBean.groups,curAreaKey,-1);
                tvRecently.setTextColor(Style.themeA1);
                tvRecently.setBackgroundColor(Style.gray5);
                titleRight.setEnabled(false);
                break;
        }
    }

    /**
     * Sends the chosen key and nextaction to the user_area submit API behind the loading
     * indicator, which is finished on both success and error. Only a response whose rt.s is the
     * string "true" runs the rt.d.cmd_next command; any other reply just closes the indicator.
     */
    private void sendReqSelectArea() {

        JSONObject jsonObject = new JSONObject();
        // Example: after a row click on index 2, selectedNum is 0, so this sends
        // areaListBeen.get(2).key.
        jsonObject.put("area",selectedNum>0?curAreaKey:cityKey);
        jsonObject.put("nextaction",nextaction);
        loading.start();
        Api api = new Api("user_area", "submit", jsonObject.toString(), new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean fromServer) {
                loading.finish();
                LogUtil.e("设置地区成功,success_result=" + success_result);
                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                String s = JsonUtil.getJsonData(jsonObject, "rt.s");
                if ("true".equals(s)) {
                    String cmdType = JsonUtil.getJsonData(jsonObject, "rt.d.cmd_next.cmdType");
                    String param = JsonUtil.getJsonData(jsonObject, "rt.d.cmd_next.param");
                    Pdu.cmd.run(UserAreaActivity.this, cmdType, param);
                }
            }

            @Override
            public void onError(String failed_result) {
                loading.finish();
                LogUtil.e("设置地区失败,failed_result=" + failed_result);
            }
        }, this);
        api.request();

    }

    /**
     * Maps a located address string to an area by substring match on andkey and moves the
     * selection there. With no match it falls back to the sticky entry, or to row 0 if there is no
     * sticky entry. All UI work is posted through runOnUiThread so it runs on the main thread,
     * whichever thread delivers the location.
     */
    private void location2City(String addrStr) {
        int cityIndex = -1;
        String areaKey="";

        // match second-level areas first; only the innermost loop stops on a hit
        for (int i = 0; i < areaListBeen.size(); i++) {
            AreaListBean areaListBean = areaListBeen.get(i);
            for (int j = 0; areaListBean.groups!=null&&j < areaListBean.groups.size(); j++) {
                GroupsBean groupsBean = areaListBean.groups.get(j);
                for (int k = 0; k < groupsBean.areas.size(); k++) {
                    GroupsBean.AreasBean areasBean = groupsBean.areas.get(k);
                    // Because only the k loop breaks, later matches overwrite earlier ones: if
                    // rows 1 and 4 both match, cityIndex ends as 4.
                    if (addrStr.contains(areasBean.andkey)) {
                        cityIndex = i;
                        areaKey = areasBean.key;
                        LogUtil.i("二级地区定位结果："+"cityIndex="+cityIndex+",areaKey="+areaKey);
                        break;
                    }

                }

            }

        }
        // Second pass over the top-level andkey values, where the first hit wins.
        if (cityIndex == -1||TextUtils.isEmpty(areaKey)) {
            for (int i = 0; i < areaListBeen.size(); i++) {
                AreaListBean areaListBean = areaListBeen.get(i);
                if (addrStr.contains(areaListBean.andkey)) {
                    cityIndex = i;
                    areaKey = areaListBean.key;
                    LogUtil.i("一级地区定位结果："+"cityIndex="+cityIndex+",areaKey="+areaKey);
                    break;
                }
            }
        }

        // No match at either level.
        if (cityIndex ==-1||TextUtils.isEmpty(areaKey)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.clear();
                    adapter.addAll(areaListBeen);
                    List<AreaListBean> allData = adapter.getAllData();
                    // Guards against a tempPosition beyond the end of the reloaded list.
                    if (tempPosition < allData.size()) {
                        allData.get(tempPosition).isSelected = false;
                        adapter.notifyItemChanged(tempPosition);
                    }
                    if (stickyAreaBean!=null) {
                            // The sticky entry is the preferred default; tempPosition is left
                            // pointing at the row that was just cleared.
                            setCurrentFragment(stickyAreaBean.groups, curAreaKey,-1);
                        tvRecently.setTextColor(Style.themeA1);
                        tvRecently.setBackgroundColor(Style.gray5);
                        titleRight.setEnabled(false);
                    }else {
                        if (areaListBeen.size()>0) {
                            tempPosition = 0;
                            areaListBeen.get(0).isSelected=true;
                            adapter.clear();
                            adapter.addAll(areaListBeen);
                            AreaListBean areaListBean = areaListBeen.get(0);
                            // Here the row's own key becomes curAreaKey, unlike the item-click
                            // path, which keeps the old one.
                            setCurrentFragment(areaListBean.groups,areaListBean.key,0);
                        }
                    }
                }
            });
        }else {
            // Copies for the anonymous Runnable, which can capture only effectively final locals.
            int finalCityIndex = cityIndex;
            String finalAreaKey = areaKey;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (areaListBeen!=null&&areaListBeen.size()>0) {
                        // Clears the previous highlight before moving tempPosition, then reloads
                        // the adapter so both rows redraw.
                        areaListBeen.get(tempPosition).isSelected = false;
                        tempPosition = finalCityIndex;
                        areaListBeen.get(finalCityIndex).isSelected = true;
                        adapter.clear();
                        adapter.addAll(areaListBeen);
                        // curAreaKey becomes the matched second-level key, or the top-level key
                        // from the fallback pass, and cityKey becomes the row's key.
                        setCurrentFragment(areaListBeen.get(finalCityIndex).groups,finalAreaKey,finalCityIndex);
                    }
                }
            });

        }


    }

    /**
     * Requests high-accuracy fixes in bd09ll coordinates with an address, so getAddrStr has text
     * for location2City; real GPS is allowed and simulated GPS is not.
     */
    private void initLocation() {
        LocationClientOption mOption = new LocationClientOption();
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mOption.setCoorType("bd09ll");
        mOption.setIsNeedAddress(true);
        mOption.setOpenGps(true);
        mOption.setIgnoreKillProcess(false);
        mOption.setEnableSimulateGps(false);
        mLocationClient.setLocOption(mOption);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behavior with the top-bar left command; super is not called,
        // so the activity closes only if that command closes it.
        Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any lookup still running so no further results are delivered after destruction.
        mLocationClient.stop();
    }

    /**
     * Handles one location result per start, stopping the client whether or not the lookup
     * succeeded.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Drops results that arrive while the activity is closing.
            if (isFinishing()) return;
            StringBuffer sb = new StringBuffer(256);
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            // Only a network-based fix counts as success; any other type, GPS included, is logged
            // as a failure and leaves the current selection as it is.
            if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                location2City(location.getAddrStr());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
                LogUtil.e("网络定位成功");
                mLocationClient.stop();
            } else {
                sb.append("\ndescribe : ");
                sb.append("网络定位失败");
                LogUtil.e("网络定位失败");
                mLocationClient.stop();
            }
            LogUtil.i("BaiduLocationApiDem" + sb.toString());
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    }

    @Override
    public void initData(Bundle arguments) {

    }
}
