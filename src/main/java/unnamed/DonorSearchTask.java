/*
 * Runs one donor-name search for the text captured when the task was made. When online, it sends a
 * GET with the token to search_donors.php. If the field still holds that same text when the reply
 * comes back, the reply's donors array goes to the screen's suggestion list; otherwise the reply
 * is ignored.
 */
package unnamed;

import android.net.Uri;

import com.tortara.cmhs.jakatsadakatfoundation.AddDonorActivity;

import org.json.JSONException;

/** A pending search of existing donors by name, shown as suggestions under the field. */
public final class DonorSearchTask implements Runnable {
    public final AddDonorActivity activity;
    /**
     * The searched text; on reply it is compared with the field so that stale results are
     * discarded.
     */
    public final String query;

    public DonorSearchTask(AddDonorActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void run() {
        AddDonorActivity a = activity;
        // Offline: no suggestions, and no failed request
        if (!DataCache.isOnline(a)) {
            return;
        }
        // GET of matching donors, with the typed text URL-encoded
        a.requestQueue.add(new CachedYearsRequest(CachedYearsRequest.api(a) + "/search_donors.php?q=" + Uri.encode(query),
                s -> {
                    // Drop the reply if the screen is closing or the field text changed since
                    if (a.isFinishing() || !query.equals(TextHelper.getText(a.donorNameInput))) {
                        return;
                    }
                    try {
                        // getJSONArray throws when donors is missing or is not an array, which
                        // lands in the catch below.
                        a.showDonorDropdown(Replies.parse(s).getJSONArray("donors"));
                    } catch (JSONException e) {
                        // An unreadable reply, like a network error below, just hides the suggestions
                        a.hideDonorDropdown();
                    }
                }, e -> a.hideDonorDropdown(), new RequestBody(a.token, null), 0));
    }
}
