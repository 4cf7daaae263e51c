/*
 * Contract for any object that can supply an Android WebView.
 */
package com.netease.cloudmusic.core.webview;

import android.webkit.WebView;

public interface WebViewHolder {
    WebView getWebView();
}
