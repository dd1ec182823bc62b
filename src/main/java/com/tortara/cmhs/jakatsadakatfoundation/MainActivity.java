/*
 * Runs the home screen. It binds five name/amount rows, status views, menu rows and four category
 * cards, and gives each clickable view a MenuClickListener with its own index. The admin row is
 * greyed out when the stored access code is exactly "User" and is clickable otherwise. With a live
 * connection it starts a NetworkTask on a new thread for home_php.php using the session phone
 * number. Without one it switches to NoInternet. fetchUserName sends a Volley GET for the name,
 * and showSummary fills up to five rows from a JSON object of name-to-amount pairs.
 */
package com.tortara.cmhs.jakatsadakatfoundation;

import analytics.AnalyticsHelper;

import insets.InsetsListener;
import androidx.core.view.ViewCompat;

import app.zakat.MenuClickListener;
import app.zakat.NetworkTask;
import app.zakat.RequestResultHandler;
import app.zakat.ZakatDatabase;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Row slots 1 to 5, which showSummary fills in this order.
     */
    public TextView nameView1, nameView2, nameView3, nameView4, nameView5;
    public TextView amountView1, amountView2, amountView3, amountView4, amountView5;
    public TextView statusView1, statusView2, statusView3;
    public LinearLayout historyRow, donationRow, profileRow, adminRow;
    public ConstraintLayout zakatCard, infaqCard, sadaqahCard, donateCard;
    public TextView headerText,footerText,contactText,callText;

    /**
     * Used as both animations in overridePendingTransition, where 0 means none.
     */
    public static final int DEFAULT_STATE = 0;
    public String phoneNumber;
    public ZakatDatabase session;
    /**
     * Starts null and is not assigned anywhere in this class.
     */
    public JSONObject summaryJson = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_main);
        final View root = findViewById(R.id.main);
        InsetsListener listener = new InsetsListener(4);
        ViewCompat.setOnApplyWindowInsetsListener(root, listener);
        AnalyticsHelper.initialize();

        nameView1 = findViewById(R.id.name1);
        nameView2 = findViewById(R.id.name2);
        nameView3 = findViewById(R.id.name3);
        nameView4 = findViewById(R.id.name4);
        nameView5 = findViewById(R.id.name5);
        amountView1 = findViewById(R.id.amount1);
        amountView2 = findViewById(R.id.amount2);
        amountView3 = findViewById(R.id.amount3);
        amountView4 = findViewById(R.id.amount4);
        amountView5 = findViewById(R.id.amount5);
        headerText = findViewById(R.id.tv_header_text);
        footerText = findViewById(R.id.tv_footer_text);
        contactText = findViewById(R.id.tv_contact);
        callText = findViewById(R.id.tv_call);

        // The indices passed to MenuClickListener in this method are 3, 4, 5, 6, 7, 8, 9, 0, 1 and
        // 2, each used once.
        contactText.setOnClickListener(new MenuClickListener(this, 3));
        callText.setOnClickListener(new MenuClickListener(this, 4));

        historyRow = findViewById(R.id.ll_history);
        donationRow = findViewById(R.id.ll_donation);
        profileRow = findViewById(R.id.ll_profile);
        adminRow = findViewById(R.id.ll_admin_icon);

        historyRow.setOnClickListener(new MenuClickListener(this, 5));
        session = new ZakatDatabase(this);
        // When the code is "User", the admin row only gets the disabled background and no
        // listener, so tapping it does nothing.
        if (session.getAccessCode().equals("User"))adminRow.setBackgroundResource(R.drawable.disable_admin_icon);
        else adminRow.setOnClickListener(new MenuClickListener(this, 6));
        profileRow.setOnClickListener(new MenuClickListener(this, 7));
        donationRow.setOnClickListener(new MenuClickListener(this, 8));

        zakatCard = findViewById(R.id.ll_zakat);
        infaqCard = findViewById(R.id.ll_infaq);
        sadaqahCard = findViewById(R.id.ll_sadaqa);
        donateCard = findViewById(R.id.ll_donate);
        zakatCard.setOnClickListener(new MenuClickListener(this, 9));
        infaqCard.setOnClickListener(new MenuClickListener(this, 0));
        sadaqahCard.setOnClickListener(new MenuClickListener(this, 1));
        donateCard.setOnClickListener(new MenuClickListener(this, 2));

        statusView1 = findViewById(R.id.status1);
        statusView2 = findViewById(R.id.status2);
        statusView3 = findViewById(R.id.status3);
        TextView txtZakatRange = findViewById(R.id.tbZakatRange);
        TextView txtInfaqRange = findViewById(R.id.tbInfaqRange);
        TextView txtSadqahRange = findViewById(R.id.tbSadqahRange);
        TextView txtAreaProivsionRange = findViewById(R.id.tbDonateRange);
        TextView txtAdminCharge = findViewById(R.id.tbAdminCharge);
        TextView txtVotContent = findViewById(R.id.tv_voice_of_today_content);
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Same connection test as the access screen: a missing or disconnected active network
        // counts as offline.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            String phone = session.getPhoneNumber();
            String BASE_URL = getString(R.string.zakat_url);
            // Uri.encode escapes the phone number for the query string, so "+880" becomes
            // "%2B880".
            String url = BASE_URL +  "/home_php.php?phone=" + Uri.encode(phone);
            // NetworkTask runs on a new plain Thread instead of the UI thread. The trailing 1 is
            // passed through unchanged.
            Thread thread = new Thread(new NetworkTask(this,url,phone,1));
            thread.start();
        } else {
            startActivity(new Intent(this, NoInternet.class));
            this.overridePendingTransition(DEFAULT_STATE, DEFAULT_STATE);
            // Finishing removes the home screen from the back stack, so back does not return to
            // it.
            finish();
        }
    }

    public final void fetchUserName(String phone) {
        String BASE_URL = getString(R.string.zakat_url);
        String url = BASE_URL + "/" + "get_name_zakat.php" + "?phone=" + Uri.encode(phone);
        // A new RequestQueue is created on every call.
        RequestQueue queue = Volley.newRequestQueue(this);
        // Two separate RequestResultHandler instances serve as the success listener and the error
        // listener.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new RequestResultHandler(this), new RequestResultHandler(this));
        queue.add(stringRequest);
    }

    /**
     * Fills rows in the order JSONObject returns its keys and stops after five. For example,
     * {"A":100,"B":250} sets row 1 to A/৳100 and row 2 to B/৳250, and rows 3 to 5 keep their old
     * text. getInt throws JSONException for a value it cannot read as a number, leaving the
     * earlier rows already set.
     */
    public final void showSummary(JSONObject json) throws JSONException {
        TextView[] nameViews = {nameView1, nameView2, nameView3, nameView4, nameView5};
        TextView[] amountViews = {amountView1, amountView2, amountView3, amountView4, amountView5};

        Iterator<String> keys = json.keys();
        int index = 0;
        while (keys.hasNext() && index < 5) {
            String name = keys.next();
            int amount = json.getInt(name);
            nameViews[index].setText(name);
            // The amount is shown as a whole number prefixed with the ৳ sign.
            amountViews[index].setText("৳" + amount);
            index++;
        }
    }

}
