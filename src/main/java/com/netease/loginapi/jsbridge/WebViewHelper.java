/*
 * Applies the shared login-page WebView settings: DOM storage on, content access off, and three
 * named JavaScript interfaces removed. Removing a name that was never added has no effect.
 */
package com.netease.loginapi.jsbridge;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 登录页WebView的通用设置
 */
public class WebViewHelper {
    public static void configure(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setAllowContentAccess(false);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }
}
