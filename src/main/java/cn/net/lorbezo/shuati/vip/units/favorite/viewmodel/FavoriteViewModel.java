/*
 * Supplies the text and favourites list for one screen, using values that Pdu.dp returns for fixed
 * string keys. load must run before title, study_label or tab are read, since nothing else sets
 * them. getFavorite joins two lookups: the user's favourites of one type, and the product stored
 * under each favourite's "no". Each match is returned with its add time copied onto it.
 */
package cn.net.lorbezo.shuati.vip.units.favorite.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.model.ProductBean;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FavoriteViewModel extends ApiStructure {

    public String title;
    public String study_label;
    public List<Tab> tab;

    @Override
    public void load() {
        title = Pdu.dp.get("u.favorite.topbar.title");
        study_label = Pdu.dp.get("u.favorite.common.study");
        // The tab key's value is parsed as a JSON array, one Tab per element.
        tab = JsonUtil.toJSONArray(Pdu.dp.get("u.favorite.tab"), Tab.class);
    }

    public List<ProductBean> getFavorite(String type) {
        List<ProductBean> favoriteList = new ArrayList<>();

        JSONObject product = Pdu.dp.getJsonObject("p.product");
        // Without a product map nothing can be resolved, so an empty list is returned rather than
        // null.
        if (product == null) {
            return favoriteList;
        }

        // The key is built from the type; for example, type "course" reads
        // "p.user.favorite.course".
        JSONArray favorites = Pdu.dp.getJsonArray("p.user.favorite." + type);
        if (favorites == null) {
            return favoriteList;
        }

        for (int index = 0; index < favorites.size(); index++) {
            JSONObject item = favorites.getJSONObject(index);
            ProductBean productBean = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + item.getString("no")), ProductBean.class);
            // Favourites whose product lookup yields null are skipped, so the result can be
            // shorter than the favourites array, in the same order.
            if (productBean != null) {
                productBean.collectTime = item.getString("addtime");
                favoriteList.add(productBean);
            }
        }
        return favoriteList;
    }

    public static class Tab {
        public String key;
        public String name;
    }

}
