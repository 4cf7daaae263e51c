/*
 * Registers the event receiver on the application context for the package-scoped event action. The
 * registration form depends on the platform level.
 */
package com.netease.cloudmusic.eventcenter.ipc

import android.content.Context
import android.content.IntentFilter
import android.os.Build
import com.netease.cloudmusic.eventcenter.EventCenterActions

internal class ReceiverRegistrar {

    /**
     * Lazy, so every getReceiver call on one registrar returns the instance that was registered.
     */
    private val receiverLazy by lazy {
        EventReceiver()
    }

    fun register(mContext: Context) {
        val intentFilter = IntentFilter()
        intentFilter.addAction(EventCenterActions.getActionName(mContext))
        // From Android 13 the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.applicationContext.registerReceiver(getReceiver(), intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            // Before Android 13 the signature permission declared in the manifest keeps other apps'
            // broadcasts out, as ContextCompat does for RECEIVER_NOT_EXPORTED.
            mContext.applicationContext.registerReceiver(getReceiver(), intentFilter,
                    mContext.packageName + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null)
        }
    }

    fun getReceiver() = receiverLazy

}
