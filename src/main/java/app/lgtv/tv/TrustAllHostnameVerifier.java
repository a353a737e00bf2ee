/*
 * Checks a host name by passing it, with its session, to the platform's default HttpsURLConnection
 * verifier, which is captured once when the class loads.
 */
package app.lgtv.tv;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class TrustAllHostnameVerifier implements HostnameVerifier {
    // Taken before any instance of this class can be made the default.
    private static final HostnameVerifier PLATFORM = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return PLATFORM.verify(hostname, session);
    }
}
