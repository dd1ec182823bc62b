/*
 * Sign-up screen that collects a name, a phone number, an organization and a four-digit code split
 * across single-digit boxes. onCreate opens NoInternet when offline and chains the digit boxes
 * with AutoFocusTextWatcher and BackspaceKeyListener. It also prepares a non-cancelable loading
 * dialog and a single-thread executor in public fields. Submission is handed to FormClickListener
 * together with the four boxes and the organization field, and the log-in link and the title each
 * get their own listener.
 */
package com.tortara.cmhs.jakatsadakatfoundation;

import analytics.AnalyticsHelper;

import listeners.IndexedClickListener;

import app.zakat.AutoFocusTextWatcher;
import app.zakat.BackspaceKeyListener;
import app.zakat.ClickActionListener;
import app.zakat.FormClickListener;

import android.app.Dialog;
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

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SignUp extends AppCompatActivity{
    /**
     * Passed as both arguments of overridePendingTransition; zero means no animation.
     */
    public static final int DEFAULT_VALUE = 0;

    public Button submitButton;

    public EditText nameInput;
    public EditText phoneInput;
    public TextView loginLink;
    public TextView titleView;
    public Dialog progressDialog;

    /**
     * Has one background thread, so tasks submitted to it run one at a time in the order they were
     * submitted.
     */
    public ExecutorService executor;

    /**
     * Limits the box to one character with the numeric keyboard; setFilters replaces any filters
     * set in the layout.
     */
    public static void limitToSingleDigit(EditText et) {
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        et.setInputType(InputType.TYPE_CLASS_NUMBER);
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_sign_up);
        View rootView = findViewById(R.id.main);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets sys = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(sys.left, sys.top, sys.right, sys.bottom);
            return insets;
        });

        AnalyticsHelper.initialize();

        EditText digit1 = findViewById(R.id.box1);
        EditText digit2 = findViewById(R.id.box2);
        EditText digit3 = findViewById(R.id.box3);
        EditText digit4 = findViewById(R.id.box4);

        TextView newAccountLabel = findViewById(R.id.newAccount);
        titleView = findViewById(R.id.title);
        phoneInput = findViewById(R.id.phoneNumber);
        submitButton = findViewById(R.id.submit);
        LinearLayout linearLayout = findViewById(R.id.linear4);

        limitToSingleDigit(digit1);
        limitToSingleDigit(digit2);
        limitToSingleDigit(digit3);
        limitToSingleDigit(digit4);

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No network, or one that is not connected, opens NoInternet and finishes this screen.
        // finish() does not end onCreate, so the rest of the setup still runs.
        if (netInfo == null || !netInfo.isConnected()) {
            startActivity(new Intent(this, NoInternet.class));
            overridePendingTransition(DEFAULT_VALUE, DEFAULT_VALUE);
            finish();
        }

        executor = Executors.newSingleThreadExecutor();


        // Each watcher receives the box before it, with null for digit1. Each key listener
        // receives its own box and the next one, with null for digit4.
        digit1.addTextChangedListener(new AutoFocusTextWatcher(null));
        digit2.addTextChangedListener(new AutoFocusTextWatcher(digit1));
        digit3.addTextChangedListener(new AutoFocusTextWatcher(digit2));
        digit4.addTextChangedListener(new AutoFocusTextWatcher(digit3));
        digit1.setOnKeyListener(new BackspaceKeyListener(digit1, digit2));
        digit2.setOnKeyListener(new BackspaceKeyListener(digit2, digit3));
        digit3.setOnKeyListener(new BackspaceKeyListener(digit3, digit4));
        digit4.setOnKeyListener(new BackspaceKeyListener(digit4, null));

        nameInput = findViewById(R.id.name);
        loginLink = findViewById(R.id.logIn);


        // setCancelable(false) stops the Back key and taps outside the dialog from closing it.
        progressDialog = new Dialog(this);
        progressDialog.setContentView(R.layout.dialog_loading);
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);

        EditText organizationInput = findViewById(R.id.organization);

        // The boxes are passed in reverse order, digit4 first, followed by the organization field.
        submitButton.setOnClickListener(new FormClickListener(this, digit4, digit3, digit2, digit1,
                organizationInput));

        loginLink.setOnClickListener(new ClickActionListener(2, this));


        // The title is also a tap target, handled by IndexedClickListener index 7.
        titleView.setOnClickListener(new IndexedClickListener(7, this));

    }
}
