// 替身：替代 XPopup 2.x（com.lxj.xpopup.impl.LoadingPopupView），由 XPopup.Builder.asLoading 创建
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

/** 加载中弹窗：深色圆角块里一个转圈和一行文字，界面用代码搭建（不需要资源）。 */
public class LoadingPopupView extends CenterPopupView {
    private final CharSequence title;

    public LoadingPopupView(Context context, CharSequence title) {
        super(context);
        this.title = title;
    }

    /**
     * The library inflates its own loading layout, but this stub builds the dark box, spinner and
     * optional title in code, with no resources.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        Context c = getContext();
        float density = c.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout box = new LinearLayout(c);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC333333);
        bg.setCornerRadius(8 * density);
        box.setBackground(bg);
        box.addView(new ProgressBar(c));
        if (!TextUtils.isEmpty(title)) {
            TextView tv = new TextView(c);
            tv.setText(title);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setPadding(0, (int) (8 * density), 0, 0);
            box.addView(tv);
        }
        // 第 0 个子 View 即内容容器
        ((ViewGroup) getChildAt(0)).addView(box);
    }
}
