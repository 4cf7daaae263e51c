/*
 * Empty final class that serves as the return type of WebViewFragment2.getProxy.
 */
package com.netease.cloudmusic.core.webview;

public final class WebViewProxy {
}
