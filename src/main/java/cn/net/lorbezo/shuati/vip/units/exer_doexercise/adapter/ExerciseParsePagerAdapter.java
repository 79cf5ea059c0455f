/*
 * Pager adapter for the explanation pages. Every data string becomes an
 * ExerParseDoexerciseParentFragment, built immediately and held in a list, and all pages are
 * rebuilt whenever the data changes.
 */
package cn.net.lorbezo.shuati.vip.units.exer_doexercise.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.net.lorbezo.shuati.vip.units.exer_doexercise.page.ExerParseDoexerciseParentFragment;

import java.util.ArrayList;
import java.util.List;

public class ExerciseParsePagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragmentList = new ArrayList<>();

    public ExerciseParsePagerAdapter(FragmentManager fm, List<String> uiDataList, int id_position) {
        super(fm);
        setuiDataList(uiDataList, true, id_position);
    }

    /**
     * With isClear false, the new pages are appended to the existing ones.
     */
    public void setuiDataList(List<String> uiDataList, boolean isClear, int id_position) {
        if (isClear) {
            fragmentList.clear();
        }
        for (int i = 0; i < uiDataList.size(); i++) {
            String data = uiDataList.get(i);
            // Every page receives its own raw data string and the same id_position value, and the
            // data is not parsed here.
            fragmentList.add(ExerParseDoexerciseParentFragment.newInstance(data, id_position));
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
        // Every fragment is reported as gone, so each refresh rebuilds all pages.
        return FragmentStatePagerAdapter.POSITION_NONE;
    }
}
