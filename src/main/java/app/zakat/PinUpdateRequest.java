/*
 * Volley POST request that sends a key and a value as form parameters and hands the string
 * response or error to PinUpdateCallback.
 */
package app.zakat;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.toolbox.StringRequest;

public final class PinUpdateRequest extends StringRequest {
    public final String key,value;
    public PinUpdateRequest(String url, PinUpdateCallback listener, PinUpdateCallback errorListener, String key, String value) {
        super(Method.POST, url, listener, errorListener);
        this.key = key;
        this.value = value;
    }

    /**
     * Volley form-encodes this map into the POST body, under the literal parameter names key and
     * value.
     */
    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("value", value);
        return params;
    }
}
