/*
 * Parameters describing one unit and the product package it belongs to; buildProduct copies the
 * three product fields into a ProductBean.
 */
package cn.net.lorbezo.shuati.vip.units.study.model;

import android.text.TextUtils;

import cn.net.lorbezo.shuati.vip.model.ProductBean;

public class UnitParam {
    //单元id
    public String id;
    //单元类型
    public String type;
    //唯一标志
    public String productNo;
    //课程包类型
    public String productType;
    //课程子项类型
    public String productItemNo;

    public ProductBean buildProduct(){
        // Without a productNo there is no product, so callers get null rather than a bean with a
        // missing number; TextUtils counts both null and zero-length as empty.
        if (TextUtils.isEmpty(productNo)){
            return null;
        }
        ProductBean productBean = new ProductBean();
        productBean.no = productNo;
        productBean.item_no = productItemNo;
        productBean.type = productType;
        return productBean;
    }
}
