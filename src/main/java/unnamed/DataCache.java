/*
 * Stores raw reply strings in one private preferences file, one entry per key, and reports whether
 * the device has a connected network. Callers show the cached text first and use isOnline to
 * decide whether to ask the server for fresh data.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Server replies kept as text in preferences, read before each refresh. */
public final class DataCache {
    private DataCache() {
    }

    // Null when nothing was cached under the key
    public static String read(Context ctx, String key) {
        return ctx.getSharedPreferences("zsf_cache", Context.MODE_PRIVATE).getString(key, null);
    }

    public static void write(Context ctx, String key, String json) {
        // apply saves in the background; a read made right after still sees the new value from
        // memory.
        ctx.getSharedPreferences("zsf_cache", Context.MODE_PRIVATE).edit().putString(key, json).apply();
    }

    public static boolean isOnline(Context ctx) {
        // Online means an active network that is connected
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service counts as offline
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
