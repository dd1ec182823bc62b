/*
 * Shared reply helpers: two fixed user-facing messages and a parser that never throws on bad JSON.
 * Listeners can therefore always call optBoolean and optString on the result.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Reading the API's replies. */
final class Replies {
    static final String NETWORK = "Network error. Please check your connection and try again.";
    static final String BAD_REPLY = "Error processing server response";

    private Replies() {
    }

    /** The reply as an object; an unreadable one reads as a failure with BAD_REPLY. */
    static JSONObject parse(String s) {
        try {
            return new JSONObject(s);
        } catch (JSONException e) {
            // Stand-in failure reply; the puts below do not throw for these values
            JSONObject o = new JSONObject();
            try {
                // Setting success to false sends callers down their failure branch, and message
                // carries the text they display.
                o.put("success", false).put("message", BAD_REPLY);
            } catch (JSONException ignored) {
            }
            return o;
        }
    }
}
