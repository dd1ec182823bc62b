/*
 * A HostnameVerifier that hands every check to the platform's default verifier, so it accepts
 * exactly the hosts that verifier accepts.
 */
package app.zakat;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class DefaultHostnameVerifier implements HostnameVerifier {
    @Override public final boolean verify(String s, SSLSession session) {
        // Delegate to the platform's standard hostname check
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, session);
    }
}
