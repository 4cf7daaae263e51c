// Stand-in for the diagnosis SDK's target: the domain (or host) to probe.
package com.netease.mam.agent.netdiagno;

import android.net.Uri;

public class DiagnoTarget {
    private final String domain;

    public DiagnoTarget(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }

    /** The host to ping and trace: the domain's host when it is a url. */
    public String getHost() {
        if (domain != null && domain.contains("://")) {
            String host = Uri.parse(domain).getHost();
            return host == null ? domain : host;
        }
        return domain;
    }

    public String getDiagnoseIp() {
        return null;
    }

    public boolean getProxy() {
        return System.getProperty("http.proxyHost") != null;
    }
}
