/*
 * Pager adapter that turns a list of JSON page descriptions into exercise fragments. The first
 * entry of each description's uiList chooses a cover, group cover, question or group summary page.
 * The fragments are built up front and kept in a list, every page is rebuilt on refresh, and
 * per-page saved state is discarded.
 */
package cn.net.lorbezo.shuati.vip.units.exer_doexercise.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.net.lorbezo.shuati.vip.units.exer_doexercise.page.ExerCoverFragmentExer;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.page.ExerDoexerciseParentFragmentExer;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.page.ExerGroupcoverFragmentExer;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.page.ExerGroupsummaryFragmentExer;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ExercisePagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragmentList = new ArrayList<>();

    public ExercisePagerAdapter(FragmentManager fm, List<String> uiDataList) {
        super(fm);
        setuiDataList(uiDataList, true);
    }

    /**
     * With isClear false, the new pages are appended after the existing ones.
     */
    public void setuiDataList(List<String> uiDataList, boolean isClear) {
        if (isClear) {
            fragmentList.clear();
        }
        for (int i = 0; i < uiDataList.size(); i++) {
            String data = uiDataList.get(i);
            // Each string must parse as JSON with a non-empty uiList array. A bad string throws,
            // and a missing type makes the switch throw when it unboxes null.
            Integer type = JsonUtil.toJSONObject(data).getJSONArray("uiList").getJSONObject(0).getInteger("type");//首类型
            // Types other than 1 to 4 add no page, so the page count can be smaller than
            // uiDataList. Each fragment receives its index within this call's list as a string,
            // for example "2" for the third entry.
            switch (type) {
                case 1://取得ExerCover类型fragment
                    fragmentList.add(ExerCoverFragmentExer.newInstance("" + i));
                    break;
                case 2://取得ExerGroupcover类型fragment
                    fragmentList.add(ExerGroupcoverFragmentExer.newInstance("" + i));
                    break;
                case 3://取得Doexercise类型fragment
                    fragmentList.add(ExerDoexerciseParentFragmentExer.newInstance("" + i));
                    break;
                case 4://取得ExerGroupsummary类型fragment
                    boolean isLast = false;
                    // isLast is true only when the summary is the final entry of this call's list.
                    // For a 5-entry list, that means index 4.
                    if (i == uiDataList.size() - 1) {
                        isLast = true;
                    }
                    fragmentList.add(ExerGroupsummaryFragmentExer.newInstance("" + i, isLast));
                    break;
            }
        }
        notifyDataSetChanged();//设适配器盒子动态改变了
    }


    @Override
    public int getCount() {
        return (fragmentList == null) ? 0 : fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    // 返回POSITION_NONE，刷新时重建所有页面
    @Override
    public int getItemPosition(Object object) {
        // Every fragment is reported as gone, so notifyDataSetChanged destroys and recreates all
        // pages, not just the changed ones.
        return FragmentStatePagerAdapter.POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        // The base state is kept, but the saved per-page fragment states are dropped, so pages
        // start fresh after a restore.
        Bundle bundle = (Bundle) super.saveState();
        if (bundle != null) {
            bundle.putParcelableArray("states", null); // 不保存各页面的状态
        }
        return bundle;
    }
}
