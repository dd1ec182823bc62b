/*
 * Volley error callback for a save from the add project screen. It ends the loading state and puts
 * the fixed network message in the screen's general error view. Neither the error object nor the
 * stored mode is read.
 */
package unnamed;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortara.cmhs.jakatsadakatfoundation.AddProjectActivity;

/** Network failure of a project or item save: stops loading and shows the network error. */
public final class ProjectErrorListener implements Response.ErrorListener {
    public final AddProjectActivity activity;
    public final int mode;

    public ProjectErrorListener(AddProjectActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.setLoading(false);
        activity.generalError.setText(Replies.NETWORK);
        activity.generalError.setVisibility(View.VISIBLE);
    }
}
