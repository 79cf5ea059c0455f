/*
 * Shows a shopping cart: cart entries come from ShoppingcartUtil, are matched against product
 * records under "p.store", and are listed with add, reduce and swipe-to-delete controls, while a
 * price label and a buy-button count are recomputed after each change. Screen text, icons and
 * click commands are read from the unit JSON in onConstructUnitData, which builds the list and
 * must run after the views are bound and the cart entries loaded. Each quantity change updates
 * three copies in step: the persisted cart, the matching ProductListBean in list_product, and the
 * adapter row at the same position. Buying sends the persisted cart entries through Pdu.cmd;
 * closing runs a configured close command.
 */
package cn.net.lorbezo.shuati.vip.units.shop_cart.page;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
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
import cn.net.lorbezo.shuati.vip.model.CartBean;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.units.shop_cart.adapter.ShopCartAdapter;
import cn.net.lorbezo.shuati.vip.units.shop_productlist.model.ProductListBean;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.ShoppingcartUtil;
import cn.net.lorbezo.shuati.vip.widgets.SwipeItemLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCartActivity extends BaseActivity {

    @BindView(R.id.tv_price_label)
    TextView tvPriceLabel;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.recyclerView)
    EasyRecyclerView recyclerView;
    @BindView(R.id.ll_view)
    LinearLayout llView;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    private String buyCmdType;
    private String unitKey;
    private String action;
    private JSONObject options;
    private ProductListBean bean;
    /**
     * Products shown in the list; index i here is adapter position i, so every listener indexes
     * this list by the adapter position it is given.
     */
    private List<ProductListBean> list_product;
    /**
     * Raw cart entries (product number and count); initData replaces the empty list set by the
     * constructor.
     */
    private List<CartBean> list;
    private View emptyView;
    private String iconAddUrl;
    private String iconReduceUrl;
    private String productCmdType;
    private String productUniteKey;
    private String closeCmdType;
    private String closeAction;
    private String currency;
    private JSONObject pbUnitDataJsonObj;
    private String area_right_label;

    public ShopCartActivity() {
        list = new ArrayList<>();
    }

    @Override
    public void initData(Bundle bundle) {

        JSONArray arr = ShoppingcartUtil.getInstance().getitems();
        list = JsonUtil.toJSONArray(arr.toJSONString(), CartBean.class);
        list_product = new ArrayList<>();
    }

    @Override
    public int bindLayout() {

        return R.layout.activity_shop_cart;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {

        ButterKnife.bind(this, view);

        barLayout.setBackgroundColor(Style.white1);
        llView.setBackgroundColor(Style.gray5);
        topbarUnderline.setBackgroundColor(Style.gray4);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        tvBuy.setTextSize((SkbApp.style.fontsize(28, false)));
        tvPrice.setTextSize((SkbApp.style.fontsize(28, false)));
        tvPriceLabel.setTextSize(SkbApp.style.fontsize(28, false));
        tvPriceLabel.setTextColor(Style.gray1);
        tvPrice.setTextColor(Style.themeA1);
        tvBuy.setBackgroundColor(Style.themeA1);
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void reload(String options) {
    }

    /**
     * currency and area_right_label are read before initRecyclerView because it formats the totals
     * with them; the buy command fields are read afterwards, which works because they are only
     * used on click.
     */
    @Override
    public void onConstructUnitData(String curUnitData,
                                    boolean isServer, String serverResData) {

        pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        closeCmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_right.cmd_click.cmdType");
        closeAction = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_right.cmd_click.param.action");
        String rightIcon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_right.icon");
        String rightIconUrl = SkbApp.style.iconStr(rightIcon);
        CommonUtil.bindImgWithColor(rightIconUrl, Style.gray2, ivTopbarRight);
        String title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.title");
        tvTopbarTitle.setText(title);
        String area_left_text = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_buy.area_left.text");
        currency = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_buy.area_left.currency");
        area_right_label = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_buy.area_right.label");
        // A full-width colon is appended to the configured label.
        tvPriceLabel.setText(area_left_text + "：");
        initRecyclerView(pbUnitDataJsonObj);
        buyCmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_buy.area_right.cmd_click.cmdType");
        unitKey = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_buy.area_right.cmd_click.param.unitKey");
        action = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_buy.area_right.cmd_click.param.options.constructParam.action");
    }

    /**
     * Reads the list settings, resolves the products, and attaches the adapter before registering
     * listeners; each listener writes to ShoppingcartUtil first and then to the in-memory bean so
     * the two counts agree.
     */
    private void initRecyclerView(JSONObject pbUnitDataJsonObj) {

        String listJson = "data.area_products_list.";
        this.productCmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, listJson + "cmd_product_click.cmdType");
        this.productUniteKey = JsonUtil.getJsonData(pbUnitDataJsonObj, listJson + "cmd_product_click.param.unitKey");
        String iconAdd = JsonUtil.getJsonData(pbUnitDataJsonObj, listJson + "icon_add");
        this.iconAddUrl = SkbApp.style.iconStr(iconAdd);
        String iconRedece = JsonUtil.getJsonData(pbUnitDataJsonObj, listJson + "icon_reduce");
        this.iconReduceUrl = SkbApp.style.iconStr(iconRedece);

        String noitem = JsonUtil.getJsonData(pbUnitDataJsonObj, listJson + "noitem");
        String noimg = JsonUtil.getJsonData(pbUnitDataJsonObj, listJson + "noimg");

        // Built once and reused later when the last item is deleted.
        emptyView = CommonUtil.getEmptyView(noitem);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        //设置item分割线
        DividerDecoration itemDecoration = new DividerDecoration(Style.gray5, DensityUtil.dp2px(this, 10), 0, 0);
        recyclerView.addItemDecoration(itemDecoration);
        //添加左滑删除
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        //设置默认动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        //查找我想要的list数据
        initProductData();
        final ShopCartAdapter adapter = new ShopCartAdapter(this, noimg);
        recyclerView.setAdapter(adapter);

        // With no resolved products the empty view is shown instead of rows; a cart whose entries
        // are all missing from the store also ends up here.
        if (list_product.size() > 0) {
            adapter.addAll(list_product);
        } else {
            recyclerView.setEmptyView(emptyView);
            recyclerView.showEmpty();
        }

        //设置总价、标题-立即支付（count）
        tvPrice.setText(currency + getTotalPrice());
        tvBuy.setText(area_right_label + "(" + getTotalCount() + ")");
        //加商品
        adapter.setOnItemAddListener(new ShopCartAdapter.OnItemAddListener() {
            @Override
            public void onItemAdd(View view, int position, int count) {
                // Example: a row showing 2 is stored as 3, and the totals are recomputed over
                // every row.
                int i = count + 1;
                ShoppingcartUtil.getInstance().setcount(list_product.get(position).getNo(), i);
                list_product.get(position).count = i;
                adapter.notifyDataSetChanged();
                tvPrice.setText(currency + getTotalPrice());
                tvBuy.setText(area_right_label + "(" + getTotalCount() + ")");

            }
        });

        //减少商品
        adapter.setOnItemRedeceListener(new ShopCartAdapter.OnItemRedeceListener() {
            @Override
            public void onItemRedece(View view, int position, int count) {
                // A count of 1 or less is left unchanged, so reducing stops at 1 and removing an
                // item needs the swipe delete.
                if (count == 1 || count <= 0) {
                } else {
                    int i = count - 1;
                    ShoppingcartUtil.getInstance().setcount(list_product.get(position).getNo(), i);
                    list_product.get(position).count = i;
                    adapter.notifyDataSetChanged();
                    tvPrice.setText(currency + getTotalPrice());
                    tvBuy.setText(area_right_label + "(" + getTotalCount() + ")");
                }
            }
        });

        //删除商品
        adapter.setOnItemDeleteListener(new ShopCartAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(View view, int position) {
                // The entry is removed from the persisted cart, list_product and the adapter at
                // the same position, so later positions keep pointing at matching rows.
                ShoppingcartUtil.getInstance().delete(list_product.get(position).getNo());
                list_product.remove(position);
                adapter.remove(position);
                tvPrice.setText(currency + getTotalPrice());
                tvBuy.setText(area_right_label + "(" + getTotalCount() + ")");
                // Once the last row is gone the empty view replaces the list.
                if (list_product.size() == 0) {
                    recyclerView.setEmptyView(emptyView);
                    recyclerView.showEmpty();
                }
            }
        });

        //进入详情页
        adapter.setOnClickListener(new ShopCartAdapter.OnClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The detail command gets {"constructParam":{"no":<product number>}} built by
                // genParam.
                JSONObject options = genParam(list_product.get(position).getNo());
                String param = CommonUtil.genClickEventJson(productUniteKey, options, "");
                Pdu.cmd.run(ShopCartActivity.this, productCmdType, param);
            }
        });
    }


    /**
     * Looks up each cart entry by its number in the "products" object of "p.store"; when the
     * lookup gives no bean the entry is skipped, so list_product can be shorter than list. Each
     * kept bean takes the icon URLs and currency read earlier, so this must run after those fields
     * are set in initRecyclerView.
     */
    private void initProductData() {

        JSONObject storeJsonObj = Pdu.dp.getJsonObject("p.store");
        // When no store object exists, nothing is added and the screen shows the empty view.
        if (storeJsonObj != null) {
            JSONObject productsObj = storeJsonObj.getJSONObject("products");
            for (int i = 0; i < list.size(); i++) {
                bean = new ProductListBean();
                JSONObject content = productsObj.getJSONObject(list.get(i).no);
                bean = JsonUtil.toJSONObject(content, ProductListBean.class);
                if (bean == null) {
                    continue;
                }
                bean.addNum = iconAddUrl;
                bean.redeceNum = iconReduceUrl;
                bean.count = list.get(i).count;
                bean.currency = currency;
                list_product.add(bean);
            }
        }
    }

    /**
     * Takes the activity as a parameter and casts it, so the argument must be a ShopCartActivity
     * or a ClassCastException is thrown; it uses that instance's unit key and close settings, not
     * this one's.
     */
    public void payment_success(Activity activity) {

        ShopCartActivity shopCarActivity = (ShopCartActivity) activity;
        String param = CommonUtil.genClickEventJson(shopCarActivity.unit.unitKey, null, shopCarActivity.closeAction);
        Pdu.cmd.run(activity, shopCarActivity.closeCmdType, param);
    }

    @OnClick({R.id.tv_buy, R.id.ll_topbar_right})
    public void onViewClicked(View view) {

        switch (view.getId()) {

            case R.id.tv_buy:
                // The buy command is sent only while at least one item is counted; with zero items
                // the tap does nothing.
                if (getTotalCount() > 0) {
                    buy();
                }
                break;
            case R.id.ll_topbar_right:
                String param = CommonUtil.genClickEventJson(unit.unitKey, null, closeAction);
                Pdu.cmd.run(this, closeCmdType, param);
                // A zero enter animation and a slide-out-to-bottom exit animation are applied for
                // the transition.
                overridePendingTransition(0, R.anim.slide_out_bottom);
                break;
        }
    }

    /**
     * Parses a fresh options object from the unit data on every call, so cart entries appended
     * here never build up across repeated taps. The configured options must contain
     * constructParam.products as an array, or the lookup below fails.
     */
    private void buy() {

        String op = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_buy.area_right.cmd_click.param.options");
        options = JsonUtil.toJSONObject(op);
        JSONArray optinsArr = options.getJSONObject("constructParam").getJSONArray("products");

        // The cart is read again from ShoppingcartUtil rather than from list_product, so entries
        // skipped for lack of store data are still sent.
        JSONArray arr = ShoppingcartUtil.getInstance().getitems();
        List<CartBean> list_temp = JsonUtil.toJSONArray(arr.toJSONString(), CartBean.class);

        for (int i = 0; i < list_temp.size(); i++) {
            optinsArr.add(list_temp.get(i));
        }

        options.getJSONObject("constructParam").put("products", optinsArr);
        String param = CommonUtil.genClickEventJson(unitKey, options, action);
        Pdu.cmd.run(ShopCartActivity.this, buyCmdType, param);
    }

    /**
     * Sums amount times count over the shown products and formats with two decimals, e.g. amounts
     * "12.5" × 3 and "4" × 1 give 41.5, shown as "41.50"; an empty list gives "0.00". An amount
     * that is not a number makes parseFloat throw NumberFormatException.
     */
    private String getTotalPrice() {


        float price = 0;
        for (int i = 0; i < list_product.size(); i++) {
            float parseFloat = Float.parseFloat(list_product.get(i).getAmount());
            price += Float.parseFloat(String.valueOf(list_product.get(i).count)) * (parseFloat);
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String p = decimalFormat.format(price);//format 返回的是字符串

        return  p;
    }

    /**
     * Total quantity across the shown rows, used in the buy button text and as the buy guard.
     */
    private int getTotalCount() {
        int count = 0;
        for (int i = 0; i < list_product.size(); i++) {
            count += list_product.get(i).count;
        }
        return count;
    }
    /**
     * Replaces the default back handling with the configured close command, passing no unit key,
     * and applies the same exit animation as the top-bar button.
     */
    @Override
    public void onBackPressed() {

        String param = CommonUtil.genClickEventJson(null,null, closeAction);
        Pdu.cmd.run(this, closeCmdType, param);
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }



    /**
     * Wraps a product number as {"constructParam":{"no":no}} for the detail command.
     */
    private JSONObject genParam(String no) {
        Map<String, Object> map = new HashMap<>();
        map.put("no", no);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("constructParam", new JSONObject(map));
        return jsonObject;
    }



}
