/*
 * Lays out a horizontal row of equally wide tabs. Tab clicks and page changes on an optional bound
 * ViewPager both go through checkTab. checkTab unchecks every tab, checks the chosen one, moves
 * the pager without animation and then notifies the listener. The tabs list mirrors the child
 * views by position, because addTab appends to both and removeTab removes the same index from
 * both.
 */
package cn.net.lorbezo.shuati.vip.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class ControlGroup extends LinearLayout {
    public ControlGroup(Context context) {
        super(context);
        init();
    }

    public ControlGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private List<ControlTab> tabs;
    private ViewPager viewPager;
    private OnTabSelectListener onTabSelectListener;

    private void init() {
        tabs = new ArrayList<>();
        setOrientation(HORIZONTAL);
    }

    private void checkTab(int index) {
        // Out-of-range indexes, including any index while the list is empty, are ignored and
        // change nothing.
        if (index < 0 || index >= tabs.size())
            return;
        for (int i = 0; i < tabs.size(); i++)
            tabs.get(i).setCheck(false);
        tabs.get(index).setCheck(true);
        // Moving the pager can call back into checkTab through the page listener set in
        // bindViewPager.
        if (viewPager != null)
            viewPager.setCurrentItem(index, false);
        if (onTabSelectListener != null)
            onTabSelectListener.onTabSelect(tabs.get(index), index);
    }

    public void addTab(final ControlTab tab) {
        // A width of 0 with weight 1 splits the row evenly, so four tabs each get a quarter of the
        // width.
        tab.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(tab);
        tabs.add(tab);
        // The index is looked up at click time, so it stays correct after earlier tabs are
        // removed. indexOf uses ControlTab.equals, which matches on text, so tabs with equal text
        // resolve to the first such index.
        tab.setOnClickListener(v -> checkTab(tabs.indexOf(tab)));
    }

    public void removeTab(int index) {
        if (index < 0 || index >= tabs.size())
            return;
        tabs.remove(index);
        removeViewAt(index);
    }

    public ControlTab getTab(int index) {
        if (index < 0 || index >= tabs.size())
            return null;
        return tabs.get(index);
    }

    public void clear() {
        if (tabs != null)
            tabs.clear();
        removeAllViews();
    }

    public void bindViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                checkTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
        this.onTabSelectListener = onTabSelectListener;
    }

    public interface OnTabSelectListener {
        void onTabSelect(ControlTab controlTab, int i);
    }
}
