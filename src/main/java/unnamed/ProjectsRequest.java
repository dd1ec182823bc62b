/*
 * Builds the projects query for one year by appending the year to the URL; year 2023 gives
 * /projects.php?year=2023. The null body makes it a GET.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;

/** GET of one year's projects, with the token kept in preferences. */
public final class ProjectsRequest extends CachedYearsRequest {
    public ProjectsRequest(Context ctx, Response.Listener<String> l, Response.ErrorListener e, int year) {
        super(api(ctx) + "/projects.php?year=" + year, l, e, new RequestBody(token(ctx), null), 0);
    }
}
