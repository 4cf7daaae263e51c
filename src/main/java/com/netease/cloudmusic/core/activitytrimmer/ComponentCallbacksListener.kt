/*
 * Hooks the application's memory callbacks: trim-level events go to MemoryTrimmer.trimActivities,
 * while configuration changes and low-memory calls are forwarded to a proxy that ignores them.
 */
package com.netease.cloudmusic.core.activitytrimmer

import android.content.ComponentCallbacks2
import android.content.res.Configuration

/**
 * Decorator to [ComponentCallbacks2]
 *
 **/
internal class ComponentCallbacksListener : ComponentCallbacks2 {
    private val delegate = ActivityTrimmer.noOpDelegate<ComponentCallbacks2>()
    override fun onConfigurationChanged(newConfig: Configuration) {
        delegate.onConfigurationChanged(newConfig)
    }

    override fun onLowMemory() {
        delegate.onLowMemory()
    }

    override fun onTrimMemory(level: Int) {
        MemoryTrimmer.trimActivities(level)
    }

}
