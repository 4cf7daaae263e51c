/*
 * Watches connectivity broadcasts and, for each one, refreshes network-dependent state off the
 * main thread. start registers a ConnectionChangeReceiver, whose onReceive queues one shared
 * Runnable on a single-thread executor. The Runnable updates the network type, notifies network
 * diagnosis and the DNS server resolver, and then resyncs the client IP, in that order. stop
 * unregisters the receiver and drops the context.
 */
package com.netease.mam.agent.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.netease.mam.agent.clientip.AgentCore;
import com.netease.mam.agent.netdiagno.NetDiagnosis;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkMonitor {
    private Context context;
    private ConnectionChangeReceiver connectionReceiver;
    /**
     * Set when registration throws; the receiver is then dropped, so stop has nothing to
     * unregister.
     */
    private boolean registerFailed = false;
    /**
     * One worker thread runs the refreshes one after another, so a burst of broadcasts queues up
     * instead of running the refreshes at the same time.
     */
    private final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    boolean isRegisterFailed() {
        return registerFailed;
    }

    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            NetworkInfoUtil.updateNetworkType(context);
            NetDiagnosis.onNetworkChanged();
            DnsServerResolver.onNetworkChanged();
            AgentCore.getInstance().syncClientIp();
        }
    };

    public void start(Context context) {
        this.context = context;
        this.connectionReceiver = new ConnectionChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        try {
            context.registerReceiver(connectionReceiver, intentFilter);
        } catch (Exception e) {
            //open too much too system receiver would throw exception.
            registerFailed = true;
            connectionReceiver = null;
            LogUtil.logDebug(e.getMessage());
        }
    }

    public void stop() {
        if (context != null && connectionReceiver != null) {
            context.unregisterReceiver(connectionReceiver);
            connectionReceiver = null;
        }
        context = null;
    }

    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                singleThreadExecutor.submit(mRunnable);
            }
        }
    }
}
