/*
 * Plugs the years screen into CachedReply: a successful reply's years array is drawn, and a
 * failure with nothing cached shows the empty screen.
 */
package unnamed;

import com.tortara.cmhs.jakatsadakatfoundation.YearsActivity;

import org.json.JSONException;
import org.json.JSONObject;

/** Reply of the years list: shows and caches it, or keeps the cached rows. */
public final class CacheFallbackListener extends CachedReply {
    public final YearsActivity activity;

    public CacheFallbackListener(YearsActivity activity, String cached) {
        // Same key YearsActivity reads its cached rows from
        super(activity, activity.progressBar, "years", cached);
        this.activity = activity;
    }

    @Override
    void show(JSONObject reply) throws JSONException {
        // A success reply without a years array throws here after it has already been cached, and
        // CachedReply then treats it as unreadable.
        activity.showYears(reply.getJSONArray("years"));
    }

    @Override
    void showEmpty() {
        activity.showEmpty();
    }
}
