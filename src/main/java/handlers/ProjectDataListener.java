/*
 * Logs each project_data.php reply with the project's name, then hands it to a fresh
 * ProjectResponseHandler built with the same screen and kind, so both tabs share one parsing path.
 */
package handlers;

import android.util.Log;

import app.zakat.ProjectResponseHandler;

import com.android.volley.Response;
import com.tortara.cmhs.jakatsadakatfoundation.Project_Description;

import org.json.JSONObject;

/**
 * Reply of project_data.php (the plus tab): parsed like the minus tab's reply.
 */
public final class ProjectDataListener implements Response.Listener<JSONObject> {
    public final Project_Description activity;
    public final String projectName;
    public final int kind;

    public ProjectDataListener(Project_Description activity, String projectName, int kind) {
        this.activity = activity;
        this.projectName = projectName;
        this.kind = kind;
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.d("ProjectData", projectName + ": " + response);
        // A new handler is made per reply, so no parse state carries over between replies.
        new ProjectResponseHandler(activity, kind).onResponse(response);
    }
}
