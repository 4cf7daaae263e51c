/*
 * Decides whether network traffic goes through a proxy, combining a caller-supplied flag with a
 * system HTTP proxy check made through the agent's context.
 */
package com.netease.mam.agent.util;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import com.netease.mam.agent.MamAgent;

public class ProxyUtil {
    /**
     * Returns bool unchanged when no agent exists. When bool is true, the || short-circuits and
     * the system check is skipped.
     */
    public static boolean isProxyEnabled(boolean bool){
        if(MamAgent.get() != null){
            return bool || hasSystemProxy(MamAgent.get().getAgentContext());
        }
        return bool;
    }
    private static boolean hasSystemProxy(Context context){
        String proxyAddress;
        int proxyPort;
        // Below API 14 the host and port come from android.net.Proxy; otherwise they come from the
        // JVM properties, and a missing port becomes -1.
        if(Build.VERSION.SDK_INT < 14) {
            proxyAddress = Proxy.getHost(context);
            proxyPort = Proxy.getPort(context);
        }else{
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            // A non-numeric port property throws NumberFormatException here.
            proxyPort = Integer.parseInt(TextUtils.isEmpty(portStr)?"-1":portStr);
        }
        // A proxy counts only when both a host and a port above zero are present.
        if(TextUtils.isEmpty(proxyAddress) || proxyPort <= 0){
            return false;
        }
        return true;
    }
}
