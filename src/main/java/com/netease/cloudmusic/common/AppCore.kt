package com.netease.cloudmusic.common

/**
 * The application as the startup tasks see it: the process it runs in and the core init step.
 */
interface AppCore {
    // Not getProcessName: Application has a static method of that signature.
    @Suppress("INAPPLICABLE_JVM_NAME") @get:JvmName("getAppProcessName")
    val processName: String

    fun initialize()
}
