package com.netease.cloudmusic.statistic

import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.core.statistic.IStatistic

/**
 * Logs a BI event with key/value pairs through the IStatistic service; dropped when none is
 * registered.
 */
object StatisticLogger {
    @JvmStatic
    fun logEvent(event: String, vararg params: Any?) {
        ServiceLocator.getService(IStatistic::class.java)?.log(event, *params)
    }
}
