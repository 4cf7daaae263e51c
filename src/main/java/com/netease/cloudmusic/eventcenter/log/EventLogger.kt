/*
 * Writes debug logcat lines only when the app reports itself debuggable.
 */
package com.netease.cloudmusic.eventcenter.log

import android.util.Log
import com.netease.cloudmusic.utils.AppUtils

class EventLogger {
    companion object LogPrinter {
        /**
         * Read once, when the companion is first used.
         */
        private val debuggable = AppUtils.isDebuggable()

        fun log(msg: String) {
            print("EventCenter", msg)
        }

        fun print(tag: String, msg: String) {
            if (debuggable) {
                Log.d(tag, msg)
            }
        }
    }
}
