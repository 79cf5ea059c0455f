/*
 * Lets the user choose coupons for an order, then asks the server to price that choice. initData
 * reads the products, the page configuration and the ids chosen earlier from the intent. initView
 * needs that configuration to fill the top bar, the button and the section labels. doBusiness
 * sorts the user's stored coupons into a money list and a discount list, marks each coupon as
 * free, chosen or unavailable, and binds both lists. The two lists share selection rules, and
 * get_money returns the server's cost figures with result code 2.
 */
package cn.net.lorbezo.shuati.vip.units.user_transaction.page;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.units.coupon_my.adapter.MyCouponAdapter;
import cn.net.lorbezo.shuati.vip.units.coupon_my.model.MyCouponModel;
import cn.net.lorbezo.shuati.vip.units.user_transaction.adapter.SelectCouponAdapter;
import cn.net.lorbezo.shuati.vip.units.user_transaction.model.SelectCouponBean;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.ScreenUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class SelectCouponActivity extends BaseActivity {
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.activity_select_coupon)
    LinearLayout activitySelectCoupon;
    @BindView(R.id.rv_money)
    RecyclerView rvMoney;
    @BindView(R.id.rv_discount)
    RecyclerView rvDiscount;
    @BindView(R.id.tv_label1)
    TextView tvLabel1;
    @BindView(R.id.tv_select)
    TextView tvSelect;
    @BindView(R.id.tv_label2)
    TextView tvLabel2;
    @BindView(R.id.tv_btn)
    TextView tvBtn;
    @BindView(R.id.ll_money)
    LinearLayout llMoney;
    @BindView(R.id.ll_discount)
    LinearLayout llDiscount;
    /**
     * Raw JSON array of products as passed in the intent. Each product entry is later read for its
     * no, coupon_tag and amount keys.
     */
    private String products;
    private JSONArray productsArray;
    SelectCouponAdapter moneyAdapter;
    SelectCouponAdapter discountAdapter;

    /**
     * The area_list section of the page configuration. It supplies both section labels and is also
     * passed to both adapters.
     */
    private JSONObject area_list;
    private String pageData;
    private String coupons;
    /**
     * The beans in money_list and discount_list hold the live selection codes after doBusiness
     * runs; get_money reads them, not the JSON arrays.
     */
    private List<SelectCouponBean> money_list;
    private List<SelectCouponBean> discount_list;
    /**
     * Label template whose "-" is replaced by the number of chosen coupons.
     */
    private String selectLabel;

    @Override
    public void initData(Bundle savedState) {
        products = getIntent().getStringExtra("products");
        productsArray = JsonUtil.toJSONArray(products);
        pageData = getIntent().getStringExtra("coupon");
        // JSON array of coupon id strings chosen earlier. When it parses to null, doBusiness
        // treats every coupon as not chosen.
        coupons = getIntent().getStringExtra("coupons");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_select_coupon;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this,view);

        // A single white drawable 10dp tall and screen-wide serves as the divider, giving a 10dp
        // white gap between items.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Style.white1);
        gradientDrawable.setSize(ScreenUtils.getScreenWidth(), DensityUtil.dp2px(this,10));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(gradientDrawable);
        rvMoney.addItemDecoration(dividerItemDecoration);
        rvMoney.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off so the list scrolls with its surrounding container.
        rvMoney.setNestedScrollingEnabled(false);

        // Both lists share the same decoration instance.
        rvDiscount.addItemDecoration(dividerItemDecoration);
        rvDiscount.setLayoutManager(new LinearLayoutManager(this));
        rvDiscount.setNestedScrollingEnabled(false);

        JSONObject jsonObject = JsonUtil.toJSONObject(pageData);
        // Values are read from the configuration by dotted key paths such as topbar.title.
        String title = JsonUtil.getJsonData(jsonObject, "topbar.title");
        String left = JsonUtil.getJsonData(jsonObject, "topbar.btn_left.icon");
        left = SkbApp.style.iconStr(left);
        CommonUtil.bindImgWithColor(left, Style.gray2,ivTopbarLeft);
        tvTopbarTitle.setText(title);
        String btn = JsonUtil.getJsonData(jsonObject, "area_btn.text2");
        tvBtn.setText(btn);
        // Only the template is kept here. tvSelect is filled from it only after a click in one of
        // the lists.
        selectLabel = JsonUtil.getJsonData(jsonObject, "area_btn.text1");
        area_list = jsonObject.getJSONObject("area_list");
        tvLabel1.setText(JsonUtil.getJsonData(area_list,"text1"));
        tvLabel2.setText(JsonUtil.getJsonData(area_list,"text2"));

    }

    @Override
    public void onConstructUnitData(String unitData, boolean isServer, String serverResData) {

    }

    @Override
    public void reload(String s) {

    }

    @Override
    public void doBusiness() {

        MyCouponModel model = new MyCouponModel();

        JSONArray getCouponsArray = JsonUtil.toJSONArray(coupons);
        // The empty arrays are handed to the model first so getDataByIsAdd can fill them. They are
        // read back from the model afterwards.
        JSONArray addArray = new JSONArray();
        JSONArray noAddArray = new JSONArray();
        model.setAddArray(addArray);
        model.setNoAddArray(noAddArray);

        // Every coupon the user holds, read under the key p.user.coupon.
        JSONArray allDataArray = Pdu.dp.getJsonArray("p.user.coupon");

        double amount = 0;
        //获取coupon_tag全部是该商品的优惠券
        for (int i = 0; i < productsArray.size(); i++) {
            String no = productsArray.getJSONObject(i).getString("no");
            JSONArray coupontagArray = productsArray.getJSONObject(i).getJSONArray("coupon_tag");
            // Each product's no and coupon_tag are matched against all held coupons, adding
            // matches to the model's arrays.
            model.getDataByIsAdd(allDataArray,no,coupontagArray);
        }
        addArray = model.getAddArray();
        noAddArray = model.getNoAddArray();
        JSONArray totalArray = model.getTotalArray();

        //计算全部可使用的商品总金额
        for (int i = 0; i < productsArray.size(); i++) {
            String no = productsArray.getJSONObject(i).getString("no");
            JSONArray coupontagArray = productsArray.getJSONObject(i).getJSONArray("coupon_tag");
            // amount is the sum of the prices of products that some held coupon applies to, and it
            // is the threshold base for cash coupons. For example, qualifying products priced 30
            // and 50 give an amount of 80, and a product that no coupon covers adds nothing.
            boolean canuseCoupon = model.productCanUseCoupon(totalArray,no,coupontagArray);
            if (canuseCoupon){
                amount += productsArray.getJSONObject(i).getDouble("amount");
            }
        }

        // Every coupon gets a select code: "0" means available but not chosen, "1" means chosen,
        // and "2" means unavailable. A cash coupon needs amount >= preq; for example, with preq
        // 100 and amount 80 it gets "2". Coupons of other types have no threshold.
        for (int i = 0; i < addArray.size(); i++) {
            boolean canuseCoupon = false;
            Float preq = addArray.getJSONObject(i).getFloatValue("preq");
            String couponType = addArray.getJSONObject(i).getString("type");
            // pd_from is stored in seconds; multiplying by 1000 gives milliseconds, which can be
            // compared with System.currentTimeMillis().
            long pd_from = addArray.getJSONObject(i).getLongValue("pd_from") * 1000;
            if (couponType.equals("cash")){
                if (amount >= preq){//优惠券可以使用
                    canuseCoupon = true;
                }
            }else {
                canuseCoupon = true;
            }
            // The start-time check runs after the threshold check, so a coupon that has not
            // started yet is disabled whatever its type or threshold.
            if (pd_from > System.currentTimeMillis()){
                canuseCoupon = false;
            }
            //判断是否使用
            if (canuseCoupon){
                // A usable coupon becomes "1" only if its id is among the ids passed in. The break
                // keeps isCheck true once a match is found.
                if (getCouponsArray != null){
                    boolean isCheck = false;
                    for (int j = 0; j < getCouponsArray.size(); j++) {
                        String s = getCouponsArray.getString(j);
                        if (s.equals(addArray.getJSONObject(i).getString("id"))){
                            isCheck = true;
                            break;
                        }else {
                            isCheck  = false;
                        }
                    }
                    if (isCheck){
                        addArray.getJSONObject(i).put("select","1");
                    }else {
                        addArray.getJSONObject(i).put("select","0");
                    }
                }else {
                    addArray.getJSONObject(i).put("select","0");
                }
            }else {
                addArray.getJSONObject(i).put("select","2");

            }

        }
        // noAddArray gets the same three codes, but it checks the start time first and only then
        // the cash threshold.
        for (int i = 0; i < noAddArray.size(); i++) {
            Float preq = noAddArray.getJSONObject(i).getFloatValue("preq");
            String couponType = noAddArray.getJSONObject(i).getString("type");
            long pd_from = noAddArray.getJSONObject(i).getLongValue("pd_from") * 1000;
            if ( pd_from > System.currentTimeMillis()){//优惠券不可以使用
                noAddArray.getJSONObject(i).put("select","2");
            }else {
                if (couponType.equals("cash")){
                    if (amount >= preq){//优惠券可以使用
                        //判断是否使用
                        if (getCouponsArray != null){
                            boolean isCheck = false;
                            for (int j = 0; j < getCouponsArray.size(); j++) {
                                String s = getCouponsArray.getString(j);
                                if (s.equals(noAddArray.getJSONObject(i).getString("id"))){
                                    isCheck = true;
                                    break;
                                }else {
                                    isCheck  = false;
                                }
                            }
                            if (isCheck){
                                noAddArray.getJSONObject(i).put("select","1");
                            }else {
                                noAddArray.getJSONObject(i).put("select","0");
                            }
                        }else {
                            noAddArray.getJSONObject(i).put("select","0");
                        }
                    }else {
                        noAddArray.getJSONObject(i).put("select","2");
                    }
                }else {
                    if (getCouponsArray != null){
                        boolean isCheck = false;
                        for (int j = 0; j < getCouponsArray.size(); j++) {
                            String s = getCouponsArray.getString(j);
                            if (s.equals(noAddArray.getJSONObject(i).getString("id"))){
                                isCheck = true;
                                break;
                            }else {
                                isCheck  = false;
                            }
                        }
                        if (isCheck){
                            noAddArray.getJSONObject(i).put("select","1");
                        }else {
                            noAddArray.getJSONObject(i).put("select","0");
                        }
                    }else {
                        noAddArray.getJSONObject(i).put("select","0");
                    }
                }
            }

        }

        // A lone coupon in addArray is moved to the discount list, and addArray is then emptied. A
        // cash coupon goes to the end of the list; any other type goes to the front. For example,
        // one cash coupon plus two discount coupons gives an empty money list and three discount
        // rows, with the cash coupon last.
        if (addArray.size() == 1){
            if (addArray.getJSONObject(0).getString("type").equals("cash")){
                noAddArray.add(addArray.getJSONObject(0));
            }else {
                noAddArray.add(0,addArray.getJSONObject(0));
            }
            addArray.clear();
        }
        // Beans are built from id and select only. From this point on, clicks change the beans,
        // and the JSON is passed to the adapter alongside them.
        money_list = addArray.toJavaList(SelectCouponBean.class);
        moneyAdapter = new SelectCouponAdapter(this,addArray,money_list,area_list);


        discount_list = noAddArray.toJavaList(SelectCouponBean.class);
        rvMoney.setAdapter(moneyAdapter);
        discountAdapter = new SelectCouponAdapter(this,noAddArray,discount_list,area_list);

        rvDiscount.setAdapter(discountAdapter);
        // These local copies exist so the anonymous listeners can capture them, because addArray
        // and noAddArray are reassigned above and so are not effectively final.
        JSONArray finaladdArray = addArray;
        JSONArray finalnoAddArray = noAddArray;
        // A money row toggles between "0" and "1", and clicks on "2" rows are ignored. Several
        // money coupons can be chosen together, but any click here resets every selectable
        // discount row to "0".
        moneyAdapter.setOnItemClickListener(new MyCouponAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String select = money_list.get(position).select;
                if (!select.equals("2")){
                    if (select.equals("0")){
                        money_list.get(position).select = "1";
                    }else {
                        money_list.get(position).select = "0";
                    }
                    moneyAdapter.setData(finaladdArray,money_list);
                    for (int i = 0; i < discount_list.size(); i++) {
                        if (!discount_list.get(i).select.equals("2")){
                            discount_list.get(i).select = "0";
                        }
                    }
                    discountAdapter.setData(finalnoAddArray,discount_list);
                    int moneyCount = 0;

                    for (int i = 0; i < money_list.size(); i++) {
                        if (money_list.get(i).select.equals("1")){
                            moneyCount++;
                        }
                    }
                    // Chosen money rows are counted and placed into the label. For example, with
                    // two rows at "1", each "-" in the template becomes 2.
                    String replace = selectLabel.replace("-", String.valueOf(moneyCount));
                    SelectCouponActivity.this.tvSelect.setText(replace);
                }
            }
        });
        // The discount list behaves like a radio group. The clicked row flips, every other
        // selectable discount row resets to "0", and every selectable money row is cleared as
        // well.
        discountAdapter.setOnItemClickListener(new MyCouponAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String select = discount_list.get(position).select;
                if (select.equals("2")){
                    return;
                }

                int moneyCount = 0;
                for (int i = 0; i < discount_list.size(); i++) {
                    if (i == position){
                        if (discount_list.get(i).select.equals("1")){
                            discount_list.get(i).select = "0";
                        }else {
                            discount_list.get(i).select = "1";
                            // moneyCount is 1 only when this click turned the row on, so
                            // deselecting the row shows 0 in the label.
                            moneyCount = 1;
                        }

                    }else {
                        if (!discount_list.get(i).select.equals("2")){
                            discount_list.get(i).select = "0";
                        }
                    }
                }

                discountAdapter.setData(finalnoAddArray,discount_list);

                for (int i = 0; i < money_list.size(); i++) {
                    if (!money_list.get(i).select.equals("2")){
                        money_list.get(i).select = "0";
                    }
                }
                moneyAdapter.setData(finaladdArray,money_list);

                String replace = selectLabel.replace("-", String.valueOf(moneyCount));
                SelectCouponActivity.this.tvSelect.setText(replace);
            }
        });
        // The money section is made visible only when it has rows. The discount section is made
        // visible only when both lists have rows.
        if (money_list.size() > 0){
            llMoney.setVisibility(View.VISIBLE);
        }
        if (discount_list.size() > 0 && money_list.size() > 0){
            llDiscount.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The back button closes the page without setting a result. tv_btn submits the current choice.
     */
    @OnClick({R.id.ll_topbar_Left, R.id.tv_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                this.finish();
                break;
            case R.id.tv_btn:
                get_money();
                break;
        }
    }

    /**
     * Collects the id of every "1" row from both lists, money rows first, and sends them as the
     * coupons value to the get_money call of this unit.
     */
    private void get_money(){
        JSONArray array = new JSONArray();
        for (int i = 0; i < money_list.size(); i++) {
            if (money_list.get(i).select.equals("1")){
                array.add(money_list.get(i).id);
            }
        }
        for (int i = 0; i < discount_list.size(); i++) {
            if (discount_list.get(i).select.equals("1")){
                array.add(discount_list.get(i).id);
            }
        }
        // The base construct parameters are reused, and the coupons key is set to the current
        // choice.
        JSONObject json = JsonUtil.toJSONObject(unit.constructParam);
        json.put("coupons",array);
        String param = json.toJSONString();
        // loading.finish() is called in both the response and the error callbacks.
        loading.start();
        Api api = new Api(unit.unitKey, "get_money", param, new ApiCallBack() {
            @Override
            public void onResponse(String response, boolean isCache) {
                loading.finish();
                JSONObject dataObject = JsonUtil.toJSONObject(response);
                // A response that does not parse shows an alert and leaves the page open.
                if (dataObject == null) {
                    Alert.open("服务器忙");
                    return;
                }
                JSONObject retObject = dataObject.getJSONObject("rt");
                // Only rt.s being true closes the page. A false or missing rt leaves the page open
                // with no message.
                if (retObject != null){
                    boolean s = retObject.getBoolean("s");
                    if (s){
                        String cost_coupons = JsonUtil.getJsonData(retObject, "d.cost_coupons");
                        String cost_payment = JsonUtil.getJsonData(retObject, "d.cost_payment");
                        String cost_balance = JsonUtil.getJsonData(retObject, "d.cost_balance");
                        Intent intent = new Intent();
                        intent.putExtra("cost_coupons",cost_coupons);
                        intent.putExtra("cost_payment",cost_payment);
                        intent.putExtra("cost_balance",cost_balance);
                        intent.putExtra("coupons",array.toJSONString());
                        // Result code 2 carries the three cost strings and the chosen ids as a
                        // JSON array string, so the caller reads them only for that code.
                        setResult(2,intent);
                        SelectCouponActivity.this.finish();

                    }

                }



            }

            @Override
            public void onError(String error) {
                loading.finish();
                Alert.open("网络错误");
            }
        }, this);
        api.request();
    }
}
