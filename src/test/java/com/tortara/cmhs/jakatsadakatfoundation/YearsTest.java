/*
 * Robolectric tests drive YearsActivity through ScreenTest's start, intent, waitFor, offline,
 * prefs, dialog and press helpers, then check what the screen shows and which activity it starts
 * next. The served data is expected to hold three years, listed newest first: 2026, 2025 and 2024.
 * The "years" entry of the zsf_cache preferences carries state from one activity start to the
 * next. Tests seed it with CACHED, then check that a network reply overwrote it or that the
 * offline path showed it. Export tests open the dialog from the header settings icon and follow
 * its buttons to the viewer or to the share chooser.
 */
package com.tortara.cmhs.jakatsadakatfoundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The years list, its export and the bottom navigation. */
public class YearsTest extends ScreenTest {
    /**
     * One cached year, 2030, which is absent from the served data, so a row or cache entry for
     * 2030 can only have come from the cache; its remaining is 500 − 100 = 400.
     */
    private static final String CACHED = "{\"success\":true,\"years\":[{\"id\":2030,\"year\":2030,"
            + "\"total_earned\":500,\"total_spent\":100,\"remaining\":400}]}";

    /**
     * The container that gets one child row per year.
     */
    private LinearLayout rows(YearsActivity a) {
        return a.findViewById(R.id.layoutYearList);
    }

    @Test
    public void listsYearsWithTotalsAndOpensAYear() {
        YearsActivity a = start(YearsActivity.class, intent(YearsActivity.class));
        // The rows appear only after the load completes, so the test polls until all three are
        // there.
        waitFor(() -> rows(a).getChildCount() == 3);
        // Rows run newest first, so child 0 is 2026 and child 2 is 2024.
        View newest = rows(a).getChildAt(0), oldest = rows(a).getChildAt(2);
        assertEquals("2026", text(newest, R.id.tvYear));
        // Amounts get the ৳ sign and thousands separators; for 2026, remaining is 28,000 − 18,000
        // = 10,000.
        assertEquals("৳ 28,000", text(newest, R.id.tvTotalEarned));
        assertEquals("৳ 18,000", text(newest, R.id.tvTotalSpent));
        assertEquals("৳ 10,000", text(newest, R.id.tvRemaining));
        // 2024 spent all it earned: remaining 0 takes the indented branch
        assertEquals("  ৳ 45,000", text(oldest, R.id.tvTotalEarned));
        assertEquals("৳ 0", text(oldest, R.id.tvRemaining));

        // The click listener sits on the rowInner view, so clicking the row itself would not
        // navigate; child 1 is 2025.
        rows(a).getChildAt(1).findViewById(R.id.rowInner).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(YearDetailActivity.class.getName(), next.getComponent().getClassName());
        // The default 0 makes a missing extra fail the check.
        assertEquals(2025, next.getIntExtra("year", 0));
    }

    @Test
    public void networkReplaysOverTheCacheAndRefreshesIt() {
        // commit() writes synchronously, so the cache is in place before the activity reads it.
        prefs("zsf_cache").edit().putString("years", CACHED).commit();
        YearsActivity a = start(YearsActivity.class, intent(YearsActivity.class));
        // Exactly three rows with 2026 first shows that the cached 2030 row was replaced, not
        // merged (merging would give four rows).
        waitFor(() -> rows(a).getChildCount() == 3);
        assertEquals("2026", text(rows(a).getChildAt(0), R.id.tvYear));
        // 2025 is not in CACHED, so finding it proves the network reply was written back to the
        // cache.
        assertTrue(prefs("zsf_cache").getString("years", "").contains("\"year\":2025"));
    }

    @Test
    public void offlineShowsTheCacheOrTheEmptyView() {
        // With no cache entry yet and no network, there is nothing to list.
        offline();
        YearsActivity empty = start(YearsActivity.class, intent(YearsActivity.class));
        assertTrue(shown(empty, R.id.layoutEmpty));
        assertEquals(0, rows(empty).getChildCount());

        // The second activity starts in the same offline state but now finds the cache entry.
        prefs("zsf_cache").edit().putString("years", CACHED).commit();
        YearsActivity cached = start(YearsActivity.class, intent(YearsActivity.class));
        assertEquals(1, rows(cached).getChildCount());
        assertEquals("৳ 400", text(rows(cached).getChildAt(0), R.id.tvRemaining));
        assertEquals("Showing cached data (offline)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = PdfStandIn.Document.class)
    public void exportGathersEveryYearIntoAPdfToViewOrShare() throws Exception {
        YearsActivity a = start(YearsActivity.class, intent(YearsActivity.class));
        waitFor(() -> rows(a).getChildCount() == 3);
        a.findViewById(R.id.ivHeaderSettings).performClick();
        // The toast appears at once, and the dialog follows only after the report is ready, hence
        // the wait.
        assertEquals("Preparing report…", ShadowToast.getTextOfLatestToast());
        waitFor(() -> dialog() != null);
        assertEquals("Export Report", text(dialog().getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle));
        // The positive button opens the PDF in the viewer.
        press(DialogInterface.BUTTON_POSITIVE);
        Intent view = shadowOf(a).getNextStartedActivity();
        // The viewer is matched by a name built from the test's package.
        assertEquals(getClass().getPackage().getName() + ".PdfViewerActivity", view.getComponent().getClassName());
        // The viewer gets the file path in the PDF_PATH extra; ISO-8859-1 maps each byte to one
        // character, so the bytes are read back without loss.
        String pdf = new String(Files.readAllBytes(new File(view.getStringExtra("PDF_PATH")).toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF-stand-in\n595x842"));

        // Pressing a button closed the first dialog, so a second export is started to reach the
        // neutral button.
        a.findViewById(R.id.ivHeaderSettings).performClick();
        waitFor(() -> dialog() != null);
        press(DialogInterface.BUTTON_NEUTRAL);
        // The neutral button shares the file through a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void exportWithNoYearsSaysSo() {
        offline();
        // Offline with no cache leaves no years, so export shows a toast instead of a dialog.
        YearsActivity a = start(YearsActivity.class, intent(YearsActivity.class));
        a.findViewById(R.id.ivHeaderSettings).performClick();
        assertEquals("No data to export", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bottomBarSwitchesBetweenYearsAndProjects() {
        YearsActivity years = start(YearsActivity.class, intent(YearsActivity.class));
        ((BottomNavigationView) years.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_projects);
        // Choosing the other tab starts that screen and finishes the current one; both directions
        // are checked.
        assertEquals(ProjectsActivity.class.getName(), shadowOf(years).getNextStartedActivity().getComponent().getClassName());
        assertTrue(years.isFinishing());

        ProjectsActivity projects = start(ProjectsActivity.class, intent(ProjectsActivity.class));
        ((BottomNavigationView) projects.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_years);
        assertEquals(YearsActivity.class.getName(), shadowOf(projects).getNextStartedActivity().getComponent().getClassName());
        assertTrue(projects.isFinishing());
    }
}
