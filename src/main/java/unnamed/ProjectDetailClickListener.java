/*
 * Click handler for the project detail screen's buttons; the mode given at construction decides
 * its action. Mode 0 finishes the screen. Any other mode opens the add screen to add an item under
 * the project that the detail activity is showing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.tortara.cmhs.jakatsadakatfoundation.AddProjectActivity;
import com.tortara.cmhs.jakatsadakatfoundation.ProjectDetailActivity;

/** 0: back; 1: add an item to the project. */
public final class ProjectDetailClickListener implements View.OnClickListener {
    public final ProjectDetailActivity activity;
    public final int mode;

    public ProjectDetailClickListener(ProjectDetailActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        // Mode 0 goes back; otherwise the add screen opens in its item mode (2) for this project
        if (mode == 0) {
            activity.finish();
        } else {
            // The project's id and name are read from the activity at click time; this listener
            // does not store them.
            activity.startActivity(new Intent(activity, AddProjectActivity.class).putExtra("mode", 2)
                    .putExtra("project_id", activity.projectId).putExtra("project_name", activity.projectName));
        }
    }
}
