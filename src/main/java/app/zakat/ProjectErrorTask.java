/*
 * Shows a short generic error toast on the project screen when run, using that screen as the
 * Context. The constructor's mode selects a branch, but every branch shows the same message, so
 * the result never depends on the mode. Because it creates a toast, run must execute on a thread
 * with a Looper, such as the main thread.
 */
package app.zakat;

import android.widget.Toast;

import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Project;

public final class ProjectErrorTask implements Runnable {
    public final Recycler_Views_Project projectScreen;
    public final int mode;

    public ProjectErrorTask(Recycler_Views_Project recycler_Views_Project, int i) {
        this.mode = i;
        this.projectScreen = recycler_Views_Project;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                this.projectScreen.getClass();
                Toast.makeText(this.projectScreen, "An error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                return;
            case 1:
                this.projectScreen.getClass();
                Toast.makeText(this.projectScreen, "An error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                return;
            default:
                this.projectScreen.getClass();
                Toast.makeText(this.projectScreen, "An error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
