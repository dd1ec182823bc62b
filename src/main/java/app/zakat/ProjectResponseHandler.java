/*
 * Receives Volley replies for the project screen. On errors it tries to read an error field from
 * the reply body for a toast and then empties the list. On success it rebuilds the descriptions
 * list, the amounts list and the pending total from the data array, then calls rebuildItems. An
 * error field or a parse failure on success also empties the list through clearItems.
 */
package app.zakat;

import android.util.Log;
import android.widget.Toast;

import com.tortara.cmhs.jakatsadakatfoundation.Project_Description;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProjectResponseHandler implements Response.ErrorListener, Response.Listener {
    public final Project_Description project;
    public final int mode;

    public ProjectResponseHandler(Project_Description projectDescription, int i) {
        this.mode = i;
        this.project = projectDescription;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // Mode 0 always shows a toast, falling back to a generic message when there is no body or
        // the body is not JSON; any other mode shows a toast only when the body parses and stays
        // silent otherwise.
        switch (this.mode) {
            case 0:
                Project_Description projectDescription = this.project;
                projectDescription.getClass();
                NetworkResponse networkResponse = volleyError.networkResponse;
                if (networkResponse != null) {
                    try {
                        String errorString = new String((byte[]) networkResponse.data, StandardCharsets.UTF_8);
                        JSONObject errorJson = new JSONObject(errorString);
                        Toast.makeText(projectDescription, errorJson.optString("error", "Unknown network error"), Toast.LENGTH_SHORT).show();
                    } catch (Exception jsonError) {
                        Log.e("API Error", "Error parsing error response", jsonError);
                        Toast.makeText(projectDescription, "Network error, please try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(projectDescription, "Network error, please try again", Toast.LENGTH_SHORT).show();
                }
                Project_Description.clearItems(projectDescription);
                return;
            default:
                Project_Description projectDescription2 = this.project;
                projectDescription2.getClass();
                NetworkResponse networkResponse2 = volleyError.networkResponse;
                if (networkResponse2 != null) {
                    try {
                        String errorString2 = new String((byte[]) networkResponse2.data, StandardCharsets.UTF_8);
                        Toast.makeText(projectDescription2, new JSONObject(errorString2).optString("error", "Unknown network error"), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Log.e("API Error", "Error parsing error response", e);
                    }
                }
                Project_Description.clearItems(projectDescription2);
                return;
        }
    }

    @Override
    public final void onResponse(Object obj) {
        JSONArray dataArray;
        JSONObject response = (JSONObject) obj;
        Project_Description project = this.project;
        project.getClass();
        try {
            // A reply carrying an error key counts as a failure even if it also has data.
            if (response.has("error")) {
                Toast.makeText(project, response.getString("error"), Toast.LENGTH_SHORT).show();
                Project_Description.clearItems(project);
                return;
            }
            dataArray = response.getJSONArray("data");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(project, "Error parsing data", Toast.LENGTH_SHORT).show();
            Project_Description.clearItems(project);
            return;
        }
        ArrayList arrayList = project.descriptions;
        try {
            // State is reset before the loop so a reload replaces the previous list and total
            // instead of adding to them.
            arrayList.clear();
            project.amounts.clear();
            project.pendingTotal = 0;
            // For rows A with -250, B with 1 and a Total row, descriptions becomes [A], amounts
            // [250] and pendingTotal 250.
            for (int i2 = 0; i2 < dataArray.length(); i2++) {
                JSONObject rowObj = dataArray.getJSONObject(i2);
                // Rows carrying a Total key are skipped; amounts are taken as absolute values and
                // kept only when above 1, so 0, 1 and -1 are dropped and -250 counts as 250.
                if (!rowObj.has("Total")) {
                    String name = rowObj.getString("name");
                    // Math.abs(Integer.MIN_VALUE) stays negative, so such a row fails the check
                    // below and is dropped.
                    int abs = Math.abs(rowObj.getInt("amount"));
                    if (abs > 1) {
                        arrayList.add(name);
                        project.amounts.add(Integer.valueOf(abs));
                        project.pendingTotal += abs;
                    }
                }
            }
            Project_Description.rebuildItems(project);
        } catch (JSONException e2) {
            e2.printStackTrace();
            Toast.makeText(project, "Error parsing data", Toast.LENGTH_SHORT).show();
            Project_Description.clearItems(project);
        }
    }
}
