/*
 * Serializable value object for one page of web cache configuration: a page identifier, a version
 * string and the list of ApiConfig entries for that page. It holds no logic beyond getters and
 * setters, and the list is stored and returned as the same reference it was given.
 */
package com.netease.cloudmusic.core.webcache.vo;

import java.io.Serializable;
import java.util.List;

/**
 * @description  webCache页面配置
 */
public class PageConfig implements Serializable {
    private static final long serialVersionUID = -2517380854528861084L;
    private String page;
    private String version;

    private List<ApiConfig> apiList;

    public List<ApiConfig> getApiList() {
        return apiList;
    }

    public String getPage() {
        return page;
    }

    public String getVersion() {
        return version;
    }

    public void setApiList(List<ApiConfig> apiList) {
        this.apiList = apiList;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
