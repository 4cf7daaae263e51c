package com.netease.cloudmusic.network.domain;

import androidx.annotation.NonNull;

import com.netease.cloudmusic.network.HttpsConfig;
import com.netease.cloudmusic.utils.AppUtils;

/**
 * Domain config of an app whose domains come from one app domain (switchable in debug builds):
 * subclasses fill the hosts in {@link #refreshDomains()} and store a switched domain in
 * {@link #changeDomain(String)}.
 */
public abstract class BaseDomainConfig extends DomainConfig {
    protected String appHost;
    protected String apiHost;
    protected String biHost;
    protected String logHost;
    protected String apmHost;

    public abstract void changeDomain(String domain);

    public abstract void refreshDomains();

    public abstract boolean isProductionDomain();

    public abstract String getQaDomain();

    @Override
    public void setRootDomain(String rootDomain) {
        this.rootDomain = rootDomain;
        changeDomain(rootDomain);
        useHosts();
    }

    @Override
    public void initDomains() {
        refreshDomains();
        useHosts();
    }

    /** The hosts set by refreshDomains serve the base config's domains too. */
    private void useHosts() {
        lookDomain = appHost;
        lookApiDomain = apiHost;
        biLogApiDomain = logHost;
        biEncryptLogApiDomain = biHost;
        apmLogApiDomain = apmHost;
    }

    /** The app domain now in use. */
    public String getDomain() {
        return appDomain;
    }

    @Override
    public String getMainDomain() {
        return appHost;
    }

    @Override
    public String getReleaseDomain() {
        return getDefaultDomain();
    }

    @Override
    public boolean isReleaseMode() {
        return isProductionDomain();
    }

    @NonNull
    @Override
    public String getDomainSuffix() {
        return appHost == null ? "" : appHost;
    }

    @Override
    public String getApiHost() {
        return apiHost;
    }

    /** The base url of the app's Retrofit services: the api host's {@code /api/}. */
    public String getApiBaseUrl() {
        boolean useHttps = !AppUtils.isDebuggable() || HttpsConfig.isApiHttpsEnabled();
        return buildUrl(useHttps, apiHost, false, "");
    }
}
