/* Stand-in for MPAndroidChart (not available here): keeps what it is given, draws nothing. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** Keeps an axis's granularity, grid, minimum and value formatter. */
public abstract class AxisBase extends ComponentBase {
    protected float granularity = 1f, axisMinimum;
    protected boolean drawGridLines = true;
    protected int gridColor = 0xFF808080;
    protected ValueFormatter valueFormatter;

    /**
     * Only stored; in MPAndroidChart this also turns granularity on.
     */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }
}
