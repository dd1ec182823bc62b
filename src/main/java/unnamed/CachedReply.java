/*
 * Acts as both success and error listener for one request, so a screen needs one object that hides
 * its spinner on every outcome. Subclasses supply how to draw a reply and the empty state. The
 * cached string passed in by the screen only decides whether the empty state replaces what is
 * already shown.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/** A screen's cached reply: a good reply is cached and shown; else the cached view stays, or the empty one shows. */
abstract class CachedReply implements Response.Listener<String>, Response.ErrorListener {
    /**
     * Null means nothing was cached; any non-null value keeps the current view when loading fails.
     */
    public final String cached;
    private final Context context;
    private final View progressBar;
    private final String cacheKey;

    CachedReply(Context context, View progressBar, String cacheKey, String cached) {
        this.context = context;
        this.progressBar = progressBar;
        this.cacheKey = cacheKey;
        this.cached = cached;
    }

    // Puts a successful reply on screen
    abstract void show(JSONObject reply) throws JSONException;

    // The screen's no-data state, used only when nothing was cached
    abstract void showEmpty();

    @Override
    public void onResponse(String s) {
        // Hidden before parsing, so the spinner goes away whether the reply is used, refused or
        // unreadable.
        progressBar.setVisibility(View.GONE);
        try {
            JSONObject o = new JSONObject(s);
            // Only a successful reply replaces the cache and the screen
            if (o.optBoolean("success")) {
                // The exact body received is cached, and it is written before show runs.
                DataCache.write(context, cacheKey, s);
                show(o);
                return;
            }
            // Server refused: keep the cached view if there is one, else show the empty state
            if (cached == null) {
                showEmpty();
            }
            // optString gives an empty string when message is missing, so the toast can be blank.
            Toast.makeText(context, o.optString("message"), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            // Unreadable reply: same fallback, with a generic message
            if (cached == null) {
                showEmpty();
            }
            Toast.makeText(context, Replies.BAD_REPLY, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progressBar.setVisibility(View.GONE);
        // Network failure: same fallback, with a toast that depends on the cache
        if (cached == null) {
            showEmpty();
        }
        // Fallback.failed receives the cached value along with the default message.
        Fallback.failed(context, cached, "Failed to load data. Please check your connection.");
    }
}
