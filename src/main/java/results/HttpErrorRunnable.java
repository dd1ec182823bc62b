/*
 * Posts UI updates from background work onto the screen.
 */
package results;

import android.widget.Toast;

import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Donar;
import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Project;

import holders.ProjectListHolder;

/**
 * Kind 2: a donor edit got HTTP status value. Kind 3: the renamed project row at index value is
 * redrawn.
 */
public final class HttpErrorRunnable implements Runnable {
    public final int value;
    public final int kind;
    public final Object target;

    public HttpErrorRunnable(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // Any kind other than 2 takes the row path, so target must then be a ProjectListHolder
        // around a Recycler_Views_Project.
        if (kind == 2) {
            Recycler_Views_Donar activity = (Recycler_Views_Donar) target;
            activity.hideLoading();
            // For example, a value of 500 toasts Server error: 500.
            Toast.makeText(activity, "Server error: " + value, Toast.LENGTH_SHORT).show();
        } else {
            ((Recycler_Views_Project) ((ProjectListHolder) target).activity).projectAdapter.notifyItemChanged(value);
        }
    }
}
