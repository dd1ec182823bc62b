/*
 * Builds a GET for one year's detail from the API base and the year as a query parameter, with a
 * body that carries the years screen's auth token.
 */
package unnamed;

import com.android.volley.Response;
import com.tortara.cmhs.jakatsadakatfoundation.YearsActivity;

/** GET of one year's detail, with the years screen's token. */
public final class YearRequest extends CachedYearsRequest {
    public YearRequest(YearsActivity a, Response.Listener<String> l, Response.ErrorListener e, int year) {
        super(api(a) + "/year_detail.php?year=" + year, l, e, new RequestBody(a.authToken, null), 0);
    }
}
