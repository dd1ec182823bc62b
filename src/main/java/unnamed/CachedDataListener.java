/*
 * Plugs the project detail screen into CachedReply, passing the whole success reply to
 * showExpenses and falling back to its empty state when nothing was cached.
 */
package unnamed;

import com.tortara.cmhs.jakatsadakatfoundation.ProjectDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

/** Reply of a project's items: shows and caches it, or keeps the cached rows. */
public final class CachedDataListener extends CachedReply {
    public final ProjectDetailActivity activity;

    public CachedDataListener(ProjectDetailActivity activity, String cached) {
        // One cache entry per project, keyed by its id
        super(activity, activity.progressBar, "project_detail_" + activity.projectId, cached);
        this.activity = activity;
    }

    @Override
    void show(JSONObject reply) throws JSONException {
        // The full reply object is passed, so showExpenses picks its own fields.
        activity.showExpenses(reply);
    }

    @Override
    void showEmpty() {
        activity.showEmptyState();
    }
}
