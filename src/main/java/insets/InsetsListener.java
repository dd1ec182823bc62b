/*
 * Applies the system bar insets as padding on the view it is attached to.
 */
package insets;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Pads a screen's root by the system bars (every index does the same).
 */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final int index;

    public InsetsListener(int index) {
        this.index = index;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets sys = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // This replaces any padding the layout gave the view.
        v.setPadding(sys.left, sys.top, sys.right, sys.bottom);
        // Returning the insets unconsumed lets child views still receive them.
        return insets;
    }
}
