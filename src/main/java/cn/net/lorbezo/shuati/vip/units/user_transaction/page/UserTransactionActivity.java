/*
 * Builds a payment page from server JSON for either a purchase ("transaction") or a recharge, then
 * pays through WeChat, Alipay or a balance purchase. initData reads the action, and
 * onConstructUnitData parses the server reply, fills the page areas and picks the command behind
 * the pay button. prepared_pay and buy are public, take an Activity and cast it to this class, and
 * read its fields to build their requests. After an order is created, a five-second poll, the
 * WXPayCallBack broadcast and the Alipay result all lead to checkPayResult. payResultHandle lets
 * only the first final outcome open a dialog.
 */
package cn.net.lorbezo.shuati.vip.units.user_transaction.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;
import cn.net.lorbezo.shuati.vip.pdu.widget.Confirm;
import cn.net.lorbezo.shuati.vip.ui.adapter.RotateTransformation;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.units.coupon_my.model.MyCouponModel;
import cn.net.lorbezo.shuati.vip.units.user_transaction.adapter.UserTransactionAdapter;
import cn.net.lorbezo.shuati.vip.units.user_transaction.model.AlipayResult;
import cn.net.lorbezo.shuati.vip.units.user_transaction.model.UserTransactionAreaBean;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;
import cn.net.lorbezo.shuati.vip.utils.EasyShapeUtils;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;
import cn.net.lorbezo.shuati.vip.widgets.MyDividLine;
import cn.net.lorbezo.shuati.vip.widgets.edittext.MaterialEditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/*
 *用户充值和交易
 * */

public class UserTransactionActivity extends BaseActivity {

    /**
     * JSON array text of the chosen coupons. It is replaced from the coupon screen's result,
     * passed back to that screen, and sent as an array by prepared_pay and buy.
     */
    public String coupons = "";
    private String topbar_btn_left_cmdType;
    private String topbar_btn_left_param;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.ll_chongzhi)
    LinearLayout llChongzhi;
    @BindView(R.id.tv_amount_default)
    TextView tvAmountDefault;
    @BindView(R.id.tv_coupon_value)
    TextView tvCouponValue;
    @BindView(R.id.iv_dashed)
    MyDividLine ivDashed;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.ll_view)
    LinearLayout llView;
    @BindView(R.id.tv_user_name_phone)
    TextView tvUserNamePhone;
    @BindView(R.id.tv_user_address)
    TextView tvUserAddress;
    @BindView(R.id.iv_address_back)
    ImageView ivAddressBack;
    @BindView(R.id.ll_area_address)
    LinearLayout llAreaAddress;
    @BindView(R.id.tv_address_label)
    TextView tvAddressLabel;
    @BindView(R.id.erv_transaction)
    EasyRecyclerView ervTransaction;
    @BindView(R.id.ll_area_transaction)
    LinearLayout llAreaTransaction;
    @BindView(R.id.tv_transaction_title)
    TextView tvTransactionTitle;
    @BindView(R.id.activity_user_transcation)
    LinearLayout activityUserTranscation;
    @BindView(R.id.tv_payment_title)
    TextView tvPaymentTitle;
    @BindView(R.id.tv_amount_unit)
    TextView tvAmountUnit;
    @BindView(R.id.met_amount_default)
    MaterialEditText etAmountDefault;
    @BindView(R.id.iv_alipay_left)
    ImageView ivAlipayLeft;
    @BindView(R.id.tv_alipay)
    TextView tvAlipay;
    @BindView(R.id.iv_alipay_right)
    ImageView ivAlipayRight;
    @BindView(R.id.ll_alipay)
    LinearLayout llAlipay;
    @BindView(R.id.iv_wx_left)
    ImageView ivWxLeft;
    @BindView(R.id.tv_wx)
    TextView tvWx;
    @BindView(R.id.iv_wx_right)
    ImageView ivWxRight;
    @BindView(R.id.ll_wx)
    LinearLayout llWx;
    @BindView(R.id.tv_payment_label)
    TextView tvPaymentLabel;
    @BindView(R.id.ll_area_payment_oap)
    LinearLayout llAreaPaymentOap;
    @BindView(R.id.tv_explain_title)
    TextView tvExplainTitle;
    @BindView(R.id.tv_explain_content)
    TextView tvExplainContent;
    @BindView(R.id.ll_area_explain)
    LinearLayout llAreaExplain;
    @BindView(R.id.tv_price_label)
    TextView tvPriceLabel;

    private String needPay;
    private String balancePay;
    private String moneyType;
    private String action;
    private String addressCmdType;
    private String addressParam;
    /**
     * Raw request body from the server. prepared_pay and buy reparse it on every call and add
     * their fields to the copy, so repeated attempts never carry fields over from an earlier
     * attempt.
     */
    private String parameter;
    private String balance_useable;
    private JSONObject btnJsonObject;
    private JSONObject moneysObject;
    private String couponPageData;
    private String icBackUrl;
    private String btn_pay_cmdType;
    private String btn_pay_param;

    /**
     * Holds the method currently selected, not only the default. selectPayWay overwrites it on
     * each tap, and the click handler and prepared_pay switch on its value, where only "alipay"
     * and "weixin" lead to a payment.
     */
    private String paymentMethodDefault = "";
    /**
     * Parsed from the amount field when pay is tapped, and sent as "amount" only for a recharge.
     */
    private float inputAmount = 0; //充值金额
    /**
     * Stays 0 unless the payment area supplies amount_mini, so in that case any amount of zero or
     * more passes the minimum check.
     */
    private float amount_min = 0; //充值的最小金额

    private JSONArray products;
    private String voucher_useable;
    private String xuanzhong;
    private String no_xuanzhong;
    private String failed_title;
    private String failed_btns;
    private String success_title;
    private String success_btns;
    private UserTransactionAdapter adapter;

    /**
     * Subscription of the current five-second poll. It is unsubscribed on a final status, a
     * cancel, a failed check and in onDestroy. The null and isUnsubscribed guards cover taps that
     * happen before any order exists.
     */
    private Subscriber<Long> subscriber;
    /**
     * Order number returned by prepared_pay, and the only field that checkPayResult sends.
     */
    private String no;
    PayBroadCastRecevier mPayBroadCastRecevier;
    private IWXAPI msgApi;
    private String addressData;

    /**
     * Reset just before each pay command runs and set by payResultHandle. The poll, the broadcast
     * and the Alipay callback can all report the same order, and this flag keeps them to one
     * dialog.
     */
    private boolean isAlreadyShowPayResult = false;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Icon references are resolved before the views exist. setAreasUIData and selectPayWay use
        // them later.
        xuanzhong = SkbApp.style.icon("xuanzhong");
        no_xuanzhong = SkbApp.style.icon("no_xuanzhong");
        icBackUrl = SkbApp.style.icon("back");

        // The action decides between the transaction and recharge branches in onConstructUnitData,
        // so it must be read before the server reply arrives.
        action = JsonUtil.getJsonData(JsonUtil.toJSONObject(unit.constructParam), "action");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_transaction;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this, view);

        // Gives llView a white background with a 3dp corner radius, converted to pixels for this
        // screen.
        EasyShapeUtils.setShapeCorner_Color(llView, Style.white1, DensityUtil.dp2px(this, 3));

        // Turns off the list's own vertical scrolling, so all of its rows are laid out together.
        ervTransaction.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new UserTransactionAdapter(this);
        ervTransaction.setAdapter(adapter);

        // The coupon row opens the coupon screen with request code 1. It passes the products, the
        // coupon page data and the current selection, and onActivityResult handles only request 1
        // with result 2.
        adapter.setOnItemCouponListener(new UserTransactionAdapter.OnItemCouponListener() {
            @Override
            public void onItemDisc(String curid) {
                Intent intent = new Intent(UserTransactionActivity.this, SelectCouponActivity.class);
                intent.putExtra("products", products.toJSONString());
                intent.putExtra("unit", unit);
                intent.putExtra("coupon", couponPageData);
                intent.putExtra("coupons", coupons);
                startActivityForResult(intent, 1);
            }
        });

        // The WeChat API object is kept in msgApi, and prepared_pay later uses it to send the
        // PayReq.
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        msgApi.registerApp("YOUR_WECHAT_APP_ID");

        // The null guard inside means the receiver is registered once. onDestroy unregisters it.
        registorPayBroadCast();

        etAmountDefault.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Mirrors the typed amount into the price line with the currency prefix. With a prefix
            // of "¥", typing "50" shows "¥50".
            @Override
            public void afterTextChanged(Editable s) {
                tvPrice.setText(moneyType + s.toString());
            }
        });
    }

    @Override
    public void doBusiness() {
        // Starts loading the unit data. The result comes back through onConstructUnitData.
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String unitData, boolean isServer, String serverResData) {
        // Only a server reply fills the page, and any non-server call returns at once.
        if (!isServer) {
            return;
        }

        loading.finish();
        JSONObject rtJsonObj = JsonUtil.toJSONObject(serverResData);
        // An unparseable reply shows a busy alert and closes the page.
        if (rtJsonObj == null) {
            Alert.open("服务器忙");
            finish();
            return;
        }

        JSONObject rt = rtJsonObj.getJSONObject("rt");
        boolean s = rt.getBooleanValue("s");
        // When the server reports failure, the page is not filled, but passivecmd still runs.
        if (!s) {
            passivecmd();
            return;
        }

        JSONObject rt_unit_data = rt.getJSONObject("d");
        //页面的展示信息
        String page = JsonUtil.getJsonData(rt_unit_data, "page");
        JSONObject pageJsonObj = JsonUtil.toJSONObject(page);

        balance_useable = JsonUtil.getJsonData(rt_unit_data, "options.balance_useable"); // 充值的标志位
        voucher_useable = JsonUtil.getJsonData(rt_unit_data, "options.voucher_useable"); // 交易是否使用代金券的标志位

        //prepared_pay接口的参数
        parameter = JsonUtil.getJsonData(rt_unit_data, "parameter");
        JSONObject parameterJsonObj = JsonUtil.toJSONObject(parameter);

        //支付结果
        String pay_result = JsonUtil.getJsonData(rt_unit_data, "pay_result");
        JSONObject payResultJsonObj = JsonUtil.toJSONObject(pay_result);

        failed_title = JsonUtil.getJsonData(payResultJsonObj, "failed.title");
        failed_btns = JsonUtil.getJsonData(payResultJsonObj, "failed.btns");
        success_title = JsonUtil.getJsonData(payResultJsonObj, "success.title");
        success_btns = JsonUtil.getJsonData(payResultJsonObj, "success.btns");

        //获取命令cmdType和Param
        topbar_btn_left_cmdType = JsonUtil.getJsonData(pageJsonObj, "topbar.btn_left.cmd_click.cmdType");
        topbar_btn_left_param = JsonUtil.getJsonData(pageJsonObj, "topbar.btn_left.cmd_click.param");

        //绑定Topbar的标题
        String topbar_title = JsonUtil.getJsonData(pageJsonObj, "topbar.title");
        tvTopbarTitle.setText(topbar_title);

        //topbar的左边按钮
        String btn_left_icon = JsonUtil.getJsonData(pageJsonObj, "topbar.btn_left.icon");
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);

        // Kept as a field so that onActivityResult can run bindTransactionData again with a new
        // cost.
        btnJsonObject = JSON.parseObject(JsonUtil.getJsonData(pageJsonObj, "btn"));// 支付按钮

        moneysObject = JSON.parseObject(JsonUtil.getJsonData(pageJsonObj, "moneys"));// 支付信息

        couponPageData = JsonUtil.getJsonData(pageJsonObj, "coupon"); // 优惠券页面数据

        // text1 labels the price, text2 prefixes the balance line, and text3 is the currency
        // prefix put in front of each amount. All three must be set before setAreasUIData, which
        // writes tvPrice with moneyType.
        needPay = JsonUtil.getJsonData(btnJsonObject, "text1"); // 需要支付
        balancePay = JsonUtil.getJsonData(btnJsonObject, "text2"); // 余额支付
        moneyType = JsonUtil.getJsonData(btnJsonObject, "text3"); //货币类别

        String areas = JsonUtil.getJsonData(pageJsonObj, "areas");

        //对四个区域进行UI赋值
        setAreasUIData(areas);

        // For a transaction, the button comes from buy or recharge_buy and the balance line is
        // shown. For a recharge, it comes from recharge and the recharge block is shown. Any other
        // action leaves btn_pay_cmdType unset.
        switch (action) {
            case "transaction":  //交易
                String cost_payment = JsonUtil.getJsonData(moneysObject, "cost_payment"); //交易的money
                bindTransactionData(btnJsonObject, cost_payment);

                tvCouponValue.setVisibility(View.VISIBLE);
                String needMoney = JsonUtil.getJsonData(moneysObject, "cost_balance");
                tvCouponValue.setText(balancePay + "\t" + moneyType + needMoney);
                break;
            case "recharge":  //充值
                String btn_pay_label = JsonUtil.getJsonData(btnJsonObject, "recharge.label");
                btn_pay_cmdType = JsonUtil.getJsonData(btnJsonObject, "recharge.cmd_click.cmdType");
                btn_pay_param = JsonUtil.getJsonData(btnJsonObject, "recharge.cmd_click.param");
                tvPay.setText(btn_pay_label);
                tvCouponValue.setVisibility(View.INVISIBLE);
                llChongzhi.setVisibility(View.VISIBLE);
                break;
        }

        tvPriceLabel.setText(needPay); // 需要支付

        String needMoney = JsonUtil.getJsonData(moneysObject, "cost_payment");
        // Keeps a price the payment area already wrote. Without that area, a cost_payment of "12"
        // shows as the prefix followed by "12".
        if (tvPrice.getText().toString().equals("")) {
            tvPrice.setText(moneyType + needMoney);
        }

        //如果需要支付的金额是0，而且是交易，则隐藏支付支付方式区域，虚线
        if (needMoney.equals("0") && action.equals("transaction")) {
            llAreaPaymentOap.setVisibility(View.GONE);
            ivDashed.setVisibility(View.GONE);
        } else {
            llAreaPaymentOap.setVisibility(View.VISIBLE);
            ivDashed.setVisibility(View.VISIBLE);
        }
        // passivecmd runs at the end of both the success path and the failure path.
        passivecmd();
    }

    @SuppressLint("CheckResult")
    private void setAreasUIData(String areas) {
        // Areas are handled in array order, and each known key makes its block visible. Unknown
        // keys are skipped, and blocks that are not listed keep their layout visibility.
        JSONArray jsonArray = JsonUtil.toJSONArray(areas);
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject pageDataJsonObj = jsonArray.getJSONObject(i);
            String pageKey = pageDataJsonObj.getString("key");
            switch (pageKey) {
                case "area_address":  //地址信息
                    llAreaAddress.setVisibility(View.VISIBLE);
                    JSONObject areaAddressJsonObj = pageDataJsonObj.getJSONObject("area_address");
                    String areatitle = areaAddressJsonObj.getString("areatitle");
                    tvAddressLabel.setText(areatitle);
                    addressCmdType = JsonUtil.getJsonData(areaAddressJsonObj, "cmd_click.cmdType");
                    addressParam = JsonUtil.getJsonData(areaAddressJsonObj, "cmd_click.param");
                    RequestOptions requestOptions = new RequestOptions();
                    // The back icon is rotated 180 degrees and tinted gray, so it serves as the
                    // forward arrow of the address row.
                    requestOptions.transform(new RotateTransformation(this, 180));
                    Glide.with(this).asBitmap().load(icBackUrl).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                            Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                            ivAddressBack.setImageDrawable(tint_drawable);
                        }
                    });

                    // Saved addresses come from the "p.user.address" pool, and the address command
                    // is always set to "select". Type becomes 2 when any address is saved and 1
                    // when none is. The first address with defaultX == 1 is bound; otherwise the
                    // server's text1 and text2 are shown.
                    String publicPool = Pdu.dp.get("p.user.address");
                    addressBeen = JsonUtil.toJSONArray(publicPool, AddressBean.class);
                    addressParam = Pdu.dp.updateNode(addressParam, "options.constructParam.action", "select");
                    if (addressBeen.size() > 0) {
                        addressParam = Pdu.dp.updateNode(addressParam, "options.constructParam.type", 2);
                        boolean flag = false;
                        for (int j = 0; j < addressBeen.size(); j++) {
                            AddressBean addressBean = addressBeen.get(j);
                            if (addressBean.defaultX == 1) {
                                flag = true;
                                bindAddressData(addressBean);
                                break;
                            }
                        }
                        // None of the saved addresses is marked default, so the placeholder texts
                        // are shown, and the name line is hidden when text1 is empty.
                        if (!flag) {
                            String text1 = areaAddressJsonObj.getString("text1");
                            if (TextUtils.isEmpty(text1)) {
                                tvUserNamePhone.setVisibility(View.GONE);
                            } else {
                                tvUserNamePhone.setVisibility(View.VISIBLE);
                            }
                            tvUserNamePhone.setText(text1);
                            String text2 = areaAddressJsonObj.getString("text2");
                            tvUserAddress.setText(text2);
                        }
                    } else {
                        String text1 = areaAddressJsonObj.getString("text1");
                        if (TextUtils.isEmpty(text1)) {
                            tvUserNamePhone.setVisibility(View.GONE);
                        } else {
                            tvUserNamePhone.setVisibility(View.VISIBLE);
                        }
                        tvUserNamePhone.setText(text1);
                        String text2 = areaAddressJsonObj.getString("text2");
                        tvUserAddress.setText(text2);
                        addressParam = Pdu.dp.updateNode(addressParam, "options.constructParam.type", 1);
                    }
                    break;
                case "area_transaction":  //产品的信息
                    llAreaTransaction.setVisibility(View.VISIBLE);
                    String transaction_areatitle = pageDataJsonObj.getString("areatitle");
                    tvTransactionTitle.setText(transaction_areatitle);
                    // Stored as a field because the coupon screen intent and the coupon check both
                    // read it.
                    products = pageDataJsonObj.getJSONArray("products");
                    final JSONObject money = pageDataJsonObj.getJSONObject("money");
                    final JSONObject coupon = pageDataJsonObj.getJSONObject("coupon");

                    //对adapter生成数据源
                    Observable.create(new Observable.OnSubscribe<List<Object>>() {
                        @Override
                        public void call(Subscriber<? super List<Object>> subscriber) {
                            // 优惠券是否要设置透明
                            List<Object> list = genTransactionAreaList(products, money, coupon);
                            subscriber.onNext(list);
                        }
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<List<Object>>() {
                                @Override
                                public void call(List<Object> content) {
                                    adapter.clear();
                                    adapter.addAll(content);
                                }
                            });

                    break;
                // The payment area sets the amount block and the list of methods, and it also sets
                // the default price.
                case "area_payment_oap":  //支付方式
                    llAreaPaymentOap.setVisibility(View.VISIBLE);
                    JSONObject areaAmountJsonObj = pageDataJsonObj.getJSONObject("area_amount");
                    String areatitle_1 = areaAmountJsonObj.getString("areatitle");
                    String amount_default = areaAmountJsonObj.getString("amount_default");
                    String amount_mini = areaAmountJsonObj.getString("amount_mini");
                    // amount_mini is optional. Float.parseFloat throws if the text is not a
                    // number.
                    if (!TextUtils.isEmpty(amount_mini)) {
                        amount_min = Float.parseFloat(amount_mini);
                    }
                    String currency = areaAmountJsonObj.getString("currency");
                    // changeable decides whether the editable field or the fixed text is visible.
                    // The field still receives the default when it is hidden (INVISIBLE), and the
                    // click handler always reads the field.
                    boolean changeable = areaAmountJsonObj.getBooleanValue("changeable");
                    tvPaymentTitle.setText(areatitle_1);
                    tvAmountUnit.setText(currency);
                    etAmountDefault.setText(amount_default);
                    tvPrice.setText(moneyType + amount_default);
                    if (changeable) {
                        etAmountDefault.setVisibility(View.VISIBLE);
                        tvAmountDefault.setVisibility(View.INVISIBLE);
                    } else {
                        tvAmountDefault.setText(amount_default);
                        etAmountDefault.setVisibility(View.INVISIBLE);
                        tvAmountDefault.setVisibility(View.VISIBLE);
                    }

                    JSONObject areaPaymentmethodJsonObj = pageDataJsonObj.getJSONObject("area_paymentmethod");
                    String areatitle_2 = areaPaymentmethodJsonObj.getString("areatitle");
                    paymentMethodDefault = areaPaymentmethodJsonObj.getString("default");
                    JSONObject listJsonObj = areaPaymentmethodJsonObj.getJSONObject("list");
                    // A method's row is shown only when the list contains its key. Otherwise the
                    // row is GONE.
                    JSONObject alipayJsonObj = listJsonObj.getJSONObject("alipay");
                    if (alipayJsonObj != null) {
                        llAlipay.setVisibility(View.VISIBLE);
                        String alipay_icon = alipayJsonObj.getString("icon");
                        alipay_icon = SkbApp.style.iconStr(alipay_icon);
                        String alipay_label = alipayJsonObj.getString("label");
                        Glide.with(SkbApp.getmContext()).load(alipay_icon).into(ivAlipayLeft);
                        tvAlipay.setText(alipay_label);
                    } else {
                        llAlipay.setVisibility(View.GONE);
                    }
                    JSONObject weixinJSonObject = listJsonObj.getJSONObject("weixin");

                    if (weixinJSonObject != null) {
                        llWx.setVisibility(View.VISIBLE);
                        String wechat_icon = weixinJSonObject.getString("icon");
                        wechat_icon = SkbApp.style.iconStr(wechat_icon);
                        String wechat_label = weixinJSonObject.getString("label");
                        Glide.with(SkbApp.getmContext()).load(wechat_icon).into(ivWxLeft);
                        tvWx.setText(wechat_label);
                    } else {
                        llWx.setVisibility(View.GONE);
                    }
                    tvPaymentLabel.setText(areatitle_2);

                    // Marks the server's default method as checked and records it as the current
                    // choice.
                    selectPayWay(paymentMethodDefault);
                    break;
                // Joins the content lines with a newline between them and none after the last one,
                // so ["a","b"] becomes "a\nb".
                case "area_explain":   //说明
                    llAreaExplain.setVisibility(View.VISIBLE);
                    String explainTitle = pageDataJsonObj.getString("title");
                    tvExplainTitle.setText(explainTitle);

                    JSONArray explainJsonArr = pageDataJsonObj.getJSONArray("content");
                    StringBuilder sb = new StringBuilder();
                    for (int j = 0; j < explainJsonArr.size(); j++) {
                        String str = explainJsonArr.getString(j);
                        sb.append(str);
                        if (j < explainJsonArr.size() - 1) {
                            sb.append('\n');
                        }
                    }
                    tvExplainContent.setText(sb.toString());
                    break;
            }
        }
    }

    private void bindTransactionData(JSONObject btnJsonObj, String cost_payment) {
        // canBuy is true when cost_payment is 0 or less. So "0" selects the buy.* button and
        // command, and "12.5" selects recharge_buy.*. A value that is not a number throws.
        boolean canBuy = Float.parseFloat(cost_payment) > 0 ? false : true;
        //如果能购买，则显示购买按钮
        if (canBuy) {
            String btn_pay_label = JsonUtil.getJsonData(btnJsonObj, "buy.label");
            btn_pay_cmdType = JsonUtil.getJsonData(btnJsonObj, "buy.cmd_click.cmdType");
            btn_pay_param = JsonUtil.getJsonData(btnJsonObj, "buy.cmd_click.param");
            tvPay.setText(btn_pay_label);
        } else {
            String btn_pay_label = JsonUtil.getJsonData(btnJsonObj, "recharge_buy.label");
            btn_pay_cmdType = JsonUtil.getJsonData(btnJsonObj, "recharge_buy.cmd_click.cmdType");
            btn_pay_param = JsonUtil.getJsonData(btnJsonObj, "recharge_buy.cmd_click.param");
            tvPay.setText(btn_pay_label);
        }
    }

    /**
     * Filled from the address pool in setAreasUIData. Only that loop reads it.
     */
    List<AddressBean> addressBeen;

    /**
     * Sets type 2 and keeps the address as JSON in addressData, which prepared_pay and buy send.
     * The display removes commas from text, so text "A,B" with address "C" shows "ABC". The four
     * fields are also copied into options.constructParam of the address command.
     */
    private void bindAddressData(AddressBean addressBean) {
        addressParam = Pdu.dp.updateNode(addressParam, "options.constructParam.type", 2);
        addressData = JSON.toJSONString(addressBean);
        tvUserNamePhone.setVisibility(View.VISIBLE);
        tvUserNamePhone.setText(addressBean.consignee + "  " + addressBean.phone);
        tvUserAddress.setText(addressBean.text.replace(",", "") + addressBean.address);

        JSONObject addressParamJsonObj = JsonUtil.toJSONObject(addressParam);
        JSONObject jsonObject = addressParamJsonObj.getJSONObject("options").getJSONObject("constructParam");
        jsonObject.put("consignee", addressBean.consignee);
        jsonObject.put("phone", addressBean.phone);
        jsonObject.put("text", addressBean.text);
        jsonObject.put("address", addressBean.address);
        addressParam = addressParamJsonObj.toJSONString();
    }

    /**
     * Any value is stored, but only "alipay" and "weixin" swap the checked and unchecked icons
     * between the two rows.
     */
    private void selectPayWay(String payWay) {
        paymentMethodDefault = payWay;
        switch (payWay) {
            case "alipay":
                CommonUtil.bindImgWithColor(xuanzhong, Style.themeA1, ivAlipayRight);
                CommonUtil.bindImgWithColor(no_xuanzhong, Style.gray2, ivWxRight);
                break;
            case "weixin":
                CommonUtil.bindImgWithColor(xuanzhong, Style.themeA1, ivWxRight);
                CommonUtil.bindImgWithColor(no_xuanzhong, Style.gray2, ivAlipayRight);
                break;
        }
    }

    /**
     * Row order is each product, then an empty-string spacer, then the money row, then the coupon
     * row. onActivityResult skips the spacer by comparing against "".
     */
    private List<Object> genTransactionAreaList(JSONArray products, JSONObject money, JSONObject coupon) {
        List<Object> allData = new ArrayList<>();
        for (int i = 0; i < products.size(); i++) {
            String data = products.getJSONObject(i).toJSONString();
            UserTransactionAreaBean bean = JsonUtil.toJSONObject(data, UserTransactionAreaBean.class);
            allData.add(bean);
        }
        allData.add("");
        UserTransactionAreaBean bean = JsonUtil.toJSONObject(money, UserTransactionAreaBean.class);
        bean.type = "money";
        allData.add(bean);

        checkCoupon(allData, coupon, products);

        return allData;
    }

    /**
     * The coupon row's canCoupon comes from getAddArray, which decides whether any pooled coupon
     * can apply.
     */
    private void checkCoupon(List<Object> allData, JSONObject coupon, JSONArray products) {
        UserTransactionAreaBean bean = JsonUtil.toJSONObject(coupon, UserTransactionAreaBean.class);
        bean.type = "coupon";
        MyCouponModel myCouponModel = new MyCouponModel();
        boolean flag = getAddArray(myCouponModel, products);
        if (flag) {
            bean.canCoupon = true;
        } else {
            bean.canCoupon = false;
        }
        allData.add(bean);
    }

    /**
     * MyCouponModel fills the arrays it was handed by looking at each product's no and coupon_tag,
     * so they are read back through the getters. The amount adds up the prices of products that
     * can use some coupon. Any non-cash coupon in either array enables coupons, and a cash coupon
     * does so only when amount >= preq. With eligible amounts 30 and 20, the amount is 50, so preq
     * 50 passes and preq 60 fails. Empty arrays give false.
     */
    private boolean getAddArray(MyCouponModel myCouponModel, JSONArray products) {
        boolean canCoupon = false;
        JSONArray addArray = new JSONArray();
        JSONArray noAddArray = new JSONArray();
        myCouponModel.setAddArray(addArray);
        myCouponModel.setNoAddArray(noAddArray);
        JSONArray allDataArray = Pdu.dp.getJsonArray("p.user.coupon");
        double amount = 0;
        for (int i = 0; i < products.size(); i++) {
            String no = products.getJSONObject(i).getString("no");
            JSONArray coupontagArray = products.getJSONObject(i).getJSONArray("coupon_tag");
            myCouponModel.getDataByIsAdd(allDataArray, no, coupontagArray);
        }
        addArray = myCouponModel.getAddArray();
        noAddArray = myCouponModel.getNoAddArray();
        JSONArray totalArray = myCouponModel.getTotalArray();
        //可用的优惠券
        for (int i = 0; i < products.size(); i++) {
            String no = products.getJSONObject(i).getString("no");
            JSONArray coupontagArray = products.getJSONObject(i).getJSONArray("coupon_tag");
            if (myCouponModel.productCanUseCoupon(totalArray, no, coupontagArray)) {
                amount += products.getJSONObject(i).getDouble("amount");
            }
        }
        for (int j = 0; j < addArray.size(); j++) {
            Float preq = addArray.getJSONObject(j).getFloatValue("preq");
            if (!addArray.getJSONObject(j).getString("type").equals("cash")) {
                canCoupon = true;
                break;
            } else {
                if (amount >= preq) {
                    canCoupon = true;
                    break;
                }
            }
        }
        for (int j = 0; j < noAddArray.size(); j++) {
            Float preq = noAddArray.getJSONObject(j).getFloatValue("preq");
            if (!noAddArray.getJSONObject(j).getString("type").equals("cash")) {
                canCoupon = true;
                break;
            } else {
                if (amount >= preq) {
                    canCoupon = true;
                    break;
                }
            }
        }
        return canCoupon;
    }

    @Override
    public void reload(String keyword) {
        // The keyword is parsed as an AddressBean, and it is bound only when parsing gives a
        // non-null result.
        AddressBean addressBean = JsonUtil.toJSONObject(keyword, AddressBean.class);
        if (addressBean != null) {
            bindAddressData(addressBean);
        }
    }

    @OnClick({R.id.ll_topbar_Left, R.id.ll_area_address, R.id.ll_wx, R.id.ll_alipay, R.id.tv_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
                break;
            case R.id.ll_area_address:
                Pdu.cmd.run(this, addressCmdType, addressParam);
                break;
            case R.id.ll_wx:
                selectPayWay("weixin");
                break;
            case R.id.ll_alipay:
                selectPayWay("alipay");
                break;
            case R.id.tv_pay:
                // An address is required only when the address area is visible, and both the name
                // line and the address line must be non-empty.
                if (llAreaAddress.getVisibility() == View.VISIBLE) {
                    if (tvUserAddress.getText().toString().equals("") || tvUserNamePhone.getText().toString().equals("")) {
                        Alert.open("请填写收货地址");
                        return;
                    }
                }
                // The amount is always read from the editable field, even for a transaction. Empty
                // text stops with an alert, and text that is not a number makes parseFloat throw.
                String tempAmountText = etAmountDefault.getText().toString().trim();
                if (TextUtils.isEmpty(tempAmountText)) {
                    Alert.open("金额不能为空");
                    return;
                }
                inputAmount = Float.parseFloat(tempAmountText);
                // WeChat payment is refused before any request is made when the WeChat app is not
                // installed.
                if (paymentMethodDefault.equals("weixin")) {
                    if (!CommonUtil.isWeChatAppInstalled(this)) {
                        Alert.open("请先安装微信");
                        return;
                    }
                }
                if (amount_min <= inputAmount) {
                    // The flag is cleared before the server's pay command runs, so that this
                    // attempt's result can open a dialog.
                    isAlreadyShowPayResult = false;
                    Pdu.cmd.run(this, btn_pay_cmdType, btn_pay_param);
                } else {
                    Alert.open("充值金额不能低于" + amount_min + "元");
                }
                break;
        }
    }

    public void prepared_pay(Activity activity) {
        // The activity argument is cast to this class, and its fields supply the method, address,
        // coupons and amount.
        UserTransactionActivity mActivity = (UserTransactionActivity) activity;
        JSONObject parameterJsonObj = JsonUtil.toJSONObject(mActivity.parameter);
        String reason = parameterJsonObj.getString("reason");
        // reason selects the fields to add: a transaction adds the method, the address and the
        // coupons, and a recharge adds the amount and the method. Any other reason sends the
        // parameter unchanged.
        switch (reason) {
            case "transaction":
                parameterJsonObj.put("paymentmethod", mActivity.paymentMethodDefault);
                parameterJsonObj.put("address_data", mActivity.addressData);
                parameterJsonObj.put("coupons", JsonUtil.toJSONArray(mActivity.coupons));
                break;
            case "recharge":
                parameterJsonObj.put("amount", mActivity.inputAmount);
                parameterJsonObj.put("paymentmethod", mActivity.paymentMethodDefault);
                break;
        }
        String param = parameterJsonObj.toJSONString();
        mActivity.loading.start();
        Api api = new Api(mActivity.unit.unitKey, "prepared_pay", param, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                LogUtil.e("success_result=" + success_result);
                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                if (jsonObject == null) {
                    mActivity.loading.finish();
                    return;
                }
                JSONObject rt = jsonObject.getJSONObject("rt");
                if (rt != null) {
                    JSONObject d = rt.getJSONObject("d");
                    mActivity.loading.finish();
                }
                boolean s = rt.getBooleanValue("s");
                // A failed order creation ends here with an alert, and no poll is started.
                if (!s) {
                    Alert.open("创建订单失败");
                    mActivity.loading.finish();
                    return;
                }
                // Both branches store the order number and start polling before they hand off to
                // the payment app. Any other method value ends after the loading indicator stops.
                switch (mActivity.paymentMethodDefault) {
                    case "weixin":
                        // create_data supplies the PayReq fields under the names the server
                        // returns. The outcome then arrives through the poll and the WXPayCallBack
                        // receiver.
                        JSONObject d = rt.getJSONObject("d");
                        JSONObject create_data = d.getJSONObject("create_data");
                        mActivity.no = d.getString("no");
                        mActivity.createIntervalTask();
                        PayReq req = new PayReq();
                        req.appId = create_data.getString("appid");
                        req.partnerId = create_data.getString("partnerid");
                        req.prepayId = create_data.getString("prepayid");
                        req.nonceStr = create_data.getString("noncestr");
                        req.timeStamp = create_data.getString("timestamp");
                        req.packageValue = create_data.getString("package");
                        req.sign = create_data.getString("paysign");
                        Alert.open("正在调起支付，请稍后...");
                        mActivity.msgApi.sendReq(req);
                        break;
                    case "alipay":
                        JSONObject d2 = rt.getJSONObject("d");
                        // For Alipay, create_data is an order string. payV2 blocks until the
                        // payment app returns, so it runs on an io thread, and its result is
                        // handled on the main thread.
                        final String orderInfo = d2.getString("create_data");
                        mActivity.no = d2.getString("no");
                        mActivity.createIntervalTask();

                        Observable
                                .create(new Observable.OnSubscribe<AlipayResult>() {
                                    @Override
                                    public void call(Subscriber<? super AlipayResult> subscriber) {
                                        PayTask alipay = new PayTask(mActivity);
                                        Map<String, String> result = alipay.payV2(orderInfo, true);
                                        subscriber.onNext(new AlipayResult(result));
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<AlipayResult>() {
                                    @Override
                                    public void call(AlipayResult alipayResult) {
                                        String resultInfo = alipayResult.getResult();// 同步返回需要验证的信息
                                        String resultStatus = alipayResult.getResultStatus();
                                        // Status "6001" shows a cancel alert, stops the poll and
                                        // ends loading. Any other status triggers an immediate
                                        // check instead of waiting for the next tick.
                                        if (TextUtils.equals(resultStatus, "6001")) {
                                            Alert.open("用户取消");
                                            mActivity.subscriber.unsubscribe();
                                            mActivity.loading.finish();
                                            return;
                                        }
                                        mActivity.checkPayResult();
                                    }
                                });
                        break;
                }
            }

            @Override
            public void onError(String failed_result) {
                Alert.open(failed_result);
                mActivity.loading.finish();
            }
        }, activity);
        api.request();
    }

    public void buy(Activity activity) {
        // Buy goes through the balance: no payment method and no order number are involved, and
        // rt.s is passed directly to payResultHandle without any polling.
        UserTransactionActivity mActivity = (UserTransactionActivity) activity;
        JSONObject parameterJsonObj = JsonUtil.toJSONObject(mActivity.parameter);
        parameterJsonObj.put("address_data", mActivity.addressData);
        parameterJsonObj.put("coupons", JsonUtil.toJSONArray(mActivity.coupons));
        String param = parameterJsonObj.toJSONString();
        Api api = new Api(mActivity.unit.unitKey, "buy", param, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                Log.e("TAG", "onResponse: " + success_result);
                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                if (jsonObject == null) {
                    mActivity.loading.finish();
                    Alert.open("服务器忙");
                    return;
                }
                JSONObject rt = jsonObject.getJSONObject("rt");
                boolean s = rt.getBooleanValue("s");
                if (s) {
                    mActivity.payResultHandle(true);
                } else {
                    mActivity.payResultHandle(false);
                }
            }

            @Override
            public void onError(String failed_result) {
                mActivity.loading.finish();
                Alert.open(failed_result);
            }
        }, activity);
        mActivity.loading.start();
        api.request();
    }

    private void createIntervalTask() {
        // The first check runs five seconds after subscribing and then every five seconds on the
        // main thread. Each call replaces the subscriber field.
        Observable<Long> observable = interval();
        subscriber = new Subscriber<Long>() {
            @Override
            public void onCompleted() {
                LogUtil.d("onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.d("onError:" + e.getMessage());
            }

            @Override
            public void onNext(Long aLong) {
                LogUtil.d("interval:" + aLong);
                checkPayResult();
            }
        };
        observable.subscribe(subscriber);
    }

    /**
     * 注册微信支付广播接受
     */
    private void registorPayBroadCast() {
        if (mPayBroadCastRecevier == null) {
            mPayBroadCastRecevier = new PayBroadCastRecevier();
            IntentFilter intentFilter = new IntentFilter("WXPayCallBack");
            registerReceiver(mPayBroadCastRecevier, intentFilter);
        }
    }

    /**
     * Sends the stored order number. Status 1 means success and status 3 means failure, and both
     * stop the poll. Statuses 0 and 2 leave it running. A failed rt.s stops the poll and reports
     * failure, and an unparseable reply stops it with a busy alert.
     */
    private void checkPayResult() {
        Map<String, Object> map = new HashMap<>();
        map.put("no", no);
        String param = new JSONObject(map).toJSONString();
        Api api = new Api(unit.unitKey, "check_pay_result", param, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                LogUtil.d("success_result:" + success_result);
                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                if (jsonObject == null) {
                    if (subscriber != null && !subscriber.isUnsubscribed()) {
                        subscriber.unsubscribe();
                    }
                    loading.finish();
                    Alert.open("服务器忙");
                    return;
                }
                JSONObject rt = jsonObject.getJSONObject("rt");
                boolean s = rt.getBooleanValue("s");
                if (s) {
                    JSONObject d = rt.getJSONObject("d");
                    int status = d.getIntValue("status");
                    switch (status) {
                        case 0:
                            break;
                        case 1:
                            if (subscriber != null && !subscriber.isUnsubscribed()) {
                                subscriber.unsubscribe();
                            }
                            payResultHandle(true);
                            break;
                        case 2:
                            break;
                        case 3:
                            if (subscriber != null && !subscriber.isUnsubscribed()) {
                                subscriber.unsubscribe();
                            }
                            payResultHandle(false);
                            break;
                    }
                } else {
                    if (subscriber != null && !subscriber.isUnsubscribed()) {
                        subscriber.unsubscribe();
                    }
                    payResultHandle(false);
                }

            }

            @Override
            public void onError(String failed_result) {
                // A request error only shows an alert, so the poll keeps running and tries again
                // on the next tick.
                Alert.open(failed_result);
            }
        }, this);
        api.request();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver and stops the poll, so that no check runs against a destroyed
        // page.
        if (mPayBroadCastRecevier != null) {
            unregisterReceiver(mPayBroadCastRecevier);
        }
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * 间隔取结果
     */
    private Observable<Long> interval() {
        // Observable.interval counts 0, 1, 2 and so on, and emits each tick after the first
        // five-second wait. observeOn moves the ticks to the main thread so checkPayResult can
        // touch views.
        return Observable
                .interval(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 不允许重复弹出支付结果框
     * 关闭加载条
     *
     * @param result
     */
    private void payResultHandle(boolean result) {
        // Checks and sets the flag under one lock, so the first caller ends loading and opens the
        // dialog, and any later call does nothing until the flag is reset at the next tap on pay.
        synchronized (this) {
            if (!isAlreadyShowPayResult) {
                isAlreadyShowPayResult = true;
                loading.finish();
                if (result) {
                    Confirm.open(this, success_title, "", success_btns);
                } else {
                    Confirm.open(this, failed_title, "", failed_btns);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back runs the server's top-left command instead of the default finish.
        Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 2 from request 1 updates the page, and the other results are ignored. The
        // price, the payment area's visibility and the balance line all follow the new costs.
        if (requestCode == 1 && resultCode == 2) {
            String cost_coupons = data.getStringExtra("cost_coupons");
            String cost_payment = data.getStringExtra("cost_payment");
            String cost_balance = data.getStringExtra("cost_balance");
            coupons = data.getStringExtra("coupons");
            tvPrice.setText(moneyType + cost_payment);
            if (cost_payment.equals("0")) {
                llAreaPaymentOap.setVisibility(View.GONE);
                ivDashed.setVisibility(View.GONE);
            } else {
                llAreaPaymentOap.setVisibility(View.VISIBLE);
                ivDashed.setVisibility(View.VISIBLE);

            }
            tvCouponValue.setText(balancePay + "\t" + moneyType + cost_balance);
            List<Object> allData = adapter.getAllData();
            for (int i = 0; i < allData.size(); i++) {
                // Skips the empty-string spacer. Every other row is cast to
                // UserTransactionAreaBean, and only the coupon row is changed.
                if (!allData.get(i).toString().equals("")) {
                    UserTransactionAreaBean bean = (UserTransactionAreaBean) allData.get(i);
                    if (bean.type.equals("coupon")) {
                        // With cost_coupons "0" and no coupons selected, the row shows nothing.
                        // Otherwise a cost of "5" shows "-5".
                        if (cost_coupons.equals("0") && JsonUtil.toJSONArray(coupons).size() == 0) {
                            bean.couponMoney = "";
                            adapter.notifyItemChanged(i);
                            break;
                        }
                        bean.couponMoney = "-" + cost_coupons;
                        adapter.notifyItemChanged(i);
                        break;
                    }

                }
            }
            // Picks the button again from the new cost, so a coupon that brings the cost down to 0
            // switches the button to buy.
            bindTransactionData(btnJsonObject, cost_payment);
        }
    }

    class PayBroadCastRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing code defaults to -1 and, like 0, triggers a check. Code -2 stops loading
            // and the poll and shows a cancel alert, and any other code is ignored.
            int code = intent.getIntExtra("code", -1);
            switch (code) {
                case 0:
                    checkPayResult();
                    break;
                case -1:
                    checkPayResult();
                    break;
                case -2:
                    loading.finish();
                    if (subscriber != null && !subscriber.isUnsubscribed()) {
                        subscriber.unsubscribe();
                    }
                    Alert.open("取消支付");
                    break;
            }
        }
    }
}
