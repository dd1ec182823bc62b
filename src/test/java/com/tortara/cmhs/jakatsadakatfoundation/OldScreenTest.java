package com.tortara.cmhs.jakatsadakatfoundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Shared steps of the old screens' tests: the stand-in server, a stored session, waiting, reading rows. */
@RunWith(RobolectricTestRunner.class)
public abstract class OldScreenTest {
    /** Seeded accounts (stubs/server/seed-old.json): the foundation with data, and one with none. */
    static final String ADMIN = "01711000000", EMPTY = "01822000000";
    StubServer server;

    @Before
    public void startServer() {
        server = StubServer.ensureStarted().reset();
    }

    JSONObject account(String phone) throws Exception {
        return server.data("old").getJSONObject("accounts").optJSONObject(phone);
    }

    /** The entry of the named session's donors, project or project's items whose field equals value. */
    static JSONObject find(JSONArray array, String field, String value) throws Exception {
        for (int i = 0; i < array.length(); i++) {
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

    /** Stores a session as login does (phone and role in USER_INFO). */
    static void signIn(String phone, String role) {
        ContentValues values = new ContentValues();
        values.put("_phn", phone);
        values.put("_acs", role);
        new ZakatDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase().replace("USER_INFO", null, values);
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    interface Check {
        boolean holds() throws Exception;
    }

    private static boolean holds(Check check) {
        try {
            return check.holds();
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper until the check holds (network replies come from other threads). */
    static void await(Check check) throws InterruptedException {
        for (int i = 0; i < 300 && !holds(check); i++) {
            idle();
            Thread.sleep(50);
            idle();
        }
        assertTrue("condition not reached in 15 s", holds(check));
    }

    /** Waits until a toast with this text has been shown (a screen may show two toasts in either order). */
    static void awaitToast(String text) throws InterruptedException {
        await(() -> ShadowToast.showedToast(text));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks a view and returns the intent this started (asserting its activity unless expected is null). */
    static Intent clickOpens(Activity from, View view, Class<?> expected) {
        view.performClick();
        idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        if (expected != null) {
            assertEquals(expected.getName(), next.getComponent().getClassName());
        }
        return next;
    }

    static Intent awaitStarted(Activity from) throws InterruptedException {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The rows a list shows, each as its texts joined by "|", after a layout pass. */
    static List<String> rows(RecyclerView list) {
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
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
