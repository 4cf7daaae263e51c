/*
 * Helpers for building request URLs. A path is resolved through UrlProvider to an HTTPS or plain
 * URL, depending on the NEConfig flag. Name/value pairs are joined into a query string and
 * appended to a URL.
 */
package com.netease.loginapi.http.tool;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.http.impl.UrlProvider;
import com.netease.urs.android.http.HttpRequest;
import com.netease.urs.android.http.NameValuePair;
import com.netease.urs.android.http.utils.Strings;

import java.util.Collection;

/**
 * URL组合添加方法
 */

public class HttpUrls {

    public static String resolveUrl(String path) {
        return NEConfig.isUseHTTPS() ? new UrlProvider().getHttpsURL(path) : new UrlProvider().getURL(path);

    }

    /**
     * 添加参数到Url中<br/>
     * 已带有查询参数时使用&符号连接，否则使用?连接
     */
    public static String appendParams(String url, Collection<NameValuePair> pairs) {
        String paramString = toQueryString(pairs);
        if (!Strings.isEmpty(paramString)) {
            String query;
            if (url.contains("&")) {
                query = "&";
            } else {
                if (url.contains("?")) {
                    query = "&";
                } else {
                    query = "?";
                }
            }
            return new StringBuilder().append(url).append(query).append(paramString).toString();
        } else {
            return url;
        }
    }

    public static String toQueryString(Collection<NameValuePair> pairs) {
        if (pairs != null) {
            String[] pairStrings = new String[pairs.size()];
            int i = 0;
            for (NameValuePair pair : pairs) {
                // Each pair becomes name=value from getName and getValue as they are; a null pairs
                // collection returns null instead.
                pairStrings[i++] = pair.getName() + "=" + pair.getValue();
            }
            return Strings.implode("&", pairStrings);
        }
        return null;
    }

    public static void dispatchMethod(HttpRequest request, String keyName, Object payload) {
        // 目前各请求方法均无需额外处理
        switch (request.getMethod()) {
            case GET:
                break;
            case POST:
                break;
        }


    }

}
