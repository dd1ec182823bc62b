/*
 * Drives the donor list screen through signed-in sessions and checks its rows, its total, year
 * switching, the edit and delete dialogs, deleting a year, the permission refusals and the
 * bottom-bar navigation. It checks the data on the server too, read back through ScreenTest
 * helpers. Each test starts with donors(), which signs in with a phone and role before starting
 * the activity; longPress() then opens a row's menu and picks an entry. The ADMIN phone with role
 * "User" checks that edit, delete and add are refused or not wired. The EMPTY account checks the
 * messages shown when there is nothing to act on.
 */
package com.tortara.cmhs.jakatsadakatfoundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Test;

/** The donor list (Recycler_Views_Donar). */
public class DonorListTest extends ScreenTest {

    Recycler_Views_Donar donors(String phone, String role) throws Exception {
        signIn(phone, role);
        Recycler_Views_Donar a = start(Recycler_Views_Donar.class);
        // Only the ADMIN phone waits for rows here, because other phones such as EMPTY may never
        // get any; their callers wait on their own condition instead.
        if (phone.equals(ADMIN)) {
            waitFor(() -> !rows(a.donorsRecycler).isEmpty());
        }
        return a;
    }

    /** Long-presses row i and picks the menu entry (0 Edit, 1 Delete). */
    static void longPress(Recycler_Views_Donar a, int row, int entry) {
        // The returned list is ignored; the call is made only for its effect before the row's
        // child view is looked up by index.
        rows(a.donorsRecycler);
        a.donorsRecycler.getChildAt(row).performLongClick();
        // The long-press must show an AlertDialog with an item list, and idle() lets the chosen
        // action run before the caller asserts anything.
        shadowOf((AlertDialog) dialog()).clickOnItem(entry);
        idle();
    }

    @Test
    public void listsYearsDonorsAndTotalAndReloadsForAnotherYear() throws Exception {
        Recycler_Views_Donar a = donors(ADMIN, "Admin");
        // Sessions are listed newest first, so spinner position 1 is 2024, which the step below
        // selects.
        assertEquals(Arrays.asList("2025", "2024"), a.serials);
        assertEquals(Arrays.asList("1.|Hasan| ৳5000", "2.|Fatima| ৳8000", "3.|Nadia| ৳1000", "4.|Rahim| ৳7000",
                "5.|Karim| ৳2500", "6.|Ayesha| ৳3000"), rows(a.donorsRecycler));
        // The total is the sum of the six amounts: 5000+8000+1000+7000+2500+3000 = 26500.
        assertEquals(" ৳26500", text(a.totalView));
        a.serialSpinner.setSelection(1);
        // Changing the year reloads the list asynchronously, so the test waits until the three
        // 2024 rows are there.
        waitFor(() -> rows(a.donorsRecycler).size() == 3);
        assertEquals(Arrays.asList("1.|Rahim| ৳5000", "2.|Karim| ৳3000", "3.|Salma| ৳2000"), rows(a.donorsRecycler));
        // 5000+3000+2000 = 10000 for 2024.
        assertEquals(" ৳10000", text(a.totalView));
    }

    @Test
    public void editDonorSavesOnServerAndReloads() throws Exception {
        Recycler_Views_Donar a = donors(ADMIN, "Admin");
        // Row 1 is the second donor and entry 0 is Edit, so the dialog opens filled with that
        // donor's name and amount.
        longPress(a, 1, 0);
        Dialog d = dialog();
        EditText name = d.findViewById(R.id.input_name), amount = d.findViewById(R.id.input_amount);
        assertEquals("Fatima", name.getText().toString());
        assertEquals("8000", amount.getText().toString());
        name.setText("Fatima Begum");
        amount.setText("8500");
        d.findViewById(R.id.btn_call).performClick();
        awaitToast("Donor updated");
        waitFor(() -> rows(a.donorsRecycler).get(1).equals("2.|Fatima Begum| ৳8500"));
        // Raising one amount from 8000 to 8500 moves the total from 26500 to 27000.
        assertEquals(" ৳27000", text(a.totalView));
        assertEquals(8500, find(donors("2025"), "name", "Fatima Begum").getInt("amount"));
    }

    @Test
    public void editRefusesEmptyFieldsReportsServerErrorAndRefusesUser() throws Exception {
        Recycler_Views_Donar a = donors(ADMIN, "Admin");
        longPress(a, 0, 0);
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.input_amount)).setText(" ");
        d.findViewById(R.id.btn_call).performClick();
        assertEquals("Please fill in all fields", toast());
        // A failed check keeps the dialog open so the fields can be corrected.
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.input_amount)).setText("100");
        // Removing the first donor from the server's 2025 list leaves the edit pointing at a
        // missing entry, so the server answers 404 and the toast carries that code.
        donors("2025").remove(0);          // Hasan is deleted elsewhere meanwhile
        d.findViewById(R.id.btn_call).performClick();
        awaitToast("Server error: 404");

        // Same phone, role "User": permissions follow the stored role, not the account.
        Recycler_Views_Donar u = donors(ADMIN, "User");
        longPress(u, 0, 0);
        assertEquals("You don't have permission to edit", toast());
        longPress(u, 0, 1);
        assertEquals("You don't have permission to delete", toast());
    }

    @Test
    public void deleteDonorThenWholeYear() throws Exception {
        Recycler_Views_Donar a = donors(ADMIN, "Admin");
        longPress(a, 0, 1);
        // Delete asks for confirmation naming the donor; button1 is the dialog's positive button.
        assertEquals("Are you sure you want to delete Hasan?", text(dialog().findViewById(android.R.id.message)));
        dialog().findViewById(android.R.id.button1).performClick();
        waitFor(() -> rows(a.donorsRecycler).size() == 5);
        assertNull(find(donors("2025"), "name", "Hasan"));
        // 26500 − 5000 = 21500.
        assertEquals(" ৳21500", text(a.totalView));

        // This image deletes the whole selected year after a confirmation naming it.
        a.pdfOneImage.performClick();
        assertEquals("Do you want to delete all info of year 2025?", text(dialog().findViewById(android.R.id.message)));
        dialog().findViewById(android.R.id.button1).performClick();
        waitFor(() -> a.serials.equals(Arrays.asList("2024")));
        // The server account keeps one session after the year goes.
        assertEquals(1, account(ADMIN).getJSONArray("sessions").length());
        // With 2025 gone, the list falls back to 2024, whose total is 10000.
        waitFor(() -> text(a.totalView).equals(" ৳10000"));
    }

    @Test
    public void userCannotDeleteYearAndEmptyAccountHasNothingToDeleteOrPrint() throws Exception {
        Recycler_Views_Donar u = donors(ADMIN, "User");
        u.pdfOneImage.performClick();
        assertEquals("You don't have permission to delete", toast());
        Recycler_Views_Donar e = donors(EMPTY, "Admin");
        // Waits for both an empty year list and the loading indicator to clear, so the clicks
        // below reach the empty-state checks.
        waitFor(() -> e.serials.isEmpty() && !e.loadingShown);
        e.pdfOneImage.performClick();
        assertEquals("No zakat session available to delete", toast());
        e.pdfTwoImage.performClick();
        assertEquals("No data available to generate PDF", toast());
    }

    @Test
    public void bottomBarLeadsToProjectsProfileHomeAndAddDialog() throws Exception {
        Recycler_Views_Donar a = donors(ADMIN, "Admin");
        clickOpens(a, a.homeLayout, Recycler_Views_Project.class);
        clickOpens(a, a.receiptLayout, Profile.class);
        clickOpens(a, a.reportLayout, MainActivity.class);
        a.addLayout.performClick();
        assertTrue(dialog().findViewById(R.id.addSubmit) != null);
        // For a User the add row gets no click listener at all, rather than a refusal toast.
        assertFalse(donors(ADMIN, "User").addLayout.hasOnClickListeners());
    }
}
