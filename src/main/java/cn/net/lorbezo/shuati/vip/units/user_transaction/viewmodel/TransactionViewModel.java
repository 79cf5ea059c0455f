/*
 * Builds the checkout screen model from one JSON string passed to load(String). load() reads
 * labels and commands by dotted paths, and when a products block exists it builds a Transation
 * holding the product list, ordered bill lines (total, balance deduction, coupon deduction) and a
 * separate payment bill. It also reads payment types, flags and case fields, then chooses an
 * address from the list stored under p.user.address. The Context serves only to reach
 * DataStructureHelper for price formatting.
 */
package cn.net.lorbezo.shuati.vip.units.user_transaction.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.model.AddressBean;
import cn.net.lorbezo.shuati.vip.model.CouponBean;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;
import cn.net.lorbezo.shuati.vip.utils.DataStructureHelper;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TransactionViewModel extends ApiStructure {

    private Context context;
    private String data;

    public String title;
    public String cmds;
    public Button address;
    public List<CouponBean> coupons;
    public boolean needTripPay = false;
    public List<RechargeViewModel.Payment> payments;

    public String pay_button_label;
    public String explan_label;
    public List<String> explan_content;
    public String result_cmd;
    public Transation transation;
    public AddressBean addressInfo;
    public boolean isTour = false;

    public String case_type; // 案例套餐类型
    public int case_people; // 人数
    public String case_endtime; // 结束时间

    public TransactionViewModel(Context context) {
        this.context = context;
    }

    public void load(String data) {
        this.data = data;
        load();
    }

    @Override
    public void load() {
        // Null or empty data leaves every field as it was; on a fresh instance isTour stays false
        // and the rest stay null or zero.
        if (TextUtils.isEmpty(data)) return;
        JSONObject obj = JSON.parseObject(data);
        this.title = JsonUtil.getJsonData(obj, "topbar.title");

        String is_tour = Pdu.dp.get("p.user.profile.is_tourist");
        this.isTour = "1".equals(is_tour);

        this.cmds = JsonUtil.getJsonData(obj, "cmds");
        // address is created only when address.label is non-empty, so otherwise it stays null and
        // callers must check for that.
        if (!TextUtils.isEmpty(JsonUtil.getJsonData(obj, "address.label"))) {
            this.address = new Button();
            this.address.text = JsonUtil.getJsonData(obj, "address.label");
            this.address.cmd = JsonUtil.getJsonData(obj, "address.cmd");
        }
        this.coupons = JsonUtil.toJSONArray(JsonUtil.getJsonData(obj, "coupons"), CouponBean.class);
        String productsJson = JsonUtil.getJsonData(obj, "products");
        // Without a products block, transation stays null and no bills are built.
        if (!TextUtils.isEmpty(productsJson)) {
            this.transation = new Transation();
            this.transation.products_label = JsonUtil.getJsonData(obj, "products.lable");
            this.transation.products = JsonUtil.toJSONArray(JsonUtil.getJsonData(obj, "products.list"), Product.class);
            // Bills are appended in the fixed order total, balance, coupon, each only when its
            // JSON is present, so the list holds zero to three entries.
            this.transation.bills = new ArrayList<>();
            // total
            String billJson = JsonUtil.getJsonData(obj, "products.total");
            if (!TextUtils.isEmpty(billJson)) {
                BillInfo billInfo = JsonUtil.toJSONObject(billJson, BillInfo.class);
                billInfo.amount = DataStructureHelper.getInstance(context).buildStoresPrice(billInfo.amount);
                transation.bills.add(billInfo);
            }
            // balance
            billJson = JsonUtil.getJsonData(obj, "products.cost_balance");
            if (!TextUtils.isEmpty(billJson)) {
                BillInfo billInfo = JsonUtil.toJSONObject(billJson, BillInfo.class);
                // Deductions are shown as negative: the amount formatted by buildStoresPrice gets
                // a leading "-".
                billInfo.amount = "-" + DataStructureHelper.getInstance(context).buildStoresPrice(billInfo.amount);
                transation.bills.add(billInfo);
            }
            // coupon
            billJson = JsonUtil.getJsonData(obj, "products.cost_coupons");
            if (!TextUtils.isEmpty(billJson)) {
                // A coupon deduction is listed only when at least one coupon was parsed, and its
                // type is set to "coupon" whatever the JSON says.
                if (this.coupons != null && this.coupons.size() > 0) {
                    BillInfo billInfo = JsonUtil.toJSONObject(billJson, BillInfo.class);
                    billInfo.type = "coupon";
                    billInfo.amount = "-" + DataStructureHelper.getInstance(context).buildStoresPrice(billInfo.amount);
                    transation.bills.add(billInfo);
                }
            }
            // payment
            billJson = JsonUtil.getJsonData(obj, "products.cost_payment");
            if (!TextUtils.isEmpty(billJson)) {
                // payment_bill is kept apart from bills and is neither formatted nor signed.
                this.transation.payment_bill = JsonUtil.toJSONObject(billJson, BillInfo.class);
            }
        }
        this.payments = JsonUtil.toJSONArray(JsonUtil.getJsonData(obj, "pay_method.pay_type"), RechargeViewModel.Payment.class);
        this.pay_button_label = JsonUtil.getJsonData(obj, "pay_btn.label");
        this.explan_label = JsonUtil.getJsonData(obj, "explanation.lable");
        this.explan_content = JsonUtil.toJSONArray(JsonUtil.getJsonData(obj, "explanation.content"), String.class);
        this.result_cmd = JsonUtil.getJsonData(obj, "result.cmd");
        // needTripPay is true only when "parameters" is exactly the text "0"; a missing value
        // gives false.
        this.needTripPay = TextUtils.equals(JsonUtil.getJsonData(obj, "parameters"), "0");
        this.case_type = JsonUtil.getJsonData(obj, "case_type");
        // case_people stays 0 when absent, while a present value that is not an integer makes
        // parseInt throw and stops load() before the address step.
        if (!TextUtils.isEmpty(JsonUtil.getJsonData(obj, "case_people"))) {
            this.case_people = Integer.parseInt(JsonUtil.getJsonData(obj, "case_people"));
        }
        // 默认地址
        String address = Pdu.dp.get("p.user.address");
        if (!TextUtils.isEmpty(address)) {
            List<AddressBean> addressBeans = JsonUtil.toJSONArray(address, AddressBean.class);
            // The loop does not stop at the first match, so with several defaults the last one
            // wins; with none the first address is used, and an empty list leaves addressInfo
            // unset.
            for (AddressBean ab : addressBeans) {
                if (ab.isDefault()) {
                    addressInfo = ab;
                }
            }
            if (addressInfo == null && addressBeans.size() > 0) {
                addressInfo = addressBeans.get(0);
            }
        }
    }

    /**
     * Joins lines the same way as RechargeViewModel.getExplanContent: "\n" after each line, and ""
     * for a null or empty list.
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


    public static class Transation {
        public String products_label;
        public List<Product> products; // 商品列表
        public List<BillInfo> bills; // 支付账单
        public BillInfo payment_bill; // 需要微信等支付的账单
    }

    public static class Product {
        public String label; // 项目名称
        public String number; // 份数
        public String amount; // 价格
        public String img; // 图标
    }

    public static class BillInfo {

        public String text; // 左文本
        public String type; // 左标签类型
        public String amount; // 右文本
        public String realAmount;
        public String number; // 右标签
    }
}
