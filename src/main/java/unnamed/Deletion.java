/*
 * Shows a yes/no dialog and, only when Delete is pressed, sends a request with the caller's token
 * whose body holds the given key and id to the API path. The reply's message is toasted whatever
 * the outcome, and onDone runs only when success is true. A network failure gets a generic toast
 * and never runs onDone.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;

import org.json.JSONException;
import org.json.JSONObject;

/** Confirms, posts {key: id} to the API path, toasts the reply and runs onDone on success. */
final class Deletion {
    private Deletion() {
    }

    /**
     * question is the dialog text, path is appended to the API base, and key names the id field of
     * the body.
     */
    static void confirm(Activity a, RequestQueue queue, String token, String question, String path, String key, int id,
                        Runnable onDone) {
        // Nothing is sent when Cancel is pressed or the dialog is dismissed.
        new AlertDialog.Builder(a).setMessage(question)
                .setPositiveButton("Delete", (d, w) -> {
                    // Request body: {key: id}
                    JSONObject body = new JSONObject();
                    try {
                        body.put(key, id);
                    } catch (JSONException ignored) {
                    }
                    // The URL is the base from api(a) followed by path, e.g. a path of
                    // "/expense_delete.php".
                    CachedYearsRequest r = new CachedYearsRequest(CachedYearsRequest.api(a) + path, s -> {
                        JSONObject o = Replies.parse(s);
                        Toast.makeText(a, o.optString("message"), Toast.LENGTH_SHORT).show();
                        // The server's message is shown either way; onDone only on success
                        if (o.optBoolean("success")) {
                            onDone.run();
                        }
                    }, e -> Toast.makeText(a, Replies.NETWORK, Toast.LENGTH_SHORT).show(), new RequestBody(token, body), 0);
                    // 10 s timeout, one retry
                    r.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    queue.add(r);
                })
                .setNegativeButton("Cancel", null).show();
    }
}
