/*
 * Builds Volley string requests for the v2 API and adds a bearer header to each. The three screen
 * constructors build a URL from the api_url resource plus a path and query, wrap the screen's
 * token with no JSON, and pass these to the main constructor, which picks the method by whether a
 * body is present.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.tortara.cmhs.jakatsadakatfoundation.DonorDetailActivity;
import com.tortara.cmhs.jakatsadakatfoundation.ProjectDetailActivity;
import com.tortara.cmhs.jakatsadakatfoundation.R;
import com.tortara.cmhs.jakatsadakatfoundation.YearsActivity;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** A request to the v2 API: GET without a body, else POST of the JSON body; sends the bearer token. */
public class CachedYearsRequest extends StringRequest {
    /**
     * Holds the header token and the optional JSON, read again on every getHeaders and getBody
     * call.
     */
    public final RequestBody body;

    public CachedYearsRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                              RequestBody body, int mode) {
        // No JSON body means GET, otherwise POST; mode is not used
        super(body.json == null ? Method.GET : Method.POST, url, listener, errorListener);
        this.body = body;
    }

    // Screen shortcuts: a GET of the screen's list with the screen's token
    public CachedYearsRequest(YearsActivity a, Response.Listener<String> l, Response.ErrorListener e) {
        this(api(a) + "/years.php", l, e, new RequestBody(a.authToken, null), 0);
    }

    public CachedYearsRequest(ProjectDetailActivity a, Response.Listener<String> l, Response.ErrorListener e) {
        // For example, projectId 42 gives the v2 base followed by
        // /project_detail.php?project_id=42.
        this(api(a) + "/project_detail.php?project_id=" + a.projectId, l, e, new RequestBody(a.token, null), 0);
    }

    public CachedYearsRequest(DonorDetailActivity a, Response.Listener<String> l, Response.ErrorListener e) {
        this(api(a) + "/donor_history.php?donor_id=" + a.donorId, l, e, new RequestBody(a.token, null), 0);
    }

    // Base URL of the v2 API, from the api_url string resource
    public static String api(Context ctx) {
        // A resource value X gives X/v2, so the resource must not end in a slash.
        return ctx.getString(R.string.api_url) + "/v2";
    }

    // Token kept in the zsf_prefs preferences, empty if none
    public static String token(Context ctx) {
        // A missing token yields an empty string, so the header becomes Bearer followed by
        // nothing.
        return ctx.getSharedPreferences("zsf_prefs", Context.MODE_PRIVATE).getString("token", "");
    }

    @Override
    public Map<String, String> getHeaders() {
        // Every request carries the bearer token, GET or POST
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + body.token);
        return headers;
    }

    @Override
    public String getBodyContentType() {
        // Declared for every request, including GETs that send no body.
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // A GET has no body to send
        return body.json == null ? null : body.json.toString().getBytes(StandardCharsets.UTF_8);
    }
}
