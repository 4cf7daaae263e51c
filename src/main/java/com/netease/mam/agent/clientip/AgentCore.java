/*
 * Holds the device's client IPv4 and IPv6 addresses and refreshes them in the background.
 * syncClientIp clears both addresses and, when a network is present, submits GetIpTask jobs to a
 * single-thread executor; the IPv6 job is submitted only if the config enables it. Callbacks store
 * their result only while their sync's token is still current. The getters return null until a
 * result arrives.
 */
package com.netease.mam.agent.clientip;

import android.text.TextUtils;

import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.util.LogUtil;
import com.netease.mam.agent.util.NetworkInfoUtil;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AgentCore {
    /**
     * A single worker thread means tasks from successive syncs run in submission order.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static volatile AgentCore instance;
    private String currentToken = "";
    /**
     * These are static and shared by every caller. They are written from the executor thread and
     * read from other threads.
     */
    private static String clientIpv4 = null;
    private static String clientIpv6 = null;

    private AgentCore() {
    }

    static String currentIpv4() {
        return clientIpv4;
    }

    /**
     * Synchronized so that two concurrent syncs cannot interleave the clearing of addresses with
     * the token assignment. With no network, both addresses simply stay null.
     */
    public synchronized void syncClientIp() {
        clientIpv4 = null;
        clientIpv6 = null;
        if (NetworkInfoUtil.getNetworkType() > 0) {
            // results of an older sync are ignored once a newer one has started
            final String token = UUID.randomUUID().toString();
            currentToken = token;

            executor.submit(new GetIpTask(5, new IpCallback() {
                @Override
                public void onResult(String result) {
                    // Example: sync A sets token a, then sync B sets token b. A's late result
                    // compares a with b and is dropped.
                    if (TextUtils.equals(token, currentToken)) {
                        clientIpv4 = result;
                        LogUtil.logInfo("[ClientIpManager]syncClientIp clientIpv4 : " + currentIpv4());
                    }
                }
            }));
            if (MamAgent.get().getConfig().isOpenGetClientIpv6()) {
                executor.submit(new GetIpTask(11, new IpCallback() {
                    @Override
                    public void onResult(String result) {
                        if (TextUtils.equals(token, currentToken)) {
                            clientIpv6 = result;
                            LogUtil.logInfo("[ClientIpManager]syncClientIp clientIpv6 : " + clientIpv6);
                        }
                    }
                }));
            }
        }
    }
    public String getClientIpv4() {
        return clientIpv4;
    }

    public String getClientIpv6() {
        return clientIpv6;
    }

    /**
     * Double-checked locking; the volatile field makes other threads see a fully built instance.
     */
    public static AgentCore getInstance() {
        if (instance == null) {
            synchronized (AgentCore.class) {
                if (instance == null) {
                    instance = new AgentCore();
                }
            }
        }
        return instance;
    }
}
