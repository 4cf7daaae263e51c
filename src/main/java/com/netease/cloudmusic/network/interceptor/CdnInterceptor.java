/*
 * Checks CDN GET responses and resends calls that look hijacked or forbidden. For hosts the
 * GetRequest reports as valid, three cases count as hijacked: a response missing any of the three
 * cdn headers, a 302, or a 200 to a Range request. Such a response is resent over https, and a
 * repeat after secure2 is set throws StreamException. A 403 is resent to the request's refreshed
 * cache-key URL unless the request already uses its cache key. handleResponse recurses after each
 * resend, passing an increasing depth that RetryUtils attaches to the retry request.
 * CdnHttpsInterceptor reuses handleResponse.
 */
package com.netease.cloudmusic.network.interceptor;

import android.text.TextUtils;
import android.util.Pair;

import com.netease.cloudmusic.network.exception.StreamException;
import com.netease.cloudmusic.network.request.GetRequest;
import com.netease.cloudmusic.network.response.ApiResponse;
import com.netease.cloudmusic.network.utils.CloudLogger;
import com.netease.cloudmusic.network.utils.RetryUtils;
import com.netease.cloudmusic.utils.AppUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CdnInterceptor implements Interceptor {

    private static final String TAG = "CloudMusicCdnInterceptor";

    private boolean hasCdnHeaders(ApiResponse response, GetRequest getRequest) {
        // All three headers must be present. ApiResponse.hasHeader treats an empty value as
        // absent.
        return response.hasHeader("cdn-source")
                && response.hasHeader("cdn-user-ip")
                && response.hasHeader("cdn-ip");
    }

    private boolean isHttpForbidden(Response response) {
        return response.code() == 403;
    }

    private boolean isIllegalRedirect(Response response, GetRequest getRequest) {
        // Any 302 counts here, whatever its Location.
        return response.code() == 302;
    }

    private boolean isRangeButCode200(Response response, GetRequest getRequest) {
        // A full 200 answer to a request that sent a Range header is flagged.
        return response.code() == 200 && getRequest.getHeaders().getHeader("Range") != null;
    }

    //http403-category-check
    private Pair<Boolean, Response> refreshNewUrlAndRetry(Chain chain, Request rawRequest, Response response, GetRequest getRequest, int depth) throws IOException {
        // A resend happens only when resolveCacheKey yields a non-empty URL that differs from the
        // current one. The old response is closed first. secure2 is reset to false, so a hijack
        // check on the new response may upgrade it to https again. The pair holds whether a resend
        // happened and the latest response.
        String newUrl = getRequest.resolveCacheKey();
        String rawUrl = rawRequest.url().toString();
        CloudLogger.logDebugTagged(TAG, "refreshNewUrlAndRetry rawUrl：" + rawUrl + "， newUrl:" + newUrl);
        boolean handleRetrying = false;
        if (!TextUtils.isEmpty(newUrl) && !newUrl.equals(rawUrl)) {
            getRequest.setSecure2(false);
            handleRetrying = true;
            Request.Builder requestBuilder = rawRequest.newBuilder();
            rawRequest = RetryUtils.buildRetryRequest(requestBuilder.url(newUrl), "CDN_REFRESH_URL_RETRY", depth);
            response.close();
            response = chain.proceed(rawRequest);
        }
        return new Pair<>(handleRetrying, response);
    }

    /**
     * Rebuilds the same request with an https scheme and sets secure2. It closes the old response
     * and returns the new one unchecked, leaving the checks to handleResponse.
     */
    private Response redirectToHttps(Chain chain, Request rawRequest, Response response, GetRequest getRequest, int depth) throws IOException {
        Request.Builder requestBuilder = rawRequest.newBuilder();
        HttpUrl realUrl = rawRequest.url().newBuilder().scheme("https").build();
        requestBuilder.url(realUrl);
        rawRequest = RetryUtils.buildRetryRequest(requestBuilder, "CDN_REDIRECT_HTTPS_RETRY", depth);
        getRequest.setSecure2(true);
        response.close();
        response = chain.proceed(rawRequest);
        return response;
    }

    Response handleResponse(Chain chain, Request rawRequest, Response response, GetRequest getRequest, int depth) throws IOException {
        int httpResponseCode = response.code();
        // Hijack checks run only for hosts the request reports as valid. The 403 check, computed
        // just below, applies to every host.
        boolean needHijack = getRequest.isHostValid();
        boolean judgeUnlike = isHttpForbidden(response);
        if (needHijack) {
            boolean judgeHijackHttps = false;
            boolean noCdnHeaders = !hasCdnHeaders(ApiResponse.create(response, getRequest), getRequest);
            boolean illegalRedirect = isIllegalRedirect(response, getRequest);
            boolean rangeButCode200 = isRangeButCode200(response, getRequest);
            if (noCdnHeaders || illegalRedirect || rangeButCode200) {
                judgeHijackHttps = true;
            }
            CloudLogger.logDebugTagged(TAG, "hasCdnHeader：" + !noCdnHeaders + ", isIllegalRedirect:" + illegalRedirect + ", isHijack:" + judgeHijackHttps + ", isHttpForbidden:" + judgeUnlike + ", isRangeButCode200:" + rangeButCode200);
            if (judgeHijackHttps) {
                // secure2 being true means an https attempt already happened. Further hijack
                // evidence therefore ends the call with an exception that lists the headers and
                // the status code.
                if (getRequest.isSecure2()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("cdn header invalid:")
                            .append(response.headers().toString())
                            .append(" sc:")
                            .append(httpResponseCode)
                            .append(", retryed:true");
                    throw new StreamException(sb.toString());
                }
                // Example: a 302 over http at depth 1 is resent over https at depth 2. If that
                // response lacks the cdn headers, secure2 is now true and the recursive call
                // throws.
                response = redirectToHttps(chain, rawRequest, response, getRequest, ++depth);
                return handleResponse(chain, rawRequest, response, getRequest, depth);
            }
        } else {
            CloudLogger.logDebugTagged(TAG, "needCheckHiJack：" + needHijack + ", isHttpForbidden:" + judgeUnlike);
        }

        if (judgeUnlike) {
            if (getRequest.isUseCacheKey()) {
                CloudLogger.logDebugTagged(TAG, "HttpForbidden again， url：" + rawRequest.url().toString());
                return response;
            }
            Pair<Boolean, Response> pair = refreshNewUrlAndRetry(chain, rawRequest, response, getRequest, ++depth);
            if (pair.first) {
                // The recursion uses the resend's own request, so later comparisons see the
                // refreshed URL.
                return handleResponse(chain, pair.second.request(), pair.second, getRequest, depth);
            }
        }
        return response;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Object tag = request.tag();
        final GetRequest raw = tag instanceof GetRequest ? (GetRequest) tag : null;
        // The request is sent before the tag check. In debuggable builds an untagged call then
        // throws instead of returning its response.
        Response response = chain.proceed(request);
        if (raw == null) {
            if (AppUtils.isDebuggable()) {
                throw new RuntimeException("CloudMusicCdnInterceptor must have the CDNRequest");
            }
            return response;
        }
        return handleResponse(chain, request, response, raw, 1);
    }
}
