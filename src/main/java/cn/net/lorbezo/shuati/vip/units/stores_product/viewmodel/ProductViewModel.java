/*
 * Gathers everything a product page shows: keyed strings and objects read through Pdu.dp, and the
 * cached product record for the current product number. load fills the topbar, common settings,
 * package section, recommendation settings and bottom-bar texts, then saves itself as the shared
 * instance that getInstance returns to screens such as the recommendation fragment. For
 * self-served recommendations it scans the whole product cache for items in the same category. If
 * the product record is missing, load leaves the page instead of finishing.
 */
package cn.net.lorbezo.shuati.vip.units.stores_product.viewmodel;

import android.text.TextUtils;
import android.widget.Toast;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.model.ProductBean;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.RouteHelper;
import cn.net.lorbezo.shuati.vip.utils.SharedPreferencesHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductViewModel extends ApiStructure implements Serializable {

    /**
     * Set only when load reaches its end; a load that backs out for a missing product leaves the
     * previous instance, or null, in place.
     */
    private static ProductViewModel instance;

    public String title;
    public boolean share;
    public Common common;
    public PackageBean productPackage;
    public RecommendBean recommend;

    public ProductBean product;

    public String productCate; //商品所属分类（可选参数）
    public String productNo;

    public String service;
    public String serviceValue;
    public String cart;

    public boolean getCoupon;

    private SharedPreferencesHelper preferencesHelper;
    private RouteHelper routeHelper;

    /**
     * Sets the product number first so that the product-specific part of load runs; load() with no
     * number set fills only the page texts.
     */
    public void load(String no) {

        productNo = no;
        load();
    }

    public static ProductViewModel getInstance() {
        return instance;
    }

    public ProductViewModel(RouteHelper route) {

        routeHelper = route;
        preferencesHelper = new SharedPreferencesHelper(route.getContext());
    }

    @Override
    public void load() {

        title = Pdu.dp.get("u.stores_product.topbar.title");
        // Share is on whenever the topbar's right-side object has a share key, whatever its value.
        share = Pdu.dp.getJsonObject("u.stores_product.topbar.right").containsKey("share");
        common = Pdu.dp.getJsonObject("u.stores_product.common").toJavaObject(Common.class);

        productPackage = new PackageBean();
        productPackage.show = false;
        productPackage.title = Pdu.dp.get("u.stores_product.main.package.label");

        recommend = new RecommendBean();
        recommend.show = false;
        recommend.title = Pdu.dp.get("u.stores_product.main.recommend.label");
        recommend.get = Pdu.dp.get("u.stores_product.main.recommend.get");

        service = Pdu.dp.get("u.stores_product.bottom.service.text");
        cart = Pdu.dp.get("u.stores_product.bottom.cart.text");

        serviceValue = Pdu.dp.get("c.other.contact.service.value");

        if (!TextUtils.isEmpty(productNo)) {
            product = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + productNo), ProductBean.class);

            // A number with no cached record shows a short toast and goes back, so no product data
            // is filled and instance is not updated.
            if(product == null){
                Toast.makeText(routeHelper.getContext(), "商品不存在", Toast.LENGTH_SHORT).show();
                routeHelper.backward();
                return;
            }

            // Coupons are offered only if the common settings define coupon text and the product
            // lists at least one coupon.
            getCoupon = !TextUtils.isEmpty(common.coupon) && product.coupons != null && product.coupons.size() > 0;

            // A category set by the caller wins; otherwise the product's first store id is used,
            // e.g. store ids [7, 9] give 7.
            if (TextUtils.isEmpty(productCate) && product.stores_id != null && product.stores_id.size() > 0)
                productCate = product.stores_id.get(0);

            // Only a package-type product with a non-empty content list gets the package section.
            // Each listed number is looked up in the cache and those without a record are skipped,
            // so the section can show fewer items than the package lists.
            if (product.package_content != null &&
                product.package_content.size() > 0 &&
                TextUtils.equals(product.type, "package")) {

                List<ProductBean> list = new ArrayList<>();
                for (String s : product.package_content) {

                    ProductBean p = JSON.parseObject(Pdu.dp.get("p.product." + s), ProductBean.class);

                    if(p == null)
                        continue;

                    list.add(p);
                }

                productPackage.products = list;
                productPackage.show = true;
            } else {
                productPackage.show = false;
            }

            // For self recommendations, the section shows only when the local scan finds
            // something; for any other source it is always shown and the fragment fetches the
            // list.
            if (TextUtils.equals(recommend.get, "self")) {
                recommend.products = getRecommendResult(product, productCate);
                recommend.show = recommend.products.size() > 0;
            } else {
                recommend.show = true;
            }
        }

        instance = this;
    }

    /**
     * Returns cached products of type physicalgoods or package that list stores_id among their
     * store ids, have recommend == 1 and differ from curProduct by number; an empty stores_id or
     * no cache gives an empty list. Results follow the cache's entry order.
     */
    private List<ProductBean> getRecommendResult(ProductBean curProduct, String stores_id) {

        List<ProductBean> result = new ArrayList<>();

        if (TextUtils.isEmpty(stores_id))
            return result;

        List<ProductBean> list = new ArrayList<>();
        JSONObject cache = Pdu.dp.getJsonObject("p.product");
        if (cache == null) return result;

        for (Map.Entry<String, Object> entry : cache.entrySet()) {

            ProductBean product = JSON.parseObject(entry.getValue().toString(), ProductBean.class);

            list.add(product);
        }

        for (int i = 0; i < list.size(); i++) {
            if ((TextUtils.equals(list.get(i).type, "physicalgoods") || TextUtils.equals(list.get(i).type, "package")) && list.get(i).stores_id != null && list.get(i).stores_id.contains(stores_id) &&
                list.get(i).recommend == 1 && !list.get(i).no.equals(curProduct.no)) {
                result.add(list.get(i));
            }
        }

        return result;
    }

    public static class Common {
        public String coupon;

        public Usability usability;

        public static class Usability {
            public String buy;
            public String add;
            public String cart_buy;
        }
    }

    public static class PackageBean {
        public String title;
        public boolean show;

        public List<ProductBean> products;
    }

    /**
     * Serializable so it can travel in fragment arguments; products is filled only for self
     * recommendations.
     */
    public static class RecommendBean implements  Serializable{
        public String title;
        public boolean show;

        public String get;
        public List<ProductBean> products;
    }
}
