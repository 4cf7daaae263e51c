/*
 * Holds a single URL for a mobile security center page.
 */
package com.netease.loginapi.expose.vo;

public class MobileSecureCenter {

    public String url;

    public MobileSecureCenter(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
