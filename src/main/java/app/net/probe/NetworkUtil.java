/*
 * Reports whether the device has a usable active network, using the active NetworkInfo from
 * ConnectivityManager.
 */
package app.net.probe;

import static app.net.probe.ProbeConstants.logger;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {

    /**
     * True only when an active NetworkInfo exists and reports isAvailable(); a null context, a
     * missing service, no active network or any Throwable gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            try {
                ConnectivityManager manager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
                if (info != null) {
                    return info.isAvailable();
                }
            } catch (Throwable ex) {
                logger.error("[NetworkUtil]isNetworkConnected, error: ", ex);
            }
        }

        return false;
    }
}
