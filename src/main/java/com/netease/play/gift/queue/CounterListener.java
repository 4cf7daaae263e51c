/*
 * Receives step values, duration updates and roll start or end times from NumberCounter while it
 * counts.
 */
package com.netease.play.gift.queue;

public interface CounterListener {
    long getTime();

    void setDuration(long duration);

    void onNumberChanged(int number);

    void onSegmentChanged(boolean segment, int number);

    void onAnimationStateChanged(boolean started, long time);
}
