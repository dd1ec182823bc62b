/*
 * Gathers one year's detail reply into a JSON object shared by an export. Several callbacks share
 * one done counter and one total. Each reply bumps the counter, stored or not, and the reply that
 * brings the counter to total runs onComplete once.
 */
package unnamed;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

/** One year's detail for the export: kept under its index; the last reply runs onComplete. */
public final class YearFetchCallback implements Response.Listener<String> {
    public final JSONObject summary;
    public final int index, year, total;
    public final AtomicInteger done;
    public final Runnable onComplete;

    public YearFetchCallback(JSONObject summary, int index, int year, AtomicInteger done, int total, Runnable onComplete) {
        this.summary = summary;
        this.index = index;
        this.year = year;
        this.done = done;
        this.total = total;
        this.onComplete = onComplete;
    }

    @Override
    public void onResponse(String s) {
        try {
            JSONObject o = new JSONObject(s);
            // Only successful replies are kept; every reply counts toward the total
            if (o.optBoolean("success")) {
                summary.put(String.valueOf(index), o);
            }
        } catch (JSONException ignored) {
        }
        // Example: with total 3, the third reply of any kind makes done 3 and runs onComplete.
        // Keying by index keeps each year under its request position, whatever order the replies
        // arrive in.
        if (done.incrementAndGet() == total) {
            onComplete.run();
        }
    }
}
