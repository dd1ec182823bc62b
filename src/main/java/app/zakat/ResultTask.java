/*
 * Carries the outcome of a background job to the screen that requested it, or starts the next
 * step, chosen by mode. Mode 0 finishes a login on the UI thread: it stores the user row and role
 * and then opens MainActivity. Mode 1 cleans up an amount edit and starts ProjectUpdateTask on a
 * new thread. Mode 2 performs the project rename POST itself, so it must run off the main thread,
 * and it posts its toasts through a Handler. Any other mode handles a sign-up license check reply.
 * The String fields carry different meanings in different modes.
 */
package app.zakat;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import tasks.FinishTask;

import com.tortara.cmhs.jakatsadakatfoundation.Login_Activity;
import com.tortara.cmhs.jakatsadakatfoundation.MainActivity;
import com.tortara.cmhs.jakatsadakatfoundation.Project_Description;
import com.tortara.cmhs.jakatsadakatfoundation.R;
import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Project;
import com.tortara.cmhs.jakatsadakatfoundation.SignUp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public final class ResultTask implements Runnable {

    public final int mode;
    public final Object target;
    public final String phone;
    public final String projectName;
    public final String extraText;
    public final Object extra;

    public ResultTask(Object target, String phone, String projectName, String extraText, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.phone = phone;
        this.projectName = projectName;
        this.extraText = extraText;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (mode) {

            case 0: {
                Login_Activity activity = (Login_Activity) target;
                // The progress dialog is dismissed first so that it closes on every outcome,
                // including the early not-found exit.
                activity.progressDialog.dismiss();

                if (phone.equals("Not found")) {
                    Toast.makeText(activity.getApplicationContext(), "Not Found", Toast.LENGTH_SHORT).show();
                    break;
                }

                String pinDisplay = (String) extra;

                // A login response equal to the payload string accepts the login at once, whatever
                // the license date.
                if (projectName.equals(phone)) {
                    SQLiteDatabase db = activity.session.getWritableDatabase();
                    String role = activity.roleSpinner.getSelectedItem().toString();

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_phn", pinDisplay);
                    contentValues.put("_acs", role);
                    // replace inserts the row, or overwrites any existing row that clashes on a
                    // unique constraint of USER_INFO.
                    db.replace("USER_INFO", null, contentValues);
                    // The role is also stored in lowercase in the private preference file, so User
                    // is saved as user.
                    activity.getSharedPreferences("zsf_prefs", Context.MODE_PRIVATE).edit().putString("role", role.toLowerCase(Locale.ROOT)).apply();

                    Intent intent = new Intent(activity, MainActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(0, 0);
                } else {
                    Log.d("AA", extraText);

                    boolean isUser = activity.roleSpinner.getSelectedItem().toString().equals("User");
                    // Starts as expired, so login is refused on any path that does not prove a
                    // valid date. That includes a role other than User and expiry text that fails
                    // to parse, such as an Error: message from NetworkTask.
                    boolean licenseExpired = true;

                    if (isUser) {
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                            Date expirationDate = sdf.parse(extraText);
                            Date today = new Date();
                            // The parsed date is the start of that day in the device time zone, so
                            // a login on the expiry day itself already counts as expired.
                            licenseExpired = today.after(expirationDate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (licenseExpired) {
                        Toast.makeText(activity.getApplicationContext(), "Wrong PIN or License Expired", Toast.LENGTH_SHORT).show();
                    } else {
                        SQLiteDatabase db = activity.session.getWritableDatabase();
                        String role = activity.roleSpinner.getSelectedItem().toString();

                        ContentValues contentValues = new ContentValues();
                        contentValues.put("_phn", pinDisplay);
                        contentValues.put("_acs", role);
                        db.replace("USER_INFO", null, contentValues);
                        activity.getSharedPreferences("zsf_prefs", Context.MODE_PRIVATE).edit().putString("role", role.toLowerCase(Locale.ROOT)).apply();

                        Intent intent = new Intent(activity, MainActivity.class);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(0, 0);
                    }
                }
                break;
            }
            case 1: {
                // Here the target is an AmountEditListener, and only its project screen is used.
                Project_Description desc = ((AmountEditListener) target).project;
                String sval = String.valueOf(desc);
                String sessionPhone = desc.session.getPhoneNumber();
                String name = desc.getIntent().getStringExtra("name");

                // Both amounts lose the currency sign and any plus signs before they are sent, so
                // a shown value of ৳+500 becomes 500.
                String oldAmount = projectName.replace("৳", "");
                String newAmount = (String) extra;

                // Debug logging
                Log.d("Hello", sval + " " + sessionPhone + " " + name + " " + phone + " " + oldAmount + " " + extraText + " " + newAmount);

                // Cleanup amounts
                String cleanOldAmount = oldAmount.replace("+", "");
                String cleanNewAmount = newAmount.replace("+", "");

                Handler mainHandler = new Handler(Looper.getMainLooper());
                // FinishTask is queued on the main looper before the upload thread starts; after
                // that the two proceed independently.
                mainHandler.post(new FinishTask(6, desc));

                // The main Handler is handed to the worker so that it can report back to the UI
                // thread.
                ProjectUpdateTask sendData = new ProjectUpdateTask(desc, sessionPhone, name, phone, cleanOldAmount, extraText, cleanNewAmount, mainHandler, desc);

                new Thread(sendData).start();
                break;
            }
            case 2: {
                Recycler_Views_Project activity = (Recycler_Views_Project) target;
                // Here extra is the main-thread Handler. All UI feedback from this branch goes
                // through it, because the request runs on the calling thread.
                Handler mainHandler = (Handler) extra;

                HttpURLConnection conn = null;
                String Xval = projectName;

                try {
                    // 1. Create the URL object
                    URL url = new URL(activity.getString(R.string.host) + "/edit_proj.php");

                    // 2. Open HttpURLConnection
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                    // 3. Prepare POST data
                    String postData = "phone=" + URLEncoder.encode(phone, "UTF-8") +
                            "&old_project_name=" + URLEncoder.encode(Xval, "UTF-8") +
                            "&new_project_name=" + URLEncoder.encode(extraText, "UTF-8");

                    Log.d("EditProjectName", "URL: " + url + " | Data: " + postData);

                    // 4. Send POST data
                    try (OutputStream os = conn.getOutputStream()) {
                        os.write(postData.getBytes());
                        os.flush();
                    }

                    // 5. Read the response
                    int responseCode = conn.getResponseCode();
                    Log.d("EditProjectName", "Response Code: " + responseCode);
                    StringBuilder response = new StringBuilder();
                    // For a status of 400 or above, getInputStream throws, so HTTP failures also
                    // end in the error branch below.
                    try (BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                        String line;
                        while ((line = br.readLine()) != null) {
                            response.append(line);
                        }
                    }
                    Log.d("EditProjectName", "Response: " + response);

                    // 6. Show the server message
                    String responseString = response.toString();
                    JSONObject jsonResponse = new JSONObject(responseString);
                    String status = jsonResponse.getString("status");
                    String message = jsonResponse.getString("message");
                    // The server message is shown whether or not the status is success; a failed
                    // status is also logged.
                    mainHandler.post(new ProjectToastTask(activity, message, 2));
                    if (!status.equals("success")) {
                        Log.e("EditProjectName", "Failed: " + message);
                    }

                } catch (Exception e) {
                    Log.e("EditProjectName", "Exception: " + e.getMessage());
                    // Handle errors (e.g., show an error message)
                    mainHandler.post(new ProjectErrorTask(activity, 2));
                } finally {
                    // 7. Clean up resources
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

                break;
            }
            default: {
                SignUp activity = (SignUp) target;
                // The checks use contains and run in order, so a reply containing found, such as
                // Not found, is reported as a used license before the ok check runs.
                if (phone.contains("found")) {
                    Toast.makeText(activity.getApplicationContext(), "Used License", Toast.LENGTH_SHORT).show();
                    activity.progressDialog.dismiss();
                    break;
                }

                if (phone.contains("ok")) {
                    Toast.makeText(activity.getApplicationContext(), phone, Toast.LENGTH_SHORT).show();
                    activity.progressDialog.show();
                    // The follow-up BackgroundTask mode 4 is handed to the activity's executor
                    // with the remaining values. The dialog is shown and then dismissed right
                    // after execute returns.
                    activity.executor.execute(new BackgroundTask(activity, projectName, extraText, (String) extra, 4));

                    activity.progressDialog.dismiss();
                } else {
                    // Any reply containing neither found nor ok is treated as a wrong license.
                    Toast.makeText(activity.getApplicationContext(), "Wrong License", Toast.LENGTH_SHORT).show();
                    activity.progressDialog.dismiss();
                }
                break;
            }
        }
    }
}
