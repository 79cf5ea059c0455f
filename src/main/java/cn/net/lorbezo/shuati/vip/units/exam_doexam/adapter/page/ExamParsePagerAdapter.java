/*
 * Builds one pager fragment for each JSON string in parse mode, choosing the class from the type
 * of the first entry in uiList. Type 2 gives a group cover parse fragment, type 3 a question parse
 * fragment, and other types are skipped. setuiDataList either replaces or appends to the list and
 * then notifies the pager.
 */
package cn.net.lorbezo.shuati.vip.units.exam_doexam.adapter.page;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.net.lorbezo.shuati.vip.units.exam_doexam.page.fragment.ExamParseGroupcoverFragmentExer;
import cn.net.lorbezo.shuati.vip.units.exam_doexam.page.fragment.ExamParseParentFragmentExer;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ExamParsePagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragmentList = new ArrayList<>();

    public ExamParsePagerAdapter(FragmentManager fm, List<String> uiDataList) {
        super(fm);
        setuiDataList(uiDataList,true);
    }

    /**
     * When isClear is false, the new pages are added after the ones already present.
     */
    public void setuiDataList(List<String> uiDataList, boolean isClear) {
        if (isClear) {
            fragmentList.clear();
        }
        for (int i = 0; i < uiDataList.size(); i++) {
            String data = uiDataList.get(i);
            Integer type = JsonUtil.toJSONObject(data).getJSONArray("uiList").getJSONObject(0).getInteger("type");
            // Unmatched types add nothing, so pager positions can drift from uiDataList indices.
            switch (type){
                case 2:
                    fragmentList.add(ExamParseGroupcoverFragmentExer.newInstance(data));
                    break;
                case 3:
                    fragmentList.add(ExamParseParentFragmentExer.newInstance(data));
                    break;
            }
        }
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager rebuild all pages when notifyDataSetChanged
        // runs.
        return POSITION_NONE;

    }

}
