/*
 * Helpers for the web API prefetch cache. They parse the saved page configs and test whether a
 * page URL is one of them. They also build each configured API's query parameters by filling
 * "${...}" placeholders from the page URL's query string, reading nested JSON fields when a
 * placeholder has dotted segments. In debuggable builds, config hosts containing "qa." are
 * rewritten to the app host's first label so configs match that environment.
 */
package com.netease.cloudmusic.core.webcache.api;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.netease.cloudmusic.core.webcache.res.WebCachePrefs;
import com.netease.cloudmusic.core.webcache.vo.ApiConfig;
import com.netease.cloudmusic.core.webcache.vo.PageConfig;
import com.netease.cloudmusic.utils.AppUrls;
import com.netease.cloudmusic.utils.AppUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiCacheUtils {
    /**
     * Greedy and unanchored, so it finds "${" through the last "}" anywhere in a value.
     * resolveParams then strips the first two and last characters, which assumes the whole value
     * is wrapped.
     */
    private static Pattern placeholderPattern = Pattern.compile("\\$\\{.*\\}");

    /**
     * Returns everything after the first "api/", e.g. "host/api/song/detail" gives "song/detail";
     * empty input gives null.
     */
    public static String stripApiPrefix(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return url.substring(url.indexOf("api/") + 4);
    }

    /**
     * Each key before the last must hold a string that parses as a JSON object, which is parsed
     * again for the next step; the last key's value is returned as a string. With paths
     * ["extra","song","id"], indx 1 and the object {"song":{"id":7}}, it returns "7". A missing
     * key or an unparsable step gives null.
     */
    public static String resolveJsonPath(JSONObject jsonObject, String[] paths, int indx) {
        if (jsonObject.has(paths[indx])) {
            String value = jsonObject.optString(paths[indx]);
            if (indx == paths.length - 1) {
                return value;
            }
            try {
                JSONObject object = new JSONObject(value);
                return resolveJsonPath(object, paths, indx + 1);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Config pages are "host/path" without a scheme, split at the first "/". A page matches only
     * when host and path are exactly equal, so query and fragment are ignored. Null configs or an
     * empty URL give false.
     */
    public static boolean isUrlMatchingPage(String curUrl, List<PageConfig> pageConfigList) {
        if (pageConfigList != null && !TextUtils.isEmpty(curUrl)) {
            Log.d("WebViewApiCacheManager", "isUrlContain: " + curUrl);
            Uri uri = Uri.parse(curUrl);
            String host = uri.getHost();
            String path = uri.getPath();
            if (TextUtils.isEmpty(curUrl)) {
                return false;
            }
            for (PageConfig pageConfig : pageConfigList) {
                String pageUrl = pageConfig.getPage();
                int ind = pageUrl.indexOf("/");
                String configHost = pageUrl.substring(0, ind);
                String configPath = pageUrl.substring(ind);
                if (AppUtils.isDebuggable()) {
                    configHost = replaceQaHost(configHost);
                }
                if (host != null && path != null && host.equals(configHost) && path.equals(configPath)) {
                    Log.d("WebViewApiCacheManager", "isUrlContain hit: " + path + ",  " + host);
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Parses the JSON array that setApiConfig stores through WebCachePrefs; null when nothing is
     * stored.
     */
    public static List<PageConfig> readPageConfigs() {
        String json = WebCachePrefs.getApiConfig();
        if (!TextUtils.isEmpty(json)) {
            return JSON.parseArray(json, PageConfig.class);
        }
        return null;
    }

    public static String stripScheme(String u) {
        try {
            int ind = u.indexOf("://");
            if (ind != -1) {
                u = u.substring("://".length() + ind);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return u;
    }

    /**
     * Copies the config's params into a key-sorted TreeMap, so appendParams emits them in the same
     * fixed order that buildUrl uses for lookups. For example, "${id}" with page query id=42
     * becomes "42", and "${extra.song.id}" reads query value extra as JSON and walks song.id. A
     * placeholder with no matching query key keeps its literal text.
     */
    public static Map<String, String> resolveParams(ApiConfig apiConfig, HashMap<String, String> originalParams) {
        Map<String, String> resultMap = new TreeMap<>();
        resultMap.putAll(apiConfig.getParams());
        for (Map.Entry<String, String> entry : resultMap.entrySet()) {
            // values of the form ${name} or ${name.json.path} are taken from the page's query parameters
            if (placeholderPattern.matcher(entry.getValue()).find()) {
                String tmpValUrlEncode = entry.getValue().substring(2, entry.getValue().length() - 1);
                String[] temppar = tmpValUrlEncode.split("\\.");
                Iterator<Map.Entry<String, String>> it = originalParams.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> e = it.next();
                    // A single-segment name must equal a query key exactly. A dotted name parses
                    // the query value of its first segment as JSON and walks the remaining
                    // segments.
                    if (temppar.length <= 1) {
                        if (tmpValUrlEncode.equals(e.getKey())) {
                            resultMap.put(entry.getKey(), e.getValue());
                            break;
                        }
                    } else if (e.getKey().equals(temppar[0])) {
                        try {
                            JSONObject jsonObject = new JSONObject(e.getValue());
                            String realVal = resolveJsonPath(jsonObject, temppar, 1);
                            if (!TextUtils.isEmpty(realVal)) {
                                resultMap.put(entry.getKey(), realVal);
                                break;
                            }
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        }
        return resultMap;
    }

    /**
     * Replaces every "qa." with the app host up to and including its first dot. For example, with
     * app host "test.example.com", "qa.h5.example.com" becomes "test.h5.example.com".
     */
    public static String replaceQaHost(String host) {
        if (AppUtils.isDebuggable()) {
            return host.replace("qa.", AppUrls.getHost().substring(0, AppUrls.getHost().indexOf(".") + 1));
        }
        return host;
    }
}
