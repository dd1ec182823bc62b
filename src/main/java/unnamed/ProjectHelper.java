package unnamed;

import android.net.Uri;

import com.tortara.cmhs.jakatsadakatfoundation.AddProjectActivity;

import org.json.JSONException;

/** A pending search of existing projects by name, shown as suggestions under the field. */
public final class ProjectHelper implements Runnable {
    public final AddProjectActivity activity;
    public final String query;

    public ProjectHelper(AddProjectActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void run() {
        AddProjectActivity a = activity;
        if (!DataCache.isOnline(a)) return;
        a.requestQueue.add(new CachedYearsRequest(CachedYearsRequest.api(a) + "/search_projects.php?q=" + Uri.encode(query),
                s -> {
                    if (a.isFinishing() || !query.equals(TextHelper.getText(a.projectNameInput))) return;
                    try {
                        a.showProjectDropdown(Replies.parse(s).getJSONArray("projects"));
                    } catch (JSONException e) {
                        a.clearProjectDropdown();
                    }
                }, e -> a.clearProjectDropdown(), new RequestBody(a.token, null), 0));
    }
}
