/*
 * Defines the questions a throttling component answers for an API path: overall throttle state, a
 * status string, allow and block checks, listener registration, and an ensured-URL rewrite used
 * while an ensurance mode is active. ONLINE is a do-nothing implementation for when no throttling
 * applies. EnsuranceTime is a serializable bean holding start and end values for an API window and
 * an SDK window.
 */
package com.netease.cloudmusic.network.throttle;

import com.netease.cloudmusic.INoProguard;

import java.io.Serializable;

public interface NetworkThrottler {
    /**
     * Reports neither allowed nor blocked for every path, so callers that branch on either check
     * take their default path.
     */
    public static final NetworkThrottler ONLINE = new NetworkThrottler() {
        @Override
        public boolean isThrottled() {
            return false;
        }

        @Override
        public String getThrottleStatus(String api) {
            return "online";
        }

        @Override
        public boolean isAllowed(String api) {
            return false;
        }

        @Override
        public boolean isBlocked(String api) {
            return false;
        }

        // The listener is neither stored nor called.
        @Override
        public void addListener(String api, Listener listener) {
        }

        @Override
        public boolean isEnsuranceActive() {
            return false;
        }

        @Override
        public String resolveEnsuredUrl(String url, String host, String option) {
            // Returns null, meaning no rewritten URL, so callers of this instance must handle
            // null.
            return null;
        }
    };

    void addListener(String api, Listener listener);

    String getThrottleStatus(String api);

    boolean isAllowed(String api);

    boolean isBlocked(String api);

    boolean isEnsuranceActive();

    boolean isThrottled();

    String resolveEnsuredUrl(String url, String host, String option);

    public interface Listener {
    }

    /**
     * All four times default to 0 until a setter runs.
     */
    public static class EnsuranceTime implements Serializable, INoProguard {
        /**
         * Fixed, so serialized instances stay readable as long as the fields stay the same.
         */
        private static final long serialVersionUID = 6495982912099200173L;
        private long apiEnsuranceEndTime;
        private long apiEnsuranceStartTime;
        private long sdkEnsuranceEndTime;
        private long sdkEnsuranceStartTime;
        /**
         * Shared instance with every time left at 0; its setters are public, so any write through
         * them is seen by every holder of this reference.
         */
        static final EnsuranceTime UNSPECIFIED = new EnsuranceTime();

        public long getApiEnsuranceEndTime() {
            return this.apiEnsuranceEndTime;
        }

        public long getApiEnsuranceStartTime() {
            return this.apiEnsuranceStartTime;
        }

        public long getSdkEnsuranceEndTime() {
            return this.sdkEnsuranceEndTime;
        }

        public long getSdkEnsuranceStartTime() {
            return this.sdkEnsuranceStartTime;
        }

        public void setApiEnsuranceEndTime(long apiEnsuranceEndTime) {
            this.apiEnsuranceEndTime = apiEnsuranceEndTime;
        }

        public void setApiEnsuranceStartTime(long apiEnsuranceStartTime) {
            this.apiEnsuranceStartTime = apiEnsuranceStartTime;
        }

        public void setSdkEnsuranceEndTime(long sdkEnsuranceEndTime) {
            this.sdkEnsuranceEndTime = sdkEnsuranceEndTime;
        }

        public void setSdkEnsuranceStartTime(long sdkEnsuranceStartTime) {
            this.sdkEnsuranceStartTime = sdkEnsuranceStartTime;
        }
    }
}
