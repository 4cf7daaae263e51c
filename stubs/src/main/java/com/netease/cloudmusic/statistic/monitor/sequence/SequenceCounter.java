/*
 * Stand-in for the maker's report SDK sequence counter (not available): the app-wide page
 * exposure sequence number.
 */
package com.netease.cloudmusic.statistic.monitor.sequence;

public final class SequenceCounter {
    private static volatile int value;

    private SequenceCounter() {
    }

    public static int current() {
        return value;
    }

    public static void update(int newValue) {
        value = newValue;
    }
}
