/*
 * A WebView that acts as a nested-scrolling child, so a vertical drag can be shared with a
 * scrolling parent. onTouchEvent drives the protocol: on down it starts a vertical nested scroll;
 * on each move it offers the delta to the parent first, lets the WebView scroll with the rest,
 * then reports what it could not use back to the parent; on up or cancel it stops. The
 * NestedScrollingChild methods delegate to a helper created in init.
 */
package cn.net.lorbezo.shuati.vip.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

/**
 * 支持嵌套滑动的 WebView：竖向拖动时先交给外层（如 CoordinatorLayout、NestedScrollView）预处理，
 * 自身滚不动的部分再交回外层。
 */
public class NestedScrollWebView extends WebView implements NestedScrollingChild {

    /**
     * Reused out-parameters for the dispatch calls; index 1 carries the vertical value, and
     * scrollOffset[1] is reset to 0 before each call that fills it.
     */
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];
    /**
     * Previous touch Y in raw event coordinates, adjusted whenever the parent moves the view.
     */
    private int lastY;
    /**
     * Total distance the view has moved in the window during the current gesture; reset on each
     * ACTION_DOWN.
     */
    private int nestedOffsetY;
    /**
     * Null until init runs, which is why the enable, query and stop methods check it before use.
     */
    private NestedScrollingChildHelper childHelper;

    public NestedScrollWebView(Context context) {
        super(context);
        init();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Works on a copy so the coordinate shifts below leave the caller's event untouched; the
        // copy is recycled before returning.
        MotionEvent event = MotionEvent.obtain(ev);
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }
        // Read before the shift, so lastY and the deltas use the raw position while the WebView
        // receives the shifted one.
        int eventY = (int) event.getY();
        // Adds the accumulated offset so the WebView sees coordinates as if it had not moved along
        // with the parent.
        event.offsetLocation(0, nestedOffsetY);
        boolean result;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                result = super.onTouchEvent(event);
                lastY = eventY;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, which scrolls the content toward its end.
                int deltaY = lastY - eventY;
                scrollOffset[1] = 0;
                // 先让外层消费
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    // Example: a 30px drag of which the parent consumes 20 leaves deltaY 10 for
                    // the WebView.
                    deltaY -= scrollConsumed[1];
                    event.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                // Subtracting the parent's shift keeps the next delta from counting the view's own
                // movement as finger motion.
                lastY = eventY - scrollOffset[1];
                int oldScrollY = getScrollY();
                result = super.onTouchEvent(event);
                // The WebView's real scroll is measured from scrollY; continuing the example, if
                // it scrolls 4 the remaining 6 go to the parent as unconsumed.
                int consumedY = getScrollY() - oldScrollY;
                scrollOffset[1] = 0;
                // 自身滚不动的部分交回外层
                if (dispatchNestedScroll(0, consumedY, 0, deltaY - consumedY, scrollOffset)) {
                    event.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                    lastY -= scrollOffset[1];
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                result = super.onTouchEvent(event);
                stopNestedScroll();
                break;
            default:
                result = super.onTouchEvent(event);
                break;
        }
        event.recycle();
        return result;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        if (childHelper != null) {
            childHelper.setNestedScrollingEnabled(enabled);
        }
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper != null && childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        if (childHelper != null) {
            childHelper.stopNestedScroll();
        }
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
