package com.netease.lookabroad.appcommon.view

import android.os.SystemClock
import android.view.View
import androidx.annotation.StringRes
import com.netease.cloudmusic.utils.ToastUtils

/**
 * A click handler that acts at most once per interval; a click inside the interval only shows
 * the given toast.
 */
fun View.throttleClick(intervalMs: Long, @StringRes tooSoonToast: Int, action: (View) -> Unit) {
    var last = 0L
    setOnClickListener { v ->
        val now = SystemClock.elapsedRealtime()
        if (last != 0L && now - last < intervalMs) {
            ToastUtils.showToast(v.context.getString(tooSoonToast))
        } else {
            last = now
            action(v)
        }
    }
}
