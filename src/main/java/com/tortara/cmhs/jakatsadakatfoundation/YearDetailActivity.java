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

import java.util.ArrayList;
import java.util.WeakHashMap;

import unnamed.BaseActivity;
import unnamed.ClickListener;
import unnamed.EarningFragment;
import unnamed.InsetsListener;
import unnamed.PageChangeListener;
import unnamed.PagerAdapter;
import unnamed.PagerDataObserver;
import unnamed.PagerTabSelectedListener;
import unnamed.SpendingFragment;
import unnamed.Tab;
import unnamed.TabPageChangeListener;
import unnamed.TabView;
import unnamed.ViewCompat;
import unnamed.ViewPropertyStore;
import unnamed.WindowUtils;
import unnamed.YearNavListener;
import unnamed.YearPagerAdapter;

public class YearDetailActivity extends BaseActivity {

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

        // A missing year extra reads as 0, which ends the screen before any setup.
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

        // Both fragments receive the same year, token and admin flag as arguments.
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
        final ViewPager2 viewPager = pager;
        PagerAdapter adapter = viewPager.getAdapter();
        // The pager must have its adapter before tabs are wired; the adapter set just above
        // satisfies this.
        if (adapter == null) {
            InsetsListener.throwIllegalState("TabLayoutMediator attached before ViewPager2 has an adapter");
            return;
        } else {
            // This links both directions: page swipes move the tab selection, and tab taps move
            // the pager.
            final TabPageChangeListener tabPageChangeListener = new TabPageChangeListener(layout);
            ((ArrayList) viewPager.mExternalPageChangeCallbacks.mCallbacks).add(tabPageChangeListener);
            final PagerTabSelectedListener pagerTabSelectedListener = new PagerTabSelectedListener(viewPager);
            if (!layout.selectedListeners.contains(pagerTabSelectedListener)) {
                layout.selectedListeners.add(pagerTabSelectedListener);
            }
            final PagerDataObserver observer = new PagerDataObserver();
            adapter.observable.registerObserver(observer);
            // The tabs are rebuilt from scratch: index 0 is Earning and index 1 is Spending. This
            // order must match the pages of the pager adapter.
            layout.removeAllTabs();
            for (int i = 0; i < 2; ++i) {
                final Tab tab = layout.newTab();
                CharSequence charSequence;
                if (i == 0) {
                    charSequence = "Earning";
                } else {
                    charSequence = "Spending";
                }
                // a new tab has no content description yet
                if (TextUtils.isEmpty(null) && !TextUtils.isEmpty(charSequence)) {
                    tab.view.setContentDescription(charSequence);
                }
                tab.text = charSequence;
                final TabView tabView = tab.view;
                if (tabView != null) {
                    tabView.update();
                }
                final int size = layout.tabs.size();
                if (tab.parent != layout) {
                    InsetsListener.throwIllegalArgument("Tab belongs to a different TabLayout.");
                    return;
                }
                // Each tab is appended at index size, so j starts past the end and the renumbering
                // loop does nothing. indicatorPosition therefore ends up -1.
                tab.position = size;
                layout.tabs.add(size, tab);
                // renumber the following tabs and keep track of where the indicator moved
                int newIndicatorPosition = -1;
                for (int size2 = layout.tabs.size(), j = size + 1; j < size2; ++j) {
                    if (((Tab) layout.tabs.get(j)).position == layout.indicatorPosition) {
                        newIndicatorPosition = j;
                    }
                    ((Tab) layout.tabs.get(j)).position = j;
                }
                layout.indicatorPosition = newIndicatorPosition;
                final TabView addedTabView = tab.view;
                addedTabView.setSelected(false);
                addedTabView.setActivated(false);
                final ViewGroup tabStrip = layout.slidingTabIndicator;
                final int position = tab.position;
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -1);
                // In mode 1 with gravity 0, tabs share the strip width equally through weight 1.
                // Otherwise each tab wraps its content; -2 is WRAP_CONTENT and -1 is MATCH_PARENT.
                if (layout.mode == 1 && layout.tabGravity == 0) {
                    layoutParams.width = 0;
                    layoutParams.weight = 1.0f;
                } else {
                    layoutParams.width = -2;
                    layoutParams.weight = 0.0f;
                }
                tabStrip.addView((View)addedTabView, position, (ViewGroup.LayoutParams)layoutParams);
            }
            // The current page is clamped to the last tab index, e.g. page 3 with two tabs gives
            // 1. A value of -1 (no tabs) selects null.
            final int min = Math.min(viewPager.getCurrentItem(), layout.getTabCount() - 1);
            if (min != layout.getSelectedTabPosition()) {
                layout.selectTab(((min >= 0 && min < layout.getTabCount()) ? (Tab) layout.tabs.get(min) : null), true);
            }
            layout.setScrollPosition(viewPager.getCurrentItem(), 0.0f, true, true, true);
            final ViewPager2 viewPager2 = pager;
            final PageChangeListener pageChangeListener = new PageChangeListener(this);
            ((ArrayList) viewPager2.mExternalPageChangeCallbacks.mCallbacks).add(pageChangeListener);
        }

        final View yearDetailHeader = findViewById(R.id.yearDetailHeader);

        InsetsListener yearDetailHeaderInsetsListener = new InsetsListener(0x00000016);
        WeakHashMap weakHashMap = ViewPropertyStore.viewMap;
        ViewCompat.setOnApplyWindowInsetsListener(yearDetailHeader, yearDetailHeaderInsetsListener);

        ViewCompat.setOnApplyWindowInsetsListener(this.bottomNav, new YearNavListener(this));

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 201 with RESULT_OK reloads, and only the Spending tab.
        if (requestCode == 201 && resultCode == RESULT_OK) {
            if (spendingFragment != null) {
                spendingFragment.reload();
            }
        }
    }

    /**
     * Passing 0 for both animations disables the transition, and finishing replaces this screen.
     */
    public final void openActivity(Class<?> target) {
        Intent i = new Intent(this, target);
        startActivity(i);
        overridePendingTransition(DEFAULT_VALUE, DEFAULT_VALUE);
        finish();
    }


}
