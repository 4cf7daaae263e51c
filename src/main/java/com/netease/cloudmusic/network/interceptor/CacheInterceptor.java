/*
 * Applies a response-side cache policy to EAPI and Retrofit calls after the real network round
 * trip. Calls with any other tag, and responses without a body, pass through untouched. A single
 * call is checked for cacheability by path and gets one cache key. It also gets a local-first code
 * parsed from the response. With -100, a successful JSON body is stored in the background, and on
 * failure a stored copy may be used instead. With 1, a valid cached body replaces the network
 * body. Batch and retry-allowed EAPI calls get the same treatment per query-parameter key, and the
 * cached child objects are merged into one JSON body.
 */
package com.netease.cloudmusic.network.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.netease.cloudmusic.common.TaskExecutor;
import com.netease.cloudmusic.network.NetworkFacade;
import com.netease.cloudmusic.network.cache.CacheHelper;
import com.netease.cloudmusic.network.cache.CacheKeys;
import com.netease.cloudmusic.network.cache.CacheManager;
import com.netease.cloudmusic.network.cache.CacheMeta;
import com.netease.cloudmusic.network.cache.CacheTag;
import com.netease.cloudmusic.network.cache.CachedResponse;
import com.netease.cloudmusic.network.request.BaseRequest;
import com.netease.cloudmusic.network.request.BatchEapiRequest;
import com.netease.cloudmusic.network.request.EapiRequest;
import com.netease.cloudmusic.network.retrofit.interceptor.RetrofitRequest;
import com.netease.cloudmusic.network.utils.CharsetUtils;
import com.netease.cloudmusic.utils.AppUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CacheInterceptor implements Interceptor {

    /**
     * Called only on the local-first path, after a cached body has replaced the network body and
     * the tag reports a request.
     */
    private static void markCacheTag(@NonNull CacheTag cacheTag) {
        cacheTag.markLoaded();
    }

    /**
     * The EAPI counterpart of markCacheTag. It is reached under the same condition, when the
     * request has a handler.
     */
    private static void markRequestCacheFetched(@NonNull EapiRequest eapiRequest) {
        eapiRequest.markCacheFetched();
    }

    /**
     * The write runs on a TaskExecutor task, so the caller does not wait for it. Because of that,
     * a read for the same key right after this call may not see the entry yet. For batch children,
     * path is the query key rather than a URL path.
     */
    private static void storeCacheAsync(@NonNull final String cacheKey, @NonNull final String path, @NonNull final String bodyString) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The manager is looked up when the task runs, not when it is queued.
                CacheManager manager = NetworkFacade.getInstance().getConfig().getNetworkCacheManager();
                // 后台写入缓存
                CachedResponse cachedResponse = new CachedResponse();
                cachedResponse.setMeta(new CacheMeta(path));
                cachedResponse.setBody(bodyString);
                manager.getCache().put(cacheKey, cachedResponse);
            }
        });
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        final Object tag = request.tag();
        final CacheManager manager = NetworkFacade.getInstance().getConfig().getNetworkCacheManager();

        // The request is always sent first. Every cache decision below needs the response's
        // headers or body, so this interceptor never skips the network.
        Response response = chain.proceed(request);
        ResponseBody body = response.body();
        // A body-less response has nothing to store or replace.
        if (body == null) {
            return response;
        }

        boolean isEapi = tag instanceof EapiRequest;
        boolean isRetrofit = tag instanceof RetrofitRequest;
        if (!isEapi && !isRetrofit) {
            return response;
        }

        boolean batch = tag instanceof BatchEapiRequest;
        final boolean shouldEachHandle;
        // Batch calls, and single EAPI calls that allow retry, take the per-key branch. There each
        // query-parameter key is treated as its own path.
        if (batch || (isEapi && ((EapiRequest) tag).isAllowRetry())) {
            shouldEachHandle = true;
        } else {
            shouldEachHandle = false;
        }
        if (!shouldEachHandle) {
            final String path = request.url().encodedPath();
            // The CacheTag is looked up by class among the request's tags. Retrofit calls rely on
            // it for cacheability, the callback check and the key extras.
            final CacheTag cacheTag = request.tag(CacheTag.class);
            final boolean cacheable;
            if (isEapi) {
                cacheable = CacheHelper.isCacheable(path, (EapiRequest) tag);
            } else {
                cacheable = CacheHelper.isCacheableFor(path, cacheTag);
            }
            // When the call is not cacheable, the untouched network response is returned with its
            // body unread.
            if (!cacheable) {
                return response;
            }
            final boolean hasCallback;
            final String cacheKey;
            if (isEapi) {
                EapiRequest eapiRequest = (EapiRequest) tag;
                hasCallback = eapiRequest.hasHandler();
                // EAPI keys come from the request's own URL and query params. Retrofit keys come
                // from the OkHttp URL and the tag's extras, through a different CacheKeys helper.
                cacheKey = CacheKeys.generateKey(Uri.parse(eapiRequest.getUrl()), eapiRequest.getQueryParams());
            } else {
                hasCallback = cacheTag.hasRequest();
                cacheKey = CacheKeys.generateKeyFromParams(Uri.parse(request.url().toString()), cacheTag.getExtras());
            }
            // -100 means use the network first, with an optional fallback to the cache. 1 means
            // prefer the cache. Any other value falls through to the final return of the unchanged
            // response.
            int localFirst = CacheHelper.parseLocalFirst(response);

            if (localFirst == -100) {
                // The body stream is read here, so every path in this branch returns a rebuilt
                // response rather than the original, whose body is already consumed.
                byte[] bytes = body.bytes();
                String bodyString = new String(bytes, CharsetUtils.getCharset(body));
                // Only a non-empty, successful body that passes the success-JSON check is stored.
                // It goes back to the caller with both rebuild flags false.
                if (!TextUtils.isEmpty(bodyString) && response.isSuccessful() && CacheHelper.isSuccessJson(bodyString)) {
                    storeCacheAsync(cacheKey, path, bodyString);
                    return CacheHelper.rebuildResponse(response, bodyString, false, false);
                } else {
                    // After a failure, a stored copy is considered only for paths that the manager
                    // marks as cache-fallback.
                    if (manager.isCacheFallback(path)) {
                        // In debuggable builds, a cache callback combined with fallback throws
                        // IllegalStateException. Release builds carry on.
                        if (hasCallback && AppUtils.isDebuggable()) {
                            throw new IllegalStateException("If the api has cache fallback, do not use Cache callback in advance");
                        }
                        final CachedResponse cachedResponse = (CachedResponse) manager.getCache().get(cacheKey);
                        if (cachedResponse == null) {
                            return CacheHelper.rebuildResponse(response, bodyString, false, false);
                        }
                        String cacheBody = cachedResponse.getBody();
                        // A stored body that no longer passes the success check is evicted, and
                        // the failed network body is returned instead.
                        if (CacheHelper.isSuccessJson(cacheBody)) {
                            return CacheHelper.rebuildResponse(response, cacheBody, true, true);
                        } else {
                            manager.getCache().remove(cacheKey);
                            return CacheHelper.rebuildResponse(response, bodyString, false, false);
                        }
                    } else {
                        return CacheHelper.rebuildResponse(response, bodyString, false, false);
                    }
                }
            } else if (localFirst == 1) {
                final CachedResponse cachedResponse = (CachedResponse) manager.getCache().get(cacheKey);
                if (cachedResponse == null) {
                    // With no cached copy, the network response is returned with its body unread.
                    return response;
                }
                String cacheBody = cachedResponse.getBody();
                if (CacheHelper.isSuccessJson(cacheBody)) {
                    // 消费掉网络响应体，改用缓存内容
                    body.bytes();
                    // Only calls with a callback are marked as cache-fetched. Calls without one
                    // just receive the rebuilt body.
                    if (hasCallback) {
                        if (isEapi) {
                            markRequestCacheFetched((EapiRequest) tag);
                        } else {
                            markCacheTag(cacheTag);
                        }
                    }
                    return CacheHelper.rebuildResponse(response, cacheBody, true, true);
                } else {
                    // An invalid cached body is evicted, and the network response is returned
                    // unread.
                    manager.getCache().remove(cacheKey);
                    return response;
                }
            }
        } else {
            // For the per-key branch, the query-params map supplies the sub-API keys. The response
            // supplies a per-key local-first map.
            BaseRequest eapiRequest = ((BaseRequest) tag);
            Map<String, Object> allQueryParams = eapiRequest.getQueryParams().getParams();
            Map<String, Integer> cacheControlSet = CacheHelper.parseCacheControlMap(response);

            byte[] bytes = body.bytes();
            String bodyString = new String(bytes, CharsetUtils.getCharset(body));
            // If the whole batch body fails the check, no per-key work happens and the raw body is
            // rebuilt with both flags false.
            if (!TextUtils.isEmpty(bodyString) && response.isSuccessful() && CacheHelper.isSuccessJson(bodyString)) {
                JSONObject jsonObject = JSON.parseObject(bodyString);
                boolean hasCache = false;
                for (String key : allQueryParams.keySet()) {
                    boolean cacheable = CacheHelper.isCacheable(key, eapiRequest);
                    if (!cacheable) {
                        // 不需要做缓存处理
                        continue;
                    }
                    final String childCacheKey = CacheHelper.buildCacheKey(eapiRequest, key, allQueryParams);
                    Integer localFirstCode = cacheControlSet.get(key);
                    // A key missing from the cache-control map defaults to -100, network first.
                    int localFirst = localFirstCode != null ? localFirstCode : -100;

                    if (localFirst == -100) {
                        // Example with keys /a and /b. Suppose /a's child object succeeds, while
                        // /b's is missing, has fallback enabled and has a valid stored copy. Then
                        // /a is stored and left in place, /b's object is replaced from cache, and
                        // hasCache becomes true.
                        JSON childJson = jsonObject.getJSONObject(key);
                        if (childJson != null && CacheHelper.isSuccessJson(childJson.toString())) {
                            // WriteMapNullValue keeps null fields, so the stored child has the
                            // same fields as the network child.
                            storeCacheAsync(childCacheKey, key, JSON.toJSONString(childJson, SerializerFeature.WriteMapNullValue));
                            continue;
                        }
                        if (!manager.isCacheFallback(key)) {
                            continue;
                        }
                        CachedResponse cachedResponse;
                        if ((cachedResponse = (CachedResponse) manager.getCache().get(childCacheKey)) == null) {
                            continue;
                        }
                        String cacheBody = cachedResponse.getBody();
                        if (CacheHelper.isSuccessJson(cacheBody)) {
                            jsonObject.put(key, JSON.parseObject(cacheBody));
                            hasCache = true;
                        } else {
                            manager.getCache().remove(childCacheKey);
                        }
                    } else if (localFirst == 1) {
                        CachedResponse cachedResponse;
                        if ((cachedResponse = (CachedResponse) manager.getCache().get(childCacheKey)) == null) {
                            continue;
                        }
                        String cacheBody = cachedResponse.getBody();
                        if (CacheHelper.isSuccessJson(cacheBody)) {
                            jsonObject.put(key, JSON.parseObject(cacheBody));
                            hasCache = true;
                        } else {
                            manager.getCache().remove(childCacheKey);
                        }
                    }
                }
                // hasCache reports whether any child came from cache. The last flag stays false
                // here, whereas single-call cache hits pass true for both flags.
                return CacheHelper.rebuildResponse(response, JSON.toJSONString(jsonObject, SerializerFeature.WriteMapNullValue), hasCache, false);
            } else {
                return CacheHelper.rebuildResponse(response, bodyString, false, false);
            }
        }
        // Reached only by single calls whose local-first code is neither -100 nor 1. The body is
        // still unread at this point.
        return response;
    }
}
