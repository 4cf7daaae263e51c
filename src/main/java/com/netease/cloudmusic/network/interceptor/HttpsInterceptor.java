/*
 * Rewrites outgoing http requests to https for hosts that pass a runtime check, then passes the
 * request on down the chain. shouldUseHttps decides per host: the host must fall inside the
 * configured domain and must not be over the limit tracked by HttpsToHttpMonitor. After that,
 * debuggable builds read the local HttpsConfig switch and other builds ask the A/B test service
 * for the aosApiHttps group.
 */
package com.netease.cloudmusic.network.interceptor;

import android.text.TextUtils;

import com.netease.cloudmusic.abtest2.IABTestManager;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.network.HttpsConfig;
import com.netease.cloudmusic.network.NetworkFacade;
import com.netease.cloudmusic.network.utils.CloudLogger;
import com.netease.cloudmusic.network.utils.HttpsToHttpMonitor;
import com.netease.cloudmusic.utils.AppUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpsInterceptor implements Interceptor {
    /** Moves plain http calls to hosts that should use https onto https. */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        if (!url.isHttps() && shouldUseHttps(url.host())) {
            // Only the scheme changes; host, path, query and headers carry over through the
            // builders.
            request = request.newBuilder().url(url.newBuilder().scheme("https").build()).build();
        }
        return chain.proceed(request);
    }

    /**
     * Public and static so the same per-host decision can be queried outside the interceptor; an
     * empty host or a host outside the domain gives false.
     */
    public static boolean shouldUseHttps(String host) {
        boolean useHttps = false;
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        if (NetworkFacade.getInstance().getDomainConfig().isUnderDomain(host)) {
            // https失败次数超过上限时不再使用https
            boolean isOverMaxHttpsFailCount = HttpsToHttpMonitor.getInstance().isOverMaxHttpsToHttp(host);
            CloudLogger.logDebugTagged("CloudMusicHttpsInterceptor", "isOverMaxHttpsFailCount:" + isOverMaxHttpsFailCount);
            if (isOverMaxHttpsFailCount) {
                return false;
            }
            if (AppUtils.isDebuggable()){
                //debug包按照设置开关，其余按abTest分组
                useHttps = HttpsConfig.isApiHttpsEnabled();
                CloudLogger.logDebugTagged("CloudMusicHttpsInterceptor", "getAPIHttpsEnable:" + useHttps);
            } else {
                IABTestManager abTestManager = ServiceLocator2.getService(IABTestManager.class);
                if (abTestManager == null) {
                    // Without an A/B test service registered, https stays off.
                    return false;
                }
                useHttps = abTestManager.checkBelongGroupT("aosApiHttps", true);
            }
        } else {
            CloudLogger.logDebugTagged("CloudMusicHttpsInterceptor", "not match host:" + host);
        }
        return useHttps;
    }
}
