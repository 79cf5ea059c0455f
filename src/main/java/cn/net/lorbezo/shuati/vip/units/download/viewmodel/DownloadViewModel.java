/*
 * Loads the download screen's data from Pdu.dp: a fixed title string and one product, parsed from
 * JSON stored under a key built from the current product number.
 */
package cn.net.lorbezo.shuati.vip.units.download.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.model.ProductBean;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

public class DownloadViewModel extends ApiStructure {
    public String productNo;

    /**
     * Stores the number before calling load(), which reads it; if productNo is null the key
     * becomes "p.product.null".
     */
    public void load(String productNo) {
        this.productNo = productNo;
        load();
    }

    @Override
    public void load() {
        this.title = Pdu.dp.get("u.download.choose.topbar.title");
        String productStr = Pdu.dp.get("p.product." + productNo);
        product = JsonUtil.toJSONObject(productStr, ProductBean.class);
    }

    public String title;
    public ProductBean product;

}
