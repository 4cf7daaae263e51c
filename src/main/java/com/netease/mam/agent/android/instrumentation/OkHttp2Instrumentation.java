/*
 * Replaces OkHttp 2 newCall and setDns call sites so that, once the agent has started, clients get
 * the agent's interceptors and a wrapped DNS resolver. newCall tags requests that go through a
 * real proxy with a header. It adds the application interceptor and the redirect network
 * interceptor at most once per client, and wraps a custom proxy selector. Before the agent starts,
 * both methods pass straight through.
 */
package com.netease.mam.agent.android.instrumentation;

import com.netease.mam.agent.AgentConfig;
import com.netease.mam.agent.http.OkhttpProxySelectorWraper;
import com.netease.mam.agent.http.okhttp2.Okhttp2Interceptor;
import com.netease.mam.agent.http.okhttp2.Okhttp2RedirectNetworkInterceptor;
import com.netease.mam.agent.http.okhttp2.OkhttpDnsWraper;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Dns;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.net.Proxy;
import java.net.ProxySelector;

public class OkHttp2Instrumentation {

    /**
     * One instance of each interceptor is shared by every client, which is what lets the contains
     * checks below detect an earlier install.
     */
    private static Object sOkhttp2Interceptor;
    private static Object sOkhttp2RedirectInterceptor;
    static {
        try {
            sOkhttp2Interceptor = new Okhttp2Interceptor();
            sOkhttp2RedirectInterceptor = new Okhttp2RedirectNetworkInterceptor();
        } catch (Throwable e) {
        }

    }

    @ReplaceCallSite(isStatic = false)
    public static Call newCall(OkHttpClient client, Request request) {
        if (!AgentConfig.isStarted()) {
            return client.newCall(request);
        }

        try {
            if (client.getProxy() != null) {
                if (!client.getProxy().equals(Proxy.NO_PROXY)) {
                    request = request.newBuilder().addHeader("napm-useproxy", "true").build();
                }
            }

            // The proxy selector is only wrapped in the same pass that first adds the interceptor,
            // so a selector set on the client afterwards is not wrapped.
            if (!client.interceptors().contains(sOkhttp2Interceptor)) {
                client.interceptors().add((Interceptor) sOkhttp2Interceptor);

                // wrapper selector
                ProxySelector proxySelector = client.getProxySelector();
                if (proxySelector != null) {
                    // The default selector and one that is already wrapped are left alone, so this
                    // branch never wraps twice.
                    if (!proxySelector.equals(ProxySelector.getDefault()) && !(proxySelector instanceof OkhttpProxySelectorWraper)) {
                        client.setProxySelector(new OkhttpProxySelectorWraper(proxySelector));
                    }
                }
            }

            if (!client.networkInterceptors().contains(sOkhttp2RedirectInterceptor)) {
                client.networkInterceptors().add((Interceptor) sOkhttp2RedirectInterceptor);
            }

            return client.newCall(request);
        } catch (Throwable e) {
        }

        // Reached only when the block above throws. The request may already carry the proxy
        // header.
        return client.newCall(request);
    }

    @ReplaceCallSite()
    public static OkHttpClient setDns (OkHttpClient client, Dns dns) {
        if (!AgentConfig.isStarted()) {
            return client.setDns(dns);
        }

        // setDns returns the client, so callers that chain on the result still get it.
        return client.setDns(new OkhttpDnsWraper(dns));
    }
}
