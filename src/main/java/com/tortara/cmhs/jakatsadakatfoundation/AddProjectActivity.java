/*
 * Drives one form screen in four modes picked by the "mode" intent extra: adding or editing a
 * project (a name plus a year), and adding or editing an expense item (a name plus an amount).
 * onCreate reads the saved token and creates a Volley queue. It then binds every view and lets the
 * mode choose the title, the button label, which card is visible and what is prefilled. Clicks,
 * focus, text changes and insets go to small listener objects, each built with this activity and
 * an integer selector. sendProjectRequest, setLoading and the dropdown methods are not called
 * inside this class, and they use views bound in onCreate, so they must not run before it.
 */
package com.tortara.cmhs.jakatsadakatfoundation;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.Calendar;
import java.util.Locale;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ProjectResponseListener;
import androidx.core.content.ContextCompat;
import unnamed.ProjectErrorListener;
import unnamed.ViewClickListener;
import unnamed.FocusChangeListener;
import com.android.volley.DefaultRetryPolicy;
import unnamed.CachedYearsRequest;
import androidx.core.content.res.ResourcesCompat;
import unnamed.RequestBody;
import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.toolbox.Volley;
import unnamed.WindowUtils;
import unnamed.SuggestionClickListener;
import unnamed.InsetsListener;
import com.android.volley.Request;
import unnamed.ProjectHelper;
import com.android.volley.RequestQueue;
import unnamed.ProjectNameWatcher;
import androidx.core.view.ViewCompat;

public class AddProjectActivity extends AppCompatActivity {

    // mode: 0=ADD_PROJECT, 1=EDIT_PROJECT, 2=ADD_EXPENSE, 3=EDIT_EXPENSE
    private static final int ADD_PROJECT  = 0;
    private static final int EDIT_PROJECT = 1;
    private static final int ADD_EXPENSE  = 2;
    private static final int EDIT_EXPENSE = 3;

    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread, where these views
     * may be touched.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public ProjectHelper projectHelper;

    public RequestQueue requestQueue;
    public String       token;
    /**
     * Starts as ADD_PROJECT, and onCreate overwrites it from the intent. A value outside 0..3
     * matches no switch case, so the layout's own texts and card visibility stay as they are.
     */
    public int          mode = ADD_PROJECT;

    // Context IDs
    public int projectId = -1;
    /**
     * -1 marks an id the intent did not carry; both ids are read in every mode.
     */
    public int expenseId = -1;

    // Views
    public TextView    titleView;
    public CardView    projectCard;
    public CardView    expenseCard;

    public EditText    projectNameInput;
    public EditText    expenseNameInput;
    public EditText    amountInput;

    public TextView    yearText;
    public LinearLayout yearWrapper;
    public LinearLayout amountWrapper;
    public LinearLayout expenseNameWrapper;
    public LinearLayout projectNameWrapper;

    public LinearLayout projectDropdown;

    public TextView    projectNameError;
    public TextView    yearError;
    public TextView    expenseNameError;
    public TextView    amountError;
    public TextView    generalError;

    public Button      saveButton;
    public ProgressBar progressBar;
    public ImageView   backButton;

    /**
     * Holds the project's year, with 0 meaning none chosen yet. onCreate sets it from
     * prefill_year, from the current calendar year, or from project_year in edit mode. An edit
     * intent without a year leaves it at 0.
     */
    public int selectedYear = 0;
    /**
     * Raised only around the programmatic setText in EDIT_PROJECT, so text-change code that checks
     * it can tell a prefill from typing.
     */
    public boolean suppressTextChange = false;

    // ── Requests ───────────────────────────────────────────────

    /**
     * Queues a project request with its retry policy.
     */
    public final void sendProjectRequest(String url, RequestBody request,
                                     String submittedName) {
        // The submitted name is handed to the response listener, and failures go to the error
        // listener.
        Request btRequest = new CachedYearsRequest(
                url,
                new ProjectResponseListener(this, submittedName, 1),
                new ProjectErrorListener(this, 0),
                request, 0);
        // Starts with a 10 s timeout and allows one retry. Volley's default backoff multiplier is
        // 1, so the timeout doubles and the retry may wait up to 20 s before the error listener is
        // reached.
        btRequest.setRetryPolicy(new DefaultRetryPolicy(10_000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(btRequest);
    }

    /**
     * Shows or hides the progress bar and toggles the save button.
     */
    public final void setLoading(boolean loading) {
        // While loading, the save button is disabled and dimmed to 55% opacity, so it cannot start
        // a second submission; false restores full opacity and input.
        progressBar.setVisibility(
                loading ? View.VISIBLE : View.GONE);
        saveButton.setEnabled(!loading);
        saveButton.setAlpha(loading ? 0.55f : 1f);
    }

    // ── Life Cycle ─────────────────────────────────────────────

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout extends behind the status bar, which is made transparent next; the header
        // gets an insets listener near the end of onCreate.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        // Cutout mode attributes exist only from API 28 (P), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowUtils.applyCutoutMode(
                    getWindow().getAttributes());
        }
        setContentView(R.layout.activity_add_project);

        SharedPreferences prefs = getSharedPreferences(
                "zsf_prefs", MODE_PRIVATE);
        // An empty string is used when no token has been saved.
        token        = prefs.getString("token", "");
        requestQueue = Volley.newRequestQueue(this);

        // Bind views
        titleView           = findViewById(R.id.tvScreenTitle);
        projectCard         = findViewById(R.id.cardProject);
        expenseCard         = findViewById(R.id.cardExpense);
        projectNameInput    = findViewById(R.id.etProjectName);
        expenseNameInput    = findViewById(R.id.etExpenseName);
        amountInput         = findViewById(R.id.etAmount);
        yearText            = findViewById(R.id.tvSelectedYear);
        projectNameWrapper  = findViewById(R.id.wrapperProjectName);
        yearWrapper         = findViewById(R.id.wrapperYear);
        expenseNameWrapper  = findViewById(R.id.wrapperExpenseName);
        amountWrapper       = findViewById(R.id.wrapperAmount);
        projectDropdown     = findViewById(R.id.dropdownProjects);
        projectNameError    = findViewById(R.id.tvProjectNameError);
        yearError           = findViewById(R.id.tvYearError);
        expenseNameError    = findViewById(R.id.tvExpenseNameError);
        amountError         = findViewById(R.id.tvAmountError);
        generalError        = findViewById(R.id.tvGeneralError);
        saveButton          = findViewById(R.id.btnSave);
        progressBar         = findViewById(R.id.progressBar);
        backButton          = findViewById(R.id.btnBack);

        // ── Parse Intent ───────────────────────────────────────
        mode = getIntent().getIntExtra("mode", ADD_PROJECT);

        // Missing extras fall back to -1, matching the field defaults.
        projectId = getIntent().getIntExtra("project_id", -1);
        expenseId = getIntent().getIntExtra("expense_id", -1);

        // ── Configure UI based on mode ──────────────────────────
        switch (mode) {
            case ADD_PROJECT:
                titleView.setText("Add Project");
                saveButton.setText("Save Project");
                projectCard.setVisibility(View.VISIBLE);
                expenseCard.setVisibility(View.GONE);

                int prefillYear = getIntent().getIntExtra(
                        "prefill_year", 0);
                // A positive prefill year locks the year: the selector is made non-clickable,
                // non-focusable and dimmed to 60%, and the click listener further down is skipped
                // for the same case.
                if (prefillYear > 0) {
                    selectedYear = prefillYear;
                    yearText.setText(
                            String.valueOf(prefillYear));
                    yearText.setTextColor(ContextCompat.getColor(
                            this, R.color.text_input));
                    yearWrapper.setClickable(false);
                    yearWrapper.setFocusable(false);
                    yearWrapper.setAlpha(0.6f);
                } else {
                    // Without a prefill, the device's current calendar year is preselected, and
                    // the selector stays open to change.
                    int currentYear = Calendar
                            .getInstance()
                            .get(Calendar.YEAR);
                    selectedYear = currentYear;
                    yearText.setText(
                            String.valueOf(currentYear));
                    yearText.setTextColor(ContextCompat.getColor(
                            this, R.color.text_input));
                }
                break;

            case EDIT_PROJECT:
                titleView.setText("Edit Project");
                saveButton.setText("Save Changes");
                projectCard.setVisibility(View.VISIBLE);
                expenseCard.setVisibility(View.GONE);

                String eProjectName = getIntent()
                        .getStringExtra("project_name");
                int eYear = getIntent()
                        .getIntExtra("project_year", 0);

                // Prefill
                suppressTextChange = true;
                // A null name leaves the field as the layout defines it.
                if (eProjectName != null)
                    projectNameInput.setText(eProjectName);
                suppressTextChange = false;

                // A missing or zero project_year keeps selectedYear at 0 and leaves yearText in
                // its layout state.
                if (eYear > 0) {
                    selectedYear = eYear;
                    yearText.setText(String.valueOf(eYear));
                    yearText.setTextColor(ContextCompat.getColor(
                            this, R.color.text_input));
                }
                break;

            case ADD_EXPENSE:
                String projectName = getIntent()
                        .getStringExtra("project_name");
                // With project_name "Clinic" the title reads "Add Item — Clinic"; without a name
                // it falls back to "Add Expense".
                titleView.setText(projectName != null
                        ? "Add Item — " + projectName
                        : "Add Expense");
                saveButton.setText("Save Item");

                projectCard.setVisibility(View.GONE);
                expenseCard.setVisibility(View.VISIBLE);
                break;

            case EDIT_EXPENSE:
                String pName = getIntent()
                        .getStringExtra("project_name");
                titleView.setText(pName != null
                        ? "Edit Item — " + pName
                        : "Edit Expense");
                saveButton.setText("Save Changes");

                projectCard.setVisibility(View.GONE);
                expenseCard.setVisibility(View.VISIBLE);

                // Prefill
                String eExpenseName = getIntent()
                        .getStringExtra("expense_name");
                // A missing amount reads as 0.
                double eAmount = getIntent()
                        .getDoubleExtra("expense_amount", 0);

                if (eExpenseName != null)
                    expenseNameInput.setText(eExpenseName);
                // Only a positive amount is written back, so 0 or a negative value leaves the
                // field as laid out. %.0f rounds half up, so 1250.5 shows as "1251" and 99.4 as
                // "99".
                if (eAmount > 0) {
                    // Show without decimals
                    String amtStr = String.format(
                            Locale.US,
                            "%.0f", eAmount);
                    amountInput.setText(amtStr);
                }
                break;
        }

        // ── Year Selector ──────────────────────────────────────
        // A listener would make the selector clickable again, so a prefilled year gets none.
        if (mode != ADD_PROJECT || getIntent().getIntExtra("prefill_year", 0) <= 0) {
            yearWrapper.setOnClickListener(
                    new ViewClickListener(this, 2));
        }

        // ── Focus listeners ────────────────────────────────────
        projectNameInput.setOnFocusChangeListener(
                new FocusChangeListener(this, 0));
        // Each input gets its own selector: 0 for project name, 1 for expense name, 2 for amount.
        expenseNameInput.setOnFocusChangeListener(
                new FocusChangeListener(this, 1));
        amountInput.setOnFocusChangeListener(
                new FocusChangeListener(this, 2));

        // ── Project name watcher ───────────────────────────────
        if (mode == ADD_PROJECT) {
            projectNameInput.addTextChangedListener(
                    new ProjectNameWatcher(this, 1));
        }

        // ── Window Insets ──────────────────────────────────────
        View header = findViewById(R.id.addProjectHeader);
        InsetsListener insetsListener = new InsetsListener(1);
        ViewCompat.setOnApplyWindowInsetsListener(header,
            insetsListener);

        // ── Listeners ──────────────────────────────────────────
        backButton.setOnClickListener(
                new ViewClickListener(this, 0));
        // One listener class serves all three click targets: selector 0 is back, 1 is save and 2
        // is the year selector set up earlier.
        saveButton.setOnClickListener(
                new ViewClickListener(this, 1));
    }

    // ── Project Dropdown ───────────────────────────────────────

    public final void clearProjectDropdown() {
        // Emptying and hiding together means a cleared dropdown takes no layout space.
        projectDropdown.removeAllViews();
        projectDropdown.setVisibility(View.GONE);
    }

    /**
     * Lists existing projects below the project name field.
     */
    public final void showProjectDropdown(JSONArray projects)
            throws JSONException {
        // Old rows are dropped first, so each call replaces the list instead of appending to it;
        // an empty array then just hides the container.
        projectDropdown.removeAllViews();
        if (projects.length() == 0) {
            clearProjectDropdown();
            return;
        }

        // At density 2.0 the 12 dp and 16 dp paddings become 24 and 32 px. The casts truncate, so
        // at density 1.5 they become 18 and 24 px.
        float density = getResources()
                .getDisplayMetrics().density;
        int smallPad = (int) (12f * density);
        int largePad = (int) (16f * density);

        // A JSONException thrown partway through this loop leaves the rows built so far in place,
        // and the container's visibility stays as it was.
        for (int i = 0; i < projects.length(); i++) {
            JSONObject project = projects.getJSONObject(i);
            // Throws when the entry has no id
            project.getInt("id");
            // name and year must also be present, or getString and getInt throw.
            String name = project.getString("name");
            int year = project.getInt("year");

            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(largePad, smallPad,
                    largePad, smallPad);
            ColorDrawable rowBg = new ColorDrawable(Color.WHITE);
            // The row is white with a ripple in the divider color; the black ColorDrawable serves
            // only as the mask that limits the ripple to the row.
            row.setBackground(new RippleDrawable(
                    ColorStateList.valueOf(ContextCompat.getColor(
                            this, R.color.divider)),
                    rowBg,
                    new ColorDrawable(Color.BLACK)));

            // Year badge
            TextView yearBadge = new TextView(this);
            yearBadge.setText(String.valueOf(year));
            yearBadge.setTextColor(Color.WHITE);
            yearBadge.setTextSize(10f);
            yearBadge.setTypeface(ResourcesCompat.getFont(
                    this, R.font.poppins_semibold));
            yearBadge.setGravity(Gravity.CENTER);
            int badgePad = (int) (4f * density);
            yearBadge.setPadding(smallPad, badgePad,
                    smallPad, badgePad);
            int badgeColor = ContextCompat.getColor(
                    this, R.color.green_primary);
            GradientDrawable badgeBg = new GradientDrawable();
            badgeBg.setShape(GradientDrawable.RECTANGLE);
            // Badge corners are rounded to 8 dp, converted with density like the paddings.
            badgeBg.setCornerRadius(getResources()
                    .getDisplayMetrics().density * 8f);
            badgeBg.setColor(badgeColor);
            yearBadge.setBackground(badgeBg);

            // Project name
            TextView nameView = new TextView(this);
            nameView.setText(name);
            nameView.setTextColor(ContextCompat.getColor(
                    this, R.color.text_input));
            nameView.setTextSize(13f);
            nameView.setTypeface(ResourcesCompat.getFont(
                    this, R.font.poppins_regular));
            // Zero width with weight 1 lets the name fill the width the badge and tag leave, which
            // keeps the tag at the row's end.
            ViewGroup.MarginLayoutParams nameParams =
                    new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            nameParams.setMarginStart(smallPad);
            nameView.setLayoutParams(nameParams);

            // "existing" tag
            TextView existingTag = new TextView(this);
            existingTag.setText("existing");
            existingTag.setTextColor(ContextCompat.getColor(
                    this, R.color.green_primary));
            existingTag.setTextSize(10f);
            existingTag.setTypeface(ResourcesCompat.getFont(
                    this, R.font.poppins_semibold));

            row.addView(yearBadge);
            row.addView(nameView);
            row.addView(existingTag);
            // A tap hands this row's name and year to SuggestionClickListener.
            row.setOnClickListener(new SuggestionClickListener(
                    this, name, year, 1));
            projectDropdown.addView(row);

            // Dividers go only between rows: three projects give three rows and two 1 px dividers.
            if (i < projects.length() - 1) {
                View divider = new View(this);
                divider.setBackgroundColor(ContextCompat.getColor(
                        this, R.color.divider));
                divider.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1));
                projectDropdown.addView(divider);
            }
        }
        // The container is made visible only once every row has been built.
        projectDropdown.setVisibility(View.VISIBLE);
    }
}
