/*
 * Enumerates HTTP client libraries and web request sources as named constants.
 */
package com.netease.mam.agent.webview;

public enum HttpLibrary {
    URLConnection,
    URLSession,
    HttpClient,
    OkHttp,
    Webview,
    WebviewAJAX,
    ASIHTTP,
    AFNetworking,
    MKNetworkKit,
    WebViewResource,
    Other
}
