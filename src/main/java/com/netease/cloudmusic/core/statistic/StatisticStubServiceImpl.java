/*
 * Maps each configuration type to a matching stub class, and closes stubs.
 */
package com.netease.cloudmusic.core.statistic;

class StatisticStubServiceImpl implements IStatisticStubService {

    @Override
    public StatisticStub newStatisticStub(StatisticStubConfig config) {
        // The overload is chosen by the argument's static type. A bare null literal would not
        // compile, because it matches all three overloads.
        return new ProcessorStatisticStub(config);
    }

    @Override
    public StatisticStub newStatisticStub(StatisticConfig config) {
        return new DefaultStatisticStub(config);
    }

    @Override
    public StatisticStub newStatisticStub(StatisticConfig2 config) {
        return new StatisticStub2(config);
    }

    @Override
    public void closeStatisticStub(StatisticStub stub) {
        // A null stub is ignored. Closing calls shutdown, not release.
        if (stub != null) {
            stub.shutdown();
        }
    }

}
