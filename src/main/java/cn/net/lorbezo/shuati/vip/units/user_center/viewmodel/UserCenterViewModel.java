/*
 * Loads the data for the user-center screen by reading strings from Pdu.dp.get and parsing them
 * with fastjson. It loads a sign string, the menu entries as LineButton items and the user
 * profile. Factor entries are dropped from the menu unless the stored factor value converts to a
 * JSON object. identity picks the product shown as the user's identity. It prefers the product
 * named by the first stored virtual-goods identity key, and otherwise falls back to the visible
 * identity product with the lowest indexid.
 */
package cn.net.lorbezo.shuati.vip.units.user_center.viewmodel;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.StringDef;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.model.ProductBean;
import cn.net.lorbezo.shuati.vip.model.UserProfile;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserCenterViewModel extends ApiStructure {

    /**
     * One menu row. Its type selects the icon and, in the adapter, the row kind; name is the label
     * shown.
     */
    public static class LineButton implements Serializable {

        /**
         * Lint restricts String values annotated with Type, such as the updateItemTips argument,
         * to these constants. SOURCE retention means the annotation doesn't exist at runtime.
         */
        @StringDef({LINE, USER_WALLET, COUPON, MYCOURSE, PROGRESS, FAVORITE, ORDER,
                ADDRESS, MESSAGE, MYDOWNLOAD, SETTINGS, SHARE, CODE, FACTOR, WEBVIEW})
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
        }

        /**
         * 分割线
         */
        public static final String LINE = "line";
        /**
         * 货币钱包
         */
        public static final String USER_WALLET = "user_wallet";
        /**
         * 我的优惠券
         */
        public static final String COUPON = "coupon";
        /**
         * 课程管理
         */
        public static final String MYCOURSE = "mycourse";

        /**
         * 我的进度
         */
        public static final String PROGRESS = "progress";
        /**
         * 我的收藏
         */
        public static final String FAVORITE = "favorite";
        /**
         * 订单中心
         */
        public static final String ORDER = "order";
        /**
         * 地址管理
         */
        public static final String ADDRESS = "address";
        /**
         * 消息中心
         */
        public static final String MESSAGE = "message";
        /**
         * 我的下载
         */
        public static final String MYDOWNLOAD = "mydownload";
        /**
         * 设置
         */
        public static final String SETTINGS = "settings";
        /**
         * 分享
         */
        public static final String SHARE = "share";
        /**
         * 邀请码
         */
        public static final String CODE = "code";
        /**
         *  二级验证
         */
        public static final String FACTOR = "factor";
        /**
         * webview
         */
        public static final String WEBVIEW = "webview";

        public String type; //输入输出参数
        public String name; //输出参数
        public String cmd;  //输出参数

        /**
         * Controls the tip marker on the row. It stays false unless the parsed JSON sets it or
         * updateItemTips changes it.
         */
        public boolean showTips;

        /**
         * A switch on a String needs type to be non-null. WEBVIEW, LINE and any unknown type fall
         * through to the settings icon.
         */
        public Bitmap getTypeIcon() {
            switch (type) {
                case LineButton.USER_WALLET:
                    return Theme.instance().icon(R.drawable.ic_mine_m_user_wallet);
                case LineButton.COUPON:
                    return Theme.instance().icon(R.drawable.ic_mine_m_coupon);
                case LineButton.MYCOURSE:
                    return Theme.instance().icon(R.drawable.ic_mine_m_mycourse);
                case LineButton.PROGRESS:
                    return Theme.instance().icon(R.drawable.ic_mine_m_progress);
                case LineButton.ORDER:
                    return Theme.instance().icon(R.drawable.ic_mine_m_order);
                case LineButton.ADDRESS:
                    return Theme.instance().icon(R.drawable.ic_mine_m_address);
                case LineButton.MESSAGE:
                    return Theme.instance().icon(R.drawable.ic_mine_m_message);
                case LineButton.FAVORITE:
                    return Theme.instance().icon(R.drawable.ic_mine_m_favorite);
                case LineButton.SETTINGS:
                    return Theme.instance().icon(R.drawable.ic_mine_m_settings);
                case LineButton.MYDOWNLOAD:
                    return Theme.instance().icon(R.drawable.ic_mine_m_mydownload);
                case LineButton.CODE:
                    return Theme.instance().icon(R.drawable.ic_mine_m_code);
                case LineButton.FACTOR:
                    return Theme.instance().icon(R.drawable.ic_mine_m_factor);
                case LineButton.SHARE:
                    return Theme.instance().icon(R.drawable.ic_mine_m_share);
                default:
                    return Theme.instance().icon(R.drawable.ic_mine_m_settings);
            }
        }
    }


    // [u] 用户
    public String sign;
    public List<LineButton> list;
    public UserProfile userProfile;

    @Override
    public void load() {
        this.sign = Pdu.dp.get("u.user_center.main.sign");
        this.list = JSON.parseArray(Pdu.dp.get("u.user_center.main.list"), LineButton.class);
        // When JsonUtil.toJSONObject returns null for the stored factor value, every factor button
        // is removed. Iterator.remove is used so the list can shrink during the traversal without
        // a ConcurrentModificationException.
        if (JsonUtil.toJSONObject(Pdu.dp.get("p.user.factor")) == null) {
            Iterator<LineButton> iterator = this.list.iterator();
            while (iterator.hasNext()) {
                LineButton button = iterator.next();
                if (TextUtils.equals(button.type, LineButton.FACTOR)) {
                    iterator.remove();
                }
            }
        }
        this.userProfile = JSON.parseObject(Pdu.dp.get("p.user.profile"), UserProfile.class);
    }

    /**
     * get current identity, the first item of product list will be returned if identity not set
     *
     */
    public ProductBean identity() {
        // Candidates are collected here. The list stays empty when the product string is empty or
        // "{}".
        List<ProductBean> list = new ArrayList<>();
        String json = Pdu.dp.get("p.product");
        if (!(TextUtils.isEmpty(json) || TextUtils.equals("{}", json))) {
            // A LinkedHashMap keeps the stored order of the entries, so products with equal
            // indexid keep that relative order after the stable sort below.
            Map<String, String> map = JSON.parseObject(json, new TypeReference<LinkedHashMap<String, String>>() {
            });

            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                ProductBean productBean = JSON.parseObject(entry.getValue(), ProductBean.class);
                // Only products whose identity type flag is true and that canShow accepts become
                // candidates.
                if (productBean.isTypeTrue("identity") && productBean.canShow()) list.add(productBean);
            }

            // Sorts by ascending indexid; for example, indexid 3 and 1 put the product with
            // indexid 1 first. Integer.compare avoids the overflow that subtraction could cause.
            Collections.sort(list, (ProductBean o1, ProductBean o2) -> Integer.compare(o1.indexid, o2.indexid));
        }
        String topIdentityJson = Pdu.dp.get("p.user.virtual_goods.identity");
        JSONArray roleKeyArr = JsonUtil.toJSONArray(topIdentityJson);
        // Only element 0 is used, and it must be a JSON object with a key field. For example, key
        // "vip" reads the string stored under "p.product.vip".
        if (roleKeyArr != null && roleKeyArr.size() > 0) {
            ProductBean pb = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + ((JSONObject) roleKeyArr.get(0)).getString("key")), ProductBean.class);
            // When that product can't be read, the method falls back to the lowest-indexid
            // candidate, or returns null when there is none.
            if (pb == null) {
                if (list.size() > 0) return list.get(0);
                else return null;
            } else return pb;
        } else {
            if (list.size() > 0) return list.get(0);
            else return null;
        }
    }
}
