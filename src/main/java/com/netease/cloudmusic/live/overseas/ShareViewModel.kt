/*
 * Carries share results from the platform targets to OverseaShareActivity through LiveData. It
 * also holds a ready flag that delayReady sets one second later on the main looper, and the
 * activity's onResume checks that flag.
 */
package com.netease.cloudmusic.live.overseas

import android.os.Handler
import android.os.Looper
import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ShareViewModel : ViewModel() {

    private val resultData = MutableLiveData<ShareResult>()

    val result: LiveData<ShareResult> = resultData
    /**
     * postValue can be called off the main thread, and if several values are posted before
     * delivery, observers see only the latest.
     */
    fun postResult(shareResult: ShareResult) {
        resultData.postValue(shareResult)
    }

    @MainThread
    fun delayReady(ready: Boolean) {
        Handler(Looper.getMainLooper()).postDelayed({
            this.ready = ready
        }, 1000)

    }

    var ready: Boolean = false
        private set
}
