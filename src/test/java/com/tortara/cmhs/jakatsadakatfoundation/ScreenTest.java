/*
 * Base for the Robolectric screen tests, holding the steps they share. Before each test it resets
 * the shared server data, clears FileProvider's static root cache, and signs in as the seeded
 * admin unless a subclass overrides signsIn. Sign-in goes through the real login form and logs out
 * through Profile first when another session is stored. waitFor polls a check while advancing the
 * main looper, because replies arrive on other threads. The helpers read views, rows and dialogs,
 * and query the server's "old" and "api" data so tests can assert what was stored.
 */
package com.tortara.cmhs.jakatsadakatfoundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.zakat.ZakatDatabase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Shared steps of the screen tests: stand-in server reset, signing in through the login form, waiting, reading rows. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    /** Seeded accounts (stubs/server/seed-old.json): the foundation with data, and one with none. */
    static final String ADMIN = "01711000000", EMPTY = "01822000000";
    /**
     * Set in setUpServer before every test; account, project, donors, api and row all read its
     * data.
     */
    StubServer server;

    @Before
    public void setUpServer() throws Exception {
        // Resetting restores the seed data so that deletes and edits from one test never show up
        // in the next.
        server = StubServer.ensureStarted().reset();
        // FileProvider keeps its roots in a static cache, which would hold an earlier test's files directory.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Subclasses that need the empty login form return false from signsIn.
        if (signsIn()) {
            signIn(ADMIN, "Admin");
        }
    }

    /** Whether each test begins signed in as the seeded admin (LoginTest begins at the empty form). */
    boolean signsIn() {
        return true;
    }

    /** Fills the login form as a person does: Admin shows the PIN boxes (et_code_4 .. et_code_1), then the role, then Log in. */
    static void logIn(Login_Activity a, int role, String phone, String pin) {
        // Each box gets one character of the PIN, starting with et_code_4; the real role is
        // selected only after, and idle() lets each selection's listener run before the next step.
        a.roleSpinner.setSelection(1);
        idle();
        ((EditText) a.findViewById(R.id.et_access_code)).setText(phone);
        int[] boxes = {R.id.et_code_4, R.id.et_code_3, R.id.et_code_2, R.id.et_code_1};
        for (int i = 0; i < pin.length(); i++) {
            ((EditText) a.findViewById(boxes[i])).setText(pin.substring(i, i + 1));
        }
        a.roleSpinner.setSelection(role);
        idle();
        a.findViewById(R.id.bt_confirm_access_code).performClick();
    }

    /** Signs in with the account's PIN through the form ("Admin" or "User"), logging out through Profile first if another session is stored. */
    void signIn(String phone, String role) throws Exception {
        ZakatDatabase stored = new ZakatDatabase(app());
        // The stored access code is compared with the role name, so a session with the same phone
        // and role is reused and the logout and login steps are skipped.
        if (phone.equals(stored.getPhoneNumber()) && role.equals(stored.getAccessCode())) {
            return;
        }
        // A non-empty access code means some session is stored; Profile's saveButton must lead to
        // the login form, which clickOpens asserts.
        if (!stored.getAccessCode().isEmpty()) {
            Profile profile = start(Profile.class);
            clickOpens(profile, profile.saveButton, Login_Activity.class);
        }
        Login_Activity form = start(Login_Activity.class);
        // Role index 1 is Admin and 0 is User, and the PIN is read from the account's seed entry
        // on the server.
        logIn(form, role.equals("Admin") ? 1 : 0, phone, account(phone).getString("pin"));
        // The login reply comes from the server thread, so the test waits until MainActivity is
        // started rather than reading it at once.
        assertEquals(MainActivity.class.getName(), awaitStarted(form).getComponent().getClassName());
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs(String name) {
        return app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, intent(type));
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, post-create, resume and makes the activity visible, so any
        // loading done at those steps has begun by the time this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent intent(Class<?> type) {
        return new Intent(app(), type);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks may throw, for example when a view or fragment view does not exist yet.
     */
    interface Check {
        boolean holds() throws Exception;
    }

    /**
     * Any exception counts as "not yet", so waitFor keeps polling instead of failing on a
     * half-built screen.
     */
    private static boolean holds(Check check) {
        try {
            return check.holds();
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper (and its clock) until the check holds; replies arrive from other threads. */
    static void waitFor(Check check) {
        // The deadline is measured in real time, since replies come from real threads and not from
        // the looper clock.
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            // Each round advances the looper clock by 50 ms so delayed posts run, then sleeps 50
            // ms of real time so that server threads can answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (holds(check)) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached in 15 s");
    }

    /** Waits until a toast with this text has been shown (a screen may show two toasts in either order). */
    static void awaitToast(String text) {
        // showedToast searches every toast shown so far, so the order in which two toasts appeared
        // does not matter.
        waitFor(() -> ShadowToast.showedToast(text));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks a view and returns the intent this started (asserting its activity unless expected is null). */
    static Intent clickOpens(Activity from, View view, Class<?> expected) {
        view.performClick();
        idle();
        // getNextStartedActivity consumes the intent, so a later call sees only activities started
        // after this one.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (expected != null) {
            assertEquals(expected.getName(), next.getComponent().getClassName());
        }
        return next;
    }

    static Intent awaitStarted(Activity from) {
        // Peeking does not consume the intent while waiting; the final get takes it off the queue.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static void save(Activity a) {
        a.findViewById(R.id.btnSave).performClick();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screens behave as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** The old endpoints' account of this phone (seed-old.json), or null. */
    JSONObject account(String phone) throws Exception {
        // optJSONObject returns null for an unknown phone instead of throwing.
        return server.data("old").getJSONObject("accounts").optJSONObject(phone);
    }

    /** The entry of an array whose field equals value, or null. */
    static JSONObject find(JSONArray array, String field, String value) throws Exception {
        for (int i = 0; i < array.length(); i++) {
            // getString throws JSONException for an entry that lacks the field, so every entry
            // searched must have it.
            if (array.getJSONObject(i).getString(field).equals(value)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    JSONObject project(String name) throws Exception {
        return find(account(ADMIN).getJSONArray("projects"), "name", name);
    }

    JSONArray donors(String serial) throws Exception {
        return find(account(ADMIN).getJSONArray("sessions"), "serial", serial).getJSONArray("donors");
    }

    JSONObject api() {
        return server.data("api");
    }

    /** The first row of a v2 seed table whose field has the value, or null. */
    JSONObject row(String table, String field, Object value) throws Exception {
        JSONArray rows = api().getJSONArray(table);
        for (int i = 0; i < rows.length(); i++) {
            // Comparing String.valueOf(value) lets a numeric id match; optString gives "" for a
            // missing field, so such rows never match a non-empty value.
            if (String.valueOf(value).equals(rows.getJSONObject(i).optString(field))) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    /** The dialog on screen, or null. */
    static Dialog dialog() {
        // A dialog that was dismissed counts as none, which lets tests assert that no dialog is
        // open.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Picks the item with this text in the showing item-list dialog. */
    static void pick(String item) {
        ListView list = ((AlertDialog) dialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                // The item click runs without a row view, with position and id both i; idle() then
                // runs the handler it posts.
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        fail("no item " + item);
    }

    static void press(int button) {
        ((AlertDialog) dialog()).getButton(button).performClick();
        idle();
    }

    /** The rows a list shows, each as its texts joined by "|", after a layout pass. */
    static List<String> rows(RecyclerView list) {
        // idle() first applies pending adapter updates; the exact 1080 width and the height of up
        // to 20000 let the list bind every row in one layout pass.
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getChildAt(i), texts);
            rows.add(String.join("|", texts));
        }
        return rows;
    }

    private static void collect(View view, List<String> texts) {
        // Only visible TextViews count, gathered depth-first, so a row reads like "School|৳5500"
        // with its hidden labels left out.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
