/*
 * Keeps the timestamp of the most recent Choreographer frame. Once first posted, doFrame stores
 * each frame's time and re-registers itself, so it keeps tracking every frame.
 */
package com.netease.cloudmusic.datareport.app;

import android.view.Choreographer;

/**
 * Records the latest frame time and re-posts itself on every frame.
 */
public final class FrameTimer implements Choreographer.FrameCallback {
    public static final FrameTimer INSTANCE = new FrameTimer();

    /**
     * Static, so the value is shared across instances; it reads 0 until the first frame arrives.
     */
    private static long frameTimeNanos;

    public final long getFrameTimeNanos() {
        return frameTimeNanos;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        FrameTimer.frameTimeNanos = frameTimeNanos;
        // A posted frame callback fires only once, so re-posting is what keeps updates coming.
        Choreographer.getInstance().postFrameCallback(this);
    }

    private FrameTimer() {
    }

}
