/*
 * Holds the API cache whitelist that CacheManager parses from JSON stored in shared preferences.
 * Each ApiOption names one API path that may be cached, the parameter names to leave out of its
 * cache key, and whether cache fallback is enabled.
 */
package com.netease.cloudmusic.network.cache;

import com.netease.cloudmusic.INoProguard;

import java.io.Serializable;
import java.util.List;

public class CacheConfig implements Serializable, INoProguard {

    /**
     * Its whitelist is null, so CacheManager finds no option for any path and nothing is
     * cacheable. CacheManager uses it when no stored config can be loaded.
     */
    static final CacheConfig NO_CACHE = new CacheConfig();
    private static final long serialVersionUID = -6684452320363489589L;
    private List<ApiOption> whitelist;

    public List<ApiOption> getWhitelist() {
        return whitelist;
    }

    public void setWhitelist(List<ApiOption> whitelist) {
        this.whitelist = whitelist;
    }


    public static class ApiOption implements Serializable, INoProguard {

        private static final long serialVersionUID = 9161629346533204044L;
        private String api;
        private boolean cacheFallback;
        /**
         * CacheKeys strips these parameter names from the key, so requests that differ only in
         * them share one entry.
         */
        private List<String> ignores;


        public ApiOption() {
        }

        public String getApi() {
            return api;
        }

        public List<String> getIgnores() {
            return ignores;
        }

        public boolean isCacheFallback() {
            return cacheFallback;
        }

        public void setApi(String api) {
            this.api = api;
        }

        public void setCacheFallback(boolean cacheFallback) {
            this.cacheFallback = cacheFallback;
        }

        public void setIgnores(List<String> ignores) {
            this.ignores = ignores;
        }

        public ApiOption(String api) {
            this.api = api;
        }

        public ApiOption(String api, List<String> ignores) {
            this.api = api;
            this.ignores = ignores;
        }
    }

}
