/*
 * Shows one project's expenses. onCreate reads the project id and name from the launching intent
 * and the role from the zsf_prefs preferences, then wires the header buttons; every onResume calls
 * loadDetail to rebuild the list. loadDetail first draws any usable cached reply stored under
 * project_detail_<id> through showExpenses. When online it then queues a CachedYearsRequest whose
 * listeners get that same cached string; when offline it stops with either the cached rows or the
 * empty state. showExpenses turns a reply's total and expenses array into inflated rows, while
 * showEmptyState zeroes the counters, and only the admin role reveals the add button and per-row
 * long-click handling.
 */
package com.tortara.cmhs.jakatsadakatfoundation;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.CachedDataListener;
import unnamed.CachedYearsRequest;
import unnamed.DataCache;
import unnamed.ExpenseLongClickListener;
import unnamed.InsetsListener;
import unnamed.MoneyFormatter;
import unnamed.ProjectDetailClickListener;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import androidx.core.view.ViewCompat;
import unnamed.WindowUtils;

public class ProjectDetailActivity extends AppCompatActivity {

    public static final  int    DEFAULT_VALUE = 0;
    /**
     * Set to -1 when the intent carries no project_id; onCreate finishes on zero or negative
     * values, so loadDetail only ever builds keys from a positive id.
     */
    public               int    projectId;
    public               String projectName;
    public               String token;
    /**
     * True only when the stored role is exactly "admin"; a missing role falls back to "guest" and
     * gives false.
     */
    public               boolean isAdmin;
    public               RequestQueue requestQueue;

    public TextView     projectNameView, totalSpentView, itemCountView, sectionTitleView;
    public ImageView    btnBack, btnAddExpense;
    public LinearLayout expenseListLayout;
    public LinearLayout emptyLayout;
    public ProgressBar  progressBar;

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
        setContentView(R.layout.activity_project_detail);

        projectId   = getIntent().getIntExtra("project_id", -1);
        projectName = getIntent().getStringExtra("project_name");
        getIntent().getIntExtra("project_year", 0);

        // finish() does not end onCreate by itself, so the return is needed to skip the view
        // lookups below; an activity finished inside onCreate is destroyed without reaching
        // onResume, so loadDetail never runs for a bad id.
        if (projectId <= 0) {
            Toast.makeText(this, "Invalid project.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        SharedPreferences sp = getSharedPreferences("zsf_prefs", MODE_PRIVATE);
        token   = sp.getString("token", "");
        isAdmin = "admin".equals(sp.getString("role", "guest"));

        requestQueue = Volley.newRequestQueue(this);

        projectNameView   = findViewById(R.id.tvProjectName);
        totalSpentView    = findViewById(R.id.tvTotalSpent);
        itemCountView     = findViewById(R.id.tvItemCount);
        sectionTitleView  = findViewById(R.id.tvSectionTitle);
        btnBack           = findViewById(R.id.btnBack);
        btnAddExpense     = findViewById(R.id.btnAddExpense);
        progressBar       = findViewById(R.id.progressBar);
        expenseListLayout = findViewById(R.id.layoutExpenseList);
        emptyLayout       = findViewById(R.id.layoutEmpty);

        // A missing name in the intent shows the fallback title "Project" instead of an empty
        // header.
        projectNameView.setText(projectName != null ? projectName : "Project");

        btnBack.setOnClickListener(new ProjectDetailClickListener(this, 0));

        // Non-admins get no click listener here, and the add button keeps whatever visibility the
        // layout gives it.
        if (isAdmin) {
            btnAddExpense.setVisibility(View.VISIBLE);
            btnAddExpense.setOnClickListener(new ProjectDetailClickListener(this, 1));
        }

        final View header = findViewById(R.id.detailHeader);
        // The header lookup can return null, so the insets listener is only attached when the view
        // exists.
        if (header != null) {
            InsetsListener listener = new InsetsListener(0x00000011);
            ViewCompat.setOnApplyWindowInsetsListener(header, listener);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        loadDetail();
    }


    public final void loadDetail() {
        // The screen is reset before any data source is read: progress shown, section title and
        // empty view hidden, old rows removed, so a reload never appends to rows from an earlier
        // pass.
        progressBar.setVisibility(View.VISIBLE);
        sectionTitleView.setVisibility(View.GONE);
        expenseListLayout.removeAllViews();
        emptyLayout.setVisibility(View.GONE);

        // For project id 7 the key is "project_detail_7"; the same key form must be used wherever
        // this entry is written.
        String cacheKey = "project_detail_" + projectId;
        String cached = DataCache.read(this, cacheKey);
        // Cached data is drawn first so the screen fills at once. Malformed cached JSON, or a
        // cached reply whose success is false, is skipped as if nothing were cached, and the
        // progress bar stays up until the network reply arrives.
        if (cached != null) {
            try {
                JSONObject cachedRes = new JSONObject(cached);
                if (cachedRes.getBoolean("success")) {
                    showExpenses(cachedRes);
                    progressBar.setVisibility(View.GONE);
                } else {
                    cached = null;
                }
            } catch (JSONException ignored) {
                cached = null;
            }
        }

        // Offline, no request is queued: with no usable cache the empty state appears, otherwise
        // the cached rows drawn above stay and a toast says the data is cached.
        if (!DataCache.isOnline(this)) {
            progressBar.setVisibility(View.GONE);
            if (cached == null) showEmptyState();
            else Toast.makeText(this, "Showing cached data (offline)", Toast.LENGTH_SHORT).show();
            return;
        }

        // Both callback slots receive a CachedDataListener built with the same cached string,
        // which is null here whenever the cache was missing, malformed or marked unsuccessful.
        Request request = new CachedYearsRequest(
                this,
                new CachedDataListener(this, cached),
                new CachedDataListener(this, cached)
        );
        // Volley's DefaultRetryPolicy with a 10000 ms timeout, one retry and backoff multiplier
        // 1.0 gives a first try of 10 s and a retry of 10000 + 10000 × 1.0 = 20000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Throws JSONException when total_expense or expenses is absent or an expense lacks id, name
     * or amount; loadDetail's catch turns that into the no-cache path.
     */
    public final void showExpenses(JSONObject response) throws JSONException {
        double     totalExpense = response.getDouble("total_expense");
        JSONArray  expenses     = response.getJSONArray("expenses");

        totalSpentView.setText(MoneyFormatter.format(totalExpense));
        // The count is written before the empty check, so an empty array still shows 0 in the
        // counter.
        itemCountView.setText(String.valueOf(expenses.length()));

        if (expenses.length() == 0) { showEmptyState(); return; }

        sectionTitleView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        // Clearing here keeps the list matching only this reply even if rows are already present.
        expenseListLayout.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(this);

        for (int i = 0; i < expenses.length(); i++) {
            JSONObject e          = expenses.getJSONObject(i);
            int        expenseId  = e.getInt("id");
            String     expName    = e.getString("name");
            double     expAmount  = e.getDouble("amount");

            // Inflating with attachToRoot false returns the row itself, with layout params from
            // the list, so its text can be filled before addView.
            View row           = inflater.inflate(R.layout.item_expense, expenseListLayout, false);
            TextView tvName    = row.findViewById(R.id.tvExpenseName);
            TextView tvAmount  = row.findViewById(R.id.tvExpenseAmount);

            tvName.setText(expName);
            tvAmount.setText(MoneyFormatter.format(expAmount));

            // Only admins get a long-click handler, which is given the expense id, name and
            // amount; other users' rows ignore long presses.
            if (isAdmin) {
                row.setOnLongClickListener(new ExpenseLongClickListener(this, expenseId, expName, expAmount, 1));
            }
            expenseListLayout.addView(row);
        }
    }



    /**
     * Only shows the empty view and zeroes both counters; it leaves the list and section title
     * untouched, which loadDetail has already cleared and hidden.
     */
    public final void showEmptyState() {
        emptyLayout.setVisibility(View.VISIBLE);
        totalSpentView.setText("৳ 0");
        itemCountView.setText("0");
    }


}
