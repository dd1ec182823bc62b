/*
 * Maps the mode given at construction to one error view and input wrapper of the add project
 * screen, then hands them to FocusHandler.focus, which hides the error on gaining focus and sets
 * the wrapper's background either way.
 */
package unnamed;

import android.view.View;

import com.tortara.cmhs.jakatsadakatfoundation.AddProjectActivity;

/** Focus on a field of the add project screen clears its error: 0 project name, 1 item name, 2 amount. */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final AddProjectActivity activity;
    public final int mode;

    public FocusChangeListener(AddProjectActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        AddProjectActivity a = activity;
        // Pick the error line and input wrapper of the field this listener watches
        View error, wrapper;
        // Any mode other than 0 or 1 falls through to the amount field.
        if (mode == 0) {
            error = a.projectNameError;
            wrapper = a.projectNameWrapper;
        } else if (mode == 1) {
            error = a.expenseNameError;
            wrapper = a.expenseNameWrapper;
        } else {
            error = a.amountError;
            wrapper = a.amountWrapper;
        }
        FocusHandler.focus(a, hasFocus, error, wrapper);
    }
}
