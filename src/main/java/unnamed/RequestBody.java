/*
 * Immutable holder of the two values each request constructor takes; a new instance is built for
 * every request.
 */
package unnamed;

import org.json.JSONObject;

/** The token and JSON body of an API request; a null body means GET. */
public final class RequestBody {
    public final String token;
    public final JSONObject json;

    public RequestBody(String token, JSONObject json) {
        this.token = token;
        this.json = json;
    }
}
