/*
 * Collects params for one action and, on send, packs them together with the realtime and debug
 * flags and any payload into a LogEvent passed to ImpressManager. Instances come only from of,
 * since the constructor is private.
 */
package com.netease.cloudmusic.bilog.builder

import com.netease.cloudmusic.report.event.LogEvent
import com.netease.cloudmusic.report.impress.ImpressManager

class BIEventBuilder private constructor(
    private val action: String
) {
    private var payload: Any? = null
    private var realtime = false
    private var debug = false

    private val params = mutableMapOf<String, Any?>()

    fun send() {
        val builder = LogEvent.Builder()
            .setAction(action)
            .setParams(params)
            .setRealtime(realtime)
            .setDebug(debug)
        // The payload is set on the builder only when it is non-null.
        payload?.let { payload ->
            builder.setPayload(payload)
        }

        ImpressManager.getInstance().log(builder.build())
    }


    companion object {
        fun of(action: String): BIEventBuilder {
            return BIEventBuilder(action)
        }
    }

    fun putParam(key: String, value: Any?): BIEventBuilder {
        // Null values are stored as empty strings, so no param is sent with a null value.
        params[key] = value ?: ""
        return this
    }
}
