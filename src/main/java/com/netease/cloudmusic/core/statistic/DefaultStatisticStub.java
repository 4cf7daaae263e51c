/*
 * A statistics stub that turns key/value argument lists into a JSON object and passes it to
 * logJSON. It records extra append fields in a concurrent map and announces each change to other
 * processes by broadcast. Upload requests either go to a handler queue or out as a broadcast,
 * depending on mode. The constructor only checks that a configuration was given. release hands the
 * stub to StubUtils.destroy.
 */
package com.netease.cloudmusic.core.statistic;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.fastjson.JSONObject;
import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.utils.AppUtils;

import java.io.Serializable;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

class DefaultStatisticStub implements StatisticStub {
    /**
     * 5 MiB (5 * 1024 * 1024 bytes) in debuggable builds, 2 MiB otherwise.
     */
    private static final long maxFileSize = AppUtils.isDebuggable() ? 5 * 1024 * 1024 : 2 * 1024 * 1024;
    protected Handler handler;
    private int mode; 
    private static final Random random = new Random();
    private HandlerThread handlerThread = new HandlerThread("StatisticUtils");
    private long startTime = System.currentTimeMillis();
    private int counter = 0;
    private boolean active = true;
    private String statisticId = "invalidId";
    private long lastUploadTime = Long.MIN_VALUE;
    private String tag = "StatisticUtils";
    private Map<String, Object> appendInfo = new ConcurrentHashMap<>();
    /**
     * Each instance is sampled with a chance of 1 in 100000, fixed when the object is created.
     */
    private boolean sampled = (random.nextInt(100000) == 0);

    DefaultStatisticStub(StatisticConfig config) {
        // Rejects a null config with IllegalArgumentException.
        validateConfig(config);
    }

    private StatisticConfig validateConfig(StatisticConfig config) {
        if (config != null) {
            return config;
        }
        throw new IllegalArgumentException("Statistic Configuration must be nonnull");
    }

    /**
     * The extras carry the key, the value (null when a key is removed) and the name of the sending
     * process.
     */
    private static Intent buildAppendIntent(String key, Serializable value) {
        Intent intent = new Intent("com.netease.cloudmusic.action.LOG_APPENDINFO_CHANGE");
        intent.putExtra("key", key);
        intent.putExtra("value", value);
        intent.putExtra("source_process", AppContext.getApplication().getProcessName());
        return intent;
    }

    @Override
    public void forceUpload() {
        // In mode 1, any queued message 3 is removed before a new one is sent, so repeated calls
        // leave at most one pending upload. Any other mode broadcasts the upload action instead.
        if (mode == 1) {
            handler.removeMessages(3);
            handler.sendEmptyMessage(3);
        } else {
            AppContext.getApplication().sendBroadcast(new Intent("com.netease.cloudmusic.action.UPLOAD_LOGFILE"));
        }

    }

    @Override
    public void log(String id, Object... args) {
        JSONObject jsonObject = new JSONObject();
        // Arguments are read as key, value, key, value. The bound length - 1 drops an unpaired
        // last argument. For example, ("a", 1, "b", null, "c") becomes {"a":1}: "b" is skipped for
        // its null value and "c" has no partner.
        for (int i = 0; i < args.length - 1; i += 2) {
            Object value = args[i + 1];
            Object key = args[i];
            if (key != null && value != null) {
                // Debuggable builds accept only Long, Integer, Double, Float, String and Boolean
                // values and throw on any other type. Release builds store every non-null value.
                if (AppUtils.isDebuggable()) {
                    if (value instanceof Long || value instanceof Integer || value instanceof Double || value instanceof Float || value instanceof String || value instanceof Boolean) {
                        jsonObject.put(key.toString(), value);
                    } else {
                        throw new RuntimeException("value must be long,int,double,float,String,boolean:" + value);
                    }
                } else {
                    jsonObject.put(key.toString(), value);
                }
            }
        }
        logJSON(id, jsonObject);
    }

    @Override
    public void logJSON(String id, JSONObject jsonObject) {
       
    }

    @Override
    public void putOtherAppendLogInfo(String key, Serializable value) {
        // A null value is ignored. A null key reaches ConcurrentHashMap.put, which throws
        // NullPointerException.
        if (value == null) {
            return;
        }
        appendInfo.put(key, value);
        AppContext.getApplication().sendBroadcast(buildAppendIntent(key, value));
    }

    @Override
    public void removeOtherAppendLogInfo(String key) {
        if (key == null) {
            return;
        }
        appendInfo.remove(key);
        // The removal is announced with the same action and a null value.
        AppContext.getApplication().sendBroadcast(buildAppendIntent(key, null));
    }

    @Override
    public void shutdown() {
       
    }

    @Override
    public void setIdentifier(String id) {
     
    }

    @Override
    public void release() {
        StubUtils.destroy(this);
    }

}
