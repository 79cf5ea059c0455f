/*
 * Supplies a ViewPager with pages from a list of BaseUnitFragment that the caller provides;
 * setFragments replaces the whole list and notifies the pager.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed state.
 */
package cn.net.lorbezo.shuati.vip.widget.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnitFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主容器页签的碎片适配器
 */
public class FragmentPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    public List<BaseUnitFragment> fragments = new ArrayList<>();

    public FragmentPagerAdapter(Context context, FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setFragments(List<BaseUnitFragment> fragments) {
        // The caller's list is kept as is, so later changes to it reach the pager only after
        // another notifyDataSetChanged.
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseUnitFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
