/*
 * Shows a short toast built from the stored exception's message; Toast needs a thread with a
 * Looper, so run it on one such as the main thread.
 */
package app.zakat;

import android.content.Context;
import android.widget.Toast;

/**
 * Runnable that displays connection error Toast
 */
public final class ConnectionErrorToastRunnable implements Runnable {
        public final Exception error;

        public final Context context;
        public final int action;
        public ConnectionErrorToastRunnable(Context context, Exception error, int action) {

            this.context = context;
            this.error = error;
            this.action=action;
        }

        @Override
        public void run() {

            // A null message shows "Connection error: null" through string concatenation.
            Toast.makeText(

                    context, "Connection error: " + error.getMessage(), Toast.LENGTH_SHORT).show();

        }
    }
