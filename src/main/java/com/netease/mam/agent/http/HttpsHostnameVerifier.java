/*
 * Wraps a HostnameVerifier so a session passes if it is accepted for the given hostname or for any
 * host added through addHost.
 */
package com.netease.mam.agent.http;

import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class HttpsHostnameVerifier implements HostnameVerifier {
    HostnameVerifier impl;
    private Set<String> hosts;
    public HttpsHostnameVerifier(HostnameVerifier impl){
        this.impl=impl;
        hosts=new HashSet<String>();
    }
    /**
     * Returns this so several hosts can be added in one chained expression.
     */
    public HttpsHostnameVerifier addHost(String host){
        this.hosts.add(host);
        return this;
    }
    @Override
    public boolean verify(String hostname, SSLSession session) {
        if(impl.verify(hostname, session))
            return true;
        // The extra hosts are checked only after the real hostname fails.
        for(String host:hosts){
            if(impl.verify(host, session))
                return true;
        }
        return false;
    }

}
