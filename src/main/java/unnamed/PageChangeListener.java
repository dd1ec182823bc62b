/*
 * Page-change callback for the year pager that only keeps a reference to its year detail activity.
 * It overrides no callback, so every page event gets the base class's default handling.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;

import com.tortara.cmhs.jakatsadakatfoundation.YearDetailActivity;

/** Registered on the year pager; nothing on the screen depends on the page. */
public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final YearDetailActivity activity;

    public PageChangeListener(YearDetailActivity activity) {
        this.activity = activity;
    }
}
