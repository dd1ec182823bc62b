/*
 * Updates the add donor screen's fields as focus moves: gaining focus hides the field's error, and
 * both gaining and losing focus set the wrapper's background. The static focus method does the
 * work and is also used by the add project screen's listener, so both screens behave alike.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.tortara.cmhs.jakatsadakatfoundation.AddDonorActivity;
import com.tortara.cmhs.jakatsadakatfoundation.R;

/** Focus on a field of the add donor screen clears its error: 0 donor name, 1 amount. */
public final class FocusHandler implements View.OnFocusChangeListener {
    public final AddDonorActivity activity;
    public final int mode;

    public FocusHandler(AddDonorActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Mode 0 is the donor name field, otherwise the amount field
        AddDonorActivity a = activity;
        // Any mode other than 0 is treated as the amount field.
        focus(a, hasFocus, mode == 0 ? a.donorNameError : a.amountError, mode == 0 ? a.donorNameWrapper : a.amountWrapper);
    }

    // Shared with FocusChangeListener of the add project screen
    static void focus(Context ctx, boolean hasFocus, View error, View wrapper) {
        // Focus hides the error; the wrapper shows the focused or plain background
        if (hasFocus) {
            // Losing focus leaves the error as it is, so an error shown earlier stays visible
            // until the field gets focus again.
            error.setVisibility(View.GONE);
        }
        wrapper.setBackground(ContextCompat.getDrawable(ctx, hasFocus ? R.drawable.input_bg_focused : R.drawable.input_bg));
    }
}
