/*
 * Joins a path onto NEConfig's host with exactly one slash between them, adding the protocol only
 * when the host has none.
 */
package com.netease.loginapi.http.impl;

import com.netease.loginapi.NEConfig;

/**
 * 由路径和 {@link NEConfig#getHost()} 生成地址; 已是完整地址的路径原样返回
 */
public class UrlProvider {
    public String getURL(String path) {
        return build("http", path);
    }

    public String getHttpsURL(String path) {
        return build("https", path);
    }

    public String build(String protocol, String path) {
        // A null path, or one already containing "://", is returned untouched.
        if (path == null || path.contains("://")) {
            return path;
        }
        String host = NEConfig.getHost();
        if (host == null) {
            host = "";
        }
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        return (host.contains("://") ? host : protocol + "://" + host) + path;
    }
}
