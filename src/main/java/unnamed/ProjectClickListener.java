/*
 * Click handler built for each project row from that row's project id, name and year. A tap starts
 * the project detail screen from the given activity and carries those three values as intent
 * extras.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tortara.cmhs.jakatsadakatfoundation.ProjectDetailActivity;

/** Tapping a project opens its detail screen with its id, name and year. */
public final class ProjectClickListener implements View.OnClickListener {
    public final Activity activity;
    /**
     * The id and year are put as int extras, so the receiving screen must read them as ints.
     */
    public final int id, year;
    public final String name;

    public ProjectClickListener(Activity activity, int id, String name, int year) {
        this.activity = activity;
        this.id = id;
        this.name = name;
        this.year = year;
    }

    @Override
    public void onClick(View v) {
        // The detail screen reads the id, name and year from these extras
        activity.startActivity(new Intent(activity, ProjectDetailActivity.class)
                .putExtra("project_id", id).putExtra("project_name", name).putExtra("project_year", year));
    }
}
