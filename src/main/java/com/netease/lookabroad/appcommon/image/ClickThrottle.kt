package com.netease.lookabroad.appcommon.image

import android.os.SystemClock
import android.view.View

/**
 * Click handling that lets one accepted click through per [intervalMillis]: a click within the
 * interval after an accepted one only shows [tooFrequentRes]. The action calls its callback with
 * true once it has really started something; that starts the interval.
 */
fun View.onClickThrottled(
    intervalMillis: Long,
    tooFrequentRes: Int,
    action: (View, (Boolean) -> Unit) -> Unit
) {
    var acceptedAt = -1L
    setOnClickListener { v ->
        val now = SystemClock.elapsedRealtime()
        if (acceptedAt >= 0 && now - acceptedAt < intervalMillis) {
            ToastHelper.showToast(tooFrequentRes)
            return@setOnClickListener
        }
        action(v) { accepted ->
            if (accepted) acceptedAt = SystemClock.elapsedRealtime()
        }
    }
}
