/*
 * Sends a developer BI event to the IStatistic service, doing nothing when no service is
 * registered.
 */
package com.netease.cloudmusic.statistic

import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.core.statistic.IStatistic

fun logDevBiEvent(eventId: String, vararg params: Any?) {
    val statistic = ServiceLocator.getService(IStatistic::class.java)
    statistic?.logDevBI(eventId,  *params)
}
