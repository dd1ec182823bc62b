/*
 * Moves focus to a given next field once the watched field holds exactly one character, so a row
 * of single-character boxes fills without tapping each box.
 */
package app.zakat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public final class AutoFocusTextWatcher implements TextWatcher {
    public final EditText nextField;

    public AutoFocusTextWatcher(EditText nextField) {
        this.nextField = nextField;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Length 1 also matches after deleting from two characters down to one, which moves focus
        // forward again.
        if (s.length() == 1) {
            View field = this.nextField;
            if (field != null) {
                field.requestFocus();
            }
        }
    }
}
