/*
 * Builds the my-course screen model from Pdu.dp. load() reads the top-bar title and the history
 * and download button definitions. It then turns the user's course virtual goods into ProductBean
 * entries. Each virtual good names a product key and an expiry; the matching product JSON is
 * parsed, given that expiry and added to myCourse.
 */
package cn.net.lorbezo.shuati.vip.units.mycourse.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.model.ProductBean;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCourseViewModel extends ApiStructure {
    public String title;
    public Button history;
    public Button cache;
    public List<ProductBean> myCourse;

    @Override
    public void load() {
        title = Pdu.dp.get("u.mycourse.topbar.title");
        
        history = JsonUtil.toJSONObject(Pdu.dp.get("u.mycourse.history"), Button.class);
        cache = JsonUtil.toJSONObject(Pdu.dp.get("u.mycourse.download"), Button.class);

        // myCourse is recreated on each load, so calling it again does not duplicate entries.
        myCourse = new ArrayList<>();

        List<Virtual> virtual = JsonUtil.toJSONArray(Pdu.dp.get("p.user.virtual_goods.course"), Virtual.class);
        if(virtual != null) {
            for (Virtual item : virtual) {
                // The lookup key is "p.product." plus the item key, so key abc reads
                // p.product.abc. Items whose parse returns null are skipped without error.
                ProductBean bean = JsonUtil.toJSONObject(Pdu.dp.get("p." + "product." + item.key), ProductBean.class);
                if(bean != null) {
                    bean.expiry = item.expiry;

                    myCourse.add(bean);
                }

            }
        }
    }

    /**
     * Shape of each element in the virtual-goods array: the product key, plus the expiry text that
     * is copied onto the matched product.
     */
    private static class Virtual{
        public String key;
        public String expiry;
    }
}
