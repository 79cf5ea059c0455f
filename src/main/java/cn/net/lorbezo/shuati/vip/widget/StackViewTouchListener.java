/*
 * Turns vertical drags on a handle view into height changes of another view, and turns a touch
 * that barely moves into a click on the handle. A gesture starts in click state. Once the finger
 * moves clickLimitValue (3dp) from where it went down, the gesture becomes a drag until it ends.
 * Each move then adds the movement since the previous event to the target height, clamped between
 * 100px and 60% of the window height.
 */
package cn.net.lorbezo.shuati.vip.widget;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.net.lorbezo.shuati.vip.utils.DisplayUtil;

/**
 * 材料区拖动条：上下拖动 stackView 时调整 materialView 的高度
 * （最小 100px，最大屏幕高度的 60%）；轻点视为点击
 */
public class StackViewTouchListener implements View.OnTouchListener {
    private static final int MIN_HEIGHT = 100;

    private final View stackView;
    private final View materialView;
    private final int clickLimitValue;
    private final int maxHeight;

    private float downY = 0;
    private int lastY = 0;
    private boolean isClickState;

    public StackViewTouchListener(View stackView, View materialView) {
        this.stackView = stackView;
        this.materialView = materialView;
        this.clickLimitValue = DisplayUtil.dip2px(stackView.getContext(), 3);
        this.maxHeight = (int) (DisplayUtil.getWindowHeight(stackView.getContext()) * 0.6);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Screen coordinates are used because the handle can move as the other view resizes, which
        // would shift view-relative positions.
        float y = event.getRawY();
        int rawY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isClickState = true;
                downY = y;
                lastY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                int offsetY = rawY - lastY;
                // Because isClickState is part of the test, a gesture never returns to click state
                // once it starts dragging.
                if (Math.abs(y - downY) < clickLimitValue && isClickState) {
                    isClickState = true;
                } else {
                    // 拖动时调整资料区域高度
                    isClickState = false;
                    ViewGroup.LayoutParams layoutParams = materialView.getLayoutParams();
                    // At a height of 300, a move from raw Y 500 to 520 asks for 320; any result
                    // below 100 is held at 100.
                    int height = materialView.getHeight() + offsetY;
                    if (height < MIN_HEIGHT) {
                        layoutParams.height = MIN_HEIGHT;
                    } else if (height > maxHeight) {
                        layoutParams.height = maxHeight;
                    } else {
                        layoutParams.height = height;
                    }
                    materialView.setLayoutParams(layoutParams);
                }
                // lastY is updated on every move, so movement within the click threshold is never
                // added to the height.
                lastY = rawY;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isClickState) {
                    stackView.performClick();
                }
                break;
            default:
                // Other actions are not consumed.
                return false;
        }
        return true;
    }
}
