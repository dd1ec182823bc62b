/*
 * Runs work for the donor screen off the UI thread, with the mode choosing what. Mode 0 posts the
 * phone and session number as a URL-encoded form to the API's del_zakat_session.php script. It
 * reads the reply as one JSON object and hands it to a NetworkTask on the UI thread, and any
 * failure posts UiTask mode 1 there instead. Any other mode just calls fetchDonorDetails with the
 * stored phone and session number on the thread running this task.
 */
package app.zakat;

import android.util.Log;

import com.tortara.cmhs.jakatsadakatfoundation.R;
import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Donar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public final class DeleteSessionTask implements Runnable {
    public final String phone;
    public final Recycler_Views_Donar screen;
    public final String sessionNo;
    public final int mode;

    public DeleteSessionTask(Recycler_Views_Donar recycler_Views_Donar, String str, String str2, int i) {
        this.mode = i;
        this.screen = recycler_Views_Donar;
        this.phone = str;
        this.sessionNo = str2;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                String session = this.sessionNo;
                String phone = this.phone;
                Recycler_Views_Donar recycler_Views_Donar = this.screen;
                HttpURLConnection conn = null;
                try {
                    String scriptUrl = recycler_Views_Donar.getString(R.string.api_url) + "/del_zakat_session.php";
                    URL url = new URL(scriptUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    String postData = "phone=" + URLEncoder.encode(phone, "UTF-8") + "&session_no=" + URLEncoder.encode(session, "UTF-8");
                    OutputStream os = conn.getOutputStream();
                    // If writing fails, the stream is still closed, with any close failure
                    // attached as a suppressed exception, before the original error is rethrown to
                    // the outer catch.
                    try {
                        os.write(postData.getBytes("UTF-8"));
                    } catch (Throwable throwable) {
                        try {
                            os.close();
                        } catch (Throwable t) {
                            throwable.addSuppressed(t);
                        }
                        throw throwable;
                    }
                    os.close();
                    int responseCode = conn.getResponseCode();
                    // Only a 200 reply is read; any other code becomes an IOException so it
                    // reaches the same error path as network and parse failures.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        StringBuilder response = new StringBuilder();
                        String inputLine;
                        // Lines are joined without separators, which keeps the JSON valid because
                        // its line breaks can only be whitespace between tokens.
                        while ((inputLine = in.readLine()) != null) {
                            response.append(inputLine);
                        }
                        in.close();
                        JSONObject json = new JSONObject(response.toString());
                        if (json.has("status")) {
                            json.getString("status").equals("success");
                        }
                        // The NetworkTask is posted for every parsed 200 reply, whatever the
                        // status field says.
                        recycler_Views_Donar.runOnUiThread(new NetworkTask(recycler_Views_Donar, json, phone));
                    } else {
                        throw new IOException("HTTP error code: " + responseCode);
                    }
                } catch (Exception e) {
                    Log.e("DeleteZakatSession", "Exception: " + e.getMessage());
                    e.printStackTrace();
                    // UiTask mode 1 hides the loading state and shows a generic error toast on the
                    // UI thread.
                    recycler_Views_Donar.runOnUiThread(new UiTask(recycler_Views_Donar, 1));
                } finally {
                    // conn is null only if building the URL or opening the connection failed
                    // before assignment.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                return;
            }
            default: {
                String sessionNo = this.sessionNo;
                String phone = this.phone;
                Recycler_Views_Donar recycler_Views_Donar = this.screen;
                recycler_Views_Donar.fetchDonorDetails(phone, sessionNo);
                return;
            }
        }
    }
}
