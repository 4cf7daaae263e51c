/*
 * Gives callers a LifecycleOwner of its own, backed by a private LifecycleRegistry built for the
 * given owner, plus a slot for an activity-result callback.
 */
package com.netease.cloudmusic.live.login

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

class ActivityResultHost(lifecycleOwner: LifecycleOwner) : LifecycleOwner {
    private val lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(lifecycleOwner)
    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    var activityResultCallback: ((requestCode: Int, resultCode: Int, data: Intent?) -> Unit)? =
        null
}
