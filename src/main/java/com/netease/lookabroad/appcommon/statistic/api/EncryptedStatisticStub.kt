/*
 * Forwards every StatisticStub call only to encryptStub and leaves extraStub out of all of them.
 * The one extra method, logJsonToAll, also logs to extraStub when the build is debuggable and
 * extraStub is non-null. StatisticManager passes in the 2000 stub and the 3003 stub, which exists
 * only in debuggable builds.
 */
package com.netease.lookabroad.appcommon.statistic.api

import com.alibaba.fastjson.JSONObject
import com.netease.cloudmusic.core.statistic.StatisticStub
import com.netease.cloudmusic.utils.AppUtils
import java.io.Serializable

class EncryptedStatisticStub(private val encryptStub: StatisticStub, private val extraStub: StatisticStub?) : StatisticStub {

    override fun setIdentifier(identifier: String?) {
        encryptStub.setIdentifier(identifier)
    }

    override fun forceUpload() {
        encryptStub.forceUpload()
    }

    override fun log(event: String?, vararg values: Any?) {
        encryptStub.log(event, *values)
    }

    override fun logJSON(event: String?, json: JSONObject?) {
        encryptStub.logJSON(event, json)
    }

    override fun putOtherAppendLogInfo(key: String?, info: Serializable?) {
        encryptStub.putOtherAppendLogInfo(key, info)
    }

    override fun removeOtherAppendLogInfo(key: String?) {
        encryptStub.removeOtherAppendLogInfo(key)
    }

    override fun shutdown() {
        encryptStub.shutdown()
    }

    override fun release() {
        encryptStub.release()
    }

    fun logJsonToAll(event: String?, json: JSONObject?) {
        encryptStub.logJSON(event, json)
        // Both stubs are handed the same JSONObject reference and event name.
        if (AppUtils.isDebuggable()) extraStub?.logJSON(event, json)
    }

}
