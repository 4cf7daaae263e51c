/*
 * Switches CDN GET requests whose GetRequest is flagged secure to https, and lets shouldDowngrade
 * decide whether a failed https attempt gets one plain-http retry. The final response goes through
 * the inherited CdnInterceptor.handleResponse checks, starting at depth 1. Calls tagged with
 * anything other than a GetRequest, and GetRequests that shouldUseHttps rejects, pass through with
 * no scheme change and no CDN checks.
 */
package com.netease.cloudmusic.network.interceptor;

import androidx.annotation.NonNull;

import com.netease.cloudmusic.network.datapackage.DataPackageManager;
import com.netease.cloudmusic.network.request.BaseRequest;
import com.netease.cloudmusic.network.request.GetRequest;
import com.netease.cloudmusic.network.utils.CloudLogger;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * cdn 请求https
 * 处理请求https和https处理的降级处理
 */
public class CdnHttpsInterceptor extends CdnInterceptor {
    private static final String TAG = "cdn_https";

    /**
     * 在https请求时，SSLException、ConnectException、SocketTimeoutException 降级处理为http进行请求
     */
    private boolean shouldDowngrade(BaseRequest request, IOException e, HttpUrl realUrl) {
        // The checks run in order. A non-https URL, a request flagged secure or an active data
        // package each block the downgrade before the exception type is examined. Any other
        // IOException type is rethrown by the caller.
        if (!realUrl.isHttps()) {
            return false;
        }
        if (request.isSecure()) {
            return false;
        }
        if (DataPackageManager.isActive()) {
            return false;
        }
        if (e instanceof SSLException) {
            return true;
        }
        if (e instanceof ConnectException) {
            return true;
        }
        if (e instanceof SocketTimeoutException) {
            return true;
        }
        return false;
    }

    /**
     * This method is protected, so subclasses can change when https is used. Here only the
     * GetRequest's secure flag decides, and the URL is logged when it says yes.
     */
    @SuppressWarnings("RedundantIfStatement")
    protected boolean shouldUseHttps(Request request, @NonNull GetRequest raw) {
        if (raw.isSecure()) {
            CloudLogger.logDebugTagged(TAG, "CDNRequest url: " + request.url().toString());
            return true;
        }
        return false;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Object tag = request.tag();
        final GetRequest raw = tag instanceof GetRequest ? (GetRequest) tag : null;
        if (raw == null) {
            return chain.proceed(request);
        }
        if (!shouldUseHttps(request, raw)) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url();
        // A URL that is already https is kept. Otherwise only the scheme is swapped, so host, path
        // and query stay the same.
        if (!url.isHttps()) {
            url = url.newBuilder().scheme("https").build();
            CloudLogger.logDebugTagged(TAG, "updateToHttps:" + url.toString());
            request = request.newBuilder().url(url).build();
        }
        // secure2 is set before sending. handleResponse reads it and throws rather than
        // redirecting again. It is left true even when the call is downgraded to http.
        raw.setSecure2(true);
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // The check is made against the upgraded url. Only one http retry is made, and any
            // failure of that retry propagates.
            if (shouldDowngrade(raw, e, url)) {
                HttpUrl downUrl = url.newBuilder().scheme("http").build();
                CloudLogger.logDebugTagged(TAG, "downToHttp：" + downUrl.toString() + " reason:" + e);
                request = request.newBuilder().url(downUrl).build();
                response = chain.proceed(request);
            } else {
                throw e;
            }
        }
        return handleResponse(chain, request, response, raw, 1);
    }
}
