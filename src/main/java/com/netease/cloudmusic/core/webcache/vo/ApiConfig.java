package com.netease.cloudmusic.core.webcache.vo;

import java.io.Serializable;
import java.util.Map;

/**
 * One api a web page calls at start, as the offline package config lists it: preloaded before
 * the page asks (WebViewApiCacheManager).
 */
public class ApiConfig implements Serializable {
    private String url;
    private String method;
    private Map<String, String> params;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
