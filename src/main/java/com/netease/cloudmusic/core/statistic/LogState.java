/*
 * Serializable snapshot of logging state: named boolean flags, a timestamp and a count.
 */
package com.netease.cloudmusic.core.statistic;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LogState implements Serializable {

    private static final long serialVersionUID = -460300783402885797L;

    /**
     * Starts as an empty map. setFlags can replace it, including with null. getFlags returns this
     * same map, so callers can change it in place.
     */
    private Map<String, Boolean> flags = new HashMap<>();
    private long timestamp;
    private int count;

    public LogState() {
    }

    public Map<String, Boolean> getFlags() {
        return flags;
    }

    public void setFlags(Map<String, Boolean> flags) {
        this.flags = flags;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
