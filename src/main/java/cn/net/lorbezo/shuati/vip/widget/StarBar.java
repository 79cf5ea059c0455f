/*
 * Draws a row of five stars whose fill follows a score from 0 to 5, fractions included.
 * setStarMark clamps the score and asks for a redraw. onMeasure sizes the view from a 12dp star
 * and a 3dp gap plus padding. onDraw rebuilds one shared star path at the size it will actually
 * draw, paints every star in the empty colour, then clips to the filled fraction of each star and
 * paints it again in the fill colour.
 */
package cn.net.lorbezo.shuati.vip.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 星级条：五颗星，按分值（0~5，可为小数）填充
 */
public class StarBar extends View {

    private static final int STAR_COUNT = 5;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private float starSize;
    private float starSpace;
    /**
     * Score in the range 0..5; only setStarMark writes it, and it clamps first, so onDraw can rely
     * on that range.
     */
    private float starMark;

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are fixed in dp at construction: with density 2 a star is 24px and the gap 6px.
        float density = getResources().getDisplayMetrics().density;
        starSize = 12 * density;
        starSpace = 3 * density;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#ffb400"));
        emptyPaint.setStyle(Paint.Style.FILL);
        emptyPaint.setColor(Color.parseColor("#e5e5e5"));
    }

    /**
     * 设置星级分值，超出 0~5 时取边界值
     */
    public void setStarMark(float mark) {
        if (mark < 0) mark = 0;
        if (mark > STAR_COUNT) mark = STAR_COUNT;
        starMark = mark;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example at density 2 with no padding: 5*24 + 4*6 = 144px wide and 24px high; resolveSize
        // then lets an EXACTLY or AT_MOST spec from the parent override these.
        int width = (int) (STAR_COUNT * starSize + (STAR_COUNT - 1) * starSpace) + getPaddingLeft() + getPaddingRight();
        int height = (int) starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Shrinks the stars to the content height when the view is shorter than starSize but never
        // enlarges them; the gap keeps its measured size, so a squeezed row is narrower than its
        // measured width.
        float size = Math.min(starSize, getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) return;
        // Centres the star box vertically in the content area when the view is taller than the
        // star.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        buildStar(size);
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + starSpace);
            // save and restore undo both the translate and the clip, so each star starts from the
            // canvas origin with no clip; without them the offsets and clips would accumulate
            // across the loop.
            canvas.save();
            canvas.translate(left, top);
            canvas.drawPath(starPath, emptyPaint);
            // Example for score 3.5: stars 0 to 2 get fill 1 or more and are clipped to their full
            // width, star 3 gets 0.5 and only its left half is filled, star 4 gets -0.5 and stays
            // empty.
            float fill = starMark - i;
            if (fill > 0) {
                // 部分填充的星按比例裁剪
                canvas.clipRect(0, 0, size * Math.min(fill, 1f), size);
                canvas.drawPath(starPath, fillPaint);
            }
            canvas.restore();
        }
    }

    private void buildStar(float size) {
        starPath.reset();
        float cx = size / 2f;
        float cy = size / 2f;
        float outer = size / 2f;
        // The inner notch radius is 0.4 of the tip radius, which sets how slim the points are.
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            // Ten vertices 36 degrees apart, starting straight up at -90 degrees; even indices are
            // the five tips and odd indices the notches between them.
            double angle = Math.toRadians(-90 + i * 36);
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            // The top tip sits a full radius above the centre, but the lower tips sit only about
            // 0.81 of it below (sin 54 degrees), so pushing every point down by a tenth of the
            // radius moves the shape nearer the middle of its box.
            float y = (float) (cy + r * Math.sin(angle)) + outer * 0.1f;
            if (i == 0) starPath.moveTo(x, y);
            else starPath.lineTo(x, y);
        }
        starPath.close();
    }
}
