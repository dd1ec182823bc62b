/*
 * Runs one of five jobs for different screens, chosen by taskType: filling the main screen's
 * footer, summary, donor names and header; asking the server whether a project exists; deleting a
 * donor; reporting the result of a donor update; and creating an account. Each constructor fixes
 * the host activity, phone, projectName and extra. run() casts context and extra to the types its
 * branch expects, so a mismatched pairing fails with ClassCastException. The network branches POST
 * to the base address in R.string.url, read the whole reply, and pass the outcome back through
 * runOnUiThread to another task or listener.
 */
package app.zakat;

import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.tortara.cmhs.jakatsadakatfoundation.MainActivity;
import com.tortara.cmhs.jakatsadakatfoundation.Project_Description;
import com.tortara.cmhs.jakatsadakatfoundation.R;
import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Donar;
import com.tortara.cmhs.jakatsadakatfoundation.SignUp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import listeners.ProjectCheckListener;
import tasks.ExceptionToastTask;
import androidx.appcompat.app.AppCompatActivity;

public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch in run(): 0, 1, 2 and 3 each have their own case, and every other value,
     * negatives included, falls to the account-creation default.
     */
    public final int taskType;
    public final AppCompatActivity context;
    /**
     * Holds a different object per branch: the donor JSONArray for 0, a ProjectCheckListener for
     * 1, the donor name for 2, the earlier server reply for 3, and the account name otherwise.
     */
    public final Object extra;
    public final String phone;
    /**
     * Sent as projectName in branch 1, as zakat_no in branch 2, and as value in the account
     * request.
     */
    public final String projectName;

    /**
     * Always builds a branch 0 job; donors may be null, and then the three status views keep their
     * old text.
     */
    public BackgroundTask(MainActivity mainActivity, String phone, JSONArray donors, String projectName) {
        this.taskType = 0;
        this.context = mainActivity;
        this.phone = phone;
        this.extra = donors;
        this.projectName = projectName;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.taskType) {
            case 0: {
                MainActivity mainActivity = (MainActivity) this.context;
                // A JSONException from fetchUserName or showSummary returns here, before the donor
                // names and header are set.
                try {
                    mainActivity.fetchUserName(this.phone);
                    mainActivity.footerText.setText(" Donors of " + mainActivity.phoneNumber);
                    if (mainActivity.summaryJson != null) {
                        mainActivity.showSummary(mainActivity.summaryJson);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                JSONArray donors = (JSONArray) this.extra;
                try {
                    if (donors != null) {
                        TextView[] textViews = {mainActivity.statusView1, mainActivity.statusView2, mainActivity.statusView3};
                        // Fills at most three views: five donors set all three, while two donors
                        // set only the first two and leave the third unchanged.
                        for (int i = 0; i < Math.min(donors.length(), 3); i++) {
                            textViews[i].setText(donors.getJSONObject(i).getString("name"));
                        }
                    }
                    // Set whether or not donors was null, but skipped if reading any donor name
                    // throws.
                    mainActivity.headerText.setText(this.projectName);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            }
            case 1: {
                ProjectCheckListener projectCheckListener = (ProjectCheckListener) this.extra;
                Project_Description projectDescription = (Project_Description) this.context;
                HttpURLConnection connection = null;
                // Stays false unless a 200 reply carrying a boolean "exists" arrives; non-200
                // codes, network errors and bad or missing JSON all leave it false.
                boolean exists = false;
                try {
                    connection = (HttpURLConnection) new URL(projectDescription.getString(R.string.url) + "/check_proj.php").openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Accept", "application/json");
                    JSONObject request = new JSONObject();
                    request.put("phoneNumber", this.phone);
                    request.put("projectName", this.projectName);
                    String body = request.toString();
                    try (OutputStream outputStream = connection.getOutputStream()) {
                        byte[] bytes = body.getBytes("utf-8");
                        outputStream.write(bytes, 0, bytes.length);
                    }
                    if (connection.getResponseCode() == 200) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        StringBuilder response = new StringBuilder();
                        while (true) {
                            String line = reader.readLine();
                            if (line == null) {
                                break;
                            }
                            response.append(line);
                        }
                        reader.close();
                        exists = new JSONObject(response.toString()).getBoolean("exists");
                        Log.d("HAHAH", String.valueOf(exists));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    // Placed in finally so the listener is called on the UI thread after every
                    // attempt, including failed ones.
                    projectDescription.runOnUiThread(new ProjectVisibilityRunnable(projectCheckListener, exists, 1));
                }
                return;
            }
            case 2: {
                String donorName = (String) this.extra;
                Recycler_Views_Donar donorsActivity = (Recycler_Views_Donar) this.context;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(donorsActivity.getString(R.string.url) + "/del_donor.php").openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // The project name goes to the server as zakat_no; each value is URL-encoded
                    // so an & or = inside a name cannot split the form.
                    String body = "phone=" + URLEncoder.encode(this.phone, "UTF-8") + "&zakat_no=" + URLEncoder.encode(this.projectName, "UTF-8") + "&donor_name=" + URLEncoder.encode(donorName, "UTF-8");
                    try (OutputStream outputStream = connection.getOutputStream()) {
                        outputStream.write(body.getBytes("UTF-8"));
                    }
                    int responseCode = connection.getResponseCode();
                    // Raising an IOException sends a bad HTTP status to the same catch as network
                    // errors.
                    if (responseCode != 200) {
                        throw new IOException("HTTP error code: " + responseCode);
                    }
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        response.append(line);
                    }
                    reader.close();
                    JSONObject result = new JSONObject(response.toString());
                    // A status other than "success" takes the failure path.
                    if (result.has("status") && !result.getString("status").equals("success")) {
                        // A reply with no status key counts as success; an explicit non-success
                        // status fails, and its message becomes the logged error text.
                        throw new IOException(result.optString("message"));
                    }
                    // On success DeleteSessionTask mode 1 runs on the UI thread; any exception in
                    // this block posts UiTask mode 3 instead.
                    donorsActivity.runOnUiThread(new DeleteSessionTask(donorsActivity, this.phone, this.projectName, 1));
                } catch (Exception e) {
                    Log.e("DeleteDonor", "Exception: " + e.getMessage());
                    e.printStackTrace();
                    donorsActivity.runOnUiThread(new UiTask(donorsActivity, 3));
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                return;
            }
            case 3: {
                // Here extra is the raw reply of an earlier update request, parsed only to show
                // its message.
                StringBuilder response = (StringBuilder) this.extra;
                Recycler_Views_Donar donorsActivity = (Recycler_Views_Donar) this.context;
                try {
                    JSONObject result = new JSONObject(response.toString());
                    result.optString("status", "error");
                    // Shows the server's message, or "Update failed" when the key is absent; text
                    // that is not JSON reaches the catch and shows the same fallback.
                    Toast.makeText(donorsActivity, result.optString("message", "Update failed"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    Log.e("UpdateZakat", "JSON parsing error", e);
                    Toast.makeText(donorsActivity, "Update failed", Toast.LENGTH_SHORT).show();
                }
                // Reloads the donor list after either outcome.
                donorsActivity.fetchDonorDetails(this.phone, this.projectName);
                return;
            }
            default: {
                String name = (String) this.extra;
                SignUp signUp = (SignUp) this.context;
                String result;
                try {
                    // projectName is posted under the field value here, and extra supplies the
                    // account name.
                    String body = "phone=" + URLEncoder.encode(this.phone, "UTF-8") + "&value=" + URLEncoder.encode(this.projectName, "UTF-8") + "&name=" + URLEncoder.encode(name, "UTF-8");
                    HttpURLConnection connection = (HttpURLConnection) new URL(signUp.getString(R.string.url) + "/add_account.php").openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    // Connect and read each wait at most 10000 ms before throwing, which the catch
                    // turns into the result text.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    try (OutputStream outputStream = connection.getOutputStream()) {
                        outputStream.write(body.getBytes());
                        outputStream.flush();
                    }
                    // No status check is made: for an error status getInputStream throws, so
                    // result becomes "Exception: " plus its message instead of the body.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        response.append(line);
                    }
                    reader.close();
                    result = response.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    result = "Exception: " + e.getMessage();
                }
                // Either the raw reply or the exception text goes to ExceptionToastTask mode 3 on
                // the UI thread.
                signUp.runOnUiThread(new ExceptionToastTask(signUp, result, 3));
                return;
            }
        }
    }

    public BackgroundTask(Recycler_Views_Donar donorsActivity, StringBuilder response, String phone, String projectName) {
        this.taskType = 3;
        this.context = donorsActivity;
        this.extra = response;
        this.phone = phone;
        this.projectName = projectName;
    }

    /**
     * taskType is taken as given, so the caller must pass an extra of the type that branch casts
     * to.
     */
    public BackgroundTask(AppCompatActivity hostActivity, String phone, String projectName, Object extra, int taskType) {
        this.taskType = taskType;
        this.context = hostActivity;
        this.phone = phone;
        this.projectName = projectName;
        this.extra = extra;
    }
}
