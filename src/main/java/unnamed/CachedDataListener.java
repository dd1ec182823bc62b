package unnamed;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortara.cmhs.jakatsadakatfoundation.ProjectDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

/** Reply of a project's items: shows and caches it, or keeps the cached rows. */
public final class CachedDataListener implements Response.Listener<String>, Response.ErrorListener {
    public final ProjectDetailActivity activity;
    public final String cached;

    public CachedDataListener(ProjectDetailActivity activity, String cached) {
        this.activity = activity;
        this.cached = cached;
    }

    @Override
    public void onResponse(String s) {
        activity.progressBar.setVisibility(View.GONE);
        try {
            JSONObject o = new JSONObject(s);
            if (o.optBoolean("success")) {
                DataCache.write(activity, "project_detail_" + activity.projectId, s);
                activity.showExpenses(o);
                return;
            }
            if (cached == null) activity.showEmptyState();
            Toast.makeText(activity, o.optString("message"), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            if (cached == null) activity.showEmptyState();
            Toast.makeText(activity, Replies.BAD_REPLY, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressBar.setVisibility(View.GONE);
        if (cached == null) activity.showEmptyState();
        Fallback.failed(activity, cached, "Failed to load data. Please check your connection.");
    }
}
