/*
 * Keeps the network identifier current. It computes the identifier once at registration and again
 * on each connectivity broadcast, where it also notifies HttpDnsManager that the network changed.
 */
package com.netease.nimlib.push.net.httpdns.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.netease.nimlib.log.core.wrapper.LogWrapper;
import com.netease.nimlib.push.net.httpdns.HttpDnsManager;

public class NetworkMonitor {

    /**
     * One static receiver instance is shared by all monitors.
     */
    private static ConnectionChangeReceiver receiver = new ConnectionChangeReceiver();
    private Context context;

    public NetworkMonitor() {
    }

    public void register(Context context) {
        this.context = context;
        NetworkInfoUtil.refreshNetworkId(context);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registration failures are logged rather than thrown, leaving the identifier from the
        // refresh above but no later updates.
        try {
            context.registerReceiver(receiver, filter);
            LogWrapper.info("NetworkMonitor", "registerReceiver");
        } catch (Throwable throwable) {
            LogWrapper.error("NetworkMonitor", "registerReceiver error", throwable);
        }
    }

    public static class ConnectionChangeReceiver extends BroadcastReceiver {

        public ConnectionChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

                // Refreshed before the manager is notified, so onNetworkChanged already sees the
                // new identifier.
                NetworkInfoUtil.refreshNetworkId(context);
                HttpDnsManager.getInstance().onNetworkChanged();
            }
        }
    }
}
