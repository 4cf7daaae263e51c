/*
 * Process-wide map from each URL to the last status code recorded for it. The WebView error
 * callbacks write it and the resource reports read it. getStatus returns NOT_FOUND (-1) for URLs
 * never recorded.
 */
package com.netease.mam.agent.webview;

import java.util.concurrent.ConcurrentHashMap;

public class WebStatusCache {
    private ConcurrentHashMap<String, Integer> statusMap = new ConcurrentHashMap<>();
    public static final int NOT_FOUND = -1;

    /**
     * The holder defers creating the instance until getInstance is first called, and class
     * initialization makes that creation happen only once.
     */
    private static class SingletonHolder {
        private static final WebStatusCache INSTANCE = new WebStatusCache();
    }

    public static WebStatusCache getInstance() {
        return WebStatusCache.SingletonHolder.INSTANCE;
    }

    private WebStatusCache() {

    }

    /**
     * ConcurrentHashMap rejects null keys and values, so a null url or status throws
     * NullPointerException; a later status replaces an earlier one.
     */
    public void putStatus(String url, Integer status) {
        statusMap.put(url, status);
    }

    public int getStatus(String url) {
        Integer status = statusMap.get(url);
        return null == status ? NOT_FOUND : status;
    }


}
