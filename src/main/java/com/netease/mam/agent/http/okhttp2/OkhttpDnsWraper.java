/*
 * Wraps an OkHttp 2 Dns resolver and times the wrapped lookup. The elapsed milliseconds are
 * reported whether the lookup succeeds or throws UnknownHostException. On success each resolved
 * address is reported as a TCP IP, and the list is returned unchanged.
 */
package com.netease.mam.agent.http.okhttp2;

import com.netease.mam.agent.tracer.Tracer;
import com.squareup.okhttp.Dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

public class OkhttpDnsWraper implements Dns {

    private Dns impl;

    public OkhttpDnsWraper(Dns dns) {
        impl = dns;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        long startTime = System.currentTimeMillis();
        try {
            List<InetAddress> ret = impl.lookup(hostname);
            // This is wall-clock time from currentTimeMillis, so a clock change during the lookup
            // shifts the value.
            Tracer.dnsTime(System.currentTimeMillis() - startTime);
            if (ret != null && ret.size() > 0) {
                for (InetAddress address : ret) {
                    Tracer.tcpIp(address.getHostAddress());
                }
            }
            return ret;
        } catch (UnknownHostException e) {
            Tracer.dnsTime(System.currentTimeMillis() - startTime);
            throw e;
        }
    }
}
