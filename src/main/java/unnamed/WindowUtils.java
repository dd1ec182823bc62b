/*
 * Sets a window's layout params so its content may extend into the display cutout along the short
 * screen edges; callers must check the API level first.
 */
package unnamed;

import android.view.WindowManager;

import androidx.annotation.RequiresApi;

/** Lets a window draw into the display cutout (API 28 and later). */
public final class WindowUtils {
    private WindowUtils() {
    }

    @RequiresApi(28)
    public static void applyCutoutMode(WindowManager.LayoutParams lp) {
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
