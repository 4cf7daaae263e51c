package com.netease.cloudmusic.core.statistic.encrypt;

/**
 * The identifier a new statistic stub starts its log sequence with: the current account, which
 * the stub replaces through setIdentifier when the account changes.
 */
public class SequenceIdGenerator {
    public static String nextId() {
        return AccountHelper.getCurrentAccount();
    }
}
