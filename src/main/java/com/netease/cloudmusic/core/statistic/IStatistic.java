package com.netease.cloudmusic.core.statistic;

import com.alibaba.fastjson.JSONObject;
import com.netease.cloudmusic.INoProguard;

import java.io.Serializable;

public interface IStatistic extends INoProguard {

    //  BI 统计日志
    void log(String id, Object... args);

    /**
     * Implementations may copy the object before forwarding, so later edits by the caller need not
     * reach the log.
     */
    void logJSON(String id, JSONObject jsonObject);

    void logWithMspm(String id, String mspm, Object... args);

    void logJSONWithMspm(String id, String mspm, JSONObject jsonObject);

    /**
     * 快速上报入口
     *
     * @param mspm
     * @param args
     */
    void logFast(String id, String mspm, Object... args);

    /**
     * 快速上报入口,JSON版
     *
     * @param mspm
     * @param jsonObject
     */
    void logJSONFast(String id, String mspm, JSONObject jsonObject);

    /**
     * 系统类日志上报入口
     *
     * @param mspm
     * @param args
     */
    void logDevBI(String mspm, Object... args);

    /**
     * 系统类日志上报入口，JSON版
     *
     * @param mspm
     * @param jsonObject
     */
    void logJSONDevBI(String mspm, JSONObject jsonObject);

    /**
     * 强制上传日志文件
     */
    void forceUpload();

    /**
     * Reads file info by name without going through any stub.
     */
    LogFileInfo getStatisticFileInfo(String filename);

    /**
     * 给其他appendLogInfo字段添加内容
     *
     * @param key：appendLogInfo's parent key
     * @param value：parent value
     */
    void putOtherAppendLogInfo(String key, Serializable value);

    /**
     * 移除其他appendLogInfo字段
     *
     * @param key
     */
    void removeOtherAppendLogInfo(String key);

    //  APM相关统计日志
    void logApm(JSONObject jsonObject);

    /**
     * 强制上传APM日志文件
     */
    void forceApmUpload();

    /**
     * 用于监控 APP 运行状况的 log。
     *
     * @param jsonObject
     */
    void logMonitor(JSONObject jsonObject);

    /**
     * 用于监控 APP 运行状况的实时 log。
     *
     * @param jsonObject
     */
    void logRealTimeMonitor(JSONObject jsonObject);

    /**
     * Sent to the real-time channel when it is enabled, and always to the regular BI channel as
     * well.
     */
    void logRealTime(String id, String mspm, Object... args);

    /**
     * JSON form of logRealTime; the mspm and an "lt" flag are added to a copy of the caller's
     * object.
     */
    void logJSONRealTime(String id, String mspm, JSONObject jsonObject);

    //  获取统计stub
    StatisticStub getApmStub();

    /**
     * May return null when no BI stub was supplied.
     */
    StatisticStub getBIStub();
}
