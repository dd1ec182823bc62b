/*
 * Shows one donor's giving history: the all-time and current-year totals, a bar chart of yearly
 * totals, and one list row per year. onCreate first resets the screen. It then renders any cached
 * response stored under "donor_history_" plus the donor id. If the device is offline it stops
 * there; otherwise it queues a network request whose success and error handlers both receive the
 * cached text, or null when none was usable. showDonationData does all rendering from a response
 * object. blendColor gives each year a shade on one mint-to-green scale, so a year's bar and its
 * list row share a color.
 */
package com.tortara.cmhs.jakatsadakatfoundation;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.util.ArrayList;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.MoneyFormatter;
import unnamed.DefaultAxisFormatter;
import com.android.volley.DefaultRetryPolicy;
import unnamed.CachedYearsRequest;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.toolbox.Volley;
import unnamed.WindowUtils;
import unnamed.DataCache;
import unnamed.InsetsListener;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import unnamed.ClickListener;
import androidx.core.view.ViewCompat;
import unnamed.DonorResponseHandler;

/**
 * Donor detail view.
 * Shows all-time total, this year total, bar chart by year,
 * and a full yearly list with breakdown.
 */
public class DonorDetailActivity extends AppCompatActivity {

    /**
     * Falls back to 0 when the intent has no donor_id, which also selects the cache key
     * "donor_history_0".
     */
    public int    donorId;
    public String donorName;
    public String token;

    public TextView     donorNameView, allTimeTotalView,
                          thisYearTotalView, yearlyTitleView;
    public ImageView    backButton;
    public ProgressBar  progressBar;
    public CardView     chartCard;
    public BarChart     donationChart;
    public LinearLayout yearlyList, emptyView;

    public RequestQueue requestQueue;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowUtils.applyCutoutMode(getWindow().getAttributes());
        }
        setContentView(R.layout.activity_donor_detail);

        // Read donor info from Intent
        donorId   = getIntent().getIntExtra("donor_id", 0);
        donorName = getIntent().getStringExtra("donor_name");
        token     = getSharedPreferences("zsf_prefs", MODE_PRIVATE)
                          .getString("token", "");

        // Bind views
        donorNameView     = findViewById(R.id.tvDetailDonorName);
        allTimeTotalView  = findViewById(R.id.tvAllTimeTotal);
        thisYearTotalView = findViewById(R.id.tvThisYearTotal);
        yearlyTitleView   = findViewById(R.id.tvYearlyTitle);
        backButton        = findViewById(R.id.btnBack);
        progressBar       = findViewById(R.id.progressBar);
        chartCard         = findViewById(R.id.cardChart);
        donationChart     = findViewById(R.id.lineChart);
        yearlyList        = findViewById(R.id.layoutYearlyList);
        emptyView         = findViewById(R.id.layoutEmpty);

        // Donor name
        donorNameView.setText(
                donorName != null ? donorName : "Donor");

        // ClickListener with selector 0 handles the back arrow.
        backButton.setOnClickListener(new ClickListener(this, 0));

        // Hide the add-donation button on this screen
        View btnAddDonation = findViewById(R.id.btnAddDonation);
        // findViewById returns null when the layout has no view with that id, so layouts without
        // the button are accepted.
        if (btnAddDonation != null)
            btnAddDonation.setVisibility(View.GONE);

        View header = findViewById(R.id.detailHeader);
        InsetsListener insetsListener = new InsetsListener(3);
        ViewCompat.setOnApplyWindowInsetsListener(header,
            insetsListener);

        requestQueue = Volley.newRequestQueue(this);
        // The screen starts in a loading state: spinner on, chart, yearly title and empty view
        // hidden, and the list cleared. Only rendered data or the empty state turns any of them
        // back on.
        progressBar.setVisibility(View.VISIBLE);
        chartCard.setVisibility(View.GONE);
        yearlyTitleView.setVisibility(View.GONE);
        yearlyList.removeAllViews();
        emptyView.setVisibility(View.GONE);

        // ── Cache-first ────────────────────────────────────────
        String cached = DataCache.read(
                this, "donor_history_" + donorId);
        // Cache first: a stored response whose "success" is true is rendered at once and the
        // spinner is hidden. Unparsable or unsuccessful cache entries count as none, and the spinner
        // stays up for the network request.
        if (cached != null) {
            try {
                JSONObject obj = new JSONObject(cached);
                // A missing "success" key throws and counts as no cache. A JSONException from
                // showDonationData, such as a missing total, reaches the same catch, so the
                // spinner stays up even if some text was already set.
                if (obj.getBoolean("success")) {
                    showDonationData(obj);
                    progressBar.setVisibility(View.GONE);
                } else {
                    cached = null;
                }
            } catch (org.json.JSONException ignored) {
                cached = null;
            }
        }

        // ── Network ────────────────────────────────────────────
        if (!DataCache.isOnline(this)) {
            // When offline, the spinner goes away either way. With no usable cache the empty state
            // shows zero totals; with a cache a toast notes that the data is cached. No request is
            // queued in either case.
            progressBar.setVisibility(View.GONE);
            if (cached == null) showEmptyState();
            else Toast.makeText(this,
                    "Showing cached data (offline)",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The same handler class takes both success and error, each given cached, which is null if
        // the cache was missing, unsuccessful or unparsable.
        Request request = new CachedYearsRequest(
                this,
                new DonorResponseHandler(this, cached),
                new DonorResponseHandler(this, cached)
        );
        // Same policy as elsewhere: a 10 s first timeout and one retry that waits up to 20 s under
        // the default backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(10_000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    // ── Show Donation Data ─────────────────────────────────────

    public final void showDonationData(JSONObject response)
            throws org.json.JSONException {

        // All three keys are required; a missing one throws before any view changes.
        double allTime     = response.getDouble("all_time_total");
        double thisYear    = response.getDouble("this_year_total");
        JSONArray yearly   = response.getJSONArray("yearly");

        // ── Stats ──────────────────────────────────────────────
        allTimeTotalView.setText(
                MoneyFormatter.format(allTime));
        thisYearTotalView.setText(
                MoneyFormatter.format(thisYear));

        // With no years, showEmptyState replaces the totals just written with "৳ 0".
        if (yearly.length() == 0) {
            showEmptyState();
            return;
        }

        // ── Bar Chart ──────────────────────────────────────────
        yearlyList.removeAllViews();

        ArrayList<String>   labels  = new ArrayList<>();
        ArrayList<BarEntry> entries = new ArrayList<>();
        int total = yearly.length();

        // Each bar's x value is its index, not its year, so bars sit at 0..n-1. The index
        // formatter maps each index back to its year label, and granularity 1 keeps one label per
        // bar.
        for (int i = 0; i < total; i++) {
            JSONObject item = yearly.getJSONObject(i);
            labels.add(String.valueOf(item.getInt("year")));
            entries.add(new BarEntry(
                    i, (float) item.getDouble("total")));
        }

        BarDataSet dataSet = new BarDataSet(entries, "৳ Donated");

        // Bar colors blend from light mint to green
        int lightMint = ContextCompat.getColor(this, R.color.green_light);
        int green     = ContextCompat.getColor(this, R.color.green_primary);
        int[] colors = new int[total];
        // The fraction is i/(total-1). For three years that is 0, 0.5 and 1: the first bar is
        // lightest and the last is full green. A single year takes the midpoint 0.5.
        for (int i = 0; i < total; i++) {
            colors[i] = blendColor(lightMint,
                    total > 1 ? (float) i / (total - 1) : 0.5f, green);
        }
        dataSet.setColors(colors);
        dataSet.setDrawValues(true);
        dataSet.setValueTextSize(9f);
        dataSet.setValueTextColor(
                ContextCompat.getColor(this, R.color.text_muted));
        dataSet.setValueFormatter(new DefaultAxisFormatter(0));

        BarData barData = new BarData(dataSet);
        // A bar width of 0.6 within the one-unit spacing leaves a 0.4 gap between bars.
        barData.setBarWidth(0.6f);
        donationChart.setData(barData);

        donationChart.getDescription().setEnabled(false);
        donationChart.getLegend().setEnabled(false);
        donationChart.setTouchEnabled(true);
        donationChart.setPinchZoom(false);
        donationChart.setDoubleTapToZoomEnabled(false);
        donationChart.setExtraBottomOffset(8f);
        donationChart.setFitBars(true);

        XAxis xAxis = donationChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(
                ContextCompat.getColor(this, R.color.text_muted));
        xAxis.setTextSize(10f);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));

        YAxis leftAxis = donationChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(
                ContextCompat.getColor(this, R.color.divider));
        leftAxis.setTextColor(
                ContextCompat.getColor(this, R.color.text_muted));
        leftAxis.setTextSize(9f);
        // The left axis is anchored at 0 so heights compare from zero, and the right axis is
        // disabled further down.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setValueFormatter(new DefaultAxisFormatter(1));

        donationChart.getAxisRight().setEnabled(false);
        // Bars grow over 800 ms, and invalidate redraws with the new data.
        donationChart.animateY(800);
        donationChart.invalidate();

        chartCard.setVisibility(View.VISIBLE);
        yearlyTitleView.setVisibility(View.VISIBLE);

        // ── Yearly list ────────────────────────────────────────
        LayoutInflater inflater = LayoutInflater.from(this);
        // Uses the device clock's year; the row matching it gets the "This Year" label and the
        // highlighted background.
        int currentYear = java.util.Calendar.getInstance()
                .get(java.util.Calendar.YEAR);

        for (int i = 0; i < yearly.length(); i++) {
            JSONObject item = yearly.getJSONObject(i);
            int    year   = item.getInt("year");
            double amount = item.getDouble("total");
            // donation_count is required. A count of 1 gives "1 donation"; any other count, such
            // as 0 or 4, takes the plural.
            int    count  = item.getInt("donation_count");

            View itemView = inflater.inflate(
                    R.layout.item_yearly_donation, yearlyList, false);

            // Blended color — same as the bar colors
            float fraction = total > 1
                    ? (float) i / (total - 1) : 0.5f;
            int blendedColor = blendColor(
                    lightMint, fraction, green);

            // Year circle
            View tvYear = itemView.findViewById(R.id.tvYear);
            android.graphics.drawable.GradientDrawable circleBg =
                    new android.graphics.drawable.GradientDrawable();
            circleBg.setShape(
                    android.graphics.drawable.GradientDrawable.OVAL);
            circleBg.setColor(blendedColor);
            tvYear.setBackground(circleBg);

            ((TextView) itemView.findViewById(R.id.tvYearLabel))
                    .setText(year == currentYear
                            ? "This Year" : year + " Zakat");

            ((TextView) itemView.findViewById(R.id.tvDonationCount))
                    .setText(count + (count == 1
                            ? " donation" : " donations"));

            ((TextView) itemView.findViewById(R.id.tvYearAmount))
                    .setText(MoneyFormatter.format(amount));

            // Highlight the current year
            if (year == currentYear) {
                itemView.setBackground(
                        ContextCompat
                                .getDrawable(this, R.drawable.guest_info_bg));
            }

            yearlyList.addView(itemView);
        }
    }

    // ── Blend Colors ───────────────────────────────────────────

    public static int blendColor(int from, float fraction, int to) {
        // Clamping keeps every channel within 0..255. Without it, a fraction such as 1.5 could
        // push a channel past 255 into the neighbouring byte.
        fraction = Math.max(0f, Math.min(1f, fraction));
        // Splits both colors into alpha, red, green and blue bytes.
        int a1 = (from >> 24) & 0xFF, r1 = (from >> 16) & 0xFF,
            g1 = (from >> 8)  & 0xFF, b1 =  from        & 0xFF,
            a2 = (to >> 24)   & 0xFF, r2 = (to >> 16)   & 0xFF,
            g2 = (to >> 8)    & 0xFF, b2 =  to           & 0xFF;
        // Each channel moves linearly and the int cast truncates. A red channel going from 32 to
        // 160 at 0.5 gives 32 + 128 × 0.5 = 96, and an alpha of 255 at both ends stays 255.
        return ((int)(a1 + (a2 - a1) * fraction) << 24)
             | ((int)(r1 + (r2 - r1) * fraction) << 16)
             | ((int)(g1 + (g2 - g1) * fraction) << 8)
             |  (int)(b1 + (b2 - b1) * fraction);
    }

    // ── Empty State ────────────────────────────────────────────

    public final void showEmptyState() {
        // Shows the empty layout and zeroes the two totals; no other view's visibility changes
        // here.
        emptyView.setVisibility(View.VISIBLE);
        allTimeTotalView.setText("৳ 0");
        thisYearTotalView.setText("৳ 0");
    }
}
