/*
 * Shows one order's details: a top bar, order info, an optional express section with delivery
 * rows, a product list and a prompt list. initView binds and styles the views and shows a blocking
 * progress dialog, then doBusiness calls constructUnitData. onConstructUnitData fills the fixed
 * labels from the page config through bindLocalData and the order values from the server reply
 * through setData. bindLocalData must run first, because setData reads the currency, text_address,
 * area_express and area_products values it stores. The back key and the top-bar left icon both run
 * the command type read from the config.
 */
package cn.net.lorbezo.shuati.vip.units.user_order_details.page;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import cn.net.lorbezo.shuati.vip.pdu.widget.Paste;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.units.user_order_details.adapter.DeliveryAdapter;
import cn.net.lorbezo.shuati.vip.units.user_order_details.adapter.ProductsAdapter;
import cn.net.lorbezo.shuati.vip.units.user_order_details.adapter.PromptAdapter;
import cn.net.lorbezo.shuati.vip.units.user_order_details.model.DeliveryBean;
import cn.net.lorbezo.shuati.vip.units.user_order_details.model.ProductsBean;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UserOrderDetailsActivity extends BaseActivity {

    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.tv_order_no_label)
    TextView tvOrderNoLabel;
    @BindView(R.id.tv_order_money_label)
    TextView tvOrderMoneyLabel;
    @BindView(R.id.tv_order_time_label)
    TextView tvOrderTimeLabel;
    @BindView(R.id.tv_order_no)
    TextView tvOrderNo;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.v_order_info)
    View vOrderInfo;
    @BindView(R.id.tv_order_info)
    TextView tvOrderInfo;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_order_money)
    TextView tvOrderMoney;
    @BindView(R.id.ll_order_info)
    LinearLayout llOrderInfo;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;
    @BindView(R.id.tv_user_address)
    TextView tvUserAddress;
    @BindView(R.id.v_user_info)
    View vUserInfo;
    @BindView(R.id.ll_express_info)
    LinearLayout llExpressInfo;
    @BindView(R.id.rv_express)
    RecyclerView rvExpress;
    @BindView(R.id.v_products_info)
    View vProductsInfo;
    @BindView(R.id.tv_products_info)
    TextView tvProductsInfo;
    @BindView(R.id.ll_products)
    LinearLayout llProducts;
    @BindView(R.id.rv_products)
    RecyclerView rvProducts;
    @BindView(R.id.ll_view)
    LinearLayout llView;
    @BindView(R.id.tv_express_info)
    TextView tvExpressInfo;
    @BindView(R.id.v_prompt)
    View vPrompt;
    @BindView(R.id.tv_prompt_label)
    TextView tvPromptLabel;
    @BindView(R.id.rv_prompt)
    RecyclerView rvPrompt;
    /**
     * Command type of the top-bar left button, read in bindLocalData; it stays null until
     * bindLocalData has run.
     */
    private String cmdtype;
    /**
     * Raw JSON text of the config's data.area_products section, passed whole to ProductsAdapter.
     */
    private String area_products;
    /**
     * Raw JSON text of the config's data.area_express section, passed whole to DeliveryAdapter.
     */
    private String area_express;
    /**
     * Made non-cancelable so it blocks the screen from initView until setData finishes or a failed
     * reply dismisses it.
     */
    private ProgressDialog progressDialog;
    private Paste paste;
    /**
     * Prefix put directly before the order amount, read from data.area_products.currency.
     */
    private String currency;
    /**
     * setData replaces these lists rather than appending to them; the delivery click listener
     * reads list_delivery when the row is tapped, so it sees the latest list.
     */
    private List<ProductsBean> list_prodicts;
    private List<DeliveryBean> list_delivery;
    /**
     * Label from data.area_express.text_address that is shown before the consignee address.
     */
    private String text_address;

    /**
     * initView calls progressDialog.show(), so the dialog and both lists must be created here
     * before that call.
     */
    public void initData(Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        list_delivery = new ArrayList<>();
        list_prodicts = new ArrayList<>();
    }

    public int bindLayout() {
        return R.layout.activity_user_order_detail;
    }

    /**
     * Views must be bound before init() styles them.
     */
    public void initView(Bundle savedInstanceState, View v) {
        ButterKnife.bind(this, v);
        paste = new Paste(this);
        progressDialog.show();
        init();
    }

    public void doBusiness() {
        constructUnitData();
    }

    /**
     * Nothing happens unless isServer is true. The config in unitData is bound before the reply is
     * checked. The reply's rt.s flag then decides between filling the order from rt.d and only
     * closing the dialog. passivecmd runs in every branch once the config is bound.
     */
    @Override
    public void onConstructUnitData(String unitData, boolean isServer, String serverResData) {
        if (isServer) {
            JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(unitData);
            bindLocalData(pbUnitDataJsonObj);
            JSONObject serverJsonObj = JsonUtil.toJSONObject(serverResData);
            if (serverJsonObj != null) {
                JSONObject rt = serverJsonObj.getJSONObject("rt");
                boolean s = rt.getBooleanValue("s");
                if (s) {
                    JSONObject d = rt.getJSONObject("d");
                    setData(d);
                } else {
                    progressDialog.dismiss();
                }
            } else {
                progressDialog.dismiss();
            }
            passivecmd();
        }
    }

    @Override
    public void reload(String msg) {
    }

    /**
     * Same action as the back key: runs the configured command type with no extra argument.
     */
    @OnClick(R.id.iv_topbar_left)
    public void onViewClicked() {
        Pdu.cmd.run(this, cmdtype, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Fills the order from rt.d. The amount is the currency prefix joined to the amount string:
     * currency "$" and amount "12.00" show "$12.00". The dialog is dismissed last, so it covers
     * the whole fill.
     */
    private void setData(JSONObject d) {
        tvOrderNo.setText(d.getString("no"));
        tvOrderTime.setText(d.getString("time"));
        tvStatus.setText(d.getString("status"));
        tvOrderMoney.setText(currency + d.getString("amount"));
        // The express block is shown only when d has an express object. In that case the
        // consignee, phone and address are read by dotted paths, and the delivery entries get
        // their own adapter.
        if (d.getJSONObject("express") != null) {
            llExpressInfo.setVisibility(View.VISIBLE);
            tvUserName.setText(JsonUtil.getJsonData(d, "express.consignee"));
            tvUserPhone.setText(JsonUtil.getJsonData(d, "express.phone"));
            // The address line is the text_address label, a full-width colon, then the address,
            // for example "Address：1 Main St".
            tvUserAddress.setText(text_address+"："+JsonUtil.getJsonData(d, "express.address"));
            list_delivery = JsonUtil.toJSONArray(JsonUtil.getJsonData(d, "express.delivery"), DeliveryBean.class);
            rvExpress.setLayoutManager(new LinearLayoutManager(this));
            DeliveryAdapter adapter = new DeliveryAdapter(this, list_delivery,area_express);
            rvExpress.setAdapter(adapter);
            // A tapped delivery row looks up its position in list_delivery and passes that entry's
            // logistics_order to paste.open.
            adapter.setOnItemClickListener(new DeliveryAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    paste.open(list_delivery.get(position).logistics_order);
                }
            });
        }
        // Products are filled whether or not express data is present.
        list_prodicts = JsonUtil.toJSONArray(JsonUtil.getJsonData(d, "products"), ProductsBean.class);
        rvProducts.setLayoutManager(new LinearLayoutManager(this));
        ProductsAdapter adapter = new ProductsAdapter(this, list_prodicts,area_products);
        rvProducts.setAdapter(adapter);
        progressDialog.dismiss();
    }

    /**
     * Reads the fixed texts and section configs from the page config by dotted path; nothing here
     * depends on the server reply.
     */
    private void bindLocalData(JSONObject pbObj) {
        tvTopbarTitle.setText(JsonUtil.getJsonData(pbObj, "data.topbar.title"));
        String leftIcon = JsonUtil.getJsonData(pbObj, "data.topbar.btn_left.icon");
        String leftUrl = SkbApp.style.iconStr(leftIcon);
        // The icon name is turned into a URL by SkbApp.style and drawn tinted with Style.gray2.
        CommonUtil.bindImgWithColor(leftUrl, Style.gray2, ivTopbarLeft);
        cmdtype = JsonUtil.getJsonData(pbObj, "data.topbar.btn_left.cmd_click.cmdType");

        tvOrderInfo.setText(JsonUtil.getJsonData(pbObj, "data.area_info.label"));
        // Each order label gets a full-width colon appended: text_no "Order No" shows "Order No：".
        tvOrderMoneyLabel.setText(JsonUtil.getJsonData(pbObj, "data.area_info.text_amount") + "：");
        tvOrderNoLabel.setText(JsonUtil.getJsonData(pbObj, "data.area_info.text_no") + "：");
        tvOrderTimeLabel.setText(JsonUtil.getJsonData(pbObj, "data.area_info.text_time") + "：");

        tvExpressInfo.setText(JsonUtil.getJsonData(pbObj, "data.area_express.label"));

        tvProductsInfo.setText(JsonUtil.getJsonData(pbObj, "data.area_products.label"));

        tvPromptLabel.setText(JsonUtil.getJsonData(pbObj, "data.area_prompt.label"));
        // The prompt text is parsed as a JSON array and handed whole to PromptAdapter.
        String str = JsonUtil.getJsonData(pbObj, "data.area_prompt.text");
        JSONArray js = JsonUtil.toJSONArray(str);
        rvPrompt.setLayoutManager(new LinearLayoutManager(this));
        PromptAdapter adapter = new PromptAdapter(this,js);
        rvPrompt.setAdapter(adapter);

        // Stored for setData, which onConstructUnitData calls only after this method returns.
        currency=JsonUtil.getJsonData(pbObj, "data.area_products.currency");
        area_express=JsonUtil.getJsonData(pbObj, "data.area_express");
        text_address=JsonUtil.getJsonData(pbObj, "data.area_express.text_address");
        area_products=JsonUtil.getJsonData(pbObj, "data.area_products");
    }

    /**
     * Applies the shared Style palette. Titles and user details are black1, secondary text uses
     * gray tones, and status, amount, vOrderInfo, vProductsInfo and vPrompt use themeA1.
     */
    private void init() {
        llView.setBackgroundColor(Style.gray5);

        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray5);
        tvTopbarTitle.setTextColor(Style.black1);

        tvExpressInfo.setTextColor(Style.black1);

        tvProductsInfo.setTextColor(Style.black1);

        tvPromptLabel.setTextColor(Style.black1);

        tvUserName.setTextColor(Style.black1);
        tvUserPhone.setTextColor(Style.black1);

        tvOrderTime.setTextColor(Style.gray1);
        tvOrderNo.setTextColor(Style.gray1);
        tvOrderTimeLabel.setTextColor(Style.gray2);
        tvOrderNoLabel.setTextColor(Style.gray2);
        tvOrderMoneyLabel.setTextColor(Style.gray2);
        tvUserAddress.setTextColor(Style.gray2);

        tvStatus.setTextColor(Style.themeA1);
        tvOrderMoney.setTextColor(Style.themeA1);

        vOrderInfo.setBackgroundColor(Style.themeA1);
        vProductsInfo.setBackgroundColor(Style.themeA1);
        vPrompt.setBackgroundColor(Style.themeA1);

        // The title gets size argument 32; section labels and the user name get 30.
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(32, false));
        tvOrderInfo.setTextSize(SkbApp.style.fontsize(30, false));
        tvExpressInfo.setTextSize(SkbApp.style.fontsize(30, false));
        tvProductsInfo.setTextSize(SkbApp.style.fontsize(30, false));
        tvPromptLabel.setTextSize(SkbApp.style.fontsize(30, false));
        tvUserName.setTextSize(SkbApp.style.fontsize(30, false));
    }

    /**
     * super is not called, so the default back behaviour is skipped and the configured command
     * runs instead.
     */
    @Override
    public void onBackPressed() {
        Pdu.cmd.run(this, cmdtype, null);
    }
}
