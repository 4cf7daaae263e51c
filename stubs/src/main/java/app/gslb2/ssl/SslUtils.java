/*
 * Stand-in for the TLS helper of the live-stream SDK's push GSLB client (app/gslb2), which the
 * tree lacks: the platform's default TLS context (system trust store).
 */
package app.gslb2.ssl;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public final class SslUtils {
    private SslUtils() {
    }

    public static SSLContext getSslContext() {
        try {
            return SSLContext.getDefault();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
