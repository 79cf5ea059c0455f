/*
 * Measures the soft keyboard height by showing an invisible popup, zero wide and full height,
 * whose window resizes when the keyboard appears. The popup's content view reports each global
 * layout pass to onGlobalLayout. onGlobalLayout compares the visible frame's bottom with the
 * largest bottom seen so far and reports the difference. Callers construct it, set a listener and
 * call init, which shows the popup once the activity window can host it.
 */
package cn.net.lorbezo.shuati.vip.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 软键盘高度监听：在页面上挂一个宽度为 0、高度铺满、随键盘调整大小的 PopupWindow，
 * 由它的可见区域变化算出键盘高度（键盘收起时为 0）
 */
public class HeightProvider extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {
    private final Activity activity;
    private final View rootView;
    private HeightListener listener;
    // 记录 popup 内容区的最大底部位置（即键盘收起时的底部）
    private int heightMax;
    /**
     * Starts at -1, a height never computed, so the first layout pass always notifies the
     * listener, usually with 0.
     */
    private int lastHeight = -1;

    public HeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;

        rootView = new View(activity);
        setContentView(rootView);

        // 监听全局 Layout 变化
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        setBackgroundDrawable(new ColorDrawable(0));

        // 宽为 0，不挡住页面；高铺满，键盘弹出时被压缩
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        // 键盘弹出时 popup 跟着调整大小
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // INPUT_METHOD_NEEDED keeps the popup working with the input method, so its window is
        // resized when the keyboard shows.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    /**
     * 页面布局完成后显示 popup，开始监听
     */
    public HeightProvider init() {
        if (!isShowing()) {
            final View view = activity.getWindow().getDecorView();
            // 延迟到页面挂上窗口之后再显示
            view.post(() -> {
                // Checked again inside the posted action because the activity may have finished,
                // or the popup may have been shown, before it runs; showing needs a window token.
                if (!isShowing() && !activity.isFinishing() && view.getWindowToken() != null) {
                    showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
                }
            });
        }
        return this;
    }

    public HeightProvider setHeightListener(HeightListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        // heightMax only grows, so it settles at the bottom seen with the keyboard hidden; if the
        // keyboard is already open at the first pass, that smaller bottom serves until a larger
        // one appears.
        if (rect.bottom > heightMax) {
            heightMax = rect.bottom;
        }
        // 两者的差值就是键盘的高度
        int keyboardHeight = heightMax - rect.bottom;
        // Example: a bottom of 2000 with the keyboard hidden and 1200 with it shown gives 800;
        // repeated layouts with the same value are not reported again.
        if (keyboardHeight != lastHeight) {
            lastHeight = keyboardHeight;
            if (listener != null) {
                listener.onHeightChanged(keyboardHeight);
            }
        }
    }

    public interface HeightListener {
        void onHeightChanged(int height);
    }
}
