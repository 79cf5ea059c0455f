/*
 * Runs an in-app payment in two phases against one BaseActivity. pay() asks the server to prepare
 * an order, stores its id and no, and hands create_data to the Alipay or WeChat helper.
 * checkPayResult() then polls the server each second with that no until the order settles,
 * reporting through OnPayCompleteListener. A single instance lives in a static field, so init()
 * must run before getInstance() returns non-null.
 */
package cn.net.lorbezo.shuati.vip.units.user_transaction.viewmodel;

import android.util.Log;

import cn.net.lorbezo.shuati.vip.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiErrorResult;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.alipay.AlipayHelper;
import cn.net.lorbezo.shuati.vip.utils.alipay.PayResult;
import cn.net.lorbezo.shuati.vip.wxapi.WechatPayBean;
import cn.net.lorbezo.shuati.vip.wxapi.WechatPayHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class PayingHelper {

    private AlipayHelper alipayHelper;
    private WechatPayHelper wechatPayHelper;

    private BaseActivity activity;

    private OnPayCompleteListener onPayCompleteListener;

    /**
     * Each init() call replaces it with a helper bound to the activity given then.
     */
    private static PayingHelper helper;

    public static void init(BaseActivity activity) {
        helper = new PayingHelper(activity);
    }

    public static PayingHelper getInstance() {
        return helper;
    }

    public PayingHelper setPayCompleteListener(OnPayCompleteListener onPayCompleteListener) {
        this.onPayCompleteListener = onPayCompleteListener;
        return this;
    }

    /**
     * Both SDK helpers share the activity; after an Alipay success or wait the outcome is still
     * confirmed by polling the server, while a cancel leaves the listener uncalled.
     */
    public PayingHelper(BaseActivity activity) {
        this.activity = activity;
        alipayHelper = new AlipayHelper(activity);
        wechatPayHelper = new WechatPayHelper(activity);
        alipayHelper.setListener(new AlipayHelper.OnAlipayListener() {
            @Override
            public void onSuccess(PayResult result) {
                checkPayResult();
            }

            @Override
            public void onWait(PayResult result) {
                checkPayResult();
            }

            @Override
            public void onCancel(PayResult result) {

            }

        });
    }

    /**
     * Set from rt.d.id and rt.d.no of the prepare response; no is the key each status check sends,
     * so pay() must succeed before polling means anything.
     */
    String id;
    String no;

    /**
     * 下单并支付
     */
    public void pay(final Map<String, Object> map) {
        activity.loading.start();
        activity.doApi("user_transaction/prepared_pay", JSON.toJSONString(map), new ApiErrorResult() {
            @Override
            public void onSuccess(String resp) {
                // The loading indicator ends before the SDK screen opens; checkPayResult starts it
                // again.
                activity.loading.finish();
                JSONObject jsonObject = JsonUtil.toJSONObject(resp);
                id = JsonUtil.getJsonData(jsonObject, "rt.d.id");
                no = JsonUtil.getJsonData(jsonObject, "rt.d.no");
                String data = JsonUtil.getJsonData(jsonObject, "rt.d.create_data");
                // map must hold "paymentmethod"; "alipay" passes create_data as a raw string,
                // "weixin" first parses it into a WechatPayBean, and any other value launches
                // neither SDK.
                String type = map.get("paymentmethod").toString();
                switch (type) {
                    case RechargeViewModel.Payment.ALIPAY:
                        alipayHelper.pay(data);
                        break;
                    case RechargeViewModel.Payment.WEXIN:
                        WechatPayBean bean = JsonUtil.toJSONObject(data, WechatPayBean.class);
                        wechatPayHelper.start(bean);
                        break;
                }
            }

            @Override
            public void onError(String msg) {
                activity.loading.finish();
            }
        });
    }

    public Subscriber subscriber;

    public void checkPayResult() {
        activity.loading.start();
        // interval emits 0, 1, 2, ... every 1000 ms on the main thread without waiting for
        // replies, so each tick sends one check_pay_result request and a slow reply can overlap
        // the next tick.
        Observable observable = Observable.interval(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread());
        subscriber = new Subscriber<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long s) {
                Map map = new HashMap<>();
                map.put("no", no);
                activity.doApi("user_transaction/check_pay_result", JSON.toJSONString(map), new ApiErrorResult() {
                    @Override
                    public void onSuccess(String data) {
                        Log.d("pay_dev", data);
                        // status stays 0 when rt.d.status is missing or not an integer, which ends
                        // polling as a failed payment.
                        int status = 0;
                        try {
                            status = Integer.parseInt(JsonUtil.getJsonData(data, "rt.d.status"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Status 1 reports success and 0 reports failure, both passing rt.d.data;
                        // any other status keeps the interval running so the next tick asks again.
                        if (status == 0 || status == 1) {
                            activity.loading.finish();
                            unsubscribe();
                            if (onPayCompleteListener != null) {
                                onPayCompleteListener.onComplete(status == 1 ? true : false,
                                        JsonUtil.getJsonData(data, "rt.d.data"));
                            }
                        }
                    }

                    // A request error stops polling at once instead of retrying on the next tick.
                    @Override
                    public void onError(String msg) {
                        activity.loading.finish();
                        unsubscribe();
                        if (onPayCompleteListener != null) {
                            onPayCompleteListener.onError(msg);
                        }
                    }

                });
            }
        };
        observable.subscribe(subscriber);
    }

    /**
     * Does nothing when no polling has started or it has already stopped.
     */
    public void unsubscribe() {
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
    }

    public interface OnPayCompleteListener {
        void onComplete(boolean isSuccess, String data);

        void onError(String msg);
    }
}
