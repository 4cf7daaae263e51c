/*
 * Replaces OkUrlFactory.open so that, once the agent has started, a connection can carry alternate
 * connections to the host's resolved IPs. open opens the original URL, then resolves the host
 * through the configured Dns while timing the lookup into a per-thread value. It opens one extra
 * connection per IP carrying the original Host header, and wraps everything in an HTTP or HTTPS
 * connection extension. Other protocols, and https connections that are not HttpsURLConnection,
 * are returned unwrapped.
 */
package com.netease.mam.agent.android.instrumentation;

import com.netease.mam.agent.AgentConfig;
import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.http.HttpURLConnectionExtension;
import com.netease.mam.agent.http.HttpsHostnameVerifier;
import com.netease.mam.agent.http.HttpsURLConnectionExtension;
import com.netease.mam.agent.util.TimeUtil;
import com.squareup.okhttp.OkUrlFactory;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class OkUrlConnectionInstrument {

    /**
     * The value is kept per thread so that concurrent opens do not overwrite each other's timing.
     * It is always set before it is read on the same thread.
     */
    private static ThreadLocal<Long> dnsTime = new ThreadLocal<Long>();

    @ReplaceCallSite(isStatic = false, scope = "com/squareup/okhttp/OkUrlFactory")
    public static HttpURLConnection open(OkUrlFactory urlFactory, URL url) {
        if (!AgentConfig.isStarted()) {
            return urlFactory.open(url);
        }

        HttpURLConnection connection = urlFactory.open(url);
        String protocol = url.getProtocol();
        String host = url.getHost();
        List<String> dnsList = null;

        // Example: uptime is 1000 ms at start and the lookup returns at 1012, so 12 is stored.
        // With no Dns configured, only the elapsed check time, near 0, is stored.
        long start = TimeUtil.getUptimeMillis();

        if (MamAgent.get() != null && MamAgent.get().getConfig().getDns() != null) {
            dnsList = MamAgent.get().getConfig().getDns().lookup(host);
        }

        /* reset dnstime */
        dnsTime.set(TimeUtil.getUptimeMillis() - start);

        if (protocol.equals("http")) {

            List<HttpURLConnection> connList = new ArrayList<HttpURLConnection>();

            if (dnsList != null) {
                for (String ip : dnsList) {
                    /* replace host with ip */
                    URL u = HttpInstrumentation.httpDns(url, ip);
                    if (u != null) {
                        HttpURLConnection conn = urlFactory.open(u);
                        // The IP-based URL no longer names the host, so the Host header restores
                        // it for the server.
                        conn.setRequestProperty("Host", url.getHost());
                        connList.add(conn);
                    }
                }
            }
            return new HttpURLConnectionExtension(connection, connList, dnsTime.get());
        } else if (protocol.equals("https")) {

            // Only a real HttpsURLConnection can be cast and wrapped. Anything else falls through
            // and is returned as opened.
            if(connection instanceof HttpsURLConnection) {

                List<HttpsURLConnection> connList = new ArrayList<HttpsURLConnection>();

                if (dnsList != null) {
                    for (String ip : dnsList) {
                        /* replace host with ip */
                        URL u = HttpInstrumentation.httpDns(url, ip);
                        if (u != null) {
                            HttpsURLConnection conn = (HttpsURLConnection) urlFactory.open(u);
                            conn.setRequestProperty("Host", url.getHost());
                            // Certificates are issued for the hostname, not the IP, so each IP
                            // connection's verifier is wrapped and given the original host.
                            conn.setHostnameVerifier(new HttpsHostnameVerifier(conn.getHostnameVerifier()));
                            ((HttpsHostnameVerifier) (conn.getHostnameVerifier())).addHost(url.getHost());
                            connList.add(conn);
                        }
                    }
                }
                return new HttpsURLConnectionExtension((HttpsURLConnection) connection, connList, dnsTime.get());
            }
        }

        return connection;

    }
}
