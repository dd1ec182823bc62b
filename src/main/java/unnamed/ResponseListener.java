/*
 * Serves as both the reply callback and the error callback of a donor screen save, so one object
 * can be passed for both roles. Both paths end the loading state first. A reply is read with
 * Replies.parse, so an unreadable body shows the bad-reply text through the screen's general
 * error. The stored mode is not read.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortara.cmhs.jakatsadakatfoundation.AddDonorActivity;

import org.json.JSONObject;

/** Reply of a donor save (1) or its network failure (2). */
public final class ResponseListener implements Response.Listener<String>, Response.ErrorListener {
    public final AddDonorActivity activity;
    public final int mode;

    public ResponseListener(AddDonorActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onResponse(String s) {
        activity.setLoading(false);
        JSONObject o = Replies.parse(s);
        // Success closes the screen with RESULT_OK; otherwise the server's message is shown
        if (o.optBoolean("success")) {
            Toast.makeText(activity, o.optString("message"), Toast.LENGTH_SHORT).show();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            activity.showGeneralError(o.optString("message"));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.setLoading(false);
        activity.showGeneralError(Replies.NETWORK);
    }
}
