/*
 * Supplies a monotonic millisecond counter from System.nanoTime and the wall-clock time held by
 * the agent's config.
 */
package com.netease.mam.agent.util;

import com.netease.mam.agent.MamAgent;

public class TimeUtil {
    public static long getUptimeMillis() {
        return System.nanoTime() / 1000000L;
    }

    public static long getCurrentTime() {
        return MamAgent.get().getConfig().getCurrentTime();
    }

}
