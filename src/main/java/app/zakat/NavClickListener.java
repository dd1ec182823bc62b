/*
 * Routes taps on the project screen's navigation controls by mode. Modes 0 and 3 open MainActivity
 * and mode 2 opens Profile, each without a transition animation. Mode 1 opens the add dialog
 * through a new ZakatDialogHelper. Mode 4 selects the full-URL tab, and any other value leaves it.
 */
package app.zakat;

import android.content.Intent;
import android.view.View;

import com.tortara.cmhs.jakatsadakatfoundation.MainActivity;
import com.tortara.cmhs.jakatsadakatfoundation.Profile;
import com.tortara.cmhs.jakatsadakatfoundation.Project_Description;

public final class NavClickListener implements View.OnClickListener {
    public final Project_Description project;
    public final int mode;

    public NavClickListener(Project_Description projectDescription, int i) {
        this.mode = i;
        this.project = projectDescription;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                Project_Description projectDescription = this.project;
                projectDescription.startActivity(new Intent(projectDescription, MainActivity.class));
                // Passing 0, 0 turns off the enter and exit animations.
                projectDescription.overridePendingTransition(0, 0);
                return;
            case 1:
                Project_Description projectDescription2 = this.project;
                new ZakatDialogHelper().showAddDialog(projectDescription2);
                return;
            case 2:
                Project_Description projectDescription3 = this.project;
                projectDescription3.startActivity(new Intent(projectDescription3, Profile.class));
                projectDescription3.overridePendingTransition(0, 0);
                return;
            case 3:
                Project_Description projectDescription4 = this.project;
                projectDescription4.startActivity(new Intent(projectDescription4, MainActivity.class));
                projectDescription4.overridePendingTransition(0, 0);
                return;
            case 4:
                Project_Description projectDescription5 = this.project;
                // The flag guard makes a tap on the already active tab do nothing, so no second
                // load starts; otherwise the flag is updated first, then the tab highlight and the
                // data are refreshed.
                if (!projectDescription5.useFullUrl) {
                    projectDescription5.useFullUrl = true;
                    projectDescription5.selectTab(true);
                    projectDescription5.loadProjectData();
                    return;
                }
                return;
            default:
                // Every mode above 4 or below 0 acts as this switch back to the other tab.
                Project_Description projectDescription6 = this.project;
                if (projectDescription6.useFullUrl) {
                    projectDescription6.useFullUrl = false;
                    projectDescription6.selectTab(false);
                    projectDescription6.loadProjectData();
                    return;
                }
                return;
        }
    }
}
