/*
 * Forwards each report to a stub installed through setDelegate on the shared instance; while no
 * stub is set, report drops the event silently.
 */
package com.netease.lookabroad.appcommon.datareport;

import com.alibaba.fastjson.JSONObject;
import com.netease.lookabroad.appcommon.statistic.api.EncryptedStatisticStub;

/**
 * 数据上报入口类
 */
public final class StatisticReporter {
    public static final StatisticReporter instance = new StatisticReporter();

    private static EncryptedStatisticStub delegate = null;

    private StatisticReporter() {
    }

    public final void report(String eventType, JSONObject data) {
        // Copies the static field into a local so the null check and the call see the same stub.
        EncryptedStatisticStub stub = delegate;
        if (stub != null) {
            stub.logJsonToAll(eventType, data);
        }
    }

    public final void setDelegate(EncryptedStatisticStub stub) {
        delegate = stub;
    }
}
