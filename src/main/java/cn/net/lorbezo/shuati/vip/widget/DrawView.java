/*
 * Lets the user draw freehand strokes with one finger and keeps each stroke as a separate path
 * that can be undone, redone or cleared. Touch events build the in-progress stroke in current and
 * commit it to strokes on release. onDraw repaints every committed stroke and then the one in
 * progress. Undo and redo move strokes between two lists used as stacks, and committing a new
 * stroke empties the redo stack.
 */
package cn.net.lorbezo.shuati.vip.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import cn.net.lorbezo.shuati.vip.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 草稿纸：手指书写，支持撤销、恢复、清空
 */
public class DrawView extends View {

    // 已画的笔画
    private final List<Stroke> strokes = new ArrayList<>();
    // 撤销掉、可恢复的笔画
    private final List<Stroke> undoStrokes = new ArrayList<>();
    // 正在画的笔画
    private Stroke current;

    private int paintColor = Color.BLACK;
    /**
     * Stroke width in px for new strokes; init sets it to 3dp and nothing changes it afterwards.
     */
    private float paintWidth;
    private float lastX, lastY;

    public DrawView(Context context) {
        super(context);
        init();
    }

    public DrawView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paintWidth = DisplayUtil.dip2px(getContext(), 3);
    }

    /**
     * 设置画笔颜色（之后的笔画生效）
     */
    public void setPaintColor(int color) {
        // Each Stroke copies the colour into its own Paint, so strokes already drawn keep their
        // colour.
        this.paintColor = color;
    }

    /**
     * 撤销上一笔
     */
    public void undo() {
        if (strokes.isEmpty()) return;
        // Moves the newest stroke onto the redo stack; redo takes from the end of that stack, so
        // strokes come back in the reverse order of undoing.
        undoStrokes.add(strokes.remove(strokes.size() - 1));
        invalidate();
    }

    /**
     * 恢复上一次撤销的笔画
     */
    public void redo() {
        if (undoStrokes.isEmpty()) return;
        strokes.add(undoStrokes.remove(undoStrokes.size() - 1));
        invalidate();
    }

    /**
     * 清空画板
     */
    public void clear() {
        strokes.clear();
        undoStrokes.clear();
        // Dropping current also means the remaining move and up events of a gesture in progress
        // are ignored until the next down.
        current = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        if (current != null) {
            canvas.drawPath(current.path, current.paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops scrolling parents from taking over the gesture, so a vertical drag draws
                // instead of scrolling.
                getParent().requestDisallowInterceptTouchEvent(true);
                current = new Stroke(paintColor, paintWidth);
                current.path.moveTo(x, y);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (current == null) return true;
                // 二次贝塞尔平滑
                current.path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                // The previous point is the control point and the midpoint is the end: moving from
                // (0,0) to (10,4) ends the curve at (5,2), and the next move continues from there.
                // lastX and lastY must be updated only after quadTo for this to hold.
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current == null) return true;
                // Finishes the path at the exact lift point, since the last quad only reached a
                // midpoint.
                current.path.lineTo(x, y);
                strokes.add(current);
                // 新的笔画之后不能再恢复已撤销的笔画
                undoStrokes.clear();
                current = null;
                invalidate();
                return true;
        }
        // Other actions, such as extra pointers, are left to the default handling.
        return super.onTouchEvent(event);
    }

    /**
     * One committed or in-progress line with its own path and paint; round caps and joins keep
     * thick lines smooth at their ends and corners.
     */
    private static class Stroke {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Stroke(int color, float width) {
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(width);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }
    }
}
