/*
 * Turns chart numbers into short labels, with a one-decimal K or M suffix for large values; the
 * mode fixed at construction adds the taka sign and blanks zero for bar values.
 */
package unnamed;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Locale;

/** 0: bar value labels ("৳12.5K", none for 0); 1: left axis labels ("12.5K"). */
public final class DefaultAxisFormatter extends ValueFormatter {
    public final int mode;

    public DefaultAxisFormatter(int mode) {
        this.mode = mode;
    }

    @Override
    public String getFormattedValue(float v) {
        // Bar labels get the taka sign and hide zero bars; axis labels are plain
        if (mode == 0) {
            // Zero is compared exactly, so a small non-zero bar such as 0.3 still gets the label
            // "৳0".
            return v == 0 ? "" : "৳" + compact(v);
        }
        return compact(v);
    }

    private static String compact(float v) {
        // Millions and thousands get one decimal and a suffix; smaller values are whole numbers
        String s;
        // Example: 12500 is at least 1e3, so 12.5 plus "K" gives "12.5K"; 2000000 gives "2.0M",
        // then "2M".
        if (Math.abs(v) >= 1e6f) {
            s = String.format(Locale.US, "%.1f", v / 1e6f) + "M";
        } else if (Math.abs(v) >= 1e3f) {
            s = String.format(Locale.US, "%.1f", v / 1e3f) + "K";
        } else {
            // Below 1000 the value is rounded to a whole number, e.g. 42.6 gives "43".
            return String.format(Locale.US, "%.0f", v);
        }
        // Drops a trailing ".0", e.g. "12.0K" becomes "12K"
        return s.replace(".0", "");
    }
}
