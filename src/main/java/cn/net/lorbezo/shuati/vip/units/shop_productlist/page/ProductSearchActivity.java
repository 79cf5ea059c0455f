/*
 * Runs a product search screen: styling, hot-search tags, history tags and list texts come from
 * the unit configuration JSON, and the whole catalog comes from "store.products" in the shared
 * data store. Submitting a term, by the keyboard search action or a tag tap, filters the in-memory
 * catalog by substring on name or keywords and records the term in a per-unit local history capped
 * at nine entries, newest first. Results and the tag areas swap visibility, and cart toggles and
 * item clicks always index the filtered list. The history slot is created in initView so later
 * reads and writes of "l.<unitKey>.history.label" find an array.
 */
package cn.net.lorbezo.shuati.vip.units.shop_productlist.page;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.units.shop_productlist.adapter.ProductListAdapter;
import cn.net.lorbezo.shuati.vip.units.shop_productlist.adapter.TagsAdapter;
import cn.net.lorbezo.shuati.vip.units.shop_productlist.model.ProductListBean;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.ShoppingcartUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Registers itself as both the editor-action and touch listener of etSearch, so keyboard
 * submission and cursor display are handled in this class.
 */
public class ProductSearchActivity extends BaseActivity implements TextView.OnEditorActionListener, View.OnTouchListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    /**
     * This field is named View, so inside this class View.GONE and View.VISIBLE are read as static
     * constants through the field, while View.setBackgroundColor calls the bound view.
     */
    @BindView(R.id.view)
    View View;
    @BindView(R.id.tv_search_lable)
    TextView tvSearchLable;
    @BindView(R.id.flow_hot)
    TagFlowLayout flowHot;
    @BindView(R.id.tv_history_lable)
    TextView tvHistoryLable;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.flow_history)
    TagFlowLayout flowHistory;
    @BindView(R.id.recyclerView)
    EasyRecyclerView recyclerView;
    @BindView(R.id.ll_view)
    LinearLayout llView;


    /**
     * Pixel text sizes from the app style for the 24 and 28 scale steps, set once in initView.
     */
    int sp24;
    int sp28;
    /**
     * Stays null until the first successful placeholder download in getResult, so the adapter
     * built in initRecyclerView starts with null and receives the drawable later through setData.
     */
    Drawable NoImgDrawable;
    int roundRadius = 60;

    private TagsAdapter historyAdapter;
    private JSONArray hotArray;
    private TagsAdapter hotAdapter;
    /**
     * Backs historyAdapter directly: it is cleared and refilled in place, followed by
     * notifyDataChanged, so the tag view follows it without a new adapter.
     */
    private List<String> list_history ;
    private ProductListAdapter listAdapter;

    /**
     * list_products holds the full catalog; list_products_result holds the current matches, and
     * adapter positions in the cart and click callbacks index this second list.
     */
    private List<ProductListBean> list_products;
    private List<ProductListBean> list_products_result;

    /**
     * Path prefix for the search top bar settings inside the unit JSON.
     */
    private String topbarStr = "data.pages.search.topbar";
    private String noimg;
    private String hintStr;
    private String productCmdType;
    private String productUniteKey;
    private String currency;
    private String text_added;
    private String text_delete;
    private String add_shoppingcart;
    private String added_shoppingcart;
    /**
     * Reused only while parsing products; each loop pass overwrites it with the next product.
     */
    private ProductListBean bean;
    private String noitem;


    @Override
    public void reload(String options) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_product_search;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Views must be bound before any styling below, otherwise every annotated field is still
        // null.
        ButterKnife.bind(this, contentView);

        sp24 = SkbApp.style.fontsize(24, false);
        sp28 = SkbApp.style.fontsize(28, false);
        tvSearchLable.setTextSize(sp28);
        tvSearchLable.setTextColor(Style.black1);
        tvHistoryLable.setTextSize(sp28);
        tvHistoryLable.setTextColor(Style.black1);
        etSearch.setTextSize(sp24);
        etSearch.setTextColor(Style.gray1);
        etSearch.setHintTextColor(Style.gray2);
        View.setBackgroundColor(Style.gray4);
        // The list stays hidden until a search runs; until then llView with the hot and history
        // tags is shown.
        recyclerView.setVisibility(View.GONE);

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Style.gray4);
        gd.setCornerRadius(roundRadius);
        llSearch.setBackground(gd);

        etSearch.setOnEditorActionListener(this);
        etSearch.setOnTouchListener(this);

        // Makes sure the history slot exists before onConstructUnitData reads it through
        // getHistoryArr.
        creatHistorySearchLocal();
    }

    /**
     * Reads the placeholder image, click command and button texts from the "main" page section,
     * except noitem, which comes from the "search" section.
     */
    private void initRecyclerView(JSONObject pbUnitDataJsonObj) {

        noimg = JsonUtil.getJsonData(pbUnitDataJsonObj,
                "data.pages.main.area_products_list.noimg");
        productCmdType = JsonUtil.getJsonData(pbUnitDataJsonObj,
                "data.pages.main.area_products_list.cmd_product_click.cmdType");
        productUniteKey = JsonUtil.getJsonData(pbUnitDataJsonObj,
                "data.pages.main.area_products_list.cmd_product_click.param.unitKey");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new ProductListAdapter(this,NoImgDrawable);
        recyclerView.setAdapter(listAdapter);
        // ishasCart true adds the product number to the cart and shows text_added; false removes
        // it and shows text_delete.
        listAdapter.setOnItemCartListener(new ProductListAdapter.OnItemCartListener() {
            @Override
            public void onItemCart(View view, int position, boolean ishasCart) {
                if (ishasCart) {
                    ShoppingcartUtil.getInstance().add(list_products_result.get(position).getNo());
                    Alert.open(text_added);
                } else {
                    ShoppingcartUtil.getInstance().delete(list_products_result.get(position).getNo());
                    Alert.open(text_delete);
                }
            }
        });
        listAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener(){

            @Override
            public void onItemClick(int position) {
                // Builds {"constructParam":{"no":<product no>}} for the clicked result and runs
                // the configured command with the configured unit key.
                JSONObject options = genParam(list_products_result.get(position).getNo());
                String param = CommonUtil.genClickEventJson(productUniteKey, options, "");
                Pdu.cmd.run(ProductSearchActivity.this, productCmdType, param);
            }
        });

        noitem=JsonUtil.getJsonData(pbUnitDataJsonObj,
                "data.pages.search.area_products_list.noitem");

        text_added=JsonUtil.getJsonData(pbUnitDataJsonObj,
                "data.pages.main.area_products_list.btn.text_added");
        text_delete=JsonUtil.getJsonData(pbUnitDataJsonObj,
                "data.pages.main.area_products_list.btn.text_delete");

        // Shown by recyclerView.showEmpty() when a search matches nothing.
        View emptyView = CommonUtil.getEmptyView(noitem);
        recyclerView.setEmptyView(emptyView);

    }

    @Override
    public void doBusiness() {
        // Both lists must exist before constructUnitData leads to onConstructUnitData, which fills
        // list_products and builds adapters that read list_products_result.
        list_products =new ArrayList<>();
        list_products_result =new ArrayList<>();

        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // Configures the list first, then the top bar icons and hint, hot tags, history tags, and
        // finally loads the product catalog.
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);

        initRecyclerView(pbUnitDataJsonObj);

        String icon_back = JsonUtil.getJsonData(pbUnitDataJsonObj, topbarStr + ".btn_left.icon");
        icon_back = SkbApp.style.iconStr(icon_back);

        String icon_search = JsonUtil.getJsonData(pbUnitDataJsonObj, topbarStr + ".input_search.icon_search");
        icon_search = SkbApp.style.iconStr(icon_search);

        String icon_delete = JsonUtil.getJsonData(pbUnitDataJsonObj, topbarStr + ".input_search.icon_reset");
        icon_delete = SkbApp.style.iconStr(icon_delete);

        CommonUtil.bindImgWithColor(icon_back, Style.gray2, ivBack);
        CommonUtil.bindImgWithColor(icon_search, Style.gray2, ivTopbarLeft);
        CommonUtil.bindImgWithColor(icon_delete, Style.gray2, ivDelete);


        hintStr = JsonUtil.getJsonData(pbUnitDataJsonObj, topbarStr + ".input_search.placeholder");
        etSearch.setHint(hintStr);

        // The configuration must contain data.pages.search.area_host with "label" and "key_list";
        // each nested getJSONObject step needs its key to be present.
        JSONObject hotObj = pbUnitDataJsonObj.getJSONObject("data")
                .getJSONObject("pages")
                .getJSONObject("search")
                .getJSONObject("area_host");
        String hotLable = hotObj.getString("label");
        tvSearchLable.setText(hotLable);
        hotArray = hotObj.getJSONArray("key_list");
        //热门搜索
        initHotAdapter(hotArray);

        JSONObject historyObj = pbUnitDataJsonObj.getJSONObject("data")
                .getJSONObject("pages")
                .getJSONObject("search")
                .getJSONObject("area_history");
        String historyLable = historyObj.getString("label");


        String clearIcon =historyObj
                .getJSONObject("btn_right")
                .getString("icon");
        clearIcon=SkbApp.style.iconStr(clearIcon);
        CommonUtil.bindImgWithColor(clearIcon,Style.gray2,ivClear);
        tvHistoryLable.setText(historyLable);

        // Runs after creatHistorySearchLocal has ensured a label array exists, so getHistoryArr
        // returns an array to iterate.
        initHistoryAdapter();

        initProductData(pbUnitDataJsonObj);

    }

    /**
     * Copies the stored history strings into list_history, which the tag adapter and its click
     * handler share.
     */
    private void initHistoryAdapter() {
        JSONArray array = getHistoryArr();

        list_history = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list_history.add(array.getString(i));
        }
        historyAdapter = new TagsAdapter(list_history, this);
        flowHistory.setAdapter(historyAdapter);
        // Tapping a history tag writes it into the box and searches; because the term is already
        // stored, getHistoryDp leaves the history order unchanged.
        flowHistory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                etSearch.setText(list_history.get(position));
                getResult(etSearch.getText().toString());
                return true;
            }
        });

    }


    /**
     * list_hot is a local list captured by the click listener; hot tags are never persisted or
     * edited after this.
     */
    private void initHotAdapter(JSONArray array) {
        List<String> list_hot = new ArrayList<>();

        for (int i = 0; i < array.size(); i++) {
            list_hot.add(array.getString(i));
        }

        hotAdapter = new TagsAdapter(list_hot, this);
        flowHot.setAdapter(hotAdapter);
        flowHot.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                etSearch.setText(list_hot.get(position));
                getResult(etSearch.getText().toString());
                return true;
            }
        });

    }


    /**
     * Each value under "store.products" is one product JSON, converted to ProductListBean and
     * given the shared currency and cart icon strings so the adapter can render it.
     */
    private void initProductData(JSONObject pbUnitDataJsonObj) {

        currency = JsonUtil.getJsonData(pbUnitDataJsonObj,
                "data.pages.search.area_products_list.currency");
        add_shoppingcart = JsonUtil.getJsonData(pbUnitDataJsonObj,
                "data.pages.search.area_products_list.btn.icon_add");
        add_shoppingcart=SkbApp.style.iconStr(add_shoppingcart);

        added_shoppingcart = JsonUtil.getJsonData(pbUnitDataJsonObj,
                "data.pages.search.area_products_list.btn.icon_added");
        added_shoppingcart=SkbApp.style.iconStr(added_shoppingcart);

        // The catalog comes from the "p" branch of the shared data store, separate from the unit
        // configuration.
        String products = JsonUtil.getJsonData(Pdu.dp.getJsonObject("p"), "store.products");

        org.json.JSONObject productsObJ = null;
        try {
            productsObJ = new org.json.JSONObject(products);

            // Products are added in the key order of org.json.JSONObject's iterator, which does
            // not promise the stored order, so results may not follow the source order.
            Iterator<String> sIterator = productsObJ.keys();
            while (sIterator.hasNext()) {
                String key = sIterator.next();
                String value = productsObJ.getString(key);
                bean = JsonUtil.toJSONObject(value, ProductListBean.class);
                bean.add_shoppingcart=add_shoppingcart;
                bean.added_shoppingcart=added_shoppingcart;
                bean.currency=currency;
                list_products.add(bean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @OnClick({R.id.iv_clear, R.id.ll_topbar_Left, R.id.iv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                // Persists an empty array and empties the in-memory list so both storage and the
                // tag view show no history.
                Pdu.dp.set("l." + unit.unitKey + ".history.label","[]");
                list_history.clear();
                historyAdapter.notifyDataChanged();
                break;
            case R.id.ll_topbar_Left:
                finish();
                // Same exit animation as onBackPressed.
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                break;
            case R.id.iv_delete:
                // Clearing the box returns to the tag view and hides the cursor until the next
                // touch.
                etSearch.setText("");
                etSearch.setHint(hintStr);
                etSearch.setCursorVisible(false);
                recyclerView.setVisibility(View.GONE);
                llView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the search action is handled; empty input is consumed and returns true without
        // searching or touching history.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String input = etSearch.getText().toString();
            if (TextUtils.isEmpty(input)) {
                handled = true;
                return handled;
            }
            getResult(input);
            handled = true;
        }
        return handled;
    }

    @SuppressLint("CheckResult")
    private void getResult(String keys) {

        // The term is stored in history before filtering, so even a search with no matches is
        // remembered.
        etSearch.setCursorVisible(false);
        getHistoryDp(keys);

        // The result list is rebuilt from scratch on every search.
        list_products_result.clear();
        for (int i = 0; i < list_products.size(); i++) {
            // Matching is a case-sensitive substring test on the name first, then the keywords.
            // For example, keys "exam" against name "Math" and keywords "exam,math" matches
            // through keywords. The else-if adds a product at most once even when both fields
            // match.
            if (list_products.get(i).getName().contains(keys)) {
                list_products_result.add(list_products.get(i));
            } else if (list_products.get(i).getKeywords().contains(keys)) {
                list_products_result.add(list_products.get(i));
            }
        }

        // With matches, the list is refilled only inside the Glide callbacks, so results appear
        // asynchronously after the placeholder image loads or fails.
        if (list_products_result.size() > 0) {

            String noImgUrl = SkbApp.style.iconStr(noimg);

            RequestOptions requestOptions = new RequestOptions();
            // Caches the decoded placeholder on disk so later searches reuse it.
            requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            Glide.with(this)
                    .asBitmap()
                    .load(noImgUrl)
                    .apply(requestOptions)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            NoImgDrawable = DrawableUtil.bitmap2drawable(resource);
                            listAdapter.clear();
                            listAdapter.setData(NoImgDrawable);
                            listAdapter.addAll(list_products_result);

                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // On failure the list still shows, using whatever placeholder an
                            // earlier success left, or null if none has succeeded.
                            listAdapter.clear();
                            listAdapter.setData(NoImgDrawable);
                            listAdapter.addAll(list_products_result);
                        }
                    });
        } else {
            // Switches the list to the empty view built from noitem.
            recyclerView.showEmpty();
        }

        // Visibility switches immediately, before any Glide callback delivers data.
        recyclerView.setVisibility(View.VISIBLE);
        llView.setVisibility(View.GONE);


    }

    /**
     * A new term goes to the front and the history is cut to nine entries. For example, with nine
     * stored terms a to i, searching "x" stores x plus a to h. A term already present is written
     * back unchanged, without moving to the front.
     */
    private void getHistoryDp(String keys) {
        JSONArray labelArray = getHistoryArr();
        JSONArray setDpArray;
        int arrayLable=9;

        if (!labelArray.contains(keys)) {
            labelArray.add(0, keys);
            list_history.clear();
            // 最多保留 9 条历史记录
            arrayLable=labelArray.size()<9?labelArray.size():9;

            setDpArray=new JSONArray();

            for(int i =0 ;i<arrayLable;i++)
            {
                setDpArray.add(labelArray.get(i));
                list_history.add(labelArray.getString(i));
            }
            // list_history was refilled in the loop above in the same order as the persisted
            // array.
            historyAdapter.notifyDataChanged();

        } else {

            setDpArray=labelArray;
        }

        String  historyJson=setDpArray.toJSONString();
        // Persists the trimmed or unchanged array as a JSON string under the unit's local history
        // key.
        Pdu.dp.set("l." + unit.unitKey + ".history.label", historyJson);
    }


    /**
     * Reads the history array stored at "l.<unitKey>.history.label" in the local branch of the
     * data store.
     */
    private  JSONArray getHistoryArr()
    {
        JSONArray labelArray = Pdu.dp.getJsonArray("l." + unit.unitKey + ".history.label");
        return labelArray;
    }


    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Creates the local "history" queue for this unit with an empty "label" array whenever the
     * history node or its label is missing, that is, when JsonUtil.getJsonData returns "". Both
     * branches write the same initial object.
     */
    private void creatHistorySearchLocal() {
        JSONObject lJsonObj = Pdu.dp.getJsonObject("l");
        if (JsonUtil.getJsonData(lJsonObj, unit.unitKey + ".history").equals("")) {
            String historyeue = Pdu.dp.newLocalQueue(unit.unitKey, "history");
            Map<String, Object> map = new HashMap<>();
            map.put("label", new JSONArray());
            Pdu.dp.set(historyeue, new JSONObject(map));
        } else {
            if (JsonUtil.getJsonData(lJsonObj, unit.unitKey + ".history.label").equals("")) {
                String historyeue = Pdu.dp.newLocalQueue(unit.unitKey, "history");
                Map<String, Object> map = new HashMap<>();
                map.put("label", new JSONArray());
                Pdu.dp.set(historyeue, new JSONObject(map));
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Shows the cursor on touch down; searching and resetting hide it again.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            etSearch.setCursorVisible(true);
        }
        // Returning false lets the EditText process the touch as usual, so focus and keyboard
        // still work.
        return false;
    }

    /**
     * For example, no "A12" gives {"constructParam":{"no":"A12"}}, which is passed as options to
     * CommonUtil.genClickEventJson.
     */
    private JSONObject genParam(String no) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("no", no);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("constructParam", new JSONObject(map));

        return jsonObject;
    }
}
