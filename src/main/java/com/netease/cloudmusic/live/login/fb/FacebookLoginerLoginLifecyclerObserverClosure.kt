/*
 * Holds a Facebook CallbackManager and, when the observed lifecycle owner reaches ON_DESTROY,
 * unregisters it from the shared LoginManager instance.
 */
package com.netease.cloudmusic.live.login.fb

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.facebook.CallbackManager
import com.facebook.login.LoginManager

internal class FacebookLoginerLoginLifecyclerObserverClosure : LifecycleEventObserver {
    /**
     * Must be set before the owner is destroyed; otherwise null is passed to unregisterCallback.
     */
    var callbackManager: CallbackManager? = null
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            LoginManager.getInstance().unregisterCallback(callbackManager)
        }
    }
}
