/*
 * Exposes a lifecycle that mirrors the owner's but stays at least STARTED from the owner's
 * creation until its destruction, so its observers keep running while the owner is stopped.
 */
package com.netease.cloudmusic.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * 跟随 owner 生命周期的 LifecycleOwner：owner 的 ON_CREATE 时直接进入 STARTED，
 * ON_RESUME/ON_PAUSE 原样转发，ON_DESTROY 时依次分发 ON_STOP 和 ON_DESTROY，owner 的 ON_START/ON_STOP 不转发。
 */
class ForegroundLifecycleOwner(private val owner: LifecycleOwner) : LifecycleOwner {

    /**
     * The registry and its observer on the owner are created only on the first getLifecycle call.
     * addObserver then replays the owner's past events, so an already resumed owner delivers
     * ON_CREATE, ON_START and ON_RESUME at once.
     */
    private val lifecycleRegistry: LifecycleRegistry by lazy {
        LifecycleRegistry(this).also { registry ->
            owner.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    when (event) {
                        Lifecycle.Event.ON_CREATE -> {
                            registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
                            registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
                        }

                        Lifecycle.Event.ON_RESUME, Lifecycle.Event.ON_PAUSE ->
                            registry.handleLifecycleEvent(event)

                        // An owner destroyed after being resumed sends ON_PAUSE, ON_STOP (ignored)
                        // and ON_DESTROY. This takes the registry from RESUMED to STARTED, CREATED
                        // and DESTROYED.
                        Lifecycle.Event.ON_DESTROY -> {
                            registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                            registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                        }
                        else -> {

                        }
                    }
                }
            })
        }
    }

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }
}
