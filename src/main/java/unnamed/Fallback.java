/*
 * Toasts after a failed refresh: the caller's own message when cached is null, meaning nothing is
 * on screen, or otherwise a fixed note that cached data is still shown.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/** The toast of a failed refresh, with or without cached data on screen. */
final class Fallback {
    private Fallback() {
    }

    static void failed(Context ctx, String cached, String noCacheMessage) {
        // The caller's message only applies when nothing is on screen
        Toast.makeText(ctx, cached == null ? noCacheMessage : "Could not refresh. Showing cached data.",
                Toast.LENGTH_SHORT).show();
    }
}
