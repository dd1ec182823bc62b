/*
 * Checks the donor detail screen against server data whose donation dates are moved relative to
 * the current year before each test, so that the labels and this year's total stay valid as time
 * passes. It covers the totals, the bar chart and its colour ramp, the yearly rows and their
 * highlight, a donor with no years, and offline runs with and without a cached reply.
 */
package com.tortara.cmhs.jakatsadakatfoundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Donor detail: totals, a bar per year, the yearly list; no years; offline. */
public class DonorDetailTest extends ScreenTest {
    /**
     * Read once per test instance; both the dates set below and the expected labels rely on it.
     */
    private final int thisYear = Calendar.getInstance().get(Calendar.YEAR);

    /** Rahim Uddin (donor 1) gave once in each of the last three years, the last this year. */
    @Before
    public void donationsUpToThisYear() throws Exception {
        // Id 1 gets thisYear - 2, id 2 gets thisYear - 1 and id 3 gets thisYear, so the three
        // donations fall in three consecutive years ending now.
        for (int id = 1; id <= 3; id++) {
            row("donations", "id", id).put("date", (thisYear - 3 + id) + "-03-05");
        }
    }

    private static DonorDetailActivity open(int id, String name) {
        return start(DonorDetailActivity.class, intent(DonorDetailActivity.class)
                .putExtra("donor_id", id).putExtra("donor_name", name));
    }

    private static LinearLayout years(DonorDetailActivity a) {
        return a.findViewById(R.id.layoutYearlyList);
    }

    /**
     * Averages two ARGB colours channel by channel and truncates the result; for example, channels
     * 0x40 and 0xC0 give 0x40 + 0x80 × 0.5 = 0x80.
     */
    private static int mid(int from, int to) {
        int c = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int x = (from >> shift) & 0xFF, y = (to >> shift) & 0xFF;
            c |= ((int) (x + (y - x) * 0.5f)) << shift;
        }
        return c;
    }

    @Test
    public void showsTotalsBarsAndTheYearlyList() {
        DonorDetailActivity a = open(1, "Rahim Uddin");
        // Rows fill in after the asynchronous load, so the test waits for all three.
        waitFor(() -> years(a).getChildCount() == 3);
        assertEquals("Rahim Uddin", text(a, R.id.tvDetailDonorName));
        assertEquals("৳ 15,000", text(a, R.id.tvAllTimeTotal));
        // Only the donation moved into the current year counts toward this year's total.
        assertEquals("৳ 3,000", text(a, R.id.tvThisYearTotal));
        assertTrue(shown(a, R.id.cardChart));

        BarChart chart = a.findViewById(R.id.lineChart);
        BarDataSet bars = chart.getData().getDataSetByIndex(0);
        assertEquals(3, bars.getEntries().size());
        // Entry 1 is the middle year of the three, since the entries run oldest first.
        assertEquals(7000f, bars.getEntries().get(1).getY(), 0);
        int light = ContextCompat.getColor(a, R.color.green_light), green = ContextCompat.getColor(a, R.color.green_primary);
        // Bar colours run from light for the oldest year to green for the newest, with their
        // average in between.
        assertEquals(Arrays.asList(light, mid(light, green), green), bars.getColors());

        View oldest = years(a).getChildAt(0), last = years(a).getChildAt(2);
        assertEquals((thisYear - 2) + " Zakat", text(oldest, R.id.tvYearLabel));
        assertEquals("1 donation", text(oldest, R.id.tvDonationCount));
        assertEquals("৳ 5,000", text(oldest, R.id.tvYearAmount));
        // The current year's row is labelled This Year instead of its number, and only that row
        // gets the guest_info_bg background.
        assertEquals("This Year", text(last, R.id.tvYearLabel));
        assertEquals(R.drawable.guest_info_bg, shadowOf(last.getBackground()).getCreatedFromResId());
        assertFalse(oldest.getBackground() != null
                && shadowOf(oldest.getBackground()).getCreatedFromResId() == R.drawable.guest_info_bg);

        a.findViewById(R.id.btnBack).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void donorWithNoYearsShowsTheEmptyState() {
        DonorDetailActivity a = open(5, "Abdul Hamid");
        waitFor(() -> shown(a, R.id.layoutEmpty));
        assertEquals("৳ 0", text(a, R.id.tvAllTimeTotal));
        assertFalse(shown(a, R.id.cardChart));
        // With no years the chart is hidden and never receives data.
        assertNull(((BarChart) a.findViewById(R.id.lineChart)).getData());
    }

    @Test
    public void offlineShowsTheCacheOrTheEmptyState() {
        offline();
        DonorDetailActivity empty = open(1, "Rahim Uddin");
        // Offline with nothing cached, the screen falls back to the empty state and zero totals.
        assertTrue(shown(empty, R.id.layoutEmpty));
        assertEquals("৳ 0", text(empty, R.id.tvThisYearTotal));

        // The cached reply is stored under donor_history_ plus the donor id in the zsf_cache
        // preferences; commit writes it before the screen opens.
        prefs("zsf_cache").edit().putString("donor_history_1", "{\"success\":true,\"all_time_total\":800,"
                + "\"this_year_total\":0,\"yearly\":[{\"year\":2019,\"total\":800,\"donation_count\":2}]}").commit();
        DonorDetailActivity cached = open(1, "Rahim Uddin");
        assertEquals("৳ 800", text(cached, R.id.tvAllTimeTotal));
        assertEquals("2 donations", text(years(cached).getChildAt(0), R.id.tvDonationCount));
        assertEquals("Showing cached data (offline)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void singleYearTakesTheMiddleColour() {
        DonorDetailActivity a = open(4, "Nasima Akter");
        waitFor(() -> years(a).getChildCount() == 1);
        List<Integer> colors = ((BarChart) a.findViewById(R.id.lineChart)).getData().getDataSetByIndex(0).getColors();
        // With a single bar, its colour is the midpoint of light and green rather than either end.
        assertEquals(Arrays.asList(mid(ContextCompat.getColor(a, R.color.green_light),
                ContextCompat.getColor(a, R.color.green_primary))), colors);
    }
}
