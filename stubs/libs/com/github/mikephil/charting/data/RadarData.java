// 替身：替代 MPAndroidChart 3.1（com.github.mikephil.charting）的雷达图子集，仅含应用调用的成员
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 雷达图数据：若干组 RadarDataSet。 */
public class RadarData {
    private final List<RadarDataSet> dataSets;

    public RadarData(RadarDataSet... dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<RadarDataSet>()
                : new ArrayList<RadarDataSet>(Arrays.asList(dataSets));
    }

    public List<RadarDataSet> getDataSets() {
        return dataSets;
    }
}
