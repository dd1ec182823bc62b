/*
 * Starts a ResultTask on a new thread with the session phone number, a name, an amount, a
 * main-looper Handler and mode 2. It then queues an HttpErrorRunnable with code 3 for the row
 * index on the UI thread.
 */
package app.zakat;

import android.os.Handler;
import android.os.Looper;

import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Project;

import holders.ProjectListHolder;
import results.HttpErrorRunnable;

public final class BackgroundTaskRunnable implements Runnable {
    public final ProjectListHolder owner;
    public final String name;
    public final String amount;
    public final int index;

    public BackgroundTaskRunnable(ProjectListHolder outer, String name, String amount, int position) {
        this.owner = outer;
        this.name = name;
        this.amount = amount;
        this.index = position;
    }

    @Override
    public final void run() {
        // The owner's activity must be a Recycler_Views_Project, or this cast throws
        // ClassCastException.
        Recycler_Views_Project context = (Recycler_Views_Project) owner.activity;
        String sessionKey = context.session.getPhoneNumber();
        ResultTask task = new ResultTask(
                context,
                sessionKey,
                name, amount,
                new Handler(Looper.getMainLooper()),
                2
        );
        new Thread(task).start();
        // This is queued right after the thread starts, so it does not wait for the request to
        // finish.
        context.runOnUiThread(new HttpErrorRunnable(index,3,owner));
    }
}
