/*
 * Turns a spinner pick into a projects load: the chosen string is parsed to an int, stored on the
 * activity, then passed to loadProjects.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.tortara.cmhs.jakatsadakatfoundation.ProjectsActivity;

import java.util.ArrayList;

/** Choosing a year in the projects spinner loads that year's projects. */
public final class YearSelectionListener implements AdapterView.OnItemSelectedListener {
    public final ProjectsActivity activity;
    public final ArrayList<String> years;
    public final int mode;

    public YearSelectionListener(ProjectsActivity activity, ArrayList<String> years, int mode) {
        this.activity = activity;
        this.years = years;
        this.mode = mode;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner holds the years as strings
        activity.selectedYear = Integer.parseInt(years.get(position));
        activity.loadProjects(activity.selectedYear);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
