/*
 * Builds the course list screen's data from the configuration store Pdu.dp, then serves filtered,
 * ordered course lists from it. load reads the top bar text and buttons, resolves the course
 * groups for the user's subject group, parses the sort options and collects the displayable
 * courses. getFilterCourseList works only on what load collected, so load must run first, and
 * getInstance returns the last loaded view model.
 */
package cn.net.lorbezo.shuati.vip.units.course_list.viewmodel;

import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.model.ProductBean;
import cn.net.lorbezo.shuati.vip.model.ProductTypeBean;
import cn.net.lorbezo.shuati.vip.model.SubjectGroupBean;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CourseListViewModel extends ApiStructure {

    public List<ProductBean> courses;

    public String title;
    public String overflow;

    /**
     * Each button stays null unless its top bar configuration object exists; only its cmd is read,
     * and its text is left empty.
     */
    public Button mine, identity;

    /**
     * Assigned at the end of load, so it is null until a load completes.
     */
    private static CourseListViewModel instance;

    public List<ProductTypeBean> groups = new ArrayList();

    public Order order;

    public static CourseListViewModel getInstance() {
        return instance;
    }

    @Override
    public void load() {
        title = Pdu.dp.get("u.course_list.topbar.label.text");
        overflow = Pdu.dp.get("u.course_list.common.overflow");

        JSONObject oMine = Pdu.dp.getJsonObject("u.course_list.topbar.right.mycourse");
        if (oMine != null) {
            mine = new Button();
            mine.text = "";
            mine.cmd = Pdu.dp.getJsonData(oMine, "cmd");
        }

        JSONObject oIdentity = Pdu.dp.getJsonObject("u.course_list.topbar.right.identity");
        if (oIdentity != null) {
            identity = new Button();
            identity.text = "";
            identity.cmd = Pdu.dp.getJsonData(oIdentity, "cmd");
        }

        // The user's subject group key picks which child entries supply course group ids; without
        // a p.subjectgroup array the list stays empty and no groups are added.
        String subjectgroup = Pdu.dp.get("p.user.profile.subjectgroup");
        List<SubjectGroupBean> subjectGroups = new ArrayList<>();
        JSONArray array = Pdu.dp.getJsonArray("p.subjectgroup");
        if (array != null) {
            subjectGroups = array.toJavaList(SubjectGroupBean.class);
        }
        // Cleared first so a repeated load does not append duplicates.
        groups.clear();
        for (SubjectGroupBean subjectGroupBean : subjectGroups) {
            if (subjectGroupBean.child != null) {
                for (SubjectGroupBean.ChildBean childBean : subjectGroupBean.child) {
                    if (subjectgroup.equals(childBean.key)) {
                        if (childBean.course_groups != null) {
                            for (String groupId : childBean.course_groups) {
                                // Each id names an entry p.course_groups.<id>; ids with no entry
                                // are skipped.
                                JSONObject object = Pdu.dp.getJsonObject("p.course_groups." + groupId);
                                if (object != null) {
                                    groups.add(
                                            new ProductTypeBean(object.getString("id"),
                                                    object.getString("name"))
                                    );
                                }
                            }
                        }
                    }
                }
            }
        }

        // Each Content.key here is matched by the switch in getFilterCourseList.
        order = JSON.parseObject(Pdu.dp.get("u.course_list.main.order"), Order.class);

        courses = new ArrayList<>();
        String strProducts = Pdu.dp.get("p.product");
        // An empty or "{}" product map leaves courses as an empty list, not null.
        if (!TextUtils.isEmpty(strProducts) && !TextUtils.equals("{}", strProducts)) {
            // LinkedHashMap keeps the JSON key order; each value is itself a JSON string parsed
            // into a ProductBean.
            Map<String, String> products = JSON.parseObject(strProducts, new TypeReference<LinkedHashMap<String, String>>() {
            });

            Iterator<Map.Entry<String, String>> iterator = products.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                ProductBean productBean = JSON.parseObject(next.getValue(), ProductBean.class);

                // Kept only if typed course or course_package and also allowed to show in the
                // subject group.
                if ((productBean.isTypeTrue("course") || productBean.isTypeTrue("course_package")) && productBean.canShowInSubjectGroup()) {
                    courses.add(productBean);
                }
            }
        }

        // Published last, so getInstance hands out this object only after its fields are filled.
        instance = this;
    }

    /**
     * Returns a new list, restricted to groupId and arranged by order.key. An empty groupId keeps
     * every course; otherwise a course stays only when its stores_id contains groupId.
     */
    public List<ProductBean> getFilterCourseList(String groupId, Order.Content order) {
        List<ProductBean> result = new ArrayList<>();
        if (courses != null && courses.size() > 0) {
            for (ProductBean bean : courses) {
                if (TextUtils.isEmpty(groupId)) {
                    result.add(bean);
                } else {
                    if (bean.stores_id != null && bean.stores_id.contains(groupId)) {
                        result.add(bean);
                    }
                }
            }
            // Baseline ascending indexid order, returned as is for a null order and kept by
            // usability for the remaining courses.
            Collections.sort(result, (o1, o2) -> Integer.compare(o1.indexid, o2.indexid));

            if (order == null) return result;
            switch (order.key) {
                case "indexid": {
                    Collections.sort(result, (o1, o2) -> Integer.compare(o1.indexid, o2.indexid));
                    break;
                }
                case "addtime": {
                    Collections.sort(result, (o1, o2) -> Integer.compare(o2.addtime, o1.addtime));
                    break;
                }
                case "view_number": {
                    // view_number is a string parsed on each comparison, so it must hold an int;
                    // like addtime and recommend, this sorts highest first.
                    Collections.sort(result, (o1, o2) -> Integer.compare(Integer.parseInt(o2.view_number), Integer.parseInt(o1.view_number)));
                    break;
                }
                case "usability": {
                    // Filters rather than sorts: drops non-free courses, stepping i back so the
                    // item shifted into slot i is checked. Example: [paid, free, paid] removes at
                    // i=0, keeps free at i=0, removes at i=1, leaving [free].
                    for (int i = 0; i < result.size(); i++) {
                        if (!result.get(i).isFree()) {
                            result.remove(i);
                            i--;
                        }
                    }
                    break;
                }
                case "recommend": {
                    Collections.sort(result, (o1, o2) -> Integer.compare(o2.recommend, o1.recommend));
                    break;
                }
                // Unknown keys fall back to ascending indexid.
                default: {
                    Collections.sort(result, (o1, o2) -> Integer.compare(o1.indexid, o2.indexid));
                    break;
                }
            }
        }
        return result;
    }

    public static class Order {
        public String label;
        public List<Content> content;

        public static class Content {
            public String key;
            public String name;
        }
    }
}
