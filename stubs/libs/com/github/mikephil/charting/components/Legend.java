// 替身：替代 MPAndroidChart 3.1（com.github.mikephil.charting）的雷达图子集，仅含应用调用的成员
package com.github.mikephil.charting.components;

/** 图例（替身不绘制）。 */
public class Legend extends ComponentBase {
}
