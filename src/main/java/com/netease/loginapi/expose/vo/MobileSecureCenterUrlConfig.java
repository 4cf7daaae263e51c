/*
 * Builds URLs into a mobile security center from a module, an optional token, a host and a domain.
 * The logged-in URL passes the token and extra parameters through AesCipher. The unlogged-in URL
 * leaves both out. The constructor sets defaults for host and domain, and chained setters can
 * replace them.
 */
package com.netease.loginapi.expose.vo;

import android.text.TextUtils;

import com.netease.loginapi.util.AesCipher;

import java.net.URL;

public class MobileSecureCenterUrlConfig {

    public static final String UNLOGIN_URL_FORMAT = "%s/yd/appin?module=%s&id=%s";
    /**
     * The logged-in format is the unlogged-in one plus a params value.
     */
    public static final String URL_FORMAT = UNLOGIN_URL_FORMAT + "&params=%s";
    public static final String DEF_ERROR_URL_FORMAT = "https://%s/yd/sorry";

    public String module, token, host, domain, errorUrl;

    public MobileSecureCenterUrlConfig(String module, String token) {
        host = "https://security.portal.example";
        domain = "portal.example";
        this.module = module;
        this.token = token;
    }

    public static MobileSecureCenterUrlConfig fromLoginModule(String module, String token) {

        return new MobileSecureCenterUrlConfig(module, token);
    }


    public static MobileSecureCenterUrlConfig fromUnloginModule(String module) {

        return new MobileSecureCenterUrlConfig(module, null);
    }

    public String getDomain() {
        return domain;
    }

    /**
     * Without an explicit error URL, one is built from the current domain, so setDomain also moves
     * the default error page.
     */
    public String getErrorUrl() {
        return TextUtils.isEmpty(errorUrl) ? String.format(DEF_ERROR_URL_FORMAT, getDomain()) : errorUrl;
    }

    public MobileSecureCenterUrlConfig setErrorUrl(String errorUrl) {
        this.errorUrl = errorUrl;
        return this;
    }

    public String getHost() {
        return host;
    }

    public String getModule() {
        return module;
    }

    public String getToken() {
        return token;
    }

    public MobileSecureCenterUrlConfig setDomain(String domain) {
        this.domain = domain;
        return this;
    }

    public MobileSecureCenterUrlConfig setHost(String host) {
        // Any parse failure from new URL, including a null host, becomes an
        // IllegalArgumentException before the host field changes.
        try {
            new URL(host);
        }catch (Exception e){
            throw new IllegalArgumentException("host invalid, must start with http:// or https://");
        }
        if(!TextUtils.isEmpty(host))
            this.host = host;
        return this;
    }

    public boolean hasToken() {
        return !TextUtils.isEmpty(token);
    }

    public String formatLoginUrl(String entrance, String otherParams){

        StringBuilder sb = new StringBuilder("token=").append(getToken());

        return String.format(URL_FORMAT, getHost(), getModule(), entrance,
                AesCipher.encrypt(sb.toString(), otherParams));
    }

    /**
     * Needs no token, since the format has no params part.
     */
    public String formatUnloginUrl(String entrance){
        return String.format(UNLOGIN_URL_FORMAT, getHost(), getModule(), entrance);
    }
}
