// 替身：替代 IjkPlayerView 分支（com.dl7.player.notchtools）的 NotchTools，仅含应用调用的成员
package com.dl7.player.notchtools;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/** 刘海屏全屏工具：全屏且内容延伸到刘海区域。 */
public class NotchTools {
    private static final NotchTools INSTANCE = new NotchTools();

    private NotchTools() {
    }

    public static NotchTools getFullScreenTools() {
        return INSTANCE;
    }

    /** 全屏（隐藏状态栏），刘海区域也用于显示内容。 */
    public void fullScreenDontUseStatus(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }
}
