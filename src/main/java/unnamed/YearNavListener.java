/*
 * Serves the year detail's bottom bar as both its item listener and its window-inset listener.
 * Picking an item makes the activity open the projects screen or the years screen. Inset changes
 * are handed to NavigationListener.padBottom, and its result is returned to the framework.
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
import com.tortara.cmhs.jakatsadakatfoundation.YearDetailActivity;
import com.tortara.cmhs.jakatsadakatfoundation.YearsActivity;

/** Bottom bar of the year detail: Years goes back to the list, Projects opens the projects. */
public final class YearNavListener implements BottomNavigationView.OnNavigationItemSelectedListener,
        OnApplyWindowInsetsListener {
    public final YearDetailActivity activity;

    public YearNavListener(YearDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Any item but Projects leads back to the years list
        activity.openActivity(item.getItemId() == R.id.nav_projects ? ProjectsActivity.class : YearsActivity.class);
        // Returning true lets the bar show the tapped item as selected.
        return true;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // Same bottom padding as the years list bar
        return NavigationListener.padBottom(v, insets);
    }
}
