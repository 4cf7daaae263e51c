/*
 * Stand-in for the maker's report SDK log event (not available): one named event with its
 * parameters, built by the app's event builders and handed to ImpressManager.log.
 */
package com.netease.cloudmusic.report.event;

import java.util.HashMap;
import java.util.Map;

public class LogEvent {
    private final String action;
    private final Map<String, Object> params;
    private final boolean realtime;
    private final Object payload;

    private LogEvent(Builder b) {
        action = b.action;
        params = b.params;
        realtime = b.realtime;
        payload = b.payload;
    }

    public String getAction() {
        return action;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "[" + action + "] " + params + (payload != null ? " " + payload : "") + (realtime ? " realtime" : "");
    }

    public static class Builder {
        private String action;
        private final Map<String, Object> params = new HashMap<>();
        private boolean realtime;
        private boolean debug;
        private Object payload;

        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        public Builder setParams(Map<String, ?> params) {
            this.params.putAll(params);
            return this;
        }

        public Builder setRealtime(boolean realtime) {
            this.realtime = realtime;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setPayload(Object payload) {
            this.payload = payload;
            return this;
        }

        public LogEvent build() {
            return new LogEvent(this);
        }
    }
}
