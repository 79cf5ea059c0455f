// 替身：替代 SmartRefreshLayout 1.1.x 的 MaterialHeader（com.scwang.smartrefresh），仅含应用调用的成员
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * Material 风格头部：居中一个不确定进度圈，颜色取 setColorSchemeColors 的第一个颜色。
 * 贝塞尔波浪不绘制（setShowBezierWave 只记录开关）。
 */
public class MaterialHeader extends FrameLayout implements RefreshHeader {

    private final ProgressBar progress;
    private boolean showBezierWave = false;

    public MaterialHeader(Context context) {
        super(context);
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        addView(progress, new LayoutParams(dp(40), dp(40), Gravity.CENTER));
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public MaterialHeader setColorSchemeColors(int... colors) {
        if (colors != null && colors.length > 0) {
            // Only the first colour tints the spinner here, while the library's MaterialHeader
            // cycles through all the colours it is given.
            progress.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
        }
        return this;
    }

    public MaterialHeader setShowBezierWave(boolean show) {
        // The flag is only stored and no wave is ever drawn, unlike the library's header, which
        // draws a bezier wave when this is on.
        this.showBezierWave = show;
        return this;
    }

    /** 进度圈尺寸：0 为大号（56dp），1 为默认（40dp），其他正数按 dp 取值 */
    public MaterialHeader setSize(int size) {
        int px = size == 0 ? dp(56) : size == 1 ? dp(40) : dp(size);
        LayoutParams lp = (LayoutParams) progress.getLayoutParams();
        lp.width = px;
        lp.height = px;
        progress.setLayoutParams(lp);
        return this;
    }
}
