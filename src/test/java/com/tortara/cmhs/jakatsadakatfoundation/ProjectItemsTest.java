/*
 * Checks Project_Description, the screen that lists one project's items on a plus tab and a minus
 * tab with a running total, reading the server's data for the admin account. Tests start the
 * screen with a "name" extra, wait until its RecyclerView shows the expected rows, and compare
 * rows as joined text from ScreenTest.rows. Long-press menus lead to edit and delete dialogs whose
 * results are checked both on screen and in the server's project JSON. An item whose name is also
 * a project opens that project in a new copy of the screen. User role and unknown projects are
 * checked to leave the data unchanged.
 */
package com.tortara.cmhs.jakatsadakatfoundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Test;

/** A project's items (Project_Description). */
public class ProjectItemsTest extends ScreenTest {

    /**
     * Signs in with the given role, then polls until the list holds rowCount rows, because items
     * arrive from the server thread.
     */
    Project_Description items(String name, String role, int rowCount) throws Exception {
        signIn(ADMIN, role);
        Project_Description a = start(Project_Description.class, new Intent().putExtra("name", name));
        waitFor(() -> rows(a.itemsRecycler).size() == rowCount);
        return a;
    }

    static void longPress(Project_Description a, int row, int entry) {
        // Lays the list out first so that getChildAt(row) returns a real row view; before a layout
        // pass the RecyclerView may hold no children.
        rows(a.itemsRecycler);
        a.itemsRecycler.getChildAt(row).performLongClick();
        shadowOf((AlertDialog) dialog()).clickOnItem(entry);
        idle();
    }

    @Test
    public void plusAndMinusTabsListItemsWithTotals() throws Exception {
        // School's plus tab holds 6000 + 2000 = 8000; the minus tab below holds 1500 + 1000 =
        // 2500, and the back row stays visible for this project.
        Project_Description a = items("School", "Admin", 2);
        assertEquals("School", text(a.findViewById(R.id.Heading)));
        assertEquals(Arrays.asList("1.|Hasan| ৳6000", "2.|Ayesha| ৳2000"), rows(a.itemsRecycler));
        assertEquals(" ৳8000", text(a.totalView));
        a.minusButton.performClick();
        waitFor(() -> rows(a.itemsRecycler).get(0).contains("Books"));
        assertEquals(Arrays.asList("1.|Books| ৳1500", "2.|Library| ৳1000"), rows(a.itemsRecycler));
        assertEquals(" ৳2500", text(a.totalView));
        assertEquals(View.VISIBLE, a.backLayout.getVisibility());
    }

    @Test
    public void itemThatIsAProjectOpensItAndHiddenProjectHidesBackRow() throws Exception {
        Project_Description a = items("School", "Admin", 2);
        a.minusButton.performClick();
        waitFor(() -> rows(a.itemsRecycler).get(0).contains("Books"));
        // The lookup of whether an item is a project is answered off the main thread, so the test
        // sleeps in real time and then runs the looper before it asserts that nothing started.
        a.itemsRecycler.getChildAt(0).performClick();          // Books: no such project
        Thread.sleep(300);
        idle();
        assertNull(shadowOf(a).getNextStartedActivity());
        a.itemsRecycler.getChildAt(1).performClick();          // Library: a project
        Intent next = awaitStarted(a);
        assertEquals("Library", next.getStringExtra("name"));

        // The intent the click produced opens a second screen for Library, which hides its back
        // row and shows a plus total of 1500.
        Project_Description library = start(Project_Description.class, next);
        waitFor(() -> library.backLayout.getVisibility() == View.GONE);
        waitFor(() -> rows(library.itemsRecycler).size() == 2);
        assertEquals(" ৳1500", text(library.totalView));
    }

    @Test
    public void editItemSavesAndReloads() throws Exception {
        Project_Description a = items("Water Well", "Admin", 2);
        // Entry 0 of the long-press menu opens the edit dialog, prefilled with the row's current
        // name and amount.
        longPress(a, 1, 0);
        Dialog d = dialog();
        EditText name = d.findViewById(R.id.input_name), amount = d.findViewById(R.id.input_amount);
        assertEquals("Fatima", name.getText().toString());
        assertEquals("3000", amount.getText().toString().trim());
        name.setText("Fatima B.");
        amount.setText("3500");
        // Saving sends the change to the server and reloads the list, so the total becomes 5000 +
        // 3500 = 8500 and the stored item amount is 3500.
        d.findViewById(R.id.btn_call).performClick();
        awaitToast("Item updated");
        waitFor(() -> rows(a.itemsRecycler).get(1).equals("2.|Fatima B.| ৳3500"));
        waitFor(() -> text(a.totalView).equals(" ৳8500"));
        assertEquals(3500, find(project("Water Well").getJSONArray("items"), "name", "Fatima B.").getInt("amount"));
    }

    @Test
    public void deleteItemRemovesItAndReloads() throws Exception {
        Project_Description a = items("Water Well", "Admin", 2);
        // Entry 1 asks for confirmation, and button1 is the positive button; deleting the 5000 row
        // leaves 8000 - 5000 = 3000.
        longPress(a, 0, 1);
        assertEquals("Are you sure you want to delete Rahim?", text(dialog().findViewById(android.R.id.message)));
        dialog().findViewById(android.R.id.button1).performClick();
        awaitToast("Item deleted");
        waitFor(() -> text(a.totalView).equals(" ৳3000"));
        assertEquals(Arrays.asList("1.|Fatima| ৳3000"), rows(a.itemsRecycler));
        assertNull(find(project("Water Well").getJSONArray("items"), "name", "Rahim"));
    }

    @Test
    public void unknownProjectShowsServerErrorAndUserCannotEdit() throws Exception {
        // A name with no matching project makes the server report an error, which appears as a
        // toast, and the total stays at zero.
        Project_Description a = start(Project_Description.class, new Intent().putExtra("name", "Nowhere"));
        awaitToast("Project not found");
        assertEquals(" ৳0", text(a.totalView));

        // With the User role, neither menu entry opens a dialog, and the server still holds the
        // original 5000 amount.
        Project_Description u = items("Water Well", "User", 2);
        longPress(u, 0, 0);
        assertNull(dialog());   // the menu closed and no edit dialog opened
        longPress(u, 0, 1);
        assertNull(dialog());   // no delete confirmation either
        assertEquals(5000, find(project("Water Well").getJSONArray("items"), "name", "Rahim").getInt("amount"));
    }

    @Test
    public void bottomBarLeadsHomeProfileAndAddDialog() throws Exception {
        // Home and history both lead to MainActivity and share leads to Profile; donate opens a
        // dialog on this screen instead of starting an activity.
        Project_Description a = items("School", "Admin", 2);
        clickOpens(a, a.homeLayout, MainActivity.class);
        clickOpens(a, a.historyLayout, MainActivity.class);
        clickOpens(a, a.shareLayout, Profile.class);
        a.donateLayout.performClick();
        assertTrue(dialog().findViewById(R.id.addSubmit) != null);
    }
}
