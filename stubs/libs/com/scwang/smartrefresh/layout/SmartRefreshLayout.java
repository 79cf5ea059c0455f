// 替身：替代 SmartRefreshLayout 1.1.x（com.scwang.smartrefresh），仅含应用调用的成员
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 下拉刷新 / 上拉加载布局（简化实现）：
 * <ul>
 * <li>包住一个内容子视图；头部放在内容上方、底部放在内容下方（都在边界外，被裁掉）。</li>
 * <li>内容已到顶时下拉、已到底时上拉，头部/底部随手指（乘以拖动比例）露出；
 *     松手时露出超过头部/底部高度就进入刷新/加载状态并回调监听器，否则回弹。</li>
 * <li>内容滚动到底部且开启自动加载时直接进入加载状态。</li>
 * <li>finishRefresh / finishLoadMore 结束状态并回弹；没有更多数据时不再触发加载。</li>
 * <li>头部/底部：布局里实现了 RefreshHeader/RefreshFooter 的子视图优先，
 *     否则用全局的 DefaultRefreshHeaderCreator/FooterCreator 创建；没有头部创建器时用 MaterialHeader。</li>
 * </ul>
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshInitializer sRefreshInitializer;
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    public static void setDefaultRefreshInitializer(DefaultRefreshInitializer initializer) {
        sRefreshInitializer = initializer;
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean manualLoadMore = false;
    private boolean enableAutoLoadMore = true;
    private boolean enablePureScrollMode = false;
    private boolean enableLoadMoreWhenContentNotFull = true;
    private boolean enableHeaderTranslationContent = true;
    private boolean noMoreData = false;
    private float dragRate = 0.5f;
    private int reboundDuration = 300;
    private float headerHeightDp = 100f;
    private float footerHeightDp = 60f;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private RefreshHeader header;
    private RefreshFooter footer;
    private View headerView;
    private View footerView;
    private boolean headerFooterResolved = false;

    private int state = STATE_NONE;
    private float offset = 0f;
    private ValueAnimator animator;

    private final int touchSlop;
    private float downY;
    private float dragStartY;
    private int dragDirection = DRAG_NONE;

    private final ViewTreeObserver.OnScrollChangedListener scrollChangedListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // 滚动通知在绘制阶段发出，挪到下一轮消息里再检查
                    if (autoLoadCheckPending) return;
                    autoLoadCheckPending = true;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            autoLoadCheckPending = false;
                            checkAutoLoadMore();
                        }
                    });
                }
            };
    private boolean autoLoadCheckPending = false;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (sRefreshInitializer != null) {
            sRefreshInitializer.initialize(context, this);
        }
    }

    // ---------------- 设置 ----------------

    @Override
    public RefreshLayout setReboundDuration(int duration) {
        reboundDuration = Math.max(0, duration);
        return this;
    }

    @Override
    public RefreshLayout setHeaderHeight(float dp) {
        headerHeightDp = dp;
        requestLayout();
        return this;
    }

    @Override
    public RefreshLayout setFooterHeight(float dp) {
        footerHeightDp = dp;
        requestLayout();
        return this;
    }

    @Override
    public RefreshLayout setDragRate(float rate) {
        dragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        enableHeaderTranslationContent = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnablePureScrollMode(boolean enabled) {
        enablePureScrollMode = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        enableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** 设置加载监听；之前没手动调用过 setEnableLoadMore 时顺带开启加载更多 */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        // Passing a null listener here also switches load-more off, while the library's method
        // only ever switches it on.
        if (!manualLoadMore) enableLoadMore = listener != null;
        return this;
    }

    // ---------------- 状态 ----------------

    @Override
    public boolean autoRefresh() {
        if (state != STATE_NONE || !enableRefresh || enablePureScrollMode) return false;
        startRefresh();
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (state != STATE_NONE || !enableLoadMore || noMoreData || enablePureScrollMode) return false;
        startLoadMore();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (!onMainThread()) {
            post(new Runnable() {
                @Override
                public void run() {
                    finishRefresh();
                }
            });
            return this;
        }
        if (state == STATE_REFRESHING) {
            state = STATE_NONE;
            // The delay returned by onFinish is ignored and the rebound starts at once, whereas
            // the library waits that many milliseconds before collapsing the header.
            if (header != null) header.onFinish(this, true);
            animateOffsetTo(0f);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (!onMainThread()) {
            post(new Runnable() {
                @Override
                public void run() {
                    finishLoadMore();
                }
            });
            return this;
        }
        if (state == STATE_LOADING) {
            state = STATE_NONE;
            // The footer's returned delay is ignored here as well, so the rebound begins
            // immediately.
            if (footer != null) footer.onFinish(this, true);
            animateOffsetTo(0f);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        setNoMoreData(true);
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) footer.setNoMoreData(noMoreData);
        return this;
    }

    private void startRefresh() {
        resolveHeaderFooter();
        state = STATE_REFRESHING;
        int height = headerHeightPx();
        animateOffsetTo(height);
        if (header != null) header.onStartAnimator(this, height, height * 2);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            // 没有监听器时没人会结束刷新，直接收回
            post(new Runnable() {
                @Override
                public void run() {
                    finishRefresh();
                }
            });
        }
    }

    private void startLoadMore() {
        resolveHeaderFooter();
        state = STATE_LOADING;
        int height = footerHeightPx();
        animateOffsetTo(-height);
        if (footer != null) footer.onStartAnimator(this, height, height * 2);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    finishLoadMore();
                }
            });
        }
    }

    private static boolean onMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    // ---------------- 头部 / 底部 ----------------

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        resolveHeaderFooter();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resolveHeaderFooter();
        getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }

    /** 找出（或创建）头部和底部，只做一次 */
    private void resolveHeaderFooter() {
        if (headerFooterResolved) return;
        headerFooterResolved = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (header == null && child instanceof RefreshHeader) {
                header = (RefreshHeader) child;
                headerView = child;
            } else if (footer == null && child instanceof RefreshFooter) {
                footer = (RefreshFooter) child;
                footerView = child;
            }
        }
        if (header == null) {
            RefreshHeader created = sHeaderCreator != null
                    ? sHeaderCreator.createRefreshHeader(getContext(), this)
                    : new MaterialHeader(getContext());
            attachInternal(created, true);
        }
        if (footer == null && sFooterCreator != null) {
            attachInternal(sFooterCreator.createRefreshFooter(getContext(), this), false);
        }
        if (footer != null) footer.setNoMoreData(noMoreData);
    }

    private void attachInternal(RefreshInternal internal, boolean isHeader) {
        if (internal == null) return;
        View view = internal.getView();
        if (view == null) return;
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        addView(view, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (isHeader) {
            header = (RefreshHeader) internal;
            headerView = view;
        } else {
            footer = (RefreshFooter) internal;
            footerView = view;
        }
    }

    private int headerHeightPx() {
        return Math.round(headerHeightDp * getResources().getDisplayMetrics().density);
    }

    private int footerHeightPx() {
        return Math.round(footerHeightDp * getResources().getDisplayMetrics().density);
    }

    /** 内容视图：第一个不是头部/底部的子视图 */
    private View contentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) return child;
        }
        return null;
    }

    // ---------------- 测量与布局 ----------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (child == headerView || child == footerView) {
                int h = child == headerView ? headerHeightPx() : footerHeightPx();
                child.measure(getChildMeasureSpec(widthMeasureSpec, padH, LayoutParams.MATCH_PARENT),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        setMeasuredDimension(resolveSize(Math.max(maxWidth + padH, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(maxHeight + padV, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (child == headerView) {
                child.layout(left, top - h, left + w, top);
            } else if (child == footerView) {
                child.layout(left, bottom, left + w, bottom + h);
            } else {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int cl = left + lp.leftMargin;
                int ct = top + lp.topMargin;
                child.layout(cl, ct, cl + w, ct + h);
            }
        }
        applyOffset();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) return new MarginLayoutParams((MarginLayoutParams) p);
        return new MarginLayoutParams(p);
    }

    // ---------------- 位移 ----------------

    private void setOffset(float value) {
        offset = value;
        applyOffset();
    }

    private void applyOffset() {
        View content = contentView();
        if (headerView != null) headerView.setTranslationY(Math.max(0f, offset));
        if (footerView != null) footerView.setTranslationY(Math.min(0f, offset));
        if (content != null) {
            boolean moveContent = offset < 0 || enableHeaderTranslationContent;
            content.setTranslationY(moveContent ? offset : 0f);
        }
    }

    private void animateOffsetTo(float target) {
        if (animator != null) animator.cancel();
        if (!isAttachedToWindow() || reboundDuration <= 0 || offset == target) {
            setOffset(target);
            return;
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(reboundDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    // ---------------- 触摸 ----------------

    private static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) return false;
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) return true;
            }
        }
        return false;
    }

    private boolean canPullDown() {
        if (state != STATE_NONE) return false;
        if (!enableRefresh && !enablePureScrollMode) return false;
        View content = contentView();
        return content != null && !canScroll(content, -1);
    }

    private boolean canPullUp() {
        if (state != STATE_NONE) return false;
        View content = contentView();
        if (content == null || canScroll(content, 1)) return false;
        if (enablePureScrollMode) return true;
        if (!enableLoadMore || noMoreData) return false;
        return enableLoadMoreWhenContentNotFull || canScroll(content, -1);
    }

    /** 根据手指位移判断是否开始拖动 */
    private boolean tryStartDrag(float y) {
        float dy = y - downY;
        if (dy > touchSlop && canPullDown()) {
            dragDirection = DRAG_DOWN;
        } else if (dy < -touchSlop && canPullUp()) {
            dragDirection = DRAG_UP;
        } else {
            return false;
        }
        if (animator != null) animator.cancel();
        dragStartY = y;
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    /**
     * Dragging works only through this intercept and touch path, with no nested scrolling, while
     * the library also acts as a nested scrolling parent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = DRAG_NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == DRAG_NONE) tryStartDrag(ev.getY());
                return dragDirection != DRAG_NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragDirection = DRAG_NONE;
                return false;
            default:
                return dragDirection != DRAG_NONE;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == DRAG_NONE && !tryStartDrag(ev.getY())) return true;
                float dy = (ev.getY() - dragStartY) * dragRate;
                setOffset(dragDirection == DRAG_DOWN ? Math.max(0f, dy) : Math.min(0f, dy));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean cancel = ev.getActionMasked() == MotionEvent.ACTION_CANCEL;
                int direction = dragDirection;
                dragDirection = DRAG_NONE;
                if (direction == DRAG_DOWN && !cancel && !enablePureScrollMode && enableRefresh
                        && offset >= headerHeightPx()) {
                    startRefresh();
                } else if (direction == DRAG_UP && !cancel && !enablePureScrollMode && enableLoadMore
                        && !noMoreData && -offset >= footerHeightPx()) {
                    startLoadMore();
                } else if (direction != DRAG_NONE) {
                    animateOffsetTo(0f);
                }
                return true;
            default:
                return true;
        }
    }

    /** 内容滚到底时自动加载（要求内容确实滚动过，即不在顶部） */
    private void checkAutoLoadMore() {
        if (state != STATE_NONE || dragDirection != DRAG_NONE) return;
        if (!enableLoadMore || !enableAutoLoadMore || noMoreData || enablePureScrollMode) return;
        if (loadMoreListener == null) return;
        View content = contentView();
        if (content == null || !content.isShown()) return;
        if (!canScroll(content, 1) && canScroll(content, -1)) {
            startLoadMore();
        }
    }
}
