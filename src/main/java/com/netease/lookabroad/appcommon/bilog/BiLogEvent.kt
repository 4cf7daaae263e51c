package com.netease.lookabroad.appcommon.bilog

import android.content.Context
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.netease.cloudmusic.bilog.BiLog

class BiLogEvent(action: String, enabled: Boolean = false) : BiLog(action, enabled) {

    override fun fillJson(json: JSONObject) {
        super.fillJson(json)
    }

    /**
     * The event is recorded first; only a "click" action with a non-null view also forwards its
     * log id to the page.
     */
    fun trackClick(view: View? = null, block: (BiLog.() -> Unit)? = null) {
        record(this, null, null, block)
        if (actionName() == "click" && view != null) {
            val context = view.context
            if (context != null) {
                sendAction(context, logId())
            }
        }
    }

    /**
     * Every factory builds a disabled event; callers wanting it enabled must use the constructor.
     */
    companion object Factory {
        fun create(action: String): BiLogEvent {
            return BiLogEvent(action, false)
        }

        fun sysDebug(): BiLogEvent {
            return BiLogEvent("sysdebug", false)
        }

        fun viewStart(): BiLogEvent {
            return BiLogEvent("viewstart", false)
        }

        fun viewEnd(): BiLogEvent {
            return BiLogEvent("viewend", false)
        }
    }
}
