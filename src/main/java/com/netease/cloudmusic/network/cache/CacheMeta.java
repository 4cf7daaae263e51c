package com.netease.cloudmusic.network.cache;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * What a cached api response was stored for (its api path). Kept as the first value of a disk
 * cache entry, as JSON.
 */
public class CacheMeta implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String path;

    public CacheMeta(String path) {
        this.path = path;
    }

    /** Null when the stored meta is missing or unreadable. */
    @Nullable
    public static CacheMeta parse(@Nullable String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            JSONObject object = JSON.parseObject(json);
            return object == null || !object.containsKey("path") ? null : new CacheMeta(object.getString("path"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String toJSONString() {
        JSONObject object = new JSONObject();
        object.put("path", path);
        return object.toJSONString();
    }
}
