/*
 * Performs the project-name network calls in the background and applies their results on the main
 * thread, and the constructor's mode chooses the call. Mode 0 posts a JSON body with the phone
 * number and new project name and yields a Boolean success flag. Any other mode fetches the
 * phone's project names and yields the raw response text or an "error:"-prefixed message. After a
 * successful create, onPostExecute starts a mode-1 task to reload the names and closes the
 * helper's dialog. The reload rebuilds the helper's project list and, when it was given a
 * SpinnerHolder, refreshes that spinner.
 */
package app.zakat;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.tortara.cmhs.jakatsadakatfoundation.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProjectNetworkTask extends AsyncTask {
    /**
     * Its type depends on mode: the new project's name String for mode 0, or an optional
     * SpinnerHolder for the fetch.
     */
    public final Object payload;
    public final Context context;
    public final ZakatDialogHelper owner;
    public final int mode;
    /**
     * Identifies the user on both endpoints, as a JSON field for the create and as a URL-encoded
     * query parameter for the fetch.
     */
    public final String phone;

    public ProjectNetworkTask(ZakatDialogHelper zakatDialogHelper, Context context, String phone, Object obj, int i) {
        this.mode = i;
        this.owner = zakatDialogHelper;
        this.context = context;
        this.phone = phone;
        this.payload = obj;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        switch (this.mode) {
            case 0:
                Boolean ret;
                try {
                    // Both endpoints are built by appending a script path to the base URL held in
                    // the php string resource.
                    String str = this.context.getString(R.string.php) + "/add_proj.php";
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("Content-Type", "application/json");
                    httpURLConnection.setDoOutput(true);
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("phone_number", this.phone);
                    jSONObject.put("project_name", (String) this.payload);
                    // The body is written and its stream closed before getResponseCode, which
                    // waits for the server's status.
                    try (OutputStream outputStream = httpURLConnection.getOutputStream()) {
                        byte[] bytes = jSONObject.toString().getBytes("utf-8");
                        outputStream.write(bytes, 0, bytes.length);
                    }
                    int responseCode = httpURLConnection.getResponseCode();
                    // Only status 200 counts as success. The body of either stream is read to the
                    // end and discarded, so the status alone decides the result.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "utf-8"))) {
                            while (bufferedReader.readLine() != null) {
                            }
                            ret = true;
                        }
                    } else {
                        try (BufferedReader bufferedReader2 = new BufferedReader(new InputStreamReader(httpURLConnection.getErrorStream(), "utf-8"))) {
                            while (bufferedReader2.readLine() != null) {
                            }
                            ret = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, whether from building the JSON, connecting or reading, turns
                    // into a false result instead of reaching the caller.
                    ret = false;
                }
                return ret;
            default:
                try {
                    // String.valueOf turns a null phone into "null" before encoding, so the query
                    // string is always built.
                    String str2 = this.context.getString(R.string.php) + "/fetch_proj_names.php?phone=" + URLEncoder.encode(String.valueOf(this.phone), "UTF-8");
                    HttpURLConnection httpURLConnection2 = (HttpURLConnection) new URL(str2).openConnection();
                    httpURLConnection2.setRequestMethod("GET");
                    BufferedReader bufferedReader3 = new BufferedReader(new InputStreamReader(httpURLConnection2.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    while (true) {
                        String readLine = bufferedReader3.readLine();
                        if (readLine == null) {
                            break;
                        }
                        sb.append(readLine);
                    }
                    bufferedReader3.close();
                    // Lines are joined with no separator, which a JSON array response tolerates.
                    return sb.toString();
                } catch (Exception e2) {
                    // Failures are returned as text instead of thrown, so onPostExecute can tell
                    // them apart by the prefix.
                    return "error:" + e2.getMessage();
                }
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch (this.mode) {
            case 0:
                Boolean bool = (Boolean) obj;
                ZakatDialogHelper zakatDialogHelper = this.owner;
                zakatDialogHelper.getClass();
                boolean booleanValue = bool;
                Context context = this.context;
                if (booleanValue) {
                    Toast.makeText(context, "New project created successfully", Toast.LENGTH_SHORT).show();
                    // The follow-up fetch gets a null payload, so it refreshes the helper's
                    // project list but no spinner.
                    new ProjectNetworkTask(zakatDialogHelper, context, this.phone, null, 1).execute();
                    zakatDialogHelper.dialog.dismiss();
                    return;
                }
                Toast.makeText(context, "Failed to create new project", Toast.LENGTH_SHORT).show();
                return;
            default:
                String str = (String) obj;
                ZakatDialogHelper zakatDialogHelper2 = this.owner;
                boolean startsWith = str.startsWith("error:");
                Context context2 = this.context;
                if (startsWith) {
                    // substring(6) drops the six characters of "error:" and leaves the exception
                    // message.
                    Toast.makeText(context2, "Error: " + str.substring(6), Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONArray jSONArray = new JSONArray(str);
                    // The list is rebuilt with "New Project" always first, so index 0 stays the
                    // option to create one: ["A","B"] becomes New Project, A, B. A response that
                    // is not a JSON array leaves the old list untouched, because parsing happens
                    // before the clear.
                    zakatDialogHelper2.projects.clear();
                    zakatDialogHelper2.projects.add("New Project");
                    for (int i = 0; i < jSONArray.length(); i++) {
                        zakatDialogHelper2.projects.add(jSONArray.getString(i));
                    }
                    SpinnerHolder spinnerHolder = (SpinnerHolder) this.payload;
                    if (spinnerHolder != null) {
                        ZakatDialogHelper zakatDialogHelper3 = spinnerHolder.session;
                        // The spinner is refreshed only while the holder's helper is in "project"
                        // mode; otherwise the list changes without a refresh.
                        if (zakatDialogHelper3.mode.equals("project")) {
                            zakatDialogHelper3.refreshSpinner(spinnerHolder.context, spinnerHolder.spinner);
                            return;
                        }
                        return;
                    }
                    return;
                } catch (JSONException unused) {
                    Toast.makeText(context2, "JSON parsing error", Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }
}
