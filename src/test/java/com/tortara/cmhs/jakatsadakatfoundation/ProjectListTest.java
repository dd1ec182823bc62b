/*
 * Checks Recycler_Views_Project, the list of the signed-in account's projects with a per-project
 * total and a grand total shown in a dialog. Tests sign in, wait for the rows, and compare them as
 * joined text from ScreenTest.rows. Long-press menu entries for rename, delete and hide are
 * checked both on screen and in the server's account JSON. A User-role session is refused each
 * entry with a toast, and the bottom bar is checked by the activities it starts.
 */
package com.tortara.cmhs.jakatsadakatfoundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;

import java.util.Arrays;

import org.json.JSONObject;

import org.junit.Test;

/** The project list (Recycler_Views_Project). */
public class ProjectListTest extends ScreenTest {

    Recycler_Views_Project projects(String phone, String role) throws Exception {
        signIn(phone, role);
        Recycler_Views_Project a = start(Recycler_Views_Project.class);
        // Only the seeded admin account has projects to wait for; the empty account must not wait
        // for rows that never come.
        if (phone.equals(ADMIN)) {
            waitFor(() -> rows(a.projectsRecycler).size() == 3);
        }
        return a;
    }

    /** Long-presses row i and picks the menu entry (0 Edit, 1 Delete, 2 Hide). */
    static void longPress(Recycler_Views_Project a, int row, int entry) {
        rows(a.projectsRecycler);
        a.projectsRecycler.getChildAt(row).performLongClick();
        shadowOf((AlertDialog) dialog()).clickOnItem(entry);
        idle();
    }

    @Test
    public void listsProjectsWithTotalsAndGrandTotalAndOpensOne() throws Exception {
        Recycler_Views_Project a = projects(ADMIN, "Admin");
        // Row totals 4000 + 5500 + 1500 give the 11000 in the grand-total message.
        assertEquals(Arrays.asList("Water Well|৳4000", "School|৳5500", "Food Aid|৳1500"), rows(a.projectsRecycler));
        a.iconImage.performClick();
        assertEquals("সকল প্রকল্পের মোট পরিমাণ: ৳11000", text(dialog().findViewById(android.R.id.message)));
        rows(a.projectsRecycler);
        // Lays the list out again after the dialog so that row 1 is a bound view before it is
        // clicked.
        assertEquals("School", clickOpens(a, a.projectsRecycler.getChildAt(1), Project_Description.class).getStringExtra("name"));
    }

    /** A project that spent more than it took counts below zero in the grand total. */
    @Test
    public void grandTotalKeepsTheSignOfAProjectBelowZero() throws Exception {
        // Adds a -2300 item to Food Aid on the server before the screen opens: 1500 - 2300 = -800,
        // and the grand total becomes 4000 + 5500 - 800 = 8700.
        project("Food Aid").getJSONArray("items").put(new JSONObject().put("name", "Transport").put("amount", -2300));
        Recycler_Views_Project a = projects(ADMIN, "Admin");
        assertEquals("Food Aid|৳-800", rows(a.projectsRecycler).get(2));
        a.iconImage.performClick();
        assertEquals("সকল প্রকল্পের মোট পরিমাণ: ৳8700", text(dialog().findViewById(android.R.id.message)));
    }

    @Test
    public void emptyAccountShowsNoProjectsFound() throws Exception {
        projects(EMPTY, "Admin");
        awaitToast("No projects found");
    }

    @Test
    public void renameProjectRefusesEmptyNameThenSaves() throws Exception {
        Recycler_Views_Project a = projects(ADMIN, "Admin");
        longPress(a, 0, 0);
        Dialog d = dialog();
        EditText name = d.findViewById(R.id.edit_text);
        assertEquals("Water Well", name.getText().toString());
        // A whitespace-only name is refused with an error on the field and the dialog stays open,
        // so the same dialog can then save a real name.
        name.setText("  ");
        d.findViewById(R.id.save_button).performClick();
        assertEquals("Name cannot be empty", name.getError().toString());
        name.setText("Deep Well");
        d.findViewById(R.id.save_button).performClick();
        awaitToast("Project renamed");
        assertEquals("Deep Well|৳4000", rows(a.projectsRecycler).get(0));
        assertTrue(project("Deep Well") != null && project("Water Well") == null);
    }

    @Test
    public void deleteAndHideProjects() throws Exception {
        Recycler_Views_Project a = projects(ADMIN, "Admin");
        // Deletes row 2 (Food Aid) through menu entry 1; button1 is the confirm button, and the
        // server loses the project.
        longPress(a, 2, 1);
        dialog().findViewById(android.R.id.button1).performClick();
        waitFor(() -> project("Food Aid") == null);
        waitFor(() -> rows(a.projectsRecycler).size() == 2);
        // Hiding row 0 sets its hidden flag on the server, and the list then keeps only School.
        longPress(a, 0, 2);
        dialog().findViewById(android.R.id.button1).performClick();
        waitFor(() -> project("Water Well").getBoolean("hidden"));
        waitFor(() -> rows(a.projectsRecycler).equals(Arrays.asList("School|৳5500")));
        awaitToast("Project hidden");
    }

    @Test
    public void userIsRefusedEditDeleteHide() throws Exception {
        Recycler_Views_Project a = projects(ADMIN, "User");
        longPress(a, 0, 0);
        assertEquals("You don't have permission to edit", toast());
        longPress(a, 0, 1);
        assertEquals("You don't have permission to delete", toast());
        longPress(a, 0, 2);
        assertEquals("You don't have permission to hide", toast());
        // The account still holds all four projects, three of them listed, and Water Well is not
        // hidden, so the refused actions changed nothing.
        assertEquals(4, account(ADMIN).getJSONArray("projects").length());
        assertTrue(!project("Water Well").getBoolean("hidden"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void bottomBarLeadsHomeDonorsProfileAndAddDialog() throws Exception {
        Recycler_Views_Project a = projects(ADMIN, "Admin");
        clickOpens(a, a.homeLayout, MainActivity.class);
        clickOpens(a, a.backLayout, Recycler_Views_Donar.class);
        clickOpens(a, a.reportLayout, Profile.class);
        a.addLayout.performClick();
        assertTrue(dialog().findViewById(R.id.addSubmit) != null);
    }
}
