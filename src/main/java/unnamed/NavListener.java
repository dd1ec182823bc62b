/*
 * Handles the projects screen's bottom bar. Selecting the Years item asks the projects activity to
 * open the years screen. Window insets go to the padding helper shared with the years bar, so both
 * bars sit above the system navigation bar in the same way.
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

/** Bottom bar of the projects list. */
public final class NavListener implements BottomNavigationView.OnNavigationItemSelectedListener,
        OnApplyWindowInsetsListener {
    public final ProjectsActivity activity;

    public NavListener(ProjectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Only the Years item opens another screen
        if (item.getItemId() == R.id.nav_years) {
            activity.openActivity(YearsActivity.class);
        }
        // Returning true lets the tapped item show as selected, including the item for the current
        // screen.
        return true;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // Same bottom padding as the years list bar
        return NavigationListener.padBottom(v, insets);
    }
}
