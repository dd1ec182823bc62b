/*
 * Adds the status bar height to a view's top padding each time window insets are applied, keeping
 * the view's other padding.
 */
package unnamed;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/** Pads a screen's header below the status bar (every mode the same), on top of its own padding. */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final int mode;
    /**
     * -1 means the view's own padding has not been read yet; one instance should serve one view,
     * since the first view's padding is kept.
     */
    private int top = -1;

    public InsetsListener(int mode) {
        this.mode = mode;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // The view's own top padding is read once, so repeated passes do not add up
        if (top < 0) {
            top = v.getPaddingTop();
        }
        // For example, 16 px of own padding and a 24 px status bar give 40, and a later pass still
        // gives 40.
        v.setPadding(v.getPaddingLeft(), top + insets.getInsets(WindowInsetsCompat.Type.statusBars()).top,
                v.getPaddingRight(), v.getPaddingBottom());
        // Insets are returned unconsumed, so child views still receive them.
        return insets;
    }
}
