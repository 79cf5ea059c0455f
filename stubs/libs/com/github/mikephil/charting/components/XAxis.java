// 替身：替代 MPAndroidChart 3.1（com.github.mikephil.charting）的雷达图子集，仅含应用调用的成员
package com.github.mikephil.charting.components;

/** x 轴：雷达图中即各顶点的标签。 */
public class XAxis extends AxisBase {
}
