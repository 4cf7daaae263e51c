/*
 * Posts Runnables to run later, either soon or after a given delay.
 */
package com.netease.cloudmusic.structure.plugin;

public interface Scheduler {
    void post(Runnable runnable);

    boolean postDelayed(Runnable runnable, long time);
}
