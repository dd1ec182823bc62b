/* Stand-in for MPAndroidChart (not available here): keeps what it is given, draws nothing. */
package com.github.mikephil.charting.components;

/** A Y axis; keeps only the settings of AxisBase. */
public class YAxis extends AxisBase {
}
