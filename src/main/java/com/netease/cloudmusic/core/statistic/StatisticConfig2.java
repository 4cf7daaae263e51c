/*
 * Statistic configuration made through a chained builder, together with the LogHandler and
 * StatisticListener callback interfaces it carries. The final fields (app key, platform, device
 * id, token, size limit and extras) are fixed at build time. Sequence name, user info, the enabled
 * flag and the callbacks are public and mutable afterwards.
 */
package com.netease.cloudmusic.core.statistic;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 配置类
 * 支持链式构建
 */
public class StatisticConfig2 {

    /**
     * platform is filled from the builder's channel field, which setPlatform sets.
     */
    public final String appKey, platform, deviceId, token;
    public final long sizeLimit;
    public final Map<String, Object> extras;
    public String sequenceName, userInfo;
    public boolean enabled;
    public LogHandler logHandler;
    public UploadCallback2 uploadCallback;
    public StatisticListener listener;
    public Condition errorReporter;
    public JsonTransformer sessionInfo;

    private StatisticConfig2(StatisticConfigBuilder builder){
        // Guards direct construction; build always passes the builder itself.
        if(builder == null){
            throw new IllegalArgumentException("Statistic Configuration Builder must be nonnull");
        }
        this.appKey = builder.appKey;
        this.platform = builder.channel;
        this.deviceId = builder.deviceId;
        this.extras = builder.extras;
        this.sizeLimit = builder.sizeLimit;
        this.token = builder.token;
        this.sequenceName = builder.sequenceName;
        this.userInfo = builder.userInfo;
        this.enabled = builder.enabled;
        this.logHandler = builder.logHandler;
        this.uploadCallback = builder.uploadCallback;
        this.listener = builder.listener;
        this.errorReporter = builder.errorReporter;
        this.sessionInfo = builder.sessionInfo;
    }

    public static class StatisticConfigBuilder{
        private String appKey, channel, deviceId, token;
        private long sizeLimit;
        private Map<String, Object> extras;
        private String sequenceName, userInfo;
        /**
         * Enabled unless setEnabled(false) is called. sizeLimit defaults to 0 and extras to null.
         */
        private boolean enabled = true;
        private LogHandler logHandler;
        private UploadCallback2 uploadCallback;
        private StatisticListener listener;
        private Condition errorReporter;
        private JsonTransformer sessionInfo;

        public StatisticConfig2 build(){
            return new StatisticConfig2(this);
        }

        public StatisticConfigBuilder setLogHandler(LogHandler logHandler){
            this.logHandler = logHandler;
            return this;
        }

        public StatisticConfigBuilder setDeviceId(String deviceId){
            this.deviceId = deviceId;
            return this;
        }

        public StatisticConfigBuilder setSizeLimit(long sizeLimit){
            this.sizeLimit = sizeLimit;
            return this;
        }

        public StatisticConfigBuilder setEnabled(boolean enabled){
            this.enabled = enabled;
            return this;
        }

        public StatisticConfigBuilder setListener(StatisticListener listener){
            this.listener = listener;
            return this;
        }

        public StatisticConfigBuilder setAppKey(String appKey){
            this.appKey = appKey;
            return this;
        }

        public StatisticConfigBuilder setToken(String token){
            this.token = token;
            return this;
        }

        public StatisticConfigBuilder setPlatform(String channel) {
            this.channel = channel;
            return this;
        }

        public StatisticConfigBuilder setUploadCallback(UploadCallback2 uploadCallback){
            this.uploadCallback = uploadCallback;
            return this;
        }

        public StatisticConfigBuilder setSequenceName(String sequenceName){
            this.sequenceName = sequenceName;
            return this;
        }
    }

    /**
     * 日志写入处理器
     * 负责格式化日志事件写入
     */
    public static interface LogHandler{
        /**
         * Returns the formatted text for one event, given the app key, the event JSON, the extras
         * and a timestamp.
         */
        String formatLog(String appkey, JSONObject event, Map<String, Object> extras, long timestamp);
        void onFlush(String userInfo);
        List<File> listLogFiles(String cacheRoot);
        /**
         * Takes a batch of files and returns a LogState, the same result type from which
         * BILoggerEngine reads flags, timestamp and count.
         */
        LogState uploadFiles(List<File> files);
        void onHeaderInfo(LogFileInfo info);
        void onError(int errorCode, String msg);
        void onLogWritten(String userInfo);
    }

    /**
     * 事件监听器
     * 负责监听数据埋点系统状态
     */
    public static interface StatisticListener{
        void onReady();
        void onSuccess(StatisticStub stub);
        void onFailure(StatisticStub stub);
    }
}
