/*
 * Checks the home screen for an admin and a user: the header total and the top-five lists loaded
 * from the server, and the tiles that start other screens or a web page. It also covers the nisab
 * calculator dialog and the add-contribution dialog with its zakat and project tabs. home() signs
 * in with the ADMIN phone and the given role, then waits until the footer names the current
 * session, which marks the load as done. Writes made through the dialogs are confirmed by a toast
 * and by reading the server's data back through donors() and project().
 */
package com.tortara.cmhs.jakatsadakatfoundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;

/** The home screen's figures, its tiles, the nisab calculator, the add-contribution dialog. */
public class HomeTest extends ScreenTest {

    MainActivity home(String role) throws Exception {
        signIn(ADMIN, role);
        MainActivity a = start(MainActivity.class);
        // The footer gets its " Donors of " text only after the session loads, so the header and
        // lists are already filled when this returns.
        waitFor(() -> text(a.footerText).startsWith(" Donors of "));
        return a;
    }

    @Test
    public void showsCurrentZakatTopDonorsTopProjectsAndOrganisation() throws Exception {
        MainActivity a = home("Admin");
        // The same 2025 donors as on the donor list, so the header shows their sum, 26500.
        assertEquals("৳26500", text(a.headerText));
        assertEquals(" Donors of Ramadan 2025", text(a.footerText));
        // The top five are sorted by amount, highest first; the sixth donor, with 1000, is left
        // out.
        String[] names = {"Fatima", "Rahim", "Hasan", "Ayesha", "Karim"}, amounts = {"৳8000", "৳7000", "৳5000", "৳3000", "৳2500"};
        TextView[] nameViews = {a.nameView1, a.nameView2, a.nameView3, a.nameView4, a.nameView5};
        TextView[] amountViews = {a.amountView1, a.amountView2, a.amountView3, a.amountView4, a.amountView5};
        for (int i = 0; i < 5; i++) {
            assertEquals(names[i], text(nameViews[i]));
            assertEquals(amounts[i], text(amountViews[i]));
        }
        assertEquals("School", text(a.statusView1));
        assertEquals("Water Well", text(a.statusView2));
        assertEquals("Food Aid", text(a.statusView3));
        // The organisation's name arrives after an asynchronous load, so the test waits for the
        // toast instead of reading the last one.
        awaitToast("Al-Noor Zakat Foundation");
    }

    @Test
    public void tilesOpenDonorsProjectsProfileAndNisabPage() throws Exception {
        MainActivity a = home("Admin");
        clickOpens(a, a.sadaqahCard, Recycler_Views_Donar.class);
        clickOpens(a, a.donationRow, Recycler_Views_Donar.class);
        clickOpens(a, a.contactText, Recycler_Views_Donar.class);
        clickOpens(a, a.donateCard, Recycler_Views_Project.class);
        clickOpens(a, a.historyRow, Recycler_Views_Project.class);
        clickOpens(a, a.callText, Recycler_Views_Project.class);
        clickOpens(a, a.profileRow, Profile.class);
        // With null as the expected class, the started intent is returned and checked here as a
        // browser view.
        Intent web = clickOpens(a, a.zakatCard, null);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The calculator page's URL is built from the host string resource.
        assertEquals(a.getString(R.string.host) + "/nisab_calculator.html", web.getDataString());
    }

    /** Gold 85 g, silver 595 g; the threshold is the lower; zakat is 2.5 % of wealth at or above it. */
    @Test
    public void nisabCalculatorWorksOutThresholdAndZakat() throws Exception {
        MainActivity a = home("Admin");
        a.infaqCard.performClick();
        Dialog d = dialog();
        EditText gold = d.findViewById(R.id.QR), silver = d.findViewById(R.id.phn), wealth = d.findViewById(R.id.sco);
        TextView result = d.findViewById(R.id.focus);
        // The dialog opens with the per-gram prices pre-filled, which the 85 g and 595 g weights
        // multiply.
        assertEquals("19000", gold.getText().toString());
        assertEquals("350", silver.getText().toString());
        wealth.setText("300000");   // 19000*85 = 1,615,000; 350*595 = 208,250; 300000*2.5% = 7,500
        d.findViewById(R.id.quit).performClick();
        assertEquals(View.VISIBLE, result.getVisibility());
        String r = text(result);
        assertTrue(r, r.contains("Nisab (Gold 85g):   ৳1,615,000") && r.contains("Nisab (Silver 595g): ৳208,250")
                && r.contains("Threshold used:      ৳208,250") && r.contains("Zakat is due") && r.contains("Zakat (2.5%): ৳7,500"));
        // 1000×85 = 85,000 is below 500×595 = 297,500, so gold sets the threshold this time.
        gold.setText("1000");       // 85,000 < 297,500: gold sets the threshold
        silver.setText("500");
        wealth.setText("85000");    // equal to the threshold counts as due: 2,125
        d.findViewById(R.id.quit).performClick();
        r = text(result);
        assertTrue(r, r.contains("Threshold used:      ৳85,000") && r.contains("Zakat is due") && r.contains("Zakat (2.5%): ৳2,125"));
        // One below the 85,000 threshold is not due.
        wealth.setText("84999");
        d.findViewById(R.id.quit).performClick();
        assertTrue(text(result).contains("Zakat is NOT due\nWealth is below Nisab threshold."));
        // Wealth that is not a number is refused with a toast, and no result is computed.
        wealth.setText("12a");
        d.findViewById(R.id.quit).performClick();
        assertEquals("Please fill in all fields correctly", toast());
        d.findViewById(R.id.Binb).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void adminAddsZakatContribution() throws Exception {
        MainActivity a = home("Admin");
        a.adminRow.performClick();
        Dialog d = dialog();
        Spinner years = d.findViewById(R.id.selectorSpinner);
        years.setSelection(6);    // 2026
        // idle() lets the spinner's selection listener run before the fields are filled.
        idle();
        ((EditText) d.findViewById(R.id.nameInput)).setText("Zaid");
        ((EditText) d.findViewById(R.id.amountInput)).setText("700");
        d.findViewById(R.id.addSubmit).performClick();
        awaitToast("Zakat contribution updated successfully");
        assertFalse(d.isShowing());
        // The 2026 list on the server now starts with the new name and amount.
        JSONArray donors = donors("2026");
        assertEquals("Zaid", donors.getJSONObject(0).getString("name"));
        assertEquals(700, donors.getJSONObject(0).getInt("amount"));
    }

    @Test
    public void adminAddsNewProjectThenContributesToExistingOne() throws Exception {
        MainActivity a = home("Admin");
        a.adminRow.performClick();
        Dialog d = dialog();
        Spinner spinner = d.findViewById(R.id.selectorSpinner);
        d.findViewById(R.id.projectTab).performClick();
        // Switching to the project tab reloads the spinner: a "New Project" entry plus the three
        // existing projects makes four.
        waitFor(() -> spinner.getCount() == 4);
        assertEquals("New Project", spinner.getItemAtPosition(0));
        // A new project needs only a name, so the amount field is hidden.
        assertEquals(View.GONE, d.findViewById(R.id.amountInput).getVisibility());
        ((EditText) d.findViewById(R.id.nameInput)).setText("Clinic");
        d.findViewById(R.id.addSubmit).performClick();
        awaitToast("New project created successfully");
        assertFalse(d.isShowing());
        // A newly created project starts with no items.
        assertEquals(0, project("Clinic").getJSONArray("items").length());

        a.adminRow.performClick();
        Dialog d2 = dialog();
        Spinner projects = d2.findViewById(R.id.selectorSpinner);
        d2.findViewById(R.id.projectTab).performClick();
        // Five entries now: "New Project" plus four projects, including the one just created.
        waitFor(() -> projects.getCount() == 5);
        projects.setSelection(2);    // School
        idle();
        ((EditText) d2.findViewById(R.id.nameInput)).setText("Omar");
        ((EditText) d2.findViewById(R.id.amountInput)).setText("900");
        d2.findViewById(R.id.addSubmit).performClick();
        awaitToast("Contribution updated");
        assertFalse(d2.isShowing());
        // The contribution goes into the chosen project's items with its amount.
        assertEquals(900, find(project("School").getJSONArray("items"), "name", "Omar").getInt("amount"));
    }

    @Test
    public void cancelClosesAddDialogAndUserHasNoAddAction() throws Exception {
        MainActivity a = home("Admin");
        a.adminRow.performClick();
        Dialog d = dialog();
        d.findViewById(R.id.cancelButton).performClick();
        assertFalse(d.isShowing());

        MainActivity u = home("User");
        u.adminRow.performClick();
        // For a User the admin row opens neither a dialog nor an activity.
        assertNull(dialog());
        assertNull(shadowOf(u).getNextStartedActivity());
    }
}
