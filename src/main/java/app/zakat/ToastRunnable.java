/*
 * Shows the stored message as a short toast; Toast needs a Looper, so run it on such a thread.
 * Note that the constructor takes action first, before context and message.
 */
package app.zakat;

import android.content.Context;
import android.widget.Toast;

/**
 * Runnable that displays a Toast message
 */
public final class ToastRunnable implements Runnable {
        public final String message;

        public final Context context;
        public final int action;
        public ToastRunnable(int action,Context context,String message) {

            this.context = context;

            this.message = message;
            this.action=action;
        }

        @Override
        public void run() {

            Toast.makeText(

                    context, message, Toast.LENGTH_SHORT).show();

        }
    }
