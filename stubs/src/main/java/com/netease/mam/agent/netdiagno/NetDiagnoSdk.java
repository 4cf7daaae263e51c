// Stand-in for the diagnosis SDK's entry: requests are queued and run one at a time by a
// DiagnoWorker thread (ping, traceroute and name-server info through the tree's impl classes).
package com.netease.mam.agent.netdiagno;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;

import com.netease.cloudmusic.common.AppContext;
import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.netdiagno.impl.DiagnoWorker;

import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.LinkedBlockingQueue;

public class NetDiagnoSdk {
    public enum DiagnoseType {
        NETDIAGNO, NSINFO, PING, TRACEROUTE
    }

    private static volatile NetDiagnoSdk sInstance;
    private static volatile String sNsInfo;

    private final NetDiagnoseConfig config;
    private final LinkedBlockingQueue<DiagnoRequest> queue;
    private final DiagnoWorker worker;

    private NetDiagnoSdk(NetDiagnoseConfig config) {
        this.config = config;
        this.queue = new LinkedBlockingQueue<>(Math.max(1, config.getQueueSize()));
        this.worker = new DiagnoWorker(queue);
        Thread thread = new Thread(worker, "NetDiagnoWorker");
        thread.setDaemon(true);
        thread.start();
    }

    public static synchronized void init(NetDiagnoseConfig config) {
        if (sInstance != null) {
            sInstance.stop();
        }
        sInstance = new NetDiagnoSdk(config);
    }

    public static NetDiagnoSdk getInstance() {
        return sInstance;
    }

    public NetDiagnoseConfig getConfig() {
        return config;
    }

    /** Queues a diagnosis; dropped when the queue is full. */
    public void diagnose(String domain, String uuId, DiagnoseType type, NetworkDiagnoListener listener, int networkType) {
        queue.offer(new DiagnoRequest(new DiagnoTarget(domain), type, listener, uuId, networkType));
    }

    public void stop() {
        worker.stop();
        queue.clear();
    }

    /** Whether the app allows diagnosis traffic now (its UserHttpClient says so). */
    public static boolean isNetworkAllowed() {
        MamAgent agent = MamAgent.get();
        return agent == null || agent.getConfig().getUserHttpClient() == null
                || agent.getConfig().getUserHttpClient().isDiagnoseEnable();
    }

    /** The device's name servers, one "dns = address" line each. */
    public static String getNsInfo() throws IOException {
        String cached = sNsInfo;
        if (cached != null) {
            return cached;
        }
        // the process-wide context: the static diagnosis calls run without a started agent
        Context context = AppContext.getContext().getBaseContext();
        if (context == null) {
            throw new IOException("no context");
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = manager == null ? null : manager.getActiveNetwork();
        LinkProperties properties = network == null ? null : manager.getLinkProperties(network);
        StringBuilder info = new StringBuilder();
        if (properties != null) {
            for (InetAddress address : properties.getDnsServers()) {
                info.append("dns = ").append(address.getHostAddress()).append('\n');
            }
        }
        sNsInfo = info.toString();
        return sNsInfo;
    }

    static void clearNsInfo() {
        sNsInfo = null;
    }
}
