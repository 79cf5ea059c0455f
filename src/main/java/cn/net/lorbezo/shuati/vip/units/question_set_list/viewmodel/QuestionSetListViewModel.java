/*
 * Prepares the data behind the question set list screen. load reads the title and overflow text.
 * It collects the question groups of the user's current subject group as ProductTypeBean entries
 * and parses the order options. It then gathers each product of type question_set that may be
 * shown in the subject group, and finally publishes itself as the shared instance. getFilterList
 * works only on the product list that load cached.
 */
package cn.net.lorbezo.shuati.vip.units.question_set_list.viewmodel;

import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.model.ProductBean;
import cn.net.lorbezo.shuati.vip.model.ProductTypeBean;
import cn.net.lorbezo.shuati.vip.model.SubjectGroupBean;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;
import cn.net.lorbezo.shuati.vip.units.course_list.viewmodel.CourseListViewModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QuestionSetListViewModel extends ApiStructure
{
    /**
     * Null until a load call finishes. After that it holds whichever model finished loading last.
     */
    private static QuestionSetListViewModel instance;
    public String title;
    public String overflow;
    public List<ProductTypeBean> groups = new ArrayList<>();
    public CourseListViewModel.Order order;
    public List<ProductBean> courses;

    public static QuestionSetListViewModel getInstance()
    {
        return instance;
    }

    @Override
    public void load()
    {
        title = Pdu.dp.get("u.question_set_list.topbar.label.text");
        overflow = Pdu.dp.get("u.question_set_list.common.overflow");
        String subjectGroup = Pdu.dp.get("p.user.profile.subjectgroup");
        List<SubjectGroupBean> beans = new ArrayList<>();
        JSONArray array = Pdu.dp.getJsonArray("p.subjectgroup");
        if (array != null)
        {
            beans = array.toJavaList(SubjectGroupBean.class);
        }
        // groups is cleared and refilled in place, so anyone holding that list object sees the new
        // content. courses, by contrast, is replaced with a new list.
        groups.clear();
        for (SubjectGroupBean b : beans)
        {
            if (b.child != null)
            {
                for (SubjectGroupBean.ChildBean childBean : b.child)
                {
                    // Only children whose key matches the user's subject group add entries. Their
                    // question_groups keys are looked up as "p.question_groups.<key>", keys with
                    // no record are skipped, and the order follows the subject group data.
                    if (subjectGroup.equals(childBean.key))
                    {
                        if (childBean.question_groups != null)
                        {
                            for (String key : childBean.question_groups)
                            {
                                JSONObject q = Pdu.dp.getJsonObject("p.question_groups." + key);
                                if (q != null)
                                {
                                    groups.add(new ProductTypeBean(q.getString("id"), q.getString("name")));
                                }
                            }
                        }

                    }
                }
            }
        }

        order = JSON.parseObject(Pdu.dp.get("u.question_set_list.main.order"), CourseListViewModel.Order.class);
        courses = new ArrayList<>();
        String m = Pdu.dp.get("p.product");
        // A product map that is empty or exactly "{}" leaves courses empty.
        if (!TextUtils.isEmpty(m) && !TextUtils.equals("{}", m))
        {
            // Parsing into a LinkedHashMap keeps the products in their JSON order, and courses is
            // filled in that order.
            Map<String, String> map = JSON.parseObject(m, new TypeReference<LinkedHashMap<String, String>>()
            {
            });
            for (Map.Entry<String, String> entry : map.entrySet())
            {
                ProductBean bean = JSON.parseObject(entry.getValue(), ProductBean.class);
                if (bean.isTypeTrue("question_set") && bean.canShowInSubjectGroup())
                {
                    courses.add(bean);
                }
            }
        }
        // instance is assigned only after every field is filled, so getInstance never returns a
        // model that this call has only partly loaded.
        instance = this;

    }

    /**
     * Returns a new list, so callers can change it without affecting courses. With a null or empty
     * groupId every product passes. Otherwise a product passes only if its stores_id contains
     * groupId.
     */
    public List<ProductBean> getFilterList(String groupId, CourseListViewModel.Order.Content filterContent)
    {
        List<ProductBean> list = new ArrayList<>();
        if (courses != null && courses.size() > 0)
        {
            for (ProductBean b : courses)
            {
                if (TextUtils.isEmpty(groupId))
                {
                    list.add(b);
                }
                else
                {
                    if (b.stores_id != null && b.stores_id.contains(groupId))
                    {
                        list.add(b);
                    }
                }

            }
            // The list is sorted by ascending indexid first, so a null filterContent returns it in
            // that order, and so does an unknown key.
            Collections.sort(list, (a, b) -> Integer.compare(a.indexid, b.indexid));

            if (filterContent == null)
            {
                return list;
            }
            switch (filterContent.key)
            {
                // 权重
                case "indexid":
                    Collections.sort(list, (a, b) -> Integer.compare(a.indexid, b.indexid));
                    break;
                // 添加时间
                case "addtime":
                    // b is compared with a, so the newest addtime comes first.
                    Collections.sort(list, (a, b) -> Integer.compare(b.addtime, a.addtime));
                    break;
                // 学习人数
                case "view_number":
                    // view_number is stored as text, so it is parsed before comparing, and the
                    // most learners come first.
                    Collections.sort(list, (a, b) -> Integer.compare(Integer.parseInt(b.view_number), Integer.parseInt(a.view_number)));
                    break;
                // 只保留免费
                case "usability":
                    // Removing an item shifts the next one into index i, so i is stepped back to
                    // check it too. The remaining items keep their indexid order.
                    for (int i = 0; i < list.size(); i ++)
                    {
                        if (!list.get(i).isFree())
                        {
                            list.remove(i);
                            i --;
                        }
                    }
                    break;
                // 推荐
                case "recommend":
                    // Highest recommend value first.
                    Collections.sort(list, (a, b) -> Integer.compare(b.recommend, a.recommend));
                    break;
                default:
                    Collections.sort(list, (a, b) -> Integer.compare(a.indexid, b.indexid));
                    break;
            }
        }
        return list;
    }
}
