/*
 * Builds the recharge screen model from a JSON string. load(String) keeps the text, and load()
 * reads the title, labels, payment-type list and explanation lines by dotted paths, then takes the
 * balance and tourist flag from Pdu.dp.
 */
package cn.net.lorbezo.shuati.vip.units.user_transaction.viewmodel;

import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class RechargeViewModel extends ApiStructure {

    private String data;

    public String title;
    public String amounts_label;
    public String payment_label;
    public List<Payment> payment;
    public String balance;
    public String btn_label;
    public String explan_label;
    public List<String> explan_content;
    public boolean isTour = false;

    public void load(String data) {
        this.data = data;
        load();
    }

    @Override
    public void load() {
        // With null or empty data, load() returns before touching any field, so earlier values
        // stay: initially null, with isTour false.
        if (TextUtils.isEmpty(data)) return;
        JSONObject obj = JSON.parseObject(data);
        this.title = JsonUtil.getJsonData(obj, "topbar.title");
        this.amounts_label = JsonUtil.getJsonData(obj, "android_amounts.lable");
        this.payment_label = JsonUtil.getJsonData(obj, "pay_method.lable");
        this.payment = JsonUtil.toJSONArray(JsonUtil.getJsonData(obj, "pay_method.pay_type"), Payment.class);
        this.btn_label = JsonUtil.getJsonData(obj, "pay_btn.label");
        this.explan_label = JsonUtil.getJsonData(obj, "explanation.lable");
        this.explan_content = JsonUtil.toJSONArray(JsonUtil.getJsonData(obj, "explanation.content"), String.class);
        this.balance = Pdu.dp.get("p.user.profile.balance");
        String is_tour = Pdu.dp.get("p.user.profile.is_tourist");
        // isTour is true only when the stored flag is exactly "1".
        this.isTour = "1".equals(is_tour);
    }

    public static class Payment {

        /**
         * The JSON key "default" is a Java keyword, so it is mapped onto _default.
         */
        @JSONField(name = "default")
        public int _default;

        public String type;
        public String name;

        /**
         * PayingHelper compares an order's "paymentmethod" against these two values to choose the
         * SDK.
         */
        public static final String ALIPAY = "alipay";
        public static final String WEXIN = "weixin";
    }

    /**
     * A newline follows every line, so ["a", "b"] gives "a\nb\n"; a null or empty list gives "".
     */
    public String getExplanContent() {
        String result = "";
        if (explan_content != null && explan_content.size() > 0) {
            for (String s : explan_content) {
                result += s + "\n";
            }
        }
        return result;
    }
}
