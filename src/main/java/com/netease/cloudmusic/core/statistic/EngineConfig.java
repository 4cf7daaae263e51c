/*
 * Immutable engine settings made by EngineConfigBuilder and read once by the BILoggerEngine
 * constructor. The builder starts with defaults for token, size, timeout, login and extras, and
 * its setters for these ignore empty or non-positive values so the defaults stay. Paths, names and
 * user fields have no default and stay null until set.
 */
package com.netease.cloudmusic.core.statistic;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

class EngineConfig {

    private final String cacheRoot, flushRoot, sequenceRoot;
    private final String category, dirName, token;
    private final boolean requireLogin;
    private final long maxFileSize, flushTimeout;
    private final Map<String, Object> extras;
    private final Logger2.FileOperations listener;
    private final String userInfo, sequenceName;

    /**
     * Copies each builder field. The extras map and the listener are shared by reference, so later
     * changes to the map show through getExtras.
     */
    private EngineConfig(EngineConfigBuilder builder){
        this.cacheRoot = builder.cacheRoot;
        this.flushRoot = builder.flushRoot;
        this.category = builder.category;
        this.sequenceRoot = builder.sequenceRoot;
        this.token = builder.token;
        this.maxFileSize = builder.maxFileSize;
        this.flushTimeout = builder.flushTimeout;
        this.sequenceName = builder.sequenceName;
        this.userInfo = builder.userInfo;
        this.dirName = builder.dirName;
        this.requireLogin = builder.requireLogin;
        this.listener = builder.listener;
        this.extras = builder.extras;
    }

    public String getCacheRoot() {
        return cacheRoot;
    }

    public long getMaxFileSize() {
        return maxFileSize;
    }

    public Logger2.FileOperations getListener() {
        return listener;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public String getFlushRoot() {
        return flushRoot;
    }

    public String getCategory() {
        return category;
    }

    public String getDirName() {
        return dirName;
    }

    public String getSequenceRoot() {
        return sequenceRoot;
    }

    public String getSequenceName() {
        return sequenceName;
    }

    public String getToken() {
        return token;
    }

    public long getFlushTimeout() {
        return flushTimeout;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public boolean isRequireLogin() {
        return requireLogin;
    }

    /**
     * Setters return the builder for chaining. Each build call snapshots the current values into a
     * new config.
     */
    static class EngineConfigBuilder{
        private String cacheRoot, flushRoot, category, dirName, sequenceRoot, sequenceName;
        private Logger2.FileOperations listener;
        private Map<String, Object> extras;
        private String userInfo;
        private long maxFileSize, flushTimeout;
        private boolean requireLogin;
        private String token;

        EngineConfigBuilder(){
            this.token = "common";
            // 1 * 1024 * 1024 = 1048576, the default maximum file size.
            this.maxFileSize = 1 * 1024 * 1024;
            // 60 * 1000 = 60000, the default flush timeout.
            this.flushTimeout = 60 * 1000;
            this.requireLogin = true;
            this.extras = new HashMap<>();
        }

        public EngineConfig build(){
            return new EngineConfig(this);
        }

        public EngineConfigBuilder setCacheRoot(String cacheRoot) {
            this.cacheRoot = cacheRoot;
            return this;
        }

        /**
         * Zero or negative values keep the previous value; for example, setMaxFileSize(0) leaves
         * 1048576.
         */
        public EngineConfigBuilder setMaxFileSize(long maxFileSize) {
            if(maxFileSize > 0) {
                this.maxFileSize = maxFileSize;
            }
            return this;
        }

        public EngineConfigBuilder setListener(Logger2.FileOperations listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Null keeps the current map, so getExtras never returns null.
         */
        public EngineConfigBuilder setExtras(Map<String, Object> extras) {
            if(extras != null) {
                this.extras = extras;
            }
            return this;
        }

        public EngineConfigBuilder setFlushRoot(String flushRoot) {
            this.flushRoot = flushRoot;
            return this;
        }

        public EngineConfigBuilder setCategory(String category) {
            this.category = category;
            return this;
        }

        public EngineConfigBuilder setRequireLogin(boolean requireLogin) {
            this.requireLogin = requireLogin;
            return this;
        }

        public EngineConfigBuilder setDirName(String dirName) {
            this.dirName = dirName;
            return this;
        }

        public EngineConfigBuilder setUserInfo(String userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        public EngineConfigBuilder setSequenceRoot(String sequenceRoot) {
            this.sequenceRoot = sequenceRoot;
            return this;
        }

        public EngineConfigBuilder setSequenceName(String sequenceName) {
            this.sequenceName = sequenceName;
            return this;
        }

        /**
         * A null or empty token keeps the previous one, "common" by default.
         */
        public EngineConfigBuilder setToken(String token){
            if(!TextUtils.isEmpty(token)) {
                this.token = token;
            }
            return this;
        }

        /**
         * A zero or negative timeout keeps the previous value, 60000 by default.
         */
        public EngineConfigBuilder setFlushTimeout(long flushTimeout) {
            if(flushTimeout > 0) {
                this.flushTimeout = flushTimeout;
            }
            return this;
        }
    }
}
