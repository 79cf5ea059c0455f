/*
 * Builds the data for a course package screen. load(String) parses a package record from JSON,
 * then runs load(). load() takes the package name as the title and reads an overflow text from the
 * Pdu data provider. It then resolves each listed product number into a ProductBean by looking up
 * the key "p.product." plus that number.
 */
package cn.net.lorbezo.shuati.vip.units.course.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.model.ProductBean;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class CoursePackageViewModel extends ApiStructure {
    public ProductBean productPackage;
    public String title;
    public List<ProductBean> courses;
    public String overflow;

    public void load(String dataPackageJson) {
        productPackage = JsonUtil.toJSONObject(dataPackageJson, ProductBean.class);
        load();
    }

    @Override
    public void load() {
        // When no package was parsed, load() returns here and leaves title, overflow and courses
        // as they were.
        if (productPackage == null) {
            return;
        }
        title = productPackage.name;
        overflow = Pdu.dp.get("u.course_list.common.overflow");

        // courses is reset before the product_nos check, so a package without product numbers
        // still ends with an empty list rather than null.
        courses = new ArrayList<>();

        if (productPackage.product_nos == null) {
            return;
        }
        for (String productNo : productPackage.product_nos) {
            ProductBean ChildCourse = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + productNo), ProductBean.class);
            // Numbers with no record, or with one that does not parse, are skipped, so courses can
            // be shorter than product_nos.
            if (ChildCourse != null) {
                courses.add(ChildCourse);
            }
        }
    }
}
