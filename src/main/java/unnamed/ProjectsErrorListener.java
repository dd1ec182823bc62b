/*
 * Volley error callback for the projects list request. It always hides the spinner, then passes
 * the cached reply and a connection message to Fallback.failed.
 */
package unnamed;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortara.cmhs.jakatsadakatfoundation.ProjectsActivity;

/** Network failure of the projects list: cached rows stay, else the empty state is shown. */
public final class ProjectsErrorListener implements Response.ErrorListener {
    public final ProjectsActivity activity;
    public final String cached;
    public final int mode;

    public ProjectsErrorListener(ProjectsActivity activity, String cached, int mode) {
        this.activity = activity;
        this.cached = cached;
        this.mode = mode;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressBar.setVisibility(View.GONE);
        // With no cached reply there are no rows to keep, so the empty state is shown.
        if (cached == null) {
            activity.showEmptyState();
        }
        Fallback.failed(activity, cached, "Failed to load projects. Please check your connection.");
    }
}
