/*
 * Handles the years screen's bottom bar and mirrors the projects bar: picking Projects asks the
 * years activity to open the projects screen. It also owns the static inset helper that both bars
 * call. That helper keeps the view's left, top and right padding and replaces only its bottom
 * padding.
 */
package unnamed;

import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tortara.cmhs.jakatsadakatfoundation.ProjectsActivity;
import com.tortara.cmhs.jakatsadakatfoundation.R;
import com.tortara.cmhs.jakatsadakatfoundation.YearsActivity;

/** Bottom bar of the years list; also pads the bar above the navigation bar. */
public final class NavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener,
        OnApplyWindowInsetsListener {
    public final YearsActivity activity;

    public NavigationListener(YearsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Only the Projects item opens another screen
        if (item.getItemId() == R.id.nav_projects) {
            activity.openActivity(ProjectsActivity.class);
        }
        // Returning true lets the tapped item show as selected.
        return true;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        return padBottom(v, insets);
    }

    // Shared by the bottom bars: the bottom padding becomes the navigation bar's height
    static WindowInsetsCompat padBottom(View v, WindowInsetsCompat insets) {
        // Only the bottom inset of the navigation bars is used. For example, a 48 px gesture bar
        // gives 48 px of bottom padding, and any earlier bottom padding is overwritten.
        v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(),
                insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom);
        // The insets are returned unchanged, so the rest of the dispatch still receives them.
        return insets;
    }
}
