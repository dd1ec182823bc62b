package unnamed;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortara.cmhs.jakatsadakatfoundation.DonorDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

/** Reply of a donor's history: shows and caches it, or keeps the cached view. */
public final class DonorResponseHandler implements Response.Listener<String>, Response.ErrorListener {
    public final DonorDetailActivity activity;
    public final String cached;

    public DonorResponseHandler(DonorDetailActivity activity, String cached) {
        this.activity = activity;
        this.cached = cached;
    }

    @Override
    public void onResponse(String s) {
        activity.progressBar.setVisibility(View.GONE);
        try {
            JSONObject o = new JSONObject(s);
            if (o.optBoolean("success")) {
                DataCache.write(activity, "donor_history_" + activity.donorId, s);
                activity.showDonationData(o);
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
