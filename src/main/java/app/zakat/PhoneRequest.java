/*
 * Volley string request that POSTs one form field, phone_number, to the given URL. The response
 * body goes to the listener and any failure goes to the error listener.
 */
package app.zakat;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public final class PhoneRequest extends StringRequest {

    public final int mode;
    public final String phone;

    public PhoneRequest(String host, Response.Listener<String> listener, Response.ErrorListener resultToast, String phone, int mode) {
        super(Method.POST, host, listener, resultToast);
        this.mode = mode;
        this.phone = phone;
    }

    @Override
    public final Map<String, String> getParams() {
        // Both branches build the same one-entry map, so the mode does not change what is sent.
        switch (mode) {

            case 0: {
                HashMap<String, String> params = new HashMap<>();
                params.put("phone_number", phone);
                return params;
            }

            default: {
                HashMap<String, String> params = new HashMap<>();
                params.put("phone_number", phone);
                return params;
            }

        }
    }
}
