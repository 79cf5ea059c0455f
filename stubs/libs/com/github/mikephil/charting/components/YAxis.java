// 替身：替代 MPAndroidChart 3.1（com.github.mikephil.charting）的雷达图子集，仅含应用调用的成员
package com.github.mikephil.charting.components;

/** y 轴：雷达图中即由中心向外的数值刻度（替身不画刻度文字）。 */
public class YAxis extends AxisBase {
    private boolean drawTopYLabelEntry = true;

    public void setDrawTopYLabelEntry(boolean enabled) {
        this.drawTopYLabelEntry = enabled;
    }

    public boolean isDrawTopYLabelEntryEnabled() {
        return drawTopYLabelEntry;
    }
}
