/*
 * Adjusts an activity window's status bar: its background color or a transparent drawn-under mode,
 * and the light or dark icon style. It also sets a placeholder view to the framework's status bar
 * height. The flag-changing methods read the decor view's current system UI flags and only add or
 * clear their own bits, so calls can be combined.
 */
package cn.net.lorbezo.shuati.vip.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏：沉浸式、图标深浅色、占位视图高度
 */
public class StatusBarHelper {

    /**
     * 透明状态栏，内容延伸到状态栏下
     */
    public static final int TRANSPARENT = -101;

    public static void setStatusBar(Activity activity, int color) {
        Window window = activity.getWindow();
        // The window must draw system bar backgrounds for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // A color argument equal to TRANSPARENT is never applied as a color; it switches to the
        // layout-under-status-bar mode instead.
        if (color == TRANSPARENT) {
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.setStatusBarColor(color);
        }
    }

    /**
     * @param dark true 时状态栏图标为深色
     */
    public static void setDarkStatusIcon(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /**
     * 状态栏高度
     */
    public static int getStatusTitleBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the framework resource is absent.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 把占位视图设成状态栏高度
     */
    public static void setStatusBarViewHeight(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The view must already have layout params, such as from being inflated into a parent; the
        // height is set in pixels.
        params.height = getStatusTitleBarHeight(view.getContext());
        view.setLayoutParams(params);
    }
}
