package unnamed;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortara.cmhs.jakatsadakatfoundation.YearsActivity;

import org.json.JSONException;
import org.json.JSONObject;

/** Reply of the years list: shows and caches it, or keeps the cached rows. */
public final class CacheFallbackListener implements Response.Listener<String>, Response.ErrorListener {
    public final YearsActivity activity;
    public final String cached;

    public CacheFallbackListener(YearsActivity activity, String cached) {
        this.activity = activity;
        this.cached = cached;
    }

    @Override
    public void onResponse(String s) {
        activity.progressBar.setVisibility(View.GONE);
        try {
            JSONObject o = new JSONObject(s);
            if (o.optBoolean("success")) {
                DataCache.write(activity, "years", s);
                activity.showYears(o.getJSONArray("years"));
            } else {
                if (cached == null) activity.showEmpty();
                Toast.makeText(activity, o.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            if (cached == null) activity.showEmpty();
            Toast.makeText(activity, "Error processing server response", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressBar.setVisibility(View.GONE);
        Fallback.failed(activity, cached, "Failed to load data. Please check your connection.");
        if (cached == null) activity.showEmpty();
    }
}
