/*
 * Runnable with two uses picked by action: 0 updates the Project_Description screen's loading
 * state, and any other value passes the boolean and a ProjectCheckListener target to
 * Project_Description.openItemDetail. The target's type must match the action, since each branch
 * casts it.
 */
package app.zakat;

import android.view.View;

import com.tortara.cmhs.jakatsadakatfoundation.Project_Description;

import listeners.ProjectCheckListener;

/**
 * Runnable that updates the description screen or passes on a check result
 */
public final class ProjectVisibilityRunnable implements Runnable {
        public final Object target;
        public final boolean visible;
        public final int action;
        public ProjectVisibilityRunnable(Object o, boolean visible, int action) {
            this.target = o;
            this.visible = visible;
            this.action=action;
        }

        @Override
        public void run() {
            switch (action){
                case 0:{
                    Project_Description activity = (Project_Description)this.target;
                    activity.loadingHidden = visible;
                    // backLayout is hidden only when visible is true; false records the flag but
                    // leaves the layout as it is.
                    if (visible) {
                        activity.backLayout.setVisibility(View.GONE);
                    }
                    break;
                }
                default:{
                    Project_Description.openItemDetail((ProjectCheckListener) this.target, visible);
                    break;
                }
            }


        }
    }
