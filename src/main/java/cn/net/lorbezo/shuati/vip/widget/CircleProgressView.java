/*
 * Draws a circular progress ring inside the padded content area. It draws a thin full circle in a
 * light colour, then, when progress is above zero, a thicker round-capped arc that starts at
 * twelve o'clock and runs clockwise, optionally blurred by a tinted shadow, and finally a filled
 * dot at the arc's end. Every setter stores its value and calls invalidate, so all geometry and
 * paint settings are recomputed in onDraw. The width and diameter setters take dp and convert them
 * with the screen density read in the constructor.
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
 * 学习进度圆环：细底环（满进度）+ 带阴影的粗进度弧 + 弧末端的圆点，进度取值 0~100。
 * 宽度、直径的单位为 dp。
 */
public class CircleProgressView extends View {

    private static final int MAX = 100;

    private final Paint maxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint firstPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Pixels per dp, read once; each dp setter multiplies by it, so setFirstProgressWidth(10)
     * gives 20px at density 2.
     */
    private final float density;

    private float firstProgressWidth;
    private float maxProgressWidth;
    /**
     * Blur radius of the progress shadow in px; it starts at 0, meaning no shadow until
     * setShadowWidth is called with a positive value.
     */
    private float shadowWidth;
    private float dotDiameter;
    private int firstProgressColor = Color.parseColor("#3f8cff");
    private int firstProgress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        firstProgressWidth = 10 * density;
        maxProgressWidth = 4 * density;
        dotDiameter = 6 * density;

        maxPaint.setStyle(Paint.Style.STROKE);
        maxPaint.setColor(Color.parseColor("#eeeeee"));
        firstPaint.setStyle(Paint.Style.STROKE);
        firstPaint.setStrokeCap(Paint.Cap.ROUND);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.WHITE);
        // 阴影需要软件绘制
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setFirstProgressColor(@ColorInt int color) {
        firstProgressColor = color;
        invalidate();
    }

    public void setFirstProgressWidth(float width) {
        firstProgressWidth = width * density;
        invalidate();
    }

    public void setShadowWidth(float width) {
        shadowWidth = width * density;
        invalidate();
    }

    public void setMaxProgressWidth(float width) {
        maxProgressWidth = width * density;
        invalidate();
    }

    public void setDotColor(@ColorInt int color) {
        dotPaint.setColor(color);
        invalidate();
    }

    public void setDotDiameter(float diameter) {
        dotDiameter = diameter * density;
        invalidate();
    }

    /**
     * 设置进度（0~100）
     */
    public void setFirstProgress(int progress) {
        // Out-of-range values are clamped rather than rejected: -5 becomes 0 and 130 becomes 100.
        if (progress < 0) progress = 0;
        if (progress > MAX) progress = MAX;
        firstProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(contentWidth, contentHeight);
        // Nothing is drawn until the view has a positive content size, for example before layout
        // or when padding takes all the space.
        if (size <= 0) return;

        // 圆环半径让出最粗部分（进度弧+阴影 或 圆点）的一半
        float inset = Math.max(Math.max(firstProgressWidth / 2f + shadowWidth, dotDiameter / 2f), maxProgressWidth / 2f);
        float cx = getPaddingLeft() + contentWidth / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;
        // With the defaults (progress stroke 10dp, no shadow, dot 6dp, base ring 4dp) the inset is
        // max(5, 3, 2) = 5dp, so a 100dp square gets a 45dp radius.
        float radius = size / 2f - inset;
        // A stroke, shadow or dot wider than the view leaves no room for the ring, so drawing
        // stops.
        if (radius <= 0) return;
        rect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // 满进度底环
        maxPaint.setStrokeWidth(maxProgressWidth);
        canvas.drawArc(rect, 0, 360, false, maxPaint);

        // Zero progress shows only the base ring, with no arc, shadow or dot.
        if (firstProgress <= 0) return;

        // 进度弧（从顶部顺时针）
        float sweep = 360f * firstProgress / MAX;
        firstPaint.setColor(firstProgressColor);
        firstPaint.setStrokeWidth(firstProgressWidth);
        if (shadowWidth > 0) {
            // The shadow keeps the progress colour's RGB and replaces its alpha with 0x66, so it
            // glows in the same hue at partial opacity; this shadow layer is why the constructor
            // switches the view to a software layer.
            firstPaint.setShadowLayer(shadowWidth, 0, 0, (firstProgressColor & 0x00ffffff) | 0x66000000);
        } else {
            // The paint is reused on every draw, so an earlier shadow must be cleared explicitly
            // or it would stay.
            firstPaint.clearShadowLayer();
        }
        canvas.drawArc(rect, -90, sweep, false, firstPaint);

        // 弧末端的圆点
        if (dotDiameter > 0) {
            // The dot uses the same angle origin as the arc: progress 25 gives a sweep of 90, an
            // angle of 0, and a dot centre of (cx + radius, cy), the three o'clock point on the
            // ring's centre line.
            double angle = Math.toRadians(-90 + sweep);
            float dx = (float) (cx + radius * Math.cos(angle));
            float dy = (float) (cy + radius * Math.sin(angle));
            canvas.drawCircle(dx, dy, dotDiameter / 2f, dotPaint);
        }
    }
}
