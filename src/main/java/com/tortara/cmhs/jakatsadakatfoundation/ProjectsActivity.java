/*
 * Lists one year's projects and their spending totals, with the year picked from a spinner filled
 * from the current year back to 2011. onCreate reads the role from zsf_prefs, wires the export
 * icon, the admin-only add button, bottom navigation and window insets, and sets firstLoad to
 * false at its end. onResume reloads through loadProjects only when selectedYear is positive.
 * loadProjects draws any cached reply stored under projects_<year>, then either stops offline or
 * queues a ProjectsRequest for that year. showProjects renders the array into numbered rows and
 * keeps it in projectsArray, showEmptyState zeroes the counters, and openActivity and
 * showExportDialog handle leaving the screen and exporting.
 */
package com.tortara.cmhs.jakatsadakatfoundation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionClickListener;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.DataCache;
import androidx.appcompat.app.AlertDialog;
import unnamed.ExportOptionListener;
import unnamed.InsetsListener;
import unnamed.MoneyFormatter;
import unnamed.NavListener;
import unnamed.ProjectClickListener;
import unnamed.ProjectLongClickListener;
import unnamed.ProjectsErrorListener;
import unnamed.ProjectsRequest;
import unnamed.ProjectsResponseListener;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import androidx.core.view.ViewCompat;
import androidx.core.content.ContextCompat;
import unnamed.WindowUtils;
import unnamed.YearSelectionListener;
import unnamed.YearSpinnerAdapter;

public class ProjectsActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    public String token;
    public boolean isAdmin;
    /**
     * 0 means no year chosen; this class never assigns it itself, and both onResume and
     * loadProjects do nothing for values of 0 or less.
     */
    public int selectedYear  = 0;
    /**
     * True only while onCreate runs; it is already false by the first onResume, so only
     * selectedYear decides whether onResume loads.
     */
    public boolean firstLoad = true;
    /**
     * Holds the last array passed to showProjects, including an empty one; null until showProjects
     * first runs.
     */
    public JSONArray projectsArray = null;
    public RequestQueue requestQueue;

    public Spinner          yearSpinner;
    public TextView         totalSpentView, projectCountView, foundationNameView;
    public LinearLayout     projectListLayout;
    public LinearLayout     emptyLayout;
    public ProgressBar      progressBar;
    public FloatingActionButton addProjectButton;
    public BottomNavigationView bottomNav;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Draw content behind a transparent status bar
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            WindowUtils.applyCutoutMode(lp);
        }
        setContentView(R.layout.activity_projects);

        requestQueue = Volley.newRequestQueue(this);

        SharedPreferences sp = getSharedPreferences("zsf_prefs", MODE_PRIVATE);
        token   = sp.getString("token", "");
        isAdmin = "admin".equals(sp.getString("role", "guest"));

        yearSpinner       = findViewById(R.id.spinnerYear);
        totalSpentView    = findViewById(R.id.tvTotalSpent);
        projectCountView  = findViewById(R.id.tvProjectCount);
        foundationNameView = findViewById(R.id.tvHeaderFoundationName);
        projectListLayout = findViewById(R.id.layoutProjectList);
        emptyLayout       = findViewById(R.id.layoutEmpty);
        progressBar       = findViewById(R.id.progressBar);
        addProjectButton  = findViewById(R.id.fabAddProject);
        bottomNav         = findViewById(R.id.bottomNav);

        // The header settings icon is wired as the export trigger, using an ActionClickListener
        // built with mode 1.
        View btnExport = findViewById(R.id.ivHeaderSettings);
        btnExport.setOnClickListener(new ActionClickListener(this, 1));

        // The foundation name comes from a separate preferences file and falls back to the app
        // name when none is stored.
        SharedPreferences fp = getSharedPreferences("zsf_foundation_prefs", MODE_PRIVATE);
        foundationNameView.setText(fp.getString("foundation_name", getString(R.string.app_name)));

        // Admins get an enabled, fully opaque, green-tinted add button with a click handler;
        // others get a disabled, 35% opaque, muted button with no listener.
        if (isAdmin) {
            addProjectButton.setEnabled(true);
            addProjectButton.setAlpha(1.0f);
            addProjectButton.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.green_primary));
            addProjectButton.setOnClickListener(new ActionClickListener(this, 0));
        } else {
            addProjectButton.setEnabled(false);
            addProjectButton.setAlpha(0.35f);
            addProjectButton.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.text_muted));
        }

        // The item is selected before the listener is attached, so setting the initial tab does
        // not fire NavListener.
        bottomNav.setSelectedItemId(R.id.nav_projects);
        bottomNav.setOnNavigationItemSelectedListener(new NavListener(this));

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        ArrayList<String> years = new ArrayList<>();
        // Produces currentYear − 2011 + 1 strings in descending order, newest first, so position 0
        // of the spinner is the current year.
        for (int y = currentYear; y >= 2011; y--) years.add(String.valueOf(y));

        ArrayAdapter yearAdapter = new YearSpinnerAdapter(
                this, this, years, 2);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(yearAdapter);

        // The selection listener is given the same years list that backs the adapter.
        yearSpinner.setOnItemSelectedListener(new YearSelectionListener(this, years, 1));


        final View projectsHeader = findViewById(R.id.projectsHeader);

        InsetsListener projectsHeaderInsetsListener = new InsetsListener(0x00000012);
        ViewCompat.setOnApplyWindowInsetsListener(projectsHeader, projectsHeaderInsetsListener);

        // A second NavListener instance is also used as the bottom bar's insets listener.
        ViewCompat.setOnApplyWindowInsetsListener(this.bottomNav, new NavListener(this));

        firstLoad = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!firstLoad && selectedYear > 0) {
            loadProjects(selectedYear);
        }
    }


    public final void loadProjects(int year) {
        // Non-positive years are rejected before any view is touched, so an unset selectedYear
        // leaves the screen as it is.
        if (year <= 0) return;
        progressBar.setVisibility(View.VISIBLE);
        projectListLayout.removeAllViews();
        emptyLayout.setVisibility(View.GONE);

        // For year 2020 the key is "projects_2020"; each year has its own cache entry.
        String cacheKey = "projects_" + year;
        String cached = DataCache.read(this, cacheKey);
        // A malformed cache or one with success false draws nothing, but cached keeps its string,
        // so the offline branch below tests only whether an entry exists and shows the toast
        // rather than the empty state.
        if (cached != null) {
            try {
                JSONObject cachedRes = new JSONObject(cached);
                if (cachedRes.getBoolean("success")) {
                    showProjects(cachedRes.getJSONArray("projects"),
                            cachedRes.getDouble("total_spent"));
                    progressBar.setVisibility(View.GONE);
                }
            } catch (JSONException ignored) {}
        }

        if (!DataCache.isOnline(this)) {
            progressBar.setVisibility(View.GONE);
            if (cached == null) showEmptyState();
            else Toast.makeText(this, "Showing cached data (offline)", Toast.LENGTH_SHORT).show();
            return;
        }

        // The response listener gets the year and the cached string; the error listener gets the
        // cached string and mode 2.
        Request request = new ProjectsRequest(this,
                new ProjectsResponseListener(this, year, cached),
                new ProjectsErrorListener(this, cached, 2), year);
        // One retry after a 10 s timeout; with Volley's backoff multiplier of 1.0 the retry waits
        // up to 20 s.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Starts the target with no transition animation and finishes this screen, so Back does not
     * return here.
     */
    public final void openActivity(Class<?> target) {
        Intent i = new Intent(this, target);
        startActivity(i);
        overridePendingTransition(DEFAULT_VALUE, DEFAULT_VALUE);
        finish();
    }


    /**
     * Throws JSONException when an item lacks id, name, year or total_expense; the cached path in
     * loadProjects swallows it, leaving only the rows built before the failing item.
     */
    public final void showProjects(JSONArray projects, double totalSpent) throws JSONException {
        // The array is stored before the length check, so an empty reply still replaces the
        // previously kept array.
        projectsArray = projects;

        totalSpentView.setText(MoneyFormatter.format(totalSpent));
        projectCountView.setText(String.valueOf(projects.length()));
        projectListLayout.removeAllViews();

        if (projects.length() == 0) { showEmptyState(); return; }
        emptyLayout.setVisibility(View.GONE);

        LayoutInflater inflater = LayoutInflater.from(this);

        for (int i = 0; i < projects.length(); i++) {
            JSONObject p   = projects.getJSONObject(i);
            int    id      = p.getInt("id");
            String name    = p.getString("name");
            int    year    = p.getInt("year");
            double total   = p.getDouble("total_expense");

            View item = inflater.inflate(R.layout.item_project, projectListLayout, false);
            LinearLayout rowInner = item.findViewById(R.id.rowInner);
            TextView tvInitial = item.findViewById(R.id.tvInitial);
            // Rows are numbered from their position: the first project shows "1", the second "2".
            tvInitial.setText(String.valueOf(i + 1));
            ((TextView) item.findViewById(R.id.tvProjectName)).setText(name);
            ((TextView) item.findViewById(R.id.tvProjectTotal)).setText(MoneyFormatter.format(total));

            // Clicks are attached to the inner row view, passing id, name and year so the handler
            // needs no lookup in projectsArray.
            rowInner.setOnClickListener(new ProjectClickListener(this, id, name, year));

            if (isAdmin) {
                rowInner.setOnLongClickListener(new ProjectLongClickListener(this, id, name, year));
            }
            projectListLayout.addView(item);
        }
    }

    /**
     * Leaves the list alone; callers remove old rows before calling it.
     */
    public final void showEmptyState() {
        emptyLayout.setVisibility(View.VISIBLE);
        totalSpentView.setText("৳ 0");
        projectCountView.setText("0");
    }

    /**
     * Two export choices go to ExportOptionListener with modes 0 and 1; Cancel has a null
     * listener, so it only dismisses the dialog.
     */
    public final void showExportDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Export Projects Report");
        builder.setMessage("Choose an option:");
        builder.setPositiveButton("View PDF", new ExportOptionListener(this, 0));
        builder.setNeutralButton("Share", new ExportOptionListener(this, 1));
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }


}
