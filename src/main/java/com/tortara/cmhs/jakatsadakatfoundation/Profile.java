/*
 * Profile screen that shows the stored phone number and wires the navigation areas, a four-box
 * single-digit code entry and its submit button. onCreate first opens NoInternet when there is no
 * active connection, then builds every view listener from a ZakatDatabase session. The session's
 * access code decides the layout. For "User" the edit button, the digit boxes and the submit
 * button are hidden, and the account area gets a ProfileClickListener. Other codes give the
 * account area a ProfileActionListener. Each ProfileActionListener receives this activity and its
 * own index from 0 to 5.
 */
package com.tortara.cmhs.jakatsadakatfoundation;

import analytics.AnalyticsHelper;

import listeners.IndexedClickListener;

import app.zakat.AutoFocusTextWatcher;
import app.zakat.BackspaceKeyListener;
import app.zakat.SubmitClickListener;
import app.zakat.ProfileActionListener;
import app.zakat.ProfileClickListener;
import app.zakat.ZakatDatabase;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class Profile extends AppCompatActivity {
    /**
     * Passed as both arguments of overridePendingTransition; zero means no transition animation.
     */
    public static final int DEFAULT_VALUE = 0;

    public Button editButton;
    public Button submitButton;
    public Button saveButton;

    public LinearLayout historyLayout;
    public LinearLayout settingsLayout;
    public LinearLayout accountLayout;
    public LinearLayout logoutLayout;
    public ZakatDatabase session;
    public TextView nameView;

    /**
     * Caps an EditText at one character with LengthFilter and opens the numeric keyboard.
     * setFilters replaces any filters set earlier, such as those from the layout.
     */
    public static void limitToSingleDigit(EditText et) {
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        et.setInputType(InputType.TYPE_CLASS_NUMBER);
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_profile);
        View rootView = findViewById(R.id.main);
        // Pads the root view by the system bar insets so content stays clear of the status and
        // navigation bars that EdgeToEdge draws under.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets sys = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(sys.left, sys.top, sys.right, sys.bottom);
            return insets;
        });

        AnalyticsHelper.initialize();

        settingsLayout = findViewById(R.id.home);
        historyLayout = findViewById(R.id.historyLayout);
        logoutLayout = findViewById(R.id.LLayout);
        accountLayout = findViewById(R.id.addLayout);
        submitButton = findViewById(R.id.submit);
        saveButton = findViewById(R.id.save);

        session = new ZakatDatabase(this);

        saveButton.setOnClickListener(new ProfileActionListener(this, 0));
        logoutLayout.setOnClickListener(new IndexedClickListener(6, this));

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        // No active network, or one that is not connected, opens NoInternet and finishes this
        // screen. finish() does not return from onCreate, so the setup below still runs on the
        // closing activity.
        if (netInfo == null || !netInfo.isConnected())
        { startActivity(new Intent(this, NoInternet.class)); overridePendingTransition(DEFAULT_VALUE,DEFAULT_VALUE); finish(); }


        EditText box1 = findViewById(R.id.box1);
        EditText box2 = findViewById(R.id.box2);
        EditText box3 = findViewById(R.id.box3);
        EditText box4 = findViewById(R.id.box4);

        limitToSingleDigit(box1);
        limitToSingleDigit(box2);
        limitToSingleDigit(box3);
        limitToSingleDigit(box4);

        // Each watcher receives the box before it, and box1 receives null because nothing comes
        // before it.
        box1.addTextChangedListener(new AutoFocusTextWatcher(null));
        box2.addTextChangedListener(new AutoFocusTextWatcher(box1));
        box3.addTextChangedListener(new AutoFocusTextWatcher(box2));
        box4.addTextChangedListener(new AutoFocusTextWatcher(box3));

        // Each key listener receives its own box and the box after it; box4 is last, so it
        // receives null.
        box1.setOnKeyListener(new BackspaceKeyListener(box1, box2));
        box2.setOnKeyListener(new BackspaceKeyListener(box2, box3));
        box3.setOnKeyListener(new BackspaceKeyListener(box3, box4));
        box4.setOnKeyListener(new BackspaceKeyListener(box4, null));

        nameView = findViewById(R.id.phone);
        editButton = findViewById(R.id.edit);

        // The phone number shown here is read from the local session, not fetched from the
        // network.
        String phone = session.getPhoneNumber();
        nameView.setText(phone);

        // An access code of "User" hides the edit button and sends account taps to
        // ProfileClickListener. The second test below gives other codes ProfileActionListener
        // index 2 instead.
        if (session.getAccessCode().equals("User")) {
            accountLayout.setBackgroundResource(R.drawable.gradient_button_login);
            editButton.setVisibility(View.GONE);
            accountLayout.setOnClickListener(new ProfileClickListener());
        }

        // The digits are passed in reverse order, box4 first and box1 last, with 3 as the
        // listener's index.
        submitButton.setOnClickListener(new SubmitClickListener(this, box4, box3, box2, box1, 3));


        session = new ZakatDatabase(this);

        settingsLayout.setOnClickListener(new ProfileActionListener(this, 1));

        // Same "User" test as above. Here it also hides all four digit boxes and the submit
        // button, so only other sessions see the code entry.
        if (session.getAccessCode().equals("User")) {
            accountLayout.setBackgroundResource(R.drawable.gradient_button_login);
            box1.setVisibility(View.GONE);
            box2.setVisibility(View.GONE);
            box3.setVisibility(View.GONE);
            box4.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
        } else {
            accountLayout.setOnClickListener(new ProfileActionListener(this, 2));
        }

        // Setting logoutLayout again replaces the IndexedClickListener attached above, since a
        // view keeps only its last click listener.
        logoutLayout.setOnClickListener(new ProfileActionListener(this, 3));
        historyLayout.setOnClickListener(new ProfileActionListener(this, 4));
        editButton.setOnClickListener(new ProfileActionListener(this, 5));

    }
}
