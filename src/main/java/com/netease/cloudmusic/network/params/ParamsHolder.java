/*
 * Insertion-ordered map of request parameters, plus shared media types, turned into a form body or
 * a string map for sending. Values may be any object. Both conversions pass the map through
 * fastjson so that nested values become text. A null value becomes an empty string.
 */
package com.netease.cloudmusic.network.params;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.netease.cloudmusic.utils.JsonUtils;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;

public class ParamsHolder implements Serializable {
    private static final long serialVersionUID = 7369819159227055048L;

    @NonNull
    public LinkedHashMap<String, Object> paramsMap;

    public static final MediaType TEXT_PLAIN = MediaType.parse("text/plain;charset=utf-8");
    public static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    public static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded;charset=utf-8");
    public static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    public ParamsHolder() {
        initParamsMap();
    }

    /**
     * A shallow copy: the map is new, but its values are shared with the source.
     */
    public ParamsHolder(@NonNull ParamsHolder params) {
        if (params.paramsMap == null) {
            initParamsMap();
        } else {
            paramsMap = new LinkedHashMap<>(params.paramsMap);
        }
    }

    public static ParamsHolder copy(@NonNull ParamsHolder params) {
        return new ParamsHolder(params);
    }

    private void initParamsMap() {
        paramsMap = new LinkedHashMap<>();
    }

    public void clear() {
        paramsMap.clear();
    }

    /**
     * Returns the live map, so edits made through it change this holder. Only a null map produces
     * a fresh empty one.
     */
    public Map<String, Object> getParams() {
        return paramsMap == null ? new LinkedHashMap<>() : paramsMap;
    }

    public boolean hasParams() {
        return paramsMap != null && !paramsMap.isEmpty();
    }

    public void addAll(ParamsHolder params) {
        if (params != null) {
            if (params.paramsMap != null && !params.paramsMap.isEmpty()) {
                paramsMap.putAll(params.paramsMap);
            }
        }
    }

    public void put(String key, Object value) {
        // Null values are accepted and stored. They become "" when converted.
        paramsMap.put(key, value);
    }

    /**
     * Goes through put for each entry, so a subclass override of put sees every one of them.
     */
    public void putAll(Map<String, ?> map) {
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
    }

    /** Whether a value is a file, which a multipart body sends as its own part. */
    public boolean hasFileParts() {
        // Uses getParams, so a null map counts as having no files.
        for (Object value : getParams().values()) {
            if (value instanceof java.io.File) {
                return true;
            }
        }
        return false;
    }

    public FormBody toFormBody() {
        FormBody.Builder builder = new FormBody.Builder();
        // JSON.toJSON turns the map into a JSONObject and converts beans and nested maps to JSON
        // structures. Their toString below yields JSON text.
        JSONObject jsonParams = (JSONObject) com.alibaba.fastjson.JSON.toJSON(paramsMap);
        for (String key : jsonParams.keySet()) {
            try {
                // Example: {id: 5, tags: ["a"]} adds id=5 and tags=["a"]. A null value adds the
                // key with an empty value.
                builder.add(key, jsonParams.get(key) == null ? "" : jsonParams.get(key).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return builder.build();
    }

    public Map<String, String> toStringMap() {
        LinkedHashMap<String, String> stringMap = new LinkedHashMap<>();
        JSONObject jsonParams = (JSONObject) com.alibaba.fastjson.JSON.toJSON(paramsMap);
        for (String key : jsonParams.keySet()) {
            try {
                stringMap.put(key, jsonParams.get(key) == null ? "" : jsonParams.get(key).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return stringMap;
    }

    @Override
    public String toString() {
        return JsonUtils.toJsonString(paramsMap);
    }
}
