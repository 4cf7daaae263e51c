/*
 * Entry object: install registers the activity tracker and memory trimmer once, enable decides
 * whether they may finish activities, and hasActivity searches tracked activities by class name.
 */
package com.netease.cloudmusic.core.activitytrimmer

import android.app.Application
import android.util.SparseArray
import com.netease.cloudmusic.INoProguard
import java.lang.reflect.Proxy

@Suppress("UNCHECKED_CAST")
object ActivityTrimmer : ActivityTrimmerController, INoProguard {
    const val TAG = "ActivityTrimmer"

    private lateinit var application: Application

    @JvmField
    var enable = true

    override fun setEnable(isEnabled: Boolean) {
        enable = isEnabled
    }

    override fun hasActivity(className: String) = ActivityStackTracker.containsActivityClass(className)

    override fun install(application: Application) {
        // A repeated install returns here, so callbacks are never registered twice.
        if (this::application.isInitialized) return

        this.application = application
        ActivityStackTracker.registerCallbacks(application)
        MemoryTrimmer.registerTrimmer(application)

    }

    /**
     * T must be an interface for Proxy; every call on the result goes to NoOpInvocationHandler.
     */
    inline fun <reified T> noOpDelegate(): T {
        return Proxy.newProxyInstance(
                T::class.java.classLoader, arrayOf(T::class.java), NoOpInvocationHandler)
                as T
    }

    internal inline fun <T> SparseArray<T>.forEach(action: (T) -> Unit) {
        // Walks by index, reading each value through its key.
        for (i in 0 until size()) action(this[this.keyAt(i)])
    }

}
