package com.netease.cloudmusic.core.statistic

import com.netease.cloudmusic.common.ServiceLocator2

/**
 * Joins the configured stubs into the app's [IStatistic] and registers it: BI logs go to the BI
 * stub, APM logs to the APM stub, monitor logs to the monitor stub, dev BI logs to the main stub.
 */
object StatisticRouter {
    @JvmStatic
    fun setup(biStub: StatisticStub?, apmStub: StatisticStub?, monitorStub: StatisticStub?, mainStub: StatisticStub?) {
        ServiceLocator2.register(
            IStatistic::class.java,
            StatisticImpl(biStub, apmStub, monitorStub, null, null, mainStub, null)
        )
    }
}
