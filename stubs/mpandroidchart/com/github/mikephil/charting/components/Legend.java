/* Stand-in for MPAndroidChart (not available here): keeps what it is given, draws nothing. */
package com.github.mikephil.charting.components;

/** The chart's legend; keeps only the settings of ComponentBase. */
public class Legend extends ComponentBase {
}
