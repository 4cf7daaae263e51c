/*
 * Turns a request URI and its parameters into a per-user cache key. The /eapi/ path is folded to
 * /api/, and query and parameters are merged in sorted order. Debug and whitelist-ignored names
 * are then removed, the user id is appended, and the whole string is digested.
 */
package com.netease.cloudmusic.network.cache;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.ISession;
import com.netease.cloudmusic.network.NetworkFacade;
import com.netease.cloudmusic.network.params.ParamsHolder;
import com.netease.cloudmusic.utils.AppUtils;
import com.netease.cloudmusic.utils.NeteaseMusicUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.SortedMap;
import java.util.TreeMap;

public class CacheKeys {

    /**
     * Parameter values are JSON-encoded, so the string abc enters the key as "abc" with quotes,
     * while raw query values do not.
     */
    private static String toJsonString(@Nullable Object value) {
        if (value == null) {
            return "";
        }
        return JSON.toJSONString(value);
    }

    private static String buildQueryString(@Nullable Map<String, String> queryMap) {
        StringBuilder sb = new StringBuilder();
        if (queryMap != null) {
            Iterator<Map.Entry<String, String>> it = queryMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                String key = entry.getKey();
                String value = "" + entry.getValue();
                sb.append(key).append("=").append(value);
                if (it.hasNext()) {
                    sb.append("&");
                }
            }
        }
        return sb.toString();
    }

    public static String generateKey(@NonNull Uri uri, @Nullable ParamsHolder params) {
        return generateKeyFromParams(uri, params == null ? null : params.getParams());
    }

    /**
     * Example: host/eapi/x?b=2 with params {a:1} and user 7 digests "host/api/x?a=1&b=2" followed
     * by "7". Parameters overwrite query entries of the same name, and with neither present no "?"
     * is added.
     */
    public static String generateKeyFromParams(@NonNull Uri uri, @Nullable Map<String, Object> params) {
        Objects.requireNonNull(uri, "uri == null");
        String host = uri.getHost();
        String path = uri.getPath();
        String query = uri.getQuery();

        path = CacheHelper.validatePath(path);
        if (path == null) throw new IllegalArgumentException("url must have the path");

        // Lets the /eapi/ and /api/ forms of one API share an entry. Only the first occurrence is
        // replaced.
        path = path.replaceFirst("/eapi/", "/api/");

        SortedMap<String, String> queryMap = new TreeMap<>(parseQuery(query));

        if (params != null) {
            for (Map.Entry<String, Object> en : params.entrySet()) {
                queryMap.put(en.getKey(), toJsonString(en.getValue()));
            }
        }
        // debugName is left out of keys only in debuggable builds.
        if (AppUtils.isDebuggable()) {
            queryMap.remove("debugName");
        }

        // Looked up by the rewritten /api/ path, matching how whitelist entries are compared.
        List<String> ignores = NetworkFacade.getInstance().getConfig().getNetworkCacheManager().getIgnores(path);
        if (ignores != null && !ignores.isEmpty()) {
            for (String ignore : ignores) {
                queryMap.remove(ignore);
            }
        }

        StringBuilder sb = new StringBuilder();
        sb.append(host).append(path);
        if (!queryMap.isEmpty()) {
            sb.append("?").append(buildQueryString(queryMap));
        }
        // uid作为key后缀，不同用户的缓存互不影响
        sb.append(ServiceLocator2.getService(ISession.class).getUserId());

        return NeteaseMusicUtils.digest(sb.toString());
    }

    /**
     * Splits on & and =. A name without = maps to "", and a repeated name keeps its last value.
     */
    private static Map<String, String> parseQuery(String query) {
        if (TextUtils.isEmpty(query)) {
            return Collections.emptyMap();
        }
        Map<String, String> map = new HashMap<>();
        String[] splits = query.split("&");
        for (String split : splits) {
            String[] part = split.split("=");
            map.put(part[0], part.length > 1 ? part[1] : "");
        }
        return map;
    }

}
