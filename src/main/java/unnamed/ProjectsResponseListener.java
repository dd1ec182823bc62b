/*
 * Volley reply callback for the projects list, created for each request with the requested year
 * and any cached reply. Replies for a year that is no longer selected are ignored. A success
 * overwrites the cache under projects_<year> and redraws the list with its total. A failure or an
 * unreadable reply shows a toast and falls back to the empty state only when there is no cached
 * reply.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.tortara.cmhs.jakatsadakatfoundation.ProjectsActivity;

import org.json.JSONException;
import org.json.JSONObject;

/** Reply of the projects list; a reply for a year no longer selected is dropped. */
public final class ProjectsResponseListener implements Response.Listener<String> {
    public final ProjectsActivity activity;
    public final int year;
    public final String cached;

    public ProjectsResponseListener(ProjectsActivity activity, int year, String cached) {
        this.activity = activity;
        this.year = year;
        this.cached = cached;
    }

    @Override
    public void onResponse(String s) {
        // The user may switch years while this request is in flight. Asking for 2022 and then 2023
        // drops the 2022 reply even if it arrives last.
        if (year != activity.selectedYear) {
            return;
        }
        // The spinner is hidden only for the current year's reply; a stale reply leaves it to the
        // newer request.
        activity.progressBar.setVisibility(View.GONE);
        try {
            JSONObject o = new JSONObject(s);
            // A successful reply is cached under the year, then shown
            if (o.optBoolean("success")) {
                DataCache.write(activity, "projects_" + year, s);
                activity.showProjects(o.getJSONArray("projects"), o.getDouble("total_spent"));
                return;
            }
            // A failure keeps any cached rows on screen
            if (cached == null) {
                activity.showEmptyState();
            }
            Toast.makeText(activity, o.optString("message"), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            // An unreadable reply is handled like a failed one
            if (cached == null) {
                activity.showEmptyState();
            }
            Toast.makeText(activity, Replies.BAD_REPLY, Toast.LENGTH_SHORT).show();
        }
    }
}
