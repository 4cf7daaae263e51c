/*
 * Turns log calls into processor output. log builds a JSON object from key-value argument pairs
 * and passes it to logJSON, which checks the config and then has the processor format and report
 * the log. Extra info added through putOtherAppendLogInfo reaches every process call until it is
 * removed or cleared by release. The upload, shutdown and identifier calls do nothing.
 */
package com.netease.cloudmusic.core.statistic;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stub of a {@link StatisticStubConfig}: while its condition is enabled, each log is formatted by
 * the config's processor (with the appended log info) and handed back to it to report.
 */
class ProcessorStatisticStub implements StatisticStub {
    private final StatisticStubConfig config;
    /**
     * ConcurrentHashMap lets entries change while another thread is processing a log. It rejects
     * null keys and values, which the put and remove guards avoid.
     */
    private final Map<String, Object> appendInfo = new ConcurrentHashMap<>();

    ProcessorStatisticStub(StatisticStubConfig config) {
        this.config = config;
    }

    @Override
    public void log(String id, Object... args) {
        JSONObject jsonObject = new JSONObject();
        // Reads args as alternating key and value, so ("a", 1, "b") gives {"a":1}. A trailing
        // unpaired key is ignored, and a pair with a null side is skipped.
        for (int i = 0; i < args.length - 1; i += 2) {
            if (args[i] != null && args[i + 1] != null) {
                jsonObject.put(args[i].toString(), args[i + 1]);
            }
        }
        logJSON(id, jsonObject);
    }

    @Override
    public void logJSON(String id, JSONObject jsonObject) {
        // Nothing is reported without a processor or while a present condition is disabled. A null
        // condition counts as enabled.
        if (config.processor == null || (config.condition != null && !config.condition.isEnabled())) {
            return;
        }
        // Formats first and then reports. The append-info map is passed live, so the processor
        // sees its current entries.
        String body = config.processor.process(id, jsonObject, appendInfo);
        config.processor.report(id, body);
    }

    @Override
    public void forceUpload() {
    }

    @Override
    public void shutdown() {
    }

    @Override
    public void setIdentifier(String id) {
    }

    @Override
    public void putOtherAppendLogInfo(String key, Serializable value) {
        if (key != null && value != null) {
            appendInfo.put(key, value);
        }
    }

    @Override
    public void removeOtherAppendLogInfo(String key) {
        if (key != null) {
            appendInfo.remove(key);
        }
    }

    @Override
    public void release() {
        appendInfo.clear();
    }
}
