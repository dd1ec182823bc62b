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
        FocusHandler.focus(a, hasFocus, mode == 0 ? a.projectNameError : mode == 1 ? a.expenseNameError : a.amountError,
                mode == 0 ? a.projectNameWrapper : mode == 1 ? a.expenseNameWrapper : a.amountWrapper);
    }
}
