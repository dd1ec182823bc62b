/*
 * Parses the deletion reply, toasts its message, and on a success status wipes the local login
 * state before opening the login screen. The raw body is logged along with the phone number first.
 */
package responses;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.tortara.cmhs.jakatsadakatfoundation.Login_Activity;
import com.tortara.cmhs.jakatsadakatfoundation.Profile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of pure_php_del_account.php, {"status","message"}: on success the session is cleared and
 * the login screen opens; otherwise the message (or an unreadable body) is shown.
 */
public final class ProfileResponseListener implements Response.Listener<String> {
    public final Profile profile;
    public final String phone;
    public final int mode;

    public ProfileResponseListener(Profile profile, String phone, int mode) {
        this.profile = profile;
        this.phone = phone;
        this.mode = mode;
    }

    @Override
    public void onResponse(String response) {
        Log.d("DeleteAccount", phone + ": " + response);
        try {
            JSONObject json = new JSONObject(response);
            // With no message field the toast reads Account deleted, even when the status is not
            // success.
            String message = json.optString("message", "Account deleted");
            Toast.makeText(profile, message, Toast.LENGTH_SHORT).show();
            // optString gives an empty string for a missing status, so anything but exactly
            // success leaves the user on Profile.
            if (json.optString("status").equals("success")) {
                // The stored user rows and the role preference are both cleared before the login
                // screen starts.
                profile.session.getWritableDatabase().execSQL("DELETE FROM USER_INFO");
                profile.getSharedPreferences("zsf_prefs", 0).edit().remove("role").apply();
                profile.startActivity(new Intent(profile, Login_Activity.class));
                profile.overridePendingTransition(0, 0);
                // Profile finishes so that back does not return to the deleted account.
                profile.finish();
            }
        } catch (JSONException e) {
            // A body that is not JSON is shown as it is.
            Toast.makeText(profile, response, Toast.LENGTH_SHORT).show();
        }
    }
}
