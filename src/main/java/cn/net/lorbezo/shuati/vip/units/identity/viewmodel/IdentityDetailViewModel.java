/*
 * Holds the data for one identity's detail page: a title, a service contact value, every product
 * in "p.product" that passes isTypeTrue("identity"), sorted by indexid, and whether the user owns
 * the identity named by no. setNo must be called before load() or refreshBuyInfo(), because the
 * ownership check compares no with the "key" of each entry in the "p.user.virtual_goods.identity"
 * array. load() builds the list, runs that check and then publishes itself for getInstance().
 */
package cn.net.lorbezo.shuati.vip.units.identity.viewmodel;

import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.model.ProductBean;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IdentityDetailViewModel extends ApiStructure {

    public static IdentityDetailViewModel getInstance() {
        return instance;
    }

    private static IdentityDetailViewModel instance = null;

    public String title;

    public String buyTitle;

    /**
     * Product number of the identity being shown; refreshBuyInfo does nothing while it is null or
     * empty.
     */
    public String no;

    public void setNo(String no) {
        this.no = no;
    }

    /**
     * 身份选择列表
     */
    public List<ProductBean> identitys;

    /**
     * 客服电话
     */
    public String mobile;

    //是否拥有该身份
    public boolean hasBuy;
    
    @Override
    public void load() {
        title = Pdu.dp.get("u.identity.topbar.title");
        mobile = Pdu.dp.get("c.other.contact.service.value");
        identitys  = new ArrayList<>();
        String json = Pdu.dp.get("p.product");
        if(!TextUtils.isEmpty(json) && !TextUtils.equals("{}",json)){
            Map<String, String> map =   JSON.parseObject(json,new TypeReference<LinkedHashMap<String, String>>() {
            });
            for (Map.Entry<String, String> entry : map.entrySet()) {
                ProductBean bean = JSON.parseObject(entry.getValue(),ProductBean.class);
                // Unlike the course and list view models, there is no canShow() filter here, so
                // products failing canShow() still get a position for getCurrentIndex.
                if (bean.isTypeTrue("identity")) {
                    identitys.add(bean);
                }
            }
            Collections.sort(identitys, (o1, o2) -> Integer.compare(o1.indexid, o2.indexid));
        }
        // Runs after the list is built but does not read it; it uses only no and the user's
        // identity array.
        refreshBuyInfo();
        instance = this;
    }

    /**
     * 获取购买信息
     */
    public void refreshBuyInfo() {
        if (!TextUtils.isEmpty(no)){
            // Any element whose "key" string equals no sets hasBuy; e.g. with no "x" and keys "y",
            // "x", the second element sets it.
            JSONArray jSONArray = Pdu.dp.getJsonArray("p.user.virtual_goods.identity");
            if (jSONArray != null && jSONArray.size() > 0) {
                for (int i = 0; i < jSONArray.size(); i++) {
                    if (TextUtils.equals(jSONArray.getJSONObject(i).getString("key"),no)){
                        hasBuy = true;
                    }
                }
            }
        }
    }

    /**
     * 获取身份的下标
     */
    public int getCurrentIndex(String no) {
        // Returns the first matching position, or 0 when nothing matches, so a missing number
        // selects the first identity.
        if (!TextUtils.isEmpty(no) && identitys != null && identitys.size() > 0) {
            for (int i = 0; i < identitys.size(); i++) {
                if (identitys.get(i).no.equals(no)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * 按产品编号取出可显示的产品
     *
     * @param nos 产品编号列表
     */
    public List<ProductBean> getSourse(List<String> nos){
        List<ProductBean> beans = new ArrayList<>();
        List<ProductBean> searchBeans = new ArrayList<>();
        for (String no : nos) {
            // Same per-number lookup as in the course view model, but the final filter is
            // canShow() rather than canShowInSubjectGroup().
            ProductBean productBean =  JsonUtil.toJSONObject(Pdu.dp.get("p.product." + no), ProductBean.class);
            if (productBean!=null){
                searchBeans.add(productBean);
            }
        }
        if (searchBeans.size()<=0){
        }   else {
            for (ProductBean searchBean : searchBeans) {
                if (searchBean.canShow()){
                    beans.add(searchBean);
                }
            }
        }
        return beans;
    }
}
