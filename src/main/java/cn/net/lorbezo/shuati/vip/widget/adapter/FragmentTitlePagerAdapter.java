/*
 * Feeds a ViewPager and its tab titles from two parallel lists, built up with add and emptied with
 * clear, where index i in both lists belongs to the same page. As a FragmentStatePagerAdapter it
 * keeps only saved state for pages off screen, and getItemPosition returns POSITION_NONE, so every
 * notify makes the pager drop and recreate its pages; this is what lets clear followed by add show
 * new pages.
 */
package cn.net.lorbezo.shuati.vip.widget.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 带标题的碎片适配器，可清空后重新添加
 */
public class FragmentTitlePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Public and changeable from outside; adding here without a matching title breaks the pairing,
     * and getPageTitle then throws IndexOutOfBoundsException for the unmatched index.
     */
    public List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public FragmentTitlePagerAdapter(Context context, FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void add(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
        notifyDataSetChanged();
    }

    public void clear() {
        fragments.clear();
        titles.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Treating every page as gone on each notify is what makes replaced fragments appear, at
        // the cost of recreating the pages already shown.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
