/*
 * Holds a static base URL, initially empty, that is exposed only through a getter.
 */
package com.netease.cloudmusic.core.webcache.api;

public class ApiBaseUrl {
    private static String sBaseUrl = "";

    public static String getBaseUrl() {
        return sBaseUrl;
    }
}
