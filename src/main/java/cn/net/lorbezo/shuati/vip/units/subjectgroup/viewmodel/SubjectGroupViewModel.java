/*
 * Builds the data for the subject-group screen. load reads the title, the user's area and the area
 * name. It then calls getAreaGroup, which turns the subject-group JSON array into beans, removes
 * children that don't fit the area and drops groups left with no children. Last, load flattens the
 * child arrays of every area entry into areaList. getAreaGroup filters by the area field, so area
 * must be assigned before it runs.
 */
package cn.net.lorbezo.shuati.vip.units.subjectgroup.viewmodel;

import android.util.Log;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.model.AreaBean;
import cn.net.lorbezo.shuati.vip.model.SubjectGroupBean;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class SubjectGroupViewModel extends ApiStructure
{
    public String area;
    public String areaName;
    public String title;
    public List<SubjectGroupBean> list;
    public List<AreaBean> areaList;

    @Override
    public void load()
    {
        title = Pdu.dp.get("u.subjectgroup.topbar.title");
        areaName = Pdu.dp.get("p.user.profile.area_name");
        // Must be set before getAreaGroup below, which passes it to each child's isAreaFit.
        area = Pdu.dp.get("p.user.profile.area");

        getAreaGroup();
        areaList = new ArrayList<>();
        JSONArray areaArray = Pdu.dp.getJsonArray("p.area");
        Log.e("ok", "areaArray = " + areaArray);
        // If the array is absent, areaList stays empty but is never null.
        if (areaArray != null)
        {
            for (int i = 0; i < areaArray.size(); i++)
            {
                // Only the nested "child" arrays are collected, not the top-level entries; for
                // example, entries with 3 and 2 children give 5 items, and an entry with no child
                // array adds none.
                JSONArray areas = areaArray.getJSONObject(i).getJSONArray("child");
                if (areas != null)
                    areaList.addAll(areas.toJavaList(AreaBean.class));
            }
        }
    }

    public void getAreaGroup()
    {
        // Starting with an empty list lets both loops below run safely when the JSON array is
        // missing.
        list = new ArrayList<>();
        JSONArray subgroupArray = Pdu.dp.getJsonArray("p.subjectgroup");
        if (subgroupArray != null)
            list = subgroupArray.toJavaList(SubjectGroupBean.class);

        for (SubjectGroupBean bean : list)
        {
            // 按地区去除不适宜的专项
            List<SubjectGroupBean.ChildBean> childBeans = bean.child;
            if (childBeans != null && childBeans.size() > 0)
            {
                for (int i = 0; i < childBeans.size(); i++)
                {
                    SubjectGroupBean.ChildBean childBean = childBeans.get(i);
                    if (!childBean.isAreaFit(area))
                    {
                        // The child list is changed in place, and i is decremented so the element
                        // that shifted into slot i is checked next; for [A,B,C] with A and B
                        // unfit, removing A makes B index 0, and i returns to 0 to test it.
                        childBeans.remove(i);
                        i--;
                    }
                }
            }
        }

        // 去除空的大专项栏
        for (int i = 0; i < list.size(); i++)
        {
            // A null or emptied child list drops the whole group, and i-- keeps the next group
            // from being skipped after the shift.
            if (list.get(i).child == null || list.get(i).child.isEmpty())
                list.remove(i--);
        }
    }
}
