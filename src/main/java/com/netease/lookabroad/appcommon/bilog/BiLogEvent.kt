package com.netease.lookabroad.appcommon.bilog

import android.content.Context
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.netease.cloudmusic.bilog.BiLog

class BiLogEvent(action: String, private val enabled: Boolean = false) : BiLog(action, enabled) {

    /** The event name sent; the action unless [setEvent] names another. */
    private var event: String = action

    fun setEvent(event: String) {
        this.event = event
    }

    /** Fills this event through [block], then sends it. */
    fun doLog(block: BiLogEvent.() -> Unit) {
        doBILog(null, null) { block() }
    }

    override fun send(json: JSONObject) {
        if (event == action) {
            super.send(json)
        } else {
            logger?.log(event, json, enabled)
        }
    }

    override fun putBaseParams(json: JSONObject) {
        super.putBaseParams(json)
    }

    private fun actionName(): String = event

    /** The id of the view this event was logged on, empty when it has none. */
    private fun logId(): String = try {
        _mspm2
    } catch (e: UninitializedPropertyAccessException) {
        ""
    }

    /**
     * The event is recorded first; only a "click" action with a non-null view also forwards its
     * log id to the page.
     */
    fun trackClick(view: View? = null, block: (BiLog.() -> Unit)? = null) {
        doBILog(view, null) { block?.invoke(it) }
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
        /** A fresh event, named by its [setEvent]. */
        fun getInstance(): BiLogEvent {
            return BiLogEvent("", false)
        }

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
