/*
 * Gathers the texts and flags a course detail screen needs from the Pdu data provider, under keys
 * starting with "u.course.". It also resolves the product named by productNo from "p.product."
 * plus that number. load(String) stores productNo and then runs load(). When no product is found,
 * load() shows a toast and moves back through the RouteHelper. getButtonAddText() and
 * getCollectBitmap() read both product and common, so they rely on a load() that found a product.
 */
package cn.net.lorbezo.shuati.vip.units.course.viewmodel;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.model.ProductBean;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;
import cn.net.lorbezo.shuati.vip.utils.DataStructureHelper;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.RouteHelper;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

public class CourseViewModel extends ApiStructure {
    private RouteHelper routeHelper;
    public String title;
    public boolean share;
    public boolean collect;
    public Common common;
    public Mixed mixed;
    public boolean getCoupon;
    public String source;
    public String productNo;
    public ProductBean product;

    public CourseViewModel(RouteHelper routeHelper) {
        this.routeHelper = routeHelper;
    }

    public void load(String productNo) {
        this.productNo = productNo;
        load();
    }

    @Override
    public void load() {
        title = Pdu.dp.get("u.course.topbar.title");
        // share and collect only test whether the topbar's right-side object has a "share" or
        // "favorite" key, whatever its value; the object is fetched once for each flag.
        share = Pdu.dp.getJsonObject("u.course.topbar.right").containsKey("share");
        collect = Pdu.dp.getJsonObject("u.course.topbar.right").containsKey("favorite");
        // toJavaObject maps the "u.course.common" object onto Common by field name, so those keys
        // must match the field names of Common and its nested classes.
        common = Pdu.dp.getJsonObject("u.course.common").toJavaObject(Common.class);
        source = Pdu.dp.get("u.course.main.source");
        mixed = new Mixed();
        mixed.label = Pdu.dp.get("u.course.mixed.label");
        mixed.right_text = Pdu.dp.get("u.course.mixed.right.text");
        product = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + productNo), ProductBean.class);
        // On this path getCoupon keeps its previous value and the screen is closed.
        if (product == null) {
            Toast.makeText(routeHelper.getContext(), "商品不存在", Toast.LENGTH_SHORT).show();
            routeHelper.backward();
            return;
        }
        // Both parts must hold: a non-empty coupon text in common and at least one coupon on the
        // product. For example, coupon text set but product.coupons empty gives false.
        getCoupon = !TextUtils.isEmpty(common.coupon) && product.coupons != null && product.coupons.size() > 0;
    }

    public static class Common {
        public String expiry;
        public String coupon;
        public Usability usability;
        public Succeed succeed;

        public static class Usability {
            public String free;
            public String add;
            public String buy;
            public String share;
            public String mixed;
        }

        public static class Succeed {
            public String text;
            public Btn btn;

            public static class Btn {
                public String qq;
                public String group;
            }
        }
    }

    /**
     * Chooses the main action label by testing free, then share, then identity-use, then the case
     * type from DataStructureHelper; the first match wins. A free product whose single_source type
     * is "live" gets a fixed reservation label instead of common.usability.add. Identity-use
     * products get one of two fixed labels, depending on hasIdentity(). Any case type other than
     * "mixed", "rob" included, falls back to the buy text.
     */
    public String getButtonAddText() {
        String text;
        if (product.isFree()) {
            if (product.single_source != null && TextUtils.equals(product.single_source.type, "live")) {
                text = "预约";
            } else {
                text = common.usability.add;
            }
        } else if (product.isShare()) {
            text = common.usability.share;
        } else if (product.isIdentitiyUse()) {
            if (product.hasIdentity()) {
                text = "添加课程";
            } else {
                text = "购买会员";
            }
        } else {
            ProductBean.Case c = DataStructureHelper.getInstance(routeHelper.getContext()).buildProductCase(product);
            if (TextUtils.equals("rob", c.type)) {
                text = common.usability.buy;
            } else if (TextUtils.equals("mixed", c.type)) {
                text = common.usability.mixed;
            } else text = common.usability.buy;
        }
        return text;
    }

    /**
     * mixed() is true only once selfMixedKey holds a non-empty string; load() sets label and
     * right_text but not selfMixedKey.
     */
    public static class Mixed {
        public String label;
        public String right_text;
        public String selfMixedKey;

        public boolean mixed() {
            return !TextUtils.isEmpty(selfMixedKey);
        }
    }

    /**
     * Picks the selected or the normal collect icon from the current Theme, according to
     * product.isCollect().
     */
    public Bitmap getCollectBitmap() {
        Bitmap bitmap;
        if (product.isCollect()) {
            bitmap = Theme.instance().icon(R.drawable.ic_menu_collect_selected);
        } else {
            bitmap = Theme.instance().icon(R.drawable.ic_menu_collect_normal);
        }
        return bitmap;
    }
}
