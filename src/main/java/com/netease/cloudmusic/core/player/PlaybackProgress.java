/*
 * Holds a numerator and denominator; getRatio divides them as floats and returns 0 for a zero
 * denominator, so 30 over 120 gives 0.25.
 */
package com.netease.cloudmusic.core.player;

public final class PlaybackProgress {
    private final int numerator;

    private final int denominator;

    public PlaybackProgress(int numerator, int denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    public final float getRatio() {
        if (denominator == 0) {
            return 0f;
        }
        return (float)numerator / (float)denominator;
    }
}
