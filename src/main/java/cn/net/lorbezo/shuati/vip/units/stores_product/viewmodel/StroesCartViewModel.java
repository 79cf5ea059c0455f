/*
 * Keeps the current user's shopping cart in shared preferences as a JSON list of product-number
 * and quantity pairs, stored under a key built from the user's profile id. load reads that list
 * and turns each entry into a ProductBean from the product cache, carrying the quantity in
 * buyNumber. Adding works on cartProducts and then rebuilds the stored list from it, while
 * removals edit the stored list directly. Each change is written back and announced with a
 * CartEvent on the default EventBus.
 */
package cn.net.lorbezo.shuati.vip.units.stores_product.viewmodel;

import android.content.Context;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.event.CartEvent;
import cn.net.lorbezo.shuati.vip.model.ProductBean;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.SharedPreferencesHelper;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StroesCartViewModel extends ApiStructure {

    public String title;
    public String cart_buy;

    /**
     * cart is the saved form and cartProducts the resolved form with quantities; getCartProducts
     * and buildCart each rebuild one of them from the other.
     */
    public List<CartBean> cart = new ArrayList<>();
    public List<ProductBean> cartProducts = new ArrayList<>();

    private SharedPreferencesHelper preferencesHelper;

    private static StroesCartViewModel instance;

    /**
     * Static, so the most recently constructed instance sets the key for all of them; it stays
     * empty if Pdu.dp was null at that time.
     */
    private static String KEY = "";

    public StroesCartViewModel(Context context) {

        if (Pdu.dp != null) {
            KEY = "cart_" + Pdu.dp.get("p.user.profile.id");
        }
        preferencesHelper = new SharedPreferencesHelper(context);
    }

    public static StroesCartViewModel getInstance() {
        return instance;
    }

    @Override
    public void load() {
        title = Pdu.dp.get("u.stores_product.page_cart.topbar.title");
        cart_buy = Pdu.dp.get("u.stores_product.common.usability.cart_buy");

        // A missing entry defaults to "[]", and a null parse result becomes an empty list, so the
        // loops below need no null checks.
        cart = JSON.parseArray(preferencesHelper.getSharedPreference(KEY, "[]").toString(), CartBean.class);
        if (cart == null) {
            cart = new ArrayList<>();
        }

        getCartProducts();

        instance = this;
    }

    /**
     * Adds up quantities, not distinct products: products with quantities 2 and 3 give 5.
     */
    public int getCartNumber() {
        int number = 0;
        for (ProductBean product : cartProducts) {
            number += product.buyNumber;
        }

        return number;
    }

    /**
     * Entries whose number has no cached record are left out of cartProducts, but they stay in
     * cart until the next buildCart.
     */
    public List<ProductBean> getCartProducts() {
        List<ProductBean> list = new ArrayList<>();

        for (CartBean cart : cart) {
            ProductBean product = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + cart.id), ProductBean.class);
            if (product != null) {
                product.buyNumber = cart.number;
                list.add(product);
            }
        }

        cartProducts = list;

        return list;
    }

    private List<CartBean> buildCart() {
        List<CartBean> list = new ArrayList<>();

        for (ProductBean product : cartProducts) {
            CartBean cartBean = new CartBean();
            cartBean.id = product.no;
            cartBean.number = product.buyNumber;

            list.add(cartBean);
        }

        cart = list;

        return list;
    }

    /**
     * Matching uses ProductBean equality through contains and indexOf. With add true, an existing
     * entry's quantity rises by one; with add false, it takes the quantity carried by the passed
     * product. A product not yet in the cart has its own buyNumber raised by one, e.g. 0 to 1, and
     * is appended.
     */
    public void add2Cart(boolean add, ProductBean product) {

        if (cartProducts.contains(product)) {
            if (add) {
                cartProducts.get(cartProducts.indexOf(product)).buyNumber++;
            } else {
                cartProducts.get(cartProducts.indexOf(product)).buyNumber = product.buyNumber;
            }
        } else {
            product.buyNumber++;
            cartProducts.add(product);
        }

        // The saved list is rebuilt from cartProducts, so saved order and quantities follow it.
        buildCart();
        preferencesHelper.put(KEY, JSON.toJSONString(cart));
        EventBus.getDefault().post(new CartEvent(true));
    }

    public void add2Cart(ProductBean product) {

        add2Cart(false, product);
    }

    /**
     * Drops every entry with this number from cart and saves; cartProducts changes only when
     * getCartProducts runs again.
     */
    public void remove2Cart(String no) {

        for (Iterator<CartBean> it = cart.iterator(); it.hasNext(); ) {
            CartBean c = it.next();
            if (c.id.equals(no)) {
                it.remove();
            }
        }

        preferencesHelper.put(KEY, JSON.toJSONString(cart));
        EventBus.getDefault().post(new CartEvent(true));
    }

    /**
     * Works like the single-number version but checks each entry against every number in noList.
     */
    public void remove2Cart(List<String> noList) {

        for (Iterator<CartBean> it = cart.iterator(); it.hasNext(); ) {

            CartBean delCart = it.next();

            for (String no : noList) {
                if (delCart.id.equals(no)) {
                    it.remove();
                }
            }
        }

        preferencesHelper.put(KEY, JSON.toJSONString(cart));
        EventBus.getDefault().post(new CartEvent(true));
    }

    public static class CartBean implements Serializable {
        public String id;
        public int number;
    }
}
