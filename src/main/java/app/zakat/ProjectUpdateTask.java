/*
 * Sends an edit of a project record to edit_proj_details.php under a base address from a string
 * resource, as a URL-encoded POST with the phone, the project name, and the old and new name and
 * amount. It reads the reply, picks a toast runnable from the status and the JSON content, and
 * posts it to the supplied Handler. FinishTask for the project activity always follows that post.
 * All network I/O happens inside run on the calling thread.
 */
package app.zakat;

import android.util.Log;

import com.tortara.cmhs.jakatsadakatfoundation.Project_Description;

import tasks.FinishTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Every field is final and set once by the constructor, so each instance describes one edit.
 */
public final class ProjectUpdateTask implements Runnable {

    public final Project_Description project;
    public final String phone;
    public final String projectName;
    public final String oldName;
    public final String oldAmount;
    public final String newName;
    public final String newAmount;
    public final android.os.Handler handler;
    public final android.content.Context context;

    public ProjectUpdateTask(Project_Description project, String phone, String projectName,
                      String oldName, String oldAmount, String newName, String newAmount,
                      android.os.Handler handler, android.content.Context context) {
        this.project = project;
        this.phone = phone;
        this.projectName = projectName;
        this.oldName = oldName;
        this.oldAmount = oldAmount;
        this.newName = newName;
        this.newAmount = newAmount;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        BufferedReader br = null;

        try {
            String endpoint = project.getString(2131820574) + "/edit_proj_details.php";
            URL apiLink = new URL(endpoint);
            conn = (HttpURLConnection) apiLink.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            // Old and new values are sent side by side, and each is URL-encoded; a name Ali &
            // Sons, for example, becomes Ali+%26+Sons.
            String postData = "phone_number=" + java.net.URLEncoder.encode(phone, "UTF-8") +
                    "&project_name=" + java.net.URLEncoder.encode(projectName, "UTF-8") +
                    "&old_name=" + java.net.URLEncoder.encode(oldName, "UTF-8") +
                    "&old_amount=" + java.net.URLEncoder.encode(oldAmount, "UTF-8") +
                    "&new_name=" + java.net.URLEncoder.encode(newName, "UTF-8") +
                    "&new_amount=" + java.net.URLEncoder.encode(newAmount, "UTF-8");

            Log.d("UpdateUserData", "Request URL: " + apiLink.toString());
            Log.d("UpdateUserData", "Post Data: " + postData);

            // The headers and doOutput are set above because they cannot change once
            // getOutputStream opens the connection.
            try (OutputStream os = conn.getOutputStream()) {
                os.write(postData.getBytes(java.nio.charset.StandardCharsets.UTF_8));
                os.flush();
            }

            // The status is read only after the body has been written and closed.
            int responseCode = conn.getResponseCode();
            Log.d("UpdateUserData", "Response Code: " + responseCode);

            StringBuilder response = new StringBuilder();
            // For error statuses getInputStream throws, so non-2xx bodies are read from the error
            // stream instead; an error with no body has no error stream and reads as empty.
            if (responseCode >= 200 && responseCode < 300) {
                br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            } else if (conn.getErrorStream() != null) {
                br = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
            } else {
                br = new BufferedReader(new java.io.StringReader(""));
            }

            String line;
            while ((line = br.readLine()) != null) {
                response.append(line);
            }

            Log.d("UpdateUserData", "Response Body: " + response.toString());

            // A 2xx JSON object reply posts its message, or Update successful if the key is
            // missing. A body that fails to parse as a JSON object posts LocaleSetupTask instead.
            if (responseCode >= 200 && responseCode < 300) {
                try {
                    org.json.JSONObject json = new org.json.JSONObject(response.toString());
                    String message = json.optString("message", "Update successful");
                    handler.post(new ToastRunnable(0, context, message));
                } catch (org.json.JSONException e) {
                    Log.e("UpdateUserData", "JSON parsing error: " + e.getMessage());
                    handler.post(new LocaleSetupTask(context, 0));
                }
            } else {
                // A non-2xx status, such as 500, sends its code to ServerErrorToastRunnable.
                handler.post(new ServerErrorToastRunnable(context, responseCode, 0));
            }
        } catch (Exception e) {
            // Any exception from building the URL, connecting, writing or reading ends here, and
            // the finally block still runs.
            Log.e("UpdateUserData", "Exception: " + e.getMessage());
            e.printStackTrace();
            handler.post(new ConnectionErrorToastRunnable(context, e, 0));

        } finally {
            // Close the BufferedReader if it's open
            if (br != null) {
                try {
                    // A failure to close is only logged, so it cannot replace the outcome already
                    // posted or skip the disconnect and FinishTask below.
                    br.close();
                } catch (IOException e) {
                    Log.e("UpdateUserData", "Error closing reader: " + e.getMessage());
                }
            }

            // Disconnect the HttpURLConnection if one was opened
            if (conn != null) {
                conn.disconnect();
            }

            // Because this is in finally, FinishTask(6, project) is queued on every path, after
            // whichever result runnable was posted.
            handler.post(new FinishTask(6, project));
        }
    }
}
