package unnamed;

import android.net.Uri;

import com.tortara.cmhs.jakatsadakatfoundation.AddDonorActivity;

import org.json.JSONException;

/** A pending search of existing donors by name, shown as suggestions under the field. */
public final class DonorSearchTask implements Runnable {
    public final AddDonorActivity activity;
    public final String query;

    public DonorSearchTask(AddDonorActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void run() {
        AddDonorActivity a = activity;
        if (!DataCache.isOnline(a)) return;
        a.requestQueue.add(new CachedYearsRequest(CachedYearsRequest.api(a) + "/search_donors.php?q=" + Uri.encode(query),
                s -> {
                    if (a.isFinishing() || !query.equals(TextHelper.getText(a.donorNameInput))) return;
                    try {
                        a.showDonorDropdown(Replies.parse(s).getJSONArray("donors"));
                    } catch (JSONException e) {
                        a.hideDonorDropdown();
                    }
                }, e -> a.hideDonorDropdown(), new RequestBody(a.token, null), 0));
    }
}
