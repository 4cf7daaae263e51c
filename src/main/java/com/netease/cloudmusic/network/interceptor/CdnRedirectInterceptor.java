/*
 * Rewrites hosts that HostUtils maps to a CDN host and sends them with no redirect handling. For
 * other hosts it follows redirects from supported hosts itself, by starting a fresh legacy
 * download task for the Location URL. The GetRequest's retry count carries the number of hops and
 * caps the chain at 20.
 */
package com.netease.cloudmusic.network.interceptor;

import com.netease.cloudmusic.network.NetworkRequests;
import com.netease.cloudmusic.network.exception.NetworkException;
import com.netease.cloudmusic.network.request.DownloadRequest;
import com.netease.cloudmusic.network.request.GetRequest;
import com.netease.cloudmusic.network.utils.CloudLogger;
import com.netease.cloudmusic.network.utils.HostUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 兼容cdn流量免费的重定向逻辑
 * 重定向访问配额为 [0,20]
 */
public class CdnRedirectInterceptor implements Interceptor {

    private static final String KEY_HEADER_LOCATION = "Location";
    private static final int MAX_REDIRECT = 20;
    private static final String TAG = "CloudMusicCdnFlowFreeInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // A non-null mapping means the host is replaced, and the response is returned without
        // inspection.
        String host = HostUtils.toCdnUrl(request.url().host());
        if (null != host) {
            request = request.newBuilder().url(request.url().newBuilder().host(host).build()).build();
            return chain.proceed(request);
        } else {
            Response response = chain.proceed(request);
            String sourceHost = request.url().host();
            // Untagged requests start at 0. Example: a request at count 19 may follow one more
            // redirect. The new task carries 20, so its own redirect is returned without being
            // followed.
            int redirectCount = request.tag() instanceof GetRequest ? ((GetRequest) request.tag()).getRetryCount() : 0;
            if (response.isRedirect() && HostUtils.isSupportedHost(sourceHost) && redirectCount < MAX_REDIRECT) {
                String location = response.header(KEY_HEADER_LOCATION);
                if (null == location) {
                    CloudLogger.logDebugTagged(TAG, "Redirect Url Null");
                    return response;
                }
                // A Location that HttpUrl cannot parse as an absolute URL leaves the redirect
                // response to be returned unchanged.
                if (null == HttpUrl.parse(location)) {
                    CloudLogger.logDebugTagged(TAG, "Redirect Url IllegalArgumentException unexpected url: " + location);
                    return response;
                }
                CloudLogger.logDebugTagged(TAG, "Redirect Url: " + location + " \n Raw Url:" + request.url().toString());
                try {
                    // The redirect response is closed before the new task runs, and the new task's
                    // raw OkHttp response is returned in its place. A NetworkException from the
                    // task becomes an IOException without its cause.
                    response.close();
                    GetRequest getRequest2 = NetworkRequests.newLegacyTask(location);
                    return ((DownloadRequest) getRequest2.setRetryCount(++redirectCount)).execute3().getRawResponse();
                } catch (NetworkException e) {
                    throw new IOException("cdn download exception");
                }
            }
            return response;
        }
    }
}
