/*
 * Loads the identity-center list page: its title, the service contact value and the products from
 * "p.product" that pass isTypeTrue("identity") and canShow(), sorted by indexid. After load() has
 * run, getInstance() returns the loaded object.
 */
package cn.net.lorbezo.shuati.vip.units.identity.viewmodel;

import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.model.ProductBean;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IdentityListViewModel extends ApiStructure {

    public static IdentityListViewModel getInstance() {
        return instance;
    }

    private static IdentityListViewModel instance = null;

    public String title;

    /**
     * 身份列表
     */
    public List<ProductBean> identitys;
    /**
     * 客服电话
     */
    public String mobile;
    
    @Override
    public void load() {
        title = Pdu.dp.get("u.identity_center.topbar.title");
        mobile = Pdu.dp.get("c.other.contact.service.value");
        // A fresh list is made on each load, so reloading with an empty or "{}" product map leaves
        // the list empty instead of keeping the old entries.
        identitys  = new ArrayList<>();
        String json = Pdu.dp.get("p.product");
        if(!TextUtils.isEmpty(json) && !TextUtils.equals("{}",json)){
            Map<String, String> map =   JSON.parseObject(json,new TypeReference<LinkedHashMap<String, String>>() {
            });
            for (Map.Entry<String, String> entry : map.entrySet()) {
                ProductBean bean = JSON.parseObject(entry.getValue(),ProductBean.class);
                if (bean.isTypeTrue("identity") && bean.canShow()) {
                    identitys.add(bean);
                }
            }
            // The sort is stable, so equal indexid values keep the key order of the JSON map.
            Collections.sort(identitys, (o1, o2) -> Integer.compare(o1.indexid, o2.indexid));
        }
        instance = this;
    }

}
