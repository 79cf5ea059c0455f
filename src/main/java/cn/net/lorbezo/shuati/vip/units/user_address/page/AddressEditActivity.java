/*
 * Shows a form for creating or editing a delivery address and saves it through the unit's "save"
 * API. Labels, hints, the title and the back command come from a JSON config. That config is the
 * "editData" string passed in the Bundle when present; otherwise constructUnitData loads it and
 * onConstructUnitData receives it. bindData applies the config and, if "curData" holds an existing
 * address, fills in the form. The region is picked in a BottomDialog. Saving checks the fields,
 * sends a request, and for the "select" action hands the saved address back through AtyManager.
 */
package cn.net.lorbezo.shuati.vip.units.user_address.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import cn.net.lorbezo.shuati.vip.model.AddressBean;
import cn.net.lorbezo.shuati.vip.pdu.utils.AtyManager;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.units.user_address.widget.AddressSelector;
import cn.net.lorbezo.shuati.vip.units.user_address.widget.BottomDialog;
import cn.net.lorbezo.shuati.vip.units.user_address.widget.OnAddressSelectedListener;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.widgets.StateButton;
import cn.net.lorbezo.shuati.vip.widgets.switchbutton.SwitchButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class AddressEditActivity extends BaseActivity implements OnAddressSelectedListener, AddressSelector.OnDialogCloseListener {

    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.stl_middle)
    SmartTabLayout stlMiddle;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.et_consignee)
    EditText etConsignee;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_region)
    TextView etRegion;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.switch_default_address)
    SwitchButton switchDefaultAddress;
    @BindView(R.id.btn_save)
    StateButton btnSave;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.tv_address_des)
    TextView tvAddressDes;
    @BindView(R.id.activity_address_edit)
    LinearLayout activityAddressEdit;
    @BindView(R.id.underline)
    View underline;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.tv_phone_des)
    TextView tvPhoneDes;
    @BindView(R.id.underline3)
    View underline3;
    @BindView(R.id.ll_region)
    LinearLayout llRegion;
    @BindView(R.id.tv_region_des)
    TextView tvRegionDes;
    @BindView(R.id.underline4)
    View underline4;
    @BindView(R.id.ll_consignee)
    LinearLayout llConsignee;
    @BindView(R.id.tv_consignee_des)
    TextView tvConsigneeDes;
    @BindView(R.id.underline2)
    View underline2;
    @BindView(R.id.ll_default)
    LinearLayout llDefault;
    @BindView(R.id.tv_default_des)
    TextView tvDefaultDes;
    @BindView(R.id.underline5)
    View underline5;

    /**
     * Both are filled by bindData and used by the top-bar click and by onBackPressed. Until
     * bindData runs they are null.
     */
    private String topbarBtnLeftCmdType,topbarBtnLeftParam;

    /**
     * Created on the first openAddressDialog call and reused after that, so the listeners and
     * styling are set only once.
     */
    private BottomDialog addressDialog;




    /**
     * Starts as "type" from constructParam and can be replaced by the Bundle's "type". It is sent
     * as "type" in the save request.
     */
    private int submitType;
    /**
     * Only the value "select" makes a successful save return the address to the launching unit.
     */
    private String action;
    //本地传递的数据，不走请求
    private String editData;
    /**
     * JSON of an AddressBean used to prefill the form. When it is empty the form starts blank.
     */
    private String curData;
    /**
     * Taken only from curData, so it stays null for a blank form and is sent as null in that case.
     */
    private String id;
    /**
     * These four hold the trimmed inputs captured on save, because the asynchronous callback reads
     * them later to build the returned AddressBean.
     */
    private String consignee;
    private String phone;
    private String region;
    private String address;

    @Override
    public void initData(Bundle args) {
        // Example: constructParam type 2 with no Bundle "type" gives -1 from the Bundle, so 2 is
        // kept. A Bundle type of 1 gives 1 instead.
        JSONObject constructParamObj=JsonUtil.toJSONObject(unit.constructParam);
        action=constructParamObj.getString("action");
        submitType=constructParamObj.getIntValue("type");
        //设置type
        int type = args.getInt("type",-1);
        if(type!=-1){
            submitType= type;
        }
        //其他数据
        editData=args.getString("editData");
        curData=args.getString("curData");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_address_edit;
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        // Has to run before any styling below, since every @BindView field is null until it binds
        // them.
        ButterKnife.bind(this, v);

        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        tvTopbarTitle.setTextColor(Style.gray1);

        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        activityAddressEdit.setBackgroundColor(Style.gray5);

        //收货人
        etConsignee.setTextSize(SkbApp.style.fontsize(32, false));
        etConsignee.setHintTextColor(Style.gray3);
        etConsignee.setTextColor(Style.black1);

        //联系电话
        etPhone.setTextSize(SkbApp.style.fontsize(32, false));
        etPhone.setHintTextColor(Style.gray3);
        etPhone.setTextColor(Style.black1);

        //所在地区
        etRegion.setTextSize(SkbApp.style.fontsize(32, false));
        etRegion.setTextColor(Style.black1);

        //详细地址
        etAddress.setTextSize(SkbApp.style.fontsize(32, false));
        etAddress.setHintTextColor(Style.gray3);
        etAddress.setTextColor(Style.black1);

        llConsignee.setBackgroundColor(Style.white1);
        llPhone.setBackgroundColor(Style.white1);
        llRegion.setBackgroundColor(Style.white1);
        llAddress.setBackgroundColor(Style.white1);
        llDefault.setBackgroundColor(Style.white1);
        underline.setBackgroundColor(Style.gray4);
        underline2.setBackgroundColor(Style.gray4);
        underline3.setBackgroundColor(Style.gray4);
        underline4.setBackgroundColor(Style.gray4);
        underline5.setBackgroundColor(Style.gray4);

        tvDefaultDes.setTextSize(SkbApp.style.fontsize(32,false));
        tvAddressDes.setTextSize(SkbApp.style.fontsize(32,false));
        tvConsigneeDes.setTextSize(SkbApp.style.fontsize(32,false));
        tvRegionDes.setTextSize(SkbApp.style.fontsize(32,false));
        tvPhoneDes.setTextSize(SkbApp.style.fontsize(32,false));

        switchDefaultAddress.setTintColor(Style.themeA1);

        btnSave.setTextSize(SkbApp.style.fontsize(36, false));
        btnSave.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.themeA2);
        btnSave.setStateTextColor(Style.white1, Style.themeA3, Style.themeA3);
    }

    @Override
    public void doBusiness() {
        // A config passed in the Bundle is used directly, with no unit-data load. Otherwise the
        // config arrives later in onConstructUnitData.
        if (TextUtils.isEmpty(editData)) {
            constructUnitData();
        }else{
            JSONObject editJsonObj=JsonUtil.toJSONObject(editData);
            bindData(editJsonObj);
        }
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        JSONObject pdata=JsonUtil.toJSONObject(curUnitData);
        // Expects the config under data.pages.address_edit. If any level is missing, bindData
        // cannot run.
        JSONObject editJsonObj=pdata.getJSONObject("data").getJSONObject("pages").getJSONObject("address_edit");
        bindData(editJsonObj);
    }

    /**
     * Expects "topbar", "btn_submit" and a "form_fields" object with consignee, phone, region,
     * address and default entries. Each label gets a ":" appended, so "Phone" shows as "Phone:".
     */
    private void bindData(JSONObject editJsonObj){
        //Param
        topbarBtnLeftCmdType = JsonUtil.getJsonData(editJsonObj, "topbar.btn_left.cmd_click.cmdType");
        topbarBtnLeftParam = JsonUtil.getJsonData(editJsonObj, "topbar.btn_left.cmd_click.param");

        //title
        String topbar_title = JsonUtil.getJsonData(editJsonObj, "topbar.title");
        tvTopbarTitle.setText(topbar_title);

        //left_icon
        String btn_left_icon = JsonUtil.getJsonData(editJsonObj, "topbar.btn_left.icon");
        // The icon string is passed through the app style before it is bound and tinted gray2.
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);

        JSONObject formFieldsJsonObj = editJsonObj.getJSONObject("form_fields");

        JSONObject consigneeJsonObj = formFieldsJsonObj.getJSONObject("consignee");
        String consigneeLabel = consigneeJsonObj.getString("label");
        String consigneePlaceholder = consigneeJsonObj.getString("placeholder");
        tvConsigneeDes.setText(consigneeLabel + ":");
        etConsignee.setHint(consigneePlaceholder);

        JSONObject phoneJsonObj = formFieldsJsonObj.getJSONObject("phone");
        String phoneLabel = phoneJsonObj.getString("label");
        String phonePlaceholder = phoneJsonObj.getString("placeholder");
        tvPhoneDes.setText(phoneLabel + ":");
        etPhone.setHint(phonePlaceholder);

        JSONObject regionJsonObj = formFieldsJsonObj.getJSONObject("region");
        String regionLabel = regionJsonObj.getString("label");
        String regionPlaceholder = regionJsonObj.getString("placeholder");
        tvRegionDes.setText(regionLabel + ":");
        etRegion.setHint(regionPlaceholder);

        JSONObject addressJsonObj = formFieldsJsonObj.getJSONObject("address");
        String addressLabel = addressJsonObj.getString("label");
        String addressPlaceholder = addressJsonObj.getString("placeholder");
        tvAddressDes.setText(addressLabel + ":");
        etAddress.setHint(addressPlaceholder);

        JSONObject defaultJsonObj = formFieldsJsonObj.getJSONObject("default");
        String defaultLabel = defaultJsonObj.getString("label");
        tvDefaultDes.setText(defaultLabel+":");

        //btnSubmit
        JSONObject btnSubmitJsonObj = editJsonObj.getJSONObject("btn_submit");
        String btnSubmitLabel = btnSubmitJsonObj.getString("label");
        btnSave.setText(btnSubmitLabel);

        //有当前地址时回填表单
        if(!TextUtils.isEmpty(curData)){
            AddressBean addressBean=JsonUtil.toJSONObject(curData,AddressBean.class);
            //赋值给全局
            id=addressBean.id;
            //赋值给UI
            etConsignee.setText(addressBean.consignee);
            etPhone.setText(addressBean.phone);
            // Commas are removed so the text matches what onAddressSelected writes. For example,
            // "A,B,C" becomes "ABC".
            etRegion.setText(addressBean.text.replace(",",""));
            etAddress.setText(addressBean.address);
            switchDefaultAddress.setChecked(addressBean.defaultX==1);
            // When the address is already the default, the toggle row is hidden, so the switch
            // stays checked and save sends default 1.
            if (addressBean.defaultX==1){
                llDefault.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void reload(String options) {
        constructUnitData();
    }

    @OnClick({R.id.ll_topbar_Left, R.id.btn_save, R.id.et_address,R.id.ll_default,R.id.et_region})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_topbar_Left:
                // Runs the back command from the config. It does nothing useful before bindData
                // has set the command and its parameter.
                Pdu.cmd.run(this,topbarBtnLeftCmdType,topbarBtnLeftParam);
                break;
            case R.id.et_region:
                openAddressDialog();
                break;
            case R.id.ll_default:
                // Tapping the whole row flips the switch, so the row works like the switch itself.
                boolean defautOn=switchDefaultAddress.isChecked();
                switchDefaultAddress.setChecked(!defautOn);
                break;
            case R.id.btn_save:
                //非空判断
                consignee=etConsignee.getText().toString().trim();
                if (TextUtils.isEmpty(consignee)) {
                    Alert.open("收货人不能填写为空");
                    return;
                }
                phone=etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Alert.open("联系电话不能填写为空");
                    return;
                }
                region=etRegion.getText().toString().trim();
                if (TextUtils.isEmpty(region)) {
                    Alert.open("所在地区不能填写为空");
                    return;
                }
                address=etAddress.getText().toString().trim();
                if (TextUtils.isEmpty(address)) {
                    Alert.open("详细地址不能填写为空");
                    return;
                }
                //request  param
                JSONObject paramJsonObj=new JSONObject();
                paramJsonObj.put("id",id);
                paramJsonObj.put("type",submitType);
                paramJsonObj.put("consignee",consignee);
                paramJsonObj.put("phone",phone);
                paramJsonObj.put("code",null);
                paramJsonObj.put("text",region);
                paramJsonObj.put("address",address);
                paramJsonObj.put("default",switchDefaultAddress.isChecked()?1:0);

                //请求
                Api api=new Api(unit.unitKey, "save", paramJsonObj.toJSONString(), new ApiCallBack() {
                    @Override
                    public void onResponse(String response, boolean isServer) {
                        // The loading indicator is closed first on every response path, including
                        // a null parse, so it never stays open.
                        loading.finish();
                        JSONObject resJsonObj=JsonUtil.toJSONObject(response);
                        if(resJsonObj==null){
                            Alert.open("服务器忙");
                        }else{
                            // rt.s is the success flag. On failure, the message in rt.d.msg is
                            // shown.
                            JSONObject rtJsonObj=resJsonObj.getJSONObject("rt");
                            boolean s=rtJsonObj.getBooleanValue("s");
                            if(s){
                                // Any other action gets no further step here after a successful
                                // save.
                                if("select".equals(action)){
                                    // The returned bean is built from the captured inputs, not
                                    // from the response, so its id is null for a newly created
                                    // address.
                                    AddressBean addressBean=new AddressBean();
                                    addressBean.address=address;
                                    addressBean.consignee=consignee;
                                    addressBean.phone=phone;
                                    addressBean.text=region;
                                    addressBean.id=id;
                                    addressBean.defaultX=switchDefaultAddress.isChecked()?1:0;
                                    String options=JSON.toJSONString(addressBean);

                                    // Reuses the launching intent with action "reload" and the
                                    // bean JSON as "options" for the unit that receives it when
                                    // this unit's activity is removed.
                                    Intent i=getIntent();
                                    i.putExtra("action","reload");
                                    i.putExtra("options",options);
                                    AtyManager.getInstance().removeUnitActivity(unit.unitKey, i);
                                }
                            }else{
                                JSONObject errorData=rtJsonObj.getJSONObject("d");
                                String msg=errorData.getString("msg");
                                Alert.open(msg);
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Closes the indicator and shows the error text as given.
                        loading.finish();
                        Alert.open(error);
                    }
                }, this);
                // Loading starts before the request, so the finish() in either callback always has
                // a matching start.
                loading.start();
                api.request();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Pdu.cmd.run(this,topbarBtnLeftCmdType,topbarBtnLeftParam);
    }

    private void openAddressDialog() {
        if (addressDialog != null) {
            addressDialog.show();
        } else {
            addressDialog = new BottomDialog(this);
            addressDialog.setOnAddressSelectedListener(this);
            addressDialog.setDialogDismisListener(this);
            // Text size 14 is passed as is. Selected tabs use gray1, while unselected tabs and the
            // indicator use the theme colour.
            addressDialog.setTextSize(14);
            addressDialog.setIndicatorBackgroundColor(Style.themeA1);
            addressDialog.setTextSelectedColor(Style.gray1);
            addressDialog.setTextUnSelectedColor(Style.themeA1);
            addressDialog.show();
        }
    }

    @Override
    public void onAddressSelected(String province, String city, String county, String street) {
        etRegion.setText(province + city + county +street );
        dialogclose();
    }

    @Override
    public void dialogclose() {
        // The null check lets this run safely even if the dialog was never created.
        if (addressDialog != null) {
            addressDialog.dismiss();
        }
    }


}
