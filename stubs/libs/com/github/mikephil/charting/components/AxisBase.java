// 替身：替代 MPAndroidChart 3.1（com.github.mikephil.charting）的雷达图子集，仅含应用调用的成员
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** 坐标轴公共属性：标签格式化、刻度数量、最小值。 */
public abstract class AxisBase extends ComponentBase {
    private ValueFormatter valueFormatter;
    private int labelCount = 6;
    private boolean forceLabels;
    private float axisMinimum;
    private boolean customAxisMin;

    public ValueFormatter getValueFormatter() {
        // Null until a formatter is set; MPAndroidChart substitutes a default formatter instead.
        return valueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public void setLabelCount(int count, boolean force) {
        // MPAndroidChart clamps the count to 2 through 25 instead.
        this.labelCount = Math.max(1, count);
        this.forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMinimum(float min) {
        this.axisMinimum = min;
        this.customAxisMin = true;
    }

    /** 是否手动设置过最小值（替身内部用） */
    public boolean isAxisMinCustom() {
        return customAxisMin;
    }
}
