/*
 * Shared field reader, so searches, staleness checks and saves all compare the same trimmed text.
 */
package unnamed;

import android.widget.EditText;

/** Reads an input field's text, trimmed; a null text reads as "". */
public final class TextHelper {
    private TextHelper() {
    }

    public static String getText(EditText e) {
        return e.getText() == null ? "" : e.getText().toString().trim();
    }
}
