// 替身：替代 MPAndroidChart 3.1（com.github.mikephil.charting）的雷达图子集，仅含应用调用的成员
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * 雷达图（简化绘制）：从正上方起顺时针排布顶点，画蛛网（辐条 + 同心多边形）、
 * 每组数据的多边形（可填充），以及各顶点的 x 轴标签。不画 y 轴刻度、图例、描述，不支持点选高亮。
 */
public class RadarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis yAxis = new YAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private RadarData data;
    private int webColor = Color.rgb(122, 122, 122);
    private int webColorInner = Color.rgb(122, 122, 122);
    private int webAlpha = 150;
    private boolean drawWeb = true;
    private final Paint webPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public RadarChart(Context context) {
        this(context, null);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setWebColor(int color) {
        webColor = color;
    }

    public void setWebColorInner(int color) {
        webColorInner = color;
    }

    public void setWebAlpha(int alpha) {
        webAlpha = alpha;
    }

    public void setDrawWeb(boolean enabled) {
        drawWeb = enabled;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getYAxis() {
        return yAxis;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public RadarData getData() {
        return data;
    }

    public void setData(RadarData data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this simply draws nothing, unlike the library, which paints its no-data
        // text when data is null.
        if (data == null || data.getDataSets().isEmpty()) return;
        int count = 0;
        float max = 0f;
        float minValue = 0f;
        for (RadarDataSet set : data.getDataSets()) {
            count = Math.max(count, set.getEntries().size());
            for (RadarEntry e : set.getEntries()) {
                max = Math.max(max, e.getValue());
                minValue = Math.min(minValue, e.getValue());
            }
        }
        if (count < 3) return;
        // Only a custom minimum is read, and the top of the scale is always the largest entry
        // value (never below 0), whereas the library also applies a custom maximum and its axis
        // spacing.
        float min = yAxis.isAxisMinCustom() ? yAxis.getAxisMinimum() : minValue;
        float range = max - min;
        if (range <= 0f) range = 1f;

        float density = getResources().getDisplayMetrics().density;
        float labelSize = xAxis.isEnabled() ? xAxis.getTextSize() * density : 0f;
        textPaint.setTextSize(Math.max(labelSize, 1f));
        textPaint.setColor(xAxis.getTextColor());
        float labelSpace = labelSize > 0 ? labelSize * 2.5f : 0f;
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float radius = Math.min(w, h) / 2f - labelSpace;
        if (radius <= 0) return;
        double step = 2 * Math.PI / count;

        if (drawWeb) {
            webPaint.setStyle(Paint.Style.STROKE);
            webPaint.setStrokeWidth(density);
            webPaint.setColor(webColor);
            webPaint.setAlpha(webAlpha);
            for (int i = 0; i < count; i++) {
                double a = -Math.PI / 2 + step * i;
                canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(a)), cy + (float) (radius * Math.sin(a)), webPaint);
            }
            webPaint.setColor(webColorInner);
            webPaint.setAlpha(webAlpha);
            int levels = Math.max(1, yAxis.getLabelCount() - 1);
            for (int k = 1; k <= levels; k++) {
                float r = radius * k / levels;
                path.reset();
                for (int i = 0; i < count; i++) {
                    double a = -Math.PI / 2 + step * i;
                    float x = cx + (float) (r * Math.cos(a));
                    float y = cy + (float) (r * Math.sin(a));
                    if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
                }
                path.close();
                canvas.drawPath(path, webPaint);
            }
        }

        for (RadarDataSet set : data.getDataSets()) {
            if (set.getEntries().isEmpty()) continue;
            path.reset();
            for (int i = 0; i < set.getEntries().size(); i++) {
                float v = (set.getEntries().get(i).getValue() - min) / range;
                v = Math.max(0f, Math.min(1f, v));
                double a = -Math.PI / 2 + step * i;
                float x = cx + (float) (radius * v * Math.cos(a));
                float y = cy + (float) (radius * v * Math.sin(a));
                if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
            }
            path.close();
            if (set.isDrawFilledEnabled()) {
                dataPaint.setStyle(Paint.Style.FILL);
                dataPaint.setColor(set.getFillColor());
                dataPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(path, dataPaint);
            }
            // The outline always uses the fill colour at 2 dp, while the library strokes it with
            // the data set's own colour and line width.
            dataPaint.setStyle(Paint.Style.STROKE);
            dataPaint.setStrokeWidth(2 * density);
            dataPaint.setColor(set.getFillColor());
            canvas.drawPath(path, dataPaint);
        }

        if (labelSize > 0) {
            ValueFormatter f = xAxis.getValueFormatter();
            float r = radius + labelSize * 1.2f;
            for (int i = 0; i < count; i++) {
                String text = f != null ? f.getFormattedValue(i) : String.valueOf(i);
                if (text == null || text.isEmpty()) continue;
                double a = -Math.PI / 2 + step * i;
                float x = cx + (float) (r * Math.cos(a));
                float y = cy + (float) (r * Math.sin(a)) + labelSize / 3f;
                canvas.drawText(text, x, y, textPaint);
            }
        }
    }
}
