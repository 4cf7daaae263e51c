/*
 * Home of the stub teardown hook that DefaultStatisticStub.release calls.
 */
package com.netease.cloudmusic.core.statistic;

public final class StubUtils {

    public static void destroy(StatisticStub stub) {
        // do nothing
    }
}
