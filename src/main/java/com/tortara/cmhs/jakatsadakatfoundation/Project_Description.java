/*
 * Shows one project's descriptions and amounts with a total, for the project named in the
 * launching intent's "name" extra. onCreate binds a RecordAdapter to the shared items list, starts
 * a NetworkTask thread and calls loadProjectData. loadProjectData sends a Volley GET to
 * project_data.php or project_data_minus.php, chosen by useFullUrl, and each endpoint has its own
 * response and error handlers. rebuildItems turns the parallel descriptions and amounts lists into
 * numbered ListItem rows and shows pendingTotal as the total, while clearItems empties the rows.
 * selectTab colours the plus and minus tabs so that one of them looks selected.
 */
package com.tortara.cmhs.jakatsadakatfoundation;

import analytics.AnalyticsHelper;

import handlers.ProjectDataListener;

import listeners.ProjectCheckListener;

import app.zakat.ListItem;
import app.zakat.NavClickListener;
import app.zakat.NetworkTask;
import app.zakat.ProjectResponseHandler;
import app.zakat.RecordAdapter;
import app.zakat.ZakatDatabase;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class Project_Description extends AppCompatActivity {
    /**
     * Passed as both arguments of overridePendingTransition, which turns the transition animation
     * off.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Parallel lists: descriptions.get(i) and amounts.get(i) together form row i in rebuildItems,
     * so amounts must be at least as long as descriptions.
     */
    public final ArrayList<String> descriptions = new ArrayList<>();
    public final ArrayList<Integer> amounts = new ArrayList<>();

    public LinearLayout homeLayout;
    public LinearLayout historyLayout;
    public LinearLayout shareLayout;
    public LinearLayout donateLayout;
    public LinearLayout backLayout;
    public ZakatDatabase session;

    /**
     * rebuildItems shows this value as the total with its sign dropped, then sets it back to 0.
     */
    public int pendingTotal = 0;
    /**
     * When true, loadProjectData hides backLayout before sending its request.
     */
    public boolean loadingHidden = false;
    /**
     * Chooses the endpoint in loadProjectData: true requests project_data.php and false requests
     * project_data_minus.php.
     */
    public boolean useFullUrl = true;

    public String projectName;
    /**
     * Rows shown by the RecordAdapter. The adapter holds this same final list, so the list is
     * cleared and refilled in place rather than replaced.
     */
    public final ArrayList<ListItem> items = new ArrayList<>();


    public TextView totalView;
    public RecyclerView itemsRecycler;


    public TextView plusButton;
    public TextView minusButton;

    /**
     * Opens another Project_Description for the tapped row when success is true. dialog.host must
     * be a Project_Description or the cast throws ClassCastException, and dialog.position must be
     * a valid index into items. That row's name becomes the new screen's "name" extra, which its
     * onCreate reads as projectName.
     */
    public static void openItemDetail(ProjectCheckListener dialog, boolean success) {
        Project_Description activity = (Project_Description) dialog.host;
        if (success) {
            ArrayList<ListItem> list = activity.items;
            int index = dialog.position;
            Intent i = new Intent(activity, Project_Description.class);
            i.putExtra("name", list.get(index).name);
            activity.startActivity(i);
            activity.overridePendingTransition(DEFAULT_VALUE,DEFAULT_VALUE);
        }
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_project_description);
        View rootView = findViewById(R.id.main);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets sys = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(sys.left, sys.top, sys.right, sys.bottom);
            return insets;
        });

        AnalyticsHelper.initialize();

        homeLayout = findViewById(R.id.LLayout);
        historyLayout = findViewById(R.id.historyLayout);
        shareLayout = findViewById(R.id.feildGroup);
        donateLayout = findViewById(R.id.addLayout);
        totalView = findViewById(R.id.total);
        itemsRecycler = findViewById(R.id.list);
        backLayout = findViewById(R.id.backLayout);
        session = new ZakatDatabase(this);

        // The adapter is built over the still-empty items list, so later fills only need
        // notifyDataSetChanged.
        RecordAdapter adapter = new RecordAdapter(this, items, this);
        itemsRecycler.setAdapter(adapter);
        itemsRecycler.setLayoutManager(new LinearLayoutManager(this));

        Intent intent = getIntent();
        // The launching intent must carry "name". It becomes the heading, the NetworkTask argument
        // and the project_name query value, and URLEncoder.encode throws NullPointerException when
        // given null.
        projectName = intent.getStringExtra("name");

        TextView heading = findViewById(R.id.Heading);
        heading.setText(projectName);

        homeLayout.setOnClickListener(new NavClickListener(this, 0));

        String phoneNumber = session.getPhoneNumber();
        String name = projectName;
        new Thread(new NetworkTask(this, phoneNumber, name, 2)).start();

        // "User" sessions get the styled donate area without a click listener. Other sessions get
        // NavClickListener index 1.
        if (session.getAccessCode().equals("User")) {
            donateLayout.setBackgroundResource(R.drawable.gradient_button_login);
        } else {
            donateLayout.setOnClickListener(new NavClickListener(this, 1));
        }

        shareLayout.setOnClickListener(new NavClickListener(this, 2));
        historyLayout.setOnClickListener(new NavClickListener(this, 3));

        plusButton = findViewById(R.id.plus);
        minusButton = findViewById(R.id.minus);

        // The screen starts with the plus tab drawn as selected.
        selectTab(true);

        plusButton.setOnClickListener(new NavClickListener(this, 4));
        minusButton.setOnClickListener(new NavClickListener(this, 5));

        loadProjectData();
    }

    /**
     * Empties only the rows and the shown total. descriptions, amounts and pendingTotal are left
     * as they are, so a later rebuildItems shows the old data again.
     */
    public static void clearItems(Project_Description activity) {

        activity.items.clear();
        if (activity.itemsRecycler.getAdapter() != null) {

            activity.itemsRecycler.getAdapter().notifyDataSetChanged();
        }
        activity.totalView.setText(" ৳0");
    }

    /**
     * Each call creates a new RequestQueue and queues one GET. The two branches differ only in the
     * path and in the handlers that receive the response and the error. The reply arrives later
     * through those handlers, so nothing in this method changes the list.
     */
    public final void loadProjectData() {
        if (loadingHidden)
        { backLayout.setVisibility(View.GONE); }

        if (useFullUrl) {
            String phone = session.getPhoneNumber();
            String name = projectName;

            String encodedName;
            try {
                // The name is form-encoded, so "Water Well" becomes "Water+Well". The phone number
                // goes through Uri.encode below. UTF-8 is always available in the JVM, so the
                // catch does not run in practice.
                encodedName = URLEncoder.encode(name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }

            String url = getString(R.string.url) + "/project_data.php?phone_number=" + Uri.encode(phone) + "&project_name=" + encodedName;
            RequestQueue queue = Volley.newRequestQueue(this);

            // A successful reply goes to ProjectDataListener with the project name and 5; an error
            // goes to ProjectResponseHandler index 0.
            Request<JSONObject> request = new JsonObjectRequest(
                    Request.Method.GET, url, null,
                    new ProjectDataListener(this, name, 5),
                    new ProjectResponseHandler(this, 0)
            );

            // Each attempt may take 30000 ms before it times out; the retry count and backoff stay
            // at Volley's defaults.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(request);

        } else {
            String phone = session.getPhoneNumber();
            String name = projectName;

            String encodedName;
            try {
                encodedName = URLEncoder.encode(name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }

            String url = getString(R.string.url) + "/project_data_minus.php?phone_number=" + Uri.encode(phone) + "&project_name=" + encodedName;
            RequestQueue queue = Volley.newRequestQueue(this);

            // In this branch both outcomes go to ProjectResponseHandler: index 1 handles the reply
            // and index 2 handles the error.
            Request<JSONObject> request = new JsonObjectRequest(
                    Request.Method.GET, url, null,
                    new ProjectResponseHandler(this, 1),
                    new ProjectResponseHandler(this, 2)
            );

            request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(request);
        }
    }

    /**
     * Rebuilds items from descriptions and amounts, numbering rows from 1. With descriptions
     * ["Food", "Water"] and amounts [500, 200], the rows are 1 "Food" " ৳500" and 2 "Water" "
     * ৳200". The total comes from pendingTotal, not from a sum of amounts.
     */
    public static void rebuildItems(Project_Description activity)
    {
        ArrayList<ListItem> list = activity.items;
        list.clear();


        ArrayList<String> descRef = activity.descriptions;
        // Empty data shows " ৳0" and refreshes the now-empty list. pendingTotal is not reset on
        // this path.
        if (descRef.isEmpty()) {
            activity.totalView.setText(" ৳0");
            if (activity.itemsRecycler.getAdapter() != null) activity.itemsRecycler.getAdapter().notifyDataSetChanged();
            return;
        }


        for (int i = 0; i < descRef.size(); i++) {
            String description = descRef.get(i);
            String amount = " ৳" + activity.amounts.get(i);

            ListItem item = new ListItem();
            item.count = i + 1;
            item.name = description;
            item.amountText = amount;

            list.add(item);
        }


        // the total is shown without its minus sign
        int total = Integer.parseInt(String.valueOf(activity.pendingTotal).replace("-", ""));
        // A pendingTotal of -700 becomes the string "-700", then "700", and the view shows "
        // ৳700". A positive value passes through unchanged.
        activity.totalView.setText(" ৳" + total);
        // Resetting here means the next rebuild shows 0 unless pendingTotal is set again first.
        activity.pendingTotal = 0;


        // When no adapter is set, the else branch attaches a new RecordAdapter over the same list.
        if (activity.itemsRecycler.getAdapter() != null) {
            activity.itemsRecycler.getAdapter().notifyDataSetChanged();
        } else {
            RecordAdapter adapter = new RecordAdapter(activity, list, activity);
            activity.itemsRecycler.setAdapter(adapter);
        }

    }

    /**
     * true draws plus as selected (white text on gradient_button) and minus as unselected (black
     * text on border_with_bg); false swaps the two. Only the looks change; useFullUrl is not
     * touched.
     */
    public final void selectTab(boolean activate) {
        if (activate) {
            plusButton.setTextColor(getResources().getColor(R.color.colorWhite));
            minusButton.setTextColor(getResources().getColor(R.color.colorBlack));
            plusButton.setBackgroundResource(R.drawable.gradient_button);
            minusButton.setBackgroundResource(R.drawable.border_with_bg);
        } else {
            plusButton.setTextColor(getResources().getColor(R.color.colorBlack));
            minusButton.setTextColor(getResources().getColor(R.color.colorWhite));
            plusButton.setBackgroundResource(R.drawable.border_with_bg);
            minusButton.setBackgroundResource(R.drawable.gradient_button);
        }
    }
}
