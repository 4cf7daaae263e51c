package com.netease.cloudmusic.monitor

import com.alibaba.fastjson.JSONObject
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.core.statistic.IStatistic

/**
 * Logs a monitor entry: the type and the key/value pairs go into one json handed to
 * IStatistic.logMonitor; dropped when no IStatistic service is registered.
 */
object MonitorLogger {
    @JvmStatic
    fun log(type: String, vararg keyValues: Any?) {
        val statistic = ServiceLocator.getService(IStatistic::class.java) ?: return
        val json = JSONObject()
        json["type"] = type
        var i = 0
        while (i + 1 < keyValues.size) {
            json[keyValues[i].toString()] = keyValues[i + 1]
            i += 2
        }
        statistic.logMonitor(json)
    }
}
