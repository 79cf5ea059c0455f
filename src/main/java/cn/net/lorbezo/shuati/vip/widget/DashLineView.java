/*
 * Draws one dashed line centred in the padded area, vertical when the area is at least as tall as
 * it is wide and horizontal otherwise. The constructors share init for the paint, onMeasure
 * shrinks a wrap-content side to the stroke thickness, and onDraw rebuilds a single path on each
 * pass. The colour-only constructor also attaches LinearLayout parameters so the line can be added
 * straight into a vertical LinearLayout.
 */
package cn.net.lorbezo.shuati.vip.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

/**
 * 虚线：沿较长的一边居中绘制（高大于宽时为竖线，否则为横线）
 */
public class DashLineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float strokeWidth;

    /**
     * 代码创建：竖直虚线，在竖向 LinearLayout 中占满剩余高度并水平居中
     */
    public DashLineView(Context context, @ColorInt int color) {
        super(context);
        init(color);
        // Width is the stroke rounded up to whole pixels; height 0 with weight 1 makes the line
        // take the leftover height of its vertical parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) Math.ceil(strokeWidth), 0, 1f);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(params);
    }

    public DashLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(Color.parseColor("#e5e5e5"));
    }

    public DashLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(Color.parseColor("#e5e5e5"));
    }

    private void init(int color) {
        float density = getResources().getDisplayMetrics().density;
        // The stroke is one dp but never thinner than one pixel, so at density 0.75 it stays 1px.
        strokeWidth = Math.max(1f, density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        // Dashes and gaps are each 3dp long, for example 6px on and 6px off at density 2.
        paint.setPathEffect(new DashPathEffect(new float[]{3 * density, 3 * density}, 0));
        // 虚线效果在硬件加速下对 Path 不一定生效
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * 设置虚线颜色
     */
    public void setDashColor(@ColorInt int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int stroke = (int) Math.ceil(strokeWidth);
        // An unspecified dimension falls back to the stroke thickness; exact and at-most specs
        // take the offered size.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? stroke : MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? stroke : MeasureSpec.getSize(heightMeasureSpec);
        // 包裹内容时，较短的一边只取线宽
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST
                && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.AT_MOST) {
            // Only a single wrapping side is shrunk: width AT_MOST 300 with an exact height of 200
            // at density 2 measures 2 by 200, a vertical line. When both or neither side wraps,
            // both keep their offered sizes.
            width = Math.min(width, stroke);
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.AT_MOST) {
            height = Math.min(height, stroke);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) return;
        path.reset();
        // A square area counts as vertical.
        if (height >= width) {
            float x = getPaddingLeft() + width / 2f;
            path.moveTo(x, getPaddingTop());
            path.lineTo(x, getPaddingTop() + height);
        } else {
            float y = getPaddingTop() + height / 2f;
            path.moveTo(getPaddingLeft(), y);
            path.lineTo(getPaddingLeft() + width, y);
        }
        canvas.drawPath(path, paint);
    }
}
