/*
 * Handles Volley replies for two requests, and the mode decides how owner and extra are read. In
 * mode 0, owner is a ZakatDialogHelper and extra a Context, and a reply shows a confirmation and
 * dismisses the helper's dialog. In any other mode, owner is the donor screen and extra a string
 * passed on to fetchDonorDetails. There a successful reply replaces the screen's serial list,
 * refreshes its UI and loads the donors for the first serial.
 */
package app.zakat;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Donar;

import java.util.ArrayList;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SerialResponseHandler implements Response.Listener, Response.ErrorListener {
    public final Object owner;
    public final Object extra;
    public final int mode;

    public SerialResponseHandler(Object obj, Object obj2, int i) {
        this.mode = i;
        this.owner = obj;
        this.extra = obj2;
    }

    /**
     * Errors are reported with the mode-0 reading of the fields, using extra as the toast's
     * Context.
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
        ((ZakatDialogHelper) this.owner).getClass();
        Toast.makeText((Context) this.extra, "Update failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onResponse(Object obj) {
        JSONArray jSONArray;
        switch (this.mode) {
            case 0:
                ((JSONObject) obj).getClass();
                ZakatDialogHelper zakatDialogHelper = (ZakatDialogHelper) this.owner;
                zakatDialogHelper.getClass();
                Toast.makeText((Context) this.extra, "Contribution updated", Toast.LENGTH_SHORT).show();
                zakatDialogHelper.dialog.dismiss();
                return;
            default:
                String str = (String) this.extra;
                JSONObject jSONObject = (JSONObject) obj;
                Recycler_Views_Donar recycler_Views_Donar = (Recycler_Views_Donar) this.owner;
                recycler_Views_Donar.getClass();
                try {
                    // A status other than "success", or a missing field, ends the load by hiding
                    // the loading indicator, so it never stays up after a failed reply.
                    if (jSONObject.getString("status").equals("success")) {
                        jSONArray = jSONObject.getJSONArray("serial_numbers");
                    } else {
                        recycler_Views_Donar.hideLoading();
                        return;
                    }
                } catch (JSONException e) {
                    Log.e("ZakatSerial", "JSON Parsing error", e);
                    recycler_Views_Donar.hideLoading();
                    return;
                }
                try {
                    ArrayList arrayList = recycler_Views_Donar.serials;
                    // The list is cleared in place instead of replaced, so any code holding this
                    // same list sees the new serials.
                    arrayList.clear();
                    for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                        arrayList.add(jSONArray.getString(i2));
                    }
                    // The UI refresh is posted to the main thread, and then the details for the
                    // first serial are fetched. An empty list ends the loading instead, since
                    // there is no serial to show.
                    recycler_Views_Donar.runOnUiThread(new UiTask(recycler_Views_Donar, 0));
                    if (!arrayList.isEmpty()) {
                        recycler_Views_Donar.fetchDonorDetails(str, (String) arrayList.get(0));
                        return;
                    } else {
                        recycler_Views_Donar.hideLoading();
                        return;
                    }
                } catch (JSONException e2) {
                    Log.e("ZakatSerial", "JSON Parsing error", e2);
                    recycler_Views_Donar.hideLoading();
                    return;
                }
        }
    }
}
