/*
 * Checks the profile screen for the ADMIN phone in both roles: the phone shown, changing the PIN
 * through four boxes, logging out, deleting the account, row navigation, and what a User is not
 * shown. profile() signs in with the given role and starts the activity. Effects are checked on
 * the server account through account(), on the stored session through ZakatDatabase, and in the
 * "zsf_prefs" shared preferences.
 */
package com.tortara.cmhs.jakatsadakatfoundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.zakat.ZakatDatabase;

import org.junit.Test;

/** The profile screen (phone, change PIN, log out, delete account, navigation, User view). */
public class ProfileTest extends ScreenTest {

    Profile profile(String role) throws Exception {
        signIn(ADMIN, role);
        return start(Profile.class);
    }

    @Test
    public void showsPhoneAndChangesPin() throws Exception {
        Profile a = profile("Admin");
        assertEquals(ADMIN, text(a.findViewById(R.id.phone)));
        int[] boxes = {R.id.box4, R.id.box3, R.id.box2, R.id.box1};
        for (int i = 0; i < 4; i++) {
            // box4 gets 9, box3 8, box2 7 and box1 6, and the saved PIN reads "9876", so box4
            // holds the first digit.
            type(a, boxes[i], String.valueOf(9 - i));
        }
        a.submitButton.performClick();
        awaitToast("PIN Updated Successfully");
        assertEquals("9876", account(ADMIN).getString("pin"));
    }

    @Test
    public void emptyPinIsRefused() throws Exception {
        Profile a = profile("Admin");
        a.submitButton.performClick();
        assertEquals("Please fill all the PIN fields", toast());
        // Sleeping 300 ms and then idling gives any request time to land, so an unchanged "1234"
        // shows none was sent.
        Thread.sleep(300);
        idle();
        assertEquals("1234", account(ADMIN).getString("pin"));
    }

    @Test
    public void logOutClearsSessionAndOpensLogin() throws Exception {
        Profile a = profile("Admin");
        clickOpens(a, a.saveButton, Login_Activity.class);
        // Logging out empties the access code and removes the stored role.
        assertEquals("", new ZakatDatabase(a).getAccessCode());
        assertNull(prefs("zsf_prefs").getString("role", null));
    }

    @Test
    public void deleteAccountRemovesItAndTheSession() throws Exception {
        Profile a = profile("Admin");
        // editButton deletes the account: the server entry, stored phone, access code and role are
        // all cleared before login opens.
        a.editButton.performClick();
        assertEquals(Login_Activity.class.getName(), awaitStarted(a).getComponent().getClassName());
        assertNull(account(ADMIN));
        assertEquals("", new ZakatDatabase(a).getPhoneNumber());
        assertEquals("", new ZakatDatabase(a).getAccessCode());
        assertNull(prefs("zsf_prefs").getString("role", null));
    }

    @Test
    public void rowsLeadHomeDonorsAndAddDialog() throws Exception {
        Profile a = profile("Admin");
        clickOpens(a, a.settingsLayout, MainActivity.class);
        // The settings and logout rows both lead home.
        clickOpens(a, a.logoutLayout, MainActivity.class);
        clickOpens(a, a.historyLayout, Recycler_Views_Donar.class);
        a.accountLayout.performClick();
        assertTrue(dialog().isShowing());
        assertTrue(dialog().findViewById(R.id.addSubmit) != null);
    }

    @Test
    public void userSeesNoPinRowNoDeleteAndNoAddAction() throws Exception {
        Profile a = profile("User");
        // A User sees no PIN boxes, no submit and no delete button.
        assertEquals(View.GONE, a.findViewById(R.id.box1).getVisibility());
        assertEquals(View.GONE, a.submitButton.getVisibility());
        assertEquals(View.GONE, a.editButton.getVisibility());
        a.accountLayout.performClick();
        assertNull(dialog());
    }
}
