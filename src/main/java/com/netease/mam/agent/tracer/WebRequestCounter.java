/*
 * Keeps a process-wide singleton pair of maps from a request key to its WebRequestInfo: one for
 * infos whose isError() is true and one for the rest. put routes an entry by the info's own error
 * flag, while contains, get, remove, getMap and size take the flag from the caller, so a caller
 * must pass the same flag the info carried to find it again. A repeated key does not replace the
 * stored info; it raises that stored info's sampling count.
 */
package com.netease.mam.agent.tracer;

import com.netease.mam.agent.util.LogUtil;
import com.netease.mam.agent.webview.WebRequestInfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * WebRequest counter
 */
public class WebRequestCounter {


    /**
     * Final, so getMap hands out this same live map, and changes made through the returned map do
     * not go through the synchronized methods.
     */
    private final ConcurrentHashMap<String, WebRequestInfo> sCorrectCounterMap = new ConcurrentHashMap();
    private final ConcurrentHashMap<String, WebRequestInfo> sErrorCounterMap = new ConcurrentHashMap();

    /**
     * Created on first call through the Holder class, whose static initialization the JVM runs
     * once.
     */
    public static WebRequestCounter getInstance() {
        return Holder.INSTANCE;
    }


    public synchronized void clear() {
        sCorrectCounterMap.clear();
        sErrorCounterMap.clear();
    }


    /**
     * isError picks the same map as get and remove: true checks the error map, false checks the
     * correct-request map.
     */
    public synchronized boolean contains(String key, boolean isError) {
        if (isError) {
            return sErrorCounterMap.get(key) != null;
        } else {
            return sCorrectCounterMap.get(key) != null;
        }
    }

    public synchronized WebRequestInfo get(String key, boolean isError) {
        if (isError) {
            return sErrorCounterMap.get(key);
        }
        return sCorrectCounterMap.get(key);
    }


    /**
     * 获取
     */
    public synchronized ConcurrentHashMap<String, WebRequestInfo> getMap(boolean isError) {
        if (isError) {
            return sErrorCounterMap;
        }
        return sCorrectCounterMap;
    }


    /**
     * A null info is ignored. Example: putting key "a" twice with non-error infos keeps the first
     * info stored, with its sampling count raised by one; the second info object is dropped.
     */
    public synchronized void put(String key, WebRequestInfo info) {
        if (info == null) {
            return;
        }
        LogUtil.logInfo("WebRequestCounter put key = " + key);
        WebRequestInfo webRequestInfo;
        ConcurrentHashMap<String, WebRequestInfo> put;
        if (info.isError()){
            put = sErrorCounterMap;
        } else {
            put = sCorrectCounterMap;
        }
        if ((webRequestInfo = put.get(key)) != null) {
            webRequestInfo.setSamplingCount(webRequestInfo.getSamplingCount() + 1);
            put.put(key, webRequestInfo);
        } else {
            put.put(key, info);
        }
    }

    public synchronized WebRequestInfo remove(String key, boolean isError) {
        if (isError) {
            return sErrorCounterMap.remove(key);
        } else {
            return sCorrectCounterMap.remove(key);
        }
    }

    /**
     * Unlike the other methods this is not synchronized; it reads the chosen concurrent map's size
     * directly.
     */
    public int size(boolean isError) {
        ConcurrentHashMap<String, WebRequestInfo> size;
        if (isError){
            size = sErrorCounterMap;
        } else {
            size = sCorrectCounterMap;
        }
        return size.size();
    }

    private WebRequestCounter() {
    }

    private static class Holder {
        private static final WebRequestCounter INSTANCE = new WebRequestCounter();
    }

}
