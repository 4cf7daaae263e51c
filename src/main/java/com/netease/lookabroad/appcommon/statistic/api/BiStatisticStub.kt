/*
 * Wraps a main StatisticStub and mirrors each of its calls onto an optional second stub. In
 * StatisticManager, biStub is the EncryptedStatisticStub and extraStub is the 3001 stub that
 * exists only in debuggable builds. Each method passes the same arguments to both stubs.
 */
package com.netease.lookabroad.appcommon.statistic.api

import com.alibaba.fastjson.JSONObject
import com.netease.cloudmusic.core.statistic.StatisticStub
import com.netease.cloudmusic.utils.AppUtils
import java.io.Serializable

/**
 * 所有调用转发给 biStub，调试模式下同时转发给 extraStub
 */
class BiStatisticStub(private val biStub: StatisticStub, private val extraStub: StatisticStub?) : StatisticStub {
    /**
     * This is a getter, not a cached value, so the debuggable state is checked again on every
     * call.
     */
    private val isDebugMode: Boolean
        get() = AppUtils.isDebuggable()

    override fun setIdentifier(identifier: String?) {
        biStub.setIdentifier(identifier)
        if (isDebugMode) extraStub?.setIdentifier(identifier)
    }

    override fun forceUpload() {
        biStub.forceUpload()
        if (isDebugMode) extraStub?.forceUpload()
    }

    override fun log(event: String?, vararg values: Any?) {
        // biStub always runs first, so if it throws, extraStub never receives the call.
        biStub.log(event, *values)
        if (isDebugMode) extraStub?.log(event, *values)
    }

    override fun logJSON(event: String?, json: JSONObject?) {
        biStub.logJSON(event, json)
        if (isDebugMode) extraStub?.logJSON(event, json)
    }

    override fun putOtherAppendLogInfo(key: String?, info: Serializable?) {
        biStub.putOtherAppendLogInfo(key, info)
        if (isDebugMode) extraStub?.putOtherAppendLogInfo(key, info)
    }

    override fun removeOtherAppendLogInfo(key: String?) {
        biStub.removeOtherAppendLogInfo(key)
        if (isDebugMode) extraStub?.removeOtherAppendLogInfo(key)
    }

    override fun shutdown() {
        biStub.shutdown()
        if (isDebugMode) extraStub?.shutdown()
    }

    override fun release() {
        biStub.release()
        if (isDebugMode) extraStub?.release()
    }

}
