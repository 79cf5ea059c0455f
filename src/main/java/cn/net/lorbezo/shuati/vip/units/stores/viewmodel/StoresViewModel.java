/*
 * Holds the store page's configuration, read from Pdu.dp. load fills the top-bar title, search and
 * cart flags from whether the "u.stores.topbar.right" object has those keys, and the category list
 * parsed from the JSON under "p.stores". It then publishes itself as the static instance.
 * getProductByCate turns a category's child ids into ProductBeans read from "p.product.<id>"
 * entries.
 */
package cn.net.lorbezo.shuati.vip.units.stores.viewmodel;

import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.model.ProductBean;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoresViewModel extends ApiStructure {

    private static StoresViewModel instance;
    public List<Category> categories;
    public boolean search;
    public boolean cart;
    public String title;

    /**
     * Returns null until some instance has run load. After that it returns the most recently
     * loaded instance.
     */
    public static StoresViewModel getInstance() {
        return instance;
    }

    @Override
    public void load() {
        this.title = Pdu.dp.get("u.stores.topbar.label.text");
        this.search = Pdu.dp.getJsonObject("u.stores.topbar.right").containsKey("search");
        this.cart = Pdu.dp.getJsonObject("u.stores.topbar.right").containsKey("cart");
        this.categories = JSON.parseArray(Pdu.dp.get("p.stores"), Category.class);
        // instance is set only after every field is filled, so getInstance never returns a model
        // that load has left half done.
        instance = this;
    }

    public static class Category implements Serializable {
        public String id;
        public String name;
        public List<String> child;
    }

    /**
     * Keeps the order of category.child and returns an empty list when child is null. Example:
     * child ["a","b","c"] where "b" has no stored data and "c" fails canShow yields only product
     * a.
     */
    public List<ProductBean> getProductByCate(Category category) {
        List<ProductBean> pro_list = new ArrayList<>();
        if (category.child == null)
            return pro_list;
        for (String p_id : category.child) {
            String p = Pdu.dp.get("p.product." + p_id);
            if (!TextUtils.isEmpty(p)) {
                ProductBean productBean = JSON.parseObject(p, ProductBean.class);
                if (productBean.canShow()) {
                    pro_list.add(productBean);
                }
            }
        }
        return pro_list;
    }

}
