// Stand-in for the performance agent's HTTPDNS hook: tells whether a domain of a url was
// resolved by the app's own DNS.
package com.netease.mam.agent.httpdns;

public interface HttpDns {
    boolean isHttpDns(String domain, String url);
}
