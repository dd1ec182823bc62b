/*
 * Logs a Volley error under the DeleteAccount tag in its string form; the user sees nothing and
 * the screen stays as it is.
 */
package errors;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed account deletion is only logged.
 */
public final class ProfileErrorListener implements Response.ErrorListener {
    public final int mode;

    public ProfileErrorListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("DeleteAccount", String.valueOf(error));
    }
}
