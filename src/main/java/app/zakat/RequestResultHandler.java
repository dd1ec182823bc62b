/*
 * Receives both outcomes of a Volley request made for MainActivity and reports them to the user. A
 * reply is parsed as JSON: status "success" passes the name field to ExceptionToastTask mode 1 on
 * the UI thread, and any other status toasts the message field.
 */
package app.zakat;

import android.widget.Toast;

import com.tortara.cmhs.jakatsadakatfoundation.MainActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import tasks.ExceptionToastTask;

public final class RequestResultHandler implements Response.Listener, Response.ErrorListener {
    public final MainActivity activity;

    public RequestResultHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onResponse(Object response) {
        String body = (String) response;
        MainActivity mainActivity = this.activity;
        try {
            JSONObject result = new JSONObject(body);
            if (result.getString("status").equals("success")) {
                mainActivity.runOnUiThread(new ExceptionToastTask(mainActivity, result.getString("name"), 1));
            } else {
                Toast.makeText(mainActivity, result.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        MainActivity mainActivity = this.activity;
        // A null error message appears as the text "null" after the prefix.
        Toast.makeText(mainActivity, "Request Failed: " + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
