/*
 * Wraps an Android Handler as a Scheduler; postDelayed passes the runnable to the handler and
 * returns false when it is null.
 */
package com.netease.cloudmusic.structure.plugin

import android.os.Handler

class HandlerScheduler(private val handler: Handler) : Scheduler {

    override fun post(r: Runnable?) {
        r?.let { handler.removeCallbacks(it) }
    }

    override fun postDelayed(r: Runnable?, delay: Long): Boolean {
        return r?.let { handler.postDelayed(r, delay) }?: false
    }
}
