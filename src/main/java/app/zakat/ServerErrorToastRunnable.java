/*
 * Shows a short toast with the numeric server code, for example 500 gives "Server error: 500"; the
 * action value does not change the message.
 */
package app.zakat;

import android.content.Context;
import android.widget.Toast;

public final class ServerErrorToastRunnable implements Runnable {
        public final int code;
        public final Context context;
        public final int action;
        public ServerErrorToastRunnable(Context context, int code, int action) {
            this.context = context;
            this.code = code;
            this.action=action;
        }

        @Override
        public void run() {
            Toast.makeText(context, "Server error: " + code, Toast.LENGTH_SHORT).show();

        }
    }
