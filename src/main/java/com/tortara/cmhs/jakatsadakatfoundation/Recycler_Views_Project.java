/*
 * Shows the projects linked to the session's phone number. onCreate binds a mode-1 RecordAdapter
 * to the projects list, with a ProjectListHolder as its owner. It then sends one StringRequest to
 * projects.php, and the reply body goes to InputCallback. parseProjects turns a JSON object keyed
 * by project name into NameValuePair rows of name and Total, then refreshes the adapter.
 * Navigation uses ProjectMenuListener with indices 0 to 4, and "User" sessions get no listener on
 * the add area.
 */
package com.tortara.cmhs.jakatsadakatfoundation;

import analytics.AnalyticsHelper;

import callbacks.InputCallback;

import holders.ProjectListHolder;

import app.zakat.NameValuePair;
import app.zakat.ProjectMenuListener;
import app.zakat.RecordAdapter;
import app.zakat.ZakatDatabase;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Recycler_Views_Project extends AppCompatActivity {

    public LinearLayout backLayout;
    public LinearLayout homeLayout;
    public LinearLayout reportLayout;
    public LinearLayout addLayout;


    public RecordAdapter projectAdapter;
    /**
     * Backs projectAdapter and is refilled in place by parseProjects.
     */
    public final ArrayList<NameValuePair> projects = new ArrayList<>();


    public RecyclerView projectsRecycler;
    public ImageView iconImage;
    public ZakatDatabase session;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_project_recycler);
        View rootView = findViewById(R.id.main);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets sys = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(sys.left, sys.top, sys.right, sys.bottom);
            return insets;
        });
        AnalyticsHelper.initialize();
        session = new ZakatDatabase(this);

        homeLayout = findViewById(R.id.LLayout);
        backLayout = findViewById(R.id.historyLayout);
        reportLayout = findViewById(R.id.feildGroup);
        addLayout = findViewById(R.id.addLayout);
        projectsRecycler = findViewById(R.id.recyclerView);
        iconImage = findViewById(R.id.Icon);

        TextView heading = findViewById(R.id.headerText);


        // Becomes the adapter's owner; it is built from 8 and this activity.
        ProjectListHolder listHolder = new ProjectListHolder(8, this);
        RecordAdapter adapter = new RecordAdapter(1);
        adapter.context = this;
        adapter.items = projects;
        adapter.owner = listHolder;
        projectAdapter = adapter;
        projectsRecycler.setAdapter(adapter);
        projectsRecycler.setLayoutManager(new LinearLayoutManager(this));

        String phone = session.getPhoneNumber();
        // The phone number is sent Uri-encoded as the "phone" query parameter.
        String url = getString(R.string.url) + "/projects.php?phone=" + Uri.encode(phone);

        RequestQueue fetchQueue = Volley.newRequestQueue(this);
        fetchQueue.add(new StringRequest(
                Request.Method.GET,
                url,
                new InputCallback(this),
                error -> error.printStackTrace()
        ));

        iconImage.setOnClickListener(new ProjectMenuListener(this, 0));

        homeLayout.setOnClickListener(new ProjectMenuListener(this, 1));

        // "User" sessions get the styled add area without a listener; other sessions get
        // ProjectMenuListener index 2.
        if (session.getAccessCode().equals("User")) {
            addLayout.setBackgroundResource(R.drawable.gradient_button_login);
        } else {
            addLayout.setOnClickListener(new ProjectMenuListener(this, 2));
        }

        reportLayout.setOnClickListener(new ProjectMenuListener(this, 3));
        backLayout.setOnClickListener(new ProjectMenuListener(this, 4));
    }
    
    public static final int DEFAULT_VALUE = 0;

    /**
     * Expects an object that maps each project name to a details object. For {"Water Well":
     * {"Total": "1200"}}, one row is added with key "Water Well" and value "1200", and a missing
     * Total gives "0". Rows follow the iteration order of JSONObject.keys().
     */
    public final void parseProjects(String jsonData) throws JSONException {
        JSONObject root = new JSONObject(jsonData);
        // Cleared before parsing. A non-object value throws JSONException mid-loop, leaving a
        // partial list that InputCallback hands to the adapter.
        projects.clear();
        Iterator<String> keys = root.keys();
        while (keys.hasNext()) {
            String projectName = keys.next();
            JSONObject details = root.getJSONObject(projectName);
            String total = details.optString("Total", "0");
            String imgSrc = details.optString("src", "");
            NameValuePair project = new NameValuePair();
            project.key = projectName;
            project.value = total;
            projects.add(project);
        }
        // Null only if this runs before onCreate assigns projectAdapter.
        if (projectAdapter != null) {
            projectAdapter.notifyDataSetChanged();
        }
        // An empty object such as {} clears the list and shows this toast.
        if (projects.isEmpty()) {
            Toast.makeText(this, "No projects found", Toast.LENGTH_SHORT).show();
        }
    }

}
