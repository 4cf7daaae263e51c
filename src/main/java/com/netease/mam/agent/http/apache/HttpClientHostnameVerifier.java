/*
 * Wraps an Apache X509HostnameVerifier so that a certificate is also accepted when it matches any
 * host registered through addHost. Each verify overload first tries the wrapped verifier with the
 * requested host. Only if that fails does it retry with each extra host in turn, stopping at the
 * first success. If every attempt fails, the boolean form returns false and the throwing forms
 * rethrow the exception raised for the requested host.
 */
package com.netease.mam.agent.http.apache;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.X509HostnameVerifier;

public class HttpClientHostnameVerifier implements X509HostnameVerifier {
    private X509HostnameVerifier impl;
    /**
     * Extra host names tried after the requested one; as a HashSet, adding a name twice keeps one
     * entry, and the retry order is unspecified.
     */
    private Set<String> mHosts;

    public HttpClientHostnameVerifier(X509HostnameVerifier verifier) {
        impl = verifier;
        mHosts = new HashSet<>();
    }

    public void addHost(final String host) {
        mHosts.add(host);
    }

    @Override
    public boolean verify(String host, SSLSession ssl) {
        if (impl.verify(host, ssl)) {
            return true;
        }
        for (String newHost : mHosts) {
            if (impl.verify(newHost, ssl)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void verify(String host, SSLSocket ssl) throws IOException {
        try {
            impl.verify(host, ssl);
        } catch (IOException e) {
            for (String newHost : mHosts) {
                try {
                    impl.verify(newHost, ssl);
                    return;
                } catch (IOException inner) {
                }
            }

            // Rethrows the exception from the requested host rather than from any extra host.
            throw e;
        }

    }

    @Override
    public void verify(String host, X509Certificate cert) throws SSLException {
        try {
            impl.verify(host, cert);
        } catch (SSLException e) {
            for (String newHost : mHosts) {
                try {
                    impl.verify(newHost, cert);
                    return;
                } catch (SSLException inner) {
                }
            }

            throw e;
        }
    }

    @Override
    public void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
        try {
            impl.verify(host, cns, subjectAlts);
        } catch (SSLException e) {
            for (String newHost : mHosts) {
                try {
                    impl.verify(newHost, cns, subjectAlts);
                    return;
                } catch (SSLException inner) {
                }
            }

            throw e;
        }
    }
}
