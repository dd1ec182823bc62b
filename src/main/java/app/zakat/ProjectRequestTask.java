/*
 * Sends one hide or delete request for a project to the server and reports the outcome through the
 * handler. Mode 0 posts phone and project_name as form data to hid_proj.php, and any other mode
 * posts the same fields to del_proj.php. The base address is the string resource read from
 * project. The reply must be a JSON object with status and message. Its message is posted as a
 * ProjectToastTask, and any exception posts a ProjectErrorTask instead; both are tagged 0 for hide
 * and 1 for delete. run() blocks on network I/O and reaches the UI only through handler.post.
 */
package app.zakat;

import android.os.Handler;
import android.util.Log;

import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Project;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public final class ProjectRequestTask implements Runnable {
    public final String phone;
    public final String projectName;

    public final Recycler_Views_Project project;
    public final Handler handler;
    /**
     * 0 selects the hide script; every other value selects the delete script.
     */
    public final int mode;

    public ProjectRequestTask(Recycler_Views_Project project, String phone, String projectName, Handler handler, int mode) {
        this.mode = mode;
        this.project = project;
        this.phone = phone;
        this.projectName = projectName;
        this.handler = handler;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                HttpURLConnection connection = null;
                try {
                    var url = new URL(project.getString(2131820574) + "/hid_proj.php");
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                    // Both values are URL-encoded, so a name like "Rice & Oil" is sent as
                    // Rice+%26+Oil and cannot break the & separator between fields.
                    String postData = "phone=" + java.net.URLEncoder.encode(phone, "UTF-8")
                            + "&project_name=" + java.net.URLEncoder.encode(projectName, "UTF-8");
                    Log.d("HideProject", "URL: " + url + " | Data: " + postData);

                    try (OutputStream os = connection.getOutputStream()) {
                        // URLEncoder output is pure ASCII, so the platform charset used by
                        // getBytes does not change the bytes sent.
                        os.write(postData.getBytes());
                        os.flush();
                    }

                    int responseCode = connection.getResponseCode();
                    Log.d("HideProject", "Response Code: " + responseCode);

                    StringBuilder response = new StringBuilder();
                    // HttpURLConnection throws an IOException from getInputStream for error
                    // statuses such as 404 or 500, so those replies end in the catch block and the
                    // error task, not a toast.
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            response.append(line);
                        }
                    }

                    Log.d("HideProject", "Response: " + response);

                    // The JSONObject constructor and getString throw if the body is not JSON or
                    // lacks either key, and that also lands in the catch block.
                    JSONObject jsonResponse = new JSONObject(response.toString());
                    String status = jsonResponse.getString("status");
                    String message = jsonResponse.getString("message");

                    // The server message is shown whether status is success or not; a failure is
                    // only logged in addition.
                    handler.post(new ProjectToastTask(project, message, 0));
                    if (!status.equals("success")) {
                        Log.e("HideProject", "Failed: " + message);
                    }

                } catch (Exception e) {
                    Log.e("HideProject", "Exception: " + e.getMessage());
                    handler.post(new ProjectErrorTask(project, 0));
                } finally {
                    // Disconnecting in finally releases the connection on success and on every
                    // exception path.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                break;
            default:
                // connection was declared in the case 0 branch and shares the switch block's
                // scope, so it is only reassigned here. Its initializer there does not run on this
                // path, hence the explicit null.
                connection = null;
                try {
                    var url = new URL(project.getString(2131820574) + "/del_proj.php");
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                    String postData = "phone=" + java.net.URLEncoder.encode(phone, "UTF-8")
                            + "&project_name=" + java.net.URLEncoder.encode(projectName, "UTF-8");
                    Log.d("DeleteProject", "URL: " + url + " | Data: " + postData);

                    try (OutputStream os = connection.getOutputStream()) {
                        os.write(postData.getBytes());
                        os.flush();
                    }

                    int responseCode = connection.getResponseCode();
                    Log.d("DeleteProject", "Response Code: " + responseCode);

                    StringBuilder response = new StringBuilder();
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            response.append(line);
                        }
                    }

                    Log.d("DeleteProject", "Response: " + response);

                    JSONObject jsonResponse = new JSONObject(response.toString());
                    String status = jsonResponse.getString("status");
                    String message = jsonResponse.getString("message");

                    // Tag 1 marks the reply as coming from the delete request, matching the 1
                    // passed to ProjectErrorTask below.
                    handler.post(new ProjectToastTask(project, message, 1));
                    if (!status.equals("success")) {
                        Log.e("DeleteProject", "Failed: " + message);
                    }

                } catch (Exception e) {
                    Log.e("DeleteProject", "Exception: " + e.getMessage());
                    handler.post(new ProjectErrorTask(project, 1));
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
        }
    }
}
