// 替身：替代 MZBannerView（com.zhouwei.mzbanner.MZBannerView，应用使用的分支版本），仅含应用调用的成员
package com.zhouwei.mzbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：内部一个 ViewPager 和底部一排指示点。setPages 设置数据，
 * start() 按 setDelayedTime 的间隔自动翻页（到最后一页回到第一页），pause() 停止。
 */
public class MZBannerView<T> extends FrameLayout {
    private final ViewPager viewPager;
    private final LinearLayout indicatorContainer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<T> data = new ArrayList<>();
    private MZHolderCreator holderCreator;
    private BannerPageClickListener pageClickListener;
    private int delayedTime = 3000;
    private boolean indicatorVisible = true;
    private int indicatorNormalRes;
    private int indicatorSelectedRes;
    private boolean running;

    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            int count = data.size();
            if (count > 1) {
                int next = (viewPager.getCurrentItem() + 1) % count;
                viewPager.setCurrentItem(next, next != 0);
            }
            handler.postDelayed(this, delayedTime);
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MZBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorContainer = new LinearLayout(context);
        indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        int pad = dp(8);
        indicatorContainer.setPadding(pad, pad, pad, pad);
        addView(indicatorContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    /** 设置数据和每页的持有者工厂 */
    public void setPages(List<T> pages, MZHolderCreator creator) {
        data.clear();
        if (pages != null) data.addAll(pages);
        holderCreator = creator;
        viewPager.setAdapter(new BannerAdapter());
        buildIndicator();
        updateIndicator(viewPager.getCurrentItem());
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        pageClickListener = listener;
    }

    public void setIndicatorVisible(boolean visible) {
        indicatorVisible = visible;
        indicatorContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    /** 指示点的未选中 / 选中图片资源 */
    public void setIndicatorRes(int unSelectRes, int selectRes) {
        indicatorNormalRes = unSelectRes;
        indicatorSelectedRes = selectRes;
        buildIndicator();
        updateIndicator(viewPager.getCurrentItem());
    }

    /** 自动翻页间隔（毫秒） */
    public void setDelayedTime(int delayedTime) {
        this.delayedTime = Math.max(100, delayedTime);
    }

    public void start() {
        if (running) return;
        running = true;
        handler.postDelayed(loopTask, delayedTime);
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(loopTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(loopTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            handler.removeCallbacks(loopTask);
            handler.postDelayed(loopTask, delayedTime);
        }
    }

    private void buildIndicator() {
        indicatorContainer.removeAllViews();
        if (data.size() <= 1 || indicatorNormalRes == 0 || indicatorSelectedRes == 0) return;
        for (int i = 0; i < data.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            indicatorContainer.addView(dot, lp);
        }
        indicatorContainer.setVisibility(indicatorVisible ? VISIBLE : GONE);
    }

    private void updateIndicator(int selected) {
        for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
            ImageView dot = (ImageView) indicatorContainer.getChildAt(i);
            dot.setImageResource(i == selected ? indicatorSelectedRes : indicatorNormalRes);
        }
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            MZViewHolder<T> holder = holderCreator == null ? null : (MZViewHolder<T>) holderCreator.createViewHolder();
            View view;
            if (holder != null) {
                view = holder.createView(container.getContext());
                holder.onBind(container.getContext(), position, data.get(position));
            } else {
                view = new View(container.getContext());
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pageClickListener != null) pageClickListener.onPageClick(v, position);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** 页面点击监听 */
    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }
}
