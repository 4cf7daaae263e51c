/*
 * Supplies the network layer's concrete pieces by overriding the factory hooks of
 * AbsNetworkConfig. These pieces are an OkHttp client builder, the cookie store, the domain
 * config, the user agent, the APM initializer, and the Retrofit and Moshi sources. The client
 * builder chains DNS, the default event listener, an HTTPS interceptor, an optional custom-config
 * interceptor, ten-second timeouts, the inherited cookie store and three connection specs. One
 * eagerly created instance is shared through getInstance.
 */
package com.netease.lookabroad.appcommon.httpconfig;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.icustomconfig.ICustomConfig;
import com.netease.cloudmusic.network.AbsNetworkConfig;
import com.netease.cloudmusic.network.apm.AbstractApmInitializer;
import com.netease.cloudmusic.network.cookie.AbsCookieStore;
import com.netease.cloudmusic.network.domain.DomainConfig;
import com.netease.cloudmusic.network.interceptor.HttpsInterceptor;
import com.netease.cloudmusic.network.monitor.CallMonitorFactory;
import com.netease.cloudmusic.network.monitor.DefaultEventListenerFactory;
import com.netease.cloudmusic.network.headers.HttpHeaders;
import com.netease.cloudmusic.network.utils.CloudLogger;
import com.netease.cloudmusic.utils.NeteaseMusicUtils;
import com.netease.lookabroad.appcommon.config.ConfigCenter;
import com.netease.lookabroad.appcommon.apm.ApmConfig;
import com.netease.lookabroad.appcommon.network.client.NetworkClientsKt;
import com.netease.lookabroad.appcommon.network.client.RetrofitProvider;
import com.netease.lookabroad.appcommon.gorilla.GorillaConfig;
import com.netease.lookabroad.appcommon.network.cookie.CustomCookieStore;
import com.squareup.moshi.Moshi;

import retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.internal.Util;

public class NetworkConfig extends AbsNetworkConfig {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static NetworkConfig instance = new NetworkConfig();

    public static NetworkConfig getInstance() {
        return instance;
    }

    @Override
    public void switchDomain(String target) {
        super.switchDomain(target);
        GorillaConfig.instance.changeDomain(target);
    }

    @Override
    protected AbstractApmInitializer createApmConfig() {
        // The custom config key network#enableMAM defaults to true, so APM is set up unless config
        // turns it off. The APM instance is initialized with the app context before it is
        // returned; otherwise the base class's initializer is used.
        if (ConfigCenter.readCustomConfig("network#enableMAM", true)) {
            AbstractApmInitializer instance = ApmConfig.getInstance();
            instance.init(AppContext.getContext());
            return instance;
        } else {
            return super.createApmConfig();
        }
    }

    @Override
    protected OkHttpClient.Builder createClientBuilder() {
        CloudLogger.logDebugTagged("NetworkConfig", "init customBuilder------------------->>>>");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The DNS comes from the inherited createDns hook, so any override of that hook changes
        // lookups for this client.
        builder.dns(createDns());
        builder.eventListenerFactory(DefaultEventListenerFactory.getInstance());
        // Interceptor order matters in OkHttp: HttpsInterceptor runs before the custom config
        // interceptor.
        builder.addInterceptor(new HttpsInterceptor());

        // The custom-config interceptor is added only when an ICustomConfig service is registered;
        // without one the chain holds just the HTTPS interceptor.
        ICustomConfig customConfig = ServiceLocator2.getService(ICustomConfig.class);
        if (customConfig != null) {
            builder.addInterceptor(customConfig.getInterceptor());
        }
        // All three timeouts are 10000 ms, that is ten seconds each.
        builder.readTimeout(10000L, TimeUnit.MILLISECONDS)
                .writeTimeout(10000L, TimeUnit.MILLISECONDS)
                .connectTimeout(10000L, TimeUnit.MILLISECONDS);

        // Uses the inherited cookieStore field as it stands when this builder is created.
        builder.cookieJar(cookieStore);
        // Modern TLS is tried first, then compatible TLS, and cleartext stays allowed, so plain
        // HTTP requests are not rejected.
        builder.connectionSpecs(Util.immutableListOf(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT));

        CloudLogger.logDebugTagged("NetworkConfig", "init customBuilder-------------------<<<<");
        return builder;
    }

    @Override
    protected AbsCookieStore createCookieStore() {
        return CustomCookieStore.getInstance();
    }

    @Override
    protected DomainConfig createDomainConfig() {
        return com.netease.lookabroad.appcommon.config.domain.DomainConfig.getInstance();
    }

    @Override
    protected HttpHeaders createCommonHeaders() {
        return super.createCommonHeaders();
    }

    @Override
    protected String createUserAgent() {
        String sysUA = null;
        // Either caught exception leaves sysUA null, which falls through to the fixed fallback
        // below.
        try {
            sysUA = System.getProperty("http.agent");
        } catch (NullPointerException e) {
        } catch (IllegalArgumentException e) {
        }
        if (TextUtils.isEmpty(sysUA)) {
            sysUA = "SampleApp/1.0.0";
        }
        // Example: version name 2.3.0, version code 230 and system agent X/1 give
        // SampleApp/2.3.0(230);X/1, which then goes through escapeControlChars before use as a
        // header.
        String userAgent = "SampleApp/" + NeteaseMusicUtils.getAppVersionName(AppContext.getContext()) + "(" + NeteaseMusicUtils.getAppVersionCode(AppContext.getContext()) + ")";
        return HttpHeaders.escapeControlChars(userAgent + ";" + sysUA);
    }

    @Override
    public Retrofit createRetrofit() {
        // Delegates to the same provider call that ServiceFactory.getRetrofit uses.
        return NetworkClientsKt.getRetrofit();
    }

    @Override
    public Moshi createMoshi() {
        return RetrofitProvider.INSTANCE.provideMoshi();
    }

    @Nullable
    @Override
    protected CallMonitorFactory createEventListenerFactory() {
        // Returns no CallMonitorFactory; the client's listener factory is instead set directly in
        // createClientBuilder.
        return null;
    }
}
