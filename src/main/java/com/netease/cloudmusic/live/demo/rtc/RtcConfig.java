/*
 * Holds three fixed values behind static getters: a maximum size of 150 and two ratios, 0.85 for
 * large and 0.75 for small.
 */
package com.netease.cloudmusic.live.demo.rtc;

public final class RtcConfig {
    private static final int MAX_SIZE = 150;
    private static final float LARGE_RATIO = (float) 0.85;
    private static final float SMALL_RATIO = (float) 0.75;

    public static final float getSmallRatio() {
        return SMALL_RATIO;
    }

    public static final int getMaxSize() {
        return MAX_SIZE;
    }

    public static final float getLargeRatio() {
        return LARGE_RATIO;
    }
}
