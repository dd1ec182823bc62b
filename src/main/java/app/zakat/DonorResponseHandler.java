/*
 * Receives Volley replies for the donor screen. Mode only picks the log tag and toast wording on
 * network errors; a successful reply is handled the same way in every mode. On status "success"
 * the names and amounts lists are refilled in step from the contributors array, and
 * rebuildDonations redraws them. The loading state is hidden on every path.
 */
package app.zakat;

import android.util.Log;
import android.widget.Toast;

import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Donar;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DonorResponseHandler implements Response.ErrorListener, Response.Listener {
    public final Recycler_Views_Donar screen;
    public final int mode;

    public DonorResponseHandler(Recycler_Views_Donar recycler_Views_Donar, int i) {
        this.mode = i;
        this.screen = recycler_Views_Donar;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // Mode 0 reports a failed serial load and any other mode reports a failed donor load; both
        // hide the loading state first.
        switch (this.mode) {
            case 0:
                Recycler_Views_Donar recycler_Views_Donar = this.screen;
                recycler_Views_Donar.getClass();
                Log.e("ZakatSerial", "Network error", volleyError);
                recycler_Views_Donar.hideLoading();
                Toast.makeText(recycler_Views_Donar, "Failed to load data. Please check your connection.", Toast.LENGTH_SHORT).show();
                return;
            default:
                Recycler_Views_Donar recycler_Views_Donar2 = this.screen;
                recycler_Views_Donar2.getClass();
                Log.e("Donors", "Network error", volleyError);
                recycler_Views_Donar2.hideLoading();
                Toast.makeText(recycler_Views_Donar2, "Failed to load donor data. Please check your connection.", Toast.LENGTH_SHORT).show();
                return;
        }
    }

    @Override
    public final void onResponse(Object obj) {
        JSONArray contributors;
        JSONObject response = (JSONObject) obj;
        Recycler_Views_Donar recycler_Views_Donar = this.screen;
        recycler_Views_Donar.getClass();
        try {
            // A missing status or contributors key throws JSONException and ends in the catch
            // below; any other status leaves the lists as they were.
            if (response.getString("status").equals("success")) {
                contributors = response.getJSONArray("contributors");
                recycler_Views_Donar.names.clear();
                recycler_Views_Donar.amounts.clear();
                // Indexes stay aligned because each contributor adds one entry to each list, so
                // [{"name":"A","amount":50}] gives names [A] and amounts [50].
                for (int i2 = 0; i2 < contributors.length(); i2++) {
                    JSONObject donor = contributors.getJSONObject(i2);
                    recycler_Views_Donar.names.add(donor.getString("name"));
                    recycler_Views_Donar.amounts.add(donor.getInt("amount"));
                }
                recycler_Views_Donar.rebuildDonations();
            }
            recycler_Views_Donar.hideLoading();
        } catch (JSONException e) {
            Log.e("Donors", "JSON Parsing error", e);
            recycler_Views_Donar.hideLoading();
        }
    }
}
