/*
 * Sends eligible GET requests through a P2P CDN URL first and falls back to the original URL when
 * that fails. canUseP2p allows the attempt only on Wi-Fi, for a GetRequest tag without P2P
 * disabled, for a host the P2P manager lists, and on a network that is not IPv6-only. The
 * rewritten URL comes from the P2P SDK and is fetched with shortened timeouts, and a successful
 * response is returned directly. An empty rewrite, an unsuccessful code or any exception is
 * reported through logP2pFail, and the request is then sent to the original URL.
 */
package com.netease.cloudmusic.network.interceptor;

import android.annotation.SuppressLint;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.statistic.IStatistic;
import com.netease.cloudmusic.log.Logger2;
import com.netease.cloudmusic.network.request.GetRequest;
import com.netease.cloudmusic.network.utils.IpStackDetector;
import com.netease.cloudmusic.network.utils.ThunderP2pManager;
import com.netease.cloudmusic.utils.NetworkUtils;
import com.netease.cloudmusic.utils.StringUtils2;
import com.onething.xyvod.XYVodSDK;

import java.io.IOException;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ThunderP2pCdnInterceptor implements Interceptor {

    private boolean canUseP2p(Object object, String host) {
        return NetworkUtils.isWifi() && object instanceof GetRequest && !((GetRequest) object).isP2pDisabled() && ThunderP2pManager
                .getInstance()
                .isP2pHost(host) && !IpStackDetector.getInstance().isIpv6Only();
    }

    @SuppressLint("TryCatchExceptionError")
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response p2pResponse = null;
        Request originRequest = chain.request();
        HttpUrl originUrl = originRequest.url();
        String host = originUrl.host();
        Object tag = originRequest.tag();
        Logger2.log("ThunderP2PCdnInterceptor", "CDNRequest: " + tag.getClass().getSimpleName() + ", @originUrl = " + originUrl);
        if (canUseP2p(tag, host)) {
            try {
                boolean useSecure = ((GetRequest) tag).isSecure();
                String originUrlStr = String.valueOf(originUrl);
                // The second argument is 2 for secure requests and 1 otherwise.
                String p2pUrl = XYVodSDK.c(originUrlStr, useSecure ? 2 : 1);
                Logger2.log("ThunderP2PCdnInterceptor", "@p2pUrl = " + p2pUrl);
                if (StringUtils2.isNotEmpty(p2pUrl)) {
                    int originReadTimeout = chain.readTimeoutMillis();
                    int originConnectTimeout = chain.connectTimeoutMillis();
                    // Both timeouts are capped at 1500 ms: an original 10000 ms read timeout
                    // becomes 1500, while 800 stays 800. The shortened chain is a separate copy,
                    // so the fallback below keeps the original timeouts.
                    p2pResponse = chain.withReadTimeout(Math.min(originReadTimeout, 1500), TimeUnit.MILLISECONDS)
                            .withConnectTimeout(Math.min(originConnectTimeout, 1500), TimeUnit.MILLISECONDS).proceed(
                                    originRequest
                                    .newBuilder().url(p2pUrl).addHeader("X-MAM-CustomMark", "p2p").build());
                    int code = p2pResponse.code();
                    String message = p2pResponse.message();
                    if (p2pResponse.isSuccessful()) {
                        // Roughly one success in 1000 is also reported under the failure event,
                        // carrying its real status code.
                        if (new Random().nextInt(1000) == 0) {
                            logP2pFail(originUrlStr, code, message);
                        }
                        return p2pResponse;
                    }
                    Logger2.log("ThunderP2PCdnInterceptor", "thunder p2p fail, use originUrl：@errorCode = " + code + ", @errorMsg = " + message);
                    logP2pFail(originUrlStr, code, message);
                    originRequest = originRequest.newBuilder().url(originUrl).build();
                } else {
                    // Code -2 marks an empty rewritten URL; -1 below marks an exception.
                    logP2pFail(originUrlStr, -2, "empty URL_REWRITE");
                }
            } catch (Throwable e) {
                String message = e.getMessage();
                logP2pFail(String.valueOf(originUrl), -1, message);
                Logger2.log("ThunderP2PCdnInterceptor", "thunder p2p fail, use originUrl：@errorCode = -1, @errorMsg = " + message);
                originRequest = originRequest.newBuilder().url(originUrl).build();
            }
        }
        // A failed P2P response is closed before the fallback request so its body and connection
        // are released.
        if (p2pResponse != null) {
            p2pResponse.close();
        }
        return chain.proceed(originRequest);
    }

    /**
     * Sends a P2PRequestFail dev statistic with the error code, the message and the original URL.
     */
    private void logP2pFail(String originUrl, int errorCode, String errorMsg) {
        ServiceLocator2.getService(IStatistic.class)
                .logDevBI("P2PRequestFail", "brand", "thunder", "errorCode", errorCode, "errorMsg", errorMsg, "originUrl", originUrl);
    }
}
