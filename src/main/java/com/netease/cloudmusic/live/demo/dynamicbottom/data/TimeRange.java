/*
 * Immutable holder of a start and an end value, stored exactly as passed with no ordering check.
 */
package com.netease.cloudmusic.live.demo.dynamicbottom.data;

public final class TimeRange {
    private final long start;

    private final long end;

    public TimeRange(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public final long getEnd() {
        return end;
    }

    public final long getStart() {
        return start;
    }
}
