/*
 * Exercises the login activity from an empty session: the role spinner and the PIN panel, where
 * launch goes with a stored session or with no network, and PIN login against the server account.
 * It also covers the sign-up form and how the PIN boxes move focus and mask digits. signsIn()
 * returns false so no session is stored first; tests that need one call signIn themselves. logIn
 * takes the role's spinner index, a phone and a PIN. Success shows in the next started activity
 * and in the phone and role kept by ZakatDatabase.
 */
package com.tortara.cmhs.jakatsadakatfoundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import app.zakat.ZakatDatabase;

import java.time.Duration;

import org.junit.Test;

/** Launch, login by role, sign-up, the PIN boxes. */
public class LoginTest extends ScreenTest {

    /** These tests begin at the empty login form. */
    @Override
    boolean signsIn() {
        return false;
    }

    @Test
    public void launchShowsLoginFormAndAdminChoiceShowsPinBoxes() {
        Login_Activity a = start(Login_Activity.class);
        assertNull(shadowOf(a).getNextStartedActivity());
        // Two roles: index 0 leaves the PIN panel hidden, and index 1 shows it.
        assertEquals(2, a.roleSpinner.getCount());
        assertEquals(View.GONE, a.findViewById(R.id.admin_panel_login_ac).getVisibility());
        a.roleSpinner.setSelection(1);
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.admin_panel_login_ac).getVisibility());
    }

    @Test
    public void launchWithStoredSessionOpensHome() throws Exception {
        signIn(ADMIN, "Admin");
        Login_Activity a = start(Login_Activity.class);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Login finishes itself after handing over to home.
        assertTrue(a.isFinishing());
    }

    @Test
    public void launchOfflineOpensNoInternet() {
        offline();
        Login_Activity a = start(Login_Activity.class);
        assertEquals(NoInternet.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adminWithRightPinOpensHomeAndStoresPhoneAndRole() throws Exception {
        Login_Activity a = start(Login_Activity.class);
        logIn(a, 1, ADMIN, "1234");
        // The server check is asynchronous, so the test waits for the started activity.
        assertEquals(MainActivity.class.getName(), awaitStarted(a).getComponent().getClassName());
        ZakatDatabase db = new ZakatDatabase(a);
        assertEquals(ADMIN, db.getPhoneNumber());
        // The role is kept as ZakatDatabase's access code.
        assertEquals("Admin", db.getAccessCode());
    }

    @Test
    public void unknownPhoneShowsNotFound() throws Exception {
        Login_Activity a = start(Login_Activity.class);
        logIn(a, 1, "01900000000", "1234");
        awaitToast("Not Found");
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void wrongPinIsRefused() throws Exception {
        Login_Activity a = start(Login_Activity.class);
        logIn(a, 1, ADMIN, "4321");
        awaitToast("Wrong PIN or License Expired");
        assertNull(shadowOf(a).getNextStartedActivity());
        // A refused login leaves the stored access code empty.
        assertEquals("", new ZakatDatabase(a).getAccessCode());
    }

    @Test
    public void userWithoutPinIsRefusedByLicenceCheck() throws Exception {
        Login_Activity a = start(Login_Activity.class);
        // Role index 0 with an empty PIN still goes through the server check and is refused with
        // the same message.
        logIn(a, 0, ADMIN, "");
        awaitToast("Wrong PIN or License Expired");
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void signUpEndsAtWrongLicenceAndLinksLead() throws Exception {
        Login_Activity login = start(Login_Activity.class);
        clickOpens(login, login.findViewById(R.id.tv_help_link), SignUp.class);
        SignUp a = start(SignUp.class);
        type(a, R.id.name, "KEY-0001");
        type(a, R.id.phoneNumber, "01933000000");
        type(a, R.id.organization, "New Org");
        int[] boxes = {R.id.box4, R.id.box3, R.id.box2, R.id.box1};
        for (int box : boxes) {
            type(a, box, "5");
        }
        a.findViewById(R.id.submit).performClick();
        // The licence key is refused, so the progress dialog closes and no account is created for
        // the phone.
        awaitToast("Wrong License");
        assertFalse(a.progressDialog.isShowing());
        assertNull(account("01933000000"));
        // The logIn view opens the plans page built from the url string resource, and the title
        // goes back to login.
        Intent plans = clickOpens(a, a.findViewById(R.id.logIn), null);
        assertEquals(a.getString(R.string.url) + "/plans.html", plans.getDataString());
        clickOpens(a, a.findViewById(R.id.title), Login_Activity.class);
    }

    @Test
    public void pinBoxesMoveFocusOnAndBackAndMaskDigits() {
        Login_Activity a = start(Login_Activity.class);
        a.roleSpinner.setSelection(1);
        idle();
        EditText code4 = a.findViewById(R.id.et_code_4), code3 = a.findViewById(R.id.et_code_3);
        code4.requestFocus();
        // A digit in box 4 moves focus to box 3, so the boxes fill from et_code_4 downward.
        code4.setText("7");
        assertTrue(code3.hasFocus());
        assertFalse(code4.getTransformationMethod() instanceof PasswordTransformationMethod);
        // A typed digit shows plainly at first and is masked once 500 ms of main-looper time has
        // passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(code4.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Delete in the empty box 3 sends focus back to box 4 and clears its digit.
        code3.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertTrue(code4.hasFocus());
        assertEquals("", code4.getText().toString());
    }
}
