/*
 * Singleton that tracks which IP families the device can route to and caches the result as an int.
 * Construction registers it for network-state changes when an IAppGlobalEventManager is available,
 * and starts a first detection. Each network change submits another detection to DialogAsyncTask.
 * Detection checks NetworkUtils.isConnected first, then probes a public IPv4 and an IPv6 address
 * with UDP connects, and writes the combined result to a volatile field that getIpStack and
 * isIpv6Only read without blocking.
 */
package com.netease.cloudmusic.network.utils;

import android.net.NetworkInfo;

import com.netease.cloudmusic.appground.IAppGlobalEventManager;
import com.netease.cloudmusic.async.DialogAsyncTask;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.callback.NetworkStateListener;
import com.netease.cloudmusic.utils.NetworkUtils;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class IpStackDetector implements NetworkStateListener {
    /**
     * Holds -1 until the first background detection finishes, so a reader right after start-up
     * sees the offline value.
     */
    private volatile int ipStack = -1;

    /**
     * Holder idiom: the instance, and with it the receiver registration and first detection, is
     * created on the first getInstance call, and class initialization ensures that happens once.
     */
    private static class InstanceHolder {
        private static final IpStackDetector instance = new IpStackDetector();

        private InstanceHolder() {
        }
    }

    private boolean checkIpv4Reachable() {
        try {
            // getByName parses a numeric literal without a DNS lookup, so this catch only
            // satisfies the checked exception.
            return probeUdpConnect(new InetSocketAddress(InetAddress.getByName("8.8.8.8"), 80));
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean checkIpv6Reachable() {
        try {
            // 2000:: lies in the global unicast range, so a route to it means the device has
            // global IPv6.
            return probeUdpConnect(new InetSocketAddress(InetAddress.getByName("2000::"), 80));
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return false;
        }
    }

    // Connecting a UDP socket sends no packet; it only checks that a route to the address exists.
    private boolean probeUdpConnect(InetSocketAddress address) {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(3000);
            socket.connect(address);
            return true;
        } catch (SocketException e) {
            CloudLogger.logDebugTagged("IPStackDetector", "UDP connect failed, address = " + address);
            return false;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    private void refreshIpStack() {
        DialogAsyncTask.submit(new Runnable() {
            @Override
            public void run() {
                // Detections run one at a time, since several network changes can queue tasks;
                // whichever task takes the lock last sets the stored value.
                synchronized (IpStackDetector.class) {
                    IpStackDetector.this.ipStack = detectIpStack();
                }
            }
        });
    }

    // Returns -1 when offline, 0 for IPv4 only, 1 for IPv6 only, 2 for both.
    private int detectIpStack() {
        // Stays -1 when connected but neither probe succeeds, so -1 also covers that case.
        int i = -1;
        if (!NetworkUtils.isConnected()) {
            CloudLogger.logDebugTagged("IPStackDetector", "getIPStack = -1");
            return -1;
        }
        boolean ipv4Reachable = checkIpv4Reachable();
        boolean ipv6Reachable = checkIpv6Reachable();
        if (ipv4Reachable) {
            // Example: IPv4 reachable and IPv6 not gives 0; both reachable gives 2.
            i = ipv6Reachable ? 2 : 0;
        } else if (ipv6Reachable) {
            i = 1;
        }
        CloudLogger.logDebugTagged("IPStackDetector", "getIPStack = " + i);
        return i;
    }

    public static IpStackDetector getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void onNetworkStateChanged(int lastNetworkState, int networkState, NetworkInfo networkInfo) {
        refreshIpStack();
    }

    public int getIpStack() {
        return this.ipStack;
    }

    public boolean isIpv6Only() {
        // False while the value is -1, including before the first detection completes.
        return getIpStack() == 1;
    }

    private IpStackDetector() {
        IAppGlobalEventManager eventManager = ServiceLocator2.getService(IAppGlobalEventManager.class);
        if (eventManager != null) {
            // Without the event manager no refreshes follow, so the value stays at the result of
            // the first detection.
            eventManager.registerNetworkStateReceiver(this);
        }
        refreshIpStack();
    }
}
