/*
 * While the configured NetworkThrottler reports ensurance active, EAPI and Retrofit calls are
 * answered with a locally built response instead of the network. Calls with EAPI caching enabled
 * still go out, as do Retrofit calls whose ThrottleConfig is enabled. A single call looks up the
 * throttle status of its URL path. Batch and retry-allowed EAPI calls look up each query key and
 * merge the per-key bodies into one JSON object. An online status sends the real request.
 */
package com.netease.cloudmusic.network.interceptor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.netease.cloudmusic.network.NetworkFacade;
import com.netease.cloudmusic.network.download.ResultValue;
import com.netease.cloudmusic.network.cache.CacheHelper;
import com.netease.cloudmusic.network.request.BatchEapiRequest;
import com.netease.cloudmusic.network.request.EapiRequest;
import com.netease.cloudmusic.network.retrofit.interceptor.RetrofitRequest;
import com.netease.cloudmusic.network.throttle.NetworkThrottler;
import com.netease.cloudmusic.network.throttle.ThrottleConfig;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 拦截流控请求
 */
public class ThrottleInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        final Object tag = request.tag();
        final boolean isEapi = tag instanceof EapiRequest;
        final boolean isRetrofit = tag instanceof RetrofitRequest;
        if (!isEapi && !isRetrofit) {
            return chain.proceed(request);
        }
        final NetworkThrottler ensurance = NetworkFacade.getInstance().getConfig().getThrottler();
        if (!ensurance.isEnsuranceActive()) {
            return chain.proceed(request);
        }

        // 开了缓存策略时直接走请求
        if (isEapi && ((EapiRequest) tag).isCacheEnabled()) {
            return chain.proceed(request);
        }

        // For Retrofit, an enabled ThrottleConfig sends the request. A missing or disabled config
        // leaves the call subject to throttling.
        final ThrottleConfig config = request.tag(ThrottleConfig.class);
        if (isRetrofit) {
            if (config != null && config.getEnabled()) {
                return chain.proceed(request);
            }
        }
        boolean batch = tag instanceof BatchEapiRequest;
        final boolean shouldEachHandle;
        // The split between single and per-key handling matches CacheInterceptor's.
        if (batch || (isEapi && ((EapiRequest) tag).isAllowRetry())) {
            shouldEachHandle = true;
        } else {
            shouldEachHandle = false;
        }
        if (!shouldEachHandle) {
            String key = request.url().encodedPath();
            // The name passed to the resolver is the EAPI cache key or the Retrofit config name.
            // It stays null for Retrofit calls without a config.
            String tagName = null;
            if (isEapi) {
                tagName = ((EapiRequest) tag).getCacheKey();
            } else if (isRetrofit && config != null) {
                tagName = config.getName();
            }
            String status = ensurance.getThrottleStatus(key);
            // 在线状态直接放行
            if ("online".equalsIgnoreCase(status)) {
                return chain.proceed(request);
            }
            // If the body resolved for the current status is empty, it is resolved again with
            // status fail. That second result is used even if it is also empty.
            String body = ensurance.resolveEnsuredUrl(status, key, tagName);
            if (TextUtils.isEmpty(body)) {
                body = ensurance.resolveEnsuredUrl("fail", key, tagName);
            }
            return CacheHelper.createResponse(request, body);
        }
        EapiRequest eapiRequest = (EapiRequest) tag;
        // 逐个接口处理，结果合并为JSON
        JSONObject result = new JSONObject();
        Map<String, Object> allQueryParams = eapiRequest.getQueryParams().getParams();
        for (String key : allQueryParams.keySet()) {
            String status = ensurance.getThrottleStatus(key);
            // 任一接口在线即走请求
            if ("online".equalsIgnoreCase(status)) {
                // This check comes before the merged result is used, so one online key discards
                // the bodies already collected for earlier keys.
                return chain.proceed(request);
            }
            String tagName = null;
            // Only batch calls supply a per-key name, taken from the ResultValue registered under
            // that key.
            if (batch) {
                ResultValue value = (ResultValue) ((BatchEapiRequest) tag).getBatchRequests().get(key);
                if (value != null) {
                    tagName = value.getName();
                }
            }
            String body = ensurance.resolveEnsuredUrl(status, key, tagName);
            if (TextUtils.isEmpty(body)) {
                body = ensurance.resolveEnsuredUrl("fail", key, tagName);
            }
            // Each resolved body is parsed as a JSON object and nested under its key.
            result.put(key, JSON.parseObject(body));
        }
        // 补充 code 字段
        result.put("code", 200);
        // Example: with keys /a and /b both throttled, the body is {"/a":{…},"/b":{…},"code":200}.
        // WriteMapNullValue keeps fields whose value is null.
        return CacheHelper.createResponse(request, JSON.toJSONString(result, SerializerFeature.WriteMapNullValue));
    }
}
