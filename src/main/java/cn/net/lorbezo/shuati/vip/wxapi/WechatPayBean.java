package cn.net.lorbezo.shuati.vip.wxapi;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 微信支付参数（user_transaction/prepared_pay 返回的 rt.d.create_data）
 */
public class WechatPayBean {

    public String appid; // 应用 id
    public String partnerid; // 商户号
    public String prepayid; // 预支付交易会话 id
    public String noncestr; // 随机字符串
    public String timestamp; // 时间戳

    @JSONField(name = "package")
    public String packageValue; // 扩展字段，固定为 Sign=WXPay

    @JSONField(name = "paysign", alternateNames = {"sign"})
    public String sign; // 签名
}
