/*
 * Shows the no-connection screen with an edge-to-edge layout and an insets listener. It does no
 * connectivity check of its own. The retry button's behavior comes entirely from
 * ClickActionListener, which receives index 0 and this activity.
 */
package com.tortara.cmhs.jakatsadakatfoundation;

import insets.InsetsListener;
import androidx.core.view.ViewCompat;

import app.zakat.ClickActionListener;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.activity.EdgeToEdge;

import androidx.appcompat.app.AppCompatActivity;


public class NoInternet extends AppCompatActivity {
    public static final int DEFAULT_MODE = 0  ;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.no_internet_connection);
        final View root = findViewById(R.id.main);
        InsetsListener listener = new InsetsListener(5);
        ViewCompat.setOnApplyWindowInsetsListener(root, listener);
        Button retryBtn = findViewById(R.id.btn_retry);
        retryBtn.setOnClickListener(new ClickActionListener(0, this));

    }

}
