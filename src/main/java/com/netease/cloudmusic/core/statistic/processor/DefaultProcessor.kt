package com.netease.cloudmusic.core.statistic.processor

import com.alibaba.fastjson.JSONObject
import com.netease.cloudmusic.core.statistic.StatisticStubConfig
import com.netease.cloudmusic.log.Logger2

/**
 * Debug monitor processor: formats the event with its appended info and prints it to the log.
 */
class DefaultProcessor : StatisticStubConfig.Processor {
    override fun process(id: String, jsonObject: JSONObject, fields: Map<String, Any>): String {
        val json = JSONObject()
        json.putAll(fields)
        json.putAll(jsonObject)
        json["action"] = id
        return json.toJSONString()
    }

    override fun report(level: String, message: String) {
        Logger2.log("StatisticMonitor", "$level: $message")
    }
}
