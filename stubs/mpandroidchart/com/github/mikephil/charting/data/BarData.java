/* Stand-in for MPAndroidChart (not available here): keeps what it is given, draws nothing. */
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

/** Keeps the bar data sets and the bar width. */
public class BarData {
    private final List<BarDataSet> dataSets;
    private float barWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public BarDataSet getDataSetByIndex(int index) {
        // Throws when out of range; MPAndroidChart returns null instead.
        return dataSets.get(index);
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }
}
