/*
 * Receives either a fallback signal or a result made of an int and a Serializable payload.
 */
package app.cachefile;

import java.io.Serializable;

public interface Callback {
    void onFallback();

    void onResult(int i, Serializable serializable);
}
