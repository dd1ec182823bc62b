/*
 * Drives the donor form in three modes (new donor with a first donation, edit donor, add donation)
 * by typing into fields and pressing save. After each save the test checks the screen and the
 * server's rows, read through api() and row(). Saves complete asynchronously, so a test waits for
 * the activity to finish before it reads the data.
 */
package com.tortara.cmhs.jakatsadakatfoundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Adding a donor with a first donation, editing a donor, adding a donation (AddDonorActivity). */
public class AddDonorTest extends ScreenTest {
    private static AddDonorActivity open(Intent i) {
        return start(AddDonorActivity.class, i);
    }

    private static Intent edit(int id, String name) {
        return intent(AddDonorActivity.class).putExtra("edit_mode", true).putExtra("donor_id", id).putExtra("donor_name", name);
    }

    /**
     * Donation mode takes the donor's id, which the saved donation carries, and the name, which
     * appears in the title.
     */
    private static Intent donation(int id, String name) {
        return intent(AddDonorActivity.class).putExtra("add_donation_mode", true).putExtra("donor_id", id)
                .putExtra("donor_name", name);
    }

    /**
     * Reads the final element of the donations array as the latest save; if the array is empty,
     * index -1 makes getJSONObject throw JSONException.
     */
    private JSONObject lastDonation() throws Exception {
        return api().getJSONArray("donations").getJSONObject(api().getJSONArray("donations").length() - 1);
    }

    /** On a phone set to Bengali the date still goes out in Latin digits. */
    @Test
    @Config(qualifiers = "bn")
    public void addsADonorWithAFirstDonationOnThePickedDate() throws Exception {
        AddDonorActivity a = open(intent(AddDonorActivity.class));
        assertEquals("Add Donor", text(a, R.id.tvScreenTitle));
        // The default label is today, formatted with Locale.US, so the expected text has an
        // English month abbreviation even under the bn qualifier.
        assertEquals(new SimpleDateFormat("d MMM yyyy", Locale.US).format(new Date()), text(a, R.id.tvSelectedDate));

        a.findViewById(R.id.wrapperDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 2 is the third month and appears as Mar in
        // the label.
        picker.updateDate(2025, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper tasks that the positive button posted, so the date listener has
        // updated the label before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5 Mar 2025", text(a, R.id.tvSelectedDate));

        type(a, R.id.etDonorName, "Salma Khatun");
        type(a, R.id.etAmount, "1500");
        save(a);
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The new donor's id is looked up by name after the save, because the server assigns it;
        // the donation must point at that id.
        int donor = row("donors", "name", "Salma Khatun").getInt("id");
        assertEquals(donor, lastDonation().getInt("donor_id"));
        assertEquals(1500, lastDonation().getDouble("amount"), 0);
        assertEquals("2025-03-05", lastDonation().getString("date"));
    }

    @Test
    public void suggestedDonorGetsTheDonationDatedToday() throws Exception {
        // Counts the donors before the save; an unchanged count afterwards shows that the
        // suggestion reused the existing donor.
        int donors = api().getJSONArray("donors").length();
        AddDonorActivity a = open(intent(AddDonorActivity.class));
        type(a, R.id.etDonorName, "kar");
        LinearLayout dropdown = a.findViewById(R.id.dropdownDonors);
        // Suggestions arrive asynchronously after typing, so the test waits until the dropdown is
        // visible.
        waitFor(() -> dropdown.getVisibility() == View.VISIBLE);
        dropdown.getChildAt(0).performClick();
        assertEquals("Karim Ahmed", text(a, R.id.etDonorName));
        assertEquals("Existing donor — the donation will be added to them.", text(a, R.id.tvDonorNameError));
        assertFalse(dropdown.getVisibility() == View.VISIBLE);

        type(a, R.id.etAmount, "200");
        save(a);
        waitFor(a::isFinishing);
        assertEquals(donors, api().getJSONArray("donors").length());
        // 2 is the id of the donor picked from the suggestion.
        assertEquals(2, lastDonation().getInt("donor_id"));
        // With no date picked, the donation is dated today in yyyy-MM-dd form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), lastDonation().getString("date"));
    }

    @Test
    public void editsADonorAndAddsADonation() throws Exception {
        AddDonorActivity e = open(edit(5, "Abdul Hamid"));
        assertEquals("Edit Donor", text(e, R.id.tvScreenTitle));
        // Edit mode shows only the donor fields; the donation card is hidden.
        assertFalse(shown(e, R.id.cardDonation));
        type(e, R.id.etDonorName, "Abdul Hamid Khan");
        save(e);
        waitFor(e::isFinishing);
        assertEquals("Abdul Hamid Khan", row("donors", "id", 5).getString("name"));

        AddDonorActivity d = open(donation(5, "Abdul Hamid Khan"));
        assertEquals("Donation — Abdul Hamid Khan", text(d, R.id.tvScreenTitle));
        // Donation mode is the reverse: the donor card is hidden and only the amount is entered.
        assertFalse(shown(d, R.id.cardDonorInfo));
        type(d, R.id.etAmount, "750");
        save(d);
        waitFor(d::isFinishing);
        assertEquals(5, lastDonation().getInt("donor_id"));
        assertEquals(750, lastDonation().getDouble("amount"), 0);
    }

    @Test
    public void validationInEachMode() {
        AddDonorActivity a = open(intent(AddDonorActivity.class));
        // Both messages are checked right after save without waiting, so validation happens on the
        // spot.
        save(a);
        assertEquals("Donor name is required.", text(a, R.id.tvDonorNameError));
        assertEquals("Amount is required.", text(a, R.id.tvAmountError));
        type(a, R.id.etDonorName, "Salma");
        type(a, R.id.etAmount, "0");
        save(a);
        assertEquals("Amount must be greater than 0.", text(a, R.id.tvAmountError));
        // A string that does not parse as a number gets its own message, separate from the zero
        // check.
        type(a, R.id.etAmount, "1.2.3");
        save(a);
        assertEquals("Enter a valid amount.", text(a, R.id.tvAmountError));
        assertFalse(a.isFinishing());

        AddDonorActivity e = open(edit(1, "Rahim Uddin"));
        // A name made only of spaces counts as missing.
        type(e, R.id.etDonorName, "  ");
        save(e);
        assertEquals("Donor name is required.", text(e, R.id.tvDonorNameError));

        // Edit mode without a donor_id extra fails with a general error rather than a field error.
        AddDonorActivity noDonor = open(intent(AddDonorActivity.class).putExtra("edit_mode", true));
        type(noDonor, R.id.etDonorName, "Someone");
        save(noDonor);
        assertEquals("Invalid donor.", text(noDonor, R.id.tvGeneralError));

        AddDonorActivity d = open(donation(1, "Rahim Uddin"));
        save(d);
        assertEquals("Amount is required.", text(d, R.id.tvAmountError));
        // Donation mode skips the name check, so the name error view stays hidden.
        assertFalse(shown(d, R.id.tvDonorNameError));
    }

    @Test
    public void refusedSaveShowsTheServersMessage() throws Exception {
        // Donor 99 is not in the server data, so the save is refused and the server's own message
        // is shown.
        AddDonorActivity d = open(donation(99, "Gone"));
        type(d, R.id.etAmount, "100");
        save(d);
        waitFor(() -> shown(d, R.id.tvGeneralError));
        assertEquals("Donor not found.", text(d, R.id.tvGeneralError));
        // After a refusal the save button is enabled again and the screen stays open for another
        // try.
        assertTrue(d.findViewById(R.id.btnSave).isEnabled());
        assertFalse(d.isFinishing());
    }
}
