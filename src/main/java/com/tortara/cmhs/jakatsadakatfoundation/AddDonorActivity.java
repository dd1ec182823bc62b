/*
 * Screen for entering a donor, a donation, or both, whose layout and save-button label depend on
 * intent extras that onCreate reads once into mode and donorId. onCreate binds the views, reads a
 * stored token, creates the Volley queue, defaults the date to today and attaches listener objects
 * to the inputs and buttons. The validation methods mark bad fields with error text and an error
 * background, and setLoading toggles the busy state. sendSaveRequest queues a SaveRequest built
 * from the amount text and selectedDate, while showDonorDropdown renders a JSON array of existing
 * donors as clickable rows.
 */
package com.tortara.cmhs.jakatsadakatfoundation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import unnamed.ClickHandler;
import unnamed.DonorItemClickListener;
import unnamed.DonorSearchTask;
import unnamed.FocusHandler;
import unnamed.InsetsListener;
import unnamed.ResponseListener;
import unnamed.SaveRequest;
import unnamed.TextHelper;
import unnamed.ValidationWatcher;
import androidx.core.content.ContextCompat;
import com.android.volley.DefaultRetryPolicy;
import androidx.core.content.res.ResourcesCompat;
import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.toolbox.Volley;
import com.android.volley.RequestQueue;
import androidx.core.view.ViewCompat;

// Add donor screen — three modes:
//   MODE_DEFAULT      (0) : add a donor together with a first donation — shows both cards.
//   MODE_EDIT         (1) : edit an existing donor — shows only the donor card.
//   MODE_ADD_DONATION (2) : add a new donation to an existing donor — hides the donor card.

public class AddDonorActivity extends AppCompatActivity {

    /**
     * MODE_DEFAULT is the starting value of mode; onCreate switches to one of the other two based
     * on the edit_mode and add_donation_mode extras.
     */
    public  static final int MODE_DEFAULT      = 0;
    private static final int MODE_EDIT         = 1;
    private static final int MODE_ADD_DONATION = 2;

    public ImageView    backButton;
    public TextView     screenTitle;
    public CardView     donorInfoCard;
    public CardView     donationCard;
    public TextView     donationSectionTitle;
    public EditText     donorNameInput;
    public EditText     amountInput;
    public TextView     selectedDateText;
    public LinearLayout donorNameWrapper;
    public LinearLayout amountWrapper;
    public LinearLayout dateWrapper;
    public LinearLayout donorDropdown;
    public TextView     donorNameError;
    public TextView     amountError;
    public TextView     dateError;
    public TextView     generalError;
    public Button       saveButton;
    public ProgressBar  progressBar;

    public RequestQueue requestQueue;
    public String token;
    public int    mode      = MODE_DEFAULT;
    /**
     * Stays -1 in MODE_DEFAULT, and also whenever the donor_id extra is missing.
     */
    public int    donorId   = -1;    // used in MODE_EDIT and MODE_ADD_DONATION
    /**
     * Holds the yyyy-MM-dd text written by setSelectedDate; onCreate fills it with today's date,
     * so it is empty only before that call.
     */
    public String selectedDate = "";
    /**
     * True only while the edit-mode setText runs, so anything that reads it during that call sees
     * the change as a prefill rather than typing.
     */
    public boolean isPrefilling = false;

    /**
     * Bound to the main looper, so Runnables posted to it run on the UI thread whichever thread
     * posts them.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public DonorSearchTask pendingSearch;

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);

        // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets the layout extend under the status bar, which
        // the next statement makes transparent; the header's window-insets listener is attached at
        // the end of onCreate.
        getWindow().getDecorView().setSystemUiVisibility(
                android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
        getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        // layoutInDisplayCutoutMode exists only from API 28 (P), so older devices skip it;
        // SHORT_EDGES lets the window draw into a cutout along the short edges.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode =
                    android.view.WindowManager.LayoutParams
                            .LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // setContentView must run before the findViewById calls below, otherwise they would return
        // null.
        setContentView(R.layout.activity_add_donor);

        // The token is read once here; a missing key yields the "" default rather than null.
        SharedPreferences prefs = getSharedPreferences("zsf_prefs", MODE_PRIVATE);
        token        = prefs.getString("token", "");
        requestQueue = Volley.newRequestQueue(this);

        // ── Bind views ───────────────────────────────────────────────
        screenTitle          = findViewById(R.id.tvScreenTitle);
        donorInfoCard        = findViewById(R.id.cardDonorInfo);
        donationCard         = findViewById(R.id.cardDonation);
        donationSectionTitle = findViewById(R.id.tvDonationSectionTitle);
        donorNameInput       = findViewById(R.id.etDonorName);
        amountInput          = findViewById(R.id.etAmount);
        selectedDateText     = findViewById(R.id.tvSelectedDate);
        donorNameWrapper     = findViewById(R.id.wrapperDonorName);
        amountWrapper        = findViewById(R.id.wrapperAmount);
        dateWrapper          = findViewById(R.id.wrapperDate);
        donorDropdown        = findViewById(R.id.dropdownDonors);
        donorNameError       = findViewById(R.id.tvDonorNameError);
        amountError          = findViewById(R.id.tvAmountError);
        dateError            = findViewById(R.id.tvDateError);
        generalError         = findViewById(R.id.tvGeneralError);
        saveButton           = findViewById(R.id.btnSave);
        progressBar          = findViewById(R.id.progressBar);
        backButton           = findViewById(R.id.btnBack);

        // ── Determine mode from intent ────────────────────────────────
        Intent intent        = getIntent();
        boolean editMode     = intent.getBooleanExtra("edit_mode", false);
        boolean addDonationMode = intent.getBooleanExtra("add_donation_mode", false);

        // edit_mode is checked before add_donation_mode, so an intent that sets both ends up in
        // MODE_EDIT; setting neither gives MODE_DEFAULT.
        if (editMode) {
            mode    = MODE_EDIT;
            // getIntExtra returns -1 when donor_id is absent, matching the field's initial value.
            donorId = intent.getIntExtra("donor_id", -1);
            String donorName = intent.getStringExtra("donor_name");

            screenTitle.setText("Edit Donor");
            saveButton.setText("Save Changes");

            // Pre-fill donor name
            isPrefilling = true;
            if (donorName != null) donorNameInput.setText(donorName);
            isPrefilling = false;

            // Hide donation card — edit donor only
            donationCard.setVisibility(View.GONE);

        } else if (addDonationMode) {
            mode    = MODE_ADD_DONATION;
            donorId = intent.getIntExtra("donor_id", -1);
            String donorName = intent.getStringExtra("donor_name");

            // Without a donor_name extra the title falls back to "Add Donation"; with donor_name
            // "Donor A" it becomes "Donation — Donor A".
            screenTitle.setText(donorName != null ? "Donation — " + donorName : "Add Donation");
            saveButton.setText("Save Donation");

            // Hide donor card — we already know the donor
            donorInfoCard.setVisibility(View.GONE);
            donationSectionTitle.setText("New Donation Record");

        } else {
            mode = MODE_DEFAULT;
            screenTitle.setText("Add Donor");
            saveButton.setText("Save Donor & Donation");
        }

        // ── Default date to today ─────────────────────────────────────
        java.util.Calendar cal = java.util.Calendar.getInstance();
        // Calendar.MONTH is zero-based, which is what setSelectedDate expects; this call also
        // makes selectedDate non-empty from the start.
        setSelectedDate(
                cal.get(java.util.Calendar.YEAR),
                cal.get(java.util.Calendar.MONTH),
                cal.get(java.util.Calendar.DAY_OF_MONTH)
        );

        // The index passed to ClickHandler and FocusHandler with this activity tells the instances
        // apart: clicks use 0 for the date, 1 for back and 2 for save, and focus uses 0 for the
        // name and 1 for the amount.
        dateWrapper.setOnClickListener(new ClickHandler(this, 0));
        donorNameInput.setOnFocusChangeListener(new FocusHandler(this, 0));
        amountInput.setOnFocusChangeListener(new FocusHandler(this, 1));
        // The name field gets a ValidationWatcher only in MODE_DEFAULT; in edit mode it has focus
        // handling but no text watcher.
        if (mode == MODE_DEFAULT) {
            donorNameInput.addTextChangedListener(new ValidationWatcher(this, 0));
        }
        backButton.setOnClickListener(new ClickHandler(this, 1));
        saveButton.setOnClickListener(new ClickHandler(this, 2));

        View header = findViewById(R.id.addDonorHeader);
        ViewCompat.setOnApplyWindowInsetsListener(header, new InsetsListener(0));
    }

    // ── Save ──────────────────────────────────────────────────────────

    public final void sendSaveRequest(int donorId) {
        // The amount goes out as the raw string from TextHelper and the date as the stored
        // yyyy-MM-dd text; the donorId parameter shadows the field, so the caller picks the id
        // that is sent.
        String amount = TextHelper.getText(amountInput);
        String date   = selectedDate;

        SaveRequest req = new SaveRequest(
                this,
                new ResponseListener(this, 1),
                new ResponseListener(this, 2),
                donorId, amount, date);

        // 10 s timeout, one retry
        req.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Under the policy set above, Volley adds timeout × multiplier on each retry, so with
        // DEFAULT_BACKOFF_MULT of 1 the single retry waits 20000 ms after a first attempt of 10000
        // ms.
        requestQueue.add(req);
    }

    // ── Existing-donor dropdown ───────────────────────────────────────

    public final void hideDonorDropdown() {
        // Removing the rows before hiding means the next show starts from an empty container.
        donorDropdown.removeAllViews();
        donorDropdown.setVisibility(View.GONE);
    }

    public final void showDonorDropdown(org.json.JSONArray results) throws org.json.JSONException {
        // Clearing first keeps rows from earlier results from piling up; an empty array hides the
        // container instead of showing an empty box.
        donorDropdown.removeAllViews();
        if (results.length() == 0) { hideDonorDropdown(); return; }

        // dp sizes are converted to pixels by density and the int cast truncates; density 2.5
        // gives padV 30, padH 40 and an 80 px avatar.
        float density  = getResources().getDisplayMetrics().density;
        int   padV     = (int) (12 * density);
        int   padH     = (int) (16 * density);
        int   avatarPx = (int) (32 * density);

        for (int i = 0; i < results.length(); i++) {
            org.json.JSONObject obj  = results.getJSONObject(i);
            // getInt and getString throw JSONException when an entry lacks id or name; the
            // exception leaves the method after rows for earlier entries have already been added.
            final int    id          = obj.getInt("id");
            final String name       = obj.getString("name");

            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padH, padV, padH, padV);
            android.graphics.drawable.ColorDrawable ripClick =
                    new android.graphics.drawable.ColorDrawable(android.graphics.Color.WHITE);
            android.graphics.drawable.ColorDrawable ripMask =
                    new android.graphics.drawable.ColorDrawable(android.graphics.Color.BLACK);
            // The divider color tints the ripple. In a RippleDrawable only the mask's alpha
            // counts, so the opaque black mask keeps the ripple inside the row while the white
            // content is the row's resting background.
            row.setBackground(new android.graphics.drawable.RippleDrawable(
                    android.content.res.ColorStateList.valueOf(ContextCompat.getColor(this, R.color.divider)),
                    ripClick, ripMask));

            TextView avatar = new TextView(this);
            // The avatar shows the name's first character in upper case; the name must be
            // non-empty, since substring(0, 1) throws on an empty string.
            avatar.setText(name.substring(0, 1).toUpperCase());
            avatar.setTextColor(android.graphics.Color.WHITE);
            avatar.setTextSize(11);
            avatar.setTypeface(ResourcesCompat.getFont(this, R.font.poppins_semibold));
            avatar.setGravity(Gravity.CENTER);
            android.graphics.drawable.GradientDrawable avatarCircle =
                    new android.graphics.drawable.GradientDrawable();
            avatarCircle.setShape(android.graphics.drawable.GradientDrawable.OVAL);
            avatarCircle.setColor(ContextCompat.getColor(this, R.color.green_primary));
            avatar.setBackground(avatarCircle);
            avatar.setLayoutParams(new LinearLayout.LayoutParams(avatarPx, avatarPx));

            TextView nameView = new TextView(this);
            nameView.setText(name);
            nameView.setTextColor(ContextCompat.getColor(this, R.color.text_input));
            nameView.setTextSize(13);
            nameView.setTypeface(ResourcesCompat.getFont(this, R.font.poppins_regular));
            // Zero width with weight 1 gives the name all the space left after the fixed-size
            // avatar and the badge, which pushes the badge to the row's end.
            LinearLayout.LayoutParams nameParams =
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            // The start margin reuses padV, the 12dp vertical padding, as the gap between the
            // avatar and the name.
            nameParams.setMarginStart(padV);
            nameView.setLayoutParams(nameParams);

            TextView existingBadge = new TextView(this);
            existingBadge.setText("existing");
            existingBadge.setTextColor(ContextCompat.getColor(this, R.color.green_primary));
            existingBadge.setTextSize(10);
            existingBadge.setTypeface(ResourcesCompat.getFont(this, R.font.poppins_semibold));

            row.addView(avatar);
            row.addView(nameView);
            row.addView(existingBadge);

            if (i < results.length() - 1) {
                View divider = new View(this);
                divider.setBackgroundColor(ContextCompat.getColor(this, R.color.divider));
                LinearLayout.LayoutParams divParams =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                divider.setLayoutParams(divParams);
            }

            // The listener captures this entry's name and id together with index 0.
            row.setOnClickListener(new DonorItemClickListener(this, name, id, 0));

            donorDropdown.addView(row);
            // A 1-pixel divider follows every row except the last, so 3 results give 5 children:
            // row, divider, row, divider, row.
            if (i < results.length() - 1) {
                View div = new View(this);
                div.setBackgroundColor(ContextCompat.getColor(this, R.color.divider));
                LinearLayout.LayoutParams divParams =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                div.setLayoutParams(divParams);
                donorDropdown.addView(div);
            }
        }
        donorDropdown.setVisibility(View.VISIBLE);
    }

    // ── Helpers ───────────────────────────────────────────────────────

    public final void setLoading(boolean loading) {
        // While loading, the save button is disabled and dimmed to 55% alpha, so it cannot be
        // pressed again until setLoading(false).
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        saveButton.setEnabled(!loading);
        saveButton.setAlpha(loading ? 0.55f : 1f);
    }

    public final void showGeneralError(String msg) {
        // Null, empty or whitespace-only messages return early and leave any earlier message and
        // its visibility unchanged; nothing here hides generalError.
        if (msg == null || msg.trim().isEmpty()) return;
        generalError.setText(msg);
        generalError.setVisibility(View.VISIBLE);
    }

    /** Stores the date as yyyy-MM-dd and shows it as e.g. "5 Mar 2024". */
    public final void setSelectedDate(int year, int month, int day) {
        // month is zero-based like Calendar.MONTH and is shifted by one only in the stored form:
        // (2023, 11, 9) stores "2023-12-09" and shows "9 Dec 2023". Locale.US keeps the digits
        // ASCII, and a month outside 0–11 throws at the array lookup.
        selectedDate = String.format(java.util.Locale.US, "%04d-%02d-%02d", year, month + 1, day);
        String[] months = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
        selectedDateText.setText(day + " " + months[month] + " " + year);
        selectedDateText.setTextColor(ContextCompat.getColor(this, R.color.text_input));
    }

    // ── Validation ────────────────────────────────────────────────────

    public final boolean validateDonation() {
        // Every check runs without returning early, so amount and date errors can show together;
        // the result is false if any check failed.
        boolean valid = true;

        String amount = TextHelper.getText(amountInput);
        // Only the empty case shakes the wrapper. Values such as "0" or "-5" get the error
        // background without a shake, and text that Double.parseDouble rejects, such as "12,5",
        // gets only the error text with the background left as it was.
        if (amount.isEmpty()) {
            amountError.setText("Amount is required.");
            amountError.setVisibility(View.VISIBLE);
            amountWrapper.setBackground(ContextCompat.getDrawable(this, R.drawable.input_bg_error));
            amountWrapper.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
            valid = false;
        } else {
            try {
                if (Double.parseDouble(amount) <= 0) {
                    amountError.setText("Amount must be greater than 0.");
                    amountError.setVisibility(View.VISIBLE);
                    amountWrapper.setBackground(ContextCompat.getDrawable(this, R.drawable.input_bg_error));
                    valid = false;
                }
            } catch (NumberFormatException e) {
                amountError.setText("Enter a valid amount.");
                amountError.setVisibility(View.VISIBLE);
                valid = false;
            }
        }

        // Because onCreate sets today's date, this branch runs only if selectedDate is cleared
        // elsewhere.
        if (selectedDate.isEmpty()) {
            dateError.setText("Please select a date.");
            dateError.setVisibility(View.VISIBLE);
            dateWrapper.setBackground(ContextCompat.getDrawable(this, R.drawable.input_bg_error));
            valid = false;
        }

        return valid;
    }

    public final boolean validateDonorName() {
        // trim makes a name of only spaces fail; on success nothing is cleared here, so earlier
        // error text stays until other code resets it.
        String name = donorNameInput.getText().toString().trim();
        if (name.isEmpty()) {
            // The color is set on each failure, so the label shows in the error color whatever
            // color it held before.
            donorNameError.setTextColor(ContextCompat.getColor(this, R.color.error_color));
            donorNameError.setText("Donor name is required.");
            donorNameError.setVisibility(View.VISIBLE);
            donorNameWrapper.setBackground(ContextCompat.getDrawable(this, R.drawable.input_bg_error));
            donorNameWrapper.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
            return false;
        }
        return true;
    }

}
