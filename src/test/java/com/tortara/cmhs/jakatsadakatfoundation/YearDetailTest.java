/*
 * Checks YearDetailActivity, which shows a year's donors on an Earning tab and its projects on a
 * Spending tab, each in a fragment that fills a LinearLayout from the server. Tests open the
 * screen with a "year" extra and poll the fragments' lists, which may not exist yet, through
 * count() returning -1. They check the intents that rows start and the Spending reload after a
 * project is saved through result code 201. They also check the reload on return from a project
 * where an item was added, which is driven through an ActivityController's lifecycle steps.
 */
package com.tortara.cmhs.jakatsadakatfoundation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Year detail: Earning and Spending tabs, reload after a saved project (result 201). */
public class YearDetailTest extends ScreenTest {
    private static YearDetailActivity open(int year) {
        return start(YearDetailActivity.class, intent(YearDetailActivity.class).putExtra("year", year));
    }

    /**
     * A fragment has no view until it has been created, so this returns null instead of throwing,
     * and count() then reports -1.
     */
    private static LinearLayout list(androidx.fragment.app.Fragment f, int id) {
        View root = f.getView();
        return root == null ? null : root.findViewById(id);
    }

    private static int count(androidx.fragment.app.Fragment f, int id) {
        LinearLayout list = list(f, id);
        return list == null ? -1 : list.getChildCount();
    }

    @Test
    public void tabsShowTheYearsDonorsAndProjects() {
        YearDetailActivity a = open(2025);
        assertEquals("2025", text(a, R.id.tvYearTitle));
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        assertEquals("Earning", tabs.getTabAt(0).getText().toString());
        assertEquals("Spending", tabs.getTabAt(1).getText().toString());

        // The 2025 donors total 97,000; the top row shows the first letter of the donor's name and
        // a total of 60,000 over two donations.
        waitFor(() -> count(a.earningFragment, R.id.layoutDonorList) == 3);
        View earning = a.earningFragment.getView(), top = list(a.earningFragment, R.id.layoutDonorList).getChildAt(0);
        assertEquals("৳ 97,000", text(earning, R.id.tvTotalEarned));
        assertEquals("3", text(earning, R.id.tvDonorCount));
        assertEquals("F", text(top, R.id.tvInitial));
        assertEquals("Fatema Begum", text(top, R.id.tvDonorName));
        assertEquals("2 donations", text(top, R.id.tvDonationCount));
        assertEquals("৳ 60,000", text(top, R.id.tvDonorTotal));
        // Clicking the inner view of a donor row opens DonorDetailActivity with that donor's id,
        // here 3.
        top.findViewById(R.id.rowInner).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(DonorDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra("donor_id", 0));

        tabs.getTabAt(1).select();
        // The Spending tab shows the same 2025 projects as ProjectsActivity, with a 57,000 total.
        waitFor(() -> count(a.spendingFragment, R.id.layoutProjectList) == 2);
        View spending = a.spendingFragment.getView();
        assertEquals("৳ 57,000", text(spending, R.id.tvTotalSpent));
        assertEquals("Iftar Packages", text(list(a.spendingFragment, R.id.layoutProjectList).getChildAt(0), R.id.tvProjectName));
    }

    @Test
    public void savedProjectReloadsSpending() {
        YearDetailActivity a = open(2024);
        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(1).select();
        waitFor(() -> count(a.spendingFragment, R.id.layoutProjectList) == 1);
        // The add button starts the form for result with request code 201 and prefills the tab's
        // year.
        a.spendingFragment.getView().findViewById(R.id.fabAddProject).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(201, started.requestCode);
        assertEquals(2024, started.intent.getIntExtra("prefill_year", 0));

        // The form is run with the intent the screen started, so the prefilled year is the one the
        // project is saved under.
        AddProjectActivity add = start(AddProjectActivity.class, started.intent);
        type(add, R.id.etProjectName, "Flood Relief");
        save(add);
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // Handing RESULT_OK back for request 201 makes the Spending tab reload; the new project
        // comes last of the two rows.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, null);
        waitFor(() -> count(a.spendingFragment, R.id.layoutProjectList) == 2);
        assertEquals("Flood Relief", text(list(a.spendingFragment, R.id.layoutProjectList).getChildAt(1), R.id.tvProjectName));
    }

    /** Back from a project opened on the Spending tab, the tab shows the item added there. */
    @Test
    public void spendingReloadsAfterAnItemIsAddedInItsProject() {
        // The controller is kept so the test can pause, stop and later restart this screen the way
        // leaving and coming back to it would.
        ActivityController<YearDetailActivity> screen = Robolectric.buildActivity(YearDetailActivity.class,
                intent(YearDetailActivity.class).putExtra("year", 2024)).setup();
        YearDetailActivity a = screen.get();
        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(1).select();
        waitFor(() -> count(a.spendingFragment, R.id.layoutProjectList) == 1);
        list(a.spendingFragment, R.id.layoutProjectList).getChildAt(0).findViewById(R.id.rowInner).performClick();
        // The screen is stopped while the project and the form are in front, so the reload must
        // come from the restart and resume below.
        screen.pause().stop();
        ProjectDetailActivity project = start(ProjectDetailActivity.class, shadowOf(a).getNextStartedActivity());
        project.btnAddExpense.performClick();
        AddProjectActivity add = start(AddProjectActivity.class, shadowOf(project).getNextStartedActivity());
        type(add, R.id.etExpenseName, "Caps");
        type(add, R.id.etAmount, "1000");
        save(add);
        waitFor(add::isFinishing);
        // Coming back reloads the tab: the 2024 project's 45,000 plus the new 1000 item gives
        // 46,000.
        screen.restart().resume();
        waitFor(() -> text(a.spendingFragment.getView(), R.id.tvTotalSpent).equals("৳ 46,000"));
    }

    @Test
    public void adminAddsADonationOrEditsADonorOfTheYear() {
        YearDetailActivity a = open(2024);
        waitFor(() -> count(a.earningFragment, R.id.layoutDonorList) == 2);
        // Row 0's long-press menu offers Add Donation, which starts AddDonorActivity in donation
        // mode for donor 2, and Edit Donor, which sets edit_mode.
        View top = list(a.earningFragment, R.id.layoutDonorList).getChildAt(0).findViewById(R.id.rowInner);
        top.performLongClick();
        pick("Add Donation");
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(AddDonorActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(true, add.getBooleanExtra("add_donation_mode", false));
        assertEquals(2, add.getIntExtra("donor_id", 0));
        top.performLongClick();
        pick("Edit Donor");
        assertEquals(true, shadowOf(a).getNextStartedActivity().getBooleanExtra("edit_mode", false));
    }

    @Test
    public void missingYearClosesTheScreen() {
        // Without a "year" extra the screen finishes itself while starting.
        YearDetailActivity a = start(YearDetailActivity.class, intent(YearDetailActivity.class));
        assertEquals(true, a.isFinishing());
    }
}
