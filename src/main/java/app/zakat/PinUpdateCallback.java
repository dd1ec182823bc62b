/*
 * Receives the result of a PIN update request, logging it under the tag UpdatePIN and showing a
 * success or failure toast.
 */
package app.zakat;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class PinUpdateCallback implements Response.Listener, Response.ErrorListener {
    public final Context context;


    public PinUpdateCallback(Context context, boolean isParentClass) {
        this.context = context;
    }

    /**
     * Unlike the two-argument constructor, this one keeps the application context instead of the
     * one passed in.
     */
    public PinUpdateCallback(Context context) {
        this.context = context.getApplicationContext();
    }
    @Override
    public void onResponse(Object response) {
        // The cast assumes a String response, which is what a StringRequest delivers.
        Log.d("UpdatePIN", "Response: " + (String) response);
        Toast.makeText(this.context, "PIN Updated Successfully", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.e("UpdatePIN", "Error: " + volleyError.toString());
        Toast.makeText(this.context, "Couldn't update PIN", Toast.LENGTH_SHORT).show();
    }
}
