/*
 * Runnable whose behaviour is picked by the action given at construction; besides showing toasts,
 * it can re-dispatch itself with another action onto a background executor.
 */
package app.zakat;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;


/**
 * action selects: 0 and 1 show the same error toast, 2 hands action 3 to a new executor. The
 * cache and locale work of 3 and other values is not part of this build.
 */
public final class LocaleSetupTask implements Runnable {
    public final Context context;

    public final int action;

    public LocaleSetupTask(Context context,int action) {
        this.context = context;
        this.action=action;
    }

    @Override
    public void run() {

        // Actions 0 and 1 take separate branches but show the same text; a toast needs a Looper
        // thread, so those actions must run on one.
        switch (action){
            case 0:{
                Toast.makeText(context, "Error processing server response", Toast.LENGTH_SHORT).show();
                break;
            }

            case 1:{
                Toast.makeText(context, "Error processing server response", Toast.LENGTH_SHORT).show();
                break;
            }
            case 2:{
                // With core size 0, maximum 1, zero keep-alive and an unbounded queue, the
                // executor starts a single worker for the queued task, and that worker ends as
                // soon as the queue is empty.
                Executor executor = new ThreadPoolExecutor(0,1,0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
                executor.execute(new LocaleSetupTask(context,3));
                break;
            }
            case 3:{

                break;
            }

            default:{
                break;
            }
        }

    }
}
