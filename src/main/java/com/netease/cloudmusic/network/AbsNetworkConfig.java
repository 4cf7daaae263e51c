/*
 * Assembles the shared HTTP stack once, in the constructor, by calling a fixed sequence of create
 * hooks that subclasses override or must implement. It then configures a single OkHttp builder
 * with the chosen DNS and optional event listener factory and builds the client from it. The
 * resulting components are kept in fields and exposed through getters that NetworkFacade and other
 * callers read. Because every hook runs inside this superclass constructor, an override sees its
 * own subclass fields still at their default values. getApiRetrofit adds a lazily built, cached
 * Retrofit whose client resolves hosts with system DNS.
 */
package com.netease.cloudmusic.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cloudmusic.network.apm.AbstractApmInitializer;
import com.netease.cloudmusic.network.cache.CacheManager;
import com.netease.cloudmusic.network.cookie.AbsCookieStore;
import com.netease.cloudmusic.network.listener.ResultListener;
import com.netease.cloudmusic.network.listener.ErrorCodeDispatcher;
import com.netease.cloudmusic.network.dns.SystemHostDns;
import com.netease.cloudmusic.network.dns.HostDns;
import com.netease.cloudmusic.network.domain.DomainConfig;
import com.netease.cloudmusic.network.headers.HttpHeaders;
import com.netease.cloudmusic.network.params.ParamsHolder;
import com.netease.cloudmusic.network.monitor.CallMonitorFactory;
import com.netease.cloudmusic.network.state.NetworkState;
import com.netease.cloudmusic.network.throttle.NetworkThrottler;
import com.netease.cloudmusic.network.utils.CloudLogger;
import com.netease.cloudmusic.network.utils.IpStackDetector;
import com.netease.cloudmusic.utils.AppUtils;
import com.squareup.moshi.Moshi;

import retrofit2.Retrofit;

import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public abstract class AbsNetworkConfig {

    @NonNull
    protected final AbsCookieStore cookieStore;

    /**
     * Configured only inside the constructor; build copies its settings into the client, so
     * changing the builder afterwards would not reach okHttpClient.
     */
    private final OkHttpClient.Builder clientBuilder;

    @NonNull
    protected final CacheManager networkCacheManager;

    @NonNull
    protected final HostDns dns;

    @NonNull
    protected final DomainConfig domainConfig;

    protected final AbstractApmInitializer apmConfig;
    protected final String userAgent;
    protected final @Nullable ParamsHolder commonParams;
    protected final @Nullable HttpHeaders commonHeaders;

    protected final @Nullable CallMonitorFactory eventListenerFactory;
    protected final @NonNull NetworkState networkState;

    @NonNull
    protected OkHttpClient okHttpClient;

    protected Retrofit retrofit;
    /**
     * Cache for getApiRetrofit; stays null until a createRetrofit result whose call factory is an
     * OkHttpClient has been rebuilt.
     */
    protected Retrofit apiRetrofit;
    protected Moshi moshi;
    protected final NetworkThrottler throttler;
    protected final P2pConfig p2pConfig = new P2pConfig();

    /**
     * Hook order matters: userAgent must be set before createCommonHeaders reads getUserAgent, and
     * dns and the event listener factory must be applied to clientBuilder before
     * createOkHttpClient builds, since a built OkHttpClient no longer takes builder changes.
     */
    protected AbsNetworkConfig() {
        CloudLogger.setDebugEnabled(AppUtils.isDebuggable());
        CloudLogger.logDebugTagged(TAG, "init AbsNetworkConfig start-------------------"
          + ">>>>");
        this.userAgent = createUserAgent();
        this.domainConfig = createDomainConfig();
        this.throttler = createThrottler();
        this.apmConfig = createApmConfig();
        this.cookieStore = createCookieStore();
        this.networkState = createNetworkState();
        this.networkCacheManager = createNetworkCacheManager();
        this.clientBuilder = createClientBuilder();
        this.dns = createDns();
        // createDns may be overridden, and the builder gets whatever it returns; the base version
        // returns a new SystemHostDns.
        this.clientBuilder.dns(dns);

        this.eventListenerFactory = createEventListenerFactory();
        // A null factory leaves the builder's default event listener factory in place.
        if (null != eventListenerFactory) {
            this.clientBuilder.eventListenerFactory(eventListenerFactory);
        }


        okHttpClient = createOkHttpClient(clientBuilder);
        this.commonHeaders = createCommonHeaders();
        // Null unless a subclass overrides createCommonParams, which is why this field and its
        // getter are @Nullable.
        this.commonParams = createCommonParams();
        // The result is not kept; the call only makes sure the detector instance is obtained while
        // the config is being built.
        IpStackDetector.getInstance();

        CloudLogger.logDebugTagged(TAG, "init AbsNetworkConfig end-------------------"
          + ">>>>");
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public boolean isSupportHttpDns() {
        return true;
    }

    public boolean matchesDomain(String url, String domain) {
        return this.dns.matches(url, domain);
    }

    public void setLogger(ResultListener logger) {
        ErrorCodeDispatcher.INSTANCE.register(logger);
    }

    public void setRetrofit(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public void setMoshi(Moshi moshi) {
        this.moshi = moshi;
    }

    /**
     * Each switch also resets the cookie store, in that order, so the reset happens after the new
     * domain has been selected.
     */
    public void switchDomain(String id) {
        domainConfig.switchDomain(id);
        cookieStore.clearAndInitCookie();
    }


    protected CacheManager createNetworkCacheManager() {
        return CacheManager.DEFAULT;
    }


    protected HostDns createDns() {
        SystemHostDns dns = new SystemHostDns();
        CloudLogger.logDebugTagged(TAG, dns.toString());
        return dns;
    }

    /**
     * Raises the dispatcher's per-host concurrent request limit from OkHttp's default of 5 to 20;
     * an override that does not call this loses that setting.
     */
    protected OkHttpClient createOkHttpClient(OkHttpClient.Builder builder) {
        CloudLogger.logDebugTagged(TAG, "init customOKHttpClient" +
          "------------------->>>>");
        OkHttpClient okHttpClient = builder.build();
        okHttpClient.dispatcher().setMaxRequestsPerHost(20);

        CloudLogger.logDebugTagged(TAG, "init customOKHttpClient" +
          "-------------------<<<<");
        return okHttpClient;
    }

    protected NetworkThrottler createThrottler() {
        return NetworkThrottler.ONLINE;
    }

    protected NetworkState createNetworkState() {
        return NetworkState.INSTANCE;
    }

    protected abstract OkHttpClient.Builder createClientBuilder();

    protected abstract @Nullable
    CallMonitorFactory createEventListenerFactory();

    /**
     * Starts with a single User-Agent header taken from userAgent, which the constructor has
     * already set by the time this runs.
     */
    protected HttpHeaders createCommonHeaders() {
        HttpHeaders headers = new HttpHeaders();
        headers.addHeader("User-Agent", this.getUserAgent());
        return headers;
    }

    protected abstract AbsCookieStore createCookieStore();

    protected abstract DomainConfig createDomainConfig();

    protected ParamsHolder createCommonParams() {
        return null;
    }

    protected abstract String createUserAgent();

    public abstract Retrofit createRetrofit();

    protected AbstractApmInitializer createApmConfig() {
        return null;
    }

    /**
     * The first call builds through createRetrofit. Only when its call factory is an OkHttpClient
     * is the rebuilt result cached. Otherwise the plain Retrofit is returned uncached, and each
     * later call runs createRetrofit again.
     */
    public Retrofit getApiRetrofit() {
        if (null != apiRetrofit) {
            return apiRetrofit;
        }
        Retrofit retrofit = this.createRetrofit();
        // rebuild with the default dns when the call factory is an OkHttpClient
        if (retrofit.callFactory() instanceof OkHttpClient) {
            OkHttpClient client = (OkHttpClient) retrofit.callFactory();
            // Derives a client from the existing one that shares its settings but resolves names
            // with a fresh SystemHostDns instead of the configured dns.
            OkHttpClient beta = client.newBuilder().dns(new SystemHostDns()).build();
            retrofit = retrofit.newBuilder().client(beta).build();
            apiRetrofit = retrofit;
        }
        return retrofit;
    }

    public abstract Moshi createMoshi();

    public @Nullable HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    public @Nullable ParamsHolder getCommonParams() {
        return commonParams;
    }

    public AbsCookieStore getCookieStore() {
        return cookieStore;
    }

    public Set<Interceptor> getInterceptors() {
        return null;
    }

    /** A pattern of CDN hosts replacing the built-in one (HostUtils.isCdnHost); none here. */
    public String getCdnHostRegex() {
        return null;
    }

    /** Whether carrier free-data host replacement may run; configs that support it say so. */
    public boolean isReplaceHostEnabled() {
        return false;
    }

    public String getBaseUrl() {
        return "";
    }


    @Override
    public String toString() {
        return "AbsNetworkConfig{" +
          "mBuilder=" + clientBuilder +
          ", mOkHttpClient=" + okHttpClient +
          ", mCommonHeaders=" + commonHeaders +
          ", mCommonParams=" + commonParams +
          ", mCookieStore=" + cookieStore +
          ", mNetworkCacheManager=" + networkCacheManager +
          ", mDns=" + dns +
          ", mDomainConfig=" + domainConfig +
          ", mApmConfig=" + apmConfig +
          ", userAgent='" + userAgent + '\'' +
          ", retrofit=" + retrofit +
          '}';
    }

    private static final String TAG = "NetworkConfig";

    public P2pConfig getP2pConfig() {
        return p2pConfig;
    }

    /**
     * Reached through getP2pConfig; isDisabled reports the private flag, which starts out false.
     */
    public static class P2pConfig {
        private boolean disabled;

        public boolean isDisabled() {
            return disabled;
        }
    }

    private final LogSwitches logSwitches = new LogSwitches();

    public LogSwitches getLogSwitches() {
        return logSwitches;
    }

    /**
     * Log channels switched off by name (e.g. "realtime_log").
     */
    public static class LogSwitches {
        /**
         * Names present in this set are the disabled channels; any name not in it counts as
         * enabled.
         */
        private final java.util.Set<String> disabled = new java.util.HashSet<>();

        public boolean isDisabled(String name) {
            return disabled.contains(name);
        }

        /**
         * Adding a name that is already present or removing an absent one has no effect; for
         * example, disabling "x" twice and then enabling it once leaves it enabled.
         */
        public void setDisabled(String name, boolean off) {
            if (off) {
                disabled.add(name);
            } else {
                disabled.remove(name);
            }
        }
    }

    public DomainConfig getDomainConfig() {
        return domainConfig;
    }

    public CacheManager getNetworkCacheManager() {
        return networkCacheManager;
    }

    public NetworkThrottler getThrottler() {
        return throttler;
    }

    /**
     * Delegates to the configured dns, so the text depends on which HostDns createDns returned.
     */
    public String getDnsInfo() {
        return dns.getInfo();
    }
}
