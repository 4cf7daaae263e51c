/*
 * Gives a plugin its own lifecycle that follows owner only while shown. show adds an observer that
 * forwards owner's events to registry. hide removes that observer and then moves registry by
 * ON_STOP or ON_DESTROY, chosen by stopOnly as it stands at hide time.
 */
package com.netease.cloudmusic.structure.plugin

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

class PluginLifecycleOwner(var stopOnly: Boolean, val owner: LifecycleOwner) : LifecycleOwner, Plug<Any?> {
    private val registry = LifecycleRegistry(this)

    private val observer = LifecycleEventObserver { _, event ->
        registry.handleLifecycleEvent(event)
    }

    override fun getLifecycle(): Lifecycle {
        return registry
    }

    override fun show(input: Any?) {
        owner.lifecycle.addObserver(observer)
    }

    override fun hide(input: Any?) {
        owner.lifecycle.removeObserver(observer)
        registry.handleLifecycleEvent(if (stopOnly) Lifecycle.Event.ON_STOP else Lifecycle.Event.ON_DESTROY)
    }
}
