/*
 * Shows a message supplied by the caller as a short toast on the project screen. The mode picks a
 * branch, but every branch shows the same message in the same way. Because it creates a toast, run
 * has to execute on a thread with a Looper, such as the main thread.
 */
package app.zakat;

import android.widget.Toast;

import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Project;

public final class ProjectToastTask implements Runnable {
    public final Recycler_Views_Project projectScreen;
    public final String message;
    public final int mode;

    public ProjectToastTask(Recycler_Views_Project recycler_Views_Project, String str, int i) {
        this.mode = i;
        this.projectScreen = recycler_Views_Project;
        this.message = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                this.projectScreen.getClass();
                Toast.makeText(this.projectScreen, this.message, Toast.LENGTH_SHORT).show();
                return;
            case 1:
                this.projectScreen.getClass();
                Toast.makeText(this.projectScreen, this.message, Toast.LENGTH_SHORT).show();
                return;
            default:
                this.projectScreen.getClass();
                Toast.makeText(this.projectScreen, this.message, Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
