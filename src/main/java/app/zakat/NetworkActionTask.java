/*
 * Runs one of three POST requests to PHP endpoints under a base address read from a string
 * resource, chosen by mode: 0 removes a project entry, 1 edits a donor record, and any other value
 * checks a license key. Each branch builds a URL-encoded form body from the string fields, writes
 * it, reads the reply line by line, and hands the outcome to a runnable. Mode 0 and the default
 * branch post that runnable to a Handler, while mode 1 uses runOnUiThread. The handler and extra
 * fields are typed Object because their meaning changes with mode.
 */
package app.zakat;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.tortara.cmhs.jakatsadakatfoundation.Project_Description;
import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Donar;
import com.tortara.cmhs.jakatsadakatfoundation.SignUp;

import androidx.appcompat.app.AppCompatActivity;

import tasks.ExceptionToastTask;
import results.HttpErrorRunnable;
import tasks.FinishTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All inputs are final fields set by a constructor, so one instance describes a single request,
 * and run reads them according to mode.
 */
public final class NetworkActionTask implements Runnable {

    public final int mode;
    public final AppCompatActivity target;
    public final String phone;
    public final String projectName;
    /**
     * Holds a Handler in mode 0 and in the default branch, but the new donor name as a String in
     * mode 1; run casts it per mode, so a value of the wrong type for the chosen mode throws
     * ClassCastException.
     */
    public final Object handler;
    public final String userName;
    /**
     * Holds a Context in mode 0, the new amount String in mode 1, and a token String in the
     * default branch.
     */
    public final Object extra;

    /**
     * Fixes mode at 2, which run handles in its default license-check branch, so this form always
     * pairs a SignUp target with a Handler and a token.
     */
    public NetworkActionTask(SignUp target, String phone, String projectName, Handler handler, String userName, String extra) {
        this.mode = 2;
        this.target = target;
        this.phone = phone;
        this.projectName = projectName;
        this.handler = handler;
        this.userName = userName;
        this.extra = extra;
    }

    /**
     * In this general form userName comes before handler, unlike the SignUp constructor. Callers
     * must match the target, handler and extra types to mode; mode 0, for example, needs a
     * Project_Description, a Handler and a Context.
     */
    public NetworkActionTask(AppCompatActivity target, String phone, String projectName, String userName, Object handler, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.phone = phone;
        this.projectName = projectName;
        this.userName = userName;
        this.handler = handler;
        this.extra = extra;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0: {
                Handler h = (Handler) handler;
                Context ctx = (Context) extra;
                Project_Description activity = (Project_Description) target;
                HttpURLConnection conn = null;
                BufferedReader reader = null;
                try {
                    // The resource string is used as the base address, and the endpoint path is
                    // appended to it.
                    URL url = new URL(activity.getString(2131820574) + "/del_proj_details.php");
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                    // Each value is URL-encoded so that characters like & or = inside a value
                    // cannot split the form; a project name A&B, for example, is sent as A%26B.
                    String postData = "phone_number=" + URLEncoder.encode(phone, "UTF-8") +
                            "&project_name=" + URLEncoder.encode(projectName, "UTF-8") +
                            "&user_name=" + URLEncoder.encode(userName, "UTF-8");

                    Log.d("RemoveUser", "Request URL: " + url.toString());
                    Log.d("RemoveUser", "Post Data: " + postData);

                    // The headers and doOutput are set above because they cannot change once
                    // getOutputStream opens the connection. try-with-resources closes the body
                    // stream before the status is read.
                    try (OutputStream os = conn.getOutputStream()) {
                        os.write(postData.getBytes(StandardCharsets.UTF_8));
                        os.flush();
                    }

                    // Reading the status after the body is written waits for the server reply.
                    int responseCode = conn.getResponseCode();
                    Log.d("RemoveUser", "Response Code: " + responseCode);

                    StringBuilder response = new StringBuilder();
                    // 2xx replies are read from the input stream and all other statuses from the
                    // error stream.
                    if (responseCode >= 200 && responseCode < 300) {
                        reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    } else {
                        reader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                    }

                    String line;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }

                    Log.d("RemoveUser", "Response Body: " + response.toString());

                    // For example, a 200 reply of {"message":"Removed"} posts a toast runnable
                    // with Removed, and an object with no message key falls back to Delete
                    // successful. A body that is not a JSON object, such as OK, throws
                    // JSONException and posts LocaleSetupTask instead.
                    if (responseCode >= 200 && responseCode < 300) {
                        try {
                            JSONObject json = new JSONObject(response.toString());
                            String message = json.optString("message", "Delete successful");
                            h.post(new ToastRunnable(1, ctx, message));
                        } catch (JSONException e) {
                            Log.e("RemoveUser", "JSON parsing error: " + e.getMessage());
                            h.post(new LocaleSetupTask(ctx, 1));
                        }
                    } else {
                        // A non-2xx status, such as 404, is passed on to ServerErrorToastRunnable.
                        h.post(new ServerErrorToastRunnable(ctx, responseCode, 1));
                    }

                } catch (Exception e) {
                    // Any exception from building the URL, connecting, writing or reading lands
                    // here, and the finally block still runs afterwards.
                    Log.e("RemoveUser", "Exception: " + e.getMessage());
                    e.printStackTrace();
                    h.post(new ConnectionErrorToastRunnable(ctx, e, 1));
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            Log.e("RemoveUser", "Error closing reader: " + e.getMessage());
                        }
                    }

                    if (conn != null) {
                        conn.disconnect();
                    }

                    // Because this is posted in finally, FinishTask follows success, a server
                    // error and an exception alike. It is queued after the result runnable, so the
                    // Handler runs it second.
                    h.post(new FinishTask(6, activity));
                }
                break;
            }
            case 1: {
                // In this mode the handler and extra fields carry the edited donor name and amount
                // as Strings.
                String newDonor = (String) handler;
                String newAmount = (String) extra;
                Recycler_Views_Donar host = (Recycler_Views_Donar) target;
                HttpURLConnection conn = null;
                try {
                    String apiUrl = host.getString(2131820574) + "/edit_donor_details.php";

                    URL url = new URL(apiUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                    // projectName is sent as zakat_no and userName as previous_donor, next to the
                    // new donor and new amount.
                    String postData = "phone=" + URLEncoder.encode(phone, "UTF-8") +
                            "&zakat_no=" + URLEncoder.encode(projectName, "UTF-8") +
                            "&previous_donor=" + URLEncoder.encode(userName, "UTF-8") +
                            "&new_donor=" + URLEncoder.encode(newDonor, "UTF-8") +
                            "&new_amount=" + URLEncoder.encode(newAmount, "UTF-8");

                    // Write data to output stream
                    try (OutputStream os = conn.getOutputStream()) {
                        os.write(postData.getBytes());
                        os.flush();
                    }

                    int responseCode = conn.getResponseCode();
                    StringBuilder response = new StringBuilder();

                    // Handle response based on code; the body is read only on success
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        try (BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                            String line;
                            while ((line = br.readLine()) != null) {
                                response.append(line);
                            }
                        }
                        // Only status 200 exactly reaches this point. BackgroundTask gets the
                        // collected body, phone and projectName on the UI thread, while other
                        // codes such as 201 or 204 go to HttpErrorRunnable.
                        host.runOnUiThread(new BackgroundTask(host, response, phone, projectName));
                    } else {
                        host.runOnUiThread(new HttpErrorRunnable(responseCode, 2, host));
                    }

                } catch (Exception e) {
                    Log.e("UpdateZakat", "Exception: " + e.getMessage());
                    e.printStackTrace();
                    // Any failure, including a bad URL or a failed read, ends in UiTask.
                    host.runOnUiThread(new UiTask(host, 2));
                } finally {
                    // Ensure proper cleanup of connection if necessary
                    if (conn != null) {
                        // This runs on every path, after the UI runnable has been queued.
                        conn.disconnect();
                    }
                }
                break;
            }
            default: {
                Handler h = (Handler) handler;
                String _projectName = projectName;
                String _userName = userName;
                // In the default branch extra is the token, which is passed unchanged to
                // ResultTask.
                String token = (String) extra;
                SignUp activity = (SignUp) target;
                try {
                    URL url = new URL(activity.getString(2131820574) +
                            "/check_license.php");
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
                    conn.setDoOutput(true);

                    // In this branch phone carries the license key and projectName the phone
                    // number. userName is not sent, but it is forwarded to ResultTask.
                    String postData = "license_key=" + URLEncoder.encode(phone, "UTF-8") +
                            "&phone_number=" + URLEncoder.encode(_projectName, "UTF-8");

                    try (OutputStream os = conn.getOutputStream()) {
                        os.write(postData.getBytes());
                        os.flush();
                    }

                    StringBuilder response = new StringBuilder();
                    // There is no status check here: for an error status getInputStream throws
                    // IOException, so those replies end in the catch below rather than in
                    // ResultTask.
                    try (BufferedReader reader = new BufferedReader(
                            new InputStreamReader(conn.getInputStream()))) {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            response.append(line);
                        }
                    }

                    conn.disconnect();

                    // readLine has already dropped the line breaks between lines. trim then
                    // removes leading and trailing whitespace before the text is handed to
                    // ResultTask.
                    String trimmedResponse = response.toString().trim();
                    h.post(new ResultTask(activity, trimmedResponse,
                            _projectName, _userName, token, 3));

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure posts ExceptionToastTask, and ResultTask is not posted in that
                    // case.
                    h.post(new ExceptionToastTask(activity, e, 2));
                }
                break;
            }
        }
    }
}
