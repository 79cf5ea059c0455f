/*
 * Holds the question-set screen's settings and product, read from Pdu.dp by key, and turns the
 * product's state into the add-button text and favourite icon. load(String) records the product
 * number, then load() fills every field; the two getters assume a load that found the product. A
 * successful load also publishes the object through the static getInstance().
 */
package cn.net.lorbezo.shuati.vip.units.question_set.viewmodel;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.model.ProductBean;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;
import cn.net.lorbezo.shuati.vip.units.course.viewmodel.CourseViewModel;
import cn.net.lorbezo.shuati.vip.utils.DataStructureHelper;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.RouteHelper;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

public class QuestionSetViewModel extends ApiStructure {

    public boolean share;
    public boolean collect;
    public Common common;
    public String source;
    public CourseViewModel.Mixed mixed;

    public String productNo;
    public ProductBean product;

    public String title;

    public boolean getCoupon;

    private RouteHelper routeHelper;

    /**
     * Set only at the end of a successful load, so after a failed lookup it still holds the model
     * from the last successful load, or null if none succeeded.
     */
    private static QuestionSetViewModel instance;

    public static QuestionSetViewModel getInstance() {
        return instance;
    }

    public QuestionSetViewModel(RouteHelper routeHelper) {
        this.routeHelper = routeHelper;
    }

    public void load(String productNo) {
        this.productNo = productNo;

        load();
    }

    @Override
    public void load() {
        this.title = Pdu.dp.get("u.question_set.topbar.title");
        // Only the presence of the share or favorite key matters; its value is never read.
        this.share = Pdu.dp.getJsonObject("u.question_set.topbar.right").containsKey("share");
        this.collect = Pdu.dp.getJsonObject("u.question_set.topbar.right").containsKey("favorite");
        this.common = Pdu.dp.getJsonObject("u.question_set.common").toJavaObject(Common.class);
        this.source = Pdu.dp.get("u.question_set.main.source");
        this.mixed = new CourseViewModel.Mixed();
        this.mixed.label = Pdu.dp.get("u.course.mixed.label");
        this.mixed.right_text = Pdu.dp.get("u.course.mixed.right.text");

        // Called without a prior load(String), productNo is null and string concatenation makes
        // the key "p.product.null".
        this.product = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + productNo), ProductBean.class);

        // A missing product shows a toast and navigates back; returning early leaves instance
        // untouched.
        if (this.product == null) {
            Toast.makeText(routeHelper.getContext(), "商品不存在", Toast.LENGTH_SHORT).show();
            routeHelper.backward();
            return;
        }

        instance = this;
    }

    /**
     * Checks run in order: free, share, identity-based use, then the built case, so a free product
     * that is also shareable shows the add text. Example: case type "mixed" gives usability.mixed,
     * while "rob" or any other type gives usability.buy.
     */
    public String getButtonAddText() {
        if (product.isFree()) {
            return common.usability.add;
        }

        if (product.isShare()) {
            return common.usability.share;
        }

        if (product.isIdentitiyUse()) {
            if (product.hasIdentity()) {
                return "添加题集";
            } else {
                return "购买会员";
            }
        }

        ProductBean.Case buildCase = DataStructureHelper.getInstance(routeHelper.getContext()).buildProductCase(product);

        if (TextUtils.equals("rob", buildCase.type)) {
            return common.usability.buy;
        } else if (TextUtils.equals("mixed", buildCase.type)) {
            return common.usability.mixed;
        } else {
            return common.usability.buy;
        }
    }

    public Bitmap getCollectBitmap() {
        if (product.isCollect()) {
            return Theme.instance().icon(R.drawable.ic_menu_collect_selected);
        } else {
            return Theme.instance().icon(R.drawable.ic_menu_collect_normal);
        }
    }

    public static class Common {
        public String coupon;
        public Usability usability;
        public String expiry;

        public static class Usability {
            public String buy;
            public String add;
            public String free;
            public String share;
            public String mixed;
        }
    }
}
