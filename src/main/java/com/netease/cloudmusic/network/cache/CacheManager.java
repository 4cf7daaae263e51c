/*
 * Owns the cache whitelist and the response store, both created lazily on first use with
 * double-checked locking on volatile fields. Subclasses may override the preference name, cache
 * directory and default config, and an empty name or directory switches that part off. Path
 * queries go through findApiOption, which folds /eapi/ into /api/ and matches whitelist entries
 * exactly.
 */
package com.netease.cloudmusic.network.cache;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.netease.cloudmusic.utils.PreferenceUtils;
import com.netease.cloudmusic.network.utils.NetworkPaths;

import java.util.Collections;
import java.util.List;

public abstract class CacheManager {

    /**
     * Uses every default: preferences and directory from NetworkPaths, and NO_CACHE when nothing
     * is stored.
     */
    public static final CacheManager DEFAULT = new CacheManager() {
    };
    private volatile CacheConfig config = null;
    private volatile CacheStore<CachedResponse> cache = null;

    /**
     * 使用上下文的SharedPreferences来获取缓存配置信息
     */
    @Nullable
    private CacheConfig loadConfig() {
        // Returns null when there is no preference name, no stored JSON, or malformed JSON, so
        // getConfig falls back to the default.
        if (TextUtils.isEmpty(getPrefsName())) {
            return null;
        }
        SharedPreferences prefs = PreferenceUtils.getPreferences(getPrefsName(), true);
        String json = prefs.getString("network_api_cache_config", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, CacheConfig.class);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 返回储存缓存信息的SharedPreferences名称
     */
    protected String getPrefsName() {
        return NetworkPaths.CONFIG_PROVIDER_AUTHORITY;
    }

    protected String getCacheDir() {
        return NetworkPaths.NETWORK_CACHE_DIR;
    }

    protected CacheConfig getDefaultConfig() {
        return CacheConfig.NO_CACHE;
    }

    public CacheStore<CachedResponse> getCache() {
        // An empty directory returns the no-op store without setting the field, so this check
        // repeats on each call.
        if (TextUtils.isEmpty(getCacheDir())) {
            return NoOpCacheStore.INSTANCE;
        }
        if (this.cache == null) {
            synchronized (this) {
                if (this.cache == null) {
                    this.cache = DiskCache.openWithDefaultSize(getCacheDir());
                }
            }
        }
        return this.cache;
    }

    CacheConfig getConfig() {
        // Loaded once per instance; the shown code never resets it, so later preference changes
        // are not read.
        if (this.config == null) {
            synchronized (this) {
                if (this.config == null) {
                    this.config = loadConfig();
                    if (this.config == null) {
                        this.config = getDefaultConfig();
                    }
                }
            }
        }
        return config;
    }

    private CacheConfig.ApiOption findApiOption(String path) {
        if (TextUtils.isEmpty(path) || getConfig() == null) {
            return null;
        }
        // Called only for its check: in debuggable builds a path lacking /api/ and /eapi/ throws
        // here.
        CacheHelper.validatePath(path);
        path = path.replaceFirst("/eapi/", "/api/");

        List<CacheConfig.ApiOption> whitelist = getConfig().getWhitelist();
        if (whitelist != null && !whitelist.isEmpty()) {
            for (CacheConfig.ApiOption api : whitelist) {
                // The first entry with an exactly equal api wins; there is no prefix matching.
                if (path.equals(api.getApi())) {
                    return api;
                }
            }
        }
        return null;
    }

    public List<String> getIgnores(String path) {
        CacheConfig.ApiOption api = findApiOption(path);
        if (api != null) {
            return api.getIgnores();
        }
        return Collections.emptyList();
    }

    public boolean hasApiOption(String path) {
        return findApiOption(path) != null;
    }

    public boolean isCacheFallback(String path) {
        CacheConfig.ApiOption api = findApiOption(path);
        if (api != null) {
            return api.isCacheFallback();
        }
        return false;
    }
}
