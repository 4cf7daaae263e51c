/*
 * Static helpers that sit between requests and the cache store. Keys come from CacheKeys, built
 * from the request host, an API path and its parameters. For batch requests each parameter entry
 * is one sub-API, so buildCacheKey, collectCachedParams and removeCachedEntries walk the same keys
 * and must stay in step. Only bodies whose JSON code is 200 count as valid, and lookups evict the
 * others. The CacheManager whitelist reached through NetworkFacade decides what is cacheable.
 */
package com.netease.cloudmusic.network.cache;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.netease.cloudmusic.network.NetworkFacade;
import com.netease.cloudmusic.network.params.ParamsHolder;
import com.netease.cloudmusic.network.request.BaseRequest;
import com.netease.cloudmusic.network.request.BatchEapiRequest;
import com.netease.cloudmusic.network.request.EapiRequest;
import com.netease.cloudmusic.network.download.ResultValue;
import com.netease.cloudmusic.utils.AppUtils;
import com.netease.cloudmusic.utils.StringUtils2;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class CacheHelper {

    /**
     * Builds the key for one sub-API of a batch. The request URL keeps its host and query but
     * takes path as its path, and params.get(path) is read as a JSON object of that sub-API's own
     * parameters. For example, path "/api/a" with value {"id":5} adds id="5" to the key, because
     * CacheKeys JSON-encodes the already stringified value.
     */
    public static String buildCacheKey(@NonNull BaseRequest req,
                                       @NonNull String path, @NonNull Map<String, Object> params) {
        Uri uri = Uri.parse(req.getUrl()).buildUpon().path(path).build();
        ParamsHolder p = new ParamsHolder();
        Object value = params.get(path);
        p.putAll(parseJsonParams(value == null ? "" : String.valueOf(value)));

        return CacheKeys.generateKey(uri, p);
    }

    /**
     * Expects name=value, Base64-decodes the value and parses it as a JSON object of API entries.
     * Each object entry's local-first field becomes the map value, or 0 if that field is absent.
     * Non-object entries are skipped. A missing header, no "=", or invalid JSON gives an empty
     * map.
     */
    public static Map<String, Integer> parseCacheControlMap(Response response) {
        String cacheControl = response.header("X-MCache-Control");
        if (StringUtils2.isNotEmpty(cacheControl)) {
            final Map<String, Integer> map = new HashMap<>();
            String[] controls = cacheControl.split("=");
            if (controls.length > 1) {
                String mapJson = new String(Base64.decode(controls[1].getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP),
                        Charset.forName("UTF-8"));
                try {
                    JSONObject obj = JSON.parseObject(mapJson);
                    if (obj != null) {
                        for (Map.Entry<String, Object> entry : obj.entrySet()) {
                            Object o = entry.getValue();
                            if (o instanceof JSONObject) {
                                int localFirst = ((JSONObject) o).getIntValue("local-first");
                                map.put(entry.getKey(), localFirst);
                            }
                        }
                        return map;
                    }
                } catch (JSONException e) {
                    return Collections.emptyMap();
                }
            }
        }
        return Collections.emptyMap();
    }

    /**
     * Parses the single-value form. "local-first=1" returns 1, while any other name, no value, or
     * a non-integer such as "local-first=x" returns -100.
     */
    public static int parseLocalFirst(Response response) {
        String cacheControl = response.header("X-MCache-Control");
        if (StringUtils2.isNotEmpty(cacheControl)) {
            String[] controls = cacheControl.split("=");
            if ("local-first".equals(controls[0]) && controls.length > 1) {
                try {
                    return Integer.parseInt(controls[1]);
                } catch (NumberFormatException ignored) {

                }
            }
        }
        return -100;
    }

    /**
     * Throws on an empty path in every build. A path containing neither "/eapi/" nor "/api/"
     * throws only in debuggable builds and otherwise passes through unchanged.
     */
    @Nullable
    public static String validatePath(String path) {
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("path is empty");
        }
        if (!path.contains("/eapi/") && !path.contains("/api/")) {
            if (AppUtils.isDebuggable()) {
                throw new IllegalArgumentException("illegal path prefix");
            }
        }
        return path;
    }

    /**
     * Synthesizes a 200 OK HTTP/1.1 reply for rawRequest around a cached body, with no media type
     * and Content-Length taken from the string length.
     */
    public static Response createResponse(@NonNull Request rawRequest, @NonNull String body) {
        Response.Builder builder = new Response.Builder();
        return builder.code(200) // status code
                .message("OK")
                .protocol(Protocol.HTTP_1_1)
                .request(rawRequest)
                .header("Content-Length", String.valueOf(body.length()))
                .body(ResponseBody.create(null, body))
                .build();
    }

    /**
     * {
     * "code": 200,
     * "result": {
     * ...
     * }
     * }
     */
    public static boolean isSuccessJson(String body) {
        // True only for a JSON object whose code is 200. An absent code reads as 0, and empty or
        // unparsable text gives false.
        if (TextUtils.isEmpty(body)) {
            return false;
        }
        boolean success = false;
        try {
            JSONObject obj = JSON.parseObject(body);
            int code = obj.getIntValue("code");
            if (code == 200) {
                success = true;
            }
        } catch (JSONException ignore) {
        }
        return success;
    }

    public static boolean hasCacheConfig(String path) {
        if (TextUtils.isEmpty(path)) return false;
        // Unprefixed paths are looked up as /api/ paths, so "song/detail" becomes
        // "/api/song/detail".
        if (!path.startsWith("/api/") && !path.startsWith("/eapi/")) {
            path = "/api/" + path;
        }
        return NetworkFacade.getInstance().getConfig().getNetworkCacheManager().hasApiOption(path);
    }

    public static boolean isCacheable(String path, BaseRequest baseRequest) {

        boolean cacheable = true;

        CacheManager manager = NetworkFacade.getInstance().getConfig().getNetworkCacheManager();

        // A plain EAPI request without retry needs a whitelisted path and must not ignore SSL. One
        // that allows retry falls to the last branch and needs only the whitelist.
        if (baseRequest instanceof EapiRequest && !baseRequest.isAllowRetry()) {
            if (!manager.hasApiOption(path)) {
                cacheable = false;
            } else if (baseRequest.isIgnoreSsl()) {
                cacheable = false;
            }
        } else if (baseRequest instanceof BatchEapiRequest) {
            // In a batch, a sub-request keyed by exactly this path must also not be marked
            // no-cache. If no key matches, or the batch is null or empty, only the whitelist
            // counts. Example: whitelisted "/api/a" with a no-cache sub-request gives false.
            Map<String, ResultValue> map = ((BatchEapiRequest) baseRequest).getBatchRequests();
            if (map != null && !map.isEmpty()) {
                boolean isFound = false;
                for (Map.Entry<String, ResultValue> entry : map.entrySet()) {
                    String key = entry.getKey();
                    if (key.equals(path)) {
                        ResultValue r = entry.getValue();
                        if (!manager.hasApiOption(path)) {
                            cacheable = false;
                        } else if (r.isNoCache()) {
                            cacheable = false;
                        }
                        isFound = true;
                        break;
                    }
                }
                if (!isFound) {
                    cacheable = manager.hasApiOption(path);
                }
            } else {
                cacheable = manager.hasApiOption(path);
            }
        } else {
            cacheable = manager.hasApiOption(path);
        }

        return cacheable;
    }

    public static boolean isCacheableFor(String path, CacheTag cacheTag) {
        CacheManager manager = NetworkFacade.getInstance().getConfig().getNetworkCacheManager();
        // A null tag or a forced refresh gives false even for a whitelisted path.
        return cacheTag != null && manager.hasApiOption(path) && !cacheTag.getForceRefresh();
    }

    /**
     * Converts values to strings and drops nulls: {"id":5,"x":null} becomes {id="5"}. Empty or
     * invalid input gives an empty map.
     */
    private static Map<String, Object> parseJsonParams(String jsonParams) {
        if (TextUtils.isEmpty(jsonParams)) {
            return Collections.emptyMap();
        }
        try {
            JSONObject obj = JSON.parseObject(jsonParams);
            if (obj != null) {
                Map<String, Object> map = new HashMap<>();
                for (String key : obj.keySet()) {
                    Object value = obj.get(key);
                    if (value != null) {
                        map.put(key, String.valueOf(value));
                    }
                }
                return map;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Collections.emptyMap();
    }

    /**
     * Assembles a batch-style reply from the cache, for example
     * {"/api/a":{...},"/api/b":{...},"code":200}. Returns null unless every key was found, and
     * WriteMapNullValue keeps null fields.
     */
    @Nullable
    public static String buildCachedJson(BaseRequest request, ParamsHolder params) {
        Pair<Boolean, JSONObject> pair = collectCachedParams(request, params);
        boolean success = pair.first;
        JSONObject result = pair.second;
        if (success) {
            result.put("code", 200);
            return JSON.toJSONString(result, SerializerFeature.WriteMapNullValue);
        }
        return null;
    }

    /**
     * Stops at the first miss, and evicts a cached body that is not a success JSON before
     * stopping. When false, the JSONObject holds only the keys read so far, so check first before
     * using second.
     */
    public static Pair<Boolean, JSONObject> collectCachedParams(BaseRequest request, ParamsHolder requestParams) {
        CacheManager manager = NetworkFacade.getInstance().getConfig().getNetworkCacheManager();

        boolean success = true;
        Map<String, Object> params = requestParams.getParams();
        JSONObject result = new JSONObject();
        for (String key : params.keySet()) {
            String cacheKey = buildCacheKey(request, key, params);
            CachedResponse cachedResponse = manager.getCache().get(cacheKey);
            if (cachedResponse != null) {
                String cachedBody = cachedResponse.getBody();
                if (isSuccessJson(cachedBody)) {
                    result.put(key, JSON.parseObject(cachedBody));
                } else {
                    manager.getCache().remove(cacheKey);
                    success = false;
                    break;
                }
            } else {
                success = false;
                break;
            }
        }
        return new Pair<>(success, result);
    }

    @Nullable
    public static String getCachedBody(Uri uri, @Nullable ParamsHolder params) {
        return getCachedBodyByParams(uri, params == null ? null : params.getParams());
    }

    /**
     * Uses one key for the URI and the whole parameter map. A non-success body is removed so later
     * calls stop hitting it, and null is returned as on a miss.
     */
    @Nullable
    public static String getCachedBodyByParams(Uri uri, @Nullable Map<String, Object> params) {
        CacheManager manager = NetworkFacade.getInstance().getConfig().getNetworkCacheManager();

        String cacheKey = CacheKeys.generateKeyFromParams(uri, params);
        CachedResponse cachedResponse = manager.getCache().get(cacheKey);
        if (cachedResponse == null) {
            return null;
        }
        String body = cachedResponse.getBody();
        if (isSuccessJson(body)) {
            return body;
        }
        manager.getCache().remove(cacheKey);
        return null;
    }

    /**
     * Invalidates a whole batch using the same keys collectCachedParams reads.
     */
    public static void removeCachedEntries(BaseRequest req, ParamsHolder requestParams) {
        CacheManager manager = NetworkFacade.getInstance().getConfig().getNetworkCacheManager();
        Map<String, Object> params = requestParams.getParams();
        for (String key : params.keySet()) {
            String k = buildCacheKey(req, key, params);
            manager.getCache().remove(k);
        }
    }

    public static void removeCachedByRequest(Uri uri, @Nullable ParamsHolder requestParams) {
        removeCachedByParams(uri, requestParams == null ? null : requestParams.getParams());
    }

    public static void removeCachedByParams(Uri uri, @Nullable Map<String, Object> params) {
        CacheManager manager = NetworkFacade.getInstance().getConfig().getNetworkCacheManager();
        String cacheKey = CacheKeys.generateKeyFromParams(uri, params);
        manager.getCache().remove(cacheKey);
    }

    /**
     * Copies rawResponse with its headers but swaps in body, keeping the original media type if
     * any. A body of changed length needs updateContentLength to keep that header consistent.
     */
    public static Response rebuildResponse(@NonNull Response rawResponse, @NonNull String body,
                                           boolean updateContentLength,
                                           boolean resetStatusCode) {
        ResponseBody rawResponseBody = rawResponse.body();
        MediaType mediaType = rawResponseBody == null ? null : rawResponseBody.contentType();
        Response.Builder newResponseBuilder = rawResponse.newBuilder();
        if (updateContentLength) {
            newResponseBuilder.header("Content-Length", String.valueOf(body.length()));
        }
        if (resetStatusCode) {
            newResponseBuilder.code(200); // status code
        }
        return newResponseBuilder.body(ResponseBody.create(mediaType, body)).build();
    }


}
