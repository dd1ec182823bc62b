/*
 * Holds the years screen and one year, and on a tap starts the year detail screen with that year
 * as the int extra "year".
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.tortara.cmhs.jakatsadakatfoundation.YearDetailActivity;
import com.tortara.cmhs.jakatsadakatfoundation.YearsActivity;

/** Tapping a year in the years list opens its detail screen. */
public final class YearClickListener implements View.OnClickListener {
    /**
     * The activity is both the Intent's context and the one that starts it.
     */
    public final YearsActivity activity;
    public final int year;

    public YearClickListener(YearsActivity activity, int year) {
        this.activity = activity;
        this.year = year;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, YearDetailActivity.class).putExtra("year", year));
    }
}
