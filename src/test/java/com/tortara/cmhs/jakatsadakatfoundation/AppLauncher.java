/*
 * Runs one activity for a manual look. It optionally logs in through the login form, builds an
 * intent from the extras property and starts the named activity. After letting queued work settle,
 * it prints any activity that was started, the latest toast and every visible text, then writes a
 * PNG of the window. The server is started before anything reaches the network, and idle() follows
 * each step that may wait on replies.
 */
package com.tortara.cmhs.jakatsadakatfoundation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: runs one activity under Robolectric (its host here) against the stand-in
 * server, prints the texts on the screen and saves a PNG of it. See the README for the command.
 * -Dactivity=NAME (default Login_Activity), -Dextras=key=value,key=value (ints stay ints),
 * -Dpng=FILE (default target/screen.png), -Dlogin=PHONE:PIN logs in as Admin through the login
 * form first (then the default activity is MainActivity). Robolectric has no PDF engine, so the
 * start runs with the tests' PdfStandIn under PdfDocument and PdfRenderer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {PdfStandIn.Document.class, PdfStandIn.Processor.class})
public class AppLauncher {
    @Test
    public void start() throws Exception {
        StubServer.ensureStarted();
        String login = System.getProperty("login");
        if (login != null) {
            Login_Activity form = Robolectric.buildActivity(Login_Activity.class).setup().get();
            // The property is split at colons: the part before the first colon is the phone and
            // the part after it is the PIN. A value without a colon throws.
            ScreenTest.logIn(form, 1, login.split(":")[0], login.split(":")[1]);
            idle();
            System.out.println("logged in, started: " + shadowOf(form).getNextStartedActivity().getComponent());
        }
        String name = System.getProperty("activity", login == null ? "Login_Activity" : "MainActivity");
        Intent intent = new Intent();
        String extras = System.getProperty("extras", "");
        // Pairs are split on commas, so no value can contain a comma; an empty property gives no
        // pairs.
        for (String pair : extras.isEmpty() ? new String[0] : extras.split(",")) {
            // The limit of 2 keeps any further '=' inside the value; a pair with no '=' throws at
            // kv[1].
            String[] kv = pair.split("=", 2);
            // Digit strings become int extras, and one too large for int throws; true and false
            // become booleans; everything else stays a string.
            if (kv[1].matches("-?\\d+")) {
                intent.putExtra(kv[0], Integer.parseInt(kv[1]));
            } else if (kv[1].equals("true") || kv[1].equals("false")) {
                intent.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
            } else {
                intent.putExtra(kv[0], kv[1]);
            }
        }
        // The name is resolved in this class's package; a class that is not an Activity fails in
        // asSubclass.
        Class<? extends Activity> type = Class.forName(getClass().getPackage().getName() + "." + name)
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        // Reports an activity that the screen launched during setup or idling.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            System.out.println("started: " + next.getComponent());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " ==");
        print(root);
        // Falls back to 1080 by 1920 pixels when the decor view has not been laid out.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill makes transparent areas white in the PNG rather than clear.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        String png = System.getProperty("png", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png);
    }

    private static void idle() throws InterruptedException {
        // Thirty rounds of idling with 100 ms sleeps give about three seconds for replies from
        // other threads to be posted and run.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    private static void print(View view) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
