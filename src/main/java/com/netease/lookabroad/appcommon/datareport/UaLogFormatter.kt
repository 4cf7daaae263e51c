/*
 * Serializes and writes statistic logs. process wraps each event in an inner record that holds a
 * sequence index, a timestamp in seconds and fixed fields, then nests that record under an outer
 * envelope whose action is "log". report passes the resulting string to a LogWriter held by the
 * instance and writes it on TaskExecutor.
 */
package com.netease.lookabroad.appcommon.datareport

import android.annotation.SuppressLint
import com.alibaba.fastjson.JSONObject
import com.netease.cloudmusic.common.TaskExecutor
import com.netease.cloudmusic.core.statistic.StatisticStubConfig
import com.netease.cloudmusic.core.statistic.writer.LogWriter
import java.util.concurrent.atomic.AtomicLong

class UaLogFormatter : StatisticStubConfig.Processor {
    private val writer = LogWriter()
    /**
     * getAndIncrement gives each process call on this instance its own index starting at 0, even
     * when calls run concurrently.
     */
    private val logIndex = AtomicLong(0)

    // 上报前的序列化处理。
    // 参数：事件内容、上报非公工参数
    // 返回值：序列化字符串
    override fun process(action: String, logContent: JSONObject, otherAppendLogInfo: Map<String, Any?>): String {
        return JSONObject().apply {
            put("index", logIndex.getAndIncrement())
            // Integer division truncates milliseconds to whole seconds, so 5999 ms becomes 5.
            put("logTime", System.currentTimeMillis() / 1000)
            put("content", logContent)
            put("action", action)
            put("os", "android")
            put("logtype", "ua")
            put("et", 1)
        }.let {
            JSONObject().apply {
                put("action", "log")
                put("content", it)
            }
        }.toString()
    }

    // 真实上报行为。
    // 参数：事件类型、序列化字符串
    @SuppressLint("ForbidDeprecatedUsageError", "CheckResult")
    override fun report(action: String, logBody: String) {
        // The write runs through TaskExecutor instead of directly on the caller's thread.
        TaskExecutor.execute {
            writer.write(logBody)
        }
    }
}
