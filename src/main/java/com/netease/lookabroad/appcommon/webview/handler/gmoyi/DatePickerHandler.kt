/*
 * Opens a native date dialog for an H5 or RN "show" call and sends the picked date back as epoch
 * milliseconds. ShowHandler reads min, max and current from the payload and shows DatePickDialog.
 * It responds only from the dialog's pick callback, so nothing is sent until a date is chosen.
 */
package com.netease.lookabroad.appcommon.webview.handler.gmoyi

import androidx.fragment.app.FragmentActivity
import com.netease.cloudmusic.core.container.ContainerType
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.jsbridge.handler.AbstractHandler
import com.netease.cloudmusic.core.jsbridge.handler.EventHandlerBase
import com.netease.cloudmusic.core.jsbridge.message.JsMessage
import com.netease.cloudmusic.core.jsbridge.message.JsResponse
import com.netease.lookabroad.appcommon.dialog.DatePickDialog
import java.util.Calendar

/**
 * 日期选择
 */
class DatePickerHandler(
        dispatch: JsBridgeDispatcher
) : EventHandlerBase(dispatch) {

    override fun supports(type: ContainerType?): Boolean {
        return type == ContainerType.H5 || type == ContainerType.RN
    }

    override fun registerHandlers() {
        handlerClasses["show"] = ShowHandler::class.java
    }

    inner class ShowHandler(dispatcher: JsBridgeDispatcher) : AbstractHandler(dispatcher) {

        override fun supports(type: ContainerType?): Boolean {
            return type == ContainerType.H5 || type == ContainerType.RN
        }

        override fun dispatch2(rpcMessage: JsMessage) {
            super.dispatch2(rpcMessage)

            // The default is today moved back 18 years, keeping month, day and time of day.
            // Calendar is lenient by default, so 29 February in a non-leap target year rolls to 1
            // March.
            val currentTimeMillis = System.currentTimeMillis()
            val defaultTimeCalendar = Calendar.getInstance()
            defaultTimeCalendar.timeInMillis = currentTimeMillis
            defaultTimeCalendar.set(defaultTimeCalendar.get(Calendar.YEAR) - 18,
                    defaultTimeCalendar.get(Calendar.MONTH),
                    defaultTimeCalendar.get(Calendar.DAY_OF_MONTH))
            val defaultTimeLong = defaultTimeCalendar.timeInMillis

            val payload = rpcMessage.payload
            val min = payload.optLong("min", 0)
            val max = payload.optLong("max", 0)
            // Missing keys read as 0. A current of 0 falls back to the default, while min and max
            // reach the dialog unchanged.
            val current = payload.optLong("current", 0)
            // The bridge activity must be a FragmentActivity, or this cast throws before any
            // dialog appears.
            DatePickDialog.show(this@ShowHandler.bridge.activity as FragmentActivity,
                    if (current == 0L) defaultTimeLong else current, { year, month, dayOfMonth ->
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.YEAR, year)
                // The callback month is treated as 1-based and converted to Calendar's 0-based
                // MONTH. The time of day stays at now, so the result is not midnight.
                calendar.set(Calendar.MONTH, month - 1)
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                bridge.sendResponse(JsResponse.okWithValues(rpcMessage,
                        "current", calendar.timeInMillis,
                        "status", "ok"
                ))
            }, min, max)
        }
    }
}
