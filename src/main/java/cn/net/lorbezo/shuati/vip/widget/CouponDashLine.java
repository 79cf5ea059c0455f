/*
 * Builds a vertical coupon divider: a small rounded notch at each end with a DashLineView between
 * them, coloured from two fields. init rebuilds all children from scratch, so setTheme can change
 * the colours after construction and the divider is redrawn.
 */
package cn.net.lorbezo.shuati.vip.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

public class CouponDashLine extends LinearLayout {

    private int radioColor;
    private int lineColor;

    public CouponDashLine(Context context) {
        super(context);
        init();
    }

    public CouponDashLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Clearing first keeps repeated init calls from setTheme from stacking extra notches and
        // lines.
        removeAllViews();
        // A zero colour, as right after construction or from setTheme with 0, falls back to black
        // for the notches and the theme divider colour for the line.
        if (radioColor == 0)
            radioColor = Color.parseColor("#000000");
        if (lineColor == 0)
            lineColor = Theme.instance().color(R.color.divider);
        int radio = DisplayUtil.dip2px(getContext(), 10);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Rounded notch at the top end of the dashed line
        View view = new View(getContext());
        LayoutParams params = new LayoutParams(radio, radio);
        view.setLayoutParams(params);
        GradientDrawable back = new GradientDrawable();
        back.setColor(radioColor);
        back.setShape(GradientDrawable.RECTANGLE);
        // Radii are given in corner pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so only the two bottom corners of the top notch are rounded.
        back.setCornerRadii(new float[]{0, 0, 0, 0, radio, radio, radio, radio});
        view.setBackground(back);
        addView(view);
        addView(new DashLineView(getContext(), lineColor));

        // Rounded notch at the bottom end of the dashed line
        view = new View(getContext());
        params = new LayoutParams(radio, radio);
        view.setLayoutParams(params);
        back = new GradientDrawable();
        back.setColor(radioColor);
        back.setShape(GradientDrawable.RECTANGLE);
        // The bottom notch mirrors the top one: only its two top corners are rounded.
        back.setCornerRadii(new float[]{radio, radio, radio, radio, 0, 0, 0, 0});
        view.setBackground(back);
        addView(view);
    }

    public void setTheme(@ColorInt int radioColor, @ColorInt int lineColor) {
        this.radioColor = radioColor;
        this.lineColor = lineColor;
        init();
    }
}
