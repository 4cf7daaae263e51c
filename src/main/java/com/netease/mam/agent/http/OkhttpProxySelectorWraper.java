/*
 * Wraps a ProxySelector, forwarding calls unchanged and reporting to Tracer when selection yields
 * a proxy.
 */
package com.netease.mam.agent.http;

import com.netease.mam.agent.tracer.Tracer;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

public class OkhttpProxySelectorWraper extends ProxySelector {

    private ProxySelector impl;

    public OkhttpProxySelectorWraper(ProxySelector impl) {
        this.impl = impl;
    }

    @Override
    public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
        impl.connectFailed(uri, sa, ioe);
    }

    @Override
    public List<Proxy> select(URI uri) {
        List<Proxy> proxyList = impl.select(uri);
        // Only the first entry is checked. A null or empty list, or NO_PROXY as the first entry,
        // reports nothing.
        if (proxyList != null && proxyList.size() > 0) {
            Proxy proxy = proxyList.get(0);
            if (!proxy.equals(Proxy.NO_PROXY)) {
                Tracer.proxy(true);
            }
        }
        return proxyList;
    }
}
