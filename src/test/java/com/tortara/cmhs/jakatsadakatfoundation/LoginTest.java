package com.tortara.cmhs.jakatsadakatfoundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import app.zakat.ZakatDatabase;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs A1, A3, A4, A5, A11: launch, login by role, sign-up, the PIN boxes. */
public class LoginTest extends OldScreenTest {

    /** Chooses the role, types the phone and the PIN (left to right: et_code_4 .. et_code_1) and taps Log in. */
    static void logIn(Login_Activity a, int role, String phone, String pin) {
        a.roleSpinner.setSelection(role);
        idle();
        ((EditText) a.findViewById(R.id.et_access_code)).setText(phone);
        int[] boxes = {R.id.et_code_4, R.id.et_code_3, R.id.et_code_2, R.id.et_code_1};
        for (int i = 0; i < pin.length(); i++) {
            ((EditText) a.findViewById(boxes[i])).setText(pin.substring(i, i + 1));
        }
        a.findViewById(R.id.bt_confirm_access_code).performClick();
    }

    @Test
    public void launchShowsLoginFormAndAdminChoiceShowsPinBoxes() {
        Login_Activity a = start(Login_Activity.class);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(2, a.roleSpinner.getCount());
        assertEquals(View.GONE, a.findViewById(R.id.admin_panel_login_ac).getVisibility());
        a.roleSpinner.setSelection(1);
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.admin_panel_login_ac).getVisibility());
    }

    @Test
    public void launchWithStoredSessionOpensHome() {
        signIn(ADMIN, "Admin");
        Login_Activity a = start(Login_Activity.class);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void launchOfflineOpensNoInternet() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Login_Activity a = start(Login_Activity.class);
        assertEquals(NoInternet.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adminWithRightPinOpensHomeAndStoresPhoneAndRole() throws Exception {
        Login_Activity a = start(Login_Activity.class);
        logIn(a, 1, ADMIN, "1234");
        assertEquals(MainActivity.class.getName(), awaitStarted(a).getComponent().getClassName());
        ZakatDatabase db = new ZakatDatabase(a);
        assertEquals(ADMIN, db.getPhoneNumber());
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
        assertEquals("", new ZakatDatabase(a).getAccessCode());
    }

    @Test
    public void userWithoutPinIsRefusedByLicenceCheck() throws Exception {
        Login_Activity a = start(Login_Activity.class);
        logIn(a, 0, ADMIN, "");
        awaitToast("Wrong PIN or License Expired");
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void signUpEndsAtWrongLicenceAndLinksLead() throws Exception {
        Login_Activity login = start(Login_Activity.class);
        clickOpens(login, login.findViewById(R.id.tv_help_link), SignUp.class);
        SignUp a = start(SignUp.class);
        ((EditText) a.findViewById(R.id.name)).setText("KEY-0001");
        ((EditText) a.findViewById(R.id.phoneNumber)).setText("01933000000");
        ((EditText) a.findViewById(R.id.organization)).setText("New Org");
        int[] boxes = {R.id.box4, R.id.box3, R.id.box2, R.id.box1};
        for (int box : boxes) {
            ((EditText) a.findViewById(box)).setText("5");
        }
        a.findViewById(R.id.submit).performClick();
        awaitToast("Wrong License");
        assertFalse(a.progressDialog.isShowing());
        assertNull(account("01933000000"));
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
        code4.setText("7");
        assertTrue(code3.hasFocus());
        assertFalse(code4.getTransformationMethod() instanceof PasswordTransformationMethod);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(code4.getTransformationMethod() instanceof PasswordTransformationMethod);
        code3.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertTrue(code4.hasFocus());
        assertEquals("", code4.getText().toString());
    }
}
