/*
 * Hosts Earning and Spending pages for one year taken from the intent, shown in a ViewPager2
 * linked to a TabLayout. onCreate finishes at once for a missing or non-positive year, reads token
 * and role from zsf_prefs, and gives both fragments the year, token and admin flag as arguments
 * before setting the YearPagerAdapter. The spending fragment is kept in a field that
 * onActivityResult uses to reload that page after a successful result for request 201, and
 * openActivity replaces this screen with another without animation.
 */
package com.tortara.cmhs.jakatsadakatfoundation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.WeakHashMap;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.ClickListener;
import unnamed.EarningFragment;
import unnamed.InsetsListener;
import unnamed.PageChangeListener;
import unnamed.SpendingFragment;
import androidx.core.view.ViewCompat;
import unnamed.WindowUtils;
import unnamed.YearNavListener;
import unnamed.YearPagerAdapter;

public class YearDetailActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    public int    year;
    public String token;
    public boolean isAdmin;

    public TabLayout     tabLayout;
    public ViewPager2    viewPager;
    public BottomNavigationView bottomNav;

    public EarningFragment  earningFragment;
    public SpendingFragment spendingFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Draw content behind a transparent status bar
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            WindowUtils.applyCutoutMode(lp);
        }
        setContentView(R.layout.activity_year_detail);

        // A missing "year" extra yields 0, which fails the check below; the return stops onCreate
        // from reaching the views after finish().
        year = getIntent().getIntExtra("year", DEFAULT_VALUE);
        if (year <= DEFAULT_VALUE) { finish(); return; }

        SharedPreferences sp = getSharedPreferences("zsf_prefs", MODE_PRIVATE);
        token   = sp.getString("token", "");
        isAdmin = "admin".equals(sp.getString("role", "guest"));

        TextView tvYear = findViewById(R.id.tvYearTitle);
        tvYear.setText(String.valueOf(year));

        bottomNav  = findViewById(R.id.bottomNav);
        tabLayout  = findViewById(R.id.tabLayout);
        viewPager  = findViewById(R.id.viewPager);

        findViewById(R.id.btnBack).setOnClickListener(new ClickListener(this, 1));

        bottomNav.setSelectedItemId(R.id.nav_years);
        bottomNav.setOnNavigationItemSelectedListener(new YearNavListener(this));

        // Both fragments receive identical argument bundles: year, token and is_admin.
        EarningFragment earning = new EarningFragment();
        Bundle earningArgs = new Bundle();
        earningArgs.putInt("year", year);
        earningArgs.putString("token", token);
        earningArgs.putBoolean("is_admin", isAdmin);
        earning.setArguments(earningArgs);
        earningFragment  = earning;

        SpendingFragment spending = new SpendingFragment();
        Bundle spendingArgs = new Bundle();
        spendingArgs.putInt("year", year);
        spendingArgs.putString("token", token);
        spendingArgs.putBoolean("is_admin", isAdmin);
        spending.setArguments(spendingArgs);
        spendingFragment = spending;

        final ViewPager2 pager = this.viewPager;
        pager.setAdapter(new YearPagerAdapter(this, this));

        final TabLayout layout = this.tabLayout;
        // Position 0 is titled "Earning" and every other position "Spending", so the tab order
        // matches only a two-page adapter that puts earnings first.
        new TabLayoutMediator(layout, pager, (tab, i) -> tab.setText(i == 0 ? "Earning" : "Spending")).attach();
        final PageChangeListener pageChangeListener = new PageChangeListener(this);
        pager.registerOnPageChangeCallback(pageChangeListener);

        final View yearDetailHeader = findViewById(R.id.yearDetailHeader);

        InsetsListener yearDetailHeaderInsetsListener = new InsetsListener(0x00000016);
        ViewCompat.setOnApplyWindowInsetsListener(yearDetailHeader, yearDetailHeaderInsetsListener);

        // YearNavListener serves both as the item-selection listener and, as a second instance,
        // the bottom bar's insets listener.
        ViewCompat.setOnApplyWindowInsetsListener(this.bottomNav, new YearNavListener(this));

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 201 with RESULT_OK triggers a reload; the null check covers a result
        // arriving while the fragment field is unset.
        if (requestCode == 201 && resultCode == RESULT_OK) {
            if (spendingFragment != null) {
                spendingFragment.reload();
            }
        }
    }

    /**
     * Starts the target without a transition and finishes this screen, so Back does not come back
     * to this year.
     */
    public final void openActivity(Class<?> target) {
        Intent i = new Intent(this, target);
        startActivity(i);
        overridePendingTransition(DEFAULT_VALUE, DEFAULT_VALUE);
        finish();
    }


}
