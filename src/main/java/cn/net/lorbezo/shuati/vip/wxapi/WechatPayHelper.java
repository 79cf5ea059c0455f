/*
 * Turns the payment parameters returned by the server into a WeChat Open SDK PayReq and hands it
 * to the WeChat app. start creates and registers an API object for the given appid, copies each
 * field across, and sends the request. If the SDK accepts it, the default EventBus gets
 * WechatPayEvent(true); if not, an alert is shown.
 */
package cn.net.lorbezo.shuati.vip.wxapi;

import android.app.Activity;

import cn.net.lorbezo.shuati.vip.event.WechatPayEvent;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付
 * <p>
 * 把下单返回的支付参数交给微信 SDK 调起支付。SDK 接受了支付请求时发出 WechatPayEvent，
 * 页面收到后向服务端轮询支付结果（user_transaction/check_pay_result）；未能调起时提示用户。
 */
public class WechatPayHelper {

    private Activity activity;

    public WechatPayHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 调起微信支付
     */
    public void start(WechatPayBean bean) {
        // With no activity there is nothing to create the SDK API from, so the call returns
        // without any message.
        if (activity == null) return;
        if (bean == null) {
            Alert.open("支付参数错误，请重试");
            return;
        }
        // A new API object is created and registered with the server-supplied appid on each call,
        // so the helper stores no app id of its own.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, bean.appid);
        api.registerApp(bean.appid);

        PayReq req = new PayReq();
        req.appId = bean.appid;
        req.partnerId = bean.partnerid;
        req.prepayId = bean.prepayid;
        req.nonceStr = bean.noncestr;
        req.timeStamp = bean.timestamp;
        req.packageValue = bean.packageValue;
        req.sign = bean.sign;

        // A true result only means the request reached WeChat, not that the user has paid, so the
        // event serves only to start the check on the server.
        if (api.sendReq(req)) {
            Alert.open("正在调起支付，请稍后...");
            //以服务端的支付结果为准
            EventBus.getDefault().post(new WechatPayEvent(true));
        } else {
            Alert.open("未能调起微信支付");
        }
    }
}
