/*
 * Handles taps for three screens, picked by the mode given at construction: modes 0 and 1 close
 * the owning detail screen, and mode 2 exports from the years list. The owner is cast to the
 * activity that the mode expects, so a mismatched owner and mode throws ClassCastException on the
 * first tap. For export, it gives a fresh details object to the years screen's fetchYearDetails.
 * Only in the completion callback does it read those details back by row index, merge them into
 * copies of the year rows and pass the summary to showExportDialog.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.tortara.cmhs.jakatsadakatfoundation.DonorDetailActivity;
import com.tortara.cmhs.jakatsadakatfoundation.YearDetailActivity;
import com.tortara.cmhs.jakatsadakatfoundation.YearsActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 0: back from the donor detail; 1: back from the year detail; 2: export every year's report. */
public final class ClickListener implements View.OnClickListener {
    public final Object owner;
    public final int mode;

    public ClickListener(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        // Modes 0 and 1 only close their screen
        if (mode == 0) {
            ((DonorDetailActivity) owner).finish();
        } else if (mode == 1) {
            ((YearDetailActivity) owner).finish();
        } else {
            // Mode 2: export, only once the years list has loaded
            YearsActivity a = (YearsActivity) owner;
            if (a.years == null || a.years.length() == 0) {
                Toast.makeText(a, "No data to export", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(a, "Preparing report…", Toast.LENGTH_SHORT).show();
            // The array is captured now, so the summary is built from the same rows the fetch was
            // started for.
            JSONArray years = a.years;
            JSONObject details = new JSONObject();
            // Fetch every year's donors and projects, then build the summary when all are back
            a.fetchYearDetails(details, years, () -> {
                JSONArray summary = new JSONArray();
                for (int i = 0; i < years.length(); i++) {
                    // A year row that cannot be read is skipped without notice, so the summary can
                    // have fewer rows than years.
                    try {
                        // Rebuilding from the row's text gives a separate object, so adding donors
                        // and projects leaves the screen's own year rows unchanged.
                        JSONObject row = new JSONObject(years.getJSONObject(i).toString());
                        // Copy of the year row, plus its details if that fetch succeeded
                        JSONObject d = details.optJSONObject(String.valueOf(i));
                        // If d lacks donors or projects, optJSONArray gives null, and putting null
                        // removes that key instead of storing it.
                        if (d != null) {
                            row.put("donors", d.optJSONArray("donors"));
                            row.put("projects", d.optJSONArray("projects"));
                        }
                        summary.put(row);
                    } catch (JSONException ignored) {
                    }
                }
                a.showExportDialog(summary);
            });
        }
    }
}
