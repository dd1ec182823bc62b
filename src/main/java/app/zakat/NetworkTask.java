/*
 * Runs one blocking network job, picked by mode, and hands the outcome back to the screen that
 * asked for it. Mode 0 logs in by phone over HttpURLConnection and then waits on a Volley request
 * for the license expiry. Mode 1 loads the zakat summary for the main screen, and mode 2 checks
 * whether a project is hidden. Mode 3 asks the donor list to fetch its serial numbers. The
 * context, input and payload fields are untyped and cast per mode, so the mode must match the
 * types passed, or run fails with a ClassCastException.
 */
package app.zakat;

import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.tortara.cmhs.jakatsadakatfoundation.Login_Activity;
import com.tortara.cmhs.jakatsadakatfoundation.MainActivity;
import com.tortara.cmhs.jakatsadakatfoundation.Project_Description;
import com.tortara.cmhs.jakatsadakatfoundation.R;
import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Donar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkTask implements Runnable {

    public final int mode;
    public final Object context;
    public final Object payload;
    public final Object input;

    /**
     * Shortcut for the donor list that always uses mode 3. The payload is the list data that gets
     * logged, and the input is the direction passed on to fetchZakatSerials.
     */
    public NetworkTask(Recycler_Views_Donar context, JSONObject payload, String input) {
        this.mode = 3;
        this.context = context;
        this.payload = payload;
        this.input = input;
    }

    public NetworkTask(Object context, Object input, Object payload, int mode) {
        this.context = context;
        this.input = input;
        this.payload = payload;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {

            case 0: {
                String phone = (String) input;
                Login_Activity activity = (Login_Activity) context;

                String loginResult;
                try {
                    // The phone is URL-encoded into the query string, so characters such as + or
                    // spaces reach the server intact instead of altering the query.
                    HttpURLConnection conn = (HttpURLConnection) new URL(activity.getString(R.string.host)
                            + "/login.php?phone=" + URLEncoder.encode(phone, "UTF-8")).openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);

                    // Only HTTP 200 yields the trimmed body. Any other status becomes "Error: "
                    // plus the code, for example "Error: 500", and an exception becomes
                    // "Exception: " plus its message. ResultTask later compares this string with
                    // the payload.
                    int code = conn.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        StringBuilder response = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            response.append(line);
                        }
                        reader.close();
                        loginResult = response.toString().trim();
                    } else {
                        loginResult = "Error: " + code;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loginResult = "Exception: " + e.getMessage();
                }

                // Ask the server for the license expiration date and wait for the answer
                String expiryUrl = activity.getString(R.string.host) + "/check_exp.php";
                // A new Volley queue is created on every run of this mode, bound to the login
                // activity.
                RequestQueue queue = Volley.newRequestQueue(activity);
                RequestFuture<String> future = RequestFuture.newFuture();
                // The same future serves as both success and error listener, so a failed request
                // surfaces as an ExecutionException from get below.
                queue.add(new PhoneRequest(expiryUrl, future, future, phone, 0));

                String expiration = "Error: Invalid JSON response";
                try {
                    // Waits at most 10 seconds. This only works off the main thread: Volley
                    // delivers the response to the future on the main looper, so blocking that
                    // thread would keep the answer from ever arriving.
                    String body = future.get(10L, TimeUnit.SECONDS);
                    JSONObject json = new JSONObject(body);
                    // A status of ok yields the expiration date text; any other status yields
                    // "Error: " plus the server message. A missing key throws JSONException, which
                    // keeps the invalid JSON text.
                    expiration = json.getString("status").equals("ok") ? json.getString("expiration_date")
                            : "Error: " + json.getString("message");
                } catch (InterruptedException | ExecutionException | TimeoutException e) {
                    expiration = "Error: Request timeout or failed";
                } catch (JSONException e) {
                    // Keep the invalid JSON message
                }

                // The argument order matters. ResultTask mode 0 receives loginResult as its phone
                // field, the payload as projectName, the expiry text as extraText and the entered
                // phone as extra.
                activity.runOnUiThread(new ResultTask(activity, loginResult, (String) payload, expiration, phone, 0));
                break;
            }

            case 1: {
                String url = (String) input;
                String pinDisplay = (String) payload;

                MainActivity activity = MainActivity.class.cast(this.context);

                HttpURLConnection conn = null;
                BufferedReader reader = null;

                try {
                    URL obj = new URL(url);
                    conn = (HttpURLConnection) obj.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);

                    int code = conn.getResponseCode();
                    // Non-200 statuses become an IOException so they share the catch below. As
                    // with any failure, nothing is then posted to the UI and the screen keeps its
                    // old values.
                    if (code != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP error code: " + code);
                    }
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }

                    JSONObject json = new JSONObject(response.toString());
                    JSONObject current = json.optJSONObject("current_zakat");

                    // Missing data falls back to zero: an absent current_zakat gives "৳0", and a
                    // total_money of 1500 gives "৳1500".
                    String total = current != null ? current.optString("total_money", "0") : "0";
                    String totalDisplay = "৳" + total;
                    // These activity fields are written on this background thread before the UI
                    // runnable is posted. summaryJson is replaced only when current_zakat exists;
                    // otherwise it keeps its earlier value.
                    activity.phoneNumber = current != null ? current.optString("session", "") : "";
                    if (current != null) {
                        activity.summaryJson = current.optJSONObject("top_donors");
                    }
                    // optJSONArray returns null when the key is missing or is not an array, so
                    // BackgroundTask must accept a null project list.
                    JSONArray projects = json.optJSONArray("top_projects");

                    // Call UI update
                    activity.runOnUiThread(new BackgroundTask(activity, pinDisplay, projects, totalDisplay));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (reader != null) reader.close();
                    } catch (IOException e) {
                        // Ignore
                    }
                    // The finally block closes the reader and disconnects on every path, including
                    // the HTTP error path that threw before any reading.
                    if (conn != null) conn.disconnect();
                }
                break;
            }

            case 2: {
                String phone = (String) input;
                String projectName = (String) payload;
                Project_Description activity = (Project_Description) context;

                HttpURLConnection connection = null;
                try {
                    URL url = new URL(activity.getString(R.string.host) + "/fetch_hid_bool.php");
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");

                    // Both values are encoded separately, so a project name containing & or =
                    // stays a single parameter.
                    String encodedPhone = URLEncoder.encode(phone, "UTF-8");
                    String encodedName = URLEncoder.encode(projectName, "UTF-8");
                    String requestUrl = url.toString() + "?phone=" + encodedPhone + "&project_name=" + encodedName;

                    // The request itself goes out on a new connection carrying the query
                    connection = (HttpURLConnection) new URL(requestUrl).openConnection();
                    connection.setRequestMethod("GET");
                    Log.d("CheckHidden", "Request URL: " + requestUrl);
                    // Calling getResponseCode here sends the request, and the body read below
                    // comes from that same response.
                    Log.d("CheckHidden", "Response Code: " + connection.getResponseCode());

                    StringBuilder response = new StringBuilder();
                    // For statuses of 400 and above, getInputStream throws IOException, which the
                    // outer catch only logs.
                    try (BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                        String line;
                        while ((line = br.readLine()) != null) {
                            response.append(line);
                        }
                    }
                    Log.d("CheckHidden", "Response Body: " + response.toString());

                    JSONObject json = new JSONObject(response.toString());
                    // optBoolean gives false when is_hidden is missing, but the value is only used
                    // when status equals success. A missing status throws JSONException and is
                    // only logged.
                    boolean isHidden = json.optBoolean("is_hidden");
                    if (json.getString("status").equals("success")) {
                        Log.d("CheckHidden", "Project hidden status: " + isHidden);
                        // The visibility update runs on the UI thread; on a failed status the
                        // screen is left unchanged.
                        activity.runOnUiThread(new ProjectVisibilityRunnable(activity, isHidden, 0));
                    } else {
                        Log.e("CheckHidden", "Failed to check project hidden status: "
                                + json.optString("error", "Unknown error"));
                    }
                } catch (Exception e) {
                    Log.e("CheckHidden", "Exception: " + e.getMessage());
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                break;
            }

            case 3: {

                Recycler_Views_Donar activity = (Recycler_Views_Donar) context;
                JSONObject listData = (JSONObject) payload;
                String direction = (String) input;
                // listData must be non-null, because toString is called on it before anything else
                // happens.
                Log.d("V",listData.toString());

                // This mode sends no request of its own: fetchZakatSerials runs directly on
                // whatever thread runs this task.
                activity.fetchZakatSerials(direction);
                break;
            }

            // Any mode outside 0 to 3 does nothing.
            default: {
                break;
            }
        }
    }
}
