/*
 * Lists the donors recorded under one zakat serial number for the session's phone, together with
 * their total. onCreate shows the loading state and requests the serial list from
 * get_zakat_seriel.php. The spinner is bound to the serials list, and picking a serial calls
 * fetchDonorDetails, which requests donor_full.php for that phone and serial. rebuildDonations
 * turns the parallel names and amounts lists into numbered DonorRecord rows and sums the amounts
 * into total. openPdf tries an installed PDF viewer and returns false when none can open the file,
 * and showNoPdfViewerDialog announces the built-in fallback.
 */
package com.tortara.cmhs.jakatsadakatfoundation;

import analytics.AnalyticsHelper;

import app.zakat.ActionDialogListener;
import app.zakat.DonorButtonListener;
import app.zakat.DonorIdleTask;
import app.zakat.DonorRecord;
import app.zakat.DonorResponseHandler;
import app.zakat.RecordAdapter;
import app.zakat.SerialResponseHandler;
import app.zakat.ZakatDatabase;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

public class Recycler_Views_Donar extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * RecordAdapter in mode 0 over donations; rebuildDonations notifies it after each refill.
     */
    public RecordAdapter donorAdapter;

    public LinearLayout homeLayout;
    public LinearLayout reportLayout;
    public LinearLayout receiptLayout;
    public LinearLayout addLayout;

    public ZakatDatabase session;

    /**
     * The spinner's ArrayAdapter wraps this same list, so the position in onItemSelected indexes
     * it directly.
     */
    public final ArrayList<String> serials     = new ArrayList<>();
    public final ArrayList<DonorRecord> donations = new ArrayList<>();

    /**
     * Sum of the amounts from the last rebuildDonations, which resets it to 0 before adding.
     */
    public int total = 0;

    /**
     * Guards showLoading, so repeated calls before hideLoading post only one DonorIdleTask.
     */
    public boolean loadingShown = false;

    public RecyclerView donorsRecycler;
    public TextView    totalView;
    public Spinner     serialSpinner;
    public ImageView   pdfOneImage;
    public ImageView   pdfTwoImage;


    /**
     * A single queue created in onCreate and shared by both fetch methods.
     */
    public RequestQueue requestQueue;
    /**
     * Parallel with amounts: names.get(i) and amounts.get(i) form row i, so amounts must be at
     * least as long as names.
     */
    public final ArrayList<String> names = new ArrayList<>();
    public final ArrayList<Integer> amounts = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_donar_recycler);
        View rootView = findViewById(R.id.main);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets sys = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(sys.left, sys.top, sys.right, sys.bottom);
            return insets;
        });

        AnalyticsHelper.initialize();
        serialSpinner = findViewById(R.id.serialSpinner);
        session = new ZakatDatabase(this);
        donorsRecycler = findViewById(R.id.list);
        totalView = findViewById(R.id.total);
        homeLayout = findViewById(R.id.home);
        reportLayout = findViewById(R.id.LLayout);
        receiptLayout = findViewById(R.id.feildGroup);
        addLayout = findViewById(R.id.addLayout);
        pdfOneImage = findViewById(R.id.pdf1Image);
        pdfTwoImage = findViewById(R.id.pdf2Image);

        requestQueue = Volley.newRequestQueue(this);

        // The adapter is configured through its fields rather than a constructor. context and
        // items are set first, and owner, this activity, is assigned after setAdapter.
        RecordAdapter adapter = new RecordAdapter(0);
        adapter.context = this;
        adapter.items = donations;
        donorAdapter = adapter;
        donorsRecycler.setAdapter(adapter);
        donorsRecycler.setLayoutManager(new LinearLayoutManager(this));
        donorAdapter.owner = this;

        homeLayout.setOnClickListener(new DonorButtonListener(this, 2));
        receiptLayout.setOnClickListener(new DonorButtonListener(this, 3));
        reportLayout.setOnClickListener(new DonorButtonListener(this, 4));

        // Only sessions whose code is not "User" get the add action; "User" sessions see the
        // styled area without a listener.
        if (session.getAccessCode().equals("User")) {
            addLayout.setBackgroundResource(R.drawable.gradient_button_login);
        } else {
            addLayout.setOnClickListener(new DonorButtonListener(this, 5));
        }

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item, serials);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        serialSpinner.setAdapter(spinnerAdapter);
        serialSpinner.setOnItemSelectedListener(this);

        pdfOneImage.setOnClickListener(new DonorButtonListener(this, 0));
        pdfTwoImage.setOnClickListener(new DonorButtonListener(this, 1));

        // Loading is shown before the first request is sent, so the serial fetch starts in the
        // loading state.
        showLoading();
        fetchZakatSerials(session.getPhoneNumber());
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
        // Nothing happens while serials is empty. Otherwise position picks the serial whose donor
        // list is requested.
        if (!serials.isEmpty()) {
            showLoading();
            String phone  = session.getPhoneNumber();
            String serial = serials.get(position);
            fetchDonorDetails(phone, serial);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapter) {
    }

    /**
     * Phone and serial are URL-encoded. No retry policy is set, so Volley's
     * default timeout applies.
     */
    public final void fetchDonorDetails(String phone, String serialNum) {
        String urlStr = getString(R.string.url)
                + "/donor_full.php?phone_number=" + Uri.encode(phone)
                + "&serial_number=" + Uri.encode(serialNum);

        // The reply goes to DonorResponseHandler index 1 and the error to index 2 of the same
        // class.
        JsonObjectRequest req = new JsonObjectRequest(
                Request.Method.GET,
                urlStr,
                null,
                new DonorResponseHandler(this, 1),
                new DonorResponseHandler(this, 2)
        );
        requestQueue.add(req);
    }

    /**
     * Requests the zakat serial numbers for a phone. A reply goes to SerialResponseHandler with
     * the phone and 2, and an error goes to DonorResponseHandler index 0. Like fetchDonorDetails,
     * it sets no retry policy.
     */
    public final void fetchZakatSerials(String phone) {
        String urlStr = getString(R.string.url)
                + "/get_zakat_seriel.php?phone_number=" + Uri.encode(phone);

        JsonObjectRequest req = new JsonObjectRequest(
                Request.Method.GET,
                urlStr,
                null,
                new SerialResponseHandler(this, phone, 2),
                new DonorResponseHandler(this, 0)
        );

        requestQueue.add(req);
    }

    /**
     * Always clears the flag and posts a DonorIdleTask to the UI thread, even when loading was not
     * shown; showLoading posts the same task type.
     */
    public final void hideLoading() {
        loadingShown = false;
        runOnUiThread(new DonorIdleTask());
    }



    /**
     * Must run on the main thread, since it sets totalView and notifies the adapter. For example,
     * names ["A", "B"] with amounts [100, 250] give rows 1 " ৳100" and 2 " ৳250", and a total of
     * 350 shown as " ৳350".
     */
    public final void rebuildDonations() {
        donations.clear();
        total = 0;
        for (int i = 0; i < names.size(); i++) {
            int count = i + 1;
            String name = names.get(i);
            String amount = " ৳" + amounts.get(i);
            DonorRecord donation = new DonorRecord();
            donation.number = count;
            donation.name = name;
            donation.amount = amount;

            donations.add(donation);
            total += amounts.get(i);
        }

        totalView.setText(" ৳" + total);
        donorAdapter.notifyDataSetChanged();
    }

    /**
     * Tells the user that the built-in viewer will be used; the OK button hands filePath to
     * ActionDialogListener index 0.
     */
    public final void showNoPdfViewerDialog(String filePath) {
        AlertDialog.Builder dialogHelper = new AlertDialog.Builder(this);
        dialogHelper.setTitle("No PDF Viewer Found");
        dialogHelper.setMessage("Using built-in viewer. For better experience, please install a PDF viewer app.");

        dialogHelper.setPositiveButton("OK", new ActionDialogListener(this, filePath, 0));
        dialogHelper.show();
    }

    /**
     * Looks for any activity that can view pdfUri as application/pdf and grants it read access to
     * the URI. Returns true once the viewer is started, or false when no app matches so that the
     * caller can fall back.
     */
    public final boolean openPdf(Uri pdfUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(pdfUri, "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // only open when an installed app can show the PDF
        if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0)
        {
            startActivity(intent);
            overridePendingTransition(DEFAULT_VALUE,DEFAULT_VALUE);
            return true;
        }
        return false;
    }

    public final void showLoading() {
        if (!loadingShown) {
            loadingShown = true;
            runOnUiThread(new DonorIdleTask());
        }
    }

    /**
     * Passed as both arguments of overridePendingTransition, so the viewer opens without a
     * transition animation.
     */
    public static final int DEFAULT_VALUE = 0;
}
