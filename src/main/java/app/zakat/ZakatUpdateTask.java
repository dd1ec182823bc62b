/*
 * Sends one zakat entry to put_zakat.php as a JSON body and reports the result to the user.
 * onPreExecute shows a progress dialog that cannot be cancelled. doInBackground posts
 * phone_number, user_name, amount and entry_number and returns whether the server answered 200.
 * onPostExecute closes the progress dialog, shows a toast and, on success, closes the helper's add
 * dialog.
 */
package app.zakat;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public final class ZakatUpdateTask extends AsyncTask<Void, Void, Boolean> {

    public final String phoneNumber;
    public final String userName, amount, entryNumber;
    public final ZakatDialogHelper dialogHelper;

    public ProgressDialog progressDialog;
    public final Context context;

    public ZakatUpdateTask(ZakatDialogHelper dialogHelper, Context context, String phoneNumber, String userName, String amount, String entryNumber) {
        this.dialogHelper = dialogHelper;
        this.context = context;
        this.phoneNumber = phoneNumber;
        this.userName = userName;
        this.amount = amount;
        this.entryNumber = entryNumber;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        try {
            URL url = new URL(context.getString(2131820574) + "/put_zakat.php");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setDoOutput(true);

            // All four values are sent as JSON strings, amount included.
            JSONObject json = new JSONObject();
            json.put("phone_number", phoneNumber);
            json.put("user_name", userName);
            json.put("amount", amount);
            json.put("entry_number", entryNumber);

            try (OutputStream os = conn.getOutputStream()) {
                byte[] input = json.toString().getBytes("utf-8");
                os.write(input, 0, input.length);
            }

            int responseCode = conn.getResponseCode();
            // Only exactly 200 counts as success, so any other code, even 201, returns false.
            if (responseCode != 200) {
                // Any exception while reading the error body is caught below and also yields
                // false.
                try (BufferedReader br = new BufferedReader(new InputStreamReader(conn.getErrorStream(), "utf-8"))) {
                    StringBuilder errorResponse = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        errorResponse.append(line.trim());
                    }
                    Log.e("ZakatError", "Error response: " + errorResponse.toString());
                }
                return false;
            }

            // The success body is read to the end but not used
            try (BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"))) {
                while ((br.readLine()) != null) {
                }
            }

            return true;

        } catch (Exception e) {
            // Network, JSON and stream failures all end here as false, so onPostExecute shows the
            // failure toast.
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Updating zakat contribution...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void onPostExecute(Boolean success) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (success) {
            Toast.makeText(context, "Zakat contribution updated successfully", Toast.LENGTH_SHORT).show();
            // The add dialog is closed only on success and only if it is still showing, so a
            // failed update leaves the form open for another try.
            if (dialogHelper.dialog != null && dialogHelper.dialog.isShowing()) {
                dialogHelper.dialog.dismiss();
            }
        } else {
            Toast.makeText(context, "Failed to update Zakat contribution", Toast.LENGTH_SHORT).show();
        }
    }
}
