/*
 * Shows the user's stored addresses in a list and, when opened with action "select", hands the
 * tapped address to AtyManager. Page texts, icons, the empty view and the add-button label come
 * from the JSON given to onConstructUnitData, which also keeps the address_edit page JSON for the
 * adapter and the edit screen. bindListData rebuilds the list from the stored "p.user.address"
 * data and marks the entry that matches the address in the unit's construct parameters; reload
 * reruns only this step. The top-left button and the back key run the same configured command.
 */
package cn.net.lorbezo.shuati.vip.units.user_address.page;

import android.content.Intent;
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
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.model.AddressBean;
import cn.net.lorbezo.shuati.vip.pdu.utils.AtyManager;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.units.user_address.adapter.AddressAdapter;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.widgets.StateButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.List;

public class AddressListActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener {
    /**
     * Filled by ButterKnife.bind in initView, through the matching binding class that sets these
     * fields by name.
     */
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
    @BindView(R.id.erv_address)
    EasyRecyclerView ervAddress;
    @BindView(R.id.btn_add)
    StateButton btnAdd;
    @BindView(R.id.activity_address_list)
    LinearLayout activityAddressList;

    /**
     * Created on the first onConstructUnitData call and reused after that; bindListData relies on
     * it already existing.
     */
    private AddressAdapter addressAdapter;
    /**
     * Mode read from the construct parameters; only "select" makes a tap on an item hand back a
     * result.
     */
    private String action;
    /**
     * The address_edit page JSON as a string, passed unchanged to the adapter and to
     * AddressEditActivity.
     */
    private String editData;
    /**
     * Command type and parameter for the top-left button, also used by onBackPressed. Both stay
     * null until onConstructUnitData has run.
     */
    private String topbarBtnLeftCmdType;
    private String topbarBtnLeftParam;

    @Override
    public void reload(String options) {
        // A reload only re-reads the stored addresses; the page texts and icons stay as they are,
        // and options is not used.
        bindListData();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // If the construct parameters lack "action", getString yields null, and the null-safe
        // check in onItemClick treats that like any mode other than select.
        JSONObject unitData = JsonUtil.toJSONObject(unit.constructParam);
        action = unitData.getString("action");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_address_list;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this, view);

        // Title and add button both size their text through the app style's fontsize with the same
        // base value of 36.
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        tvTopbarTitle.setTextColor(Style.gray1);

        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        activityAddressList.setBackgroundColor(Style.gray5);

        btnAdd.setTextSize(SkbApp.style.fontsize(36, false));
        btnAdd.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.themeA2);
        btnAdd.setStateTextColor(Style.white1, Style.themeA3, Style.themeA3);

        // A vertical list with a gray divider of thickness 1 between rows; the adapter is attached
        // later, once the page JSON is known.
        ervAddress.setLayoutManager(new LinearLayoutManager(this));
        ervAddress.addItemDecoration(new DividerDecoration(Style.gray4, 1));
    }

    @Override
    public void doBusiness() {
        // The views are filled from the page JSON in onConstructUnitData, not here.
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String unitData, boolean fromServer, String serverResData) {
        JSONObject pbUnitData = JsonUtil.toJSONObject(unitData);
        // Requires data.pages.address_list and data.pages.address_edit in the JSON; the chained
        // calls have no fallback if either is absent.
        JSONObject listJsonObj = pbUnitData.getJSONObject("data").getJSONObject("pages").getJSONObject("address_list");
        editData = pbUnitData.getJSONObject("data").getJSONObject("pages").getJSONObject("address_edit").toJSONString();

        topbarBtnLeftCmdType = JsonUtil.getJsonData(listJsonObj, "topbar.btn_left.cmd_click.cmdType");
        topbarBtnLeftParam = JsonUtil.getJsonData(listJsonObj, "topbar.btn_left.cmd_click.param");
        String topbar_title = JsonUtil.getJsonData(listJsonObj, "topbar.title");
        tvTopbarTitle.setText(topbar_title);

        String btn_left_icon = JsonUtil.getJsonData(listJsonObj, "topbar.btn_left.icon");
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);

        String ervIconData = listJsonObj.getJSONObject("list").getJSONObject("icon").toJSONString();
        // The adapter is built only once, so repeated calls keep the same adapter and click
        // listener; later calls only refresh it before the list is rebound.
        if (addressAdapter == null) {
            addressAdapter = new AddressAdapter(this, ervIconData, editData);
            ervAddress.setAdapter(addressAdapter);
            addressAdapter.setOnItemClickListener(this);
        } else {
            addressAdapter.notifyDataSetChanged();
        }

        // Has to come after the adapter exists, because bindListData fills it.
        bindListData();

        String ervNoitemData = listJsonObj.getJSONObject("list").getJSONObject("noitem").toJSONString();
        View emptyView = CommonUtil.getEmptyView(ervNoitemData);
        // The list shows this view when the adapter holds no addresses.
        ervAddress.setEmptyView(emptyView);

        String btnAddLabel = listJsonObj.getJSONObject("btn_create").getString("label");
        // Adds a plus sign and two spaces in front of the label, e.g. a label "Add" becomes "+
        // Add".
        btnAdd.setText("+  " + btnAddLabel);

    }

    private void bindListData() {
        // A fresh list is parsed on every call, so a select flag set on an earlier list never
        // carries over.
        String publicPool = Pdu.dp.get("p.user.address");
        List<AddressBean> addressBeen = JsonUtil.toJSONArray(publicPool, AddressBean.class);

        JSONObject constructJsonObj = JsonUtil.toJSONObject(unit.constructParam);
        String consignee = constructJsonObj.getString("consignee");
        String phone = constructJsonObj.getString("phone");
        String text = constructJsonObj.getString("text");
        String address = constructJsonObj.getString("address");

        // Marks only the first stored address whose consignee, phone, text and address all equal
        // the construct parameters. The break stops after a match, so at most one row is selected;
        // if the parameters lack these keys, nothing matches.
        for (int i = 0; i < addressBeen.size(); i++) {
            AddressBean addressBean = addressBeen.get(i);
            if (addressBean.consignee.equals(consignee) &&
                    addressBean.phone.equals(phone) &&
                    addressBean.text.equals(text) &&
                    addressBean.address.equals(address)
                    ) {
                addressBean.select = true;
                break;
            }
        }

        // Clearing before addAll replaces the adapter's rows rather than appending to them.
        addressAdapter.clear();
        addressAdapter.addAll(addressBeen);
    }


    @OnClick({R.id.ll_topbar_Left, R.id.btn_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, topbarBtnLeftCmdType, topbarBtnLeftParam);
                break;
            case R.id.btn_add:
                // Opens the edit screen with type 1, the same unit and the edit-page JSON; request
                // code 15 identifies its result when it comes back.
                Intent intent = new Intent(this, AddressEditActivity.class);
                intent.putExtra("unit", unit);
                intent.putExtra("type", 1);
                intent.putExtra("editData", editData);
                startActivityForResult(intent, 15);
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        AddressBean item = addressAdapter.getItem(position);
        // Putting the constant first keeps a null action from throwing; outside select mode a tap
        // does nothing here.
        if ("select".equals(action)){
            // Reuses the intent that started this activity to carry the result: action "reload"
            // plus the tapped address serialized as JSON in options. It is then handed to
            // AtyManager together with the unit key.
            Intent intent = getIntent();
            intent.putExtra("action", "reload");
            intent.putExtra("options", JSON.toJSONString(item));
            AtyManager.getInstance().removeUnitActivity(unit.unitKey, intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with the configured top-left command and does not
        // call super, so the back key and the top-left button act the same.
        Pdu.cmd.run(this, topbarBtnLeftCmdType, topbarBtnLeftParam);
    }


}
