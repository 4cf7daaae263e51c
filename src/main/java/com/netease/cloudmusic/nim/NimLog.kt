/*
 * Sends the IM module's log lines to one of two tags. In a debuggable build they go to logcat;
 * otherwise they go to the IStatistic service as developer BI events. That service is looked up
 * again on each call until a lookup returns it. log, i, logInfo and info write under nimLogin,
 * while error, e and logError write under lt_text_nim.
 */
package com.netease.cloudmusic.nim

import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.core.statistic.IStatistic
import com.netease.cloudmusic.utils.AppUtils

class NimLog {
    companion object{
        /** The companion itself, the name the IM core logs through. */
        val logger get() = this

        /**
         * ign is invoked only in debuggable builds, to supply the throwable attached to the logcat
         * line.
         */
        fun log(log: String, ign: (() -> Throwable?)? = null) = logLogin(log, ign)

        fun i(log: String) = logLogin(log)

        fun logInfo(log: String) = logLogin(log)

        fun info(log: String, roomType: Int) = logLogin("$log, roomType = $roomType")

        /**
         * Log.DEBUG is the only level that logTextNimIfLevel emits.
         */
        fun error(log: String) = logTextNimIfLevel(log, Log.DEBUG)

        fun e(log: String, roomType: Int?) = logTextNimIfLevel("$log, roomType = $roomType", Log.DEBUG)

        fun logError(log: String, roomType: Int) = e(log, roomType)

        /**
         * Looked up when the companion is initialised, and looked up again by the log methods
         * while it is null.
         */
        private var statistic: IStatistic? = ServiceLocator.getService(IStatistic::class.java)

        fun logLogin(log: String, ign: (() -> Throwable?)? = null) {
            if (AppUtils.isDebuggable()) {
                Log.d("nimLogin", log, ign?.invoke())
            } else {
                if (statistic == null) {
                    statistic = ServiceLocator.getService(IStatistic::class.java)
                }
                statistic?.logDevBI("nimLogin", "log", log)
            }

        }

        fun logTextNimIfLevel(log: String, level: Int, ign: (() -> Throwable)? = null) {
            // Any other level is ignored entirely.
            if (level == Log.DEBUG) {
                if (AppUtils.isDebuggable()) {
                    Log.d("lt_text_nim", log, ign?.invoke())
                } else {
                    if (statistic == null) {
                        statistic = ServiceLocator.getService(IStatistic::class.java)
                    }
                    statistic?.logDevBI("lt_text_nim", "log", log)
                }
            }
        }


        /**
         * Skips both the debuggable check and the repeated lookup, so nothing is sent while
         * statistic is null.
         */
        fun logJson(json: String?, jsonObject: JSONObject) {
            statistic?.logJSON(json, jsonObject)
        }
    }
}
