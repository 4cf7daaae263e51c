/*
 * Holds the single AbsNetworkConfig passed to init and forwards callers to it; init also registers
 * the network and Retrofit service implementations with ServiceLocator2. getInstance returns null
 * until init has run, and each later init replaces the instance.
 */
package com.netease.cloudmusic.network;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.log.Logger2;
import com.netease.cloudmusic.network.cookie.AbsCookieStore;
import com.netease.cloudmusic.network.implement.NetworkServiceImpl;
import com.netease.cloudmusic.network.implement.RetrofitServiceImpl;
import com.netease.cloudmusic.network.domain.DomainConfig;
import com.squareup.moshi.Moshi;

import retrofit2.Retrofit;

import okhttp3.OkHttpClient;

public class NetworkFacade {
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final AbsNetworkConfig config;

    private NetworkFacade(final AbsNetworkConfig config) {
        this.config = config;
    }

    private static NetworkFacade instance;

    public static NetworkFacade getInstance() {
        return instance;
    }

    @MainThread
    public static void init(AbsNetworkConfig config) {
        Logger2.e("NetworkFacade", "config:" + config);
        instance = new NetworkFacade(config);
        ServiceLocator2.register(INetworkService.class, new NetworkServiceImpl());
        ServiceLocator2.register(IRetrofitService.class, new RetrofitServiceImpl());
    }

    /**
     * Calls createRetrofit on every call with no caching here, unlike getApiRetrofit, which goes
     * through the config's cache.
     */
    public Retrofit getRetrofit() {
        return config.createRetrofit();
    }

    public Retrofit getApiRetrofit() {
        return config.getApiRetrofit();
    }

    public AbsNetworkConfig getConfig() {
        return config;
    }

    public AbsCookieStore getCookieStore() {
        return config.getCookieStore();
    }


    public DomainConfig getDomainConfig() {
        return config.getDomainConfig();
    }

    /**
     * Likewise calls createMoshi each time rather than reading the config's moshi field.
     */
    public Moshi getMoshi() {
        return config.createMoshi();
    }

    public String getDnsInfo() {
        return config.getDnsInfo();
    }

    public OkHttpClient getOkHttpClient() {
        return config.getOkHttpClient();
    }

    public boolean checkDomain(String url, String domain) {
        return config.matchesDomain(url, domain);
    }

    /**
     * Runs the runnable later on the main thread through a handler bound to the main looper,
     * whichever thread calls this.
     */
    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

}
