package com.netease.cloudmusic.core.webcache;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads, queries and releases cached API results for web pages. Results of getApiResult are
 * delivered through the ApiCallback passed in.
 */
public interface ApiCacheListener {
    /**
     * 加载api
     *
     * @param apiList 需要加载的api
     * @param params 需要传给api的参数列表
     */
    void loadApi(String apiList, Map<String, String> params);

    /**
     * 获取api请求的结果
     *
     * @param apiName  api名
     * @param param    api的参数
     * @param callback 请求完成的回调
     */
    boolean getApiResult(String apiName, JSONObject param, ApiCallback callback) throws JSONException;

    /**
     * 释放api
     *
     * @param apiName api名
     */
    void onRelease(String apiName);
}
