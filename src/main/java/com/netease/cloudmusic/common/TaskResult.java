/*
 * Mutable record of one task's type, timings, errors and cancel flag. type is fixed by the
 * constructor and every other field is set separately, so nothing keeps duration equal to endTime
 * minus startTime.
 */
package com.netease.cloudmusic.common;

public final class TaskResult {
    private long duration;
    private long startTime;

    private Throwable error;

    public final Throwable getError() {
        return error;
    }

    public final long getDuration() {
        return duration;
    }

    public final long getStartTime() {
        return startTime;
    }

    private final int type;

    public final int getType() {
        return type;
    }

    private long endTime;

    public final long getEndTime() {
        return endTime;
    }

    public final void setError(Throwable t) {
        error = t;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public TaskResult(int type) {
        this.type = type;
    }

    /**
     * fallbackError is kept apart from error; setting one leaves the other unchanged.
     */
    private Throwable fallbackError;
    public final void setFallbackError(Throwable t) {
        fallbackError = t;
    }

    public final void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    private boolean cancelled;

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
