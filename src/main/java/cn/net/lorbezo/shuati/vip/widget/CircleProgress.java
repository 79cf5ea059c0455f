/*
 * Draws a circular progress ring: a light gray full circle as the track, and over it a
 * round-capped arc. The arc starts at the top and sweeps clockwise by progress / max of a full
 * turn. setMax and setProgress clamp the stored values and request a redraw, and onDraw fits the
 * largest square into the padded area.
 */
package cn.net.lorbezo.shuati.vip.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

/**
 * 圆环进度：灰色底环上从顶部顺时针画出已完成部分（progress / max）
 */
public class CircleProgress extends View {

    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int max = 100;
    private int progress = 0;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both rings are 2 dp wide, converted to pixels with the screen density.
        float strokeWidth = 2 * getResources().getDisplayMetrics().density;
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStrokeWidth(strokeWidth);
        unfinishedPaint.setColor(Color.parseColor("#eeeeee"));
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setStrokeWidth(strokeWidth);
        finishedPaint.setStrokeCap(Paint.Cap.ROUND);
        finishedPaint.setColor(Color.parseColor("#3f8cff"));
    }

    /**
     * 已完成部分的颜色
     */
    public void setFinishedStrokeColor(@ColorInt int color) {
        finishedPaint.setColor(color);
        invalidate();
    }

    public void setMax(int max) {
        // A non-positive max becomes 0 and pulls progress down with it, so the arc disappears.
        this.max = max > 0 ? max : 0;
        if (progress > this.max) progress = this.max;
        invalidate();
    }

    public void setProgress(int progress) {
        // Progress is clamped to 0..max; set max before progress, or a larger progress is cut to
        // the old max.
        if (progress < 0) progress = 0;
        if (progress > max) progress = max;
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = finishedPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) return;
        // Centers the square in the content area: 100 by 60 with no padding gives size 60, left 20
        // and top 0.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        // Insetting by half the stroke keeps the stroke inside the square; with a 6 px stroke the
        // example rect runs from 23,3 to 77,57.
        rect.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(rect, 0, 360, false, unfinishedPaint);
        if (max > 0 && progress > 0) {
            // -90 degrees is the top; 25 of 100 sweeps 90 degrees to the right-hand side, and the
            // float multiply avoids integer truncation.
            canvas.drawArc(rect, -90, 360f * progress / max, false, finishedPaint);
        }
    }
}
