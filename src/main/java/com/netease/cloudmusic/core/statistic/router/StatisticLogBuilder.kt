package com.netease.cloudmusic.core.statistic.router

import com.alibaba.fastjson.JSONObject
import com.netease.cloudmusic.core.statistic.StatisticStubConfig
import com.netease.cloudmusic.network.domain.DomainConfig

/**
 * Base of the log uploaders: builds the upload url on the domain config and formats one log line
 * (the event json with the appended log info); as a stub processor it formats and uploads each log.
 */
abstract class StatisticLogBuilder(
    private val uploadApi: String,
    protected val seqFile: String,
    private val domainConfig: DomainConfig
) : StatisticStubConfig.Processor {

    override fun process(id: String, jsonObject: JSONObject, fields: Map<String, Any>): String =
        formatLogLine(id, jsonObject, fields)

    override fun report(level: String, message: String) = uploadLog(level, message)

    abstract fun uploadLog(action: String, logBody: String)

    protected fun buildUploadUrl(api: String): String {
        return domainConfig.buildUrl(true, false, api)
    }

    open fun formatLogLine(action: String, json: JSONObject, otherAppendLogInfo: Map<String, Any>): String {
        for ((key, value) in otherAppendLogInfo) {
            json[key] = value
        }
        return json.toJSONString()
    }
}
