/*
 * Receives the projects.php body as a string and passes it to the project screen's parser, which
 * fills the adapter's list.
 */
package callbacks;

import android.util.Log;

import com.android.volley.Response;
import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Project;

import org.json.JSONException;

/**
 * Hands the projects.php reply to the project list; a bad reply is logged, and the list shows
 * the projects parsed before it.
 */
public final class InputCallback implements Response.Listener<String> {
    public final Recycler_Views_Project activity;

    public InputCallback(Recycler_Views_Project activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            activity.parseProjects(response);
        } catch (JSONException e) {
            Log.e("Projects", "JSON", e);
            // parseProjects may have cleared and partly refilled the list before throwing
            if (activity.projectAdapter != null) {
                activity.projectAdapter.notifyDataSetChanged();
            }
        }
    }
}
