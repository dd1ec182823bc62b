/*
 * Ends the loading state and reads the reply with Replies.parse. An unreadable body therefore
 * takes the failure path, with the bad-reply text as its message. The submitted name is used only
 * for the fallback toast, and the stored mode is not read.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.tortara.cmhs.jakatsadakatfoundation.AddProjectActivity;

import org.json.JSONObject;

/** Reply of a project or item save: success closes the screen with RESULT_OK, else shows the message. */
public final class ProjectResponseListener implements Response.Listener<String> {
    public final AddProjectActivity activity;
    public final String submittedName;
    public final int mode;

    public ProjectResponseListener(AddProjectActivity activity, String submittedName, int mode) {
        this.activity = activity;
        this.submittedName = submittedName;
        this.mode = mode;
    }

    @Override
    public void onResponse(String s) {
        AddProjectActivity a = activity;
        a.setLoading(false);
        // Reading with optBoolean and optString means a missing success field counts as failure
        // and a missing message reads as an empty string.
        JSONObject o = Replies.parse(s);
        String message = o.optString("message");
        // An empty success message falls back to "<name> saved"
        if (o.optBoolean("success")) {
            Toast.makeText(a, message.isEmpty() ? "\"" + submittedName + "\" saved" : message, Toast.LENGTH_SHORT).show();
            a.setResult(Activity.RESULT_OK);
            a.finish();
            return;
        }
        // Failure: the server's message shows above the form
        a.generalError.setText(message);
        a.generalError.setVisibility(View.VISIBLE);
        // A duplicate name is also shown under the name field
        if (message.contains("already exists")) {
            a.projectNameError.setText(message);
            a.projectNameError.setVisibility(View.VISIBLE);
        }
    }
}
