/*
 * Shows a toast on an activity; value holds either the text or the exception, depending on mode.
 */
package tasks;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tortara.cmhs.jakatsadakatfoundation.SignUp;

/**
 * Mode 1 toasts the organisation name on the home screen. Mode 2 ends a failed licence check and
 * mode 3 an account request on SignUp: the progress dialog is closed, then the text is toasted.
 */
public final class ExceptionToastTask implements Runnable {
    public final AppCompatActivity activity;
    public final Object value;
    public final int mode;

    public ExceptionToastTask(AppCompatActivity activity, Object value, int mode) {
        this.activity = activity;
        this.value = value;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 1:
                // value must be a String here and in the default branch; mode 2 expects an
                // Exception.
                Toast.makeText(activity, (String) value, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                ((SignUp) activity).progressDialog.dismiss();
                // Only the exception's message follows the Exception: prefix; a null message
                // appears as null.
                Toast.makeText(activity, "Exception: " + ((Exception) value).getMessage(), Toast.LENGTH_SHORT).show();
                break;
            default:
                // The dialog is dismissed only while showing, so this branch also works when it
                // was never opened or is already closed.
                if (((SignUp) activity).progressDialog.isShowing()) {
                    ((SignUp) activity).progressDialog.dismiss();
                }
                Toast.makeText(activity, (String) value, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
