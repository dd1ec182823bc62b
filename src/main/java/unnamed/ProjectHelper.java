/*
 * Runs a debounced project-name search for the add project screen. The name watcher posts one of
 * these on the main handler, and run sends a GET with the captured query. The reply fills the
 * suggestion dropdown only if the screen is still open and the field still holds the same trimmed
 * text. A failed request or a reply without a projects array clears the dropdown.
 */
package unnamed;

import android.net.Uri;

import com.tortara.cmhs.jakatsadakatfoundation.AddProjectActivity;

import org.json.JSONException;

/** A pending search of existing projects by name, shown as suggestions under the field. */
public final class ProjectHelper implements Runnable {
    public final AddProjectActivity activity;
    /**
     * Holds the trimmed text the watcher saw when it scheduled this search; the reply is compared
     * against it.
     */
    public final String query;

    public ProjectHelper(AddProjectActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void run() {
        AddProjectActivity a = activity;
        // No search while offline
        if (!DataCache.isOnline(a)) {
            return;
        }
        // GET search with the screen's token; the query is URL-encoded
        a.requestQueue.add(new CachedYearsRequest(CachedYearsRequest.api(a) + "/search_projects.php?q=" + Uri.encode(query),
                s -> {
                    // A reply for a closed screen or for text that has since changed is dropped
                    if (a.isFinishing() || !query.equals(TextHelper.getText(a.projectNameInput))) {
                        return;
                    }
                    try {
                        // Replies.parse never throws, so only a missing or non-array projects key
                        // reaches the catch.
                        a.showProjectDropdown(Replies.parse(s).getJSONArray("projects"));
                    } catch (JSONException e) {
                        // A reply without a projects array clears the suggestions
                        a.clearProjectDropdown();
                    }
                }, e -> a.clearProjectDropdown(), new RequestBody(a.token, null), 0));
    }
}
