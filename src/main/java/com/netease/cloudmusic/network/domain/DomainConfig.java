/*
 * Holds the hostnames the network layer talks to and builds request URLs from them. Subclasses
 * fill the domain fields in initDomains, which the constructor runs. They also supply the release
 * mode, the suffix and the default domain. The build methods join a scheme, one of these hosts, an
 * /api/ or /eapi/ prefix and a path, then log the result at debug level. Several getters expose
 * the same field under different names, so changing one field changes all of them.
 */
package com.netease.cloudmusic.network.domain;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.cloudmusic.log.Logger2;
import com.netease.cloudmusic.network.HttpsConfig;
import com.netease.cloudmusic.utils.AppUtils;

/**
 * 包含API的域名等网址相关的配置
 */
public abstract class DomainConfig {

    protected String rootDomain;

    protected String apmLogApiDomain;
    protected String biEncryptLogApiDomain;
    protected String biLogApiDomain;
    protected String apiDomain;
    protected String lookDomain;
    protected String lookApiDomain;
    protected String appDomain;

    @NonNull
    protected String fallbackDomain = "fallback.example";

    protected DomainConfig() {
        // initDomains runs here, inside the base constructor. That is before a subclass's own
        // field initializers and constructor body, so an override cannot rely on them.
        initDomains();
    }

    public abstract void setRootDomain(String rootDomain);

    public abstract void initDomains();

    /**
     * @return 网站首页的域名
     */
    public abstract String getMainDomain();

    /**
     * @return 发布版的域名
     */
    public abstract String getReleaseDomain();

    /**
     * @return 是否使用release模式
     */
    public abstract boolean isReleaseMode();

    /**
     * @return 长域名匹配域名后缀
     */
    public abstract @NonNull
    String getDomainSuffix();

    private String buildScheme(boolean useHttps) {
        return (useHttps ? "https" : "http") + "://";
    }

    protected String buildUrl(boolean useHttps, String domain, boolean useEApi, String url) {
        return buildScheme(useHttps) + domain + pathPrefix(useEApi) + url;
    }

    /** The api host requests go to. */
    public String getApiHost() {
        return apiDomain;
    }

    /** An api url on the api host: {@code /api/} or {@code /eapi/} plus the given path. */
    public String buildUrl(boolean useHttps, boolean useEApi, String url) {
        // Reads the apiDomain field directly, so a subclass override of getApiDomain does not
        // change this URL.
        String targetUrl = buildUrl(useHttps, apiDomain, useEApi, url);
        logUrl(targetUrl);
        return targetUrl;
    }

    /** Points the app at another root domain (debug domain switching). */
    public void switchDomain(String domain) {
        setRootDomain(domain);
    }

    public abstract String getDefaultDomain();

    /** The live pages' domain, which login cookies are copied onto. */
    public String getSubDomain() {
        // Returns the same field as getLookDomain.
        return lookDomain;
    }

    public String getWebDomain() {
        return appDomain;
    }

    public String getBackupDomain() {
        return fallbackDomain;
    }

    public String getLegacyDomain() {
        return rootDomain;
    }

    public String getApiDomain() {
        return apiDomain;
    }

    public String buildApiUrl(boolean useHttps, boolean useEApi, String url) {
        // Builds on the APM log host returned by getApmLogApiDomain, not on apiDomain.
        String targetUrl = buildUrl(useHttps, getApmLogApiDomain(), useEApi, url);
        logUrl(targetUrl);
        return targetUrl;
    }

    public String getApmLogApiDomain() {
        return apmLogApiDomain;
    }

    public String getApiUrl() {
        boolean useHttps = AppUtils.isDebuggable() ?
                HttpsConfig.isApiHttpsEnabled() : true;
        return buildUrl(useHttps, apiDomain, false, "");
    }

    public String buildLookUrl(boolean useHttps, boolean useEApi, String url) {
        String targetUrl = buildUrl(useHttps, getLookDomain(), useEApi, url);
        logUrl(targetUrl);
        return targetUrl;
    }

    public String getAppDomain() {
        return appDomain;
    }


    public String buildBiLogUrl(boolean useHttps, boolean useEApi, String url) {
        String targetUrl = buildUrl(useHttps, getBiLogApiDomain(), useEApi, url);
        logUrl(targetUrl);
        return targetUrl;
    }

    public String buildBiEncryptLogUrl(boolean useHttps, boolean useEApi, String url) {
        String targetUrl = buildUrl(useHttps, getBiEncryptLogApiDomain(), useEApi, url);
        logUrl(targetUrl);
        return targetUrl;
    }

    public String getBiEncryptLogApiDomain() {
        return biEncryptLogApiDomain;
    }

    public String getBiLogApiDomain() {
        return biLogApiDomain;
    }

    public String getLookApiDomain() {
        return lookApiDomain;
    }

    public String buildLookApiUrl(boolean useHttps, boolean useEApi, String url) {
        // Reads the field directly, unlike the look and log builders above, which go through
        // getters. A subclass override of getLookApiDomain therefore does not apply here.
        String targetUrl = buildUrl(useHttps, lookApiDomain, useEApi, url);
        logUrl(targetUrl);
        return targetUrl;
    }

    public String getLookDomain() {
        return lookDomain;
    }

    public String getFallbackDomain() {
        return fallbackDomain;
    }

    @Override
    public String toString() {
        return "AbsDomainConfig{" +
                "\n" + "mReleaseDomain='" + getReleaseDomain() +
                "\n" + "mAppDomain='" + appDomain +
                "\n" + "mRootDomain='" + rootDomain +
                "\n" + "mAPIDomain='" + apiDomain +
                "\n" + "mLookDomain='" + lookDomain +
                "\n" + "mLookAPIDomain='" + lookApiDomain +
                "\n" + "mBILogApiDomain='" + biLogApiDomain +
                "\n" + "mBIEncryptLogApiDomain='" + biEncryptLogApiDomain +
                "\n" + "mAPMLogApiDomain='" + apmLogApiDomain +
                "\n" + '}';
    }

    /**
     * 该主机名是否以域名后缀结尾
     *
     * @param host 主机名
     * @return 是否在该域名后缀下
     */
    public boolean isUnderDomain(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // A plain string suffix test with no dot boundary. With suffix "music.example", both
        // "api.music.example" and "xmusic.example" match. A null or empty host gives false.
        return host.endsWith(getDomainSuffix());
    }

    protected void logUrl(String url) {
        Logger2.logDebug("AbsDomainConfig", url);
    }

    @NonNull
    private String pathPrefix(boolean useEApi) {
        return useEApi ? "/eapi/" : "/api/";
    }
}
