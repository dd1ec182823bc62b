/*
 * The target must be a ProjectListHolder whose activity is a Recycler_Views_Project, and the item
 * must be a NameValuePair whose key names the project. The row is removed on the UI thread without
 * waiting for the request thread's reply.
 */
package app.zakat;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Project;

import java.io.Serializable;

import holders.ProjectListHolder;

/**
 * Kind picks the action. 0 and 1 send a request on a new thread, then queue kind 2 or 3 on the UI
 * thread to remove the row from the activity's list. Any other kind does nothing here.
 */
public final class ItemActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object item;
    public final int position;

    /**
     * This generic constructor takes the position before the item; both constructors store the
     * same four values.
     */
    public ItemActionRunnable(Object target, int position, Object item, int type) {
        this.kind = type;
        this.target = target;
        this.position = position;
        this.item = item;
    }

    public ItemActionRunnable(ProjectListHolder outer, NameValuePair item, int index, int type) {
        this.kind = type;
        this.target = outer;
        this.item = item;
        this.position = index;
    }

    @Override
    public final void run() {
        switch(kind) {
            case 0 -> {
                // Send the delete request, then drop the row on the UI thread
                ProjectListHolder holder = (ProjectListHolder) target;
                Recycler_Views_Project activity = (Recycler_Views_Project) holder.activity;
                String sessionKey = activity.session.getPhoneNumber();
                NameValuePair pair = (NameValuePair) item;
                String name = pair.key;
                Handler handler = new Handler(Looper.getMainLooper());
                // Delete passes request mode 1 to ProjectRequestTask, and hide in case 1 passes 0.
                new Thread(new ProjectRequestTask(activity, sessionKey, name, handler, 1)).start();
                // The follow-up reuses the same position and pair, so the index removed is the one
                // captured when this runnable was built.
                activity.runOnUiThread(new ItemActionRunnable(holder, position, pair, 2));
            }
            case 1 -> {
                // Send the hide request, then drop the row on the UI thread
                ProjectListHolder holder = (ProjectListHolder) target;
                Recycler_Views_Project activity = (Recycler_Views_Project) holder.activity;
                String sessionKey = activity.session.getPhoneNumber();
                NameValuePair pair = (NameValuePair) item;
                String name = pair.key;
                Handler handler = new Handler(Looper.getMainLooper());
                new Thread(new ProjectRequestTask(activity, sessionKey, name, handler, 0)).start();
                activity.runOnUiThread(new ItemActionRunnable(holder, position, pair, 3));
            }
            case 2 -> {
                NameValuePair pair = (NameValuePair) item;
                Recycler_Views_Project activity = (Recycler_Views_Project) ((ProjectListHolder) target).activity;
                // The list entry goes first, then the adapter is told the position is gone.
                // Removing position 2 of 5 entries leaves 4, and the entries at 3 and 4 move to 2
                // and 3.
                activity.projects.remove(position);
                activity.projectAdapter.notifyItemRemoved(position);
                Toast.makeText(activity, "Deleted: " + pair.key, Toast.LENGTH_SHORT).show();
            }
            case 3 -> {
                NameValuePair pair = (NameValuePair) item;
                Recycler_Views_Project activity = (Recycler_Views_Project) ((ProjectListHolder) target).activity;
                // Same removal as kind 2; only the toast text differs.
                activity.projects.remove(position);
                activity.projectAdapter.notifyItemRemoved(position);
                Toast.makeText(activity, "Hidden: " + pair.key, Toast.LENGTH_SHORT).show();
            }
            // Kinds other than 0 to 3 are ignored.
            default -> {
            }
        }
    }
}
