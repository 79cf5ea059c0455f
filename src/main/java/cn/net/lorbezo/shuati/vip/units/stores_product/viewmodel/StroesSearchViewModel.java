/*
 * Supplies the store search page: its labels, a hot keyword list read through Pdu.dp, and a
 * per-user search history saved as a JSON string list in shared preferences. load fills these and
 * registers the shared instance. addHistory and clearHistory keep the saved list in step with the
 * in-memory one, and getSearchResult does a substring match over every cached product.
 */
package cn.net.lorbezo.shuati.vip.units.stores_product.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.model.ProductBean;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;
import cn.net.lorbezo.shuati.vip.utils.SharedPreferencesHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StroesSearchViewModel extends ApiStructure {

    public String title;
    public String hot;
    public String history;

    public List<String> hot_keywords;
    public List<String> history_keywords;

    private SharedPreferencesHelper preferencesHelper;

    private static StroesSearchViewModel instance;

    private static String KEY = "";

    public StroesSearchViewModel(Context context) {

        // The history key is built from the user's profile id at construction and, being static,
        // is shared by every instance.
        KEY = "history_" + Pdu.dp.get("p.user.profile.id");
        preferencesHelper = new SharedPreferencesHelper(context);
    }

    public static StroesSearchViewModel getInstance() {
        return instance;
    }

    @Override
    public void load() {

        this.title = Pdu.dp.get("u.stores_product.page_search.topbar.title");
        this.hot = Pdu.dp.get("u.stores_product.page_search.main.hot.label");
        this.history = Pdu.dp.get("u.stores_product.page_search.main.history.label");

        // A null or empty parse result becomes an empty list, so hot_keywords is never null after
        // load.
        this.hot_keywords = JSON.parseArray(Pdu.dp.get("c.other.stores_keywords"), String.class);
        if (this.hot_keywords == null || this.hot_keywords.size() <= 0)
            this.hot_keywords = new ArrayList<>();

        // Unlike hot_keywords, a null result here is kept; addHistory creates a list when it finds
        // null.
        this.history_keywords = JSON.parseArray(preferencesHelper.getSharedPreference(KEY, "[]").toString(), String.class);

        instance = this;
    }

    public void addHistory(String keyword) {
        if(history_keywords == null){
            history_keywords = new ArrayList<>();
        }

        // A duplicate keyword is ignored and keeps its old position.
        if(history_keywords.contains(keyword)){
            return;
        }

        history_keywords.add(keyword);
        // At most ten keywords are kept; adding an eleventh drops the oldest one, at index 0.
        if(history_keywords.size() > 10){
            history_keywords.remove(0);
        }

        preferencesHelper.put(KEY, JSON.toJSONString(history_keywords));
    }

    /**
     * Removes the saved entry first, then empties the in-memory list.
     */
    public void clearHistory(){
        preferencesHelper.remove(KEY);
        history_keywords.clear();
    }

    /**
     * Returns cached products of type physicalgoods or package whose name contains keyword,
     * matched case-sensitively; an empty keyword matches all of them, and no product cache gives
     * an empty list.
     */
    public List<ProductBean> getSearchResult(String keyword){

        List<ProductBean> result = new ArrayList<>();

        List<ProductBean> list = new ArrayList<>();
        JSONObject cache = Pdu.dp.getJsonObject("p.product");
        if (cache == null) return result;

        for (Map.Entry<String, Object> entry : cache.entrySet()) {

            ProductBean product = JSON.parseObject(entry.getValue().toString(), ProductBean.class);

            list.add(product);
        }

        for(int i = 0; i < list.size(); i++){
            if((TextUtils.equals(list.get(i).type, "physicalgoods") || TextUtils.equals(list.get(i).type, "package")) &&
                    list.get(i).name.contains(keyword)){
                result.add(list.get(i));
            }
        }

        return result;
    }
}
