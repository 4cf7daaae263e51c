/*
 * Passes an activity result to registered listeners in the order they were added and stops at the
 * first that claims it, reporting whether any did. Adding the same listener twice keeps one entry.
 */
package com.netease.cloudmusic.live.hybrid.activityresult

import android.content.Intent
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher

class ResultDispatcher : ActivityResultListener {

    private val listeners = ArrayList<ActivityResultListener>()

    override fun handleActivityResult(provider: JsBridgeDispatcher, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        listeners.forEach {
            if (it.handleActivityResult(provider, requestCode, resultCode, data)) {
                return true
            }
        }
        return false
    }

    fun addListener(listener: ActivityResultListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }
}
