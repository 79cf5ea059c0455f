/*
 * Paints a soft rounded shadow under a FrameLayout's children, drawing it in the container's own
 * onDraw before the children are drawn.
 */
package cn.net.lorbezo.shuati.vip.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 带阴影的容器：在子视图下方画一层圆角阴影
 */
public class ShadowLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int shadowColor = Color.argb(40, 0, 0, 0);

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this call the shadow would never be drawn.
        setWillNotDraw(false);
        paint.setColor(Color.TRANSPARENT);
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = 8 * getResources().getDisplayMetrics().density;
        paint.setShadowLayer(radius, 0, radius / 2, shadowColor);
        // The rect is inset by the blur radius on every side so the blur fits inside the view. At
        // density 2 the radius is 16px, the shadow shifts down 8px, and a 200 by 100 view gets the
        // rect (16, 16, 184, 84).
        rect.set(radius, radius, getWidth() - radius, getHeight() - radius);
        canvas.drawRoundRect(rect, radius, radius, paint);
        super.onDraw(canvas);
    }
}
