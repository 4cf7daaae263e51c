/*
 * Reads a query value by key and tells whether a URL is allowed.
 */
package com.netease.cloudmusic.live.hybrid.ui;

public interface PageQueryPolicy {

    String getQueryValue(String key);

    boolean isUrlAllowed(String url);
}
