/*
 * Connects the donor detail screen to the shared CachedReply handling. The base class gets the
 * screen's progress bar, a per-donor cache key and the text cached earlier, and this class
 * supplies the two display steps as the screen's showDonationData and showEmptyState.
 */
package unnamed;

import com.tortara.cmhs.jakatsadakatfoundation.DonorDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

/** Reply of a donor's history: shows and caches it, or keeps the cached view. */
public final class DonorResponseHandler extends CachedReply {
    public final DonorDetailActivity activity;

    /**
     * The key reads donorId from the activity, so that id must be set before this handler is
     * built.
     */
    public DonorResponseHandler(DonorDetailActivity activity, String cached) {
        // One cache entry per donor, keyed by its id
        super(activity, activity.progressBar, "donor_history_" + activity.donorId, cached);
        this.activity = activity;
    }

    @Override
    void show(JSONObject reply) throws JSONException {
        activity.showDonationData(reply);
    }

    @Override
    void showEmpty() {
        activity.showEmptyState();
    }
}
