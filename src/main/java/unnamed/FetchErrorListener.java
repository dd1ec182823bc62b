/*
 * Handles the error side of one year's detail request in the years export. It logs which year
 * failed and still adds that year to the shared counter, so the export completes, with that year
 * lacking details.
 */
package unnamed;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.concurrent.atomic.AtomicInteger;

/** A failed year detail fetch during the years export: logs it and still counts the year as done. */
public final class FetchErrorListener implements Response.ErrorListener {
    public final int year, total;
    /**
     * Shared with the other requests of the same export; total is the number of years, and only
     * the call that brings the count to total runs onComplete.
     */
    public final AtomicInteger done;
    public final Runnable onComplete;

    public FetchErrorListener(int year, AtomicInteger done, int total, Runnable onComplete) {
        this.year = year;
        this.done = done;
        this.total = total;
        this.onComplete = onComplete;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.w("YearsExport", "year " + year + " failed");
        // Whichever reply comes back last, success or failure, finishes the export
        if (done.incrementAndGet() == total) {
            onComplete.run();
        }
    }
}
