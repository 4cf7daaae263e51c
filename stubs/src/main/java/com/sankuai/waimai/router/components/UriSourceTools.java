// Stand-in for the router library's UriSourceTools: where a request comes from and who may open a route.
package com.sankuai.waimai.router.components;

import androidx.annotation.NonNull;

import com.sankuai.waimai.router.core.UriRequest;

public class UriSourceTools {
    public static final String FIELD_FROM = "com.sankuai.waimai.router.from";
    /** Opened from outside the app (a link or another app). */
    public static final int FROM_EXTERNAL = 1;
    public static final int FROM_WEBVIEW = 2;
    /** Opened by the app itself; a request that names no source counts as internal. */
    public static final int FROM_INTERNAL = 3;

    public static int getSource(@NonNull UriRequest request) {
        return request.getIntField(FIELD_FROM, FROM_INTERNAL);
    }

    /** A route registered with level L takes requests whose source is at least L (1: everyone, 3: the app only). */
    public static boolean shouldHandle(@NonNull UriRequest request, int level) {
        return getSource(request) >= level;
    }
}
