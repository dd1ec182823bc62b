/*
 * Checks the screen that shows one project's expense items, driving it through the intent extras
 * it reads and through the shared server data that ScreenTest resets before each test. Each test
 * opens the screen, waits for the server reply to fill the expense list, then reads the header
 * totals and rows. Admin actions are checked by the intents the screen starts or by the server's
 * expenses table after a delete. The other tests cover a signed-in User, an intent without a
 * project, and offline runs that read the "zsf_cache" preferences.
 */
package com.tortara.cmhs.jakatsadakatfoundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A project's expense items: list, add, edit, delete (admin); empty, invalid, offline. */
public class ProjectDetailTest extends ScreenTest {
    /**
     * Puts the project id and name into the intent and runs the full create-to-resume setup
     * through ScreenTest.start, so the screen begins loading at once.
     */
    private static ProjectDetailActivity open(int id, String name) {
        return start(ProjectDetailActivity.class, intent(ProjectDetailActivity.class)
                .putExtra("project_id", id).putExtra("project_name", name));
    }

    private static LinearLayout rows(ProjectDetailActivity a) {
        return a.findViewById(R.id.layoutExpenseList);
    }

    @Test
    public void listsItemsAndLetsAdminAddEditDelete() throws Exception {
        ProjectDetailActivity a = open(1, "Winter Clothes");
        // Items come back from the server on another thread, so the test polls until both rows
        // exist; project 1 holds 30,000 and 15,000, giving the 45,000 total.
        waitFor(() -> rows(a).getChildCount() == 2);
        assertEquals("Winter Clothes", text(a, R.id.tvProjectName));
        assertEquals("৳ 45,000", text(a, R.id.tvTotalSpent));
        assertEquals("2", text(a, R.id.tvItemCount));
        assertEquals("Blankets", text(rows(a).getChildAt(0), R.id.tvExpenseName));
        assertEquals("৳ 30,000", text(rows(a).getChildAt(0), R.id.tvExpenseAmount));

        a.findViewById(R.id.btnAddExpense).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(AddProjectActivity.class.getName(), add.getComponent().getClassName());
        // Adding an item starts AddProjectActivity with mode 2 and carries the project id, so the
        // form knows which project gets the item.
        assertEquals(2, add.getIntExtra("mode", -1));
        assertEquals(1, add.getIntExtra("project_id", 0));

        // Row 1 is the 15,000 item, so its edit intent carries mode 3, expense id 2 and that
        // amount for the form to prefill.
        rows(a).getChildAt(1).performLongClick();
        pick("Edit Item");
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(3, edit.getIntExtra("mode", -1));
        assertEquals(2, edit.getIntExtra("expense_id", 0));
        assertEquals(15000.0, edit.getDoubleExtra("expense_amount", 0), 0);

        rows(a).getChildAt(0).performLongClick();
        pick("Delete Item");
        // Confirming the delete removes the row from the server table, and the screen reloads:
        // 45,000 - 30,000 leaves 15,000.
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> rows(a).getChildCount() == 1);
        assertNull(row("expenses", "name", "Blankets"));
        assertEquals("৳ 15,000", text(a, R.id.tvTotalSpent));
    }

    @Test
    public void userSeesNoAddButtonAndEmptyProjectShowsZero() throws Exception {
        // Same phone as the admin, but signed in with the User role, so only the role changes what
        // the screen allows.
        signIn(ADMIN, "User");
        ProjectDetailActivity a = open(5, "School Fees");
        // Waits for both the empty view and the hidden progress bar, so the zero totals are read
        // only after loading has ended.
        waitFor(() -> shown(a, R.id.layoutEmpty) && !shown(a, R.id.progressBar));
        assertFalse(shown(a, R.id.btnAddExpense));
        assertEquals("৳ 0", text(a, R.id.tvTotalSpent));
        assertEquals("0", text(a, R.id.tvItemCount));
    }

    /** Android does not resume an activity that finished in onCreate, so only create runs here. */
    @Test
    public void invalidProjectClosesTheScreen() {
        ProjectDetailActivity a = Robolectric.buildActivity(ProjectDetailActivity.class,
                intent(ProjectDetailActivity.class)).create().get();
        assertTrue(a.isFinishing());
        assertEquals("Invalid project.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineShowsTheCacheOrTheEmptyState() {
        // Going offline before the screen opens makes it skip the server; with nothing cached
        // under this project yet, it shows the empty state.
        offline();
        ProjectDetailActivity empty = open(1, "Winter Clothes");
        assertTrue(shown(empty, R.id.layoutEmpty));

        // The cache key ends in the project id, so this entry is the one the next screen for
        // project 1 reads while still offline.
        prefs("zsf_cache").edit().putString("project_detail_1", "{\"success\":true,\"total_expense\":99,"
                + "\"expenses\":[{\"id\":1,\"name\":\"Cached Item\",\"amount\":99}]}").commit();
        ProjectDetailActivity cached = open(1, "Winter Clothes");
        assertEquals("Cached Item", text(rows(cached).getChildAt(0), R.id.tvExpenseName));
        assertEquals("৳ 99", text(cached, R.id.tvTotalSpent));
        assertEquals("Showing cached data (offline)", ShadowToast.getTextOfLatestToast());
    }
}
