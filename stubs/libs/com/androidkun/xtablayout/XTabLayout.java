// 替身：替代 XTabLayout（com.androidkun.xtablayout），仅含应用调用的成员
package com.androidkun.xtablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向标签栏：每个 Tab 是一个 TextView，选中的标签文字取 setTabTextColors 的 selected 状态色，
 * 下方画一条指示线。可与 ViewPager 联动（标签取 PagerAdapter.getPageTitle，翻页与选中互相同步）。
 * 标签放不下时可横向滚动，放得下时平分宽度。
 */
public class XTabLayout extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /** 一个标签 */
    public static final class Tab {
        private CharSequence text;
        private int position = -1;
        private XTabLayout parent;
        private TextView view;

        Tab() {
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            if (view != null) view.setText(text);
            return this;
        }

        public CharSequence getText() {
            return text;
        }

        /** 在标签栏中的下标，未加入时为 -1 */
        public int getPosition() {
            return position;
        }

        public void select() {
            if (parent == null) throw new IllegalArgumentException("Tab 不属于任何 XTabLayout");
            parent.selectTab(this, true);
        }
    }

    private final TabStrip strip;
    private final List<Tab> tabs = new ArrayList<>();
    private Tab selectedTab;
    private OnTabSelectedListener onTabSelectedListener;
    private ColorStateList tabTextColors;

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private final DataSetObserver pagerObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPagerAdapter();
        }

        @Override
        public void onInvalidated() {
            populateFromPagerAdapter();
        }
    };
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (position >= 0 && position < tabs.size() && tabs.get(position) != selectedTab) {
                selectTab(tabs.get(position), false);
            }
        }
    };
    private final ViewPager.OnAdapterChangeListener adapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            if (pager == viewPager) setPagerAdapter(newAdapter);
        }
    };

    /**
     * XML attributes such as indicator colour, text colours, text size and tab mode are ignored
     * here, while the library reads them in its constructor; in this stub only the setters change
     * the look.
     */
    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new TabStrip(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        super.addView(strip, 0, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tabTextColors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{Color.BLACK, Color.GRAY});
    }

    public void setSelectedTabIndicatorColor(int color) {
        strip.setIndicatorColor(color);
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        setTabTextColors(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{selectedColor, normalColor}));
    }

    public void setTabTextColors(ColorStateList textColor) {
        if (textColor == null) return;
        tabTextColors = textColor;
        for (Tab tab : tabs) {
            if (tab.view != null) tab.view.setTextColor(textColor);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.onTabSelectedListener = listener;
    }

    public Tab newTab() {
        Tab tab = new Tab();
        tab.parent = this;
        return tab;
    }

    /** 加入标签；加入的是第一个标签时自动选中 */
    public void addTab(Tab tab) {
        addTabInternal(tab);
        if (selectedTab == null) selectTab(tab, true);
    }

    private void addTabInternal(final Tab tab) {
        if (tab.parent != this) throw new IllegalArgumentException("Tab 属于另一个 XTabLayout");
        tab.position = tabs.size();
        tabs.add(tab);
        TextView view = new TextView(getContext());
        float density = getResources().getDisplayMetrics().density;
        int pad = Math.round(12 * density);
        view.setPadding(pad, 0, pad, 0);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(tabTextColors);
        view.setText(tab.text);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(tab, true);
            }
        });
        tab.view = view;
        // Every tab gets weight 1 whatever the layout, whereas the library chooses fixed or
        // scrollable tabs from its tab mode setting.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        strip.addView(view, lp);
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public void removeAllTabs() {
        for (Tab tab : tabs) {
            tab.position = -1;
            tab.view = null;
        }
        tabs.clear();
        strip.removeAllViews();
        selectedTab = null;
        strip.invalidate();
    }

    /**
     * 选中标签。syncPager 为 true 时（点击 / Tab.select）同时让联动的 ViewPager 翻到该页。
     */
    void selectTab(Tab tab, boolean syncPager) {
        Tab previous = selectedTab;
        if (previous == tab) {
            if (tab != null && onTabSelectedListener != null) onTabSelectedListener.onTabReselected(tab);
            return;
        }
        if (previous != null) {
            if (previous.view != null) previous.view.setSelected(false);
            if (onTabSelectedListener != null) onTabSelectedListener.onTabUnselected(previous);
        }
        selectedTab = tab;
        if (tab != null) {
            if (tab.view != null) {
                tab.view.setSelected(true);
                scrollToTab(tab.view);
            }
            if (syncPager && viewPager != null && tab.position >= 0
                    && viewPager.getCurrentItem() != tab.position) {
                viewPager.setCurrentItem(tab.position);
            }
            if (onTabSelectedListener != null) onTabSelectedListener.onTabSelected(tab);
        }
        strip.invalidate();
    }

    private void scrollToTab(final View view) {
        post(new Runnable() {
            @Override
            public void run() {
                int target = view.getLeft() - (getWidth() - view.getWidth()) / 2;
                smoothScrollTo(Math.max(0, target), 0);
            }
        });
    }

    /** 与 ViewPager 联动：标签来自适配器的页标题，翻页与选中相互同步；传 null 解除联动 */
    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.removeOnAdapterChangeListener(adapterChangeListener);
        }
        viewPager = pager;
        if (pager == null) {
            setPagerAdapter(null);
            return;
        }
        pager.addOnPageChangeListener(pageChangeListener);
        pager.addOnAdapterChangeListener(adapterChangeListener);
        setPagerAdapter(pager.getAdapter());
    }

    private void setPagerAdapter(PagerAdapter adapter) {
        if (pagerAdapter != null) {
            try {
                pagerAdapter.unregisterDataSetObserver(pagerObserver);
            } catch (IllegalStateException ignored) {
                // 未注册过
            }
        }
        pagerAdapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(pagerObserver);
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        removeAllTabs();
        if (pagerAdapter == null) return;
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            addTabInternal(newTab().setText(pagerAdapter.getPageTitle(i)));
        }
        if (count > 0) {
            int current = viewPager != null ? viewPager.getCurrentItem() : 0;
            if (current < 0 || current >= count) current = 0;
            selectTab(tabs.get(current), false);
        }
    }

    /** 装标签的横排容器，负责画选中指示线 */
    private final class TabStrip extends LinearLayout {
        private final Paint indicatorPaint = new Paint();
        private final int indicatorHeight;

        TabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            indicatorPaint.setColor(Color.BLACK);
            indicatorHeight = Math.max(1, Math.round(2 * context.getResources().getDisplayMetrics().density));
        }

        void setIndicatorColor(int color) {
            indicatorPaint.setColor(color);
            invalidate();
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            Tab tab = selectedTab;
            if (tab != null && tab.view != null && tab.view.getParent() == this) {
                View v = tab.view;
                canvas.drawRect(v.getLeft(), getHeight() - indicatorHeight, v.getRight(), getHeight(), indicatorPaint);
            }
        }
    }
}
