// Stand-in for the performance agent's WebView helpers.
package com.netease.mam.agent.webview;

import android.webkit.WebViewClient;

public class WebUtil {
    /** The url without its fragment, as the page timing script and the client both report it. */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return null;
        }
        int hash = url.indexOf('#');
        return hash >= 0 ? url.substring(0, hash) : url;
    }

    /** An HTTP-like status for a WebView load error code. */
    public static int toStatusCode(int errorCode) {
        switch (errorCode) {
            case WebViewClient.ERROR_HOST_LOOKUP:
            case WebViewClient.ERROR_FILE_NOT_FOUND:
                return 404;
            case WebViewClient.ERROR_TIMEOUT:
                return 408;
            case WebViewClient.ERROR_AUTHENTICATION:
            case WebViewClient.ERROR_PROXY_AUTHENTICATION:
                return 401;
            default:
                return 500;
        }
    }
}
