/*
 * Formats money for display as the taka sign, a space, then a comma-grouped number with up to two
 * decimals.
 */
package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** Formats amounts in taka with US-style thousands separators. */
public final class MoneyFormatter {
    private MoneyFormatter() {
    }

    /** 1250.5 gives "৳ 1,250.5", 0 gives "৳ 0". */
    public static String format(double value) {
        // The US symbols keep the comma and the dot on any device locale.
        return "৳ " + new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }
}
