/*
 * Enumerates the standard HTTP request methods as named constants.
 */
package com.netease.mam.agent.webview;

public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE,
    HEAD,
    TRACE,
    OPTIONS,
    CONNECT
}
