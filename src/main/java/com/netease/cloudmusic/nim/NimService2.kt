/*
 * Bound service whose onBind returns the binder of a single stub created with the service.
 */
package com.netease.cloudmusic.nim

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.netease.play.nim.aidl.NimInterface

class NimService2 : Service() {

    private val binder: NimInterface = NimServiceStub()

    override fun onBind(intent: Intent?): IBinder {
        return binder.asBinder()
    }
}
