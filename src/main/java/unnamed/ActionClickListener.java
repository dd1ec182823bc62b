/*
 * Handles the two action buttons of the projects screen: one opens the add screen, the other
 * starts an export once it has checked that projects are loaded.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.tortara.cmhs.jakatsadakatfoundation.AddProjectActivity;
import com.tortara.cmhs.jakatsadakatfoundation.ProjectsActivity;

/** 0: add a project; 1: export the year's projects. */
public final class ActionClickListener implements View.OnClickListener {
    public final ProjectsActivity activity;
    /**
     * Any value other than 0 acts as export.
     */
    public final int mode;

    public ActionClickListener(ProjectsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        // Mode 0 opens the add project screen in its new project mode
        if (mode == 0) {
            activity.startActivity(new Intent(activity, AddProjectActivity.class).putExtra("mode", 0));
        } else if (activity.projectsArray == null || activity.projectsArray.length() == 0) {
            // Export mode with no projects loaded: nothing to write
            Toast.makeText(activity, "No projects to export", Toast.LENGTH_SHORT).show();
        } else {
            // Reached only with at least one entry in projectsArray.
            activity.showExportDialog();
        }
    }
}
