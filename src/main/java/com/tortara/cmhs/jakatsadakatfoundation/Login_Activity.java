/*
 * Runs the access screen. If an access code is already stored, it jumps straight to MainActivity.
 * If there is no active connection, it switches to NoInternet. Otherwise it sets up a role
 * spinner, four single-digit code boxes and a progress dialog. Choosing the second role reveals an
 * extra panel and warning text. Focus moves between the digit boxes through AutoFocusTextWatcher
 * and BackspaceKeyListener, and the submit button hands all four boxes to SubmitClickListener.
 */
package com.tortara.cmhs.jakatsadakatfoundation;

import analytics.AnalyticsHelper;

import insets.InsetsListener;
import androidx.core.view.ViewCompat;

import listeners.IndexedClickListener;

import app.zakat.AutoFocusTextWatcher;
import app.zakat.BackspaceKeyListener;
import app.zakat.SubmitClickListener;
import app.zakat.ZakatDatabase;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Login_Activity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    public Button submitButton;
    public EditText codeField;
    public Dialog progressDialog;
    public Spinner roleSpinner;
    public LinearLayout adminPanel;
    public TextView warningText;
    public ZakatDatabase session;
    /**
     * onItemSelected relies on this order: position 0 is "User" and position 1 is "Admin".
     */
    public final String[] roleNames = {"User", "Admin"};
    public TextView helpLink;
    /**
     * Passed as both animations to overridePendingTransition, where 0 means no transition
     * animation.
     */
    public static final int DEFAULT_FLAG = 0  ;
    public ExecutorService executor;


    /**
     * Caps the box at one character and brings up a numeric keyboard.
     */
    public static void limitToSingleDigit(final EditText field) {
        field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_login);
        final View root = findViewById(R.id.main);
        InsetsListener listener = new InsetsListener(3);
        ViewCompat.setOnApplyWindowInsetsListener(root, listener);
        // The session must exist before the stored access-code check below reads from it.
        session = new ZakatDatabase(this);
        executor = Executors.newSingleThreadExecutor();
        AnalyticsHelper.initialize();
        EditText etCode1 = findViewById(R.id.et_code_1);
        EditText etCode2 = findViewById(R.id.et_code_2);
        EditText etCode3 = findViewById(R.id.et_code_3);
        EditText etCode4 = findViewById(R.id.et_code_4);
        warningText = findViewById(R.id.tv_warning_for_admin);
        helpLink = findViewById(R.id.tv_help_link);
        codeField = findViewById(R.id.et_access_code);
        submitButton = findViewById(R.id.bt_confirm_access_code);
        roleSpinner = findViewById(R.id.role_spinner);
        adminPanel = findViewById(R.id.admin_panel_login_ac);
        roleSpinner.setOnItemSelectedListener(this);
        // A null or empty code means no earlier access, so setup continues.
        if (session.getAccessCode() != null && !session.getAccessCode().equals("")) {
            startActivity(new Intent(this, MainActivity.class));
            this.overridePendingTransition(DEFAULT_FLAG, DEFAULT_FLAG);
            finish();
            // Returning keeps the rest of setup from running on an activity that is already
            // finishing.
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // There is no return in this branch, so the views below are still set up even though the
        // activity is finishing.
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            startActivity(new Intent(this, NoInternet.class));
            this.overridePendingTransition(DEFAULT_FLAG, DEFAULT_FLAG);
            finish();
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, roleNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        roleSpinner.setAdapter(adapter);
        limitToSingleDigit(etCode1);
        limitToSingleDigit(etCode2);
        limitToSingleDigit(etCode3);
        limitToSingleDigit(etCode4);
        // Each box's watcher is given the box before it, and the first box gets null.
        etCode1.addTextChangedListener(new AutoFocusTextWatcher(null));
        etCode2.addTextChangedListener(new AutoFocusTextWatcher(etCode1));
        etCode3.addTextChangedListener(new AutoFocusTextWatcher(etCode2));
        etCode4.addTextChangedListener(new AutoFocusTextWatcher(etCode3));
        // Each key listener is given its own box and the box after it, and the last box gets null.
        etCode1.setOnKeyListener(new BackspaceKeyListener(etCode1, etCode2));
        etCode2.setOnKeyListener(new BackspaceKeyListener(etCode2, etCode3));
        etCode3.setOnKeyListener(new BackspaceKeyListener(etCode3, etCode4));
        etCode4.setOnKeyListener(new BackspaceKeyListener(etCode4, null));
        progressDialog = new Dialog(this);
        progressDialog.setContentView(R.layout.custom_progress_bar_ac);
        // A non-cancelable dialog cannot be dismissed with the back key or by touching outside it.
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawableResource(R.drawable.round_corner);
        // The boxes are passed last to first.
        submitButton.setOnClickListener(new SubmitClickListener(this, etCode4, etCode3, etCode2, etCode1, 1));
        helpLink.setOnClickListener(new IndexedClickListener(5, this));
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 ("User") hides the admin panel and warning. Any other position, which here
        // can only be "Admin", shows them.
        if (position == 0) {
            warningText.setVisibility(View.GONE);
            adminPanel.setVisibility(View.GONE);
        } else {
            warningText.setVisibility(View.VISIBLE);
            adminPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaves the panel at whatever visibility it last had.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {}


}
