package unnamed;

import android.widget.EditText;

public final class TextHelper {
    private TextHelper() {
    }

    public static String getText(EditText e) {
        return e.getText() == null ? "" : e.getText().toString().trim();
    }
}
