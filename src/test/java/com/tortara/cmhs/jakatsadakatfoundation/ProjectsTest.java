/*
 * Checks ProjectsActivity, which lists the projects of the year chosen in a spinner, using the
 * server's v2 tables for the projects and their expenses. Tests open the screen, select a year,
 * wait until the screen's selectedYear matches and the rows arrive, then read totals, row texts
 * and the intents the rows and buttons start. Admin-only actions are checked against the server
 * tables, and a User-role session is checked to see the add button disabled. Export goes through a
 * PDF written to a file, and offline runs read per-year entries in the "zsf_cache" preferences.
 */
package com.tortara.cmhs.jakatsadakatfoundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Projects of a chosen year: list, open, add/edit/delete (admin), export, cache and offline. */
public class ProjectsTest extends ScreenTest {
    private static LinearLayout rows(ProjectsActivity a) {
        return a.findViewById(R.id.layoutProjectList);
    }

    /** Opens the screen and picks the year in the spinner (current year down to 2011). */
    private static ProjectsActivity openYear(int year) {
        // Spinner index 0 is the current year, so a year sits at index current year minus that
        // year; waiting on selectedYear ensures the selection listener has run.
        ProjectsActivity a = start(ProjectsActivity.class, intent(ProjectsActivity.class));
        ((Spinner) a.findViewById(R.id.spinnerYear)).setSelection(Calendar.getInstance().get(Calendar.YEAR) - year);
        waitFor(() -> a.selectedYear == year);
        return a;
    }

    @Test
    public void listsTheChosenYearsProjectsAndOpensOne() {
        ProjectsActivity a = openYear(2025);
        // The 2025 rows are numbered from 1 and hold 32,000 and 25,000, which together give the
        // 57,000 header total.
        waitFor(() -> rows(a).getChildCount() == 2);
        assertEquals("৳ 57,000", text(a, R.id.tvTotalSpent));
        assertEquals("2", text(a, R.id.tvProjectCount));
        View first = rows(a).getChildAt(0);
        assertEquals("1", text(first, R.id.tvInitial));
        assertEquals("Iftar Packages", text(first, R.id.tvProjectName));
        assertEquals("৳ 32,000", text(first, R.id.tvProjectTotal));

        // The click handler sits on the inner view, not the row, and it opens the detail screen
        // with the project's id and name.
        first.findViewById(R.id.rowInner).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ProjectDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("project_id", 0));
        assertEquals("Iftar Packages", detail.getStringExtra("project_name"));

        ((Spinner) a.findViewById(R.id.spinnerYear)).setSelection(Calendar.getInstance().get(Calendar.YEAR) - 2024);
        // Choosing 2024 replaces the rows with that year's single project.
        waitFor(() -> rows(a).getChildCount() == 1 && "Winter Clothes".equals(text(rows(a).getChildAt(0), R.id.tvProjectName)));
    }

    @Test
    public void adminAddsEditsAndDeletesProjects() throws Exception {
        ProjectsActivity a = openYear(2025);
        waitFor(() -> rows(a).getChildCount() == 2);
        a.findViewById(R.id.fabAddProject).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(AddProjectActivity.class.getName(), add.getComponent().getClassName());
        // The add button starts the form with mode 0; editing a row, below, uses mode 1 and passes
        // the project's id and year.
        assertEquals(0, add.getIntExtra("mode", -1));

        rows(a).getChildAt(1).findViewById(R.id.rowInner).performLongClick();
        pick("Edit Project");
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(1, edit.getIntExtra("mode", -1));
        assertEquals(3, edit.getIntExtra("project_id", 0));
        assertEquals(2025, edit.getIntExtra("project_year", 0));

        rows(a).getChildAt(1).findViewById(R.id.rowInner).performLongClick();
        pick("Delete Project");
        // Deleting Medical Aid also removes its expense from the server's expenses table, and the
        // header falls to 57,000 - 25,000 = 32,000.
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> rows(a).getChildCount() == 1);
        assertNull(row("projects", "name", "Medical Aid"));
        assertNull(row("expenses", "name", "Medicines"));
        assertEquals("৳ 32,000", text(a, R.id.tvTotalSpent));
    }

    @Test
    public void userSeesADimmedAddButtonAndNoLongPress() throws Exception {
        signIn(ADMIN, "User");
        ProjectsActivity a = openYear(2025);
        waitFor(() -> rows(a).getChildCount() == 2);
        // For the User role the add button is disabled and dimmed to 0.35 alpha, and rows take no
        // long press, so no admin menu can open.
        assertFalse(a.findViewById(R.id.fabAddProject).isEnabled());
        assertEquals(0.35f, a.findViewById(R.id.fabAddProject).getAlpha(), 0.001);
        assertFalse(rows(a).getChildAt(0).findViewById(R.id.rowInner).isLongClickable());
    }

    @Test
    @Config(shadows = PdfStandIn.Document.class)
    public void exportWritesTheYearsPdfAndRefusesAnEmptyYear() {
        ProjectsActivity a = openYear(2025);
        waitFor(() -> rows(a).getChildCount() == 2);
        a.findViewById(R.id.ivHeaderSettings).performClick();
        assertEquals("Export Projects Report", text(dialog().getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle));
        press(DialogInterface.BUTTON_POSITIVE);
        // The report opens through the next started activity, whose PDF_PATH names a non-empty
        // file for the chosen year.
        String path = shadowOf(a).getNextStartedActivity().getStringExtra("PDF_PATH");
        assertTrue(path.contains("Projects_2025") && new java.io.File(path).length() > 0);

        ((Spinner) a.findViewById(R.id.spinnerYear)).setSelection(Calendar.getInstance().get(Calendar.YEAR) - 2011);
        // 2011 is the oldest year in the spinner and has no projects, so the test waits for
        // loading to end before it checks that export is refused.
        waitFor(() -> a.selectedYear == 2011 && shown(a, R.id.layoutEmpty) && !shown(a, R.id.progressBar));
        a.findViewById(R.id.ivHeaderSettings).performClick();
        assertEquals("No projects to export", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineShowsTheYearsCacheOrTheEmptyState() {
        // The cache is written before going offline and is keyed by year, so only 2024 has data to
        // show.
        prefs("zsf_cache").edit().putString("projects_2024", "{\"success\":true,\"total_spent\":700,"
                + "\"projects\":[{\"id\":9,\"name\":\"Cached Well\",\"year\":2024,\"total_expense\":700}]}").commit();
        offline();
        ProjectsActivity a = openYear(2024);
        waitFor(() -> rows(a).getChildCount() == 1);
        assertEquals("Cached Well", text(rows(a).getChildAt(0), R.id.tvProjectName));
        assertEquals("Showing cached data (offline)", ShadowToast.getTextOfLatestToast());

        ((Spinner) a.findViewById(R.id.spinnerYear)).setSelection(Calendar.getInstance().get(Calendar.YEAR) - 2025);
        // 2025 has no cache entry, so offline it shows the empty state with a zero total and no
        // rows.
        waitFor(() -> a.selectedYear == 2025);
        assertTrue(shown(a, R.id.layoutEmpty));
        assertEquals("৳ 0", text(a, R.id.tvTotalSpent));
        assertEquals(0, rows(a).getChildCount());
    }
}
