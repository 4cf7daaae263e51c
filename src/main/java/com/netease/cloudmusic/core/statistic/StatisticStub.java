/*
 * Contract for one statistics channel: logging, uploads, shared append fields and lifecycle.
 */
package com.netease.cloudmusic.core.statistic;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public interface StatisticStub {
    void log(String id, Object... args);

    void logJSON(String id, JSONObject jsonObject);

    void forceUpload();

    void shutdown();

    void setIdentifier(String id);

    void putOtherAppendLogInfo(String key, Serializable value);

    void removeOtherAppendLogInfo(String key);

    void release();
}
