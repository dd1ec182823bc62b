/*
 * Builds the POST for the add donor screen and picks the API path and body fields from the
 * activity's mode. The mode must be 0, 1 or 2, because PATHS has three entries. The body is
 * assembled once, at construction, from the passed donor id, amount and date plus the trimmed name
 * field.
 */
package unnamed;

import com.android.volley.Response;
import com.tortara.cmhs.jakatsadakatfoundation.AddDonorActivity;

import org.json.JSONException;
import org.json.JSONObject;

/** Mode 0 adds a donor with a first donation, 1 renames a donor, 2 adds a donation. */
public final class SaveRequest extends CachedYearsRequest {
    // API path by mode
    private static final String[] PATHS = {"/donor_add.php", "/donor_update.php", "/donation_add.php"};

    public SaveRequest(AddDonorActivity a, Response.Listener<String> l, Response.ErrorListener e,
                       int donorId, String amount, String date) {
        // Always a POST, since the body is never null
        super(api(a) + PATHS[a.mode], l, e, new RequestBody(a.token, body(a, donorId, amount, date)), 0);
    }

    private static JSONObject body(AddDonorActivity a, int donorId, String amount, String date) {
        JSONObject o = new JSONObject();
        try {
            // Request body by mode: no donor id when adding, no name for a donation, no amount for a rename
            if (a.mode != 0) {
                o.put("donor_id", donorId);
            }
            if (a.mode != 2) {
                o.put("name", TextHelper.getText(a.donorNameInput));
            }
            if (a.mode != 1) {
                // The amount is sent as the string it was given, without parsing.
                o.put("amount", amount).put("date", date);
            }
        } catch (JSONException ignored) {
        }
        return o;
    }
}
