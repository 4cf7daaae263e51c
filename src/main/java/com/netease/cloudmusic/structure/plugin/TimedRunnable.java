/*
 * A Runnable stamped with a start time, which PlugSwitcher compares in order to match a transition
 * callback to its own pending task.
 */
package com.netease.cloudmusic.structure.plugin;

public abstract class TimedRunnable implements Runnable {

    private final long startedAt;

    public TimedRunnable(long startedAt) {
        this.startedAt = startedAt;
    }

    public final long getStartedAt() {
        return startedAt;
    }
}
