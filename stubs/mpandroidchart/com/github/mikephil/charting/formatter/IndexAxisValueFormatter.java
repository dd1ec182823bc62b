/* Stand-in for MPAndroidChart (not available here): keeps what it is given, draws nothing. */
package com.github.mikephil.charting.formatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Keeps the axis labels, one per index; formats as ValueFormatter does. */
public class IndexAxisValueFormatter extends ValueFormatter {
    private final List<String> values;

    /**
     * The labels are stored but unused, so values format as plain numbers; MPAndroidChart returns
     * the label at the rounded index.
     */
    public IndexAxisValueFormatter(Collection<String> values) {
        this.values = new ArrayList<>(values);
    }
}
