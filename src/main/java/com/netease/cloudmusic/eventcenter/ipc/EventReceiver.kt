/*
 * Receives event broadcasts, reads the key and value from the intent, and reposts the value to the
 * local observer for that key. It skips broadcasts that came from this same process. The sender is
 * identified by the core singleton's hash code carried in the intent, and that hash differs
 * between processes.
 */
package com.netease.cloudmusic.eventcenter.ipc

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.netease.cloudmusic.eventcenter.EventCenterActions
import com.netease.cloudmusic.eventcenter.EventCenterCore
import com.netease.cloudmusic.eventcenter.IEventObserver
import com.netease.cloudmusic.eventcenter.d.d.ValueReader
import com.netease.cloudmusic.eventcenter.log.EventLogger
import com.netease.cloudmusic.eventcenter.log.ProcessorInfo
import com.netease.cloudmusic.utils.AppUtils

internal class EventReceiver : BroadcastReceiver() {

    private val valueReader by lazy {
        ValueReader()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onReceive(context: Context?, intent: Intent?) {
        val action = EventCenterActions.getActionName(context)

        // Elvis binds tighter than ==, so a null intent action is compared as the empty string.
        // Broadcasts with any other action are ignored.
        if (action == intent?.action ?: "" && context != null && intent != null) {
            val value = valueReader.readValue(intent)
            val key = intent.getStringExtra("event_center_key")
            // A missing sender extra reads as 0, so it counts as foreign unless this process's
            // hash happens to be 0.
            val fromProcess = intent.getIntExtra("event_center_process", 0)
            val currentProcess = EventCenterCore.hashCode()
            if (AppUtils.isDebuggable()) {
                EventLogger.log(
                        "【Receiver：Processor】:" + ProcessorInfo.getProcessName() + ", key:" + key
                                + ", value:" + value + ", process:" + fromProcess + ", current:" + currentProcess)
            }
            if (fromProcess != currentProcess) {
                if (key != null) {
                    (EventCenterCore[key] as IEventObserver<Any?>).post(value)
                }
            }
        }
    }
}
