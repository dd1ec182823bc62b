/*
 * Shows a list of yearly money totals (earned, spent, remaining). Any cached copy is rendered
 * first, then a Volley request is queued unless the device is offline; offline with no usable
 * cache shows the empty view instead. onCreate wires the views, header, bottom navigation and
 * insets, then calls loadYears, and onResume reloads whenever created is false. showYears rebuilds
 * the rows and keeps the array in years. fetchYearDetails sends one request per year and shares an
 * AtomicInteger with their callbacks so that onComplete runs once the count reaches the number of
 * years.
 */
package com.tortara.cmhs.jakatsadakatfoundation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MoneyFormatter;
import unnamed.YearFetchCallback;
import unnamed.NavigationListener;
import unnamed.CacheFallbackListener;
import unnamed.YearClickListener;
import unnamed.YearRequest;
import com.android.volley.DefaultRetryPolicy;
import unnamed.CachedYearsRequest;
import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.toolbox.Volley;
import androidx.appcompat.app.AlertDialog;
import unnamed.FetchErrorListener;
import unnamed.WindowUtils;
import unnamed.DataCache;
import unnamed.InsetsListener;
import com.android.volley.RequestQueue;
import unnamed.ExportOptionListener;
import unnamed.ClickListener;
import androidx.core.view.ViewCompat;

public class YearsActivity extends AppCompatActivity {

    public RequestQueue requestQueue;
    /**
     * Read from the "token" key of zsf_prefs in onCreate; it is an empty string when nothing was
     * saved.
     */
    public String authToken;
    public LinearLayout yearListLayout;
    public LinearLayout emptyLayout;
    public ProgressBar progressBar;
    public TextView foundationNameView;
    public BottomNavigationView bottomNav;

    /**
     * True only while onCreate runs, because it is set to false as onCreate's last step; onResume
     * calls loadYears only when it is false.
     */
    public boolean created = true;

    /**
     * Last array given to showYears, even an empty one; it stays null until showYears first runs.
     */
    public JSONArray years = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets content draw behind the status bar, and the transparent colour set next keeps that
        // area see-through.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Cutout mode settings exist only from Android P onward, so older devices skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowUtils.applyCutoutMode(getWindow().getAttributes());
        }
        setContentView(R.layout.activity_years);

        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences pref = getSharedPreferences(
                "zsf_prefs", MODE_PRIVATE);
        authToken = pref.getString("token", "");

        yearListLayout = findViewById(R.id.layoutYearList);
        emptyLayout    = findViewById(R.id.layoutEmpty);
        progressBar    = findViewById(R.id.progressBar);
        foundationNameView = findViewById(R.id.tvHeaderFoundationName);
        bottomNav      = findViewById(R.id.bottomNav);

        findViewById(R.id.ivHeaderSettings).setOnClickListener(
                new ClickListener(this, 2));

        /*
        * Reading saved foundation name
        * */
        SharedPreferences foundationPref = getSharedPreferences(
                "zsf_foundation_prefs", MODE_PRIVATE);
        // Falls back to the app name when no foundation name has been saved.
        String foundationName = foundationPref.getString(
                "foundation_name", getString(R.string.app_name));
        foundationNameView.setText(foundationName);

        // The item is selected before the listener is attached, so this first selection does not
        // reach NavigationListener.
        bottomNav.setSelectedItemId(R.id.nav_years);
        bottomNav.setOnNavigationItemSelectedListener(new NavigationListener(this));

        loadYears();

        View v = findViewById(R.id.yearsHeader);

        ViewCompat.setOnApplyWindowInsetsListener(v, new InsetsListener(23));

        ViewCompat.setOnApplyWindowInsetsListener(bottomNav, new NavigationListener(this));
        // Cleared here, before the first onResume, so every onResume call, including the first,
        // goes through loadYears.
        created = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!created) {
            loadYears();
        }
    }

    /**
     * Each element's "id" becomes the year that is requested, and its index is passed along to the
     * callback. Callbacks, error listeners and parse failures all increment the same counter, and
     * whichever brings it to totalYears runs onComplete. With 3 entries, the third finished or
     * failed one triggers it. An empty array sends nothing and never runs onComplete.
     */
    public final void fetchYearDetails(JSONObject yearSummary, JSONArray yearsArray, Runnable onComplete) {
        int i;
        int totalYears = yearsArray.length();
        AtomicInteger clickSender = new AtomicInteger(0);
        for (i = 0; i < yearsArray.length(); i++) {
            try {
                JSONObject obj = yearsArray.getJSONObject(i);
                int year = obj.getInt("id");
                YearRequest yearRequest = new YearRequest(this,
                        new YearFetchCallback(yearSummary, i, year, clickSender, totalYears, onComplete),
                        new FetchErrorListener(year, clickSender, totalYears, onComplete),
                        year
                );
                // Allows 15 seconds per attempt with one retry.
                yearRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(yearRequest);
            }
            catch (JSONException e) {
                // A malformed entry sends no request, so it must still count toward the total, or
                // onComplete would never be reached.
                if (clickSender.incrementAndGet() == totalYears) {
                    onComplete.run();
                }
            }
        }
    }

    public final void loadYears() {
        progressBar.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        // Any cached rows are drawn before the network is tried, so the list appears at once.
        String cached = DataCache.read(this, "years");
        if (cached != null) {
            try {
                JSONObject cachedOuter = new JSONObject(cached);
                JSONArray array = cachedOuter.getJSONArray("years");
                showYears(array);
                // Hidden only after the cached rows render. On a parse failure it stays visible
                // until the offline branch or the request's listener handles it.
                progressBar.setVisibility(View.GONE);
            }
            catch (JSONException e) {
                // A corrupt cache counts as none.
                cached = null;
            }
        }

        // Offline, the method stops here and queues no request; the user gets either cached rows
        // plus a toast or the empty view.
        boolean offline = !DataCache.isOnline(this);
        if (offline) {
            progressBar.setVisibility(View.GONE);
            if (cached == null) showEmpty();
            else Toast.makeText(this, "Showing cached data (offline)", Toast.LENGTH_SHORT).show();
            return;
        }

        // Both listener slots get a CacheFallbackListener holding the same cached text, which is
        // null when there was no cache or it failed to parse.
        CachedYearsRequest request = new CachedYearsRequest(this,
                new CacheFallbackListener(this, cached),
                new CacheFallbackListener(this, cached)
        );
        // Allows 10 seconds per attempt with one retry.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * The target opens with no transition animation, and finish() removes this screen from the
     * back stack.
     */
    public final void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Every entry must have year, total_earned, total_spent and remaining. A missing key throws
     * out of the loop, leaving the rows built so far on screen.
     */
    public final void showYears(JSONArray yearsArray) throws JSONException {
        years = yearsArray;
        yearListLayout.removeAllViews();
        if (yearsArray.length() == 0) {
            showEmpty();
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < yearsArray.length(); i++) {
            JSONObject y = yearsArray.getJSONObject(i);
            int year = y.getInt("year");
            double totalEarned = y.getDouble("total_earned");
            double totalSpent = y.getDouble("total_spent");
            double remaining = y.getDouble("remaining");

            View item = inflater.inflate(R.layout.item_year, yearListLayout, false);

            // When remaining is zero or negative, the earned and spent texts get two leading
            // spaces. For example, remaining 0 shows "  " plus the formatted earned value.
            if (remaining > 0) {
                ((TextView) item.findViewById(R.id.tvYear)).setText(String.valueOf(year));
                ((TextView) item.findViewById(R.id.tvTotalEarned)).setText(MoneyFormatter.format(totalEarned));
                ((TextView) item.findViewById(R.id.tvTotalSpent)).setText(MoneyFormatter.format(totalSpent));
                ((TextView) item.findViewById(R.id.tvRemaining)).setText(MoneyFormatter.format(remaining));
            }
            else {
                ((TextView) item.findViewById(R.id.tvYear)).setText(String.valueOf(year));
                ((TextView) item.findViewById(R.id.tvTotalEarned)).setText(
                        "  ".concat(MoneyFormatter.format(totalEarned)));
                ((TextView) item.findViewById(R.id.tvTotalSpent)).setText(
                        "  ".concat(MoneyFormatter.format(totalSpent)));
                ((TextView) item.findViewById(R.id.tvRemaining)).setText(MoneyFormatter.format(remaining));
            }

            // The click goes on the inner row rather than the whole item, and it carries this
            // row's year.
            item.findViewById(R.id.rowInner).setOnClickListener(new YearClickListener(this, year));

            yearListLayout.addView(item);
        }
    }

    public final void showEmpty() {
        yearListLayout.removeAllViews();
        emptyLayout.setVisibility(View.VISIBLE);
    }

    public final void showExportDialog(JSONArray summary) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Export Report");
        builder.setMessage("Choose an option:");
        // The numbers 0 and 1 tell the shared ExportOptionListener which button was chosen. Cancel
        // has a null listener, so it only closes the dialog.
        builder.setPositiveButton("View PDF", new ExportOptionListener(this, summary, 0));
        builder.setNeutralButton("Share", new ExportOptionListener(this, summary, 1));
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }
}
