/*
 * Long-press handler for a project row on the projects screen; it shows a two-item dialog titled
 * with the project name. Choosing edit starts the add screen for that project. Choosing delete
 * passes the id to the shared deletion confirmation, together with the projects activity's queue
 * and token. Its callback reloads the activity's currently selected year at that moment, not
 * necessarily the row's year.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.tortara.cmhs.jakatsadakatfoundation.AddProjectActivity;
import com.tortara.cmhs.jakatsadakatfoundation.ProjectsActivity;

/** Admin long press on a project: edit it, or delete it with its items. */
public final class ProjectLongClickListener implements View.OnLongClickListener {
    public final ProjectsActivity activity;
    public final int id, year;
    public final String name;

    public ProjectLongClickListener(ProjectsActivity activity, int id, String name, int year) {
        this.activity = activity;
        this.id = id;
        this.name = name;
        this.year = year;
    }

    @Override
    public boolean onLongClick(View v) {
        new AlertDialog.Builder(activity).setTitle(name)
                .setItems(new String[]{"Edit Project", "Delete Project"}, (dialog, which) -> {
                    // Edit opens the add screen in mode 1; delete asks first, then reloads the year
                    if (which == 0) {
                        activity.startActivity(new Intent(activity, AddProjectActivity.class).putExtra("mode", 1)
                                .putExtra("project_id", id).putExtra("project_name", name).putExtra("project_year", year));
                    } else {
                        Deletion.confirm(activity, activity.requestQueue, activity.token,
                                "Delete \"" + name + "\" and all its items?", "/project_delete.php", "project_id", id,
                                () -> activity.loadProjects(activity.selectedYear));
                    }
                }).show();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
