/*
 * Delegates hostname checks to the parent verifier it is given. With no parent, every host fails
 * verification.
 */
package com.netease.loginapi.http;

import com.netease.urs.android.http.HttpsHostnameVerifier;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * HTTPS主机名校验: 交给系统默认的校验器
 */
public class HostnameVerifierImpl implements HttpsHostnameVerifier {
    @Override
    public boolean verify(HostnameVerifier parent, String hostname, SSLSession session) {
        return parent != null && parent.verify(hostname, session);
    }
}
