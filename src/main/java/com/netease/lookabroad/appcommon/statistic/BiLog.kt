/*
 * Turns alternating key and value arguments into a map and sends it as one BI event through the
 * core BiLog class. logValues pairs the arguments with buildParams and passes the map to sendLog,
 * which always uses the fixed event name kaya_sysdebug. report instead takes the event name and a
 * ready map. Every value reaches the event JSON as its toString text.
 */
package com.netease.lookabroad.appcommon.statistic

import com.netease.cloudmusic.utils.AppUtils
import com.netease.cloudmusic.bilog.BiLog as CoreBiLog

class BiLog {

    companion object {
        private fun buildParams(vararg keyValues: Any?): MutableMap<String, Any> {
            val params = mutableMapOf<String, Any>()
            // An odd argument count throws only in debuggable builds; otherwise the unpaired last
            // argument is dropped.
            if (AppUtils.isDebuggable() && keyValues.size % 2 != 0) {
                throw RuntimeException("BI value size must be even")
            }
            var i = 0
            // Stops at size - 1 so that keyValues[i + 1] is always in range, e.g. five arguments yield
            // pairs (0,1) and (2,3) only.
            while (i < keyValues.size - 1) {
                val value = keyValues[i + 1]
                val key = keyValues[i]
                // A pair with a null key or a null value is skipped, so the map never holds null.
                if (key != null && value != null) {
                    // The type check runs only in debuggable builds, so release builds accept any
                    // non-null value.
                    if (AppUtils.isDebuggable() && value !is Long && value !is Int && value !is Double
                        && value !is Float && value !is String && value !is Boolean
                    ) {
                        throw RuntimeException("value must be long,int,double,float,String,boolean:$value")
                    }
                    // A repeated key keeps the later value, e.g. ("a", 1, "a", 2) gives a=2.
                    params[key.toString()] = value
                }
                i += 2
            }
            return params
        }

        fun sendLog(params: Map<String, Any>) {
            CoreBiLog("kaya_sysdebug").doBILog(jsonBlock = { json ->
                for ((key, value) in params) {
                    json[key] = value.toString()
                }
            })
        }


        fun logValues(vararg keyValues: Any?) {
            sendLog(buildParams(*keyValues))
        }

        /** One event of the given name with the map's entries as its values. */
        fun report(event: String, params: Map<String, Any?>) {
            CoreBiLog(event).doBILog(jsonBlock = { json ->
                for ((key, value) in params) {
                    if (value != null) json[key] = value.toString()
                }
            })
        }
    }
}
