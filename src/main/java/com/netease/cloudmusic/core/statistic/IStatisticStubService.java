/*
 * Creates statistics stubs from each of three configuration types, and closes stubs.
 */
package com.netease.cloudmusic.core.statistic;

import com.netease.cloudmusic.INoProguard;

public interface IStatisticStubService extends INoProguard {
    StatisticStub newStatisticStub(StatisticStubConfig config);

    StatisticStub newStatisticStub(StatisticConfig config);

    StatisticStub newStatisticStub(StatisticConfig2 config);

    void closeStatisticStub(StatisticStub stub);
}
